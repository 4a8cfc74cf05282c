package com.sun.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil2 {
    /**
     * The host that update packages and media are downloaded from. It always ends with "/".
     */
    public static String getMediaHost(Context context) {
        SharedPreferences sp = context.getSharedPreferences("media", Context.MODE_PRIVATE);
        return sp.getString("mediaHost", "http://media.example/");
    }
}
