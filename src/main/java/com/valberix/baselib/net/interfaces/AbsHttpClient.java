package com.valberix.baselib.net.interfaces;

import com.loopj.android.http.ResponseHandlerInterface;
import com.valberix.baselib.app.BaseApplication;
import com.valberix.baselib.net.DefaultHttpClient;

import java.io.InputStream;
import java.util.Map;

import cz.msebera.android.httpclient.client.CookieStore;

import org.json.JSONObject;

/**
 * The app's HTTP client. All calls are synchronous: they are made from task threads, never from
 * the UI thread. One instance serves the whole process, so the login session cookie is kept
 * across calls.
 */
public abstract class AbsHttpClient {

    private static AbsHttpClient sInstance;

    public static synchronized AbsHttpClient instance() {
        if (sInstance == null) {
            sInstance = new DefaultHttpClient();
        }
        return sInstance;
    }

    /**
     * Full address of a server path, on the host set by the application as
     * "AppContext_host_addr" (host:port).
     */
    public static String createUrl(String path) {
        return "http://" + BaseApplication.getAppResource("AppContext_host_addr") + path;
    }

    public abstract CookieStore getCookieStore();

    /**
     * Posts the JSON body to createUrl(uri) and returns the answer parsed, or null when the server
     * could not be reached or did not answer with JSON.
     */
    public abstract JSONObject postJSONObject(String uri, JSONObject body, Map<String, String> headers);

    /**
     * Uploads the stream as the multipart field key, with params as plain fields. Returns the
     * answer as postJSONObject does.
     */
    public abstract JSONObject postFileStream(String uri, String key, InputStream inStream, String fileName,
                                              String mime, boolean autoClose, Map<String, Object> params,
                                              Map<String, String> headers);

    /**
     * GETs a full url. With sync false the call runs on a background thread and this returns at
     * once.
     */
    public abstract void get(String url, Map<String, Object> params, Map<String, String> headers,
                             ResponseHandlerInterface handler, boolean sync);
}
