package com.sun.recitewords;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays pronunciations from the network, one at a time.
 */
public class MediaPlayerManager {
	Context ctx;
	MediaPlayer mediaPlayer;

	public MediaPlayerManager(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Releases the player that played before, then prepares mp3Url off the main thread and starts
	 * it when it is ready.
	 */
	public void spearOnLineWords(String mp3Url, String word) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(mp3Url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e("MediaPlayerManager", "can't play " + word + " from " + mp3Url, e);
		}
	}
}
