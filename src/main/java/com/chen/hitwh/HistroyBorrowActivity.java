/*
 * Backs a borrowing-history screen for the library account: it checks the stored library login,
 * reads username and password, binds items to a SimpleAdapter and starts a HistoryBorrowTask.
 * parseHistory fills a list from the JSON in the response field with maps keyed author, bookname,
 * r_date, b_date and place, the same keys as the adapter's from array.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistroyBorrowActivity extends Activity {
	
	TextView loadText ;
	RelativeLayout infoLayout ;
	SimpleAdapter adapter ;
	ProgressBar progressBar ;
	List items = new ArrayList() ;
	private ListView listView ;
	private HistoryBorrowTask loadTask ;
	String username ;
	String password ;
	String response ;
	/**
	 * Returns 1 after adding one map per data entry, 2 for state 0, and 0 for other states or a
	 * JSONException; maps added before an exception stay in result. Example: a reply with state 0
	 * adds nothing and returns 2.
	 */
	final int parseHistory(List result)
	{
		try
		{
			if(response != null && response.startsWith("\ufeff")) //去掉Json数据前的BOM
			{
				response = response.substring(1);
			}
			if(response == "false") return 0 ;			//查询无果
			JSONObject subjectObject = new JSONObject(response);	//得到数据头
			int state = subjectObject.getInt("state");		//查询是否成功
			if(state == 1)
			{
				JSONArray array = subjectObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) 	//解析历史借阅数据
				{	
					HashMap map = new HashMap() ;
					JSONObject itemObject = (JSONObject) array.opt(i);
					String bookname = itemObject.getString("name") ;
					String author = itemObject.getString("writer");
					String r_date = itemObject.getString("r_date") ;
					String b_date = itemObject.getString("b_date") ;
					String place = itemObject.getString("place") ;
					map.put("bookname", bookname);
					map.put("author", author) ;
					map.put("r_date",r_date);
					map.put("b_date",b_date) ;
					map.put("place", place);
					result.add(map) ;
				}
				return 1 ;
			}
			else if(state == 0)
			{
				return 2 ;
			}
		}catch(JSONException e)
		{
			System.out.println("mjsonerror");
		}
		return 0 ;
	}
	
	
	public void hob_back(View v)		//返回事件
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		//去掉标题
		setContentView(R.layout.activity_hob);
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE) ;
		// Without a library login, the Login screen opens for the library ("system" 0).
		if(prefs.getInt("userstate_tsg", 0) == 0)
		{
			Intent intent = new Intent(this,Login.class) ;
			intent.putExtra("system", 0) ;
			startActivity(intent);
			finish() ;
			// Returning here skips the view lookups and the task, which would otherwise run on an
			// activity that is already finishing.
			return ;
		}
		// Defaults to empty strings when the keys are absent.
		username = prefs.getString("username_tsg", "") ;
		password = prefs.getString("password_tsg", "");
		
		infoLayout = (RelativeLayout) findViewById(R.id.hob_showinfo_ry) ;
		loadText = (TextView) findViewById(R.id.hob_load) ;
		progressBar = (ProgressBar) findViewById(R.id.hob_progressbar) ;
		listView = (ListView) findViewById(R.id.hob_listview) ;
		adapter = new SimpleAdapter(this, items , R.layout.hob_item , 
				new String[]{"author" ,"bookname","r_date","b_date","place"},
				new int[]{R.id.hob_author,R.id.hob_bookname,R.id.hob_r_date,R.id.hob_b_date,R.id.hob_place}) ;
		listView.setAdapter(adapter);
		// Started last, after the adapter is attached to the list view.
		loadTask =  new HistoryBorrowTask(this) ;
		loadTask.execute() ;
	}
}
