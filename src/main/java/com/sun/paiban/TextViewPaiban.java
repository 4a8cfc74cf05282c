/*
 * Renders a dictionary entry, given as one string of tagged fields, into a TextSelectView as
 * styled and partly clickable text. setData clears the view and starts a worker thread, which cuts
 * the string into DataWord entries in input order. The result is posted, numbered, to a Handler on
 * the constructing thread. That Handler renders only the latest parse, passing each entry by its
 * type code to a handler method that appends one SpannableString. Sound and example entries get a
 * speaker icon that speaks a word when tapped, and updateTextSize re-renders the last parse at new
 * sizes.
 */
package com.sun.paiban;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.sun.langwen.R;
import com.sun.layoutmanager.MainLayoutManager;
import com.sun.util.SpeakUtil;
import com.tool.GoogleTTSUtil;

import java.util.ArrayList;
import java.util.List;

public class TextViewPaiban{

	private TextSelectView tv;
	private Context ctx;
	/**
	 * Opening and closing tag pairs. parseData completes an entry when its buffer ends with one of
	 * the closing forms, then takes the text from the first occurrence of the matching opening
	 * form up to that closing form.
	 */
	private static final String TYPE_KEWORD_1 = "<keyword>";
	private static final String TYPE_KEWORD_2 = "</keyword>";
	private static final String TYPE_SOUND_1 = "<sound>";
	private static final String TYPE_SOUND_2 = "</sound>";

	private static final String interpret = "<interpret>";
	private static final String interpret_end = "</interpret>";

  	private static final String sen_example = "<sen-example>";
	private static final String sen_example_end="</sen-example>";
	private static final String form = "<form>";
	private static final String form_end = "</form>";
	private static final String block = "<block>";
	private static final String block_end = "</block>";
	private static final String em = "<em>";
	private static final String em_end = "</em>";
	private static final String para = "<para>";
	private static final String para_end = "</para>";
	private static final String trans = "<trans>";
	private static final String trans_end = "</trans>";
	private static final String h4 = "<h4>";
	private static final String h4_end = "</h4>";
	private static final String TYPE_KEYVALUE_1 = "<keyvalue>";
	private static final String TYPE_KEYVALUE_2 = "</keyvalue>";
	private static final String TYPE_WORDTYPE_1 = "<wordtype>";
	private static final String TYPE_WORDTYPE_2 = "</wordtype>";
	/**
	 * A trans entry is kept only when its buffer contains this marker, and the marker is removed
	 * from the kept text.
	 */
	private static final String CNS = "CNS:";
	private static final String enter = "\n";
	/**
	 * Type codes stored in DataWord.type. setSpannableString compares them with equals, so every
	 * code used as a type must stay distinct from the others.
	 */
	private static final String K="k";
	private static final String SO="so";
	/**
	 * Five spaces appended after sound and example text. The speaker icon is drawn over two of
	 * these spaces, so the sound handler needs at least four characters after the closing bracket,
	 * and the example handler needs at least two spaces before the newline.
	 */
	private static final String SPACE="     ";
	private static final String SPACEEND="    \n";
	/**
	 * Public codes. Those used as types are k, so, t, em, h4, b, i, f, pa, tran and s; fontT and
	 * fontI are only passed as family names to CustomTypefaceSpan.
	 */
	public static final String t = "t";
	public static final String sem = "em";
	public static final String sh4 = "h4";
	public static final String b = "b";
	public static final String sfontT = "fontT";
	public static final String sfontI="fontI";
	public static final String si = "i";
	public static final String f = "f";
	public static final String pa = "pa";
	public static final String tran="tran";
	private static final String UK = "UK";
	private static final String US = "US";
	public static final String s = "s";
	/**
	 * Static, so it is shared by every instance. setSpannableString replaces it before each entry,
	 * so it refers to that entry's span at the moment its handler runs.
	 */
	public static ForegroundColorSpan ForegroundColorSpan0xff232323;
	public static final String sans_serif = "sans-serif";
	public static CustomTypefaceSpan mCustomTypefaceSpanfontD;

	/**
	 * Rebuilt for each entry from englishTextSize, with the size given in dip, and set on most of
	 * the entry kinds.
	 */
	AbsoluteSizeSpan  absoluteSizeSpanExplainTextSize;
	Thread thread;
	/**
	 * The parse most recently rendered by the handler. It is kept so that updateTextSize can
	 * render it again without parsing.
	 */
	AllData allData;

