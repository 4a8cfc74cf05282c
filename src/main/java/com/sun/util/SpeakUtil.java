/*
 * Speaks a word with Android's text-to-speech through one shared engine. Each call shuts the
 * previous engine down and creates a new one, which sets its locale and speaks only after its init
 * reports success.
 */
package com.sun.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class SpeakUtil {
    private static TextToSpeech tts;

    /**
     * Speaks the word in the British ("uk") or American ("us") voice once the engine is ready.
     */
    public static void onSpeakWordByLanguage(Context context, final String word, String language) {
        // Any value other than "us", null included, falls back to the British voice.
        final Locale locale = "us".equals(language) ? Locale.US : Locale.UK;
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(locale);
                    tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
                }
            }
        });
    }
}
