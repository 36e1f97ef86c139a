/*
 * Shows one news item. onCreate fills the title, author and time from Intent extras and keeps the
 * "id" extra in newsId. It starts NewsDetailLoadTask with this activity only after the
 * package-visible fields are assigned. newsaction opens a drop-down menu built from the
 * lost-and-found action layout.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

public class NewsActivity extends Activity {

	String newsId;

	WebView webView;

	PopupWindow actionPopup;

	TextView loadingText;
	ProgressBar loadingBar;

	private TextView titleView;
	private TextView authorView;
	private TextView timeView;

	private NewsDetailLoadTask loadTask;

	private Button backButton;

	public void newsaction(View view) {

		// The landf_action layout is reused with its three labels replaced and its separator
		// hidden. Only the first entry receives a click listener.
		LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(
				NewsActivity.this).inflate(R.layout.landf_action, null);

		TextView originalText = (TextView) popupLayout.findViewById(R.id.lanf_action_reflash_t);
		originalText.setText("查看原文");

		TextView shareText = (TextView) popupLayout.findViewById(R.id.lanf_action_mycount_t);
		shareText.setText("分享");

		TextView collectText = (TextView) popupLayout.findViewById(R.id.lanf_action_new_t);
		collectText.setText("收藏");

		View line = popupLayout.findViewById(R.id.lanf_action_jian);
		line.setVisibility(View.GONE);

		actionPopup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The empty BitmapDrawable background is what lets setOutsideTouchable dismiss the popup
		// on outside taps. On older Android releases a PopupWindow without a background ignores
		// outside touches.
		actionPopup.setBackgroundDrawable(new BitmapDrawable());

		actionPopup.setOutsideTouchable(true);
		// Each call builds a new PopupWindow and stores it in actionPopup, replacing the previous
		// reference.
		actionPopup.showAsDropDown(view);

		originalText.setOnClickListener(new NewsShareClickListener(NewsActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.news_layout);

		// newsId stays null when the caller supplies no "id" extra.
		this.newsId = getIntent().getStringExtra("id");
		String titleDisplay = getIntent().getStringExtra("title");
		String authorDisplay = getIntent().getStringExtra("author");
		String timeDisplay = getIntent().getStringExtra("time");

		titleView = (TextView) findViewById(R.id.newsbody_title);
		authorView = (TextView) findViewById(R.id.newsbody_author);
		timeView = (TextView) findViewById(R.id.newsbody_time);

		backButton = (Button) findViewById(R.id.news_back);

		loadingText = (TextView) findViewById(R.id.news_load);
		loadingBar = (ProgressBar) findViewById(R.id.news_progressbar);

		backButton.setOnClickListener(new NewsBackClickListener(NewsActivity.this));

		titleView.setText(titleDisplay);
		authorView.setText(authorDisplay);
		timeView.setText(timeDisplay);

		loadTask = new NewsDetailLoadTask(NewsActivity.this);
		loadTask.execute();
	}
}
