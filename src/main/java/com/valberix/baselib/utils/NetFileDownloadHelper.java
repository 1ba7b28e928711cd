package com.valberix.baselib.utils;

import com.valberix.baselib.net.FileHttpResponseHandlerImpl;
import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.baselib.task.ThreadUtility;

/**
 * Downloads one file to a local path on a background thread. The listener hears of the start,
 * the progress and the end on the UI thread.
 */
public class NetFileDownloadHelper {

    private final String mUrl;
    private final String mSavePath;
    private IDownLoadStatusListener mListener;

    /**
     * @param url      a full address, or a path on the app's server
     * @param savePath where the file is written
     */
    public NetFileDownloadHelper(String url, String savePath) {
        mUrl = url;
        mSavePath = savePath;
    }

    public void setDownLoadStatusListener(IDownLoadStatusListener listener) {
        mListener = listener;
    }

    public void start() {
        ThreadUtility.postOnUiThreadReuse(() -> mListener.onStart(this));
        ThreadUtility.postOnBackgroundThread(() -> {
            FileHttpResponseHandlerImpl handler = new FileHttpResponseHandlerImpl() {
                int mPercentage = -1;

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    int percentage = totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0;
                    if (percentage != mPercentage) {
                        mPercentage = percentage;
                        ThreadUtility.postOnUiThreadNonReuse(() -> mListener.onProgressUpdated(percentage));
                    }
                }
            };
            handler.filePath = mSavePath;
            String url = mUrl.startsWith("http") ? mUrl : AbsHttpClient.createUrl(mUrl);
            AbsHttpClient.instance().get(url, null, null, handler, true);
            ThreadUtility.postOnUiThreadNonReuse(() -> {
                if (handler.exception != null) {
                    mListener.onError("下载失败:" + handler.exception.getMessage());
                } else {
                    mListener.onFinished(mSavePath);
                }
            });
        });
    }

    public interface IDownLoadStatusListener {
        void onStart(NetFileDownloadHelper netFileDownloadHelper);

        void onCanceled();

        void onError(String msg);

        void onFinished(String fileSavePath);

        void onProgressUpdated(int percentage);
    }
}
