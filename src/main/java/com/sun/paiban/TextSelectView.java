/*
 * Records where each touch goes down, and on a long click finds the run of letters around the text
 * offset at that point. It selects that run when the text is spannable and shows a TextPopupWindow
 * with the word at the touch point. With no listener set, or no letter at the point, the long
 * click is reported as not handled.
 */
package com.sun.paiban;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView whose long-pressed word is selected and offered to an OnMenusSelectListener through
 * a TextPopupWindow.
 */
public class TextSelectView extends TextView {
	private TextPopupWindow.OnMenusSelectListener onMenusSelectListener;
	private float downX;
	private float downY;

	public TextSelectView(Context context) {
		this(context, null);
	}

	public TextSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return showMenus();
			}
		});
	}

	public void setOnMenusSelectListener(TextPopupWindow.OnMenusSelectListener listener) {
		this.onMenusSelectListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down point is kept because the long-click callback gets no coordinates;
		// showMenus reads these fields later.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	private boolean showMenus() {
		if (onMenusSelectListener == null) {
			return false;
		}
		CharSequence text = getText();
		// getOffsetForPosition gives -1 when there is no layout, and clamping to 0 keeps charAt in
		// range. Example: with "apple\nUK…" and offset 2, start steps back to 0 and end moves
		// forward to 5 at the newline, giving "apple".
		int offset = Math.max(0, getOffsetForPosition(downX, downY));
		int start = offset;
		int end = offset;
		while (start > 0 && Character.isLetter(text.charAt(start - 1))) start--;
		while (end < text.length() && Character.isLetter(text.charAt(end))) end++;
		if (start == end) {
			return false;
		}
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, start, end);
		}
		int[] location = new int[2];
		getLocationInWindow(location);
		new TextPopupWindow(getContext(), text.subSequence(start, end).toString(), onMenusSelectListener)
				.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + (int) downX, location[1] + (int) downY);
		return true;
	}
}
