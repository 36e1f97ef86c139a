package com.chen.asyncimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An ImageButton that carries a text index; DepartAdapter stores a row's phone number in it for
 * CallClickListener to dial.
 */
public class MyImageButton extends ImageButton {
	private String index;

	public MyImageButton(Context context) {
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndex() {
		return index;
	}
}
