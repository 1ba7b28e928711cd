package com.valberix.baselib.task.listener;

/**
 * Receives a task's message on the UI thread: its result, or the Throwable it ended with.
 */
public interface TaskListener {

    /**
     * @return true when the message is dealt with and must go no further down a listener chain
     */
    boolean onProcessTaskMessage(Object message);
}
