/*
 * Dispatches taps on the main menu grids by the activity's current page. Page 0 opens the news
 * list, page 1 opens campus information screens, and page 2 opens campus life tools or shows a
 * coming-soon toast. Screens that need a login first read a stored state from the activity's
 * preferences. When that state is 0, the shared dialog is shown with a prompt, and both of its
 * buttons get a LoginDialogClickListener carrying the matching choice. Otherwise the screen starts
 * directly, with each intent kept in activity.intent.
 */
package com.chen.hitwh;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tel1.Tel_mainActivity;
import com.selravik.TableDemoActivity;
import com.yang.express.Express_mainActivity;
import com.yang.weather.Weather_mainActivity;

class MainMenuClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	
	
	MainMenuClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The same position means a different item on each page, so the page is checked before the
		// position.
		switch (activity.currentPage) {
		
			case 0://新闻动态
			{
					activity.intent = new Intent(activity, NewsDetialActivity.class);
					// The tapped position becomes the news type, e.g. the third item sends 2.
					activity.intent.putExtra("newstype", position);
					activity.startActivity(activity.intent);
			}
			break;
			
			case 1://校园信息
				switch (position) {
				case 0: //教务信息-成绩
				{
					
					// A missing key reads as 0, so the login prompt also appears before any login
					// was ever stored.
					if (activity.prefs.getInt("userstate_jwxt", 0) == 0) {// 未登录
							 
						 // The dialog is shown before its window content is set, so the custom
						 // layout is not replaced when the AlertDialog builds its own content on
						 // first show.
						 activity.dialog.show();
						 activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
						 TextView txtView = (TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
						 txtView.setText("查询成绩需要您登录教务系统，是否登录？");
						 
						 
						 View btnOk = activity.dialog.getWindow().findViewById(R.id.dialog_ok);
						 // OK and Cancel get separate listeners with the same choice; each
						 // listener acts on the clicked view's ID.
						 btnOk.setOnClickListener(new LoginDialogClickListener(activity,0,activity.dialog));
						 View btnCancel = activity.dialog.getWindow().findViewById(R.id.dialog_cancel);
						 btnCancel.setOnClickListener(new LoginDialogClickListener(activity,0,activity.dialog));
						 
						
					} else {//已登录
						activity.intent = new Intent(activity, ScoreActivity.class);
						activity.startActivity(activity.intent);
					}
				}

				
					break;
				case 1://教务信息-课表
				{
					// The timetable checks the same login key as scores, so one login covers both.
					if(activity.prefs.getInt("userstate_jwxt", 0)==0){//未登录
						 
						 activity.dialog.show();
						 activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
						 TextView txtView = (TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
						 txtView.setText("查询课表需要您登录教务系统，是否登录？");
						 
						 View btnOk = activity.dialog.getWindow().findViewById(R.id.dialog_ok);
						 btnOk.setOnClickListener(new LoginDialogClickListener(activity,1,activity.dialog));
						 View btnCancel = activity.dialog.getWindow().findViewById(R.id.dialog_cancel);
						 btnCancel.setOnClickListener(new LoginDialogClickListener(activity,1,activity.dialog));
						
						
					}
					else
					{
						activity.intent = new Intent(activity, TableDemoActivity.class);
						activity.startActivity(activity.intent);
					}
				}
				
				break;
				case 2://信息查询-图书查询
				{
							activity.intent = new Intent(activity, BookSearchActivity.class);
							activity.startActivity(activity.intent);
				}
					
					break;
				case 3://借阅信息-当前借阅
				{
					
					// Library screens check their own key, so each system's login is tracked
					// separately.
					if(activity.prefs.getInt("userstate_tsg", 0)==0){//未登录
					 
						 activity.dialog.show();
						 activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
						 TextView txtView = (TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
						 txtView.setText("查询当前借阅需要您登录图书系统，是否登录？");
						 
						 View btnOk = activity.dialog.getWindow().findViewById(R.id.dialog_ok);
						 btnOk.setOnClickListener(new LoginDialogClickListener(activity,2,activity.dialog));
						 View btnCancel = activity.dialog.getWindow().findViewById(R.id.dialog_cancel);
						 btnCancel.setOnClickListener(new LoginDialogClickListener(activity,2,activity.dialog));
						
						
					}
					else
					{
						activity.intent = new Intent(activity, CurrentLending.class);
						activity.startActivity(activity.intent);
					}
						
				}
					break;
				case 4://借阅信息-历史借阅
				{
					
					if (activity.prefs.getInt("userstate_tsg", 0) == 0) {// 未登录
							 
						 activity.dialog.show();
						 activity.dialog.getWindow().setContentView(R.layout.mydialog_layout);
						 TextView txtView = (TextView) activity.dialog.getWindow().findViewById(R.id.dialog_show);
						 txtView.setText("查询历史借阅需要您登录图书系统，是否登录？");
						 
						 
						 View btnOk = activity.dialog.getWindow().findViewById(R.id.dialog_ok);
						 btnOk.setOnClickListener(new LoginDialogClickListener(activity,3,activity.dialog));
						 View btnCancel = activity.dialog.getWindow().findViewById(R.id.dialog_cancel);
						 btnCancel.setOnClickListener(new LoginDialogClickListener(activity,3,activity.dialog));
						 
						
					} else {//已登录
						activity.intent = new Intent(activity, HistroyBorrowActivity.class);
						activity.startActivity(activity.intent);
					}
				}

				
					break;
				// The study-room search opens without any login check.
				case 5://信息查询-自修室
					activity.intent = new Intent(activity, ZxsActivity.class);
					activity.startActivity(activity.intent);
					break;
				
				
				default:
					break;
				}
				
				break;
			case 2://校园生活
				switch (position) {
				// Positions 0 and 1 open the same screen and differ only in the istel flag: false
				// for 0, true for 1.
				case 0://拨打电话
					activity.intent = new Intent(activity,Tel_mainActivity.class);//点击之后到电话查询界面
					activity.intent.putExtra("istel", false);
					activity.startActivity(activity.intent);
					break;
				case 1://电话查询
					activity.intent = new Intent(activity,Tel_mainActivity.class);//点击之后到电话查询界面
					activity.intent.putExtra("istel", true);
					activity.startActivity(activity.intent);
					break;
					

				case 2:
					activity.intent = new Intent(activity,landfActivity.class);
					activity.startActivity(activity.intent);
					break;
				case 3://天气预报
					
					activity.intent = new Intent(activity,Weather_mainActivity.class);//点击之后到天气预报界面
					activity.startActivity(activity.intent);
					break;
					
				case 4://快递查询
					activity.intent = new Intent(activity,Express_mainActivity.class);//点击之后到快递查询页面
					// Empty strings are passed for both extras when opening from the menu.
					activity.intent.putExtra("company_name", "");
					activity.intent.putExtra("express_id", "");
					activity.startActivity(activity.intent);
					break;
				case 5://校园导航
				
					// Positions 5 and 6 launch nothing and only show a long toast.
					Toast.makeText(activity, "校园导航功能正在加紧开发中，敬请期待！", Toast.LENGTH_LONG).show();
					break;
				case 6://一卡通管理
					Toast.makeText(activity, "一卡通功能正在加紧开发中，敬请期待！", Toast.LENGTH_LONG).show();
					break;
					
				default:
					break;

				}
				
				break;
			// A page other than 0, 1 or 2 ignores the tap.
			default:
				break;

			}
		
		
	}

}
