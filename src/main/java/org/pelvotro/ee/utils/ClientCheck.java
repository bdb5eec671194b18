package org.pelvotro.ee.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Input checks for the sign-in and sign-up forms. A failed check shows its tip as a toast.
 */
public class ClientCheck {

	/** A mainland mobile number, the same rule as Register.isPhoneNO. */
	static final String PHONE = "1[3578][0-9]{9}";
	static final int PASSWORD_MIN = 6;

	public static boolean isValidPhone(Activity activity, String phone, String tip) {
		return check(activity, phone != null && phone.matches(PHONE), tip);
	}

	/**
	 * At least six characters, as the registration screens require.
	 */
	public static boolean isValidPassword(Activity activity, String password, String tip) {
		return check(activity, password != null && password.length() >= PASSWORD_MIN, tip);
	}

	/**
	 * Between min and max characters, both included.
	 */
	public static boolean isValidStrnig(Activity activity, String text, int min, int max, String tip) {
		return check(activity, text != null && text.length() >= min && text.length() <= max, tip);
	}

	private static boolean check(Activity activity, boolean valid, String tip) {
		if (!valid) {
			Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
		}
		return valid;
	}
}
