/*
 * Opens the detail screen for a tapped search result. The link and title are read from the tapped
 * row's own TextViews rather than from adapter data, and are passed as the "link" and "bookname"
 * extras.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class BookSearchItemClickListener implements AdapterView.OnItemClickListener {
	final BookSearchActivity activity;
	BookSearchItemClickListener(BookSearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView linkView = (TextView) view.findViewById(R.id.bs_item_link);
		String link = linkView.getText().toString();
		TextView nameView = (TextView) view.findViewById(R.id.bs_itme_name);
		String bookName = nameView.getText().toString();
		Intent intent = new Intent(this.activity,BsDetailActivity.class);
		intent.putExtra("link", link);
		intent.putExtra("bookname", bookName);
		this.activity.startActivity(intent);
	}

}
