/*
 * Reads the saved language code from the "userInfo" preferences and either applies it as the app
 * locale or maps it to a content language code.
 */
package com.tellara.chirakids.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class ChangeLanguage {

    public static void setLanguage(Context context) {
        // "lang" falls back to "en" when never saved.
        SharedPreferences prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String language = prefs.getString("lang", "en");
        // The same code serves as both language and country, e.g. "en" gives en_EN.
        Locale locale = new Locale(language, language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
    public static String getLang(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String lang = prefs.getString("lang", "en");
        // Two stored codes are renamed: "de" returns "ku_en" and "es" returns "ku_ar"; any other
        // code, "en" by default, is returned as stored.
        if(lang.equals("de")){
            lang = "ku_en";
        }else if(lang.equals("es")){
            lang = "ku_ar";
        }

        return lang;
    }
}
