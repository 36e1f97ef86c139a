/*
 * Handles both buttons of the login prompt. OK closes the dialog and opens Login with two extras:
 * which system to log into and which query screen should follow. Cancel only closes the dialog.
 * The choice given at construction selects the extras, and the clicked view's ID tells the buttons
 * apart.
 */
package com.chen.hitwh;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class LoginDialogClickListener implements View.OnClickListener {

	final MainActivity activity;
	/**
	 * Choices 0 and 1 send system 1 and choices 2 and 3 send system 0; the comefrom extra always
	 * equals the choice.
	 */
	private int choice;//选择0-3，分别对应成绩、课表、当前借阅、历史借阅
	private AlertDialog dialog;
	
	public LoginDialogClickListener(MainActivity activity, int choice, AlertDialog dialog) {
			this.activity = activity;
			this.choice = choice;
			this.dialog = dialog;
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:// 确认登录
		{
			switch (this.choice) {
			case 0://成绩
			{
				this.dialog.dismiss();
				// The intent goes into the activity's shared field, replacing whatever it held.
				this.activity.intent = new Intent(this.activity, Login.class);
				this.activity.intent.putExtra("system", 1);//1为教务系统登录
				this.activity.intent.putExtra("comefrom", 0);//0为教务系统的成绩查询结果
				this.activity.startActivity(this.activity.intent);
			}
				break;
				
			case 1://课表
			{
				this.dialog.dismiss();
				this.activity.intent = new Intent(this.activity, Login.class);
				this.activity.intent.putExtra("system", 1);//1为教务系统登录
				this.activity.intent.putExtra("comefrom", 1);//1为教务系统的课表查询结果
				this.activity.startActivity(this.activity.intent);
			}
				break;

			case 2://当前借阅
			{
				this.dialog.dismiss();
				this.activity.intent = new Intent(this.activity, Login.class);
				this.activity.intent.putExtra("system", 0);//0为图书系统登录
				this.activity.intent.putExtra("comefrom", 2);//2为图书系统的当前借阅查询结果
				this.activity.startActivity(this.activity.intent);
			}
				break;
			case 3://历史借阅
			{
				this.dialog.dismiss();
				this.activity.intent = new Intent(this.activity, Login.class);
				this.activity.intent.putExtra("system", 0);//0为图书系统登录
				this.activity.intent.putExtra("comefrom", 3);//3为图书系统的历史借阅查询结果
				this.activity.startActivity(this.activity.intent);
			}
				break;

			// An unknown choice does nothing, so the dialog stays open.
			default:
				break;
			}
		}

			break;
		case R.id.dialog_cancel:// 取消登录
		{
			this.dialog.dismiss();
		}

			break;

		default:
			break;
		}

	}

}
