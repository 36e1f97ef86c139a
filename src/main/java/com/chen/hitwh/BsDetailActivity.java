/*
 * Backs a screen listing the holdings of one book: onCreate takes the link and bookname extras
 * from the starting Intent, shows the name as the title, binds items to a SimpleAdapter and starts
 * a BookDetailTask at once. parseDetails fills the given list from the JSON in the response field
 * with maps keyed ssh, tmh, gcd and state, the same keys the adapter's from array expects.
 */
package com.chen.hitwh;

import android.app.Activity;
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

public class BsDetailActivity extends Activity{			//实现图书的借阅情况查询
	
	TextView loadText ;							//正在加载的文字显示
	RelativeLayout infoLayout ;
	SimpleAdapter adapter ;
	ProgressBar progressBar ;
	
	List items = new ArrayList() ;
	private ListView detailList ;			//显示查询到的馆藏列表
	
	String response,link ;
	private String bookName ;
	private BookDetailTask detailTask ;
	private TextView titleText ;
	
	/**
	 * Returns 1 after adding one map per data entry, 2 when the reply's state is 0, and 0 for
	 * other states or a JSONException, keeping any maps added before the exception. Each item's
	 * own state string is stored under state, apart from the reply's numeric state.
	 */
	final int parseDetails(List result)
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
				for (int i = 0; i < array.length(); i++) 			//解析馆藏数据
				{
					HashMap map = new HashMap() ;
					JSONObject itemObject = (JSONObject) array.opt(i);
					String tmh = itemObject.getString("tmh");
					String ssh = itemObject.getString("ssh");
					String detail = itemObject.getString("gcd");
					String bookstate = itemObject.getString("state");
					map.put("gcd", detail);
					map.put("state", bookstate) ;
					map.put("tmh", tmh);
					map.put("ssh", ssh);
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


	public void bs_detail_back(View v)		//返回事件
	{
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		//去掉标题
		setContentView(R.layout.activity_bsdetail) ;
		link = getIntent().getStringExtra("link");	//获取跳转参数link
		bookName = getIntent().getStringExtra("bookname") ;
		titleText = (TextView) findViewById(R.id.bs_detail_name) ;
		titleText.setText(bookName);
		infoLayout = (RelativeLayout) findViewById(R.id.bs_detail_showinfo_ry) ;
		loadText = (TextView) findViewById(R.id.bs_detail_load) ;
		progressBar = (ProgressBar) findViewById(R.id.bs_detail_progressbar) ;
		detailList = (ListView) findViewById(R.id.bs_detail_listview) ;
		adapter = new SimpleAdapter(this, items , R.layout.bs_detail_item , 
				new String[]{"ssh" ,"tmh","gcd","state"},
				new int[]{R.id.bs_detail_item_ssh,R.id.bs_detail_item_tmh,R.id.bs_detail_item_gcd,R.id.bs_detail_item_state}) ;
		detailList.setAdapter(adapter);
		// The task is started last in onCreate, after link is read and the adapter is attached to
		// the list.
		detailTask = new BookDetailTask(this) ;
		detailTask.execute();
	}
}
