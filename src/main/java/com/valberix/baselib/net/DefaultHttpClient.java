/*
 * Runs HTTP calls through one SyncHttpClient whose cookies sit in a persistent store, so cookies
 * from earlier answers go out with later calls on this instance. The two POST methods build the
 * address with createUrl, block until the answer arrives, and return what a private handler parsed
 * from it. get instead takes a full url and the caller's own handler, and can run on a background
 * thread. Two helpers turn the header and parameter maps into the library's types.
 */
package com.valberix.baselib.net;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.utils.L;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AbsHttpClient over android-async-http's SyncHttpClient. Cookies live in a PersistentCookieStore,
 * so the session also outlasts a restart of the app.
 */
public class DefaultHttpClient extends AbsHttpClient {
    private static final String TAG = "DefaultHttpClient";

    private final SyncHttpClient mClient = new SyncHttpClient();
    /**
     * Built from the application instance, so BaseApplication.onCreate must have run before the
     * first client is created.
     */
    private final PersistentCookieStore mCookieStore = new PersistentCookieStore(BaseApplication.instance());

    public DefaultHttpClient() {
        mClient.setCookieStore(mCookieStore);
        // A failed call is reported at once; the caller decides whether to try again.
        mClient.setMaxRetriesAndTimeout(0, 1000);
    }

    @Override
    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    @Override
    public JSONObject postJSONObject(String uri, JSONObject body, Map<String, String> headers) {
        JSONResponseHandler handler = new JSONResponseHandler();
        mClient.post(null, createUrl(uri), toHeaders(headers),
                new StringEntity(body.toString(), ContentType.APPLICATION_JSON), null, handler);
        // SyncHttpClient runs the request and the handler's callbacks before post returns, so
        // result is already set here, or still null after a failure or a non-JSON body.
        return handler.result;
    }

    @Override
    public JSONObject postFileStream(String uri, String key, InputStream inStream, String fileName, String mime,
                                     boolean autoClose, Map<String, Object> params, Map<String, String> headers) {
        RequestParams requestParams = toRequestParams(params);
        requestParams.put(key, inStream, fileName, TextUtils.isEmpty(mime) ? null : mime, autoClose);
        JSONResponseHandler handler = new JSONResponseHandler();
        mClient.post(null, createUrl(uri), toHeaders(headers), requestParams, null, handler);
        return handler.result;
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, String> headers,
                    ResponseHandlerInterface handler, boolean sync) {
        // Headers and params are converted inside the lambda, so with sync false that work also
        // happens on the background thread.
        Runnable request = () -> mClient.get(null, url, toHeaders(headers), toRequestParams(params), handler);
        if (sync) {
            request.run();
        } else {
            ThreadUtility.postOnBackgroundThread(request);
        }
    }

    private static Header[] toHeaders(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        // Each entry becomes one header, in the map's iteration order.
        Header[] ret = new Header[headers.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            ret[i++] = new BasicHeader(entry.getKey(), entry.getValue());
        }
        return ret;
    }

    private static RequestParams toRequestParams(Map<String, Object> params) {
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values are sent in their string form: an Integer 5 becomes "5" and a null value
                // becomes the text "null".
                requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return requestParams;
    }

    /**
     * Keeps the answer parsed; stays null when the call fails or the body is not JSON. Its
     * callbacks run on the calling thread.
     */
    private static class JSONResponseHandler extends AsyncHttpResponseHandler {
        JSONObject result;

        JSONResponseHandler() {
            super(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A success with no body parses the empty string, which throws, so result stays null.
            String text = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
            try {
                result = new JSONObject(text);
            } catch (JSONException e) {
                L.d(TAG, "not a JSON answer: " + text);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only logs; result is left null, which callers of the POST methods see as no answer.
            L.d(TAG, "request failed: " + statusCode + ", " + error);
        }
    }
}
