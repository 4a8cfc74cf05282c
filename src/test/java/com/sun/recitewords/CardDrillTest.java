/*
 * Drives CardStudyActivity against the server in three cases: studying a whole lesson reached from
 * the book grid, skipping past the end with words still untyped, and starting with no word list.
 * Cards sit in a ViewSwitcher, so ShadowSwitcher is needed for the shown card to follow next and
 * previous. Sounds.register runs before each test, after WithServer's own setup has started the
 * server.
 */
package com.sun.recitewords;

import static apprunner.AppRunner.waitFor;
import static com.sun.recitewords.WordBooksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sun.langwen.R;
import com.sun.recitewords.activity.CardStudyActivity;
import com.sun.recitewords.activity.CourseListActivity;
import com.sun.recitewords.activity.WordsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apprunner.WithServer;
import apprunner.ShadowSwitcher;
import stubserver.StubServer;

@Config(shadows = ShadowSwitcher.class)
public class CardDrillTest extends WithServer {
	@Before
	public void registerSounds() {
		Sounds.register(server);
	}

	/**
	 * The card on show. Each next or previous swaps it for the other child, so look it up again
	 * instead of keeping it.
	 */
	static View card(Activity activity) {
		return ((ViewSwitcher) activity.findViewById(R.id.viewSwitcher)).getCurrentView();
	}

	static void type(Activity activity, String word) {
		((EditText) card(activity).findViewById(R.id.word_input)).setText(word);
	}

	@Test
	public void studyDrillsTheLessonAndMarksItDone() {
		CourseListActivity grid = LessonsTest.openBook(0);
		WordsListActivity words = LessonWordsTest.openLesson(grid, 0);
		words.findViewById(R.id.study).performClick();
		CardStudyActivity activity = Robolectric.buildActivity(CardStudyActivity.class, shadowOf(words).getNextStartedActivity()).setup().get();
		// Opening the study screen alone marks book 11 as started.
		assertTrue(CourseUtil.isCourseStarted(activity, "11"));

		TextView word = (TextView) card(activity).findViewById(R.id.word);
		// The first card starts with the word and its bracketed symbol, with a flower_blue span on
		// the first character, and shows the meaning after a 释义: prefix.
		assertTrue(word.getText().toString().startsWith("abandon  [əˈbændən]"));
		ForegroundColorSpan color = ((Spanned) word.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0];
		assertEquals(ContextCompat.getColor(activity, R.color.flower_blue), color.getForegroundColor());
		assertEquals("释义: v. 放弃；抛弃", text(card(activity), R.id.translation));
		// Idling lets the card's sound start. Example sentences arrive from the network, so the
		// test waits for both rows.
		shadowOf(Looper.getMainLooper()).idle();
		Sounds.assertPlaying("http://res.words.example/mp3/abandon.mp3");
		final LinearLayout sentences = (LinearLayout) card(activity).findViewById(R.id.layout_online_sencense);
		waitFor(() -> sentences.getChildCount() == 2);
		assertEquals("Never abandon your dreams.\n永远不要放弃你的梦想。", ((TextView) sentences.getChildAt(0)).getText().toString());

		// Previous on the first card only shows a toast; next followed by previous comes back to
		// the same word.
		activity.findViewById(R.id.previous_word).performClick();
		assertEquals("这是第一个了,别再按我了", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.next_word).performClick();
		assertEquals("释义: n. 能力；才能", text(card(activity), R.id.translation));
		activity.findViewById(R.id.previous_word).performClick();
		assertEquals("释义: v. 放弃；抛弃", text(card(activity), R.id.translation));

		// Typing each word of lesson 1 shows its correct mark, and one second of looper time lets
		// the card move on; after the last word the lesson counts as done.
		for (StubServer.Word w : server.books.get("11").lesson(1)) {
			type(activity, w.word);
			assertEquals(w.word, View.VISIBLE, card(activity).findViewById(R.id.correct).getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("恭喜，课程学习完成，赶紧进入下一个课程吧!", text(activity.getWindow().getDecorView(), R.id.notice));
		assertTrue(CourseUtil.isClassCourseStudied(activity, "11", 1));
		GridView view = (GridView) grid.findViewById(R.id.course_grid);
		// The book grid, still open, now shows the lesson at position 0 as done.
		assertEquals("已完成", text(view.getAdapter().getView(0, null, view), R.id.is_complete));
	}

	@Test
	public void nextPastTheLastCardNamesTheWordsNotTyped() {
		// Builds three words of book 12, lesson 1 by hand, so the card screen is started straight
		// through launch instead of from the lists.
		List<CourseWord> list = new ArrayList<>();
		for (StubServer.Word w : server.books.get("12").lesson(1).subList(0, 3)) {
			CourseWord word = new CourseWord();
			word.word = w.word;
			word.symbol = w.symbol;
			word.translation = w.meaning;
			word.mp3Url = w.mp3();
			list.add(word);
		}
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CardStudyActivity.launch(caller, "高考必备词汇 ", "12", 1, list);
		CardStudyActivity activity = Robolectric.buildActivity(CardStudyActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		// Only the second word is typed, so going past the last card names the first and third,
		// and the lesson stays not done.
		activity.findViewById(R.id.next_word).performClick();
		type(activity, "bake");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.next_word).performClick();
		assertEquals("还有单词还没学习完毕哦，请找到并输入单词拼写：bag,balance", text(activity.getWindow().getDecorView(), R.id.notice));
		assertEquals(false, CourseUtil.isClassCourseStudied(activity, "12", 1));
	}

	@Test
	public void aStartWithNoWordListGivesTheToast() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// A null word list makes the screen show the 程序出错 toast.
		CardStudyActivity.launch(caller, "高考必备词汇 ", "12", 1, null);
		Robolectric.buildActivity(CardStudyActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
		assertEquals("程序出错", ShadowToast.getTextOfLatestToast());
	}
}
