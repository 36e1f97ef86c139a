/*
 * Displays one lost-and-found entry that arrives entirely as string Intent extras. onCreate
 * inflates the layout first, then showDetails fills six text views and picks the image through
 * resourceForState.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class LandfDetailActivity extends Activity {

	private void showDetails() {

		ImageView imageView = (ImageView) findViewById(R.id.landf_detail_imageview);
		// Both extras are parsed from strings, so an absent or non-numeric "state" or "type"
		// throws NumberFormatException before any text is shown.
		int state = Integer.valueOf(getIntent().getStringExtra("state"));
		int type = Integer.valueOf(getIntent().getStringExtra("type"));
		imageView.setBackgroundResource(resourceForState(state, type));

		((TextView) findViewById(R.id.landf_detail_name)).setText(getIntent()
				.getStringExtra("name"));
		((TextView) findViewById(R.id.landf_detail_place)).setText(getIntent()
				.getStringExtra("place"));
		((TextView) findViewById(R.id.landf_detail_date)).setText(getIntent()
				.getStringExtra("date"));
		((TextView) findViewById(R.id.landf_detail_time)).setText(getIntent()
				.getStringExtra("time"));
		((TextView) findViewById(R.id.landf_detail_text)).setText(getIntent()
				.getStringExtra("detail"));
		((TextView) findViewById(R.id.landf_detail_phone)).setText(getIntent()
				.getStringExtra("phone"));
	}

	private int resourceForState(int state, int type) {
		// Only type 1 or 2 combined with state 0 or 1 picks a drawable; any other pair returns 0,
		// which setBackgroundResource treats as removing the background. Example: type 2, state 1
		// gives y_tsxj.
		int resource = 0;
		if (type == 1 && state == 0) {
			resource = R.drawable.y_cjcx;
		} else if (type == 1 && state == 1) {
			resource = R.drawable.y_kbcx;
		} else if (type == 2 && state == 0) {
			resource = R.drawable.y_tscx;
		} else if (type == 2 && state == 1) {
			resource = R.drawable.y_tsxj;
		}
		return resource;
	}

	public void landf_detail_back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landf_detail);
		showDetails();
	}
}
