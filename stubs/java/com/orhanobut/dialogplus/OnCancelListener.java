/*
 * Stand-in for DialogPlus's OnCancelListener (the type only: the app implements it but never
 * registers it, and nothing here calls it).
 */
package com.orhanobut.dialogplus;

public interface OnCancelListener {
	void onCancel(DialogPlus dialog);
}
