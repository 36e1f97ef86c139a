package com.chen.asyncimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewCallback implements DrawableCallback {
	private ImageView imageView;
	private String url;
	public ImageViewCallback(ImageView imageView, String url)
	{
	   this.imageView=imageView;
	   this.url=url;
	}
	// Only while the view still shows this url, and only an image that did arrive.
	@Override
	public void onDrawableLoaded(Drawable d) { 
	   if (d != null && url.equals(imageView.getTag())) {
	      imageView.setImageDrawable(d);
	   }
   }

}
