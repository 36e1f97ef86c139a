/*
 * Builds a weekly timetable grid of six rows by seven day columns and fills it with courses. On a
 * first visit, flagged by coursefirst in the userinfo preferences, it starts a CourseTableTask;
 * otherwise it reads courses back from the CourseDB database and places each with showCourse.
 * parseCourses turns the JSON in the response field into course maps, saveCoursesToDatabase writes
 * such a list to the database, and showCourse draws a course only when its ks to js range contains
 * currentWeek.
 */
package com.chen.hitwh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelvarex.db.CourseDao;
import com.pelvarex.db.CourseDbHelper;

public class CourseTableActivity extends Activity {

	private LinearLayout courseRow1,courseRow2,courseRow3,courseRow4,courseRow5,courseRow6;   //课程表布局
	/**
	 * Static and shared by the load and save methods; each assigns it through a new CourseDbHelper
	 * and closes it before returning.
	 */
	public static SQLiteDatabase database = null ;		//数据库对象
	List courses = new ArrayList() ; 	//保存课程列表
	
	private LinearLayout[] rows ;		//课程表几行几列
	/**
	 * Seven ids, one per day column; column index d maps to cellIds[d-1].
	 */
	private int[] cellIds ;				//每个单元格的资源id
	
	private int currentWeek ;		//保存当前周的全局变量
	String response ;
	private TextView nameText ;
	private EditText weekInput ;
	SharedPreferences prefs ;
	
