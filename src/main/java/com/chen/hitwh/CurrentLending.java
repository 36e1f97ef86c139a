/*
 * Backs a current-borrowing screen for the library account. onCreate checks the saved library
 * login, sends the user to Login with system 0 when none is recorded, reads the stored username
 * and password, binds items to a SimpleAdapter and starts a CurrentLendingTask. parseLendings
 * fills a list from the JSON in the response field with maps keyed author, bookname, r_date and
 * b_date, which match the adapter's from array.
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

public class CurrentLending extends Activity {		//实现当前借阅

	TextView loadText ;
	RelativeLayout infoLayout ;
	SimpleAdapter adapter ;
	ProgressBar progressBar ;
	List items = new ArrayList() ;
	private ListView listView ;
	private CurrentLendingTask loadTask ;
	/**
	 * username and password are filled in onCreate from the userinfo preferences, defaulting to
	 * empty strings when absent.
	 */
	String response ,username,password;
	
	/**
	 * Returns 1 after adding one map per data entry, 2 for state 0, and 0 for other states or a
	 * JSONException, leaving any maps added before the exception in result. Example: state 1 with
	 * an empty data array adds nothing and still returns 1.
	 */
	final int parseLendings(List result)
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
				for (int i = 0; i < array.length(); i++) 			//解析借阅数据
				{
					HashMap map = new HashMap() ;
					JSONObject itemObject = (JSONObject) array.opt(i);
					String bookname = itemObject.getString("name") ;
					String author = itemObject.getString("writer");
					String r_date = itemObject.getString("r_date") ;
					String b_date = itemObject.getString("b_date") ;
					map.put("bookname", bookname);
					map.put("author", author) ;
					map.put("r_date",r_date);
					map.put("b_date",b_date) ;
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
	
	public void lending_histroy(View v)			//查询历史借阅
	{
		// Opens the borrowing history screen without passing any extras.
		Intent intent = new Intent(this,HistroyBorrowActivity.class) ;
		startActivity(intent);
	}
	
	public void currentl_back(View v)			//返回
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		//获取图书借阅用户和密码，若无账号则转跳登录
		setContentView(R.layout.activity_currentl) ;
		SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE) ;	
		// A userstate_tsg of 0, which is also the default when the key is absent, means no library
		// login is stored.
		if(prefs.getInt("userstate_tsg", 0) == 0)
		{
			Intent intent = new Intent(this,Login.class) ;
			intent.putExtra("system", 0) ;
			startActivity(intent);
			finish() ;
		}
		username = prefs.getString("username_tsg", "") ;
		password = prefs.getString("password_tsg", "");
		
		infoLayout = (RelativeLayout) findViewById(R.id.cu_showinfo_ry) ;
		loadText = (TextView) findViewById(R.id.cl_load) ;
		progressBar = (ProgressBar) findViewById(R.id.cl_progressbar) ;
		listView = (ListView) findViewById(R.id.currentl_listview) ;
		adapter = new SimpleAdapter(this, items , R.layout.currentlending_item , 
				new String[]{"author" ,"bookname","r_date","b_date"},
				new int[]{R.id.cl_author,R.id.cl_bookname,R.id.cl_r_date,R.id.cl_b_date}) ;
		listView.setAdapter(adapter);
		loadTask =  new CurrentLendingTask(this) ;
		loadTask.execute() ;
	}
}
