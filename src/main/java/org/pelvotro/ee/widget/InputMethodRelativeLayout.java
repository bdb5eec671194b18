package org.pelvotro.ee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout (a screen's root, the window resizing for the soft keyboard) that tells its
 * listener when its height changes at the same width: shrunk (true: the keyboard came up) or grown
 * again (false: it went away), with the new width and height.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListenner {
		void onSizeChange(boolean flag, int w, int h);
	}

	private OnSizeChangedListenner listener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListenner listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null && oldh != 0 && w == oldw && h != oldh) {
			listener.onSizeChange(h < oldh, w, h);
		}
	}
}
