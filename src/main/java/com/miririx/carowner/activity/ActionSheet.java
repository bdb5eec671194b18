package com.miririx.carowner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's own action sheet: the given dialog shows, at the bottom of the screen, the layout
 * actionsheet with a delete button (button 0: the caller's click listener, which closes the dialog
 * and deletes) and a cancel button (button 1: cancels the dialog). The chosen button is told to
 * the OnActionSheetSelected, a cancel also to the OnCancelListener.
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	public static void showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, final View.OnClickListener deleteListener, final Dialog dlg) {
		View sheet = View.inflate(context, R.layout.actionsheet, null);
		sheet.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(0);
				deleteListener.onClick(v);
			}
		});
		sheet.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dlg.cancel();
			}
		});
		dlg.setContentView(sheet);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCancelListener(cancelListener);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.show();
	}
}
