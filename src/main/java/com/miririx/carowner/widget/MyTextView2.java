package com.miririx.carowner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the about screen's texts (a plain TextView: the screen gives it its text and its
 * scrolling).
 */
public class MyTextView2 extends TextView {

	public MyTextView2(Context context) {
		super(context);
	}

	public MyTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
