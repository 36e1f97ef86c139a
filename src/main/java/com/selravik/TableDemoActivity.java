/*
 * Shows the main timetable screen. onCreate wires the buttons, sets the server address and calls
 * loadInitialData. That method uses the "states" preferences to choose between a first-time
 * download, a synchronous update, and a load from the local CourseDB database. Courses live in the
 * static courses array, which the task, the listeners and the database code share. fillTimetable
 * turns them into one cell per weekday and period for the current week, and each cell can be
 * tapped to show details. The static database field is opened and closed around each use.
 */
package com.selravik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.hitwh.R;
import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;
import com.pelvarex.menu.MenuDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableDemoActivity extends Activity {

	public static Activity currentActivity;
	/**
	 * Holds 40 items while JwxtClient fills up to 50; the copy loops move courseCount entries, so
	 * the count must stay within 40.
	 */
	public static CourseItem[] courses = new CourseItem[40];
	/**
	 * Week number used to filter the courses shown; addCourseView reloads it from the "curweek"
	 * preference each time it draws a cell.
	 */
	public static int currentWeek = 1;
	public static int lastWeek = -1;
	public static SQLiteDatabase database = null;

	/**
	 * Weekday d, from 1 to 7, is drawn into the column at index d - 1.
	 */
	private static final int[] dayColumnIds = { R.id.ll1, R.id.ll2, R.id.ll3,
			R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7 };

	private boolean isUpdate;
	boolean isFirstUse;
	private Button refreshButton;
	private Button backButton;

	LoadCallback loadListener;
	int courseCount;

	/**
	 * Index 0 is near-white and indices 1-6 are course colours; fillTimetable picks a random index
	 * from 1 to 6 for each course cell.
	 */
	private int[] courseColors = {
      Color.rgb(248, 249, 250),
			Color.rgb(240, 150, 9), Color.rgb(140, 191, 38),
			Color.rgb(0, 171, 169), Color.rgb(153, 108, 51),
			Color.rgb(59, 146, 188), Color.rgb(213, 77, 52),
			Color.rgb(204, 204, 204) };

	private List menuItems;
	private SimpleAdapter menuAdapter;

	/**
	 * Converts dp to pixels, rounding to the nearest value; with density 1.5, 29 dp gives 43.5 +
	 * 0.5, which becomes 44.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	/**
	 * Uses three paths. When isFirstUse (default true) is set, it downloads through
	 * LoadCoursesTask if a username is stored and otherwise asks for login. When isupdate is set,
	 * it fetches synchronously through fetchCourses. Otherwise it restores curweek and count and
	 * loads from the database.
	 */
	void loadInitialData() {
		SharedPreferences preferences = getSharedPreferences("states", MODE_PRIVATE);
		this.isFirstUse = preferences.getBoolean("isFirstUse", true);
		this.isUpdate = preferences.getBoolean("isupdate", false);
		SharedPreferences jwxt = getSharedPreferences("userinfo", MODE_PRIVATE);
		if (this.isFirstUse) {
			System.out.println("isFirstUse");
			currentWeek = preferences.getInt("curweek", 1);
			if ("".equals(jwxt.getString("username_jwxt", ""))) {
				((TextView) findViewById(R.id.titel_text)).setText("请先登录！");
			} else {
				System.out.println("INTERNET");
				new LoadCoursesTask(this).execute(0);
				// The listener is registered after execute, but it is already in place when
				// onPostExecute later runs on this same UI thread.
				setLoadListener(new FirstUseCallback(this));
			}
		} else if (this.isUpdate) {
			System.out.println("update");
			fetchCourses();
		} else {
			System.out.println("DB");
			currentWeek = preferences.getInt("curweek", 1);
			// The count is -1 when nothing was saved, and then the drawing and copying loops run
			// no iterations.
			this.courseCount = preferences.getInt("count", -1);
			System.out.println("aftcount" + this.courseCount);
			new LoadCoursesTask(this).execute(1);
		}
	}

	/**
	 * For each weekday 1-7 and period 1-6, scans the first courseCount courses for entries on that
	 * slot whose week range includes currentWeek. ids collects their indices after "100"; for
	 * example, matches 2 and 7 give "100-2-7" and overlapCount 2, and the cell shows the last
	 * match, index 7. An empty slot gets a blank of two units. Cells are appended with addView,
	 * and none are removed here.
	 */
	public void fillTimetable(int courseCount) {
		String ids = "100";
		int overlapCount = 0;
		boolean blankFlag = false;
		int lastIndex = 0;
		for (int day = 1; day < 8; day++) {
			for (int period = 1; period < 7; period++) {
				blankFlag = false;
				overlapCount = 0;
				ids = "100";
				for (int i = 0; i < courseCount; i++) {
					if ((courses[i].getWeekday() == day)
							&& (courses[i].getPeriod() == period)) {
						if ((courses[i].getStartWeek() <= currentWeek)
								&& (courses[i].getEndWeek() >= currentWeek)) {
							overlapCount++;
							ids = ids + "-" + i;
							blankFlag = true;
							lastIndex = i;
						}
					}
				}
				if (!blankFlag) {
					addBlankRow((LinearLayout) findViewById(dayColumnIds[day - 1]),
							2, 0);
				} else {
					// (int)(6 * Math.random() + 1) yields 1 to 6, so the near-white colour at
					// index 0 never appears on a course cell.
					addCourseView((LinearLayout) findViewById(dayColumnIds[day - 1]),
							courses[lastIndex].getId(), overlapCount, ids,
							courses[lastIndex].getCourseName(), courses[lastIndex].getPlace(),
							courses[lastIndex].getTeacher(), "第"
									+ courses[lastIndex].getStartWeek() + "-"
									+ courses[lastIndex].getEndWeek() + "周", 2,
							(int) (6 * Math.random() + 1));
				}
			}
		}
	}

	/**
	 * Keeps an empty slot the same height as a course cell: a spacer of 29*units dp sits between
	 * two transparent 1 dp lines, matching addCourseView. A fill other than 0 leaves the spacer
	 * without a minimum height.
	 */
	void addBlankRow(LinearLayout layout, int units, int fill) {
		TextView tv = new TextView(this);
		if (fill == 0) {
			tv.setMinHeight(dpToPx(this, 29 * units));
		}
		tv.setBackgroundColor(Color.TRANSPARENT);

		TextView downtv = new TextView(this);
		TextView uptv = new TextView(this);
		downtv.setBackgroundColor(Color.TRANSPARENT);
		uptv.setBackgroundColor(Color.TRANSPARENT);
		downtv.setHeight(dpToPx(this, 1));
		uptv.setHeight(dpToPx(this, 1));

		layout.addView(downtv);
		layout.addView(tv);
		layout.addView(uptv);
	}

	/**
	 * Builds one tappable cell. The hidden ID, ReFlag and ReArray views carry the course id, the
	 * overlap count and the index list, and CourseClickListener reads them back on tap. A flag
	 * above 1 shows the overlap image.
	 */
	void addCourseView(LinearLayout layout, int id, int flag, String tarray,
			String title, String place, String teacher, String weeks, int units,
			int colorIndex) {
		// Every cell also refreshes the title with curweek read from preferences.
		TextView textView = (TextView) findViewById(R.id.titel_text);
		SharedPreferences preferences = getSharedPreferences("states", MODE_PRIVATE);
		currentWeek = preferences.getInt("curweek", 1);
		textView.setText("课程表\t 当前第" + currentWeek + "周");

		View itemView = LayoutInflater.from(this).inflate(R.layout.item, null);
		itemView.setMinimumHeight(dpToPx(this, 29 * units));
		itemView.setBackgroundColor(this.courseColors[colorIndex]);

		((TextView) itemView.findViewById(R.id.ID)).setText(id + "");
		((TextView) itemView.findViewById(R.id.ReFlag)).setText(flag + "");
		if (flag > 1) {
			((ImageView) itemView.findViewById(R.id.ImageFlag))
					.setVisibility(View.VISIBLE);
		}
		// Names longer than 6 characters are cut to their first 5 plus "..", so a 7-character name
		// shows as 5 characters and ".."; a 6-character name stays whole.
		if (title.length() > 6) {
			title = title.substring(0, 5) + "..";
		}
		((TextView) itemView.findViewById(R.id.title)).setText(title);
		((TextView) itemView.findViewById(R.id.place)).setText(place);
		((TextView) itemView.findViewById(R.id.ReArray)).setText(tarray);
		itemView.setOnClickListener(new CourseClickListener(this));

		// Light grey 1 dp lines above and below separate the cell from its neighbours.
		TextView downtv = new TextView(this);
		TextView uptv = new TextView(this);
		downtv.setBackgroundColor(Color.rgb(245, 245, 245));
		uptv.setBackgroundColor(Color.rgb(245, 245, 245));
		downtv.setHeight(dpToPx(this, 1));
		uptv.setHeight(dpToPx(this, 1));

		layout.addView(downtv);
		layout.addView(itemView);
		layout.addView(uptv);
	}

	public void setLoadListener(LoadCallback loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * weeks arrives already formatted by the caller; DialogOkListener closes the dialog.
	 */
	public void showCourseInfo(String title, String place, String weeks,
			String teacher, int flag, String tarray) {
		MenuDialogActivity dialog = new MenuDialogActivity(this);
		dialog.showTitle("课程信息");
		dialog.showCourseInfo(title, place, weeks, teacher, flag, tarray);
		dialog.setConfirmButton("确定", new DialogOkListener(this, dialog));
	}

	/**
	 * Inserts the first JwxtClient.courseCount entries of courses, so courses must already hold
	 * the fetched items, as LoadCoursesTask and fetchCourses ensure.
	 */
	void saveToDatabase() {
		database = new CourseDbHelper(this, "CourseDB", 1).getWritableDatabase();
		for (int i = 0; i < JwxtClient.courseCount; i++) {
			CourseDao.insertCourse(database, courses[i].getId(),
					courses[i].getCourseName(), courses[i].getTeacher(),
					courses[i].getPlace(), courses[i].getStartWeek(),
					courses[i].getEndWeek(), courses[i].getWeekday(),
					courses[i].getPeriod());
		}
		database.close();
	}

	/**
	 * CourseDao.loadCourses fills its own static array, and then the first courseCount entries are
	 * copied. That count comes from preferences, not from the rows read.
	 */
	void loadFromDatabase() {
		database = new CourseDbHelper(this, "CourseDB", 1).getReadableDatabase();
		CourseDao.loadCourses(database);
		for (int i = 0; i < this.courseCount; i++) {
			courses[i] = CourseDao.courses[i];
		}
		database.close();
	}

	/**
	 * Runs the network fetch on the calling thread, which is the UI thread when loadInitialData
	 * calls it. Any exception leaves state false. On success it draws, clears CourseDB and
	 * re-inserts the courses; on failure it draws with JwxtClient's current count and shows an
	 * error toast.
	 */
	public void fetchCourses() {
		((TextView) findViewById(R.id.titel_text)).setText("正在获取信息，请稍候...");
		SharedPreferences jwxt = getSharedPreferences("userinfo", MODE_PRIVATE);
		Boolean state = false;
		try {
			state = JwxtClient.fetchSchedule(
					jwxt.getString("username_jwxt", ""),
					jwxt.getString("password_jwxt", ""));
		} catch (Exception e) {
		}
		if (state) {
			for (int i = 0; i < JwxtClient.courseCount; i++) {
				courses[i] = JwxtClient.courseItems[i];
			}
			fillTimetable(JwxtClient.courseCount);
			database = new CourseDbHelper(this, "CourseDB", 1)
					.getWritableDatabase();
			// Clearing before saveToDatabase leaves the table holding only this fetch's courses.
			CourseDao.clearCourses(database);
			database.close();
			saveToDatabase();
		} else {
			System.out.println(JwxtClient.courseCount);
			fillTimetable(JwxtClient.courseCount);
			Toast.makeText(this, "获取信息错误！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds four menu entries keyed by TextView1 and binds them to the info layout; this method
	 * attaches no item handler.
	 */
	public void showMenu() {
		this.menuItems = new ArrayList();
		String[] functionNames = new String[] { "设置周数", "更新信息", "查询成绩",
				"注销登陆" };
		for (int i = 0; i < functionNames.length; i++) {
			Map map = new HashMap();
			map.put("TextView1", functionNames[i]);
			this.menuItems.add(map);
		}
		this.menuAdapter = new SimpleAdapter(this, this.menuItems, R.layout.info,
				new String[] { "TextView1" }, new int[]{R.id.TextView1});
		MenuDialogActivity dialog = new MenuDialogActivity(this);
		dialog.showTitle("功能选择");
		dialog.showFunctionList(this.menuAdapter);
	}

	/**
	 * Whatever the request or result codes, returning from another activity redraws from the
	 * database through LoadCoursesTask with argument 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode);
		new LoadCoursesTask(this).execute(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		this.backButton = ((Button) findViewById(R.id.back));
		this.refreshButton = ((Button) findViewById(R.id.refresh));
		this.backButton.setOnClickListener(new BackClickListener(this));
		this.refreshButton.setOnClickListener(new RefreshClickListener(this));
		currentActivity = this;
		// serverUrl must be set before loadInitialData, because the first-use and update paths
		// build request URLs from it.
		JwxtClient.serverUrl = getString(R.string.httpurl);
		loadInitialData();
	}
}
