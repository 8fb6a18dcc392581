/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written from this app's callers: a view wrapping a list that fires refresh callbacks on a pull at its start or end. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

	/** 可以拉动的方向 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 任一方向拉动都回调 onRefresh */
	public static interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 下拉回调 onPullDownToRefresh，上拉回调 onPullUpToRefresh */
	public static interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离超过这个值（dp）才算一次刷新 */
	public static final int PULL_THRESHOLD_DP = 60;

	private final T mRefreshableView;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private float mDownY;
	private boolean mTracking;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		// id、可见性和内边距留给外层
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setVisibility(View.VISIBLE);
		mRefreshableView.setPadding(0, 0, 0, 0);
		addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 布局里的 ptrMode 属性（disabled/pullFromStart/pullFromEnd/both = 0/1/2/3）
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if ("ptrMode".equals(attrs.getAttributeName(i))) {
					int value = attrs.getAttributeIntValue(i, 1);
					// A ptrMode of 4, which the library defines as manualOnly, falls through to
					// PULL_FROM_START here, since this stub's Mode has no manual-only value.
					mMode = value == 0 ? Mode.DISABLED : value == 2 ? Mode.PULL_FROM_END
							: value == 3 ? Mode.BOTH : Mode.PULL_FROM_START;
				}
			}
		}
	}

	/** 子类创建被包裹的列表；它的 dispatchTouchEvent 要先交给 onListTouch */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	/** 数据加载完成后调用，之后才会再次触发刷新 */
	public final void onRefreshComplete() {
		// Only the flag is cleared here; the library also returns its header to the reset state.
		mRefreshing = false;
	}

	/**
	 * The label is dropped in this base class; in the library the proxy sets the last-updated text
	 * on the header and footer loading layouts.
	 */
	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
			}
		};
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** 列表收到的每个触摸事件：竖直拖动超过阈值且列表已到顶（或到底）时，松手触发刷新 */
	protected final void onListTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mTracking = true;
			break;
		case MotionEvent.ACTION_UP:
			if (mTracking && !mRefreshing) {
				float dy = ev.getY() - mDownY;
				float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
				if (dy > threshold && mMode.allowsStart() && !mRefreshableView.canScrollList(-1)) {
					fireRefresh(true);
				} else if (-dy > threshold && mMode.allowsEnd() && !mRefreshableView.canScrollList(1)) {
					fireRefresh(false);
				}
			}
			mTracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
	}

	private void fireRefresh(boolean fromStart) {
		if (mOnRefreshListener != null) {
			mRefreshing = true;
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			mRefreshing = true;
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
