/*
 * Builds the home screen: a slide menu around a three-page pager whose pages hold image grids and
 * a news list. onCreate inflates the pages, gives each grid an ImageGridAdapter and binds
 * newsItems to a SimpleAdapter. It then starts a VersionCheckTask and a TopNewsTask, both handed
 * this activity. parseNewsList and parseUpdateInfo read the shared responseText field and turn a
 * JSON reply into list rows or into updateUrl and versionName. The menu button, the menu key and
 * the back key switch the slide menu and keep the pager's menu state in step.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.chen.asyncimage.MyViewPager;
import com.chen.asyncimage.SlideMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	ProgressBar loadingBar;

	int screenWidth;

	ArrayList<View> pageViews;
	private MyViewPager viewPager;
	ImageView pointImage;
	TextView typeText;

	private GridView jwGridView, serviceGridView;

	private GridView zixunGridView;

	RelativeLayout showInfoLayout;
	TextView loadingText;

	/**
	 * Backing list for newsAdapter. Each row is a map keyed title, time, id and author, the same
	 * keys the adapter binds to its four text views.
	 */
	List newsItems = new ArrayList();
	SimpleAdapter newsAdapter;
	private ListView newsListView;

	AlertDialog dialog;

	private TopNewsTask newsTask;

	private SlideMenu slideMenu;

	Intent intent;

	/**
	 * Raw server reply, which must be set before either parse method runs. Both methods strip a
	 * leading byte-order mark from it in place.
	 */
	String responseText;

	int currentPage;

	/**
	 * Returns 1 after appending one map per "newslist" element when "state" is 1, 2 when "state"
	 * is 0, and 0 for any other state or malformed JSON. Rows appended before a JSON error stay in
	 * the list. Example: {"state":1,"newslist":[{"title":"a","time":"t","id":"7","author":"b"}]}
	 * adds one row and returns 1.
	 */
	int parseNewsList(List list) {
		try {
			if (responseText != null && responseText.startsWith("\ufeff")) {
				responseText = responseText.substring(1);
			}
			if (responseText == "false") {
				return 0;
			}
			String newsTitle;
			String time;
			String id;
			String author;
			JSONObject jsonObject = new JSONObject(responseText);
			int state = jsonObject.getInt("state");
			if (state == 1) {
				JSONArray newsArray = jsonObject.getJSONArray("newslist");
				for (int i = 0; i < newsArray.length(); i++) {
					HashMap map = new HashMap();
					JSONObject news = (JSONObject) newsArray.opt(i);
					newsTitle = news.getString("title");
					time = news.getString("time");
					id = news.getString("id");
					author = news.getString("author");

					map.put("title", newsTitle);
					map.put("time", time);
					map.put("id", id);
					map.put("author", author);
					list.add(map);
				}

				return 1;
			} else if (state == 0) {
				return 2;
			}
		} catch (JSONException e) {
			System.out.println("mjsonerror");
		}
		return 0;
	}

	String updateUrl;
	String versionName;

	/**
	 * Returns true when "state" is 1 and sets updateUrl and versionName from the "data" array.
	 * With several entries the last one's values remain; an empty array still returns true and
	 * leaves both unchanged. Any other state or bad JSON returns false.
	 */
	final Boolean parseUpdateInfo() {
		try {
			if (responseText != null && responseText.startsWith("\ufeff")) {
				responseText = responseText.substring(1);
			}
			if (responseText == "false") {
				return false;
			}
			JSONObject jsonObject = new JSONObject(responseText);
			int state = jsonObject.getInt("state");
			if (state == 1) {
				JSONArray updateArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < updateArray.length(); i++) {
					JSONObject news = (JSONObject) updateArray.opt(i);
					updateUrl = news.getString("Url");
					versionName = news.getString("VersionName");
				}
				return true;
			} else if (state == 0) {
				return false;
			}
		} catch (JSONException e) {
			System.out.println("mjsonerror");
		}
		return false;
	}

	/**
	 * Falls back to 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	SharedPreferences prefs;

	public void feedback(View v) {
		intent = new Intent(MainActivity.this, FeedBackActivity.class);
		this.startActivity(intent);
	}

	public void main_menu_about(View v) {
		intent = new Intent(MainActivity.this, AboutUs.class);
		this.startActivity(intent);
	}

	/**
	 * When isOnSecondScreen is true the menu is shown, otherwise the content. setMenuState records
	 * the same choice on the pager: true with the menu, false with the content.
	 */
	public void main_menu_do(View v) {
		if (this.slideMenu.isOnSecondScreen()) {
			this.slideMenu.showMenu();
			viewPager.setMenuState(true);
		} else {
			this.slideMenu.showContent();
			viewPager.setMenuState(false);
		}
	}

	public void main_menu_jwxt(View v) {
		intent = new Intent(MainActivity.this, Login.class);
		intent.putExtra("system", 1);
		this.startActivity(intent);
	}

	public void main_menu_tsg(View v) {
		intent = new Intent(MainActivity.this, Login.class);
		intent.putExtra("system", 0);
		this.startActivity(intent);
	}

	public void main_update(View v) {
		// The second argument is 1 here and 0 in onCreate; it is the only difference between the
		// two version checks.
		new VersionCheckTask(MainActivity.this).execute(MainActivity.this, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		this.viewPager = (MyViewPager) findViewById(R.id.myviewpager);
		viewPager.setMenuState(false);
		typeText = (TextView) findViewById(R.id.main_type);

		LinearLayout zixunGridLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.type_fipper_zixun, null);
		// type_flipper is inflated twice so the jw and service pages get separate view trees. Each
		// lookup of R.id.gridview below therefore finds a distinct GridView.
		LinearLayout jwGridLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.type_flipper, null);
		LinearLayout serviceGridLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.type_flipper, null);

		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		viewPager.setSlideMenu(slideMenu);

		pointImage = (ImageView) findViewById(R.id.main_point);

		zixunGridView = (GridView) zixunGridLayout.findViewById(R.id.zixun_gridview);
		newsListView = (ListView) zixunGridLayout.findViewById(R.id.type_lv);
		jwGridView = (GridView) jwGridLayout.findViewById(R.id.gridview);
		serviceGridView = (GridView) serviceGridLayout.findViewById(R.id.gridview);

		final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		dialog = new AlertDialog.Builder(MainActivity.this).create();
		screenWidth = windowManager.getDefaultDisplay().getWidth();

		Integer zixunImageIds[] = new Integer[] { R.drawable.hot_news,
				R.drawable.campus_news, R.drawable.notice, R.drawable.lectures,
				R.drawable.yxtz };

		Integer jwImageIds[] = new Integer[] { R.drawable.y_cjcx,
				R.drawable.y_kbcx, R.drawable.y_tscx, R.drawable.y_tsxj,
				R.drawable.y_jyls, R.drawable.y_zzscx };

		Integer serviceImageIds[] = new Integer[] { R.drawable.s_bgscx,
				R.drawable.s_dhcx, R.drawable.s_swzl, R.drawable.s_tianqi,
				R.drawable.s_kdcx, R.drawable.s_xydh, R.drawable.s_ykt };

		zixunGridView.setAdapter(new ImageGridAdapter(MainActivity.this,
				MainActivity.this, zixunImageIds));
		jwGridView.setAdapter(new ImageGridAdapter(MainActivity.this,
				MainActivity.this, jwImageIds));
		serviceGridView.setAdapter(new ImageGridAdapter(MainActivity.this,
				MainActivity.this, serviceImageIds));

		showInfoLayout = (RelativeLayout) zixunGridLayout
				.findViewById(R.id.zixun_showinfo_ry);
		loadingText = (TextView) zixunGridLayout.findViewById(R.id.zixun_load);
		loadingBar = (ProgressBar) zixunGridLayout
				.findViewById(R.id.zixun_progressbar);

		newsAdapter = new SimpleAdapter(MainActivity.this, newsItems,
				R.layout.main_list_item, new String[] { "title", "time", "id",
						"author" }, new int[] { R.id.main_list_title,
						R.id.main_list_time, R.id.main_list_id,
						R.id.main_list_author });

		this.newsListView.setAdapter(newsAdapter);

		new VersionCheckTask(MainActivity.this).execute(MainActivity.this, 0);

		// Pages are stored in the order zixun, jw, service. MainPagerAdapter is given the activity
		// rather than this list.
		pageViews = new ArrayList();
		pageViews.add(zixunGridLayout);
		pageViews.add(jwGridLayout);
		pageViews.add(serviceGridLayout);

		viewPager.setAdapter(new MainPagerAdapter(MainActivity.this));
		viewPager.setOnPageChangeListener(new MainPageChangeListener(
				MainActivity.this));

		this.zixunGridView.setOnItemClickListener(new MainMenuClickListener(
				MainActivity.this));
		this.jwGridView.setOnItemClickListener(new MainMenuClickListener(
				MainActivity.this));
		this.serviceGridView.setOnItemClickListener(new MainMenuClickListener(
				MainActivity.this));

		newsTask = new TopNewsTask(MainActivity.this);
		// Started after newsAdapter is attached to newsListView, with the arguments 0 and 5.
		newsTask.execute(0, 5);

		newsListView
				.setOnItemClickListener(new NewsItemClickListener(
						MainActivity.this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the second screen, back opens a fresh custom dialog whose OK and cancel buttons get
		// ExitClickListener and DismissClickListener. Elsewhere, back only returns to the content.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.slideMenu.isOnSecondScreen()) {
				dialog = new AlertDialog.Builder(MainActivity.this).create();
				dialog.show();
				dialog.getWindow().setContentView(R.layout.mydialog_layout);
				TextView textView = (TextView) dialog.getWindow().findViewById(
						R.id.dialog_show);
				textView.setText("是否退出？");
				dialog.getWindow().findViewById(R.id.dialog_ok)
						.setOnClickListener(new ExitClickListener(MainActivity.this));
				dialog.getWindow().findViewById(R.id.dialog_cancel)
						.setOnClickListener(new DismissClickListener(MainActivity.this));
			} else {
				this.slideMenu.showContent();
				viewPager.setMenuState(false);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.slideMenu.isOnSecondScreen()) {
				this.slideMenu.showMenu();
				viewPager.setMenuState(true);
			} else {
				this.slideMenu.showContent();
				viewPager.setMenuState(false);
			}
		}

		// Returning true for every key, not only back and menu, marks all key presses as handled,
		// so the default back handling that finishes the activity never runs.
		return true;
	}

	DialogInterface.OnClickListener exitListener = new ExitDialogListener(MainActivity.this);
}
