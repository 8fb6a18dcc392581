/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written from this app's callers: the text of the refresh header. */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** 设置“上次更新”文字（显示在列表的头部行） */
	void setLastUpdatedLabel(CharSequence label);
}
