/*
 * Builds the word-book list manager when the screen is created, shows its layout and refreshes the
 * app parameters once; each later resume is passed on to that same manager.
 */
package com.sun.langwen;

import android.os.Bundle;

import com.sun.recitewords.WordsDataBaseListLayoutManager;
import com.sun.util.AppParamsUtil;
import com.waiyutong.activity.BaseActivity;

/**
 * The launcher: shows the word-book list and refreshes the remote switches once.
 */
public class MainActivity extends BaseActivity {
	WordsDataBaseListLayoutManager mWordsDataBaseListLayoutManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWordsDataBaseListLayoutManager = new WordsDataBaseListLayoutManager(this);
		setContentView(mWordsDataBaseListLayoutManager.getLayout());
		AppParamsUtil.updateAppParams(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager is set in onCreate, which Android runs before onResume, so it is never null
		// here.
		mWordsDataBaseListLayoutManager.onResume();
	}
}
