/*
 * Lays out two children side by side, a menu left of the origin and the content at the origin, and
 * switches between them by scrolling horizontally. Screen 0 is the menu, at scroll position minus
 * the menu width, and screen 1 is the content, at scroll 0. snapToScreen starts a Scroller
 * animation and records pendingScreen. computeScroll then advances the animation through scrollTo,
 * which requests the next redraw, and commits currentScreen when it ends. Touch drags move the
 * scroll position directly and, on release, snap by velocity or to the nearer screen.
 */
package com.chen.asyncimage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

//自定义滑动布局
public class SlideMenu extends ViewGroup {
		/**
		 * -1 means no snap is waiting to finish.
		 */
		private int pendingScreen = -1;//待处理界面 = -1
		/**
		 * Moves are applied only while this is 1; this class itself only resets it to 0 on release
		 * or cancel.
		 */
		public int dragState = 0;//触摸状态: 0静止, 1拖动中
		private Scroller scroller;//Scroller滑动器
		private boolean touchDisabled;//为true时忽略触摸事件
		private float lastTouchX;//最后触摸X
		private int currentScreen;//当前界面
		private VelocityTracker velocityTracker;//捕捉速度变化
		private int touchSlop;//用户滑动时能容忍的最小位移
		
		public SlideMenu(final Context context) {
			this(context, null, 0);
		}

