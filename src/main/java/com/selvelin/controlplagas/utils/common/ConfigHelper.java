/*
 * Stores and loads app settings in the default SharedPreferences under caller-chosen keys, as
 * strings, booleans or Gson JSON. Each write gets an editor, puts one value and commits it. Each
 * read fetches the default preferences and falls back to an empty string, the given default or
 * null. A value must be read with the method that matches how it was written: WriteConfig with
 * ReadConfig, WriteConfigBoolean with ReadConfigBoolean, and WriteObjectConfig with either
 * ReadObjectConfig overload. Every method catches Exception and Error, so no failure reaches the
 * caller.
 */
package com.selvelin.controlplagas.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ConfigHelper {

    private final String TAG = ConfigHelper.class.getName();

    //region Write shared preferences

    public static void WriteConfig(Context context, String keyName, Object keyValue) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // String.valueOf turns any value into text, so the integer 5 is stored as "5" and a
            // null value as "null"; the original type is not kept.
            editor.putString(keyName, String.valueOf(keyValue));
            // commit writes synchronously before returning, so a read made right after sees the
            // new value.
            editor.commit();
        } catch (Exception | Error ignored) {
        }
    }

    public static void WriteConfigBoolean(Context context, String keyName, boolean keyValue) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Stored as a real boolean, so reading this key through ReadConfig makes getString
            // throw; the catch there yields the empty string.
            editor.putBoolean(keyName, keyValue);
            editor.commit();
        } catch (Exception | Error ignored) {
        }
    }

    public static void WriteObjectConfig(Context context, String keyName, Object keyValue) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Read the JSON back with a ReadObjectConfig overload given the same class or type
            // that was written.
            String objectJson = new Gson().toJson(keyValue);
            editor.putString(keyName, objectJson);
            editor.commit();
        } catch (Exception | Error ignored) {
        }
    }

    //endregion

    //region Read shared preferences

    public static String ReadConfig(Context context, String keyName) {
        String ret = "";
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Returns "" when the key is missing or the read fails, so a caller cannot tell an
            // absent key from a stored empty string.
            ret = sharedPreferences.getString(keyName, "");
        } catch (Exception | Error ignored) {
        }
        return ret;
    }

    public static boolean ReadConfigBoolean(Context context, String keyName, boolean defaultValue) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The parameter is reused as the result, so a missing key or any failure returns the
            // caller's default unchanged.
            defaultValue = sharedPreferences.getBoolean(keyName, defaultValue);
        } catch (Exception | Error ignored) {
        }

        return defaultValue;
    }

    //endregion

    //region Write and read SharedPreferences common

    public static void RemoveConfig(Context context, String keyName) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removing a missing key changes nothing; afterwards every read of the key returns its
            // fallback.
            editor.remove(keyName);
            editor.commit();
        } catch (Exception | Error ignored) {
        }
    }

    public static <T> T ReadObjectConfig(Context context, String keyName, Class<T> keyValue) {
        T keyRet = null;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String objectJson = sharedPreferences.getString(keyName, "");
            // Unlike the Type overload, a failure here prints a stack trace before null is
            // returned.
            keyRet = new Gson().fromJson(objectJson, keyValue);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return keyRet;
    }

    public static <T> T ReadObjectConfig(Context context, String keyName, Type keyValue) {
        T keyRet = null;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String objectJson = sharedPreferences.getString(keyName, "");
            // T is inferred from the caller and unchecked, so a type mismatch shows up as a
            // ClassCastException where the caller uses the result.
            keyRet = new Gson().fromJson(objectJson, keyValue);
        } catch (Exception | Error ignored) {
        }
        return keyRet;
    }

    //endregion
}
