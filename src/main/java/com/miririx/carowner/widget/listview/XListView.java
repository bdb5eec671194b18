package com.miririx.carowner.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.R;

/**
 * A ListView with pull to refresh and load more.
 * <ul>
 * <li>Pulled down at its top, a header grows with the pull; let go past 60dp it stays, says it is
 * loading and the listener's onRefresh() runs, until stopRefresh() closes it. setRefreshTime shows
 * when the list was last refreshed, under the header's text.</li>
 * <li>With setPullLoadEnable(true) a footer ends the list: a click on it, or a pull up past 60dp at
 * the end of the list, shows that it is loading and runs onLoadMore(), until stopLoadMore(). The
 * footer is gone while load more is off (the default).</li>
 * </ul>
 * Neither runs again while it is still loading.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_RATIO = 1.8f;

	private final LinearLayout header;
	private final TextView headerHint, headerTime, footer;
	private final int threshold;
	private IXListViewListener listener;
	private boolean pullLoadEnable, refreshing, loadingMore;
	private float lastY = -1, pulledUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		headerTime.setVisibility(GONE);
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setMinHeight(threshold);
		footer.setText(R.string.xlistview_footer_hint_normal);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.setVisibility(GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time, time));
		headerTime.setVisibility(VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - (lastY == -1 ? ev.getRawY() : lastY);
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (header.getLayoutParams().height > 0 || deltaY > 0)) {
				setHeaderHeight(header.getLayoutParams().height + (int) (deltaY / PULL_RATIO));
			} else if (pullLoadEnable && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (pulledUp > 0 || deltaY < 0)) {
				pulledUp = Math.max(0, pulledUp - deltaY / PULL_RATIO);
				footer.setText(pulledUp > threshold ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > threshold) {
				refreshing = true;
				setHeaderHeight(threshold);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (pulledUp > threshold) {
				startLoadMore();
			}
			pulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footer.setText(R.string.xlistview_footer_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/** The header takes this height (0: closed) and says what letting go would do. */
	private void setHeaderHeight(int height) {
		height = Math.max(0, height);
		// the list's own params are kept: a new one would lose the header's view type, and the list
		// would then hand the header to the adapter as a row to reuse
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
		if (params == null) {
			params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		header.setLayoutParams(params);
		headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
				: height > threshold ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}
}
