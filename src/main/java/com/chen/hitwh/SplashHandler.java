/*
 * Leaves the splash activity for MainActivity whenever any message arrives; the message's contents
 * are ignored, so whoever posts to this handler decides the timing.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler{
	final SplashActivity activity;
	
	SplashHandler(SplashActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Intent intent = new Intent(Intent.ACTION_MAIN);//此处默认进入主Activity
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent) ;
	}
}
