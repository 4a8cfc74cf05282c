/*
 * Shows the word list of one course lesson. onCreate reads the class id, lesson number and course
 * name from the launching Intent, then calls loadData. loadData's worker thread requests the
 * lesson URL through DataClient with a CourseWordListParser, stores the result in
 * listCourseWordList and posts message 1 or -1 to handler. On 1 the handler runs showData, which
 * attaches MyAdapter. Each row's word line is built by setSpanString with a tappable horn that
 * plays the word through the shared MediaPlayerManager, and the study button hands the loaded list
 * to CardStudyActivity.
 */
package com.sun.recitewords.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.langwen.R;
import com.sun.recitewords.CourseWord;
import com.sun.recitewords.CourseWordListParser;
import com.sun.recitewords.MediaPlayerManager;
import com.sun.util.DataClient;
import com.waiyutong.activity.BaseActivity;

import java.io.IOException;
import java.util.List;

public class WordsListActivity extends BaseActivity {
    public static final String KeyClassID = "classId";
    public static final String KeyCourse = "course";
    public static final String KeyCourseName = "courseName";
    /**
     * Keeps loadData from starting a second request. It is set before the worker starts and
     * cleared only on the IOException path, so after a successful or empty load any further
     * loadData call returns early.
     */
    boolean isLoading = false;
    String url;
    String classId;
    int course;
    String courseName;
    Thread thread;
    MediaPlayerManager mMediaPlayerManager;
    /**
     * Created along with the activity on the main thread, so handleMessage runs there and showData
     * may touch views. Code -1 covers a null, empty or failed result; code 1 means a non-empty
     * list is already stored in listCourseWordList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    Toast.makeText(WordsListActivity.this.getApplicationContext(), "获取课程数据失败。。", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    showData();
                    break;
            }
        }
    };


    /**
     * The extra keys must match the ones onCreate reads. course is stored under KeyCourse.
     */
    public static void launch(Context context, String courseName, String classId, int course) {
        Intent intent = new Intent();
        intent.putExtra(KeyClassID, classId);
        intent.putExtra(KeyCourse, course);
        intent.putExtra(KeyCourseName, courseName);
        intent.setClass(context, WordsListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_wordllist);
        mMediaPlayerManager = new MediaPlayerManager(this);
        classId = getIntent().getStringExtra(KeyClassID);
        // Defaults to lesson 1 if the extra is missing. The title joins courseName with this
        // number, so course 3 shows 3 in the lesson label.
        course = getIntent().getIntExtra(KeyCourse, 1);
        courseName = getIntent().getStringExtra(KeyCourseName);
        setTitle(courseName + " 第" + course + "课");
        loadData();
        findViewById(R.id.study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the worker has stored a non-empty list, or after a failed load, do
                // nothing.
                if (listCourseWordList != null && listCourseWordList.size() > 0) {
                    CardStudyActivity.launch(WordsListActivity.this, courseName, classId, course, listCourseWordList);
                    WordsListActivity.this.finish();
                }
            }
        });
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(WordsListActivity.this, "功能开发中", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * Assigned by the worker thread in loadData and read on the UI thread by the study button and
     * MyAdapter; it is null until the first request returns.
     */
    List<CourseWord> listCourseWordList;

    private void loadData() {
        url = "http://word.iciba.com/?action=words&class=" + this.classId + "&course=" + this.course;
        if (isLoading) return;
        isLoading = true;
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    CourseWordListParser parser = new CourseWordListParser();
                    // This name is passed to DataClient together with the URL and is built from
                    // the same two values, so classId 12 and course 3 give a name ending in
                    // -12-3.html.
                    String fileName = "单词速记-" + classId + "-" + course + ".html";
                    listCourseWordList = DataClient.requestPageData(WordsListActivity.this, url, parser, fileName);
                    if (listCourseWordList != null && listCourseWordList.size() > 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Clearing the flag here lets a later loadData call start a new request after
                    // an I/O failure.
                    isLoading = false;
                    handler.sendEmptyMessage(-1);
                }
            }
        };
        thread.start();
    }

    private void showData() {
        // A new adapter is set on every successful load. Its item click listener is empty, so only
        // the horn span in each row reacts to taps.
        MyAdapter adapter = new MyAdapter();
        ListView class_list = (ListView) findViewById(R.id.course_list);
        class_list.setAdapter(adapter);
        class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Rebuilds tv's text from scratch on each call, which recycled rows need. It writes the word
     * in 22dp flower_blue, then the symbol padded with two spaces on each side in c_title, then
     * four spaces whose middle two carry the horn image and its click handler.
     */
    public void setSpanString(TextView tv, final CourseWord data) {
        tv.setText("");
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        String s1 = data.word;
        String symbolString = "  " + data.symbol + "  ";
        int length = s1.length();
        SpannableString sp = new SpannableString(s1);
        sp.setSpan(new AbsoluteSizeSpan(22, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.flower_blue)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sp);
        SpannableString sp1 = new SpannableString(symbolString);
        sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.c_title)), 0, symbolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(sp1);
        SpannableString horn = new SpannableString("    ");
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.horn);
        // ImageSpan draws the drawable inside these bounds, a 56 by 56 pixel box.
        drawable.setBounds(0, 0, 56, 56);
        ImageSpan img = new ImageSpan(drawable);
        // Indices 1 to 3 cover the middle two of the four spaces, so the image has one plain space
        // on each side. The click span below uses the same range.
        horn.setSpan(img, 1, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.e("onClick", "mp3Url:" + data.mp3Url);
                // data is the CourseWord captured for this row, so each horn plays its own mp3Url.
                mMediaPlayerManager.spearOnLineWords(data.mp3Url, data.word);
            }
        };
        horn.setSpan(cs, 1, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.append(horn);
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports 0 while the list is null, so an adapter attached before data arrives shows
            // an empty list.
            return listCourseWordList == null ? 0 : listCourseWordList.size();
        }

        @Override
        public Object getItem(int position) {
            return listCourseWordList == null ? null : listCourseWordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row only when no recycled view is offered, and caches its two TextViews
            // in a Holder tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(WordsListActivity.this, R.layout.item_course_word, null);
                holder = new Holder();
                holder.word = (TextView) convertView.findViewById(R.id.word);
                holder.translation = (TextView) convertView.findViewById(R.id.translation);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            setSpanString(holder.word, listCourseWordList.get(position));
            holder.translation.setText(listCourseWordList.get(position).translation);
            return convertView;
        }

        class Holder {
            TextView word, translation;

        }
    }
}
