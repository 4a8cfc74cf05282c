/*
 * Reads the kept famous sentence from the private "celebrity" preferences. Only the message
 * decides whether a sentence is kept, and a missing author becomes the empty string.
 */
package com.sun.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferencesUtil {
    /**
     * The kept sentence, or null when none is kept.
     */
    public static CelebritySentence getCelebritySentence(Context context) {
        SharedPreferences sp = context.getSharedPreferences("celebrity", Context.MODE_PRIVATE);
        String msg = sp.getString("msg", null);
        if (msg == null) {
            return null;
        }
        CelebritySentence sentence = new CelebritySentence();
        sentence.msg = msg;
        sentence.autor = sp.getString("autor", "");
        return sentence;
    }
}
