// Stand-in for LitePal's FindMultiExecutor: holds the listener of an asynchronous find.
package org.litepal.crud;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;

public class FindMultiExecutor {

    private FindMultiCallback mCallback;

    FindMultiExecutor() {
    }

    public void listen(FindMultiCallback callback) {
        mCallback = callback;
    }

    // Runs on the main thread, after a listen() made on it.
    <T> void finish(List<T> models) {
        if (mCallback != null) {
            mCallback.onFinish(models);
        }
    }
}
