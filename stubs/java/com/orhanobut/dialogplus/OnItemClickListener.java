/*
 * Stand-in for DialogPlus's OnItemClickListener: told of a click on a row of a ListHolder dialog,
 * with the adapter's item, the row view and the row's position (the header row counts as 0).
 */
package com.orhanobut.dialogplus;

import android.view.View;

public interface OnItemClickListener {
	void onItemClick(DialogPlus dialog, Object item, View view, int position);
}
