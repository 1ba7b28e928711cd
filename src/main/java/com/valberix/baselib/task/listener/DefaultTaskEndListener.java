package com.valberix.baselib.task.listener;

/**
 * Hands every message to onTaskEnd and lets it go on down the chain.
 */
public class DefaultTaskEndListener implements TaskListener {

    @Override
    public boolean onProcessTaskMessage(Object message) {
        onTaskEnd(message);
        return false;
    }

    public void onTaskEnd(Object message) {
    }
}
