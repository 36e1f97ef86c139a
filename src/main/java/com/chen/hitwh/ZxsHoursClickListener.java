/*
 * Handles a pick in the hours popup: 2 hours is stored as code "0" and 4 hours as "1". The popup
 * is then closed and cleared, the zxs_sc_r row gets back its bottom-corners background, and
 * scSelected is reset to 0.
 */
package com.chen.hitwh;

import android.view.View;

class ZxsHoursClickListener implements View.OnClickListener {
	final ZxsActivity activity;
	
	ZxsHoursClickListener(ZxsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxs_input_1:// 2小时
		{
			activity.scView.setText("2小时");
			activity.scValue = "0";
		}
			break;
		case R.id.zxs_input_6:// 4小时
		{
			activity.scView.setText("4小时");
			activity.scValue = "1";
		}
			break;
		default:
			break;
		}

		activity.popup.dismiss();
		activity.popup = null;
		activity.findViewById(R.id.zxs_sc_r).setBackgroundResource(
				R.drawable.corners_bottom_selector);
		activity.scSelected = 0;

	}

}
