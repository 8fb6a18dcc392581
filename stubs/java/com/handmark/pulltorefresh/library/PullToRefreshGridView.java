/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written from this app's callers: pull-to-refresh around a GridView (no header row). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// 布局属性（numColumns 等）交给 GridView
		return new GridView(context, attrs) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				onListTouch(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
	}
}
