/*
 * Looks up the four views that show today's weather in the given activity. That activity must
 * already have set its content view, or the lookups return null.
 */
package com.yang.weather;

import android.widget.ImageView;
import android.widget.TextView;

import com.chen.hitwh.R;

class CurrentWeatherViewHolder {
	final Weather_mainActivity activity;
	TextView tempText;
	TextView weatherText;
	TextView timeText;
	ImageView todayImage;
	CurrentWeatherViewHolder(Weather_mainActivity activity) {
		this.activity = activity;
		tempText = (TextView) activity.findViewById(R.id.temp_textView);
		weatherText = (TextView) activity.findViewById(R.id.weather_textView);
		timeText = (TextView) activity.findViewById(R.id.time_textView);
		todayImage = (ImageView) activity.findViewById(R.id.today_imageView);
	}
}
