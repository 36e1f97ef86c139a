/*
 * Backs a book search screen: bs_do clears the result list and starts a BookSearchTask, and
 * parseBooks turns the JSON in the response field into one map per book, added to the list the
 * adapter shows. Each map uses the keys name, ssh, author, press and link, which must stay in step
 * with the from array given to the SimpleAdapter in onCreate.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

public class BookSearchActivity extends Activity {//实现图书的查询

	List results = new ArrayList() ;
	TextView loadText ;							//正在加载的文字显示
	RelativeLayout infoLayout ;
	SimpleAdapter adapter ;
	EditText searchInput ;					//输入图书名称
	
	ProgressBar progressBar ;
	private ListView resultList ;			//显示查询到的图书列表

	private BookSearchTask searchTask ;		//搜索的异步Task
	String response ;
	/**
	 * Returns 1 after adding every data entry to result, 2 when state is 0, and 0 for any other
	 * state or a JSONException; entries added before an exception stay in result. Example: state 1
	 * with two data entries adds two maps and returns 1.
	 */
	final int parseBooks(List result)
	{
		try
		{
			if(response != null && response.startsWith("\ufeff")) //去掉Json数据前的BOM
			{
				response = response.substring(1);
			}
			if(response == "false") return 0 ;			//查询无果
			JSONObject subjectObject = new JSONObject(response);	//得到数据头
			int state = subjectObject.getInt("state");
			if(state == 1)
			{
				JSONArray array = subjectObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) 			//解析图书数据
				{
					HashMap map = new HashMap() ;
					JSONObject itemObject = (JSONObject) array.opt(i);
					String link = itemObject.getString("link");
					String ssh = itemObject.getString("bookn");
					String bookname = itemObject.getString("name");
					String author = itemObject.getString("writer");
					String press = itemObject.getString("press");
					map.put("name", bookname);
					map.put("link",link) ;
					map.put("author", author);
					map.put("press", press);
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
	
	public void bs_back(View v)				//返回
	{
		finish();
	}
	
	public void bs_do(View v)			//执行搜索图书
	{
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard through the window token of the focused view before the search
		// runs.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Clearing first keeps the previous search's books from showing with the new ones, because
		// the adapter reads this same list.
		results.clear() ;
		searchTask = new BookSearchTask(this);
		searchTask.execute();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;		
		setContentView(R.layout.activity_bookseach);
		infoLayout = (RelativeLayout) findViewById(R.id.bs_showinfo_ry) ;
		searchInput = (EditText) findViewById(R.id.bs_name) ;
		loadText = (TextView) findViewById(R.id.bs_load) ;
		progressBar = (ProgressBar) findViewById(R.id.bs_progressbar) ;
		resultList = (ListView) findViewById(R.id.bs_listview) ;
		adapter = new SimpleAdapter(this, results ,R.layout.booksearch_item ,
				new String[]{"name","ssh","author","press","link"},
				new int[]{R.id.bs_itme_name,R.id.bs_itme_ssh,R.id.bs_itme_author,R.id.bs_itme_press,R.id.bs_item_link}) ;
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new BookSearchItemClickListener(this));
		
		
	}

	
}
