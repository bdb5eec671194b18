/*
 * Drives the driver certification forms: the current photo form, an older form that picks photos
 * through a chooser screen, and other older screens that only need to reject a missing truck and
 * close on Back. Photo links travel through static fields on CApplication, which the forms fill
 * after each upload and read when the form is confirmed. For that reason every test starts with
 * them cleared. Each successful submit is checked both in the shared backend state and in what the
 * app shows or caches afterwards.
 */
package com.miririx.carowner.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.activity.AddCarModelFragmentActivity;
import com.miririx.carowner.activity.AuthCropPhotoActivity;
import com.miririx.carowner.activity.AuthCropPhotoActivityNew;
import com.miririx.carowner.activity.AuthenticationActivity;
import com.miririx.carowner.activity.CertificationActivity;
import com.miririx.carowner.activity.CertificationIng;
import com.miririx.carowner.activity.QualificationCertificationActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserShipperFragmentActivity;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.PhotoSelectActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.DeliverInfo;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J6: certifying as a driver, with the live form and with the older one the order screen opens. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	@Before
	public void noPhotosYet() {
		// These statics outlive a single activity and would carry one test's photo links into the
		// next, letting a form pass its photo checks without any upload.
		CApplication.driving_licence_pic = null;
		CApplication.vehicle_license_pic = null;
		CApplication.person_pic = null;
	}

	static void fill(Activity form, String name, String plate, String load) {
		((EditText) form.findViewById(R.id.name_ed)).setText(name);
		((EditText) form.findViewById(R.id.car_number_ed)).setText(plate);
		((EditText) form.findViewById(R.id.load_ed)).setText(load);
	}

	/**
	 * Waits for the upload toast, then clears the recorded toasts so the next photo's wait cannot
	 * be satisfied by this one's message.
	 */
	static void uploaded() {
		Ui.toast("上传成功");
		ShadowToast.reset();
	}

	@Test
	public void aDriverWithTruckAndPhotosIsUnderReviewOnTheServerAndOnTheStatusScreen() {
		Backend.Account account = Backend.signedIn();
		ActivityController<AuthCropPhotoActivityNew> controller = Robolectric.buildActivity(AuthCropPhotoActivityNew.class).setup();
		AuthCropPhotoActivityNew form = controller.get();
		// Tapping the truck field starts the model picker screen; its choice is not forwarded back
		// as a result, so the form can only show it by reading the stored choice when it resumes.
		Ui.click(form, R.id.car_length_ed);
		AddCarModelFragmentActivity model = Robolectric.buildActivity(AddCarModelFragmentActivity.class,
				shadowOf(form).getNextStartedActivity()).setup().get();
		((RadioGroup) model.findViewById(R.id.radGroupTruckStyle)).getChildAt(0).performClick();
		((RadioGroup) model.findViewById(R.id.radGroupTruckLength)).getChildAt(4).performClick();
		model.findViewById(R.id.dialogConfirm).performClick();
		assertTrue(model.isFinishing());
		controller.pause().resume();
		// The first style button and the fifth length button give 厢式车 and 9.6, shown with four
		// spaces between them and 米 appended.
		assertEquals("厢式车    9.6米", ((TextView) form.findViewById(R.id.car_length_ed)).getText().toString());

		fill(form, "张师傅", "沪B54321", "12");
		// Each photo goes through an album pick and a 6 x 6 crop, and the loop waits for its
		// upload toast before moving on, so uploads finish in order.
		for (int photo : new int[] {R.id.driving_licence_pic, R.id.vehicle_license_pic, R.id.car_photo}) {
			Photos.pickFromAlbum(form, form.findViewById(photo));
			Photos.crop(form, 6, 6);
			if (photo == R.id.vehicle_license_pic) {
				// the first photo is tapped again while the second one still uploads
				form.findViewById(R.id.driving_licence_pic).performClick();
			}
			uploaded();
		}
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		// The activity finishes only after the server accepts the form, so waiting on isFinishing
		// waits for that reply.
		Backend.idleUntil(form::isFinishing, 5000);
		synchronized (Backend.state()) {
			State.User user = Backend.state().user(account.userId);
			// Status 0 marks the submission as under review; vehiclePhoto is compared with
			// CApplication.person_pic, so the third photo, car_photo, lands in that static field.
			assertEquals(0, user.status);
			assertEquals("沪B54321", user.plate);
			assertEquals("厢式车", user.vehicleType);
			assertEquals("9.6", user.vehicleLength);
			assertEquals(CApplication.person_pic, user.vehiclePhoto);
			assertTrue(user.drivingLicense.startsWith("http://elephant-"));
		}

		UserShipperFragmentActivity profile = Robolectric.buildActivity(UserShipperFragmentActivity.class).setup().get();
		TextView status = profile.findViewById(R.id.labZGRZ);
		// A fresh profile shows "认证中" for status 0, and the status screen opened from it shows the
		// under-review block instead of the passed one.
		Backend.idleUntil(() -> "认证中".equals(status.getText().toString()), 5000);
		Ui.click(profile, R.id.btnZGRZ);
		AuthenticationActivity screen = Robolectric.buildActivity(AuthenticationActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.audit_lin).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.has_passed_lin).getVisibility());
	}

	@Test
	public void theFormRefusesWhatIsMissingAndShowsTheServersRefusal() {
		Backend.Account account = Backend.signedIn();
		DeliverInfo truck = new DeliverInfo();
		truck.truckStyle = "厢式车";
		truck.truckLength = "9.6";
		// Saving a chosen truck in DbCache lets the form pass its truck check, so the first
		// refusal concerns the missing name.
		new DbCache(RuntimeEnvironment.getApplication()).save(truck);
		AuthCropPhotoActivityNew form = Robolectric.buildActivity(AuthCropPhotoActivityNew.class).setup().get();
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		// Tapping the vehicle licence before the driving licence is refused: the driving licence
		// photo has to come first.
		Ui.click(form, R.id.vehicle_license_pic);
		assertEquals("请上传驾驶证照片", ShadowToast.getTextOfLatestToast());

		fill(form, "张师傅", "沪B54321", "12");
		ShadowToast.reset();
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		// With all text fields filled, the driving licence photo is the next missing item.
		assertEquals("请上传驾驶证照片", ShadowToast.getTextOfLatestToast());

		// Filling the statics directly gives the form three photo links without uploading, so it
		// gets as far as the server.
		CApplication.driving_licence_pic = "http://elephant-x.image.myqcloud.com/files/1/a.jpg";
		CApplication.vehicle_license_pic = "http://elephant-x.image.myqcloud.com/files/2/b.jpg";
		CApplication.person_pic = "http://elephant-x.image.myqcloud.com/files/3/c.jpg";
		synchronized (Backend.state()) {
			// A user already at status 1 is refused by the server with "您已通过认证".
			Backend.state().user(account.userId).status = 1;
		}
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		Ui.toast("您已通过认证");
		synchronized (Backend.state()) {
			// The refused submission leaves the stored plate empty, so nothing from the form was
			// saved.
			assertEquals("", Backend.state().user(account.userId).plate);
		}
	}

	@Test
	public void theOlderFormTakesPhotosThroughThePhotoChooserAndOpensTheStatus() {
		Backend.Account account = Backend.signedIn();
		CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		Ui.click(form, R.id.car_length_ed);
		// This form picks the truck in a dialog rather than on a separate screen; the second style
		// button and the third length button give 平板车 and 13, which are checked below.
		Dialog truck = ShadowDialog.getLatestDialog();
		((RadioGroup) truck.findViewById(R.id.radGroupTruckStyle)).getChildAt(1).performClick();
		((RadioGroup) truck.findViewById(R.id.radGroupTruckLength)).getChildAt(2).performClick();
		truck.findViewById(R.id.dialogConfirm).performClick();

		fill(form, "赵师傅", "苏E11111", "20");
		int[] photos = {R.id.driving_licence_pic, R.id.vehicle_license_pic, R.id.car_photo};
		// Only the first photo is tapped here; each later one is tapped inside the loop while the
		// previous upload is still running.
		Ui.click(form, photos[0]);
		for (int i = 0; i < photos.length; i++) {
			Intent choose = shadowOf(form).getNextStartedActivity();
			// The form starts a chooser screen for each photo, and its Photo item sets a result
			// code.
			PhotoSelectActivity chooser = Robolectric.buildActivity(PhotoSelectActivity.class, choose).setup().get();
			chooser.findViewById(R.id.item_popupwindows_Photo).performClick();
			// The chooser's result code is handed back with no data, and the form then starts the
			// album itself, which Photos.album answers.
			shadowOf(form).receiveResult(choose, shadowOf(chooser).getResultCode(), null);
			Photos.album(form);
			Photos.crop(form, 6, 6);
			if (i + 1 < photos.length) {
				// the next photo is chosen while this one still uploads
				form.findViewById(photos[i + 1]).performClick();
			}
			uploaded();
		}
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		Backend.idleUntil(form::isFinishing, 5000);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
		// The default 9 is not a status used here, so a missing Status extra fails the check
		// instead of reading as 0.
		assertEquals(0, next.getIntExtra("Status", 9));
		// Besides the intent extra, the form caches the shipper's new status 0 locally.
		assertEquals(0, new DbCache(form).GetObject(Shipper.class).getStatus());
		synchronized (Backend.state()) {
			State.User user = Backend.state().user(account.userId);
			assertEquals(0, user.status);
			assertEquals("平板车", user.vehicleType);
			assertEquals("13", user.vehicleLength);
		}
	}

	@Test
	public void theOlderFormsAskForTheTruckUntilOneIsChosen() {
		for (Class<? extends Activity> screen : Arrays.asList(AuthCropPhotoActivity.class, CertificationActivity.class,
				QualificationCertificationActivity.class)) {
			Activity form = Robolectric.buildActivity(screen).setup().get();
			fill(form, "赵师傅", "苏E11111", "20");
			Ui.click(form, R.id.btn_ac_certification_comfirm);
			// The screen's class name is the assertion message, so a failure names the form in the
			// list that did not ask.
			assertEquals(screen.getName(), "请选择车型车长", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theOtherFormsAndTheOlderStatusScreenStartAndGoBack() {
		Backend.signedIn();
		for (Class<? extends Activity> screen : Arrays.asList(AuthCropPhotoActivity.class, AuthCropPhotoActivityNew.class,
				QualificationCertificationActivity.class, CertificationIng.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			// Screens name their back button either btn_add_Back or btn_Back, and whichever exists
			// is clicked.
			Ui.click(activity, activity.findViewById(R.id.btn_add_Back) != null ? R.id.btn_add_Back : R.id.btn_Back);
			assertTrue(screen.getName(), activity.isFinishing());
		}
	}
}
