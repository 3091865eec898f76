/*
 * Stores the chosen app language under the lang preference, then pushes it into the default Locale
 * and the given context's resources.
 */
package com.norsanex.lutfipassenger.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleManager {



    /**
     * Reapplies the language from Utils.getLang to the given context.
     */
    public static void setLocale(Context mContext) {
        setNewLocale(mContext, Utils.getLang());

    }



    public static void setNewLocale(Context mContext, String language) {
        persistLanguage(language);
        updateResources(mContext, language);

    }

    public static boolean isRtl(String text){

        // Returns true at the first character in the Arabic Unicode block; an empty string gives
        // false.
        for (char c: text.toCharArray()) {
            if(Character.UnicodeBlock.of(c)
                    == Character.UnicodeBlock.ARABIC) return true;
        }
        return false;

    }
    private static void persistLanguage(String lang) {
        SharedData.getPrefsHelper().savePref("lang", lang);
    }

    private static void updateResources(Context context, String language) {

        Locale locale = new Locale(language.toLowerCase());
        Locale.setDefault(locale);

        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);

        // Changes only the given context's resources; other contexts keep their configuration.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

    }
}
