/*
 * On the confirm button, copies the item selected in the activity's company spinner into
 * companyNameView as both its text and its tag.
 */
package com.yang.express;

import android.content.DialogInterface;

class CompanyPickListener implements android.content.DialogInterface.OnClickListener {
	final Express_mainActivity activity;
	
	CompanyPickListener(Express_mainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String companyName = activity.companySpinner.getSelectedItem().toString();
		activity.companyNameView.setText(companyName);
		activity.companyNameView.setTag(companyName);
	}

}
