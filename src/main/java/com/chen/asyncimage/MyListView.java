package com.chen.asyncimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pull-to-refresh list. Its one header row stays hidden above the first item; pulling the list
 * down past the header's height and letting go calls the Refreshable, and onRefreshComplete hides
 * the header again. With no items the list counts two rows: the header and the owner's footer.
 */
public class MyListView extends ListView {
	private final TextView header;
	private final int headerHeight;
	private Refreshable refreshable;
	private boolean refreshing;
	private float startY = -1;

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("下拉刷新");
		header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// measure(0, 0) passes unspecified size specs, so headerHeight is the text's natural
		// height plus both 20px paddings, taken before the header is hidden.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		hideHeader();
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(Refreshable refreshable) {
		this.refreshable = refreshable;
	}

	public void onRefreshComplete() {
		refreshing = false;
		hideHeader();
	}

	private void hideHeader() {
		header.setText("下拉刷新");
		// A top padding of minus the full height pushes the header's content out of sight while it
		// stays the first row.
		header.setPadding(0, -headerHeight, 0, 0);
	}

	/** The list shows its first item (the hidden header may have no height of its own). */
	private boolean atTop() {
		return getChildCount() == 0 || (getFirstVisiblePosition() <= getHeaderViewsCount()
				&& getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 means this gesture cannot pull; only a touch that starts with the list at its top
			// may.
			startY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began mid-list starts pulling once scrolling brings the list to the
			// top.
			if (startY < 0 && atTop()) {
				startY = ev.getY();
			}
			// Halved so the header follows the finger at half speed: a 300px drag with a 100px
			// header gives padding 50 and the release text.
			float pulled = (ev.getY() - startY) / 2;
			if (!refreshing && startY >= 0 && pulled > 0) {
				header.setPadding(0, (int) pulled - headerHeight, 0, 0);
				header.setText(pulled > headerHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real release past the header's height refreshes; a cancel or a short pull
			// hides the header unless a refresh is running.
			if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && startY >= 0 && (ev.getY() - startY) / 2 > headerHeight
					&& refreshable != null) {
				refreshing = true;
				header.setPadding(0, 0, 0, 0);
				header.setText("正在刷新...");
				refreshable.refresh();
			} else if (!refreshing) {
				hideHeader();
			}
			startY = -1;
			break;
		}
		// Every event still reaches ListView, so ordinary scrolling keeps working alongside the
		// pull.
		return super.onTouchEvent(ev);
	}
}
