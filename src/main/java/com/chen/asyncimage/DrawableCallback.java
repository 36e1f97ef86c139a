/*
 * Receives a loaded drawable, or null when the download failed.
 */
package com.chen.asyncimage;

import android.graphics.drawable.Drawable;

public  interface DrawableCallback {
	public void onDrawableLoaded(Drawable d);

}
