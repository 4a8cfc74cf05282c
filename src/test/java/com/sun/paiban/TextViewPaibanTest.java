/*
 * Tests TextViewPaiban on a TextSelectView in a fresh activity, using one entry with a keyword,
 * two pronunciations, a word type, a meaning, an example sentence and two translations. Rendering
 * happens on a worker thread, so each check first runs the main looper until text appears. The
 * horns are clickable spans: the first speaks the keyword in the UK voice and the third plays the
 * sentence online.
 */
package com.sun.paiban;

import static apprunner.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tool.GoogleTTSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import apprunner.AppRunner;

@RunWith(AppRunner.class)
public class TextViewPaibanTest {
	static final String ENTRY = "<keyword>apple</keyword><sound>UK /ˈæpl/</sound><sound>US /ˈæpəl/</sound>"
			+ "<wordtype>n.</wordtype><interpret>苹果</interpret><sen-example>I ate an apple.</sen-example>"
			+ "<trans>CNS:我吃了一个苹果。</trans><trans>CN:我吃了个苹果</trans>";
	/**
	 * The text up to the UK pronunciation. Test mode renders only this much, and every other
	 * expected text starts with it.
	 */
	static final String KEYWORD_AND_UK = "apple\nUK [ ˈæpl ]     ";
	/**
	 * The keyword takes a line and both sounds share the next one. The word type gets a 词性: label,
	 * and only the CNS translation appears, with its prefix removed; the CN one is dropped.
	 */
	static final String WHOLE = KEYWORD_AND_UK + "  US [ ˈæpəl ]     \n词性:n.\n苹果\nI ate an apple.     \n我吃了一个苹果。\n\n";
	Activity activity;
	TextSelectView tv;

	@Before
	public void showView() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		tv = new TextSelectView(activity, null);
		activity.setContentView(tv);
	}

	/**
	 * Renders ENTRY through setDataTestMode with the given line count and mode, then waits until
	 * the view has text.
	 */
	String render(TextViewPaiban paiban, int linecount, boolean testmode) {
		paiban.setDataTestMode(ENTRY, 0, 0, true, linecount, testmode);
		waitFor(() -> tv.getText().length() > 0);
		return tv.getText().toString();
	}

	@Test
	public void rendersTheEntryWithHornsThatSpeak() {
		TextViewPaiban paiban = new TextViewPaiban(tv, activity, 15);
		paiban.setData(ENTRY, 0, 0, true, 20);
		waitFor(() -> tv.getText().length() > 0);
		assertEquals(WHOLE, tv.getText().toString());
		Spanned text = (Spanned) tv.getText();
		// Three image spans; the test treats clickable index 0 as the UK sound's horn and index 2
		// as the sentence's.
		assertEquals(3, text.getSpans(0, text.length(), ImageSpan.class).length);
		ClickableSpan[] horns = text.getSpans(0, text.length(), ClickableSpan.class);

		horns[0].onClick(tv);
		shadowOf(Looper.getMainLooper()).idle();
		// The click creates the engine, but it speaks only after onInit, so the test fires that
		// callback itself.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
		assertEquals("apple", shadowOf(tts).getLastSpokenText());
		assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());

		String url = GoogleTTSUtil.TTS_URL + "I+ate+an+apple.";
		// Registers a 500 ms clip at the expected address so the shadow player can prepare and
		// start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each player's shadow when it is created, so the first one made by the click can
		// be checked.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		horns[2].onClick(tv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void testModeLineCountAndTextSize() {
		TextViewPaiban paiban = new TextViewPaiban(tv, activity, 15);
		// Test mode stops after the UK sound, and a line count of 4 cuts the entry after the
		// word-type line.
		assertEquals(KEYWORD_AND_UK, render(paiban, 20, true));
		assertEquals(KEYWORD_AND_UK + "  US [ ˈæpəl ]     \n词性:n.\n", render(paiban, 4, false));
		// Changing the size keeps the cut text; sizes 2 and 0 give 30 and 20 for the body parts.
		paiban.updateTextSize(0);
		assertEquals(KEYWORD_AND_UK + "  US [ ˈæpəl ]     \n词性:n.\n", tv.getText().toString());
		render(paiban, 20, false);
		paiban.updateTextSize(2);
		assertEquals(30, sizeOf("苹果"));
		assertEquals(30, sizeOf("I ate an apple."));
		paiban.updateTextSize(0);
		assertEquals(20, sizeOf("苹果"));
	}

	@Test
	public void anEntrySetWhileAnotherIsParsedIsTheOnlyOneShown() throws InterruptedException {
		TextViewPaiban paiban = new TextViewPaiban(tv, activity, 15);
		paiban.setData(ENTRY, 0, 0, true, 20);
		// Keeps the first worker; a second entry set at once must be the only text shown after
		// both threads finish.
		Thread first = paiban.thread;
		paiban.setData("<keyword>pear</keyword>", 0, 0, true, 20);
		first.join();
		paiban.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pear\n", tv.getText().toString());
	}

	/**
	 * Returns the size of the single absolute size span over the first occurrence of part, and
	 * fails when there is none or more than one.
	 */
	int sizeOf(String part) {
		Spanned text = (Spanned) tv.getText();
		int start = text.toString().indexOf(part);
		AbsoluteSizeSpan[] sizes = text.getSpans(start, start + part.length(), AbsoluteSizeSpan.class);
		assertEquals(1, sizes.length);
		return sizes[0].getSize();
	}

	@Test
	public void aLongPressedWordReachesTheMenuListener() {
		final List<String> chosen = new ArrayList<>();
		// This constructor takes null for the text size and a listener that records "menu:word".
		TextViewPaiban paiban = new TextViewPaiban(tv, activity, null, (menu, word) -> chosen.add(menu + ":" + word));
		render(paiban, 20, false);
		shadowOf(Looper.getMainLooper()).idle();
		long now = SystemClock.uptimeMillis();
		// A touch down at (2, 2) lands in the keyword on the first line, so the long press picks
		// "apple".
		tv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
		tv.performLongClick();
		// Child 1 of the popup is 查询; tapping it must report the word and close the popup.
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		((LinearLayout) popup.getContentView()).getChildAt(1).performClick();
		assertEquals("[查询:apple]", chosen.toString());
		assertFalse(popup.isShowing());
	}
}
