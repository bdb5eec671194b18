package org.pelvotro.ee.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * The messages every screen base (ActivityBase, FragmentActivityBase, FragmentBase) shows: toastSlow
 * a long toast, toastFast a short one, each with a text or a string resource; createDialog shows a
 * loading dialog with a string resource and returns it for the caller to dismiss.
 */
public interface Prompts {

	/** The screen the messages belong to. */
	Context promptContext();

	default void toastSlow(String text) {
		Toast.makeText(promptContext(), text, Toast.LENGTH_LONG).show();
	}

	default void toastSlow(int resId) {
		toastSlow(promptContext().getString(resId));
	}

	/** toastSlow under the name one caller writes. */
	default void toastLlow(String text) {
		toastSlow(text);
	}

	default void toastFast(String text) {
		Toast.makeText(promptContext(), text, Toast.LENGTH_SHORT).show();
	}

	default void toastFast(int resId) {
		toastFast(promptContext().getString(resId));
	}

	default ProgressDialog createDialog(int resId) {
		ProgressDialog dialog = new ProgressDialog(promptContext());
		dialog.setMessage(promptContext().getString(resId));
		dialog.show();
		return dialog;
	}
}
