/*
 * Downloads one url on a background thread and stores a soft reference to the result in the
 * loader's cache. It then hands the drawable to the handler, so the callback runs on the handler's
 * thread.
 */
package com.chen.asyncimage;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

 //新开线程加载网络图片
class DownloadThread extends Thread {
    final DrawableLoader loader;
	private final String url;
	private final Handler handler;
	DownloadThread(DrawableLoader loader,String url,Handler handler)
	{
		this.loader=loader;
		this.url=url;
		this.handler=handler;
	}
	@Override
	public void run()
	{
		Drawable drawable = loader.downloadDrawable(url);
		//put在cache中
		loader.cache.put(url, new SoftReference(drawable));
		//需要传递给Handler的内容
		Message m = handler.obtainMessage(0, drawable); 
		handler.sendMessage(m);//发送
	}

}
