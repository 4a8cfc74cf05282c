/*
 * Shows a list of word dictionaries fetched as JSON over HTTP and opens a dictionary's course list
 * when a row is tapped. The constructor inflates the layout and starts the request. A successful
 * response is parsed into ReciteDbData entries, and then showData attaches the adapter and the
 * click handler. Until that happens the list has no adapter. Callers embed the view from getLayout
 * and call onResume so each row's "studying" marker is redrawn.
 */
package com.sun.recitewords;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.langwen.R;
import com.sun.recitewords.activity.CourseListActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordsDataBaseListLayoutManager {
	String jsonUrl ="http://words.example/dictonary.json";
	Context ctx;
	View mainLayout;
	ListView db_list;
	/**
	 * Stays null until a response parses; the adapter's null checks make the list count 0
	 * meanwhile.
	 */
	List<ReciteDbData> data = null;
	ListAdapter mListAdapter;
	public WordsDataBaseListLayoutManager(Context ctx) {
		this.ctx = ctx;
		initLayout();
	}
	private void initLayout() {
		mainLayout = View.inflate(ctx, R.layout.layout_recite_word_db, null);
		db_list = (ListView) mainLayout.findViewById(R.id.db_list);
		((TextView)mainLayout.findViewById(R.id.title)).setText("单词速记");
		// loadData returns at once and the parse runs later in a callback, so getLayout first
		// hands out the view with an empty list.
		loadData();
	}
	public void onResume() {
		// The adapter only exists after a successful load, so an earlier resume does nothing;
		// after that, redrawing re-runs CourseUtil.isCourseStarted for each row.
		if(mListAdapter!=null)
	       mListAdapter.notifyDataSetChanged();
	}
	public View getLayout() {
		return mainLayout;
	}

	private void loadData() {
		 FinalHttp fh = new FinalHttp();
	        fh.get(jsonUrl, new AjaxCallBack<String>() {
	            @Override
	            public void onSuccess(String t) {
	                super.onSuccess(t);
	                try {
						// The response must be an object with a "dic_list" array. Any parse
						// failure lands in the toast below, as a failed request does, and then no
						// adapter is set.
						JSONArray array = new JSONObject(t).getJSONArray("dic_list");
						// Each successful response replaces the whole list rather than appending
						// to it.
						data = new ArrayList<>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							ReciteDbData dbdata = new ReciteDbData();
							// The opt getters fall back to "" or 0 for missing keys, so an entry
							// without "count" shows a count of 0 instead of failing the parse.
							dbdata.classid = jo.optString("classid");
							dbdata.dic_name = jo.optString("dic_name");
							dbdata.sub_title = jo.optString("sub_title");
							dbdata.count = jo.optInt("count");
							data.add(dbdata);
						}
						// showData builds a fresh adapter on each success, once every entry has
						// been parsed.
						showData();
					} catch (Exception e) {
						Toast.makeText(ctx, "获取词库失败，请检查网络！", Toast.LENGTH_LONG).show();
					}

	            }

	            @Override
	            public void onFailure(Throwable t, int errorNo, String strMsg) {
	                super.onFailure(t, errorNo, strMsg);
	                Toast.makeText(ctx, "获取词库失败，请检查网络！", Toast.LENGTH_LONG).show();
	            }
	        });
	}
	 private void showData(){
      mListAdapter = new ListAdapter();
	  db_list.setAdapter(mListAdapter);
	  db_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   // The title joins name and subtitle with a space, so an entry with an empty
			   // subtitle gets a trailing space, for example "A ".
			   CourseListActivity.launch(ctx,data.get(position).classid,data.get(position).dic_name+" "+data.get(position).sub_title);
		   }
	   });
	 }

	 class ListAdapter extends BaseAdapter {
		 @Override
		 public int getCount() {
			 return data == null ? 0 : data.size();
		 }

		 @Override
		 public Object getItem(int position) {
			 return data == null ? null : data.get(position);
		 }

		 @Override
		 public long getItemId(int position) {
			 return position;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 ReciteHolder holder = null;
			 // A row gets its holder only when it is first inflated; a recycled row reads the
			 // holder back from its tag and skips the view lookups.
			 if(convertView == null) {
				 convertView=View.inflate(ctx, R.layout.item_recite_words_db, null);
				 holder= new ReciteHolder();
				 holder.dic_name = (TextView) convertView.findViewById(R.id.dic_name);
				 holder.sub_title = (TextView) convertView.findViewById(R.id.sub_title);
				 holder.count = (TextView) convertView.findViewById(R.id.count);
				 holder.studying_item = (TextView) convertView.findViewById(R.id.studying_item);
				 convertView.setTag(holder);
			 } else {
				 holder = (ReciteHolder) convertView.getTag();
			 }

			 // Rows are recycled, so each branch must set visibility explicitly; otherwise a row
			 // hidden for an item without a subtitle would stay hidden when reused.
			 if(data.get(position).sub_title == null || data.get(position).sub_title.equals("")) {
				 holder.sub_title.setVisibility(View.GONE);
			 }else {
				 holder.sub_title.setVisibility(View.VISIBLE);
				 holder.sub_title.setText(data.get(position).sub_title);
			 }
			 if(CourseUtil.isCourseStarted(ctx, data.get(position).classid)) {
				 holder.studying_item.setVisibility(View.VISIBLE);
			 }else {
				 holder.studying_item.setVisibility(View.GONE);
			 }
			 holder.dic_name.setText(data.get(position).dic_name);
			 holder.count.setText("词汇量:"+data.get(position).count);
			 return convertView;
		 }

		 class ReciteHolder {
			 TextView dic_name;
			 TextView sub_title;
			 TextView count;
			 TextView studying_item;
		 }
	 }

	class ReciteDbData {
		 public String dic_name;
		 /**
		  * The parser overwrites this default with optString.
		  */
		 public String sub_title = "";
		 public int count;
		 public String classid;
	 }


}
