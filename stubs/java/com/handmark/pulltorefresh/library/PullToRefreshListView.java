/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written from this app's callers: pull-to-refresh around a ListView whose first row (position 0) is the refresh header. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private TextView mHeader;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 布局属性（divider 等）交给 ListView
		ListView listView = new ListView(context, attrs) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				onListTouch(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		// 头部行：占列表的第 0 个位置，显示上次更新时间
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		mHeader.setPadding(padding, padding, padding, padding);
		listView.addHeaderView(mHeader, null, false);
		return listView;
	}

	@Override
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				mHeader.setText(label);
			}
		};
	}
}
