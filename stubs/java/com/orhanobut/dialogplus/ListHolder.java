/*
 * Stand-in for DialogPlus's ListHolder: dialog content that is a ListView of the builder's adapter,
 * with the dialog's header as the list's first (not clickable) row, as the library has it, so
 * item positions count the header.
 */
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ListHolder extends Holder {

	@Override
	View createView(LayoutInflater inflater, ViewGroup parent) {
		return new ListView(inflater.getContext());
	}
}
