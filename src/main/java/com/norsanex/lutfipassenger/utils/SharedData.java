package com.norsanex.lutfipassenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the app's preferences. LutfiApp creates it once in onCreate; getPrefsHelper returns null
 * before that.
 */
public class SharedData {

    private static PrefsHelper prefsHelper;

    public SharedData(Context context) {
        prefsHelper = new PrefsHelper(context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE));
    }

    public static PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    /**
     * Reads and writes single values. Each value keeps the type it was saved with: a String stays a
     * String and an Integer an Integer; any other object is saved as its toString().
     */
    public static class PrefsHelper {
        private final SharedPreferences preferences;

        PrefsHelper(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void savePref(String key, Object value) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                editor.putString(key, value == null ? null : value.toString());
            }
            editor.apply();
        }

        /**
         * Returns the stored value, or defaultValue when the key is absent. The stored value must
         * have the type of defaultValue, e.g. a key saved as an int is read with an int default.
         */
        @SuppressWarnings("unchecked")
        public <T> T getPref(String key, T defaultValue) {
            Object value = preferences.getAll().get(key);
            return value == null ? defaultValue : (T) value;
        }

        /**
         * Null when the key is absent.
         */
        public Object getPref(String key) {
            return preferences.getAll().get(key);
        }

        public boolean isPrefExists(String key) {
            return preferences.contains(key);
        }

        public void delete(String key) {
            preferences.edit().remove(key).apply();
        }

        /**
         * Removes every key.
         */
        public void reset() {
            preferences.edit().clear().apply();
        }
    }
}
