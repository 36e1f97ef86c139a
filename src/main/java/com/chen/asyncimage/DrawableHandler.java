/*
 * Runs on the looper of the thread that created it and passes the drawable from each message to
 * the callback, which may be null.
 */
package com.chen.asyncimage;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler {
    final DrawableLoader loader;
	private final DrawableCallback callback;
	DrawableHandler(DrawableLoader loader,DrawableCallback callback)
	{
	 this.loader=loader;
	 this.callback=callback;
	
	}
	@Override
	public void handleMessage(Message msg) {
        callback.onDrawableLoaded((Drawable)msg.obj);
    }

}
