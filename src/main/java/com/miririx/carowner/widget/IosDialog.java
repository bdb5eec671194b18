package com.miririx.carowner.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miririx.carowner.activity.R;

/**
 * Small confirm dialogs: CreateDialog offers to call a mobile number (the call starts on
 * confirm); iosBankCardDialog shows the card holder, ID card and card number entered, in the given
 * dialog, for the user to confirm (the listener) or cancel.
 */
public class IosDialog {

	private final Context context;

	public IosDialog(Context context) {
		this.context = context;
	}

	public void CreateDialog(final Context context, final String mobile) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.lab_dialog_call)
				.setMessage(mobile)
				.setPositiveButton(R.string.lab_dialog_call, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile)));
					}
				})
				.setNegativeButton(R.string.lab_dialog_cancel, null)
				.show();
	}

	public void iosBankCardDialog(String name, String idCard, String bankCard, final View.OnClickListener listener,
			final AlertDialog dialog) {
		dialog.setTitle(context.getString(R.string.lab_dialog_bankcard_title));
		dialog.setMessage(context.getString(R.string.lab_dialog_bankcard, name, idCard, bankCard));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.lab_dialog_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onClick(dialog.getButton(which));
					}
				});
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.lab_dialog_cancel),
				(DialogInterface.OnClickListener) null);
		dialog.show();
	}
}
