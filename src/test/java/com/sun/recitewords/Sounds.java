/*
 * Lets the app play pronunciations without a network by registering every word's mp3 of every book
 * with ShadowMediaPlayer. It also records the shadow of each player the app creates, so
 * assertPlaying can check the most recent one.
 */
package com.sun.recitewords;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Registers the server's pronunciations with ShadowMediaPlayer and keeps the players made. */
class Sounds {
	static final List<ShadowMediaPlayer> players = new ArrayList<>();

	static void register(StubServer server) {
		// The list is static, so it is cleared here; otherwise it would keep players from earlier
		// tests.
		players.clear();
		for (StubServer.Book book : server.books.values()) {
			for (StubServer.Word word : book.words) {
				// The media is 500 ms long and prepares with no delay.
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(word.mp3()), new ShadowMediaPlayer.MediaInfo(500, 0));
			}
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The last player made plays url. */
	static void assertPlaying(String url) {
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(url), last.getDataSource());
		// STARTED shows that the prepared listener ran start.
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
	}
}
