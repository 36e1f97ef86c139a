/*
 * Handles taps on the rows of the new lost-and-found form by showing a drop-down popup under the
 * tapped row, or for date and time by opening activity dialogs. Each popup is kept in the
 * activity's shared popupWindow field, and the Select*Listener choice handlers later dismiss it
 * through that field. For this reason the popup is stored before those handlers are attached. Two
 * popups reuse the landf_action layout with relabelled buttons and some buttons hidden, while the
 * photo row uses news_action.
 */
package com.chen.hitwh;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

class LandfFormClickListener implements View.OnClickListener {

	LandfFormClickListener(LandfNewActivity activity) {
		this.activity = activity;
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
			// Type picker: the first two buttons are relabelled seek and found, and the third and
			// fourth buttons are hidden.
			case R.id.landf_new_rlayout_type:
				// 得到弹出框
				LinearLayout actionLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.landf_action, null);
				// 各个按钮的初始化及事件控制
				LinearLayout seekButton = (LinearLayout) actionLayout
						.findViewById(R.id.lanf_action_reflash);
				LinearLayout foundButton = (LinearLayout) actionLayout
						.findViewById(R.id.lanf_action_mycount);

				foundButton.setBackgroundResource(R.drawable.bottom_selector_w2b);
				TextView seekText = (TextView)actionLayout
						.findViewById(R.id.lanf_action_reflash_t);
				seekText.setText("寻物启事");
				TextView foundText = (TextView)actionLayout
						.findViewById(R.id.lanf_action_mycount_t);
				foundText.setText("失物招领");
				actionLayout.findViewById(R.id.lanf_action_new).setVisibility(
						View.GONE);
				actionLayout.findViewById(R.id.lanf_action_jian).setVisibility(
						View.GONE);

				activity.popupWindow = new PopupWindow(actionLayout,
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);

				activity.popupWindow.showAsDropDown(view);// 显示在指定组件下方

				// Each choice handler gets this listener so it can reach the activity, write the
				// choice and dismiss the popup stored above.
				seekButton.setOnClickListener(new SelectSeekTypeListener(this));
				foundButton.setOnClickListener(new SelectFoundTypeListener(this));
				break;
			// The date and time rows request managed dialogs 1 and 2 from the activity, which
			// decides what each id creates.
			case R.id.landf_new_rlayout_date:
				activity.showDialog(1);
				break;
			case R.id.landf_new_rlayout_time:
				activity.showDialog(2);
				break;
			
			// Contact picker: three visible buttons for phone, QQ and WeChat, with only the fourth
			// hidden. The choice sets the hint and label of the contact field.
			case R.id.landf_new_rlayout_content:
				LinearLayout contactLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.landf_action, null);
				// 各个按钮的初始化及事件控制
				LinearLayout phoneButton = (LinearLayout) contactLayout
						.findViewById(R.id.lanf_action_reflash);
				LinearLayout qqButton= (LinearLayout) contactLayout
						.findViewById(R.id.lanf_action_mycount);

				LinearLayout wechatButton = (LinearLayout) contactLayout
						.findViewById(R.id.lanf_action_new);
				wechatButton.setBackgroundResource(R.drawable.bottom_selector_w2b);
				TextView phoneText = (TextView)contactLayout
						.findViewById(R.id.lanf_action_reflash_t);
				phoneText.setText("电话号码");
				TextView qqText = (TextView)contactLayout
						.findViewById(R.id.lanf_action_mycount_t);
				qqText.setText("QQ号码");
				TextView wechatText = (TextView)contactLayout
						.findViewById(R.id.lanf_action_new_t);
				wechatText.setText("微信号码");
				contactLayout.findViewById(R.id.lanf_action_jian).setVisibility(
						View.GONE);

				activity.popupWindow = new PopupWindow(contactLayout,
						LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				activity.popupWindow.showAsDropDown(view);
				activity.popupWindow.setFocusable(false);

				phoneButton.setOnClickListener(new SelectPhoneContactListener(this));
				qqButton.setOnClickListener(new SelectQqContactListener(this));
				wechatButton.setOnClickListener(new SelectWechatContactListener(this));
				break;
			// Photo popup: a background plus outside touch lets a tap outside close it. No click
			// listeners are attached to its contents here.
			case R.id.landf_new_rlayout_photo:
				LinearLayout photoLayout = (LinearLayout) LayoutInflater.from(
						activity).inflate(R.layout.news_action, null);
				
				activity.popupWindow = new PopupWindow(photoLayout,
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
