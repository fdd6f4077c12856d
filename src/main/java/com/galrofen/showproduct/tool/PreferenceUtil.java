package com.galrofen.showproduct.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags in SharedPreferences: "pdf" (open PDFs in the in-app viewer, the default) and
 * "showguide" (the guide was seen).
 */
public class PreferenceUtil {
    private static final String NAME = "showproduct";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPdfOpen(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void setPdfOpen(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
