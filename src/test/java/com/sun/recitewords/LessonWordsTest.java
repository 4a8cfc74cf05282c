/*
 * Tests the lesson word list: reaching it from a book's grid, its title, its rows, spoken words
 * and buttons, and a lesson the server has no words for. CardDrillTest reuses openLesson to reach
 * its study screen.
 */
package com.sun.recitewords;

import static apprunner.AppRunner.waitFor;
import static com.sun.recitewords.WordBooksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.langwen.R;
import com.sun.recitewords.activity.CourseListActivity;
import com.sun.recitewords.activity.WordsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import apprunner.WithServer;

public class LessonWordsTest extends WithServer {
	@Before
	public void registerSounds() {
		Sounds.register(server);
	}

	/** Taps the lesson at position in the grid and opens the word list that it starts. */
	static WordsListActivity openLesson(CourseListActivity grid, int position) {
		GridView view = (GridView) grid.findViewById(R.id.course_grid);
		// Clicking the item with its own row view makes the grid start the word list, which
		// showWords then builds.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return showWords(grid);
	}

	static WordsListActivity showWords(Activity caller) {
		WordsListActivity activity = Robolectric.buildActivity(WordsListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.course_list);
		// The words load off the main thread. The wait ends when the adapter is set or a toast
		// reports failure, so the failure case returns as well.
		waitFor(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null);
		return activity;
	}

	@Test
	public void tappingALessonListsItsWordsWithPronunciation() {
		WordsListActivity activity = openLesson(LessonsTest.openBook(0), 0);
		// The title is the book name followed by the lesson label.
		assertEquals("四级核心词汇 大学英语四级 第1课", activity.getTitle().toString());
		ListView list = (ListView) activity.findViewById(R.id.course_list);
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		TextView word = (TextView) row.findViewById(R.id.word);
		// Row 1 holds the second word: its spelling, two spaces, the bracketed symbol and trailing
		// spaces. Tapping the row's clickable span plays that word's mp3.
		assertEquals("ability  [əˈbɪləti]      ", word.getText().toString());
		assertEquals("n. 能力；才能", text(row, R.id.translation));

		Spanned spanned = (Spanned) word.getText();
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(word);
		shadowOf(Looper.getMainLooper()).idle();
		Sounds.assertPlaying("http://res.words.example/mp3/ability.mp3");

		// The test button only shows a toast for now; the 返回 view finishes the screen.
		activity.findViewById(R.id.test).performClick();
		assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
		ArrayList<View> back = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLessonWithNoWordsGivesTheToastAndStudyDoesNothing() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Lesson 9 of book 11 has no words on the server, so loading fails with a toast and the
		// study button starts nothing.
		WordsListActivity.launch(caller, "四级核心词汇 大学英语四级", "11", 9);
		WordsListActivity activity = showWords(caller);
		assertEquals("获取课程数据失败。。", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.study).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
