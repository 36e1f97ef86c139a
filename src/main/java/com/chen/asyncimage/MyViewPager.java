package com.chen.asyncimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The main screen's pager. While the slide menu is shown, or when the user drags right on the
 * first page, the gesture goes to the SlideMenu (dragState 1 lets it follow the finger);
 * otherwise it pages as usual.
 */
public class MyViewPager extends ViewPager {
	private boolean menuShown;
	private SlideMenu slideMenu;
	private boolean forwarding;
	private float downX;
	private final int touchSlop;

	public MyViewPager(Context context) {
		this(context, null);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuState(boolean shown) {
		menuShown = shown;
	}

	public void setSlideMenu(SlideMenu slideMenu) {
		this.slideMenu = slideMenu;
	}

	/** Decides, move by move, whether this gesture belongs to the slide menu. */
	private boolean forMenu(MotionEvent ev) {
		if (slideMenu == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			forwarding = false;
			// The menu records where the finger went down, in case it takes the gesture.
			slideMenu.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once set, forwarding holds for the rest of the gesture; it is taken when the menu is
			// open, when the menu is off its second screen, or for a rightward drag past the touch
			// slop on page 0.
			if (!forwarding && (menuShown || !slideMenu.isOnSecondScreen()
					|| (getCurrentItem() == 0 && ev.getX() - downX > touchSlop))) {
				forwarding = true;
				slideMenu.dragState = 1;
			}
			break;
		}
		return forwarding;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting takes the gesture from child views so later moves reach onTouchEvent and
		// then the menu.
		return forMenu(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (forMenu(ev)) {
			slideMenu.onTouchEvent(ev);
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				forwarding = false;
				// A negative scroll offset after the release means the menu was left open.
				menuShown = slideMenu.getScrollX() < 0;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
