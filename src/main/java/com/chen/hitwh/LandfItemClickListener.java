/*
 * Handles taps on the item list. Ordinary rows open LandfDetailActivity with every field copied
 * from the row's TextViews. The last row acts as a load-more control that starts a LandfListTask
 * with an offset and a page size.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class LandfItemClickListener implements AdapterView.OnItemClickListener {
	landfActivity activity;

	LandfItemClickListener(landfActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Every position before the last one is a data row. The last position, getCount() - 1, is
		// handled as the load-more row.
		if (position < this.activity.listView.getCount() - 1) {
			// The intent is stored in the activity's shared intent field, which the popup
			// listeners also overwrite.
			this.activity.intent = new Intent(this.activity, LandfDetailActivity.class);
			this.activity.intent.putExtra("id", ((TextView) view
					.findViewById(R.id.landf_item_id)).getText().toString());
			this.activity.intent.putExtra("name", ((TextView) view
					.findViewById(R.id.landf_item_name)).getText().toString());
			this.activity.intent.putExtra("type", ((TextView) view
					.findViewById(R.id.landf_item_type)).getText().toString());
			this.activity.intent.putExtra("place", ((TextView) view
					.findViewById(R.id.landf_item_place)).getText().toString());
			this.activity.intent.putExtra("date", ((TextView) view
					.findViewById(R.id.landf_item_date)).getText().toString());
			this.activity.intent.putExtra("time", ((TextView) view
					.findViewById(R.id.landf_item_time)).getText().toString());
			this.activity.intent.putExtra("detail", ((TextView) view
					.findViewById(R.id.landf_item_detail)).getText()
					.toString());
			this.activity.intent.putExtra("state", ((TextView) view
					.findViewById(R.id.landf_item_state)).getText()
					.toString());
			this.activity.intent.putExtra("username", ((TextView) view
					.findViewById(R.id.landf_item_username)).getText()
					.toString());
			this.activity.intent.putExtra("phone", ((TextView) view
					.findViewById(R.id.landf_item_phone)).getText()
					.toString());
			this.activity.startActivity(this.activity.intent);

		} else {
			// With only two rows, the first page is fetched from offset 0 with 15 items. Otherwise
			// the next 10 start at items.size(); for example, 20 loaded items send
			// listcount=20&count=10.
			if (this.activity.listView.getCount() == 2) { //还没加载出更多
				this.activity.loadTask = new LandfListTask(this.activity);
				this.activity.loadTask.execute(0,15);
			} else {
				this.activity.loadTask = new LandfListTask(this.activity);
				this.activity.loadTask.execute(this.activity.items.size(),10);
			}
		}

	}

}