		public SlideMenu(final Context context, final AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public SlideMenu(final Context context, final AttributeSet attrs,
				final int defStyle) {
			super(context, attrs, defStyle);
			scroller = new Scroller(getContext());
			// Start on the content screen, which matches scroll position 0.
			currentScreen = 1;
			touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		}
		void enableChildDrawingCache() {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).setDrawingCacheEnabled(true);
			}
		}
		protected void snapToDestination() {
			if (getScrollX() != 0) {
				final int screenWidth = getChildAt(0).getWidth();
				// Rounds to the nearer screen, switching at half the menu width. With width 300,
				// scrollX -100 gives (-100+300+150)/300 = 1, the content, while -200 gives 250/300
				// = 0, the menu. At scrollX 0 the view is already on the content and nothing
				// happens.
				snapToScreen((getScrollX() + screenWidth + screenWidth / 2) / screenWidth);
			}
		}
		//跳到当前处理界面
		protected void snapToScreen(int whichScreen) {
			enableChildDrawingCache();//生成可视化界面缓存
			// Clamp to a valid child index, so a request below 0 or past the last child lands on
			// an end screen.
			whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
			final boolean changingScreens = whichScreen != currentScreen;//是否改变了当前所在屏幕
			pendingScreen = whichScreen;

			View focusedChild = getFocusedChild();
			if (focusedChild != null && changingScreens && focusedChild == getChildAt(currentScreen)) {
				focusedChild.clearFocus();//清除焦点
			}

			final int screenWidth = getChildAt(0).getWidth();
			// Example: with menu width 300, scrollX -100 and target 0, delta is (0-1)*300+100 =
			// -200, so the scroll ends at -300; the duration below is 200 ms, one per pixel.
			final int delta = (whichScreen - 1) * screenWidth - getScrollX();//界面1(内容)对应滚动位置0
			
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));//滑动
			invalidate();//调用onDraw
		}
		@Override
		public void computeScroll() {
			// computeScrollOffset returns false once the animation is done, and only then is the
			// pending screen committed.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
			}
			//滑动结束后, 若有待处理界面则将其设为当前界面
			else if (pendingScreen != -1) {
				currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
				pendingScreen = -1;
				disableChildDrawingCache();
			}
			
		}
		public boolean isOnSecondScreen() {
			// True when the content is current; during a snap this still reports the old screen,
			// except after showMenu or showContent, which set it at once.
			return currentScreen == 1;
		}
		/**
		* 绘制子项后将画布按当前滚动位置平移
		*/
		@Override
		protected void dispatchDraw(final Canvas canvas) {
			final int scrollX = getScrollX();//x坐标
			super.dispatchDraw(canvas);
			canvas.translate(scrollX, 0);//画布移动
		}

		@Override
		public boolean dispatchUnhandledMove(final View focused, final int direction) {
			if (direction == View.FOCUS_LEFT) {
				if (getCurrentScreen() > 0) {
					snapToScreen(getCurrentScreen() - 1);
					return true;
				}
			} else if (direction == View.FOCUS_RIGHT) {
				if (getCurrentScreen() < getChildCount() - 1) {
					snapToScreen(getCurrentScreen() + 1);
					return true;
				}
			}
			return super.dispatchUnhandledMove(focused, direction);
		}
		//显示左侧菜单
		public void showMenu() {
			// Setting currentScreen first makes snapToScreen see no change of screen, so it does
			// not clear focus from the content.
			currentScreen = 0;
			snapToScreen(currentScreen);
		}
		//显示内容界面
		public void showContent() {
			currentScreen = 1;
			snapToScreen(currentScreen);
		}
		public int getCurrentScreen() {
			return currentScreen;
		}

		/**
		* 测量左右两个子布局
		*
		* @param widthMeasureSpec
		* 父布局要求该主要素的宽度
		* @param heightMeasureSpec
		* 父布局要求该主要素的高度
		*/
		public void measureMenuChildren(final int widthMeasureSpec, final int heightMeasureSpec) {
			final View leftView = getChildAt(0);
			final LayoutParams leftViewLayoutParams = leftView.getLayoutParams();
			// The menu takes its width from its own layout parameters, limited by the parent spec,
			// while the content below takes the parent's full spec.
			leftView.measure(getChildMeasureSpec(widthMeasureSpec, 0, leftViewLayoutParams.width), heightMeasureSpec);

			final View rightView = getChildAt(1);
			rightView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final View child = getChildAt(i);
				child.setFocusable(true);
				child.setClickable(true);
			}
		}

		/**
		* 先测量自身,再测量左右子布局
		*
		* @param widthMeasureSpec
		* 宽度
		* @param heightMeasureSpec
		* 高度
		*/
		@Override
		protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			measureMenuChildren(widthMeasureSpec, heightMeasureSpec);
		}

		/**
		* 当我们放置左右子布局，首先对根布局进行判断，然后获得参数
		*/
		@Override
		protected void onLayout(final boolean changed, final int l, final int t, final int r,
				final int b) {
			if (getChildCount() != 2) {
				throw new IllegalStateException("The childCount of SlidingMenu must be 2");
			}
			final View leftView = getChildAt(0);
			// The menu sits entirely at negative x, so it stays off screen until the scroll
			// position goes negative.
			leftView.layout(-leftView.getMeasuredWidth(), 0, 0, leftView.getMeasuredHeight());
			final View rightView = getChildAt(1);
			rightView.layout(0, 0, rightView.getMeasuredWidth(), rightView.getMeasuredHeight());
		}
		@Override
		public boolean onInterceptTouchEvent(final MotionEvent ev) {
			return false;//不拦截 ,通过onInterceptTouchEvent返回值决定这个viewgroup是否拦截该touch事件
		}
		
		/*
		*
		* @param event
		* @return true:继续执行
		*/
		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			// While touch is disabled, every event is reported as handled and nothing moves.
			if (touchDisabled) {
				return true;
			}
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			final int action = event.getAction();
			final float x = event.getX();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					if (!scroller.isFinished()) {
						// A new touch stops any snap in progress, so dragging starts from the
						// current scroll position.
						scroller.abortAnimation();
					}
					lastTouchX = x;
					break;
				case MotionEvent.ACTION_MOVE:
					if (dragState == 1) {
						// lastTouchX - x is negative when the finger moves right, which scrolls
						// left and reveals the menu.
						final int deltaX = (int) (lastTouchX - x);
						lastTouchX = x;
						//向右拖动时不超过左侧菜单的宽度
						if (deltaX < 0) {
							// A step that would pass the menu's edge is skipped whole rather than
							// shortened. With menu width 300 and scrollX -290, a delta of -20
							// would give -310, so no scroll happens.
							if (getScrollX() + deltaX >= -getChildAt(0).getWidth()) {
								scrollBy(deltaX, 0);
							}
						}
						else if (deltaX > 0) {
							// Room left before the content's right edge meets the view's right
							// edge. When the content is as wide as the view this is -scrollX, e.g.
							// 100 at scrollX -100, so a delta of 150 scrolls only 100.
							final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - getScrollX() - getWidth();
							if (availableToScroll > 0) {
								scrollBy(Math.min(availableToScroll, deltaX), 0);
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (dragState == 1) {
						final VelocityTracker velocityTracker = this.velocityTracker;
						// Velocity is in pixels per second; a positive value means the finger
						// moved right.
						velocityTracker.computeCurrentVelocity(1000);
						final int velocityX = (int) velocityTracker.getXVelocity();
						
						//如果拖动力够并在滑动界面,直接跳到该界面
						if (velocityX > 1000 && currentScreen == 1) {
							snapToScreen(0);
						}
						else if (velocityX < -1000 && currentScreen == 0) {
							snapToScreen(1);
						}
						else {
							snapToDestination();//否则滑到最近的界面
						}
						if (this.velocityTracker != null) {
							this.velocityTracker.recycle();//释放
							this.velocityTracker = null;
						}
					}
					dragState = 0;//定住
					break;
				case MotionEvent.ACTION_CANCEL:
					dragState = 0;
			}
			return true;//返回处理完事件后的结果
		}
		@Override
		public void scrollTo(final int x, final int y) {
			super.scrollTo(x, y);
			// scrollBy and the Scroller steps in computeScroll both end here, and the redraw
			// requested here calls computeScroll again, which keeps the snap animation going.
			postInvalidate();
		}
		
		void disableChildDrawingCache() {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).setDrawingCacheEnabled(false);
			}
		}
}
