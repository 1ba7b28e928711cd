package com.valberix.guide.tasks;

import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.baselib.task.TaskManager;
import com.valberix.baselib.task.listener.TaskListener;
import com.valberix.baselib.task.listener.WebTaskListener;
import com.valberix.baselib.utils.NetFileDownloadHelper;
import com.valberix.guide.cache.NetFileDownloadsCacheHelper;
import com.valberix.guide.model.AccountRequest;

/**
 * Starts MP3 downloads into the local file cache and reports each saved file to the server.
 */
public class DownloadNetFilesTask {
    
    public static void downMp3FileASync(String urlOfMp3,
                                        final int userId,
                                        final int viewId,
                                        final NetFileDownloadHelper.IDownLoadStatusListener loadStatusListener,
                                        final TaskListener listener) {
        // The cache path is keyed on the URL from createUrl, but the helper below still gets
        // urlOfMp3 exactly as passed in.
        String fileUrl = AbsHttpClient.createUrl(urlOfMp3);
        String cacheFilePath = NetFileDownloadsCacheHelper.getCachedFileAbsolutePath(fileUrl);
        
        final NetFileDownloadHelper netFileDownloadHelper =
                new NetFileDownloadHelper(urlOfMp3, cacheFilePath);
        
        // Forwards download events and reports the finished download to the server
        class DownloadWrapper implements NetFileDownloadHelper.IDownLoadStatusListener {
            /**
             * May be null. Every callback checks for that, so a download can run with no status
             * listener at all.
             */
            final NetFileDownloadHelper.IDownLoadStatusListener wrapper;
            
            public DownloadWrapper(NetFileDownloadHelper.IDownLoadStatusListener wrapper) {
                this.wrapper = wrapper;
            }
            
            @Override
            public void onStart(NetFileDownloadHelper netFileDownloadHelper) {
                if (wrapper != null) {
                    wrapper.onStart(netFileDownloadHelper);
                }
            }
            
            @Override
            public void onCanceled() {
                if (wrapper != null) {
                    wrapper.onCanceled();
                }
            }
            
            @Override
            public void onError(String msg) {
                if (wrapper != null) {
                    wrapper.onError(msg);
                }
            }
            
            @Override
            public void onFinished(String fileSavePath) {
                // The caller hears of the finish before the server report is started.
                if (wrapper != null) {
                    wrapper.onFinished(fileSavePath);
                }
                
                // This report is started even when loadStatusListener is null. The listener gets
                // the outcome of this report, never the download callbacks. It is not called at
                // all if the download errors or is canceled.
                TaskManager.sTheOne.startTask(AccountRequest.class, "downloadedViewMp3",
                        new Object[]{fileSavePath, userId, viewId}, WebTaskListener
                                .getDefaultTaskListenerChain()
                                .addListener(listener), "onProcessTaskMessage", false, false);
                
            }
            
            @Override
            public void onProgressUpdated(int percentage) {
                if (wrapper != null) {
                    wrapper.onProgressUpdated(percentage);
                }
            }
        }
        
        // The wrapper is set before start() so it receives every event that start() triggers.
        netFileDownloadHelper.setDownLoadStatusListener
                (new DownloadWrapper(loadStatusListener));
        netFileDownloadHelper.start();
        
    }
    
}
