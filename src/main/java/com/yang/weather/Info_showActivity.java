/*
 * Shows a list of index strings passed in by the main weather screen. onCreate sets a custom title
 * bar, wires its back button, reads the string list extra named "life" and then calls init, which
 * copies items 0 to 8 into the views.
 */
package com.yang.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.chen.hitwh.R;

import java.util.ArrayList;

public class Info_showActivity extends Activity implements OnClickListener {
	Button backButton;
	ArrayList list;
	
	/**
	 * Needs list to hold at least nine strings. A null list, as when the extra is missing, or a
	 * shorter list throws here. A tenth item, if present, is not shown.
	 */
	public void init() {
		IndexViewHolder indexViewHolder=new IndexViewHolder(this);
		indexViewHolder.index.setText((String) list.get(0));
		indexViewHolder.indexD.setText((String) list.get(1));
		indexViewHolder.index48.setText((String) list.get(2));
		indexViewHolder.index48D.setText((String) list.get(3));
		indexViewHolder.indexXc.setText((String) list.get(4));
		indexViewHolder.indexTr.setText((String) list.get(5));
		indexViewHolder.indexCo.setText((String) list.get(6));
		indexViewHolder.indexCl.setText((String) list.get(7));
		indexViewHolder.indexLs.setText((String) list.get(8));
	}
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.TitleBackBtn:
			// The back button opens the main weather screen with a new intent instead of finishing
			// this one.
			Intent intent=new Intent(this,Weather_mainActivity.class);
			startActivity(intent);
			break;
		default:break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must run before super.onCreate, and requestWindowFeature must run before
		// setContentView, or the custom title bar cannot be installed.
		setTheme(R.style.CustomTheme);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_showinfo);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView titleTextView = (TextView) findViewById(R.id.Titletext);
		titleTextView.setText("信息显示");
		backButton = (Button) findViewById(R.id.TitleBackBtn);
		backButton.setOnClickListener(this);
		Intent intent = getIntent();
		list = intent.getStringArrayListExtra("life");
		
        init( );
        
	}



	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
