/*
 * Builds a popup holding a dark row of two white text items, 复制 then 查询. Tapping either one passes
 * that item's text and the word given at construction to the listener, then closes the popup.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menus shown over a long-pressed word: 复制 and 查询.
 */
public class TextPopupWindow extends PopupWindow {
	public static final String MENU_COPY = "复制";
	public static final String MENU_SEARCH = "查询";

	public interface OnMenusSelectListener {
		/**
		 * menu is the tapped menu's text and word the selected word.
		 */
		void onMenusSelect(String menu, String word);
	}

	public TextPopupWindow(Context context, final String word, final OnMenusSelectListener listener) {
		super(context);
		LinearLayout menus = new LinearLayout(context);
		menus.setBackgroundColor(0xFF333333);
		// The array order sets the child order, 复制 at index 0 and 查询 at index 1, so code that taps
		// children by index depends on it.
		for (final String menu : new String[]{MENU_COPY, MENU_SEARCH}) {
			TextView item = new TextView(context);
			item.setText(menu);
			item.setTextColor(Color.WHITE);
			item.setPadding(24, 12, 24, 12);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is used without a check, so it must be non-null; it runs before
					// dismiss.
					listener.onMenusSelect(menu, word);
					dismiss();
				}
			});
			menus.addView(item);
		}
		setContentView(menus);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}
}
