/*
 * Walks a new carrier through registration, the account type choice and the company form in the
 * launched app. It then checks what the backend state and the local DbCache hold. A second test
 * opens the certification screens directly, with status extras, and follows their back buttons.
 * App launches screens and follows started intents, Ui types and taps, Photos feeds an album pick
 * to a photo view, and LoginTest.smsCode supplies the code for the number.
 */
package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.miririx.carowner.activity.AuthCropPhotoActivityNew;
import com.miririx.carowner.activity.AuthenticationCompanyActivity;
import com.miririx.carowner.activity.CertificationNew;
import com.miririx.carowner.activity.CompanyCertification;
import com.miririx.carowner.activity.DriverCertification;
import com.miririx.carowner.activity.LoginActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RegisterNew;
import com.miririx.carowner.profile.Photos;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.utils.ImageByAndroid;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J3 (the newer registration), J5 and J7: register, choose the account type, certify as a company. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	@Test
	public void aNewCarrierRegistersChoosesTheAccountTypeAndSendsItsCompanyForReview() {
		// the launcher gives the app its device id, then opens login
		App.next(App.launch(), LoginActivity.class);
		RegisterNew register = Robolectric.buildActivity(RegisterNew.class).setup().get();
		// A random four-digit tail, from 1000 to 9999, gives an 11-digit number that varies
		// between runs.
		String mobile = "1350000" + (1000 + new Random().nextInt(9000));
		Ui.type(register, R.id.txtUsername, mobile);
		Ui.click(register, R.id.btnGetValidCode);
		Ui.type(register, R.id.txtValidCode, LoginTest.smsCode(mobile));
		Ui.type(register, R.id.txtPassword, "abc123");
		Ui.click(register, R.id.submit);
		CertificationNew choose = App.next(register, CertificationNew.class);
		assertEquals(View.VISIBLE, choose.findViewById(R.id.incl_certification).getVisibility());
		Ui.click(choose, R.id.btn_driver);
		// The driver choice is checked only by the class it starts; that screen is not opened, and
		// the company button is tapped next.
		assertEquals(AuthCropPhotoActivityNew.class.getName(), App.started(choose).getComponent().getClassName());
		Ui.click(choose, R.id.btn_company);
		CompanyCertification form = App.next(choose, CompanyCertification.class);
		assertEquals(View.VISIBLE, form.findViewById(R.id.lin_state).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.incl_company).getVisibility());

		Ui.type(form, R.id.name_ed, "王建军");
		Ui.type(form, R.id.car_number_ed, "11010519491231002");
		Ui.type(form, R.id.load_ed, "成都蓉达运输有限公司");
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		// A 17-digit number is refused; the 18-character one ending in X below is accepted.
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		Ui.type(form, R.id.car_number_ed, "11010519491231002X");
		// the session registration leaves has no user id: the photos upload with the signature issued to it
		for (int photo : new int[] {R.id.driving_licence_pic, R.id.vehicle_license_pic, R.id.car_photo}) {
			Photos.pickFromAlbum(form, form.findViewById(photo));
			Ui.toast("上传成功");
			// Clearing the recorded toasts stops one photo's success message from counting for the
			// next photo.
			ShadowToast.reset();
		}
		Ui.click(form, R.id.btn_ac_certification_comfirm);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The confirm button lives in the dialog's window, so it is looked up there and not in the
		// form.
		confirm.getWindow().findViewById(R.id.confirm_btn).performClick();
		App.next(form, MainTabActivity.class);
		State state = Backend.state();
		synchronized (state) {
			State.User user = state.userByMobile(mobile);
			// Both the backend user and the cached Shipper carry status 0 after the submit, and
			// the backend also holds the typed company name and ID number.
			assertEquals(0, user.companyStatus);
			assertEquals("成都蓉达运输有限公司", user.companyName);
			assertEquals("11010519491231002X", user.legalPersonId);
		}
		assertEquals(0, new DbCache(RuntimeEnvironment.getApplication()).GetObject(Shipper.class).getStatus());
	}

	/**
	 * Covers the exits: back from registration, the refused and passed company pages, a failed
	 * photo save, and back from the wizard and driver forms.
	 */
	@Test
	public void theCompanyStatusAndTheStepsBackLeadToTheForms() throws IOException {
		RegisterNew register = Robolectric.buildActivity(RegisterNew.class).setup().get();
		Ui.click(register, R.id.btn_Back);
		assertTrue(register.isFinishing());

		AuthenticationCompanyActivity refused = Robolectric.buildActivity(AuthenticationCompanyActivity.class,
				new Intent().putExtra("Status", -2)).setup().get();
		assertEquals(View.VISIBLE, refused.findViewById(R.id.not_by_lin).getVisibility());
		Ui.click(refused, R.id.resubmit_btn);
		CompanyCertification form = App.next(refused, CompanyCertification.class);
		assertEquals(View.GONE, form.findViewById(R.id.lin_state).getVisibility());
		assertEquals("企业认证", Ui.text(form, R.id.title_txt));
		// the phone's storage takes no photo: a file stands where the app's photo folder goes
		File folder = new File(ImageByAndroid.avatorpath);
		// The folder is moved aside and a plain file takes its path. Both steps are undone after
		// the failed upload, so later tests get the folder back.
		File kept = new File(folder.getPath() + ".kept");
		folder.getParentFile().mkdirs();
		folder.renameTo(kept);
		folder.createNewFile();
		Photos.pickFromAlbum(form, form.findViewById(R.id.driving_licence_pic));
		Ui.toast("上传失败");
		folder.delete();
		kept.renameTo(folder);
		CompanyCertification wizardForm = Robolectric.buildActivity(CompanyCertification.class,
				new Intent().putExtra("Form", "")).setup().get();
		Ui.click(wizardForm, R.id.btn_Back);
		App.next(wizardForm, CertificationNew.class);

		AuthenticationCompanyActivity passed = Robolectric.buildActivity(AuthenticationCompanyActivity.class,
				new Intent().putExtra("Status", 1).putExtra("Name", "上海申达物流有限公司")).setup().get();
		// Status 1 with a Name shows the passed layout, with that name in the name field.
		assertEquals(View.VISIBLE, passed.findViewById(R.id.has_passed_lin).getVisibility());
		assertEquals("上海申达物流有限公司", Ui.text(passed, R.id.name_ed));

		DriverCertification driver = Robolectric.buildActivity(DriverCertification.class).setup().get();
		Ui.click(driver, R.id.btn_Back);
		CertificationNew choose = App.next(driver, CertificationNew.class);
		// A volume-up key event leaves the choice screen open.
		choose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(choose.isFinishing());
		// Skipping certification goes straight to MainTabActivity.
		Ui.click(choose, R.id.no_authen);
		App.next(choose, MainTabActivity.class);
	}
}
