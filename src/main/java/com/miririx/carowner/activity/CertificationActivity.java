/*
 * Runs the vehicle owner certification form. The user types a name, plate and load, picks a truck
 * type and length from a dialog, attaches three photos, then confirms to send everything as one
 * GET request. Each photo slot sets photoStatus and opens PhotoSelectActivity, whose result code
 * chooses camera or gallery. The image that comes back is cropped or copied, decoded and passed to
 * upLoadPic, which shows it and starts an asynchronous QCloudService upload. The upload callback
 * stores the returned string in a CApplication static field for that slot, and comfirmVerify reads
 * those fields back, so uploads must finish before confirm passes. A successful verify reply
 * triggers a user info fetch whose reply, delivered through handler, updates the cached Shipper
 * status and opens AuthenticationActivity.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.service.IASyncResult;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.PhotoSelectActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.ImageUtil;
import org.pelvotro.ee.widget.FlowRadioGroup;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends ActivityBase {
	/**
	 * Passed to the crop screen as IMAGE_HEIGHT and IMAGE_WIDTH on the ID card paths in
	 * onActivityResult.
	 */
	static final int HEIGHT = 500;
	static final int WIDTH = 1024;
	public static int amount;
	String USERID;
	String APPID;
	String sign;
	String nameEd_str = "";
	String plate_str = "";
	String vehiclelength_str = "";
	String vehicletype = "";
	String vehicleload;
	public static String HeadImage = Envir.getImagePath("head.jpg");
	private String TAG;
	private SharedPreferences mSharedPreferences;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Picture slot chosen last: 1 is the driving licence, 2 the vehicle license, 3 the car photo.
	 * It is set by the three picture click handlers and read by upLoadPic.
	 */
	private int photoStatus = 1;
	/**
	 * Slot the running upload belongs to. It is copied from photoStatus when an upload starts and
	 * read by asyncNotify to pick the CApplication field.
	 */
	private int uploadStatus = 1;
	/**
	 * Request code for PhotoSelectActivity. No requestCode case in onActivityResult matches it, so
	 * its result is handled only by the resultCode switch.
	 */
	private int REQUEST_CODE = 99;
	@InjectView(R.id.back_img)
	ImageView backImg;
	@InjectView(R.id.btn_add_Back)
	RelativeLayout btnAddBack;
	@InjectView(R.id.more_img)
	ImageView moreImg;
	@InjectView(R.id.order_title)
	RelativeLayout orderTitle;
	@InjectView(R.id.state_img)
	ImageView stateImg;
	@InjectView(R.id.state_txt)
	TextView stateTxt;
	@InjectView(R.id.txt_ac_certification_verify_tip)
	TextView txtAcCertificationVerifyTip;
	@InjectView(R.id.name_img)
	ImageView nameImg;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.name_fill_txt)
	TextView nameFillTxt;
	@InjectView(R.id.name_ed)
	EditText nameEd;
	@InjectView(R.id.car_number_img)
	ImageView carNumberImg;
	@InjectView(R.id.car_number)
	TextView carNumber;
	@InjectView(R.id.car_fill_txt)
	TextView carFillTxt;
	@InjectView(R.id.car_number_ed)
	EditText carNumberEd;
	@InjectView(R.id.car_length_img)
	ImageView carLengthImg;
	@InjectView(R.id.car_length)
	TextView carLength;
	@InjectView(R.id.car_length_fill_txt)
	TextView carLengthFillTxt;
	@InjectView(R.id.car_length_ed)
	TextView carLengthEd;
	@InjectView(R.id.load_img)
	ImageView loadImg;
	@InjectView(R.id.load)
	TextView load;
	@InjectView(R.id.load_fill_txt)
	TextView loadFillTxt;
	@InjectView(R.id.load_ed)
	EditText loadEd;
	@InjectView(R.id.driving_licence)
	TextView drivingLicence;
	@InjectView(R.id.driving_licence_pic)
	ImageView drivingLicencePic;
	@InjectView(R.id.vehicle_license)
	TextView vehicleLicense;
	@InjectView(R.id.vehicle_license_pic)
	ImageView vehicleLicensePic;
	@InjectView(R.id.car_photo_txt)
	TextView carPhotoTxt;
	@InjectView(R.id.car_photo)
	ImageView carPhoto;
	@InjectView(R.id.btn_ac_certification_comfirm)
	Button btnAcCertificationComfirm;

	// 100: verify response, 101: user info response
	Handler handler = new Handler() {
		// The handler was created with the activity on the main thread, so this runs on the main
		// looper even though getNETData sends from a worker thread; toasts and startActivity here
		// therefore happen on the UI thread. An empty or null body shows the server error toast,
		// and a JSON parse error is only printed. Result 0 means success for both reply kinds.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			JSONObject obj = null;

			if (!TextUtils.isEmpty(result)) {

				try {
					obj = new JSONObject(result);
					int s = obj.getInt("Result");
					if (msg.what == 100) {
						if (s == 0) {
							String res = obj.getString("Message");
							toastFast(res);
							finish();
						} else {
							String message = obj
									.getString("Message");
							if (Guard.isNullOrEmpty(message)) {
								message = getString(R.string.tip_unknown_error);
							}
							toastSlow(message);
						}
					} else if (msg.what == 101) {
						if (s == 0) {
							toastSlow(R.string.grab_sucess);
							// BearerUser holds a nested JSON document as a string, so it is parsed
							// a second time before Status is read.
							obj = new JSONObject(obj.getString("BearerUser"));
							int status = obj.getInt("Status");
							// The new status is written into the cached Shipper and also passed to
							// AuthenticationActivity as the Status extra, then this screen closes.
							DbCache cache = new DbCache(baseActivity);
							Shipper shipper = cache.GetObject(Shipper.class);
							shipper.setStatus(status);
							cache.save(shipper);
							Intent intent = new Intent(CertificationActivity.this,
									AuthenticationActivity.class);
							intent.putExtra("Status", status);
							startActivity(intent);
							finish();
						} else {
							String message = obj
									.getString("Message");
							if (Guard.isNullOrEmpty(message)) {
								message = getString(R.string.tip_unknown_error);
							}
							toastSlow(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				toastFast(R.string.tip_server_error);
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_certification);
		ButterKnife.inject(this);
		TAG = "QualificationCertification";
		_layoutInflater = LayoutInflater.from(this);
	}

	/**
	 * Performs a blocking GET through Tools.GetMethod on a new thread and posts the body, which
	 * may be empty, to handler under the given what code. The caller gets nothing back directly.
	 */
	private void getNETData(final int what, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = Tools.GetMethod(url);
				Log.e(TAG, url + "\n" + json);
				handler.sendMessage(handler.obtainMessage(what, json));
			}
		}).start();
	}

	/**
	 * Sends the verify request asynchronously through FinalHttp while a loading dialog shows. A
	 * reply with Result 0 starts the user info request with code 101, but only when a network is
	 * available; any other Result shows the unknown error toast. The dialog is dismissed in
	 * finally and in onFailure, so it closes on success, on a parse error and on a network
	 * failure.
	 */
	private void getData(final int what, final String url) {
		FinalHttp fh = new FinalHttp();
		final ProgressDialog dialog = createDialog(R.string.dialog_loading);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				Log.i("QualiURL", "" + url);
				try {
					int result = new JSONObject(res).getInt("Result");

					if (result == 0) {
						HashMap<String, String> map = new HashMap<String, String>();
						if (ClientStatus
								.getNetWork(CertificationActivity.this)) {
							getNETData(101, URLUtils
									.getURL(CertificationActivity.this, map,
											"http://203.0.113.10/bearer/info.ashx?"));
						}

					} else {
						toastSlow(R.string.tip_unknown_error);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");

				toastSlow(R.string.tip_server_error);
				dialog.dismiss();
			}
		});
	}

	

	/**
	 * 点击 实名认证的确定 按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_ac_certification_comfirm)
	void comfirmVerify(View view) {
		// The inputs are read and trimmed into instance strings on each tap, so the request always
		// reflects the current form.
		nameEd_str = this.nameEd.getText().toString().trim();
		plate_str = this.carNumberEd.getText().toString().trim();
		vehiclelength_str = this.carLengthEd.getText().toString().trim();
		vehicleload = this.loadEd.getText().toString().trim();
		Log.i("Pic", CApplication.driving_licence_pic + "\n"
				+ CApplication.vehicle_license_pic + "\n"
				+ CApplication.person_pic);
		// The length check uses carLengths, the number set by the truck dialog, not the text read
		// above. It stays -1 until a length at index 0 to 3 is confirmed, and isLegal rejects any
		// negative value. When isLegal fails it has already toasted the first missing item, so the
		// empty statement just skips the request.
		if (!isLegal(nameEd_str, plate_str, carLengths, vehicleload,
				CApplication.driving_licence_pic,
				CApplication.vehicle_license_pic, CApplication.person_pic))
			;
		else {
			// carLengthEd holds "style,length" as written by the dialog, so the part before the
			// first comma is the truck style. With no comma, the whole text is used.
			vehicletype = vehiclelength_str.split(",")[0];

			// Without a network, nothing is sent and no message is shown.
			if (ClientStatus.getNetWork(this)) {
				HttpParams pms = new HttpParams("http://203.0.113.10/bearer/user/verify.ashx?");
				pms.addParam("device", CApplication.getDeviceId_2());
				pms.addParam("plate", plate_str.trim());
				pms.addParam("name", nameEd_str.trim());
				// vehiclelength goes out as the mapped number, for example 13 when the length at
				// index 2 was chosen.
				pms.addParam("vehiclelength", carLengths);
				pms.addParam("vehicleload", vehicleload);
				pms.addParam("drivinglicense",
						CApplication.driving_licence_pic);
				pms.addParam("vehiclephoto", CApplication.person_pic);
				pms.addParam("vehiclelicense",
						CApplication.vehicle_license_pic);
				pms.addParam("vehicletype", vehicletype.trim());
				String url = pms.getUrl();
				getData(100, url);
			}
		}
	}

	/***
	 * 监听返回按钮
	 */

	@OnClick(R.id.btn_add_Back)
	void setBtnAddBack(View view) {
		finish();
	}

	/**
	 * 点击车厢长度，展示车厢长度
	 * 
	 * @param view
	 */
	@OnClick(R.id.car_length_ed)
	void carLengthEd(View view) {
		// hide keyboard
		View v = getWindow().peekDecorView();
		// peekDecorView returns null while the window has no decor view, so the keyboard is hidden
		// only when one exists. Hiding it keeps it from covering the bottom dialog that CarType
		// opens.
		if (null != v) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		CarType();
	}

	/**
	 * 点击添加驾驶执照图片
	 * 
	 * @param view
	 */
	@OnClick(R.id.driving_licence_pic)
	void setDrivingLicencePic(View view) {
		// Each picture button records its slot before opening the picker, because the picture
		// comes back later through onActivityResult with no slot information of its own.
		photoStatus = 1;
		Intent photointent = new Intent(CertificationActivity.this,
				PhotoSelectActivity.class);
		startActivityForResult(photointent, REQUEST_CODE);
	}

	/**
	 * 点击添加行驶执照图片
	 * 
	 * @param view
	 */
	@OnClick(R.id.vehicle_license_pic)
	void setVehicleLicensePic(View view) {
		photoStatus = 2;
		Intent photointent = new Intent(CertificationActivity.this,
				PhotoSelectActivity.class);
		startActivityForResult(photointent, REQUEST_CODE);
	}

	/**
	 * 点击添加车辆图片
	 * 
	 * @param view
	 */
	@OnClick(R.id.car_photo)
	void setCarPhoto(View view) {
		photoStatus = 3;
		Intent photointent = new Intent(CertificationActivity.this,
				PhotoSelectActivity.class);
		startActivityForResult(photointent, REQUEST_CODE);
	}

	/**
	 * 上传图片到云服务，并显示图片
	 * 
	 * @param bitmap
	 * @param path
	 */
	void upLoadPic(Bitmap bitmap, String path) {
		// The callback reads uploadStatus instead of photoStatus, which changes as soon as another
		// picture button is tapped; a later upLoadPic call still overwrites uploadStatus. The
		// bitmap is shown before the upload ends, so a visible picture does not mean its upload
		// succeeded.
		uploadStatus = photoStatus;
		QCloudService.asyncUploadFile(asyncNotify, baseActivity, path);

		switch (photoStatus) {
		case 1:
			this.drivingLicencePic.setImageBitmap(bitmap);
			break;
		case 2:
			this.vehicleLicensePic.setImageBitmap(bitmap);
			break;
		case 3:
			this.carPhoto.setImageBitmap(bitmap);
			break;
		}
	}

	/**
	 * Success with a non-empty result stores the returned string for the slot. Any failure keeps
	 * the slot's previous value and only shows a toast.
	 */
	IASyncResult asyncNotify = new IASyncResult() {
		@Override
		public void notify(boolean success, String result) {
			if (success) {
				if (!Guard.isNullOrEmpty(result)) {
					switch (uploadStatus) {
					case 1:
						CApplication.driving_licence_pic = result;
						break;
					case 2:
						CApplication.vehicle_license_pic = result;
						break;
					case 3:
						CApplication.person_pic = result;
						break;
					}
					toastFast("上传成功");
				} else {
					toastFast("上传失败");
				}
			} else {
				toastFast("上传失败");
			}
		}
	};

	/**
	 * Checks items in a fixed order and toasts only the first one missing, so the user fixes one
	 * field per attempt. The fourth parameter receives the load text and the fifth to seventh the
	 * uploaded picture strings. The third is the integer length, where only a negative value
	 * fails.
	 */
	private boolean isLegal(String nameEd_str, String plate_str,
			int vehiclelength_str, String avatar_str, String dlpic,
			String vlpic, String ppic) {
		boolean bRet = false;
		if (TextUtils.isEmpty(nameEd_str)) {
			toastFast(R.string.hint_name);
		} else if (TextUtils.isEmpty(plate_str)) {
			toastFast(R.string.hint_plate);
		} else if (vehiclelength_str < 0) {
			toastFast(R.string.hint_vehicle_length);
		} else if (TextUtils.isEmpty(avatar_str)) {
			toastFast(R.string.hint_load);
		} else if (TextUtils.isEmpty(dlpic)) {
			toastFast(R.string.hint_driving_licence_pic);
		} else if (TextUtils.isEmpty(vlpic)) {
			toastFast(R.string.hint_vehicle_license_pic);
		} else if (TextUtils.isEmpty(ppic)) {
			toastFast(R.string.hint_car_pic);
		} else {
			bRet = true;
		}
		return bRet;
	}

	String IDCardImage = Envir.getImagePath("idcard.jpg");
	String cardImagePath = null;
	public static String imgFile;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int TAKE_PICTURE = 200;

	private String tempPath = "";
	private String sheariamgepath = "";
	private String photographpath = "";

	private String hmtempPath = "";

	/**
	 * Working folder for cropped and copied images; each branch that writes there first creates it
	 * if it is absent.
	 */
	private final String avatorpath = Environment
			.getExternalStorageDirectory() + "/carbeaer/avator/";
	private static final int PHOTO_REQUEST_CUT = 9;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A cancelled result is ignored entirely. Otherwise two switches run in turn: the one on
		// requestCode handles images coming back, and the one on resultCode handles the choice
		// made in PhotoSelectActivity.
		if (resultCode != Activity.RESULT_CANCELED) {

			String address;
			switch (requestCode) {

			// Gallery path: the picked image goes to the crop screen. The crop output path is
			// stored both here and in CApplication, so the PHOTO_REQUEST_CUT case can recover it
			// if this instance starts with the field empty, as after recreation.
			case RESULT_LOAD_IMAGE:
				if (result != null) {

					Uri uri_res = result.getData();

					if (uri_res != null) {

						File fileDir = new File(avatorpath);
						if (!fileDir.exists()) {
							fileDir.mkdirs();
						}

						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyyMMddhhmmss");
						address = sDateFormat.format(new java.util.Date());

						sheariamgepath = avatorpath + address + ".JPEG";

						CApplication.sheariamgepath = sheariamgepath;
						ImageByAndroid.startPhotoZoom(uri_res, this,
								PHOTO_REQUEST_CUT, address);
					}
				}
				break;

			case CUT_PHOTO_REQUEST_CODE:

				File fileDir = new File(avatorpath);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyyMMddhhmmss");
				address = sDateFormat.format(new java.util.Date());
				Uri uri_p = ImageByAndroid.getUri();

				sheariamgepath = avatorpath + address + ".JPEG";

				CApplication.sheariamgepath = sheariamgepath;
				ImageByAndroid.startPhotoZoom(uri_p, this, PHOTO_REQUEST_CUT,
						address);
				break;

			// ImageUtil.getimage turns the crop output at sheariamgepath into a new file at
			// tempPath, which is then read back. If tempPath does not exist, the
			// FileNotFoundException is caught and nothing is uploaded.
			case PHOTO_REQUEST_CUT:

				try {

					if ("".equals(sheariamgepath)) {
						sheariamgepath = CApplication.sheariamgepath;
					}

					SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
							"yyyyMMddhhmmss");
					address = sDateFormat1.format(new java.util.Date());
					tempPath = avatorpath + "carbeaer" + address + ".jpg";

					Log.e(TAG, "path:" + sheariamgepath + " tpath:" + tempPath);

					ImageUtil.getimage(sheariamgepath, tempPath, avatorpath);
					FileInputStream fis = new FileInputStream(tempPath);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					upLoadPic(bitmap, tempPath);

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

				break;

			// Cases 100 and 101 send an image to CropImageFragmentActivity at the fixed size, with
			// the crop written to IDCardImage. Case 101 first copies the content behind its Uri
			// into tmp_idcard.jpg so the crop screen gets a file path. Case 103 uploads that
			// cropped file when the result code is OK.
			case 100: {
				{
					Intent intent = new Intent(baseActivity,
							CropImageFragmentActivity.class);
					intent.putExtra("IMAGE_PATH", imgFile);
					intent.putExtra("CROPED_PATH", IDCardImage);
					intent.putExtra("IMAGE_HEIGHT", HEIGHT);
					intent.putExtra("IMAGE_WIDTH", WIDTH);
					startActivityForResult(intent, Code.IMAGE_CROP.toValue());
				}
				break;
			}

			case 101: {
				{
					Uri uri = result.getData();
					ContentResolver cr = baseActivity.getContentResolver();
					try {
						Bitmap bmp = BitmapFactory.decodeStream(cr
								.openInputStream(uri));

						imgFile = Envir.getImagePath("tmp_idcard.jpg");
						
						ImageUtil.saveImage(bmp, imgFile);
						bmp.recycle();

						Intent intents = new Intent(baseActivity,
								CropImageFragmentActivity.class);
						intents.putExtra("IMAGE_PATH", imgFile);
						intents.putExtra("CROPED_PATH", IDCardImage);
						intents.putExtra("IMAGE_HEIGHT", HEIGHT);
						intents.putExtra("IMAGE_WIDTH", WIDTH);
						startActivityForResult(intents,
								Code.IMAGE_CROP.toValue());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

			case 103: {
				{
					if (resultCode == Code.OK.toValue()) {
						cardImagePath = IDCardImage;
						Bitmap headPic = ImageUtil.getBitmap(IDCardImage);
						if (null != headPic) {

							upLoadPic(headPic, cardImagePath);
						}
					}
					break;
				}
			}
			// Camera path: HMphoto told the camera to write image.jpg in external storage, so that
			// file is turned into carbeaerimage.jpg in the working folder and uploaded. Every
			// camera shot reuses the same two file names.
			case TAKE_PICTURE: {
				File s = new File(avatorpath);
				if (!s.exists()) {
					s.mkdirs();
				}
				hmtempPath = avatorpath + "carbeaerimage.jpg";
				ImageUtil.getimage(
						Environment.getExternalStorageDirectory()
								+ "/image.jpg", hmtempPath, avatorpath);
				Bitmap bitmap = BitmapFactory.decodeFile(hmtempPath);
				upLoadPic(bitmap, hmtempPath);

				break;
			}

			}

			// result codes returned by PhotoSelectActivity
			switch (resultCode) {
			case 110: {

				HMphoto();
				break;
			}

			case 111: {
				ImageByAndroid.getPhotoFromAlum(this, RESULT_LOAD_IMAGE);
				break;
			}

			}

		}
	}

	/**
	 * With EXTRA_OUTPUT set, the camera writes the full-size photo to that file rather than into
	 * the result Intent, which is why the TAKE_PICTURE case reads it from disk.
	 */
	public void HMphoto() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String fileName = "image.jpg";
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), fileName));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onDestroy() {
		// The picture strings live in static CApplication fields that outlive this screen. They
		// are cleared here so a later certification cannot reuse them.
		super.onDestroy();
		CApplication.driving_licence_pic = "";
		CApplication.vehicle_license_pic = "";
		CApplication.person_pic = "";
	}

	/**
	 * -1 means no length has been chosen yet; the dialog's confirm sets it from the index of the
	 * chosen length.
	 */
	int carLengths = -1;
	int carId;
	LayoutInflater _layoutInflater;
	/**
	 * Static, so the last choices outlive this activity and preselect the dialog the next time it
	 * opens.
	 */
	public static String truckStyle = "";
	public static String truckLength = "";
	public static String goodsUnit = "";

	/**
	 * Builds the bottom dialog with one radio group for truck styles and one for lengths, filled
	 * from string arrays. Ids are handed out from 2 upward across both groups, so they never
	 * clash: with three styles, those get 2, 3 and 4 and the lengths start at 5. This matters
	 * because confirm finds the checked buttons through contentView.findViewById.
	 */
	private void CarType() {
		String[] arrTruckStyle = baseActivity.getResources().getStringArray(
				R.array.truck_style);
		final String[] arrTruckLength = baseActivity.getResources().getStringArray(
				R.array.truck_length);
		ViewHolder holder = new ViewHolder(R.layout.dialog_truck_style);

		final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
				.setContentHolder(holder)
				.setHeader(R.layout.dialog_header_confirm)
				.setFooter(R.layout.dialog_footer_empty).setCancelable(true)
				.setGravity(DialogPlus.Gravity.BOTTOM).create();

		RadioButton rd;
		final View contentView = dialog.getHolderView();
		final FlowRadioGroup styleGroup = (FlowRadioGroup) contentView
				.findViewById(R.id.radGroupTruckStyle);
		
		final FlowRadioGroup lengthGroup = (FlowRadioGroup) contentView
				.findViewById(R.id.radGroupTruckLength);
		View itemView = _layoutInflater.inflate(R.layout.radio_item, null);
		Log.w("itemVIew", "NULL =" + itemView);
		int id = 1;
		for (int i = 0; i < arrTruckStyle.length; i++) {
			id++;
			rd = getRadioItem();
			rd.setText(arrTruckStyle[i]);
			rd.setId(id);
			if (arrTruckStyle[i].equals(truckStyle)) {
				rd.setChecked(true);
			}
			styleGroup.addView(rd);
		}

		for (int i = 0; i < arrTruckLength.length; i++) {
			id++;
			RadioButton rd2 = getRadioItem();
			rd2.setText(arrTruckLength[i]);
			rd2.setId(id);
			if (arrTruckLength[i].equals(truckLength)) {
				rd2.setChecked(true);
				// carId follows the preselected length, so an index is set before confirm; confirm
				// recomputes it anyway.
				carId = i;
			}

			lengthGroup.addView(rd2);

		}
		dialog.setHeaderText(R.id.dialogTitle,	getString(R.string.lab_truck_style));
		Button btnConfirm = (Button) dialog.getHeaderView().findViewById(R.id.dialogConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int styleId = styleGroup.getCheckedRadioButtonId();
				int lengthId = lengthGroup.getCheckedRadioButtonId();
				Log.i("Test", "styleId=" + styleId + "  lengthId=" + lengthId);
				// Both groups need a checked button, since getCheckedRadioButtonId returns -1 when
				// none is checked.
				if (styleId != -1 && lengthId != -1) {
					truckStyle = ((RadioButton) contentView.findViewById(styleId)).getText().toString();
					truckLength = ((RadioButton) contentView.findViewById(lengthId)).getText().toString();
					// index of the chosen length
					for (int i = 0; i < arrTruckLength.length; i++) {
						if (arrTruckLength[i].equals(truckLength)) {
							carId = i;
							break;
						}
					}
					// Maps the length index to the number sent as vehiclelength: 0 gives 0, 1
					// gives 6, 2 gives 13, 3 gives 18, and any later index gives -1, which isLegal
					// rejects.
					switch (carId) {
					case 0:
						carLengths = 0;
						break;
					case 1:
						carLengths = 6;
						break;
					case 2:
						carLengths = 13;
						break;
					case 3:
						carLengths = 18;
						break;
					default:
						carLengths = -1;
					}
					// This "style,length" text is what comfirmVerify splits to get vehicletype.
					carLengthEd.setText(truckStyle + "," + truckLength);
					Log.i("truckLength", truckLength);
					carLengthEd.setTextAppearance(baseActivity, R.style.EdgeOnFont);
					dialog.dismiss();
				} else {
					toastSlow("请选定车型和车长");
				}
			}
		});

		dialog.show();
	}

	/**
	 * Each call inflates a new RadioButton with no parent, so it can be added to a group; a view
	 * can have only one parent.
	 */
	RadioButton getRadioItem() {
		RadioButton btn = (RadioButton) LayoutInflater.from(baseActivity).inflate(R.layout.radio_item, null);
	
		return btn;
	}

}
