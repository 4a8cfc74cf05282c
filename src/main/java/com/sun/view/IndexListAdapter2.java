/*
 * Lists the keywords in an IndexData's wordList and highlights the row at clickItem. Both
 * setClickItem and updateData trigger a redraw.
 */
package com.sun.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sun.index.IndexData;
import com.sun.langwen.R;

public class IndexListAdapter2 extends BaseAdapter {
	IndexData data;
	Context ctx;

	public IndexListAdapter2(Context ctx, IndexData data) {
		this.data = data;

		this.ctx = ctx;

	}

	private int clickItem = -1;

	public void setClickItem(int pos) {
		clickItem = pos;
		notifyDataSetChanged();
	}

	public void updateData(IndexData data) {
		this.data = data;

		this.notifyDataSetChanged();
	}

	public IndexData getData() {
		return this.data;
	}

	@Override
	public int getCount() {
		// Only wordList is null-checked, so data itself must not be null.
		return data.wordList == null ? 0 : data.wordList.size();
	}

	@Override
	public Object getItem(int position) {
		return data.wordList == null ? null : data.wordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs do not follow items across updateData calls.
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// The layout root is cast directly to TextView, and a new row is inflated on every call
		// instead of reusing the recycled view.
		TextView tx = (TextView) View.inflate(ctx, R.layout.item_index, null);

		tx.setText(data.wordList.get(i).keyword);
		if (i == clickItem) {
			// A clickItem of -1 matches no row, so every row stays white.
			tx.setBackgroundColor(0xFF0DAADA);
		} else {
			tx.setBackgroundColor(Color.WHITE);
		}
		return tx;
	}

}
