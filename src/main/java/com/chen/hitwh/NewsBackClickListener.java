/*
 * Finishes the article activity when its back button is clicked.
 */
package com.chen.hitwh;

import android.view.View;

/**
 * 
 * @desc 返回按钮点击的监听器
 * 
 */
class NewsBackClickListener implements View.OnClickListener {
	final NewsActivity activity;
	
	NewsBackClickListener(NewsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
