package com.chen.hitwh;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

/**
 * The launcher: shows the splash screen, then SplashHandler opens MainActivity and the splash
 * finishes, so Back from the main screen does not return to it.
 */
public class SplashActivity extends Activity {

	static final int SPLASH_DELAY_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		new SplashHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// super runs first so MainActivity is started before the splash finishes.
				super.handleMessage(msg);
				finish();
			}
		}.sendEmptyMessageDelayed(0, SPLASH_DELAY_MS);
	}
}
