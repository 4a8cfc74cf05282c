/*
 * Shows a grid of courses for one word class and opens a course's word list when a cell is tapped.
 * onCreate starts a background thread that obtains and parses the class's course page through
 * DataClient. The thread reports back through the handler: message 1 for a non-empty result, -1
 * for an empty one or an IOException. The handler then builds the grid adapter or shows a toast.
 * onResume redraws the grid so the completed labels, read from CourseUtil, stay current.
 */
package com.sun.recitewords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.langwen.R;
import com.sun.recitewords.CourseData;
import com.sun.recitewords.CourseUtil;
import com.sun.recitewords.CoursesListParser;
import com.sun.util.DataClient;
import com.waiyutong.activity.BaseActivity;

import java.io.IOException;
import java.util.List;

public class CourseListActivity extends BaseActivity {
	public static final String ClassId="classId";
	public static final String CourseName="courseName";
	String classId;
	String courseName;
	GridViewAdapter mGridViewAdapter;
	public static void launch(Context context, String classId, String courseName) {
		Intent intent = new Intent();
		intent.setClass(context,CourseListActivity.class);
		intent.putExtra(ClassId,classId);
		intent.putExtra(CourseName,courseName);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courses);
		classId = getIntent().getStringExtra(ClassId);
		courseName = getIntent().getStringExtra(CourseName);
		setTitle(courseName);
		loadClassCourse();
	}


	public void back(View v){
		finish();
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case -1 : Toast.makeText(CourseListActivity.this,"获取课程数据失败。。",Toast.LENGTH_LONG).show();
					break;
				case 1:
					showData();
					break;
			}
		}
	};

	List<CourseData> listCourseData;

	Thread thread;
	boolean isLoading = false;
	private void loadClassCourse() {
		String url = "http://word.iciba.com/?action=courses&classid="+classId;
		// Blocks a second fetch while isLoading is set.
		if (isLoading) {
			return;
		}
		isLoading = true;
		thread = new Thread() {
			@Override
			public void run() {
				try {
					CoursesListParser parser = new CoursesListParser();
					// The file name is built from the class id, so each class passes DataClient
					// its own name.
					String fileName = "单词速记-"+classId +".html";
					listCourseData = DataClient.requestPageData(CourseListActivity.this,url,parser,fileName);
					// A null result and an empty one are both reported as failure.
					if(listCourseData!=null && listCourseData.size()>0) {
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(-1);
					}
				} catch (IOException e) {
					 e.printStackTrace();
					isLoading = false;
					handler.sendEmptyMessage(-1);
				}
			}
		};
		thread.start();
	}

	private void showData(){
		mGridViewAdapter = new GridViewAdapter();
		GridView gv = (GridView) findViewById(R.id.course_grid);
		gv.setAdapter(mGridViewAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the course's own index, not the grid position, to the word list screen.
				int courseIndex = listCourseData.get(position).index;
				WordsListActivity.launch(CourseListActivity.this, courseName, classId, courseIndex);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mGridViewAdapter!=null)
		mGridViewAdapter.notifyDataSetChanged();
	}

	class  GridViewAdapter    extends BaseAdapter {

		@Override
		public int getCount() {
			return listCourseData == null? 0 : listCourseData.size();
		}

		@Override
		public Object getItem(int position) {
			return listCourseData == null?null:listCourseData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the course index, matching what the click handler passes on.
			return listCourseData.get(position).index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(CourseListActivity.this,R.layout.item_course,null);
			((TextView)view.findViewById(R.id.course_index)).setText(listCourseData.get(position).indexString);
			((TextView)view.findViewById(R.id.words_count)).setText(listCourseData.get(position).countString);
			// The label is recomputed on every redraw, so a course completed elsewhere shows as
			// done after onResume.
			if(CourseUtil.isClassCourseStudied(CourseListActivity.this,classId,listCourseData.get(position).index)){
				((TextView)view.findViewById(R.id.is_complete)).setText("已完成");
				((TextView)view.findViewById(R.id.is_complete)).setTextColor(ContextCompat.getColor(CourseListActivity.this, R.color.tt_skip_red));
			}else{
				((TextView)view.findViewById(R.id.is_complete)).setText("未完成");
				((TextView)view.findViewById(R.id.is_complete)).setTextColor(ContextCompat.getColor(CourseListActivity.this, R.color.c_title));
			}
			return view;
		}
	}

}
