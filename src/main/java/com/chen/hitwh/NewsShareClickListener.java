/*
 * Shares an article by opening its page on the news site, built from the activity's newsId, in the
 * default browser, then closes the action popup.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 
 * @decs 新闻与正文分享点击的监听器，打开默认的浏览器，用外链的方式来分享新闻
 * 
 */
class NewsShareClickListener implements View.OnClickListener {
	final NewsActivity activity;
	
	NewsShareClickListener(NewsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri
				.parse("http://news.hitwh.edu.cn/news_detail.asp?id="
						+ activity.newsId);
		// With an http URI, ACTION_VIEW lets the system choose the browser; startActivity throws
		// ActivityNotFoundException if nothing can handle it.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);

		activity.actionPopup.dismiss();
	}

}
