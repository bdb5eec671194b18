package org.pelvotro.ee.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The base of the screens that host fragments (support library): their own click listener and page
 * listener of a ViewPager (subclasses override what they need), baseActivity and baseContext being
 * the screen itself.
 */
public class FragmentActivityBase extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, Prompts {

	protected Activity baseActivity = this;
	protected Context baseContext = this;

	@Override
	public Context promptContext() {
		return this;
	}

	/** The view of the content with this id. */
	public View getView(int id) {
		return findViewById(id);
	}

	/** Finishes the screen after the given milliseconds (so a toast shown before is seen). */
	public void delayedFinish(int delayMillis) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, delayMillis);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
