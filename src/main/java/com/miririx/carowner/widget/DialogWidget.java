package com.miririx.carowner.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog a payment screen may show while it waits (the screens only ask whether it shows and
 * dismiss it).
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Context context) {
		super(context);
	}
}
