/*
 * Stand-in for xiaopan's SwitchButton: a CompoundButton (tap toggles it, the checked-change
 * listener hears it) drawn with the platform's check box look instead of a sliding switch.
 */
package me.xiaopan.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.checkboxStyle);
	}
}
