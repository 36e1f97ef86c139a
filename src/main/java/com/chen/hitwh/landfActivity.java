/*
 * Lost-and-found list screen: a SimpleAdapter over items feeds a custom list with a footer, and
 * onCreate starts the first LandfListTask load. loadItems turns the server's JSON reply in
 * jsonResponse into item maps and returns an outcome code. A menu popup built once from
 * landf_action offers refresh, account, new and filter actions through listener classes that
 * receive this activity.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.asyncimage.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class landfActivity extends Activity {

	SimpleAdapter adapter;
	Intent intent;
	private LinearLayout actionLayout;
	private LinearLayout refreshButton;
	private LinearLayout accountButton;
	private LinearLayout newButton;
	private LinearLayout filterButton;
	MyListView listView;
	TextView footerText;
	ProgressBar footerProgress;
	private RelativeLayout footerView;
	LandfListTask loadTask;
	List items = new ArrayList();

	PopupWindow actionPopup;
	String jsonResponse;
	DialogInterface.OnClickListener dialogListener = new LandfExitClickListener(
			this);

	/**
	 * Counts consecutive empty replies and is reset to 0 when a reply carries items.
	 */
	private int emptyRefreshCount=0;
	/**
	 * 加载失物数据
	 * 
	 * @param mode
	 *            加载模式
	 */
	final int loadItems(List list, int mode) {
		// Returns 1 when items were added, 2 when the server reported state 0, and 0 for the
		// literal reply false, a JSON error or any other state. Mode 0 appends items to the end of
		// list, while mode 1 inserts them at the front in reply order.
		try {
			if (jsonResponse != null && jsonResponse.startsWith("\uFEFF")) {
				jsonResponse = jsonResponse.substring(1);
			}
			if ("false".equals(jsonResponse)) {
				return 0;
			}

			JSONObject jsonObject = new JSONObject(jsonResponse);

			// 得到messageType
			int messageType = jsonObject.getInt("state");

			if (messageType == 0) {
				// The first two empty replies show the plain notice and raise the count. From the
				// third on, the count stays at 2 and every empty reply shows the pleading notice
				// instead.
				if (emptyRefreshCount < 2) {
					Toast.makeText(this, "无最新失物信息！", Toast.LENGTH_SHORT).show();
					emptyRefreshCount++;
				} else if (emptyRefreshCount == 2) {
					Toast.makeText(this, "求求你别刷新了，真的没有最新失物信息了！",
							Toast.LENGTH_SHORT).show();
				}
			}

			if (messageType == 1) {
				emptyRefreshCount=0;
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					JSONObject object = (JSONObject) jsonArray.opt(i);

					// Every field is required. A missing key throws JSONException, which ends the
					// batch and returns 0, but items already added stay in list.
					String id = object.getString("id");
					
					String name = object.getString("name");
					
					int type = object.getInt("type");
					String place = object.getString("place");
					String date = object.getString("date");
					String time = object.getString("time");
					String detail = object.getString("detail");
					String phone = object.getString("phone");
					int state = object.getInt("state");
					String username = object.getString("username");

					
					item.put("name", name);
					item.put("id", id);
					item.put("type", type);
					item.put("place", place);
					item.put("date", date);
					item.put("time", time);
					item.put("detail", detail);
					item.put("state", state);
					item.put("phone", phone);
					item.put("username", username);

					// The image depends on type and state together; any pair outside type 1 or 2
					// with state 0 or 1 leaves the item without an image key.
					if ((type == 1) && (state == 0)) {
						item.put("image", R.drawable.y_cjcx);
					}
					if ((type == 1) && (state == 1)) {
						item.put("image", R.drawable.y_kbcx);
					}
					if ((type == 2) && (state == 0)) {
						item.put("image", R.drawable.y_tscx);
					}
					if ((type == 2) && (state == 1)) {
						item.put("image", R.drawable.y_tsxj);
					}
					

					if (mode == 0) {
						list.add(item);
					} else if (mode == 1) {
						// Inserting at index i puts the batch on top in order: for a reply A then
						// B, A goes to 0 and B to 1, both ahead of older items.
						list.add(i, item);
					}

				}
				return 1;
			}

			if (messageType == 0) {

				return 2;
			}

		} catch (JSONException e) {
			System.out.println("mjsonerror");
		}

		return 0;
	}

	/**
	 * 显示菜单
	 */
	public void landfaction(View v) {

		actionPopup = new PopupWindow(actionLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		actionPopup.setBackgroundDrawable(new BitmapDrawable());
		actionPopup.setOutsideTouchable(true);
		actionPopup.showAsDropDown(v);

	}

	/**
	 * 返回按钮
	 */
	public void landfback(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landf_layout);

		listView = (MyListView) findViewById(R.id.landf_listview);
		// 添加尾部导航条
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.landfitem_foot, null);
		footerText = (TextView) footerView.findViewById(R.id.itemfoot_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.itemfoot_progress);
		listView.addFooterView(footerView);

		// The key array and the view id array pair up by position, so both must keep the same
		// order.
		adapter = new SimpleAdapter(this, items, R.layout.landf_iten, new String[] {
				"phone","id","name","type", "place", "date", "time", "state",
				"detail","username","image"},
				new int[] {R.id.landf_item_phone,R.id.landf_item_id,R.id.landf_item_name, R.id.landf_item_type,
				R.id.landf_item_place, R.id.landf_item_date, R.id.landf_item_time,
				R.id.landf_item_state, R.id.landf_item_detail,R.id.landf_item_username,R.id.landf_item_imageview});
		listView.setAdapter(adapter);// 设置适配器
		// The menu layout is inflated once here and reused each time landfaction builds a new
		// popup around it.
		actionLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.landf_action, null);

		// 各个按钮的初始化及事件控制
		refreshButton = (LinearLayout) actionLayout
				.findViewById(R.id.lanf_action_reflash);
		accountButton = (LinearLayout) actionLayout
				.findViewById(R.id.lanf_action_mycount);
		newButton = (LinearLayout) actionLayout.findViewById(R.id.lanf_action_new);
		filterButton = (LinearLayout) actionLayout.findViewById(R.id.lanf_action_jian);

		accountButton.setOnClickListener(new LandfLoginClickListener(this));
		
		refreshButton.setOnClickListener(new LandfRefreshClickListener(this));
		
		filterButton.setOnClickListener(new LandfFilterClickListener(this));
		newButton.setOnClickListener(new LandfNewClickListener(this));
		

		loadTask=new LandfListTask(this);
		loadTask.execute(0,5);
		listView.setOnRefreshListener(new LandfLoadMoreListener(this));
		
		listView.setOnItemClickListener(new LandfItemClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the menu while the field is set. An outside tap does not clear the
			// field, so after such a tap the next back press only clears it and a further one
			// finishes.
			if (actionPopup != null) {
				actionPopup.dismiss();
				actionPopup = null;
			} else {
				finish();
			}
		}
		return false;
	}
}
