package com.valberix.baselib.task;

import com.valberix.baselib.task.listener.TaskListener;
import com.valberix.baselib.utils.ProgressWindowHelper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs a static method of a task class off the UI thread and hands its result, or the exception
 * it threw, to a listener on the UI thread.
 */
public class TaskManager {

    public static final TaskManager sTheOne = new TaskManager();

    /**
     * @param listenerMethod the TaskListener method that receives the message
     * @param showProgress   shows the progress window until the message is handed over
     * @param cancelable     whether the user may close that progress window
     */
    public void startTask(Class<?> task, String taskMethod, Object[] params, TaskListener listener,
                          String listenerMethod, boolean showProgress, boolean cancelable) {
        startTask(task, taskMethod, params, listener, listenerMethod, showProgress, cancelable, Long.MIN_VALUE);
    }

    /**
     * @param cacheLife how long a result is kept in DataCachedTaskManager and served from there
     *                  instead of calling again; Long.MIN_VALUE neither reads nor writes the cache
     */
    void startTask(Class<?> task, String taskMethod, Object[] params, TaskListener listener,
                   String listenerMethod, boolean showProgress, boolean cancelable, long cacheLife) {
        if (cacheLife != Long.MIN_VALUE) {
            DataCachedTaskManager.Result cached = DataCachedTaskManager.sTheOne.getCallResult(task, taskMethod, params);
            if (cached != null) {
                ThreadUtility.postOnUiThreadNonReuse(() -> deliver(listener, listenerMethod, cached.getData()));
                return;
            }
        }
        if (showProgress) {
            ProgressWindowHelper.showProgressWindow(cancelable);
        }
        ThreadUtility.postOnBackgroundThread(() -> {
            Object message;
            try {
                message = findMethod(task, taskMethod, params).invoke(null, params);
                if (cacheLife != Long.MIN_VALUE) {
                    DataCachedTaskManager.sTheOne.put(task, taskMethod, params, message, cacheLife);
                }
            } catch (InvocationTargetException e) {
                message = e.getCause();
            } catch (Exception e) {
                message = e;
            }
            if (message instanceof RuntimeException) {
                // A fault in the app rather than a refused or failed call.
                ((RuntimeException) message).printStackTrace();
            }
            final Object result = message;
            ThreadUtility.postOnUiThreadNonReuse(() -> {
                if (showProgress) {
                    ProgressWindowHelper.hideProgressWindow();
                }
                deliver(listener, listenerMethod, result);
            });
        });
    }

    private static void deliver(TaskListener listener, String listenerMethod, Object message) {
        if (listener == null) {
            return;
        }
        try {
            TaskListener.class.getMethod(listenerMethod, Object.class).invoke(listener, message);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The public static method of that name whose parameters take the params.
     */
    private static Method findMethod(Class<?> task, String name, Object[] params) throws NoSuchMethodException {
        int count = params == null ? 0 : params.length;
        for (Method method : task.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers()) || types.length != count) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < count && match; i++) {
                Object param = params[i];
                if (types[i].isPrimitive()) {
                    // The boxed class of the primitive type, e.g. Integer for int.
                    match = param != null && Array.get(Array.newInstance(types[i], 1), 0).getClass() == param.getClass();
                } else {
                    match = param == null || types[i].isInstance(param);
                }
            }
            if (match) {
                return method;
            }
        }
        throw new NoSuchMethodException(task.getName() + "." + name);
    }
}
