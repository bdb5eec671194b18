package com.miririx.carowner.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.miririx.carowner.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.shadows.ShadowLooper;

/** What the camera, album and crop apps answer in the photo tests: small real JPEG files. */
public final class Photos {
	private Photos() {
	}

	/** A w x h JPEG at file. */
	static File jpeg(File file, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return file;
	}

	/** Taps target, then in the PhotoPopWindow it opens the album, which answers with an 8 x 6 photo. */
	public static void pickFromAlbum(Activity activity, View target) {
		target.performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		album(activity);
	}

	/** The album the screen opened answers with an 8 x 6 photo. */
	static void album(Activity activity) {
		Intent pick = shadowOf(activity).getNextStartedActivity();
		File photo = jpeg(new File(activity.getCacheDir(), "album.jpg"), 8, 6);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** The crop app the screen opened writes a w x h cut where it was asked to and answers OK. */
	static void crop(Activity activity, int w, int h) {
		Intent crop = shadowOf(activity).getNextStartedActivity();
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(out.getPath()), w, h);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
	}

	/** The bytes a GET of url answers (through the proxy, as the app's image loader reads them). */
	static byte[] download(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
