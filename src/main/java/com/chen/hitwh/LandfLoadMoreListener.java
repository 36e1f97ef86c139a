/*
 * Drives the list's refresh gesture. With only two rows it loads the first five items; otherwise
 * it asks LandfLastRecordTask for newer records.
 */
package com.chen.hitwh;

import com.chen.asyncimage.Refreshable;

class LandfLoadMoreListener implements Refreshable {
	landfActivity activity;
	LandfLoadMoreListener(landfActivity activity){
		this.activity = activity;
	}
	@Override
	public void refresh() {

		System.out.println("newsList.getCount()"+this.activity.listView.getCount());
		System.out.println("newsdate.getCount()"+this.activity.items.size());
		if (this.activity.listView.getCount()==2) { //还没加载出更多
			this.activity.loadTask = new LandfListTask(this.activity);
			this.activity.loadTask.execute(0,5);
			// This is called right after execute, so the refresh state ends before the load has
			// finished. In the other branch, LandfLastRecordTask ends the refresh itself.
			this.activity.listView.onRefreshComplete();
		} else {
			// 获取最新加载的失物招领
			System.out.println("newsList.getCount()"+this.activity.listView.getCount());
			new LandfLastRecordTask(this).execute();
		}

	}

}