	/**
	 * 解析返回的json课程数据，生成课程信息列表
	 */
	final int parseCourses(List result)
	{
		// Returns 1 after adding the courses, 2 when state is 0, and 0 for a null or false reply,
		// other states, or a JSONException; maps added before an exception stay in result.
		try
		{
			if(response != null && response.startsWith("\ufeff")) //去掉Json数据前的BOM
			{
				response = response.substring(1);
			}
			if(response == null || "false".equals(response)) return 0 ;			//请求失败或查询无果
			JSONObject subjectObject = new JSONObject(response);	//得到数据头
			int state = subjectObject.getInt("state");		//获取查询状态
			if(state == 1)
			{
				JSONArray array = subjectObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) 			//解析课程显示数据
				{
					HashMap map = new HashMap() ;
					JSONObject itemObject = (JSONObject) array.opt(i);
					String name = itemObject.getString("name");
					String lx = itemObject.getString("lx");
					String dd = itemObject.getString("dd");
					int sj_d = itemObject.getInt("sj_d");
					int sj_l = itemObject.getInt("sj_l");
					int dc =itemObject.getInt("dc");
					int ks =itemObject.getInt("ks");
					int js =itemObject.getInt("js");
					map.put("name", name);
					map.put("lx", lx) ;
					map.put("dd", dd);
					map.put("sj_d", sj_d);
					map.put("sj_l",sj_l) ;
					map.put("ks",ks) ;
					map.put("js",js) ;
					result.add(map) ;
					// When dc is 1, a second map is added with the same name, lx, dd, sj_d and
					// sj_l but ks2 and js2 as its range, so one JSON entry can yield two courses.
					// Example: one entry with dc 1 grows result by two.
					if(dc == 1)		//第二段周次作为另一门课加入
					{
						map = new HashMap() ;
						map.put("name", name);
						map.put("lx", lx) ;
						map.put("dd", dd);
						map.put("sj_d", sj_d);
						map.put("sj_l",sj_l) ;
						map.put("ks",itemObject.getInt("ks2")) ;
						map.put("js",itemObject.getInt("js2")) ;
						result.add(map) ;
					}
				}
				return 1 ;
			}
			else if(state == 0)
			{
				return 2 ;
			}
		}catch(JSONException e)
		{
			System.out.println("mjsonerror");
		}
		return 0 ;
	}
	
	/**
	 * Replaces the courses list with whatever CourseDao returns, so anything held in courses
	 * before is dropped.
	 */
	private void loadCoursesFromDatabase()		//从课程数据库读取课程信息
	{
		CourseDbHelper helper = new CourseDbHelper(this, "CourseDB", 1);
		database = helper.getReadableDatabase() ;
		CourseDao courseDao= new CourseDao() ;
		courses = courseDao.queryCourseMaps(database) ;
		database.close();
	}
	
	/**
	 * Reads every map's fields by key, so each entry must carry name, lx, dd, ks, js, sj_d and
	 * sj_l, the last four as Integer, as parseCourses builds them.
	 */
	final void saveCoursesToDatabase(List result)			//保存课程到数据库
	{
		CourseDbHelper helper = new CourseDbHelper(this, "CourseDB", 1);
		database = helper.getWritableDatabase() ;
		for(int i=0 ;i<result.size();i++)
		{
			String name = ((HashMap) result.get(i)).get("name").toString() ;
			String lx = ((HashMap) result.get(i)).get("lx").toString() ;
			String dd = ((HashMap) result.get(i)).get("dd").toString() ;
			int ks = ((Integer) ((HashMap) result.get(i)).get("ks")).intValue() ;
			int js = ((Integer) ((HashMap) result.get(i)).get("js")).intValue() ;
			int sj_d = ((Integer) ((HashMap) result.get(i)).get("sj_d")).intValue() ;
			int sj_l = ((Integer) ((HashMap) result.get(i)).get("sj_l")).intValue() ;
			// Rows get ids from 100 upward in list order: the first entry gets 100, the third 102.
			CourseDao.insertCourse(database, i+100, name, lx, dd, ks, js, sj_d, sj_l);
		}
		database.close();
	}
	
	public int randomCellBackground()			//返回课程表单元格的随机背景
	{
		double ran = Math.random() ;
		// ranNum ranges from 0 to 14, one index for each entry of bgs.
		int ranNum = (int)(ran*15) ;
		int[] bgs = {R.drawable.course_bg_bohelv, R.drawable.course_bg_cheng,
				R.drawable.course_bg_cyan,R.drawable.course_bg_cyan,R.drawable.course_bg_fen
				,R.drawable.course_bg_huang,R.drawable.course_bg_kafei,R.drawable.course_bg_lan,
				R.drawable.course_bg_lv,R.drawable.course_bg_molan,R.drawable.course_bg_pulan,
				R.drawable.course_bg_qing,R.drawable.course_bg_tao,R.drawable.course_bg_tuhuang
				,R.drawable.course_bg_zi} ;
		return bgs[ranNum] ;
	}
	
	/**
	 * Precondition: week is 1 to 7 and line is 1 to 6, indexing cellIds[week-1] and rows[line-1];
	 * other values throw. Example: sj_d 3 and sj_l 2 fill cell ct_1_3 of the second row, but only
	 * if currentWeek is at least ks and at most js.
	 */
	public void showCourse(int week,int line,int coursenum)		//在第week列，line行显示某一节课
	{
		if(((Integer) ((HashMap) courses.get(coursenum)).get("ks")).intValue()<=currentWeek&&((Integer) ((HashMap) courses.get(coursenum)).get("js")).intValue()>=currentWeek )
		{
			((TextView) rows[line-1].findViewById(cellIds[week-1])).setBackgroundResource(randomCellBackground()) ;
			((TextView) rows[line-1].findViewById(cellIds[week-1])).setText(((HashMap) courses.get(coursenum)).get("name").toString()+"@"+
					((HashMap) courses.get(coursenum)).get("dd").toString());
			((TextView) rows[line-1].findViewById(cellIds[week-1])).setOnClickListener(new CourseSlotClickListener(this,week,line)) ;
		}
	}
	
	public void ct_back(View v)		//返回
	{
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.activity_coursetalbe);
		nameText = (TextView) findViewById(R.id.ct_name) ;
		weekInput = (EditText) findViewById(R.id.ct_input_week) ;
		courseRow1 = (LinearLayout) findViewById(R.id.ct_include_1) ;
		courseRow2 = (LinearLayout) findViewById(R.id.ct_include_2) ;
		courseRow3 = (LinearLayout) findViewById(R.id.ct_include_3) ;
		courseRow4 = (LinearLayout) findViewById(R.id.ct_include_4) ;
		courseRow5 = (LinearLayout) findViewById(R.id.ct_include_5) ;
		courseRow6 = (LinearLayout) findViewById(R.id.ct_include_6) ;	//获取课程表布局
		rows = new LinearLayout[]{courseRow1,courseRow2,courseRow3,courseRow4,courseRow5,courseRow6} ;
		cellIds = new int[]{R.id.ct_1_1,R.id.ct_1_2,R.id.ct_1_3,R.id.ct_1_4,R.id.ct_1_5,R.id.ct_1_6,R.id.ct_1_7} ;	//课程表cell id
		((TextView) courseRow1.findViewById(R.id.ct_1_0)).setText("1") ;
		((TextView) courseRow2.findViewById(R.id.ct_1_0)).setText("2") ;
		((TextView) courseRow3.findViewById(R.id.ct_1_0)).setText("3") ;
		((TextView) courseRow4.findViewById(R.id.ct_1_0)).setText("4") ;
		((TextView) courseRow5.findViewById(R.id.ct_1_0)).setText("5") ;
		((TextView) courseRow6.findViewById(R.id.ct_1_0)).setText("6") ;
		
		// currentWeek comes from saved preferences, defaulting to 1, and must be set before any
		// showCourse call because showCourse filters on it.
		prefs  = getSharedPreferences("userinfo", MODE_PRIVATE) ;
		currentWeek = prefs.getInt("currentweek", 1) ;//默认为第一周
		boolean courseFirst = prefs.getBoolean("coursefirst", true) ;	//是否刚刚跳转到本界面
		if(courseFirst) 			//如果刚刚跳转到本界面，从服务器重新获取课程
		{
			new CourseTableTask(this).execute(0);
		}
		else 
		{
			loadCoursesFromDatabase() ;		//从数据库获取课程
			for(int i=0; i<courses.size();i++)		//显示课程表
			{
				// Each saved map's sj_d and sj_l supply the column and the row for that course.
				showCourse(((Integer) ((HashMap) courses.get(i)).get("sj_d")).intValue(),((Integer) ((HashMap) courses.get(i)).get("sj_l")).intValue(),i) ;
			}
		}
		
	}

	/**
	 * Only swaps visibility: the week input appears and the name text is hidden.
	 */
	public void setweek(View v)		//设置当前周
	{
		weekInput.setVisibility(View.VISIBLE) ;
		nameText.setVisibility(View.GONE) ;
	}
	

}
