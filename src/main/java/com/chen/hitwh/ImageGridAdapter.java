/*
 * Shows an array of drawable resource IDs as a grid of square images. Views the grid hands back
 * are reused; new ones are sized from the activity's screen width.
 */
package com.chen.hitwh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class ImageGridAdapter extends BaseAdapter {
	final MainActivity activity;
	private Context context;
	private Integer[] images;
	
	public ImageGridAdapter(MainActivity activity,Context context,Integer[] images) 
	{
		this.activity = activity;
		this.context = context;
        this.images = images;
	}

	@Override
	public int getCount() {
		
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the resource ID, so callers get back the index they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
        
        if (convertView == null) {
                imageView = new ImageView(this.context);
                
                // Fits three equal square cells per row after setting aside 150 pixels for
                // spacing, e.g. a 720-pixel-wide screen gives (720-150)/3 = 190 pixels per side.
                int imageWidth = (activity.screenWidth-150)/3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
                // A recycled view already has its size and scale type, so only the image below has
                // to change.
                imageView = (ImageView) convertView;
        }
        imageView.setImageResource(images[position]);
        return imageView;
		
	}

}
