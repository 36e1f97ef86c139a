package com.chen.asyncimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that carries a phone number; DepartAdapter stores a row's number in it for
 * CallClickListener to dial.
 */
public class MyImageButton extends ImageButton {
	/**
	 * Null until setPhone is called; the button only holds the number and never checks or formats
	 * it.
	 */
	private String phone;

	public MyImageButton(Context context) {
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
