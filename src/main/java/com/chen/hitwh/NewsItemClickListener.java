/*
 * Opens NewsActivity for a tapped row on the main screen's news list. The id, title, author and
 * time are read back from the row's own TextViews, not from adapter data. They are then passed on
 * as string extras.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	NewsItemClickListener(MainActivity activity)
	{
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		System.out.println(position+"");
		String newsId=(String)((TextView)view.findViewById(R.id.main_list_id)).getText();
		String title=(String)((TextView)view.findViewById(R.id.main_list_title)).getText();
	     String author=(String)((TextView)view.findViewById(R.id.main_list_author)).getText();
	     String time=(String)((TextView)view.findViewById(R.id.main_list_time)).getText();	 
	     Intent intent=new Intent(activity,NewsActivity.class);
	       intent.putExtra("id", newsId);
	       intent.putExtra("title", title);
	       intent.putExtra("author", author);
	       intent.putExtra("time",time);
	       activity.startActivity(intent);
	}

}
