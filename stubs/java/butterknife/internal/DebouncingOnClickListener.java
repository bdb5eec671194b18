/*
 * Stand-in for ButterKnife's DebouncingOnClickListener: a click listener that runs doClick and
 * ignores any further click, on any such listener, until the main thread has run what was queued
 * behind it, so a double tap acts once.
 */
package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
	private static boolean enabled = true;

	private static final Runnable ENABLE_AGAIN = new Runnable() {
		@Override
		public void run() {
			enabled = true;
		}
	};

	@Override
	public final void onClick(View v) {
		if (enabled) {
			enabled = false;
			new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
			doClick(v);
		}
	}

	public abstract void doClick(View v);
}