	Typeface fontk;
	Typeface fontT;
	Typeface fontS;
	Typeface fontD;

	Typeface fontso;
	Typeface fontCald;
	Typeface fondNewUnicode;
	Typeface fontP;
	Typeface fontDS;
	Typeface fontI;
	Typeface fontKsp;
	Typeface fontOP;
	Typeface fontPinyin;

	private boolean copyState = false;
	int dicType=15;
	int currentDic= MainLayoutManager.currentDic;
	int playingState =0;
	boolean canread=false;
	/**
	 * Cap on the number of entries. parseData stops reading input once the list reaches this size.
	 */
	int linecount=20;

	/**
	 * Level last passed to updateTextSize; 0 until it is called.
	 */
	private int size = 0;
	private boolean testmode;
	/**
	 * Number of the latest parse started. A finished parse is rendered only if its number still
	 * equals this value.
	 */
	private int parses = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * rendering runs there. Message 0 carries a finished parse in obj and its number in arg1. Only
	 * the latest parse is rendered, so one that an earlier setData started is dropped.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if(msg.arg1==parses){
						allData = (AllData) msg.obj;
						setSpannableString(allData,tv);
					}
					break;
				default:
					break;
			}
		}
	};

	private ClickableSpan mClickableSpan;
	/**
	 * Each constructor stores the view and context and loads the typefaces, so the handlers can
	 * use them.
	 */
	public TextViewPaiban(TextSelectView tv,Context ctx,int dicType){
		this.tv = tv;
		this.ctx=ctx;
		this.dicType=dicType;
		initFont();
	}
	public TextViewPaiban(TextSelectView tv,Context ctx,ClickableSpan cls){
		this.tv = tv;
		this.ctx=ctx;
		this.mClickableSpan = cls;
		initFont();
	}

	/**
	 * A null listener leaves the view's menu listener as it was.
	 */
	public TextViewPaiban(TextSelectView tv,Context ctx,ClickableSpan cls, TextPopupWindow.OnMenusSelectListener onMenusSelectListener){
		this.tv = tv;
		this.ctx=ctx;
		this.mClickableSpan = cls;
		if (onMenusSelectListener != null)
			tv.setOnMenusSelectListener(onMenusSelectListener);
		initFont();
	}

	public boolean getCopyState(){
		return this.copyState;
	}
	public void updateCopyState(boolean copyState){
		this.copyState=copyState;
	}

 	public void invalidate(){
		tv.invalidate();
	}

	public void setVisible(){
		tv.setVisibility(View.VISIBLE);
	}

	public void setUnVisible(){
		tv.setVisibility(View.INVISIBLE);
	}

	public TextSelectView getTv(){
		return tv;
	}
	/**
	 * These defaults equal level 1 of updateTextSize, except imgSize, which no level there sets to
	 * 56.
	 */
	private int keywordTextSize=30;
	public int explainTextSize=19;
	public int englishTextSize=25;
	private int imgSize=56;
	/**
	 * The view is emptied at once, and the parse renders later on the handler's thread. linecount
	 * must be set before initData, because the worker reads it, and Thread.start makes the earlier
	 * writes visible to that worker.
	 */
	public void setData(String data,int currentDic,int playingState,boolean canread,int linecount){
		tv.setText("");
		this.playingState=playingState;
		this.canread =canread;
		this.linecount=linecount;
		initData(data);
		this.currentDic=currentDic;
	}
	/**
	 * Same as setData, but it also stores testmode, which makes rendering stop after the first
	 * sound entry.
	 */
	public void setDataTestMode(String data,int currentDic,int playingState,boolean canread,int linecount,boolean testmode){
		tv.setText("");
		this.testmode = testmode;
		this.playingState=playingState;
		this.canread =canread;
		this.linecount=linecount;
		initData(data);
		this.currentDic=currentDic;
	}
	private void initData(String data) {
		startParseData(data);
	}

	private void startParseData(final String data){

		// The result goes to the handler in its message, numbered, so the handler reads this parse
		// and can tell whether a later one has started.
		final int parse = ++parses;
		// Each call starts a new thread. Earlier threads are not stopped: their results still
		// reach the handler, which drops them because their numbers no longer match.
		thread = new Thread(){
			@Override
			public void run() {
				super.run();
				AllData parsed = parseData(data);
				if(parsed!=null){
					handler.obtainMessage(0, parse, 0, parsed).sendToTarget();
				}
			}
		};
		thread.start();
	}

 	/**
 	 * Builds the entry list for one input string. Example: the keyword field for run, then the
 	 * form field for run v., gives a k entry "run\n" covering 0 to 4 and an f entry "run v.\n"
 	 * covering 4 to 11.
 	 */
 	private AllData parseData(String data){
		AllData allData = new AllData();
		ArrayList<DataWord> list = new ArrayList<DataWord>();

		// characters are collected until the buffer ends with a closing tag, which completes one entry
		StringBuffer stringBuffer=new StringBuffer();
		for (char c : data.toCharArray()){
			stringBuffer.append(c);
			String str = stringBuffer.toString();
			// Besides its entry, the keyword is kept in allData.keyword with five spaces after it.
			if(str.endsWith(TYPE_KEWORD_2)){
				allData.keyword=str.substring(str.indexOf(TYPE_KEWORD_1)+TYPE_KEWORD_1.length(),str.indexOf(TYPE_KEWORD_2))+SPACE;
				DataWord dataWord = new DataWord();
				dataWord.type=K;
				dataWord.dataSub=str.substring(str.indexOf(TYPE_KEWORD_1)+TYPE_KEWORD_1.length(),str.indexOf(TYPE_KEWORD_2))+enter;
				// start and end are offsets into allData.allData, the concatenation of all entry
				// texts as parsed. The sound handler later rewrites slashes, so rendered text can
				// be longer than these offsets.
				dataWord.start=allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(TYPE_WORDTYPE_2)){
				DataWord dataWord = new DataWord();
				dataWord.type=t;
				// A fixed label is put in front of the word type, and the entry ends with a
				// newline.
				dataWord.dataSub="词性:"+str.substring(str.indexOf(TYPE_WORDTYPE_1)+TYPE_WORDTYPE_1.length(),str.indexOf(TYPE_WORDTYPE_2))+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(TYPE_SOUND_2)){
				DataWord dataWord = new DataWord();
				dataWord.type=SO;
				// contains looks at the whole buffer since the last reset, tags included. A UK
				// sound gets no newline, so the US sound that follows sits on the same line, after
				// two spaces.
				if (str.contains(UK)) {
					dataWord.dataSub=str.substring(str.indexOf(TYPE_SOUND_1)+TYPE_SOUND_1.length(),str.indexOf(TYPE_SOUND_2))+SPACE;
				}else if(str.contains(US)){
					dataWord.dataSub="  "+str.substring(str.indexOf(TYPE_SOUND_1)+TYPE_SOUND_1.length(),str.indexOf(TYPE_SOUND_2))+SPACE+enter;
				}else{
					dataWord.dataSub=str.substring(str.indexOf(TYPE_SOUND_1)+TYPE_SOUND_1.length(),str.indexOf(TYPE_SOUND_2))+SPACE+enter;
				}
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(interpret_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=si;
				dataWord.dataSub=str.substring(str.indexOf(interpret)+interpret.length(),str.indexOf(interpret_end))+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(sen_example_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=s;
				// Example: a field whose text is Hi followed by a newline becomes "Hi", then gains
				// five spaces and a newline: "Hi     \n".
				dataWord.dataSub=str.substring(str.indexOf(sen_example)+sen_example.length(),str.indexOf(sen_example_end));
				if(dataWord.dataSub.endsWith(enter)){
					dataWord.dataSub=dataWord.dataSub.substring(0,dataWord.dataSub.lastIndexOf(enter));
				}
				dataWord.dataSub=dataWord.dataSub+SPACE+enter;

				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(form_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=f;
				dataWord.dataSub=str.substring(str.indexOf(form)+form.length(),str.indexOf(form_end))+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(block_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=b;
				dataWord.dataSub=str.substring(str.indexOf(block)+block.length(),str.indexOf(block_end))+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(trans_end)){
				// Only the CNS form is kept, with the marker removed, the text trimmed and a blank
				// line added after it. The CN: form clears the buffer and adds nothing.
				if(str.contains(CNS)){
					DataWord dataWord = new DataWord();
					dataWord.type=tran;
					str= str.substring(str.indexOf(trans)+trans.length(),str.indexOf(trans_end)).replaceAll(CNS,"");
					dataWord.dataSub=str.trim()+enter+enter;
					dataWord.start= allData.allData.toString().length();
					allData.allData.append(dataWord.dataSub);
					dataWord.end= allData.allData.toString().length();
					list.add(dataWord);
					stringBuffer = new StringBuffer();
				}else if(str.contains("CN:")){
					// If a trans field has neither marker, the buffer is not cleared. Its text
					// then stays in front of the next entry, whose text is still cut from that
					// entry's own opening tag.
					stringBuffer = new StringBuffer();
				}
			}else if(str.endsWith(em_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=sem;
				dataWord.dataSub=str.substring(str.indexOf(em)+em.length(),str.indexOf(em_end)).trim()+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(h4_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=sh4;
				dataWord.dataSub=str.substring(str.indexOf(h4)+h4.length(),str.indexOf(h4_end)).trim()+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}else if(str.endsWith(para_end)){
				DataWord dataWord = new DataWord();
				dataWord.type=pa;
				dataWord.dataSub=str.substring(str.indexOf(para)+para.length(),str.indexOf(para_end)).trim()+enter;
				dataWord.start= allData.allData.toString().length();
				allData.allData.append(dataWord.dataSub);
				dataWord.end= allData.allData.toString().length();
				list.add(dataWord);
				stringBuffer = new StringBuffer();
			}

			// The check runs after every character, so input after the entry that reaches
			// linecount is never read.
			if(list.size()>=linecount)break;
		}

		// Entries are handed over as a new list.
		allData.list=new ArrayList<DataWord>();
		allData.list.addAll(list);
		return allData;
	}

	/**
	 * Six typefaces are loaded from the app assets; the other Typeface fields stay null. Every
	 * constructor calls this, because the handlers use fontT, fontk, fontS, fontCald and fontso.
	 */
	private void initFont(){
		fontk = Typeface.createFromAsset(ctx.getAssets(),"font/times-new-roman.ttf");
		fontT = Typeface.createFromAsset(ctx.getAssets(),"font/timesi.ttf");
		fontS = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontD = Typeface.createFromAsset(ctx.getAssets(), "font/times-new-roman.ttf");
		fontso = Typeface.createFromAsset(ctx.getAssets(),"font/phonetic.ttf");
		fontCald = Typeface.createFromAsset(ctx.getAssets(),"font/timesphoneticipa.otf");
	}
	/**
	 * Word spoken by the speaker icons of sound entries. The latest keyword or form entry rendered
	 * sets it, so one of those must come before a sound entry.
	 */
	String soundWord;
	/**
	 * Keyword entry, drawn bold and coloured with fontT. The keyword, with its newline, becomes
	 * soundWord; the newline is trimmed when the word is spoken.
	 */
	private void handleKitem(DataWord dataWord){
		soundWord=dataWord.dataSub;
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(0xff375d9b), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif, fontT), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		tv.append(spannableString);
	}

	/**
	 * Word type entry: orange text in fontk at the entry size.
	 */
	private void handleTitem(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(new ForegroundColorSpan(0xffff9333), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sfontT, fontk), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}

	/**
	 * Four cases, chosen by the text: UK, US, slashes only, or brackets only. Each case colours
	 * the text, puts an icon two characters after the first or last closing bracket, and makes
	 * that icon speak soundWord. Text that matches none of them appends nothing.
	 */
	private void handleSOitem(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
		if(dataWord.dataSub.contains(UK)){
			if(dataWord.dataSub.contains("/")){
				// Slashes become brackets with inner spaces. Example: "UK /ab/     " becomes "UK [
				// ab ]     ".
				dataWord.dataSub=dataWord.dataSub.replaceFirst("/","[ ").replaceAll("/"," ]");
				spannableString= new SpannableString(dataWord.dataSub);
			}
			int first=dataWord.dataSub.indexOf("[");
			int last=dataWord.dataSub.indexOf("]");
			spannableString.setSpan(new ForegroundColorSpan(0xff2722f8), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The phonetic typeface covers the text from the opening bracket up to, but not
			// including, the closing bracket.
			spannableString.setSpan(new CustomTypefaceSpan("fontT",fontCald), first, last,Spanned. SPAN_INCLUSIVE_EXCLUSIVE);
			Drawable d = ContextCompat.getDrawable(ctx, R.drawable.horn);
			d.setBounds(0,0, imgSize, imgSize);
			ImageSpan span = new ImageSpan(d);
			// For "UK [ ab ]     " the closing bracket is at 8, so the icon replaces the spaces at
			// 10 and 11, and the text keeps its length of 14.
			int start=last+2;
			int end=last+4;
			spannableString.setSpan(span, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The word is read now, when the entry is rendered. A later change to soundWord does
			// not alter what this icon speaks.
			final String curWord = soundWord.trim();
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View view) {
					SpeakUtil.onSpeakWordByLanguage(ctx, curWord,"uk");
				}
			},start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tv.append(spannableString);
		}else if(dataWord.dataSub.contains(US)){
			if(dataWord.dataSub.contains("/")){
				dataWord.dataSub=dataWord.dataSub.replaceFirst("/","[ ").replaceAll("/"," ]");
				spannableString= new SpannableString(dataWord.dataSub);
			}
			int first=dataWord.dataSub.indexOf("[");
			int last=dataWord.dataSub.indexOf("]");
			spannableString.setSpan(new ForegroundColorSpan(0xffff0a0c), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The US case uses the fontso typeface, a red colour and the horn_on icon, and speaks
			// with the us language code.
			spannableString.setSpan(new CustomTypefaceSpan("fontT",fontso), first, last,Spanned. SPAN_INCLUSIVE_EXCLUSIVE);
			Drawable d = ContextCompat.getDrawable(ctx, R.drawable.horn_on);
			d.setBounds(0,0,imgSize, imgSize);
			ImageSpan span = new ImageSpan(d);
			int start=last+2;
			int end=last+4;
			spannableString.setSpan(span, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			final String curWord = soundWord.trim();
			spannableString.setSpan(new ClickableSpan() {

				@Override
				public void onClick(@NonNull View view) {
					SpeakUtil.onSpeakWordByLanguage(ctx, curWord,"us");
				}
			},start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			tv.append(spannableString);
		}else if(dataWord.dataSub.contains("/")){
			dataWord.dataSub=dataWord.dataSub.replaceFirst("/","[ ").replaceAll("/"," ]");
			SpannableString spannableStringD = new SpannableString(dataWord.dataSub);
			int first1=dataWord.dataSub.indexOf("[");
			int last1=dataWord.dataSub.lastIndexOf("]");
			ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(0xff2722f8);
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("fontT", fontCald);
			spannableStringD.setSpan(mForegroundColorSpan, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStringD.setSpan(typefaceSpan, first1, last1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			Drawable d1 = ContextCompat.getDrawable(ctx, R.drawable.horn);
			d1.setBounds(0, 0,imgSize, imgSize);
			ImageSpan span1 = new ImageSpan(d1);
			int start=last1+2;
			int end=last1+4;
			spannableStringD.setSpan(span1, start,end,Spanned. SPAN_INCLUSIVE_EXCLUSIVE);
			final String curWord = soundWord.trim();
			spannableStringD.setSpan(new ClickableSpan() {

				@Override
				public void onClick(@NonNull View view) {
					SpeakUtil.onSpeakWordByLanguage(ctx, curWord,"uk");
				}
			},start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			tv.append(spannableStringD);

		}else if(dataWord.dataSub.contains("[")){
			int first1=dataWord.dataSub.indexOf("[");
			int last1=dataWord.dataSub.lastIndexOf("]");
			ForegroundColorSpan mForegroundColorSpan = new ForegroundColorSpan(0xff2722f8);
			spannableString.setSpan(mForegroundColorSpan, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Drawable d = ContextCompat.getDrawable(ctx, R.drawable.horn);
			d.setBounds(0,0, imgSize, imgSize);
			ImageSpan span = new ImageSpan(d);
			int start=last1+2;
			int end=last1+4;
			spannableString.setSpan(span, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			final String curWord = soundWord.trim();
			spannableString.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View view) {
					GoogleTTSUtil.speak(curWord);
				}
			},start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.append(spannableString);
		}
	}

	/**
	 * Example entry: "Hi     \n" has length 8. The serif typeface covers 0 to 5, and the icon
	 * covers the spaces at 5 and 6, before the newline at 7. Tapping it speaks the sentence
	 * itself, trimmed.
	 */
	private void handleSitem(DataWord dataWord){
		int length = dataWord.dataSub.length();
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(new CustomTypefaceSpan(sfontT,fontS),0,length-3,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		Drawable d = ContextCompat.getDrawable(ctx, R.drawable.horn);
		d.setBounds(0,0, imgSize, imgSize);
		ImageSpan span = new ImageSpan(d);
		int start=length-3;
		int end=length-1;
		spannableString.setSpan(span, start,end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		final String curWord = dataWord.dataSub.trim();
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View view) {
			GoogleTTSUtil.speak(curWord);
			}
		},start,end,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tv.append(spannableString);
	}

	/**
	 * Interpretation entries use the dark colour, the entry size and fontk. The para, h4, em,
	 * trans and block handlers below use the same styling and differ only in span flags.
	 */
	private void handleSIitem(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	private void handlePA(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	private void handleSH4(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}

	private void handleSEM(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}

	private void handleTRAN(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}

	private void handleB(DataWord dataWord){
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
        spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	/**
	 * Form entry, drawn bold. Its first word becomes soundWord; example: "run v.\n" gives run.
	 * With no space, the whole text is used, and its newline is trimmed when spoken.
	 */
	private void handleF(DataWord dataWord){
		if(dataWord.dataSub.contains(" ")){
			soundWord=dataWord.dataSub.substring(0,dataWord.dataSub.indexOf(" "));
		}else{
			soundWord=dataWord.dataSub;
		}
		SpannableString spannableString = new SpannableString(dataWord.dataSub);
		spannableString.setSpan(ForegroundColorSpan0xff232323, 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, dataWord.dataSub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(absoluteSizeSpanExplainTextSize, 0, dataWord.dataSub.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new CustomTypefaceSpan(sans_serif,fontk),0,dataWord.dataSub.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.append(spannableString);
	}
	
	
	private void setSpannableString(AllData data,TextView tv){
		// Spans are rebuilt from the current sizes on every render, so updateTextSize takes effect
		// when it renders again. Each part gets its own size and colour span: the builder moves a
		// span object that it already holds.
		mCustomTypefaceSpanfontD = new CustomTypefaceSpan(sans_serif, fontT);

		// The handlers append to the view, which setData or updateTextSize emptied beforehand, so
		// entries appear in list order.
		for(int i=0;i<data.list.size();i++){
			absoluteSizeSpanExplainTextSize = new AbsoluteSizeSpan(englishTextSize,true);
			ForegroundColorSpan0xff232323 = new ForegroundColorSpan(0xff232323);
			final DataWord dataWord = data.list.get(i);
			String type = dataWord.type;
			if(type.equals(K)){
				handleKitem(dataWord);
            }else if(type.equals(t)){
				handleTitem(dataWord);
			}else if(type.equals(SO)){
				handleSOitem(dataWord);
				// In test mode, rendering stops after the first sound entry, and any later entries
				// are not shown.
				if(testmode)break;
			}else if(type.equals(s)){
				handleSitem(dataWord);
			}else if(type.equals(si)){
            	handleSIitem(dataWord);
            }else if(type.equals(pa)){
            	handlePA(dataWord);
            }else if(type.equals(sh4)){
            	handleSH4(dataWord);
            }else if(type.equals(sem)){
            	handleSEM(dataWord);
            }else if(type.equals(tran)){
            	handleTRAN(dataWord);
            }else if(type.equals(b)){
            	handleB(dataWord);
            }else if(type.equals(f)){
            	handleF(dataWord);
            }
        }

		// Without LinkMovementMethod, the ClickableSpans on the speaker icons would not receive
		// taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public int getTextSize(){
		return this.size;
	}

	/**
	 * Levels 0, 1 and 2 choose the sizes, and any other value uses the level 1 values. The
	 * rendering here reads englishTextSize and imgSize. Example: level 2 gives 30 dip text and 44
	 * pixel icons.
	 */
	public void updateTextSize(int size){
		this.size = size;
		switch (this.size) {
			case 0:
				keywordTextSize = 25;
				explainTextSize =16;
				englishTextSize=20;
				imgSize = 36;
				break;
			case 1:
				keywordTextSize = 30;
				explainTextSize =19;
				englishTextSize=25;
				imgSize = 40;
				break;
			case 2:
				keywordTextSize = 30;
				explainTextSize =22;
				englishTextSize=30;
				imgSize = 44;
				break;
			default:
				keywordTextSize = 30;
				explainTextSize =19;
				englishTextSize=25;
				imgSize = 40;
				break;
		}
		// The view is emptied before the stored parse is appended again; otherwise the new
		// rendering would follow the old one. Before the first render, allData is null and nothing
		// is drawn.
		tv.setText("");
		if (allData != null)
			setSpannableString(allData,tv);
	}

 }
