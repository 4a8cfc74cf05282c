/*
 * Drives a word book's lesson grid against the server. openBook goes from the launcher's book list
 * to the grid, and showGrid builds the grid screen from whatever intent was started and waits for
 * an outcome. The tests check the rows of one book, that a book opened once still loads after the
 * server is stopped, and that a book with no lessons ends in a toast with no adapter.
 */
package com.sun.recitewords;

import static apprunner.AppRunner.waitFor;
import static com.sun.recitewords.WordBooksTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.langwen.MainActivity;
import com.sun.langwen.R;
import com.sun.recitewords.activity.CourseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apprunner.WithServer;

public class LessonsTest extends WithServer {
	/** From the launcher: taps the book at position and opens the lesson grid that it starts. */
	static CourseListActivity openBook(int position) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.db_list);
		// The list gets its adapter only once the books have loaded, so the click waits for it;
		// clicking earlier would find no adapter.
		waitFor(() -> list.getAdapter() != null);
		// performItemClick needs a row view, which getView builds here; the position also serves
		// as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Robolectric records the intent that the click starts but does not launch it, so showGrid
		// builds that screen itself.
		return showGrid(shadowOf(main).getNextStartedActivity());
	}

	static CourseListActivity showGrid(Intent intent) {
		final CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.course_grid);
		// This waits for either outcome, an adapter when lessons came or a toast when they did
		// not, so the empty-book test gets past this line too.
		waitFor(() -> grid.getAdapter() != null || ShadowToast.getLatestToast() != null);
		return activity;
	}

	@Test
	public void tappingABookShowsItsLessons() {
		// Marks lesson 2 of book "11" done before the grid opens. The second row should then read
		// 已完成 in the red skip colour, and the first 未完成.
		CourseUtil.completeClassCourse(RuntimeEnvironment.getApplication(), "11", 2);
		CourseListActivity activity = openBook(0);
		// The title is the book's name and subtitle joined by one space.
		assertEquals("四级核心词汇 大学英语四级", activity.getTitle().toString());
		GridView grid = (GridView) activity.findViewById(R.id.course_grid);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("第1课", text(first, R.id.course_index));
		assertEquals("10个单词", text(first, R.id.words_count));
		assertEquals("未完成", text(first, R.id.is_complete));
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("6个单词", text(second, R.id.words_count));
		assertEquals("已完成", text(second, R.id.is_complete));
		assertEquals(ContextCompat.getColor(activity, R.color.tt_skip_red),
				((TextView) second.findViewById(R.id.is_complete)).getCurrentTextColor());
	}

	@Test
	public void theKeptCopyAnswersWhenTheServerIsGone() {
		CourseListActivity first = openBook(2);
		// Nulling the field stops the @After step from stopping the server a second time.
		server.stop();
		server = null;
		// Position 2 is book "13", so this second launch asks for the page that the first opening
		// kept, and its 2 lessons can only come from that file.
		CourseListActivity.launch(first, "13", "商务英语词汇 BEC初级");
		CourseListActivity again = showGrid(shadowOf(first).getNextStartedActivity());
		assertEquals(2, ((GridView) again.findViewById(R.id.course_grid)).getAdapter().getCount());
	}

	@Test
	public void aBookWithNoLessonsGivesTheToast() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Book "99" is not on the server, so the grid gets no lessons.
		CourseListActivity.launch(caller, "99", "无");
		Activity activity = showGrid(shadowOf(caller).getNextStartedActivity());
		assertEquals("获取课程数据失败。。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((GridView) activity.findViewById(R.id.course_grid)).getAdapter());
	}
}
