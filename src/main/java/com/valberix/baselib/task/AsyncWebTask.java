package com.valberix.baselib.task;

import com.valberix.baselib.task.listener.TaskListener;

/**
 * A call to a static method of a task class (a server request), made off the UI thread through
 * TaskManager. The listener gets the result or the exception on the UI thread.
 */
public class AsyncWebTask {

    private Class<?> mTask;
    private String mTaskMethod;
    private Object[] mParams;
    private TaskListener mListener;
    private boolean mShowProgress;
    private long mCacheLife = Long.MIN_VALUE;

    private AsyncWebTask() {
    }

    public void startTask() {
        TaskManager.sTheOne.startTask(mTask, mTaskMethod, mParams, mListener, "onProcessTaskMessage",
                mShowProgress, false, mCacheLife);
    }

    public static class Builder {
        private final AsyncWebTask mWebTask = new AsyncWebTask();

        public Builder setTask(Class<?> task) {
            mWebTask.mTask = task;
            return this;
        }

        public Builder setTaskMethod(String taskMethod) {
            mWebTask.mTaskMethod = taskMethod;
            return this;
        }

        public Builder setParams(Object... params) {
            mWebTask.mParams = params;
            return this;
        }

        public Builder setListener(TaskListener listener) {
            mWebTask.mListener = listener;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            mWebTask.mShowProgress = showProgress;
            return this;
        }

        /**
         * Milliseconds a result is cached and served again; Long.MIN_VALUE (the default) always
         * calls the server.
         */
        public Builder cacheLife(long cacheLife) {
            mWebTask.mCacheLife = cacheLife;
            return this;
        }

        public AsyncWebTask build() {
            return mWebTask;
        }
    }
}
