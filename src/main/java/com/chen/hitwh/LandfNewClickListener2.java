package com.chen.hitwh;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class LandfNewClickListener2 implements View.OnClickListener {

	LandfNewClickListener2(LandfNewActivity activty) {
		activity = activty;
	}

	final LandfNewActivity activity;

	@Override
	public void onClick(View view) {

		// 弹出框初始化及显示
		if ((activity.popupWindow != null && activity.popupWindow.isShowing())) {
			activity.popupWindow.dismiss();
			activity.popupWindow = null;
		}

		else {

			switch (view.getId()) {
			case R.id.landf_new_rlayout_type:
				// 得到弹出框
				LinearLayout actionLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.landf_action, null);
				// 各个按钮的初始化及事件控制
				LinearLayout reflashButton = (LinearLayout) actionLayout
						.findViewById(R.id.lanf_action_reflash);
				LinearLayout myCountButton = (LinearLayout) actionLayout
						.findViewById(R.id.lanf_action_mycount);

				myCountButton.setBackgroundResource(R.drawable.bottom_selector_w2b);
				TextView seekText = (TextView)actionLayout
						.findViewById(R.id.lanf_action_reflash_t);
				seekText.setText("寻物启事");
				TextView losetext = (TextView)actionLayout
						.findViewById(R.id.lanf_action_mycount_t);
				losetext.setText("失物招领");
				actionLayout.findViewById(R.id.lanf_action_new).setVisibility(
						View.GONE);
				actionLayout.findViewById(R.id.lanf_action_jian).setVisibility(
						View.GONE);

				activity.popupWindow = new PopupWindow(actionLayout,
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);

				activity.popupWindow.showAsDropDown(view);// 显示在指定组件下方

				reflashButton.setOnClickListener(new SelectSeekTypeListener(this));
				myCountButton.setOnClickListener(new SelectFoundTypeListener(this));
				break;
			case R.id.landf_new_rlayout_date:
				activity.showDialog(1);
				break;
			case R.id.landf_new_rlayout_time:
				activity.showDialog(2);
				break;
			
			case R.id.landf_new_rlayout_content:
				LinearLayout actionLayout2 = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.landf_action, null);
				// 各个按钮的初始化及事件控制
				LinearLayout reflashButton2 = (LinearLayout) actionLayout2
						.findViewById(R.id.lanf_action_reflash);
				LinearLayout myCountButton2= (LinearLayout) actionLayout2
						.findViewById(R.id.lanf_action_mycount);

				LinearLayout newButton2 = (LinearLayout) actionLayout2
						.findViewById(R.id.lanf_action_new);
				newButton2.setBackgroundResource(R.drawable.bottom_selector_w2b);
				TextView phoneText = (TextView)actionLayout2
						.findViewById(R.id.lanf_action_reflash_t);
				phoneText.setText("电话号码");
				TextView qqText = (TextView)actionLayout2
						.findViewById(R.id.lanf_action_mycount_t);
				qqText.setText("QQ号码");
				TextView weixinText = (TextView)actionLayout2
						.findViewById(R.id.lanf_action_new_t);
				weixinText.setText("微信号码");
				actionLayout2.findViewById(R.id.lanf_action_jian).setVisibility(
						View.GONE);

				activity.popupWindow = new PopupWindow(actionLayout2,
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				activity.popupWindow.showAsDropDown(view);
				activity.popupWindow.setFocusable(false);

				reflashButton2.setOnClickListener(new SelectPhoneContactListener(this));
				myCountButton2.setOnClickListener(new SelectQqContactListener(this));
				newButton2.setOnClickListener(new SelectWechatContactListener(this));
				break;
			case R.id.landf_new_rlayout_photo:
				LinearLayout actionLayout3 = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.news_action, null);
				
				activity.popupWindow = new PopupWindow(actionLayout3,
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				activity.popupWindow.setOutsideTouchable(true);
				activity.popupWindow.showAsDropDown(view);
				
				break;
				
			default:
				break;
			}
		}
	}

}
