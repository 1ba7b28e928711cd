/*
 * Starts an MP3 download into a cache file and, once it finishes, reports the saved path to the
 * server. The static method builds a NetFileDownloadHelper, wraps the caller's optional status
 * listener in a local DownloadWrapper, attaches it and then starts the download. The wrapper
 * forwards each download event unchanged, and onFinished also launches the "downloadedViewMp3"
 * request. The caller's TaskListener therefore hears only about that report, never about the
 * download itself.
 */
package com.valberix.guide.tasks;

import com.valberix.baselib.net.interfaces.AbsHttpClient;
import com.valberix.baselib.task.TaskManager;
import com.valberix.baselib.task.listener.TaskListener;
import com.valberix.baselib.task.listener.WebTaskListener;
import com.valberix.baselib.utils.NetFileDownloadHelper;
import com.valberix.guide.cache.NetFileDownloadsCacheHelper;
import com.valberix.guide.model.AccountRequest;

public class DownloadNetFilesTask {
    
    public static void downMp3FileASync(String urlOfMp3,
                                        final int userId,
                                        final int viewId,
                                        final NetFileDownloadHelper.IDownLoadStatusListener loadStatusListener,
                                        final TaskListener listener) {
        // The created URL is used only to derive the cache path; the helper below still receives
        // the raw urlOfMp3.
        String fileUrl = AbsHttpClient.createUrl(urlOfMp3);
        String cacheFilePath = NetFileDownloadsCacheHelper.getCachedFileAbsolutePath(fileUrl);
        
        final NetFileDownloadHelper netFileDownloadHelper =
                new NetFileDownloadHelper(urlOfMp3, cacheFilePath);
        
        // Forwards download events and reports the finished download to the server
        class DownloadWrapper implements NetFileDownloadHelper.IDownLoadStatusListener {
            /**
             * May be null, so each callback checks it before forwarding; with a null listener the
             * report in onFinished still runs.
             */
            final NetFileDownloadHelper.IDownLoadStatusListener wrapped;
            
            public DownloadWrapper(NetFileDownloadHelper.IDownLoadStatusListener wrapped) {
                this.wrapped = wrapped;
            }
            
            @Override
            public void onStart(NetFileDownloadHelper netFileDownloadHelper) {
                if (wrapped != null) {
                    wrapped.onStart(netFileDownloadHelper);
                }
            }
            
            @Override
            public void onCanceled() {
                if (wrapped != null) {
                    wrapped.onCanceled();
                }
            }
            
            @Override
            public void onError(String msg) {
                if (wrapped != null) {
                    wrapped.onError(msg);
                }
            }
            
            @Override
            public void onFinished(String fileSavePath) {
                if (wrapped != null) {
                    wrapped.onFinished(fileSavePath);
                }
                
                // Runs after the wrapped listener has seen the finish, and only here: cancel and
                // error send no report. userId and viewId are captured from the enclosing call,
                // which is why those parameters are final.
                TaskManager.sTheOne.startTask(AccountRequest.class, "downloadedViewMp3",
                        new Object[]{fileSavePath, userId, viewId}, WebTaskListener
                                .getDefaultTaskListenerChain()
                                .addListener(listener), "onProcessTaskMessage", false, false);
                
            }
            
            @Override
            public void onProgressUpdated(int percentage) {
                if (wrapped != null) {
                    wrapped.onProgressUpdated(percentage);
                }
            }
        }
        
        // Attached before start() so the wrapper is in place for the first event.
        netFileDownloadHelper.setDownLoadStatusListener
                (new DownloadWrapper(loadStatusListener));
        netFileDownloadHelper.start();
        
    }
    
}
