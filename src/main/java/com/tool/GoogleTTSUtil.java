/*
 * Plays text as speech by URL-encoding it onto a fixed online address and handing that to one
 * shared MediaPlayerManager, so a new call replaces the sound that is playing.
 */
package com.tool;

import com.sun.recitewords.MediaPlayerManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Speaks text through an online text-to-speech address.
 */
public class GoogleTTSUtil {
	public static final String TTS_URL = "http://tts.example/translate_tts?ie=UTF-8&tl=en&q=";
	private static final MediaPlayerManager player = new MediaPlayerManager(null);

	public static void speak(String text) {
		try {
			player.spearOnLineWords(TTS_URL + URLEncoder.encode(text, "UTF-8"), text);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
