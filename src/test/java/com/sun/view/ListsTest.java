/*
 * Checks the word-list adapters and the pull-down header. For the adapters it covers the highlight
 * of the selected or clicked row, the night background and item ids. For ScrollRefreshableView it
 * covers the header showing the kept sentence, following a pull and sliding back to rest. Rows are
 * compared as "text@background" strings built by row.
 */
package com.sun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.db2.DBInfoProvider2;
import com.sun.hanyingcidian.CidianItem;
import com.sun.index.IndexData;
import com.sun.langwen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apprunner.AppRunner;

@RunWith(AppRunner.class)
public class ListsTest {
	Activity activity;
	ListView list;
	/**
	 * This holds the background colour that rows take after setViewMode(0).
	 */
	int night;

	@Before
	public void showList() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(activity);
		activity.setContentView(list);
		night = ContextCompat.getColor(activity, R.color.night);
	}

	static List<CidianItem> words(String... keywords) {
		List<CidianItem> items = new ArrayList<>();
		for (String keyword : keywords) {
			CidianItem item = new CidianItem();
			// Ids start at 7, so item 1 has id 8. getItemId(1) returning 8 shows that it gives the
			// item's id, not its position.
			item.id = items.size() + 7;
			item.keyword = keyword;
			items.add(item);
		}
		return items;
	}

	/** "text@background" of row position. */
	String row(ListAdapter adapter, int position) {
		View view = adapter.getView(position, null, list);
		TextView word = (TextView) view.findViewById(R.id.kwyword);
		// The row background must be a ColorDrawable, or the cast fails. Its ARGB colour is
		// printed in hex, so opaque white reads "ffffffff".
		return word.getText() + "@" + Integer.toHexString(((ColorDrawable) view.getBackground()).getColor());
	}

	@Test
	public void cidianListAdapterHighlightsTheSelectedRowAndTurnsNight() {
		CidianListAdapter adapter = new CidianListAdapter(activity);
		list.setAdapter(adapter);
		adapter.updateData(words("apple", "banana"));
		// Selecting position 1 highlights banana in ff009ad6 while apple stays white.
		adapter.updataSelectedPos(1);
		assertEquals("apple@ffffffff", row(adapter, 0));
		assertEquals("banana@ff009ad6", row(adapter, 1));
		// The id of banana, the second item, comes from words, which starts at 7.
		assertEquals(8, adapter.getItemId(1));
		// After the switch to night mode, unselected rows take the night colour.
		adapter.setViewMode(0);
		assertEquals("apple@" + Integer.toHexString(night), row(adapter, 0));
	}

	@Test
	public void indexListAdapterReadsTheKeywordColumn() {
		// CursorAdapter needs the "_id" column. The word column is named by DBInfoProvider2, which
		// is what this adapter reads.
		MatrixCursor cursor = new MatrixCursor(new String[]{"_id", DBInfoProvider2.YingHanColumns.keyword});
		cursor.addRow(new Object[]{1, "cat"});
		cursor.addRow(new Object[]{2, "dog"});
		IndexListAdapter adapter = new IndexListAdapter(activity, cursor);
		list.setAdapter(adapter);
		adapter.updataSelectedPos(0);
		assertEquals("cat@ff009ad6", row(adapter, 0));
		assertEquals("dog@ffffffff", row(adapter, 1));
		adapter.setViewMode(0);
		assertEquals("dog@" + Integer.toHexString(night), row(adapter, 1));
	}

	@Test
	public void indexListAdapter2ShowsTheClickedRow() {
		IndexData data = new IndexData();
		data.wordList = words("egg", "fish");
		IndexListAdapter2 adapter = new IndexListAdapter2(activity, data);
		list.setAdapter(adapter);
		// This adapter marks the clicked row in ff0daada, a different colour from the selected row
		// of the other two.
		adapter.setClickItem(1);
		assertEquals("egg@ffffffff", row(adapter, 0));
		assertEquals("fish@ff0daada", row(adapter, 1));
	}

	@Test
	public void theHeaderShowsTheKeptSentenceAndSlidesBack() {
		// The header reads the sentence and author kept under "celebrity" when the view is built,
		// so they are stored first.
		activity.getSharedPreferences("celebrity", Context.MODE_PRIVATE).edit().putString("msg", "Knowledge is power.").putString("autor", "Bacon").commit();
		// This builds the view through the attribute-set constructor; the last test uses the one
		// that takes a context only.
		ScrollRefreshableView view = new ScrollRefreshableView(activity, Robolectric.buildAttributeSet().build());
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(new ListView(activity));
		activity.setContentView(view);
		// The header is child 0, ahead of the list added above.
		View header = view.getChildAt(0);
		assertEquals("Knowledge is power.", ((TextView) header.findViewById(R.id.msg)).getText().toString());
		assertEquals("Bacon", ((TextView) header.findViewById(R.id.author)).getText().toString());

		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0));
		// The header rests at -200 and moves by 0.3 of the finger's travel. Here the 100 px drag
		// gives -200 + 30 = -170, and below the 800 px drag gives -200 + 240 = 40.
		assertEquals(-170, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
		// idleFor advances the clock, and computeScroll then applies the slide's position. After
		// 125 ms the header must be partway between -170 and -200.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125));
		view.computeScroll();
		int halfway = ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
		assertTrue("" + halfway, halfway > -200 && halfway < -170);
		// After 375 ms in all, the slide has brought the header back to rest at -200.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		view.computeScroll();
		assertEquals(-200, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);

		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 900, 0));
		// Even a pull that pushes the header 40 px into view goes back to -200 within 300 ms of
		// release.
		assertEquals(40, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 900, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		view.computeScroll();
		assertEquals(-200, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
	}

	@Test
	public void aHeaderMadeInCodeTakesAPullOverAnEmptyList() {
		// No sentence is stored in this test; the header is made by the context-only constructor.
		ScrollRefreshableView view = new ScrollRefreshableView(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(new ListView(activity));
		activity.setContentView(view);
		long now = SystemClock.uptimeMillis();
		view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// A 100 px downward move over an empty list is intercepted, so the header rather than the
		// list gets the pull.
		assertTrue(view.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0)));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300, 0));
		// The move to y 300 counts from the intercepted move at 200, not from the press at 100: a
		// 100 px pull at 0.3 gives -170.
		assertEquals(-170, ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);
	}
}
