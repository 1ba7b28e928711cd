/*
 * Streams a successful response body straight into filePath in 8 KB chunks, by taking over
 * sendResponseMessage so the body is never held in memory, and sends a progress message after each
 * chunk. Callers set filePath before the request runs and read exception after it.
 */
package com.valberix.baselib.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Writes the body of a GET to filePath, reporting progress as it goes. After the call, exception
 * holds the failure, if any; a failed download leaves no file behind.
 */
public class FileHttpResponseHandlerImpl extends AsyncHttpResponseHandler {

    public String filePath;
    public Throwable exception;

    /**
     * The callbacks run on the thread that makes the call.
     */
    public FileHttpResponseHandlerImpl() {
        super(true);
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        // Any status of 300 or more, redirects included, fails without writing; onFailure then
        // deletes whatever file is at filePath.
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(status.getStatusCode(), response.getAllHeaders(), null,
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
            return;
        }
        HttpEntity entity = response.getEntity();
        File file = new File(filePath);
        // getParentFile is null for a bare file name, so filePath must include a directory.
        file.getParentFile().mkdirs();
        // Can be -1 when the server sends no length; progress then reports that as the total.
        long total = entity.getContentLength();
        long count = 0;
        try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, len);
                count += len;
                sendProgressMessage(count, total);
            }
        }
        // The body is passed as null because its bytes went to the file.
        sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), null);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        exception = error;
        new File(filePath).delete();
    }
}
