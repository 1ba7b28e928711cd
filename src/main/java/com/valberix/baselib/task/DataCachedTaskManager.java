package com.valberix.baselib.task;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory cache of task results, keyed on the task class, the function name and the params'
 * values. An entry is dropped once its life has run out.
 */
public class DataCachedTaskManager {

    public static final DataCachedTaskManager sTheOne = new DataCachedTaskManager();

    private final Map<String, Result> mResults = new ConcurrentHashMap<>();

    /**
     * @param params an Object[] of call arguments, a map, or null
     * @return the entry, or null when there is none or it has expired
     */
    public Result getCallResult(Class<?> task, String fun, Object params) {
        String key = keyOf(task, fun, params);
        Result result = mResults.get(key);
        if (result != null && result.mExpireTime < System.currentTimeMillis()) {
            mResults.remove(key);
            return null;
        }
        return result;
    }

    /**
     * @param life milliseconds the entry stays valid
     */
    public void put(Class<?> task, String fun, Object params, Object data, long life) {
        mResults.put(keyOf(task, fun, params), new Result(data, System.currentTimeMillis() + life));
    }

    public void remove(Class<?> task, String fun, Object params) {
        mResults.remove(keyOf(task, fun, params));
    }

    private static String keyOf(Class<?> task, String fun, Object params) {
        String paramsKey = params instanceof Object[] ? Arrays.deepToString((Object[]) params) : String.valueOf(params);
        return task.getName() + "#" + fun + "#" + paramsKey;
    }

    public static class Result {
        private final Object mData;
        private final long mExpireTime;

        Result(Object data, long expireTime) {
            mData = data;
            mExpireTime = expireTime;
        }

        public Object getData() {
            return mData;
        }
    }
}
