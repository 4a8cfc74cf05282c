/*
 * Checks the launcher's word-book list as loaded from the server, including row reuse and the
 * "studying" label, and the toast with no rows when the reply is not a book list.
 */
package com.sun.recitewords;

import static apprunner.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.langwen.MainActivity;
import com.sun.langwen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apprunner.WithServer;

public class WordBooksTest extends WithServer {
	@Test
	public void launcherShowsTheServersBooks() {
		// Starts book "13" first, so the third row shows 学习中 while the other rows hide that label.
		CourseUtil.startCourse(RuntimeEnvironment.getApplication(), "13");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.db_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("单词速记", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("四级核心词汇", text(first, R.id.dic_name));
		assertEquals("大学英语四级", text(first, R.id.sub_title));
		// The count row joins the prefix 词汇量: with the book's word count, here 16.
		assertEquals("词汇量:16", text(first, R.id.count));
		assertEquals(View.GONE, first.findViewById(R.id.studying_item).getVisibility());
		// Passing the first row back as the recycled view checks that a book with no subtitle
		// hides sub_title. It must not keep the first row's visible one.
		View second = list.getAdapter().getView(1, first, list);
		assertEquals(View.GONE, second.findViewById(R.id.sub_title).getVisibility());
		assertEquals("词汇量:15", text(second, R.id.count));
		View third = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, third.findViewById(R.id.studying_item).getVisibility());
		assertEquals("学习中", text(third, R.id.studying_item));
	}

	@Test
	public void aReplyThatIsNotTheListGivesTheToastAndNoRows() {
		// An HTML page in place of the JSON list makes parsing fail.
		server.override("http://words.example/dictonary.json", "<html>busy</html>");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("获取词库失败，请检查网络！", ShadowToast.getTextOfLatestToast());
		// On failure no adapter is set, so the list shows no rows at all.
		assertNull(((ListView) activity.findViewById(R.id.db_list)).getAdapter());
	}

	/**
	 * LessonsTest also reads row labels through this helper.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
