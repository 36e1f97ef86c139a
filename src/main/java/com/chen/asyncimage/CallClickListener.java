/*
 * Dials the phone number carried by the clicked MyImageButton by starting an ACTION_CALL intent.
 * One shared listener does this, using whichever Context was last passed to getInstance.
 */
package com.chen.asyncimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener {
	private static CallClickListener instance = null;
	private static Context context;
	private CallClickListener()
	{
		
	}
	/**
	 * Each call replaces the shared context, even when the instance already exists.
	 */
	public static CallClickListener getInstance(Context c) {
		context=c;
		if (instance == null) {
			instance = new CallClickListener();
		}
		return instance;
	}
	@Override
	public void onClick(View v) {
		// The phone number comes from the clicked button, which DepartAdapter sets for
		// each row.
		String phone=((MyImageButton)v).getPhone();
		Intent intentCall =new Intent();
	    intentCall.setAction(Intent.ACTION_CALL);
	    intentCall.setData(Uri.parse("tel:"+phone));
	    context.startActivity(intentCall);

	}

}
