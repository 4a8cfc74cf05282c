/*
 * Shows a cursor's keyword column as index rows. getView moves the cursor to the requested
 * position, inflates a new row and colors it by selection and view mode. It then hands the row to
 * CursorAdapter.getView, which binds the keyword through bindView because the view it receives is
 * non-null.
 */
package com.sun.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.sun.db2.DBInfoProvider2;
import com.sun.langwen.R;

public class IndexListAdapter extends CursorAdapter {
	Context ctx;
	Cursor cursor;

	public IndexListAdapter(Context context, Cursor c) {
		super(context, c);
		ctx = context;
		cursor = c;
	}

	private String selectedWord = "";

	public void updateSelectedItemPos(String word) {
		selectedWord = word;
		notifyDataSetChanged();
	}

	private int selectedPos = -1;

	public void updataSelectedPos(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	private int viewMode = 1;

	public void setViewMode(int mode) {
		viewMode = mode;
		notifyDataSetChanged();
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// From getView the view is always the freshly inflated row, so this branch matters only
		// for direct calls.
		if (convertView == null) {
			convertView = newView(context, cursor, null);
		}
		TextView t = (TextView) convertView.findViewById(R.id.kwyword);
		// Finds the column by the YingHanColumns.keyword name, so the cursor must include that
		// column.
		t.setText(cursor.getString(cursor.getColumnIndex(DBInfoProvider2.YingHanColumns.keyword)));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.item_index, null);
	}

	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
		// Keeps the local field on the new cursor, because getView positions this field.
		this.cursor = cursor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每次都创建新的视图，便于切换夜晚模式时背景实时变化
		cursor.moveToPosition(position);
		// A fresh row is inflated on every call, so a background change shows at once, but
		// convertView is never reused.
		convertView = newView(ctx, cursor, parent);
		if (selectedPos != -1 && position == selectedPos) {
			convertView.setBackgroundColor(0xFF009AD6);
		} else if (viewMode == 1) {
			convertView.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(ctx.getResources().getColor(R.color.night));
		}
		return super.getView(position, convertView, parent);
	}

	class Holder {
		TextView t;
	}

}
