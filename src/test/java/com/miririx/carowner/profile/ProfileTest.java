/*
 * Covers the shipper's profile in two ways. First, a new avatar is chosen: it passes through an
 * album pick, a crop and a rotation screen, and is then uploaded. The test compares the avatar
 * link in backend state with the link the info endpoint reports, and compares the uploaded bytes
 * with the file the app wrote, then decodes them to check the turn. Second, an older profile
 * screen shows the certification status and opens the ratings.
 */
package com.miririx.carowner.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miririx.carowner.activity.EvaluationRecordsActivity;
import com.miririx.carowner.activity.MeFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RotationActivity;
import com.miririx.carowner.activity.UserShipperFragmentActivity;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.utils.ImageByAndroid;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J35: my profile, and a new avatar picked, cut, turned and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void anAvatarPickedCutAndTurnedIsUploadedAndBecomesTheProfilesAvatar() throws Exception {
		Backend.Account account = Backend.signedIn();
		UserShipperFragmentActivity profile = Robolectric.buildActivity(UserShipperFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserShipperFragmentActivity.class)).setup().get();
		TextView phone = profile.findViewById(R.id.labPhoneNumber);
		// Waiting for the phone number ensures the profile's server reply is shown before the
		// avatar is tapped.
		Backend.idleUntil(() -> account.mobile.equals(phone.getText().toString()), 5000);

		Photos.pickFromAlbum(profile, profile.findViewById(R.id.ivHeadPic));
		// The crop writes a 6 x 4 image, wider than tall, so a quarter turn shows up in the
		// decoded sizes.
		Photos.crop(profile, 6, 4);
		// After the crop the profile starts the rotation screen, whose result is handed back by
		// hand below.
		Intent turn = shadowOf(profile).getNextStartedActivity();
		RotationActivity rotation = Robolectric.buildActivity(RotationActivity.class, turn).setup().get();
		// One tap on rotate turns the photo once before it is confirmed.
		rotation.findViewById(R.id.btnPhotoRotate).performClick();
		rotation.findViewById(R.id.btnPhotoConfirm).performClick();
		shadowOf(profile).receiveResult(turn, shadowOf(rotation).getResultCode(), shadowOf(rotation).getResultIntent());
		Ui.toast("上传成功");

		String avatar;
		synchronized (Backend.state()) {
			avatar = Backend.state().user(account.userId).avatar;
		}
		// The info endpoint is queried with this device and token, so the check covers what a
		// client reads and not only the backend state.
		JsonObject info = JsonParser.parseString(new String(Photos.download("http://203.0.113.10/bearer/info.ashx?device="
				+ account.device + "&key=" + account.token), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals(avatar, info.getAsJsonObject("BearerUser").get("Avatar").getAsString());
		byte[] uploaded = Photos.download(avatar);
		// The uploaded bytes must equal the file ImageByAndroid wrote after turning.
		assertArrayEquals(Files.readAllBytes(ImageByAndroid.outFile.toPath()), uploaded);
		Bitmap turned = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		// The 6 x 4 crop comes back 4 x 6, which shows that one quarter turn was applied.
		assertEquals(4, turned.getWidth());
		assertEquals(6, turned.getHeight());
	}

	@Test
	public void theOlderProfileScreenShowsTheProfileAndOpensTheRatings() {
		Backend.Account account = Backend.signedIn();
		MeFragmentActivity profile = Robolectric.buildActivity(MeFragmentActivity.class).setup().get();
		TextView phone = profile.findViewById(R.id.labPhoneNumber);
		Backend.idleUntil(() -> account.mobile.equals(phone.getText().toString()), 5000);
		// A freshly signed-in account is shown as "未认证".
		assertEquals("未认证", ((TextView) profile.findViewById(R.id.labZGRZ)).getText().toString());

		profile.findViewById(R.id.btnComment).performClick();
		ShadowLooper.idleMainLooper();
		Intent ratings = shadowOf(profile).getNextStartedActivity();
		assertEquals(EvaluationRecordsActivity.class.getName(), ratings.getComponent().getClassName());
		// The user id travels as an int extra named UsId, the form the ratings screen reads.
		assertEquals(account.userId, ratings.getIntExtra("UsId", 0));
	}
}
