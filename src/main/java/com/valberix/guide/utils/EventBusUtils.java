package com.valberix.guide.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registering twice, or unregistering an object that is not registered, is silently skipped.
 */
public class EventBusUtils {

    public static void safeResister(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void safeUnresister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
