package com.valberix.baselib.task.listener;

import com.valberix.baselib.net.exceptions.OperationFailedException;
import com.valberix.baselib.utils.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A chain of listeners for server calls. A failed call is shown to the user here and goes no
 * further, so the listeners added to the chain see only results.
 */
public class WebTaskListener implements TaskListener {

    private final List<TaskListener> mListeners = new ArrayList<>();

    public static WebTaskListener getDefaultTaskListenerChain() {
        return new WebTaskListener();
    }

    /**
     * Appends a listener; null is skipped.
     */
    public WebTaskListener addListener(TaskListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    @Override
    public boolean onProcessTaskMessage(Object message) {
        if (message instanceof Throwable) {
            if (message instanceof OperationFailedException) {
                T.showLong(((Throwable) message).getMessage());
            } else if (message instanceof IOException) {
                T.showLong("网络连接失败，请检查网络!");
            } else {
                T.showLong("请求失败:" + ((Throwable) message).getMessage());
            }
            return true;
        }
        for (TaskListener listener : mListeners) {
            if (listener.onProcessTaskMessage(message)) {
                return true;
            }
        }
        return false;
    }
}
