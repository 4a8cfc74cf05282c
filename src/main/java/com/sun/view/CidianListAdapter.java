/*
 * Adapts a List of CidianItem into rows that show each keyword, with one highlighted selected row
 * and a day or night background. Each setter stores its value and then calls notifyDataSetChanged
 * so the list redraws.
 */
package com.sun.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sun.hanyingcidian.CidianItem;
import com.sun.langwen.R;

import java.util.List;

public class CidianListAdapter extends BaseAdapter {
	private List<CidianItem> listCidian;
	private Context ctx;
	/**
	 * A value of -1 means no row is selected.
	 */
	private int selectedPos = -1;
	/**
	 * A value of 1 gives the white day background, and any other value gives the night color.
	 */
	private int viewMode = 1;

	public CidianListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/** 白天和夜晚之间的切换 */
	public void setViewMode(int mode) {
		this.viewMode = mode;
		notifyDataSetChanged();
	}

	/** 更换选中的item */
	public void updataSelectedPos(int pos) {
		this.selectedPos = pos;
		notifyDataSetChanged();
	}

	/** 使用新的数据更新内容 */
	public void updateData(List<CidianItem> listCidian) {
		this.listCidian = listCidian;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first updateData call, yields zero rows.
		return listCidian == null ? 0 : listCidian.size();
	}

	@Override
	public Object getItem(int position) {
		return listCidian == null ? null : listCidian.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the item's own id field rather than its position.
		return listCidian == null ? 0 : listCidian.get(position).id;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		Holder holder;
		
		// Rows are recycled: a new view gets a Holder stored in its tag, and a reused view reads
		// that Holder back.
		if (view == null) {
			holder = new Holder();
			view = View.inflate(ctx, R.layout.item_index, null);
			holder.word = (TextView) view.findViewById(R.id.kwyword);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The selection color takes priority over both the day and the night background.
		if (selectedPos != -1 && pos == selectedPos) {
			view.setBackgroundColor(0xFF009AD6);
		} else if (viewMode == 1) {
			view.setBackgroundColor(ctx.getResources().getColor(R.color.white));
		} else {
			view.setBackgroundColor(ctx.getResources().getColor(R.color.night));
		}
		if (listCidian == null || listCidian.size() <= pos) {
			// 数据不足时不设置文字，避免越界
		} else {
			holder.word.setText(listCidian.get(pos).keyword);
		}
		return view;
	}

	class Holder {
		public TextView word;
	}
}
