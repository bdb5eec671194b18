package com.miririx.carowner.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests do on a screen as a user does: read a text, type, tap, wait for a toast, enter the pay password. */
public final class Ui {
	private Ui() {
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types into the field, which then has the focus (as the screens' keyboard handling expects). */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
		shadowOf(activity).setCurrentFocus(activity.findViewById(id));
	}

	public static void click(View view, int id) {
		view.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Taps the list's footer (查看更多) and lets the screen's one-second delay pass: the next page is asked for.
	 * The footer, which says 查看更多 again once the reply is handled.
	 */
	public static TextView loadMore(ListView list) {
		ListAdapter adapter = list.getAdapter();
		TextView footer = (TextView) adapter.getView(adapter.getCount() - 1, null, list);
		footer.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return footer;
	}

	/** Waits (up to 5 s) until the latest toast shows text. */
	public static void toast(String text) {
		Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/** Types the pay password into the pay password box once it shows, and confirms; the box. */
	public static Dialog payPassword(String password) {
		Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txtPassword) != null, 5000);
		Dialog box = ShadowDialog.getLatestDialog();
		((TextView) box.findViewById(R.id.txtPassword)).setText(password);
		box.findViewById(R.id.btnPwdConfirm).performClick();
		return box;
	}
}
