package com.miririx.carowner.widget.listview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	XListView list;
	int refreshes, loads;

	@Before
	public void showList() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();
	}

	/** Drags the list down by dy pixels from its top and lets go. */
	void pull(float dy) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 11, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void pullingDownFarEnoughRefreshesOnceUntilStopped() {
		float dp = list.getResources().getDisplayMetrics().density;
		pull(40 * dp);
		assertEquals(0, refreshes);
		pull(200 * dp);
		assertEquals(1, refreshes);
		pull(200 * dp);
		assertEquals(1, refreshes);
		list.stopRefresh();
		pull(200 * dp);
		assertEquals(2, refreshes);
	}

	@Test
	public void theFooterLoadsMoreOnlyWhenEnabledAndNotLoading() {
		ListAdapter adapter = list.getAdapter();
		int footer = adapter.getCount() - 1;
		adapter.getView(footer, null, list).performClick();
		assertEquals(0, loads);

		list.setPullLoadEnable(true);
		adapter.getView(footer, null, list).performClick();
		adapter.getView(footer, null, list).performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		adapter.getView(footer, null, list).performClick();
		assertEquals(2, loads);
	}
}
