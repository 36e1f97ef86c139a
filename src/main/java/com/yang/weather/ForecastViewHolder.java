/*
 * Looks up five forecast slots in the activity's layout; each slot has a day label, an icon and a
 * text block. The activity fills slot n from index n of its parsed lists and day labels, because
 * index 0 is used for today's display instead.
 */
package com.yang.weather;

import android.widget.ImageView;
import android.widget.TextView;

import com.chen.hitwh.R;

class ForecastViewHolder {
     final Weather_mainActivity activity;
    TextView time1;
    ImageView image1;
	TextView info1;
	TextView time2;
	ImageView image2;
	TextView info2;
	TextView time3;
	ImageView image3;
	TextView info3;
	TextView time4;
	ImageView image4;
	TextView info4;
	TextView time5;
	ImageView image5;
	TextView info5;

	/**
	 * Every lookup depends on the main weather layout having been set. An id that is absent leaves
	 * its field null, and filling that field later fails.
	 */
	ForecastViewHolder(Weather_mainActivity activity) {
		this.activity = activity;
		time1 = (TextView) activity.findViewById(R.id.time1);
	    image1 = (ImageView) activity.findViewById(R.id.image1);
		info1 = (TextView) activity.findViewById(R.id.info1);
		time2 = (TextView) activity.findViewById(R.id.time2);
		image2 = (ImageView) activity.findViewById(R.id.image2);
		info2 = (TextView) activity.findViewById(R.id.info2);
		time3 = (TextView) activity.findViewById(R.id.time3);
		image3 = (ImageView) activity.findViewById(R.id.image3);
		info3 = (TextView) activity.findViewById(R.id.info3);
		time4 = (TextView) activity.findViewById(R.id.time4);
		image4 = (ImageView) activity.findViewById(R.id.image4);
		info4 = (TextView) activity.findViewById(R.id.info4);
		time5 = (TextView) activity.findViewById(R.id.time5);
		image5 = (ImageView) activity.findViewById(R.id.image5);
		info5 = (TextView) activity.findViewById(R.id.info5);

	}
}
