/*
 * A flashcard screen that steps through a course's word list passed in the launch intent. onCreate
 * records the class as started through CourseUtil and then shows the first card. next and pre move
 * screenNo and bind that word into the switcher's hidden view before flipping to it. Each card
 * plays the pronunciation, loads example sentences and has an input field: typing the exact word
 * marks it studied and moves on after a second. Pressing next on the last card checks every word;
 * if all are studied the course is recorded complete, otherwise the unfinished words are listed.
 */
package com.sun.recitewords.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.sun.langwen.R;
import com.sun.layoutmanager.OnlineSencenseLayoutManager;
import com.sun.recitewords.CourseUtil;
import com.sun.recitewords.CourseWord;
import com.sun.recitewords.MediaPlayerManager;
import com.waiyutong.activity.BaseActivity;

import java.io.Serializable;
import java.util.List;

public class CardStudyActivity extends BaseActivity {

	public static final String KeyCourse="course";
	public static final String KeyClassID="classId";
	public static final String KeyCourseName="courseName";
	public static final String WordList="WordList";
	public static final String WordsCount="wordsCount";

	ViewSwitcher switcher;
	Thread thread;
	TextView notice;
	/**
	 * Number of words in the list, so the valid card indices run from 0 to screenCount - 1.
	 */
	int screenCount;
	/**
	 * Starts at -1 so the first next() call in onCreate lands on index 0.
	 */
	private int screenNo=-1;
	String classId;
	int course;
	String courseName;
	/**
	 * Comma-separated words not yet studied, rebuilt by each checkIsCompleteAll call.
	 */
	String unCompleteWords="";
	boolean isLoading = false;

