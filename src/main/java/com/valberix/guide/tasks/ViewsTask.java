/*
 * Starts asynchronous AccountRequest calls about views: listing and searching, details and intros,
 * collection status, unlocking, plus balance and recharge lookups. Each method builds one
 * AsyncWebTask, names the server method by string, passes arguments positionally and appends the
 * caller's TaskListener to the default WebTaskListener chain. Results reach the caller only
 * through that listener. Cache life varies per call: Long.MIN_VALUE for most, 300000L for view
 * details and intros, a caller's choice for the overseas list, and none set for voice details.
 */
package com.valberix.guide.tasks;

import com.valberix.baselib.task.AsyncWebTask;
import com.valberix.baselib.task.listener.TaskListener;
import com.valberix.baselib.task.listener.WebTaskListener;
import com.valberix.guide.model.AccountRequest;

public class ViewsTask {
    
    public static void getViewListAsync(boolean showProgress,
                                        int userId,
                                        int cityId,
                                        TaskListener listener) {
        // Always asks for the first slice: the third argument is fixed at 0 and the fourth is
        // TourGuideBaseListPageLoader.PAGE_SIZE, so this method has no way to request later pages.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getViewList")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId, cityId, 0, com.valberix.guide.adapters.loaders.TourGuideBaseListPageLoader.PAGE_SIZE)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }
    
    public static void searchViewListAsync(boolean showProgress,
                                           String key,
                                           TaskListener listener) {
        // The search key is the only parameter; an empty or null key is sent as is.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("searchView")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(key)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }

    public static void getViewDetailsInfoAsync(boolean showProgress,
                                             int viewId,int userId,
                                             TaskListener listener){
        // One of two view calls given 300000L as cache life instead of Long.MIN_VALUE. The order
        // is viewId then userId, the reverse of isCollect and isViewUnlocked.
        new AsyncWebTask.Builder()
            .setTask(AccountRequest.class)
            .setTaskMethod("getViewDetails")
            .setListener(WebTaskListener.getDefaultTaskListenerChain()
                                        .addListener(listener))
            .setParams(viewId,userId)
            .setShowProgress(showProgress)
            .cacheLife(300000L)
            .build()
            .startTask();

    }

    public static void getVoiceDetailsInfoAsync(boolean showProgress,
                                               int voiceId,int userId,
                                               TaskListener listener){
        // No cacheLife is set, so the builder's default applies; voiceId comes before userId.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getIntroAudio")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(voiceId,userId)
                .setShowProgress(showProgress)
                .build()
                .startTask();

    }

    public static void getViewIntroInfoAsync(boolean showProgress,
                                            int viewId,int userId,
                                            TaskListener listener){
        // Same arguments and cache life as getViewDetailsInfoAsync, but against "getViewIntro".
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getViewIntro")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(viewId,userId)
                .setShowProgress(showProgress)
                .cacheLife(300000L)
                .build()
                .startTask();

    }

    public static void checkWhetherIsCollectedAsync(boolean showProgress,
                                            int userId,int viewId,
                                            int type,
                                            TaskListener listener){
        // userId comes first here, then viewId and the int type; the two ids are both ints, so a
        // swap would compile.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("isCollect")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId,viewId,type)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();

    }

    public static void toggleCollectStatusAsync(boolean showProgress,
                                                    int userId,int objectId,
                                                    int objectType,
                                                    boolean toCollect,
                                                    TaskListener listener){
        // toCollect becomes an int flag, with true sent as 1 and false as 0. For example, (7, 42,
        // 1, true) is sent as 7, 42, 1, 1.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("dataCollect")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId,objectId,objectType,(toCollect ? 1 : 0))
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    
    }

    public static void isViewUnlockAsync(boolean showProgress,
                                        int userId,int viewId,
                                        TaskListener listener){
        // userId before viewId, matching isCollect rather than the detail calls.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("isViewUnlocked")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId,viewId)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();

    }

    public static void unlockViewAsync(boolean showProgress,
                                                     int userId,int viewId,
                                                     int payType,int chargeId,
                                                     TaskListener listener){
        // Unlocking goes through the "order" method with payType and chargeId after the two ids.
        // Like every call here it only starts the request, and the outcome is known only in the
        // listener.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("order")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId,viewId,payType,chargeId)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();

    }

    public static void getOverseasViewPointListAsync(final boolean showProgress,boolean skipCache,
                                              final TaskListener listener){

        // skipCache picks the cache life: true sends Long.MIN_VALUE as the uncached calls here do,
        // false sends 300000L like the detail calls. No parameters are sent.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getOverseasViewPointList")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setShowProgress(showProgress).
                cacheLife(skipCache ? Long.MIN_VALUE
                        : 300000L)
                .build()
                .startTask();
    }

    public static void getMyAccountBalanceAsync(boolean showProgress,
                                                         int userId,
                                                         TaskListener listener) {
        // Only userId is sent, with Long.MIN_VALUE as cache life like the other per-user calls.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getMyAccountBalance")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setParams(userId)
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();

    }

    public static void getRechargeBeanBeansAsync(final boolean showProgress,
                                                   final TaskListener listener) {
        // Takes no parameters, so besides showProgress the listener is the only input.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getRechargeBeanBeans")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }

    public static void getBunusStrAsync(final boolean showProgress,
                                                 final TaskListener listener) {
        // Same shape as getRechargeBeanBeansAsync, calling "getBunusStr" with no parameters.
        new AsyncWebTask.Builder()
                .setTask(AccountRequest.class)
                .setTaskMethod("getBunusStr")
                .setListener(WebTaskListener.getDefaultTaskListenerChain()
                        .addListener(listener))
                .setShowProgress(showProgress)
                .cacheLife(Long.MIN_VALUE)
                .build()
                .startTask();
    }

}
