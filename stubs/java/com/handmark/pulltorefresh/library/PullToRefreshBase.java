/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout around a
 * scrollable view. Dragging down while that view is at its top (or up while it is at its end, as
 * the mode allows) by at least 48dp starts a refresh: a line of text shows above (or below) it and
 * the listener is told, until onRefreshComplete(). No animation, no pull-to-stretch drawing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	final T refreshableView;
	private final TextView headerText;
	private final TextView footerText;
	private final int touchSlop;
	private final int threshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;
	/** 1 while pulling down from the start, -1 while pulling up from the end, else 0. */
	private int pull;

	PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = Math.round(48 * context.getResources().getDisplayMetrics().density);
		headerText = indicator(context, "正在刷新…");
		footerText = indicator(context, "正在加载…");
		refreshableView = createRefreshableView(context, attrs);
		addView(headerText);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerText);
	}

	private static TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	abstract T createRefreshableView(Context context, AttributeSet attrs);

	abstract boolean isReadyForPullStart();

	abstract boolean isReadyForPullEnd();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerText.setVisibility(GONE);
		footerText.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		track(event);
		return pull != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (action == MotionEvent.ACTION_UP && pull != 0 && Math.abs(event.getY() - downY) >= threshold) {
				refresh(pull > 0);
			}
			pull = 0;
		}
		return true;
	}

	private void track(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
			pull = 0;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0 && !refreshing) {
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
				pull = 1;
			} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
				pull = -1;
			}
		}
	}

	private void refresh(boolean fromStart) {
		refreshing = true;
		(fromStart ? headerText : footerText).setVisibility(VISIBLE);
		if (listener != null) {
			if (fromStart) {
				listener.onPullDownToRefresh(this);
			} else {
				listener.onPullUpToRefresh(this);
			}
		}
	}
}
