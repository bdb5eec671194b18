/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView: PullToRefreshBase around a ListView
 * (id android.R.id.list), to which the adapter and item clicks are handed on.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An empty list is ready for a pull either way; otherwise item 0 must show at or below the top
 * padding, or the last item above the bottom padding.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	boolean isReadyForPullStart() {
		View first = refreshableView.getChildAt(0);
		return first == null
				|| refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getPaddingTop();
	}

	@Override
	boolean isReadyForPullEnd() {
		int count = refreshableView.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = refreshableView.getChildAt(count - 1);
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}
}
