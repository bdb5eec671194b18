package com.miririx.carowner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.miririx.carowner.activity.R;

/**
 * A ListView whose rows show their delete button when swiped to the left. The button is the row's
 * view with id btnSlideDelete (hidden in the row's layout; the adapter gives it its click, which
 * usually reports OnDeleteListioner.onDelete(position)). A row shows it only when the delete
 * listener's isCandelete(position) allows; a swipe to the right, or a tap (then no click), hides it
 * again and tells the listener onBack(). A tap when no button shows is told to the single tap
 * listener (and is an ordinary click of the row). deleteItem() hides the shown button, e.g. once
 * the row was deleted.
 */
public class DelSlideListView extends ListView {

	private final GestureDetector detector;
	private OnDeleteListioner deleteListener;
	private ListViewonSingleTapUpListenner singleTapUpListener;
	private View shownButton;

	public DelSlideListView(Context context) {
		this(context, null);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (shownButton != null) {
					hideButton();
					return true;
				}
				if (singleTapUpListener != null) {
					singleTapUpListener.onSingleTapUp();
				}
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				if (velocityX > 0) {
					hideButton();
					return true;
				}
				int position = pointToPosition((int) e1.getX(), (int) e1.getY());
				if (position == INVALID_POSITION || deleteListener == null || !deleteListener.isCandelete(position)) {
					return false;
				}
				View button = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.btnSlideDelete);
				if (button != null) {
					deleteItem();
					button.setVisibility(VISIBLE);
					shownButton = button;
				}
				return true;
			}
		});
	}

	public void setDeleteListioner(OnDeleteListioner listener) {
		deleteListener = listener;
	}

	public void setSingleTapUpListenner(ListViewonSingleTapUpListenner listener) {
		singleTapUpListener = listener;
	}

	/** Hides the delete button that shows, if one does. */
	public void deleteItem() {
		if (shownButton != null) {
			shownButton.setVisibility(GONE);
			shownButton = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (detector.onTouchEvent(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void hideButton() {
		if (shownButton != null) {
			deleteItem();
			if (deleteListener != null) {
				deleteListener.onBack();
			}
		}
	}
}
