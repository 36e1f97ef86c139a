package com.chen.asyncimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewCallback implements DrawableCallback {
	private ImageView imageView;
	public ImageViewCallback(ImageView imageView)
	{
	   this.imageView=imageView;
	}
	@Override
	public void onDrawableLoaded(Drawable d) { 
	   imageView.setImageDrawable(d);
   }

}
