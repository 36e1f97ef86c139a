/*
 * Builds and shows a custom-layout AlertDialog when constructed, then lets the caller reveal one
 * section: a title, the function list, a grade or week list, course details, or a confirm button.
 * onItemClick routes function-list taps by row id to a 20-week picker, an update restart of
 * TableDemoActivity, a grade listing, or Login. Any choice that needs another list builds a new
 * instance, which shows its own dialog. The static appContext is shared by all instances and both
 * helper listeners, which also reach into dialog, verseIds, verseIndex and the course text views.
 */
package com.pelvarex.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.hitwh.Login;
import com.chen.hitwh.R;
import com.selravik.JwxtClient;
import com.selravik.TableDemoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuDialogActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private Button leftButton, rightButton,prevVerseButton,nextVerseButton;
	private TextView titleView;
	private LinearLayout infoLayout,extraLayout;
	private LinearLayout functionLayout,gradeLayout,weekLayout;
	private ListView functionList,gradeList,weekList;
	/**
	 * Holds course indexes split from the ids string passed to showCourseInfo; VerseStepListener
	 * walks them using verseIndex.
	 */
	String[] verseIds = new String[10];
	int verseIndex = 0;
	ButtonClickListener confirmListener = null;
	ButtonClickListener cancelListener = null;
	Dialog dialog ;
	/**
	 * Static, so each new instance, and each week-list call, replaces it for every instance and
	 * listener.
	 */
	static Context appContext = null;
	private List itemMaps;

	
	public MenuDialogActivity(Context context)
	{
		appContext = context;
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// it is first shown, and that layout would replace a view set earlier.
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		
		View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
		leftButton = (Button) view.findViewById(R.id.MyAlertDialogLeftBtn);
		rightButton = (Button) view.findViewById(R.id.MyAlertDialogRightBtn);
		prevVerseButton = (Button) view.findViewById(R.id.class_prev_verse);
		nextVerseButton = (Button) view.findViewById(R.id.class_next_verse);
		
		prevVerseButton.setOnClickListener(new VerseStepListener(this,1));
		nextVerseButton.setOnClickListener(new VerseStepListener(this,2));
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		// Both buttons start hidden; setConfirmButton reveals the left one once it gets a
		// non-empty label.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		
		titleView = (TextView) view.findViewById(R.id.MyAlertDialogTitle);
		infoLayout = (LinearLayout) view.findViewById(R.id.MyAlertDialogMessage);
		extraLayout = (LinearLayout) view.findViewById(R.id.MyAlertDialogMessage0);
		functionLayout = (LinearLayout) view.findViewById(R.id.MyAlertDialogMessage1);
		gradeLayout = (LinearLayout) view.findViewById(R.id.MyAlertDialogMessage2);
		weekLayout = (LinearLayout) view.findViewById(R.id.MyAlertDialogMessage3);
		functionList = ( ListView )view.findViewById( R.id.functionlist );
		gradeList = ( ListView )view.findViewById( R.id.gradelist );
		weekList = ( ListView )view.findViewById( R.id.weeklist );
		courseNameView = (TextView)view.findViewById( R.id.course_info_txv_courseName );
		classroomView = (TextView)view.findViewById( R.id.course_info_txv_classroom );
		weekView = (TextView)view.findViewById( R.id.course_info_txv_week );
		typeView = (TextView)view.findViewById( R.id.course_info_txv_type );
		functionList.setOnItemClickListener( this );
		// Taps on week rows go to WeekPickListener rather than to this class's onItemClick.
		weekList.setOnItemClickListener( new WeekPickListener(this) );
		dialog.setContentView(view);
	}
	
	public void close(){
		dialog.dismiss();
	}
	
	public void showFunctionList(SimpleAdapter adapter){
		functionLayout.setVisibility( View.VISIBLE );
		functionList.setAdapter( adapter );
	}
	
	// which == 0 shows the grade list, anything else the week list
	public void showGradeOrWeekList(SimpleAdapter adapter,int which,Context context){
		if(which==0){
			gradeLayout.setVisibility( View.VISIBLE );
			gradeList.setAdapter( adapter );
		}else{
			
			weekLayout.setVisibility( View.VISIBLE );
			weekList.setAdapter( adapter );
			appContext = context;
		}
	}
	
	public void showTitle(String title){
		titleView.setText( title );
	}
	
	/**
	 * A null or empty label leaves the button hidden and the listener unset.
	 */
	public void setConfirmButton(String label,ButtonClickListener listener){
		if(label != null && !label.equals("")){
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(label);
			confirmListener = listener;
		}

	}
	
	TextView courseNameView;
	TextView classroomView;
	TextView weekView;
	TextView typeView;
	
	/**
	 * When times is above 1, ids is a dash-separated list of indexes into
	 * TableDemoActivity.courses, and the other text arguments are ignored. The last index is shown
	 * and the step buttons appear; for example, ids "3-7-9" shows courses[9] and sets verseIndex
	 * to 1. Each entry must parse as an int, or Integer.valueOf throws NumberFormatException.
	 */
	public void showCourseInfo(String courseName,String classroom,String week,String type,int times,String ids){
		
		if(times>1){
			
			prevVerseButton.setVisibility(View.VISIBLE);
			nextVerseButton.setVisibility(View.VISIBLE);
			verseIndex = 1;
			verseIds = ids.split("-");
			int index = verseIds.length-1;
			infoLayout.setVisibility(View.VISIBLE);
			courseNameView.setText(TableDemoActivity.courses[Integer.valueOf(verseIds[index])].getCourseName());
			classroomView.setText(TableDemoActivity.courses[Integer.valueOf(verseIds[index])].getPlace());
			weekView.setText(TableDemoActivity.courses[Integer.valueOf(verseIds[index])].getStartWeek()+"-"+TableDemoActivity.courses[Integer.valueOf(verseIds[index])].getEndWeek()+"周");
			typeView.setText(TableDemoActivity.courses[Integer.valueOf(verseIds[index])].getTeacher());
			
		}else{
			
			infoLayout.setVisibility(View.VISIBLE);
			courseNameView.setText(courseName);
			classroomView.setText(classroom);
			weekView.setText(week);
			typeView.setText(type);
		}
	}

	@Override
	public void onClick(View v) {
		// The left button is only visible after setConfirmButton got a label, and that call also
		// assigns confirmListener.
		if(v == leftButton)
			confirmListener.onButtonClick(v);
		else if(v == rightButton){
			cancelListener.onButtonClick(v);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// This dialog closes first. The cases that need a list build a fresh MenuDialogActivity
		// rather than reusing this one.
		dialog.dismiss();
		
		// SimpleAdapter reports each row's position as its id, so the cases follow the function
		// list's row order.
		switch( (int)id )
		{
		case 0:
			
			// Builds twenty rows for weeks 1 to 20; WeekPickListener turns a row id back into the
			// week as id + 1.
			itemMaps = new ArrayList();
			
			for (int i = 1; i < 21; i++) {
				 
                Map map = new HashMap();
                map.put( "TextView3", "第 " + i + " 周" );
                itemMaps.add( map );
            }
			SimpleAdapter weekAdapter = new SimpleAdapter(appContext, itemMaps,R.layout.weekinfo,
	                new String[] { "TextView3" }, new int[] { R.id.TextView3 } ) ;
			MenuDialogActivity weekDialog = new MenuDialogActivity( appContext );
			 weekDialog.showTitle( "周数设置" );
			 weekDialog.showGradeOrWeekList( weekAdapter,1 ,appContext);

			break;
		case 1:
			// commit writes synchronously, so isupdate is saved before the new TableDemoActivity
			// starts and reads it.
			SharedPreferences statePrefs= appContext.getSharedPreferences("states", Context.MODE_PRIVATE);  
			  SharedPreferences.Editor editor = statePrefs.edit();
			        editor.putBoolean("isupdate", true);  
			        editor.commit();
			 TableDemoActivity.currentActivity.finish();
			Intent restart = new Intent();
		                restart.setClass(appContext, TableDemoActivity.class);
		                appContext.startActivity(restart);
			
			break;
			
		case 2:
			
			itemMaps = new ArrayList();
			SharedPreferences data = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
			// Stored credentials default to empty strings when absent. A false result shows an
			// error toast and opens no dialog.
			if(!JwxtClient.fetchGrades(data.getString("username_jwxt", ""), data.getString("password_jwxt", "")))
				{
					Toast.makeText( appContext, "获取信息错误！", Toast.LENGTH_SHORT ).show();
				}else{
					// Builds one row per grade, joining name and score, for the first
					// JwxtClient.courseCount entries of gradeNames and gradeScores.
					for (int i = 0; i < JwxtClient.courseCount; i++) {
		                Map map = new HashMap();
		                map.put( "TextView2", JwxtClient.gradeNames[i] + "——" + JwxtClient.gradeScores[i] );
		                itemMaps.add( map );
		            }
					SimpleAdapter gradeAdapter = new SimpleAdapter(appContext, itemMaps,R.layout.gradeinfo,
			                new String[] { "TextView2" }, new int[] { R.id.TextView2 } ) ;
					MenuDialogActivity gradeDialog = new MenuDialogActivity( appContext );
					 gradeDialog.showTitle( "成绩查询" );
					 gradeDialog.showGradeOrWeekList( gradeAdapter,0,appContext );
				}
			
			break;
            case 3:
                Intent intent = new Intent(appContext, Login.class);
                SharedPreferences logoutPrefs = appContext.getSharedPreferences("states", Context.MODE_PRIVATE);  
				SharedPreferences.Editor logoutEditor = logoutPrefs.edit();
				// restate is saved as 2 before Login starts.
				logoutEditor.putInt("restate", 2);
				logoutEditor.commit();
                appContext.startActivity(intent);
                break;
		default:
			break;
		 }
		}
}
