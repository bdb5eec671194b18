package org.pelvotro.ee.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.pelvotro.ee.R;

/**
 * One tab of a bottom tab bar: an icon (the layout's android:src, then setIcon) over a label (the
 * layout's android:text). setIconAlpha tells how far the tab is selected, from 0 (not) to 1 (fully,
 * also in between while the pages are swiped): the label's colour goes from grey to blue.
 */
public class TabBottomView extends LinearLayout {

	private final ImageView icon;
	private final TextView label;

	public TabBottomView(Context context) {
		this(context, null);
	}

	public TabBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src, android.R.attr.text });
		icon.setImageDrawable(a.getDrawable(0));
		label.setText(a.getText(1));
		a.recycle();
		setIconAlpha(0f);
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setIconAlpha(float alpha) {
		int from = getResources().getColor(R.color.gray), to = getResources().getColor(R.color.bg_blue);
		int red = (int) (((from >> 16) & 0xff) * (1 - alpha) + ((to >> 16) & 0xff) * alpha);
		int green = (int) (((from >> 8) & 0xff) * (1 - alpha) + ((to >> 8) & 0xff) * alpha);
		int blue = (int) ((from & 0xff) * (1 - alpha) + (to & 0xff) * alpha);
		label.setTextColor(0xff000000 | red << 16 | green << 8 | blue);
	}
}
