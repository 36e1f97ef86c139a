/*
 * Handles a pick in the building popup. The clicked item's view ID sets both the label shown in
 * lhView and the one-letter code kept in lhValue. The popup is then closed and the field cleared.
 */
package com.chen.hitwh;

import android.view.View;

class ZxsBuildingClickListener implements View.OnClickListener {
	
	final ZxsActivity activity;
	
	ZxsBuildingClickListener(ZxsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.zxs_input_1://N楼
		{
			activity.lhView.setText("N楼");
			activity.lhValue = "N";
		}
			break;
		case R.id.zxs_input_2://M楼
		{
			activity.lhView.setText("M楼");
			activity.lhValue = "M";
		}
			break;
		case R.id.zxs_input_3://H楼
		{
			activity.lhView.setText("H楼");
			activity.lhValue = "H";
		}
			break;
		case R.id.zxs_input_4://G楼
		{
			activity.lhView.setText("G楼");
			activity.lhValue = "G";
		}
			break;
		// The fifth building uses the zxs_input_6 ID; an unmatched ID keeps the earlier choice.
		case R.id.zxs_input_6://B楼
		{
			activity.lhView.setText("B楼");
			activity.lhValue = "B";
		}
			break;
		default:
			break;
		}

		// Runs even when no case matched; clearing the field afterwards drops the activity's
		// reference to the closed popup.
		activity.popup.dismiss();
		activity.popup = null;
		
	}

}
