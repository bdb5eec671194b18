/*
 * Stand-in for DialogPlus's content holder type: what Builder.setContentHolder takes (a ViewHolder
 * or a ListHolder). It builds the dialog's content view once, when the dialog is created.
 */
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Holder {
	Holder() {
	}

	abstract View createView(LayoutInflater inflater, ViewGroup parent);
}
