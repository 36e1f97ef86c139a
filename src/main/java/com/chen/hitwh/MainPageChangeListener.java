/*
 * Keeps MainActivity in step with its ViewPager: on each page selection it stores the position
 * and, for pages 0 to 2, switches the indicator image and title text. The scroll callbacks do
 * nothing.
 */
package com.chen.hitwh;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	MainPageChangeListener(MainActivity main) {
		mainActivity = main;
	}

	final MainActivity mainActivity;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mainActivity.currentPage=position;
		// Positions past 2 only update currentPage and leave the indicator and title unchanged.
		switch (position) {
		case 0:
			mainActivity.pointImage.setBackgroundResource(R.drawable.main_point);
			mainActivity.typeText.setText(R.string.type_xwzx);
			break;

		case 1:
			mainActivity.pointImage.setBackgroundResource(R.drawable.second_point);
			mainActivity.typeText.setText(R.string.type_syyy);
			break;
		case 2:
			mainActivity.pointImage.setBackgroundResource(R.drawable.third_point);
			mainActivity.typeText.setText(R.string.type_sysh);
			break;
		}
	}

}
