/*
 * A blue title bar for a screen, built in code as a RelativeLayout with two children: a back label
 * on the left and a centred title. Tapping the back label calls onBackPressed on the hosting
 * Activity, so it behaves like the device's Back key. The title comes from the layout's
 * android:text when the view is inflated, and can be replaced later through setTitle.
 */
package org.pelvotro.ee.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.pelvotro.ee.R;

/**
 * The title bar of a screen: a back button on the left (the screen's Back: a fragment back stack
 * pops first) and the title in the middle, first the layout's android:text, then setTitle.
 */
public class TopActionBar extends RelativeLayout {

	private final TextView title;

	public TopActionBar(Context context) {
		this(context, null);
	}

	public TopActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.bg_blue);
		// 12dp is turned into pixels by the screen density, for example 12 px at density 1 and 36
		// px at density 3; both labels use it as padding on every side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		TextView back = new TextView(context);
		back.setText(R.string.lab_top_back);
		back.setTextColor(getResources().getColor(R.color.white));
		back.setGravity(Gravity.CENTER_VERTICAL);
		back.setPadding(padding, padding, padding, padding);
		// Full-height params with vertical centre gravity keep the label text in the middle and
		// make the whole left edge of the bar tappable.
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		addView(back, backParams);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the view was built with a wrapping Context, such as a ContextThemeWrapper,
				// this check fails and the tap does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).onBackPressed();
				}
			}
		});

		title = new TextView(context);
		title.setTextColor(getResources().getColor(R.color.white));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setPadding(padding, padding, padding, padding);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(title, titleParams);

		// With the one-argument constructor attrs is null, so getText gives null and the title
		// starts empty until setTitle is called.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		title.setText(a.getText(0));
		a.recycle();
	}

	public void setTitle(String text) {
		title.setText(text);
	}
}
