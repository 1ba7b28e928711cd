/*
 * Stores Serializable values in one private SharedPreferences file of the application, turning
 * each value into Java serialization bytes and then Base64 text so it fits a string entry.
 * getSerializable reverses those steps, while putSerializable and del write through apply, which
 * changes memory at once and saves to disk later. The single instance from getHelper keeps no
 * state and fetches the preferences again on every call.
 */
package com.valberix.baselib.preference.impls;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valberix.baselib.app.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's shared preferences. A Serializable value is stored as the Base64 text of its Java
 * serialization.
 */
public class PreferenceUtil {
    private static final String PREFERENCE_NAME = "preference_util";

    private static final PreferenceUtil sHelper = new PreferenceUtil();

    public static PreferenceUtil getHelper() {
        return sHelper;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.instance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or null when there is none or it can no longer be read
     */
    public Serializable getSerializable(String key) {
        String text = getPreferences().getString(key, null);
        if (text == null) {
            return null;
        }
        // Any failure in decoding or deserializing, such as damaged text or a changed class, is
        // printed and reported as null, so callers cannot tell it from a missing key.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void putSerializable(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialization finishes before anything is written, so a value that cannot be serialized
        // throws and leaves the old entry in place.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        getPreferences().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    public void del(String key) {
        getPreferences().edit().remove(key).apply();
    }
}