	MediaPlayerManager mMediaPlayerManager;
	public static void launch(Context context, String courseName, String classId, int course, List<CourseWord> listCourseWordList
	) {
		Intent intent = new Intent();
		intent.putExtra(KeyClassID, classId);
		intent.putExtra(KeyCourse, course);
		intent.putExtra(KeyCourseName, courseName);
		// The list travels as a Serializable extra, so its runtime class must be serializable (an
		// ArrayList is), or this cast throws ClassCastException.
		intent.putExtra(WordList, (Serializable) listCourseWordList);
		intent.setClass(context, CardStudyActivity.class);
		context.startActivity(intent);
	}
	List<CourseWord> listCourseWordList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_card_study);
		mMediaPlayerManager = new MediaPlayerManager(this);

		classId = getIntent().getStringExtra(KeyClassID);
		// Falls back to course 1 when the extra is missing.
		course = getIntent().getIntExtra(KeyCourse, 1);
		courseName=getIntent().getStringExtra(KeyCourseName);
		CourseUtil.startCourse(this,classId);

		notice = (TextView) findViewById(R.id.notice);
		findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
 		listCourseWordList =(List<CourseWord>)getIntent().getSerializableExtra(WordList);
		// This return comes after the quit button is wired but before the switcher and the
		// next/previous buttons are, so only quitting works.
		if(listCourseWordList ==null||listCourseWordList.size()==0){
			Toast.makeText(this,"程序出错",Toast.LENGTH_LONG).show();
			return;
		}
		setTitle(courseName+"-第"+course+"课-单词学习");
		screenCount = listCourseWordList.size();
		switcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		// A ViewSwitcher holds two children built by this factory; next and pre refill whichever
		// one is hidden, so a card view is reused for many words.
		switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				return View.inflate(CardStudyActivity.this,R.layout.item_card,null);
			}
		});
		next(null);
		findViewById(R.id.next_word).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next(null);
			}
		});
		findViewById(R.id.previous_word).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pre(null);
			}
		});
	}

	public void next(View view) {
		// With 3 words, presses move screenNo 0, 1, 2; a further press goes to the else branch and
		// repeats the completion check each time.
		if (screenNo < screenCount - 1) {
			screenNo++;
			bindCardItem(switcher.getNextView(),listCourseWordList.get(screenNo));
			switcher.showNext();
		}else {
			notice.setVisibility(View.VISIBLE);
			if(checkIsCompleteAll()) {//是否完成本课程所有单词
				Toast.makeText(this,"恭喜，课程学习完成，赶紧进入下一个课程吧!",Toast.LENGTH_LONG).show();
				notice.setText("恭喜，课程学习完成，赶紧进入下一个课程吧!");
				// Records the course as complete each time next is pressed at the end with every
				// word studied.
				makeCourseComplete();
			} else {
				Toast.makeText(this,"还有单词还没学习完毕哦，请找到并输入单词拼写："+unCompleteWords,Toast.LENGTH_LONG).show();
				notice.setText("还有单词还没学习完毕哦，请找到并输入单词拼写："+unCompleteWords);
			}
		}
	}
	private void makeCourseComplete() {
		CourseUtil.completeClassCourse(CardStudyActivity.this,classId,course);
	}
	public boolean checkIsCompleteAll() {
		// Cleared first so words from an earlier call don't build up.
		unCompleteWords = "";
		for (int i=0; i<listCourseWordList.size();i++) {
			if (!listCourseWordList.get(i).isStudyComplete) {
				unCompleteWords += listCourseWordList.get(i).word+",";
			}
		}
		if(unCompleteWords.equals("")){
			return  true;
		}
		// Drops the trailing comma: "a,b," becomes "a,b".
		unCompleteWords = unCompleteWords.substring(0,unCompleteWords.lastIndexOf(","));
		return false;
	}
	public void pre(View view) {
		if (screenNo > 0) {
			screenNo--;
			// The card being revealed is also the switcher's hidden child, so it is bound through
			// getNextView even when moving back.
			bindCardItem(switcher.getNextView(),listCourseWordList.get(screenNo));
			switcher.showPrevious();
		}else {
			Toast.makeText(this,"这是第一个了,别再按我了",Toast.LENGTH_LONG).show();
		}
	}

	private void bindCardItem(View view, final CourseWord data){
		setSpanString((TextView) view.findViewById(R.id.word),data);
		((TextView)view.findViewById(R.id.translation)).setText("释义: "+data.translation);
		// Plays the word as soon as its card is bound, before anything is typed.
		mMediaPlayerManager.spearOnLineWords(data.mp3Url,data.word);

		LinearLayout layout_sencense = ((LinearLayout)view.findViewById(R.id.layout_online_sencense));
		// The view is reused, so the previous word's sentences are cleared before the new ones
		// load.
		layout_sencense.removeAllViews();
		OnlineSencenseLayoutManager mOnlineSencenseManager = new OnlineSencenseLayoutManager(this,layout_sencense);
		mOnlineSencenseManager.loadData(data.word,1);
		final ImageView correct = ((ImageView)view.findViewById(R.id.correct));
		EditText et_word = (EditText) view.findViewById(R.id.word_input);
		// The card view is bound again for later words: its earlier word's watcher goes, else a
		// typed word would move on once per watcher.
		et_word.removeTextChangedListener((TextWatcher) et_word.getTag());
		// Clearing happens after the old watcher is removed and before the new one is added, so
		// the empty text triggers no check.
		et_word.setText("");
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
			String inputValue = s.toString();
			 Log.e("afterTextChanged","inputValue:"+inputValue);
			// Exact, case-sensitive match: "Apple" does not match "apple".
			if(inputValue.equals(data.word)) {
				data.isStudyComplete = true;
				correct.setVisibility(View.VISIBLE);
				// The one-second delay lets the check mark show before the next card; on the last
				// card the delayed call runs the completion check.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						next(null);
					}
				},1000);
			}else {
				correct.setVisibility(View.GONE);
			}
		}
		};
		et_word.addTextChangedListener(watcher);
		// The tag keeps this watcher so the next bind of the same view can remove it.
		et_word.setTag(watcher);

	}

	public void back(View v){
		finish();
	}

	public void setSpanString(TextView tv, final CourseWord data){
		tv.setText("");
		// LinkMovementMethod is needed for the ClickableSpan below to receive taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		String realString =data.word;
		// Two spaces on each side keep the phonetic symbol apart from the word and the icon.
		String symbolString = "  "+data.symbol+"  ";
		int limit = realString.length();
		SpannableString s1 = new SpannableString(realString);
		// The second argument makes the 28 a size in dip rather than in pixels.
		s1.setSpan(new AbsoluteSizeSpan(28, true), 0, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.flower_blue)),
				0, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(s1);

		SpannableString s2 = new SpannableString(symbolString);
		s2.setSpan(new AbsoluteSizeSpan(20, true), 0, symbolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.c_title)),
				0, symbolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(s2);


		SpannableString s = new SpannableString("    ");
		Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.horn);
		// The icon is drawn at 56 by 56 pixels whatever the text size.
		drawable.setBounds(0, 0, 56, 56);
		// The image replaces characters 1 and 2 of the four spaces, since the end index 3 is
		// exclusive, leaving one space on each side.
		s.setSpan(new ImageSpan(drawable), 1, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		//喇叭图标在串中的位置
		int start = 1;
		int end = 3;

		//点击喇叭图标时播放单词发音
		ClickableSpan click = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Log.e("onClick","mp3Url:"+data.mp3Url);
				mMediaPlayerManager.spearOnLineWords(data.mp3Url,data.word);
			}};
		// Shares the icon's range, so tapping the icon plays the word again.
		s.setSpan(click, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv.append(s);
	}

	private void loadOnLIneSencense(String word) {
	}
}
