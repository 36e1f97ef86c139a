package com.yang.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.chen.hitwh.R;
import com.yang.express2.ExpressDb;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: HistoryActivity
 * </p>
 * <p>
 * Description: history activity class
 * </p>
 */

public class HistoryActivity extends Activity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Lists past searches. A tap sends the record back to the main screen, and a long press offers
	 * to delete it.
	 */
	ListView historyList;
	/**
	 * Each row is a Map with the keys company_name, express_id and time. The same list backs the
	 * adapter, so its positions line up with the list rows.
	 */
	List records;

	ExpressDb expressDb;

	/**
	 * <p>
	 * Title: loadHistory
	 * </p>
	 * <p>
	 * Description: load history into simple adapter
	 * </p>
	 */

	public void loadHistory() {
		records = expressDb.getHistory();
		// Null means there is no history. In that case the adapter is left unchanged, so after the
		// last record is deleted the old rows stay on screen.
		if (records == null) {
			Toast.makeText(HistoryActivity.this, "没有查询记录！",
					Toast.LENGTH_SHORT).show();
		} else {
			SimpleAdapter adapter = new SimpleAdapter(this, records,
					R.layout.activity_listview,
					new String[] { "company_name", "express_id", "time" },
					new int[] { R.id.name_tv, R.id.id_tv, R.id.time_tv });
			historyList.setAdapter(adapter);
		}
	}

	/**
	 * <p>
	 * Title: confirmDelete
	 * </p>
	 * <p>
	 * Description: ask the user to confirm deleting a record
	 * </p>
	 * 
	 * @param id
	 * @param time
	 */

	public void confirmDelete(String id, String time) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您确定要删除该条记录！");
		builder.setPositiveButton("确定",
				new DeleteConfirmListener(this, id, time));
		builder.setNegativeButton("取消",
				new DeleteCancelListener(this));
		builder.show();
	}

	public void his_back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);

		// open database
		expressDb = new ExpressDb(this);

		historyList = (ListView) findViewById(R.id.h_lv);
		loadHistory();

		// add on click listener
		historyList.setOnItemClickListener(this);
		historyList.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String companyName, expressId;

		// The record is returned to the caller rather than searched here. Express_mainActivity
		// runs the search when it receives result code 20.
		companyName = (String) ((Map) records.get(position)).get("company_name");
		expressId = (String) ((Map) records.get(position)).get("express_id");

		Intent intent = new Intent(this, Express_mainActivity.class);
		intent.putExtra("company_name", companyName);
		intent.putExtra("express_id", expressId);
		// 20 is the result code that Express_mainActivity checks for.
		setResult(20, intent);
		finish();

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		String express_id;
		String express_time;
		express_id = (String) ((Map) records.get(position)).get("express_id");
		express_time = (String) ((Map) records.get(position)).get("time");
		confirmDelete(express_id, express_time);

		// The long press is consumed, so no item click follows it.
		return true;
	}

}
