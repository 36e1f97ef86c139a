/*
 * Supplies the activity's list of page views to a ViewPager. A page's view is added to the pager
 * when instantiated and removed when destroyed, and the view itself serves as the page's key
 * object. State saving and the update hooks do nothing.
 */
package com.chen.hitwh;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

// ViewPagr适配器
class MainPagerAdapter extends PagerAdapter {
	final MainActivity activity;
	
	MainPagerAdapter(MainActivity activity)
	{
		this.activity = activity;
	}
	
	// 获取当前窗体界面数
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return (view == object);
	}

	// 是销毁一个页卡
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(activity.pageViews.get(position));
	}

	// 实例化一个页卡
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		
		// The default answer, POSITION_UNCHANGED, means notifyDataSetChanged does not rebuild
		// pages that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		
		// Returning null keeps no pager state across saving and restoring.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
}
