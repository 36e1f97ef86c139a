/*
 * Pull-to-refresh callback for the news list. An empty list loads the first page of 15, and
 * otherwise LastNewsTask asks for news newer than the first item.
 */
package com.chen.hitwh;

import com.chen.asyncimage.Refreshable;

/**
 * 
 * @desc 下拉刷新时，加载更多最新新闻的监听器 用AsynTask获取最新新闻
 * 
 */
class NewsListLoadMoreListener implements Refreshable {
	final NewsDetialActivity activity;
	
	NewsListLoadMoreListener(NewsDetialActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void refresh() {
		System.out.println("newsList.getCount()" + activity.listView.getCount());
		System.out.println("newsdate.getCount()" + activity.newsList.size());

		if (activity.listView.getCount() == 2)// 列表中还没有新闻，从头加载
		{
			activity.loadTask = new NewsPageLoadTask(activity);
        	activity.loadTask.execute(0,15);
        	// Here the indicator stops at once while the page loads in the background; on the
        	// other branch LastNewsTask stops it when it finishes.
        	activity.listView.onRefreshComplete();
		}
		else//已有新闻时，请求比第一条更新的新闻
		{
			
			new LastNewsTask(this).execute();

		}

	}

}
