package com.sun.layoutmanager;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a word's example sentences and adds one row per sentence to the given layout.
 */
public class OnlineSencenseLayoutManager {
	String sentenceUrl = "http://sentence.example/sentences.json";
	Context ctx;
	LinearLayout layout;

	public OnlineSencenseLayoutManager(Context ctx, LinearLayout layout) {
		this.ctx = ctx;
		this.layout = layout;
	}

	/**
	 * page is the page of sentences asked for, from 1. A reply that does not parse adds nothing.
	 */
	public void loadData(String word, int page) {
		String url = sentenceUrl + "?word=" + Uri.encode(word) + "&page=" + page;
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONArray array = new JSONObject(t).getJSONArray("sentences");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jo = array.getJSONObject(i);
						TextView row = new TextView(ctx);
						row.setText(jo.optString("en") + "\n" + jo.optString("cn"));
						layout.addView(row);
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
