package com.miririx.carowner.service;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.miririx.carowner.activity.R;
import com.orhanobut.dialogplus.DialogPlus;

import org.pelvotro.ee.model.AlipayInfo;

/**
 * The pay password box: a DialogPlus whose content (contentView) is the layout dialog_set_pay_pwd,
 * shown with a title, a line of detail, an empty password field, and confirm and cancel buttons
 * (the caller's listeners read the password and close the box).
 */
public class InputPassDiolog {

	/**
	 * For a withdrawal of money: setting the password (isFirst) or entering it; type 1 goes to the
	 * Alipay account of info, type 2 to a bank card. Cancel closes the box.
	 */
	public static void ShowPassDialog(Activity activity, final DialogPlus dialog, View contentView, boolean isFirst,
			int type, String money, View.OnClickListener listener, AlipayInfo info) {
		String title = activity.getString(isFirst ? R.string.tip_first_withdraw : R.string.lab_pay_password);
		String to = type == 1 ? activity.getString(R.string.lab_withdraw_to_alipay, info.account)
				: activity.getString(R.string.lab_withdraw_to_bankcard);
		show(dialog, contentView, title, to + activity.getString(R.string.lab_withdraw_money, money), listener,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/** For setting the password (asked once, then again to confirm: the title says which). */
	public static void ShowSetPassDialog(String title, DialogPlus dialog, View contentView, boolean isFirst, int type,
			String money, View.OnClickListener listener, View.OnClickListener cancelListener) {
		show(dialog, contentView, title, money, listener, cancelListener);
	}

	/** For a payment: title and detail as given. */
	public static void popPasswordBox(Activity activity, DialogPlus dialog, View contentView, String title,
			String money, View.OnClickListener listener, View.OnClickListener cancelListener) {
		show(dialog, contentView, title, money, listener, cancelListener);
	}

	private static void show(DialogPlus dialog, View contentView, String title, String detail,
			View.OnClickListener listener, View.OnClickListener cancelListener) {
		((TextView) contentView.findViewById(R.id.labPwdTitle)).setText(title);
		((TextView) contentView.findViewById(R.id.labPwdDetail)).setText(detail);
		((GridPasswordView) contentView.findViewById(R.id.txtPassword)).clearPassword();
		contentView.findViewById(R.id.btnPwdConfirm).setOnClickListener(listener);
		contentView.findViewById(R.id.btnPwdCancel).setOnClickListener(cancelListener);
		dialog.show();
	}
}
