package com.miririx.carowner.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, run by AppStart (no *Test name, so the test run leaves it out): starts the backend stand-in on the
 * proxy port, has Robolectric launch the manifest's launcher activity, follows the activities each one starts,
 * and prints what the last one shows. -Dlaunch.login=MOBILE/PASSWORD logs in on the login screen (as a user types
 * and taps), -Dlaunch.screenshot=FILE.png saves the last screen as a picture, -Dlaunch.qualifiers=w360dp-h640dp-xhdpi
 * sets the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {
	/** How long a screen may take to start the next one (its requests go to the stand-in). */
	private static final long WAIT_MS = Long.getLong("launch.waitMs", 5000);

	@Test
	public void launch() throws Exception {
		String qualifiers = System.getProperty("launch.qualifiers");
		if (qualifiers != null && !qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers("+" + qualifiers);
		}
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
		}
		Activity activity = start(intent);
		String login = System.getProperty("launch.login", "");
		for (Intent next = following(activity, login); next != null; next = following(activity, login)) {
			System.out.println("[start] " + activity.getClass().getName() + " started " + next.getComponent().getClassName());
			activity = start(next);
		}
		View decor = activity.getWindow().getDecorView();
		System.out.println("[start] resumed activity: " + activity.getClass().getName());
		print(activity, decor);

		String png = System.getProperty("launch.screenshot");
		if (png != null && !png.isEmpty()) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File out = new File(png).getAbsoluteFile();
			out.getParentFile().mkdirs();
			try (OutputStream os = new FileOutputStream(out)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			System.out.println("[start] screenshot: " + out);
		}
	}

	/**
	 * The activity this one starts within WAIT_MS (main looper time and real time both run), or null. On the login
	 * screen (the one with 登录), with login = mobile/password, types them in and taps 登录 first.
	 */
	private static Intent following(Activity activity, String login) throws InterruptedException {
		if (activity.findViewById(R.id.btnLogin) != null && login.contains("/")) {
			((TextView) activity.findViewById(R.id.txtUsername)).setText(login.substring(0, login.indexOf('/')));
			((TextView) activity.findViewById(R.id.txtPassword)).setText(login.substring(login.indexOf('/') + 1));
			shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.txtPassword));
			System.out.println("[start] logging in as " + login.substring(0, login.indexOf('/')));
			activity.findViewById(R.id.btnLogin).performClick();
		}
		long end = System.currentTimeMillis() + WAIT_MS;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			if (activity.isFinishing()) {
				return null;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void print(Activity activity, View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String id = "";
			if (view.getId() != View.NO_ID) {
				try {
					id = " #" + activity.getResources().getResourceEntryName(view.getId());
				} catch (RuntimeException generated) {
					id = " #0x" + Integer.toHexString(view.getId());
				}
			}
			System.out.println("  " + view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(activity, group.getChildAt(i));
			}
		}
	}
}
