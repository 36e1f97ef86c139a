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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		System.out.println(position+"");
		String id_temp=(String)((TextView)arg1.findViewById(R.id.main_list_id)).getText();
		String title_temp=(String)((TextView)arg1.findViewById(R.id.main_list_title)).getText();
	     String author_temp=(String)((TextView)arg1.findViewById(R.id.main_list_author)).getText();
	     String time_temp=(String)((TextView)arg1.findViewById(R.id.main_list_time)).getText();	 
	     Intent intent=new Intent(activity,NewsActivity.class);
	       intent.putExtra("id", id_temp);
	       intent.putExtra("title", title_temp);
	       intent.putExtra("author", author_temp);
	       intent.putExtra("time",time_temp);
	       activity.startActivity(intent);
	}

}
