/*
 * Handles a pick in the floor popup. Each item sets the floor label and a numeric code from "1" to
 * "5", and the popup is then closed and cleared.
 */
package com.chen.hitwh;

import android.view.View;

class ZxsLevelClickListener implements View.OnClickListener {
	final ZxsActivity activity;
	
	ZxsLevelClickListener(ZxsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zxs_input_1://一层
		{
			activity.lcView.setText("一层");
			activity.lcValue = "1";
		}
			break;
		case R.id.zxs_input_2://二层
		{
			activity.lcView.setText("二层");
			activity.lcValue = "2";
		}
			break;
		case R.id.zxs_input_3://三层
		{
			activity.lcView.setText("三层");
			activity.lcValue = "3";
		}
			break;
		case R.id.zxs_input_4://四层
			{
				activity.lcView.setText("四层");
				activity.lcValue = "4";
			}
			break;
			// The fifth floor uses the zxs_input_6 ID, as the fifth item does in the building
			// popup.
			case R.id.zxs_input_6://五层
			{
				activity.lcView.setText("五层");
				activity.lcValue = "5";
			}
				break;
		default:
			break;
		}

		activity.popup.dismiss();
		activity.popup = null;
		
	}

}
