package com.valberix.baselib.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Application base: the one instance, the activity the user is on, and app-wide resources that the
 * app registers under string keys (for example its server address) for the library to read.
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;
    private static Activity sCurrentActivity;
    private static final HashMap<String, Object> sAppResources = new HashMap<>();

    public static BaseApplication instance() {
        return sInstance;
    }

    /**
     * The activity created or resumed last; null once it is destroyed.
     */
    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    public static void setAppResource(String key, Object value) {
        sAppResources.put(key, value);
    }

    /**
     * null when nothing was set under the key.
     */
    public static Object getAppResource(String key) {
        return sAppResources.get(key);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sCurrentActivity = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });
    }
}
