/*
 * Handles taps on the news list. A news row opens the article screen, passing the row's id, title,
 * author and time as read from its text views. The last row instead starts loading a page of news.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class NewsDetailItemClickListener implements AdapterView.OnItemClickListener {
	final NewsDetialActivity activity;
	
	NewsDetailItemClickListener(NewsDetialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		System.out.println(position+"");
		
		// The last position is the load-more footer, so only smaller positions are news rows.
		if(position < activity.listView.getCount()-1)
		{
			String newsId = (String) ((TextView)view.findViewById(R.id.newsitem_id)).getText();
			String title = (String) ((TextView)view.findViewById(R.id.newsitem_title)).getText();
			String author = (String) ((TextView)view.findViewById(R.id.newsitem_author)).getText();
			String time = (String) ((TextView)view.findViewById(R.id.newsitem_time)).getText();
			//如果进入子页面，也就是希望查看新闻详情
			Intent intent = new Intent(activity,NewsActivity.class);
			intent.putExtra("id", newsId);
			intent.putExtra("title", title);
			intent.putExtra("author", author);
			intent.putExtra("time", time);
			
			activity.startActivity(intent);
		}
		else
		{
			// A count of 2 is treated as an empty list, so the first 15 items are requested from
			// offset 0. Otherwise 10 more are requested from the current list size, e.g. with 25
			// news loaded the offset is 25.
			if(activity.listView.getCount()==2)//列表中还没有新闻，从头加载
            {
            	activity.loadTask = new NewsPageLoadTask(activity);
            	activity.loadTask.execute(0,15);
            }
            else//已有新闻，继续加载下一页
            {
            	activity.loadTask = new NewsPageLoadTask(activity);
            	activity.loadTask.execute(activity.newsList.size(),10);
            }
		}

	}

}
