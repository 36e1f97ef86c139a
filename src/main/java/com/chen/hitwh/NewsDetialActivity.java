/*
 * Shows one category of news as a scrolling list with a footer row. onCreate takes the category
 * from the "newstype" extra, which sets typeCode and the title, then starts a NewsPageLoadTask
 * with arguments 0 and 5 and binds a NewsAdapter over newsList. The item-click and refresh
 * listeners and the load task all receive this activity, so they can reach its package-visible
 * fields. Those fields include the raw reply in response and the footer text and progress views.
 * parseNews turns response into one map per news item and adds those maps to the list it is given.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.asyncimage.MyListView;
import com.chen.asyncimage.NewsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetialActivity extends Activity {
	      MyListView listView;
	      TextView footerText;
	      ProgressBar footerProgress;
	      private TextView titleView;
	      private RelativeLayout footerView;
	      private int newsType;
	      NewsPageLoadTask loadTask;
	      String response;
	      NewsAdapter adapter;
	      /**
	       * Counts consecutive replies that had no new news; it stops rising at 2.
	       */
	      private int refreshCount=0;
	      String typeCode;
	      List<HashMap> newsList=new ArrayList();
	      // mode 0 appends the parsed items, mode 1 inserts them at the top of the list
	      final int parseNews(List li,int currentPage,int mode)
	      {try{
	    	  // Returns 1 only when items were added. A literal "false" reply, a state of 0, or
	    	  // any missing key or bad JSON returns 0.
	    	  if(response!=null)
	    		  {
	    		     // strip a leading byte order mark
	    		     if(response.startsWith("\ufeff"))  
	    		    response=response.substring(1);
	    		  }
	    	  if("false".equals(response))return 0;
	    JSONObject jsonObj=new JSONObject(response);
	    // Any non-zero state counts as success and goes on to read the newslist array.
	    if(jsonObj.getInt("state")==0)
	    {
	    	// The first two empty replies each show the first toast and raise refreshCount to 1
	    	// and then 2. Every later empty reply shows the second toast, until a successful reply
	    	// resets the count.
	    	if(refreshCount<2)
	    		{
	    		refreshCount++;
	    		Toast.makeText(this, "无最新新闻！", Toast.LENGTH_SHORT).show();
	    		return 0;
	    		}
	    	else if(refreshCount==2)
	    	{
	    		Toast.makeText(this, "求求你别刷新了，真的没有最新新闻了！", Toast.LENGTH_SHORT).show();
	    		return 0;
	    	}
	    }
	    else{
	   refreshCount=0;
	    JSONArray array=jsonObj.getJSONArray("newslist");
	    for(int i=0;i<array.length();i++)
	    {
	        HashMap map=new HashMap();
	        JSONObject jsonObjtemp=(JSONObject) array.opt(i);
	       String author=jsonObjtemp.getString("author");
	       String title=jsonObjtemp.getString("title");
	       String id=jsonObjtemp.getString("id");
	       String img=jsonObjtemp.getString("img");
	       String time=jsonObjtemp.getString("time");
	        map.put("newsitem_title",title );
	        map.put("newsitem_author",author );
	        map.put("newsitem_time",time );
	        map.put("id", id);
	        map.put("img", img);
	        // Mode 1 inserts at index i rather than 0, so new items keep their reply order above
	        // the old ones. For example, three new items land at positions 0, 1 and 2. Any other
	        // mode value parses the items but adds nothing.
	        if(mode==0)
	        li.add(map);
	        else if(mode==1)
	        li.add(i,map);
	    }
	    return 1;
	    }
	    }catch(JSONException e)
	    {
	    	 // An exception here can leave behind items that were already added, while 0 is still
	    	 // returned.
	    	 System.out.println("mjsonerror");
	    }
	    return 0;
	      }
	   /**
	    * Maps category index 0–4 to its server code and title. Any other index leaves typeCode
	    * null and keeps the layout's title text.
	    */
	   private void setNewsType(int newstype)
	   {
		   switch(newstype)
			{
			case 0:
				typeCode="1";
				titleView.setText("学校新闻");
				break;
			case 1:
				typeCode="2";
				titleView.setText("校园快讯");
				break;
			case 2:
				typeCode="7";
				titleView.setText("通知公告");
				break;
			case 3:
				typeCode="10";
				titleView.setText("学术报告");
				break;
			case 4:
				typeCode="8";
				titleView.setText("院系通知");
				break;
			}
	   }
	      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newsdetail);
		Intent intent=this.getIntent();
		this.newsType=intent.getIntExtra("newstype",0);
		this.listView=(MyListView) findViewById(R.id.newsdetail_listview);
		this.titleView=(TextView) findViewById(R.id.newsdetail_text);
		this.footerView=(RelativeLayout) LayoutInflater.from(this).inflate(R.layout.newsitme_foot, null);
		this.listView.addFooterView(footerView);
		this.footerText=(TextView) footerView.findViewById(R.id.itemfoot_text);
		this.footerProgress=(ProgressBar) footerView.findViewById(R.id.itemfoot_progress);
		// This call must come after titleView is looked up, because setNewsType writes to it.
		setNewsType(newsType);
		this.loadTask=new NewsPageLoadTask(this);
		this.loadTask.execute(0,5);
		// The five keys that parseNews fills are matched by position to the five item views.
		this.adapter=new NewsAdapter(this,this.newsList,R.layout.news_item,new String[]{"newsitem_title","newsitem_author","newsitem_time","id","img"},new int[]{R.id.newsitem_title,R.id.newsitem_author,R.id.newsitem_time,R.id.newsitem_id,R.id.newsitem_imageview});
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new NewsDetailItemClickListener(this));
		this.listView.setOnRefreshListener(new NewsListLoadMoreListener(this));
	}
}
