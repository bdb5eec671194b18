/*
 * Drives a real-name certification form. The user enters name, plate and load, picks truck style
 * and length from a bottom dialog, and supplies three photos in a fixed order: driving licence,
 * vehicle licence, vehicle. photoStatus records which photo slot was tapped. onActivityResult
 * compresses the returned image into one working file, and upLoadPic shows it and starts an
 * asynchronous upload whose callback stores the URL in a CApplication field chosen by
 * uploadStatus. comfirmVerify validates every input plus the three stored URLs, then sends them as
 * query parameters through getData, which closes the screen when the server replies with Result 0.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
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
import com.miririx.carowner.widget.PhotoPopWindow;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.ImageUtil;
import org.pelvotro.ee.widget.FlowRadioGroup;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主实名认证
 */
public class AuthCropPhotoActivity extends ActivityBase {
	/**
	 * 图片大小
	 */
	static final int WIDTH = 1024;
	static final int HEIGHT = 500;
	/***
	 * 头像路径
	 */
	public static String imgFile;
	public static String HeadImage = Envir.getImagePath("head.jpg");

	@InjectView(R.id.order_title)
	RelativeLayout orderTitle;
	LayoutInflater _layoutInflater;

	@InjectView(R.id.back_img)
	ImageView backImg;
	/***
	 * 返回
	 */
	@InjectView(R.id.btn_add_Back)
	RelativeLayout btnAddBack;
	/***
	 * 状态
	 */
	@InjectView(R.id.state_img)
	ImageView stateImg;
	@InjectView(R.id.state_txt)
	TextView stateTxt;
	@InjectView(R.id.more_img)
	ImageView moreImg;
	/***
	 * 提交鉴权
	 */
	@InjectView(R.id.btn_ac_certification_comfirm)
	Button btnAcCertificationComfirm;
	/***
	 * 提示
	 */
	@InjectView(R.id.txt_ac_certification_verify_tip)
	TextView txtAcCertificationVerifyTip;
	/**
	 * 姓名litem1
	 */
	@InjectView(R.id.name_img)
	ImageView nameImg;
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.name_fill_txt)
	TextView nameFillTxt;
	@InjectView(R.id.name_ed)
	EditText nameEd;
	String nameEd_str = "";

	/**
	 * 车牌号 litem2
	 */
	@InjectView(R.id.car_number_img)
	ImageView carNumberImg;
	@InjectView(R.id.car_number)
	TextView carNumber;
	@InjectView(R.id.car_fill_txt)
	TextView carFillTxt;
	@InjectView(R.id.car_number_ed)
	EditText carNumberEd;
	String plate_str = "";
	
	/**
	 * 车长 litem3
	 */
	@InjectView(R.id.car_length_img)
	ImageView carLengthImg;
	@InjectView(R.id.car_length)
	TextView carLength;
	@InjectView(R.id.car_length_fill_txt)
	TextView carLengthFillTxt;
	@InjectView(R.id.car_length_ed)
	TextView carLengthEd;
	String vehiclelength_str = "";
	
	/**
	 * 车载 LITEM 4
	 */
	@InjectView(R.id.load_img)
	ImageView loadImg;
	@InjectView(R.id.load)
	TextView load;
	@InjectView(R.id.load_fill_txt)
	TextView loadFillTxt;
	@InjectView(R.id.load_ed)
	EditText loadEd;
	String vehicleload;
	
	String vehicletype="";
	
	/**
	 * IMG
	 */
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
	/**
	 * pic
	 */
	private static String driving_licence_pic;
	private static String vehicle_license_pic;
	private static String person_pic;

	String APPID;
	String USERID;
	String sign;
	int carId;
	/**
	 * Stays -1 until a truck length is confirmed in the dialog; isLegal rejects any negative
	 * value, so the form cannot be submitted without a length choice.
	 */
	double carLengths = -1;
	/**
	 * 车辆 类型和长度
	 */
	public static String truckStyle = "";
	/**
	 * truckStyle and truckLength are static, so a choice survives into a later instance of this
	 * screen, where CarType pre-checks the matching radio buttons.
	 */
	public static String truckLength = "";
	public static String goodsUnit = "";
	public static int amount;

	private SharedPreferences mSharedPreferences;
	private String TAG;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** 上传图片状态 1驾驶证2行驶证3车辆 */
	private int photoStatus = 1;
	/**
	 * Copied from photoStatus when an upload starts; asyncNotify reads it when the upload
	 * finishes, so the URL goes to the slot of the most recent upLoadPic call.
	 */
	private int uploadStatus = 1;
	/**
	 * 获取信息
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			// Handles responses posted by getNETData. An empty body means the server gave nothing
			// back; otherwise the Result field decides, with 0 meaning success.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					int s = object.getInt("Result");
					// Code 100 is the verify request. Success shows the server Message and closes
					// the screen; failure falls back to a generic error text when Message is
					// empty.
					if (msg.what == 100) {
						if (s == 0) {
							String res = object.getString("Message");
							toastFast(res);
							finish();
						} else {
							String message = object.getString("Message");
							if (Guard.isNullOrEmpty(message)) {
								message = getString(R.string.tip_unknown_error);
							}
							toastSlow(message);
						}
					} else if (msg.what == 101) {
						if (s == 0) {
							toastSlow(R.string.grab_sucess);
							JSONObject bearerUser = new JSONObject(
									object.getString("BearerUser"));
							int Status = bearerUser.getInt("Status");
							DbCache dcCache = new DbCache(baseActivity);
							Intent intent = new Intent(
									AuthCropPhotoActivity.this,
									AuthenticationActivity.class);
							intent.putExtra("Status", 1);
							startActivity(intent);
							finish();
						} else {
							String message = object.getString("Message");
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
		}
	};

	/**
	 * Receives the outcome of QCloudService.asyncUploadFile. A success with an empty URL counts as
	 * a failure, and only a non-empty URL is stored in CApplication, which is what the later photo
	 * slots and isLegal check.
	 */
	IASyncResult asyncNotify = new IASyncResult() {
		@Override
		public void notify(boolean result, String urlOrPath) {
			if (result) {
				if (!Guard.isNullOrEmpty(urlOrPath)) {
					// For example, after the driving licence photo (uploadStatus 1) uploads, its
					// URL lands in CApplication.driving_licence_pic, which unlocks the vehicle
					// licence slot.
					switch (uploadStatus) {
					case 1:
						CApplication.driving_licence_pic = urlOrPath;
						break;
					case 2:
						CApplication.vehicle_license_pic = urlOrPath;
						break;
					case 3:
						CApplication.person_pic = urlOrPath;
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_certification);
		// Injection must follow setContentView because the injector looks each id up in that
		// layout.
		ButterKnife.inject(this);
		TAG = "QualificationCertification";
		_layoutInflater = LayoutInflater.from(this);
	}

	/**
	 * 从网络获取数据
	 * 
	 * @param what
	 * @param url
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
	 * Sends the verify request with FinalHttp and shows a loading dialog until the reply or
	 * failure arrives. Result 0 closes the screen; any other value shows a generic error, not the
	 * server's message.
	 */
	private void getData(int what, String url) {
		FinalHttp fh = new FinalHttp();
		final ProgressDialog dialog = createDialog(R.string.dialog_loading);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				Log.i("QualiURL", "" + url);
				int result;
				try {
					result = new JSONObject(res).getInt("Result");
					if (result == 0) {
						finish();
					} else {
						toastSlow(R.string.tip_unknown_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Dismissed in finally so the dialog also closes when the body is not valid
					// JSON.
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				// On a network or HTTP failure the dialog is dismissed and a server-error toast is
				// shown, and the form stays filled for a retry.
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				toastSlow(R.string.tip_server_error);
				dialog.dismiss();
			}
		});
	}

	@OnClick(R.id.btn_ac_certification_comfirm)
	void comfirmVerify(View view) {
		// Reads and trims each field at the moment of the tap. The length sent is carLengths, set
		// by the dialog, not the text shown in carLengthEd.
		nameEd_str = nameEd.getText().toString().trim();
		plate_str = carNumberEd.getText().toString().trim();
		vehiclelength_str = carLengthEd.getText().toString().trim();
		vehicleload = loadEd.getText().toString().trim();
		// isLegal checks in order and stops at the first problem, so one tap shows only one hint
		// toast. The three photo URLs are the ones stored by asyncNotify.
		if (isLegal(nameEd_str, plate_str,carLengths,vehicleload,CApplication.driving_licence_pic,
				CApplication.vehicle_license_pic,CApplication.person_pic)) {
			vehicletype=vehiclelength_str.split (",")[0];
			// With no network nothing is sent and no message is shown.
			if (ClientStatus.getNetWork(AuthCropPhotoActivity.this)) {
				HttpParams pms = new HttpParams();
				pms.addParam("device", CApplication.getDeviceId_2());
				pms.addParam("plate", plate_str.trim());
				pms.addParam("name", nameEd_str.trim());
				// carLengths is sent as a number such as 6.8, while vehicletype carries the static
				// truckStyle text.
				pms.addParam("vehiclelength", carLengths);
				pms.addParam("vehicleload", vehicleload);
				pms.addParam("drivinglicense", CApplication.driving_licence_pic);
				pms.addParam("vehiclephoto", CApplication.person_pic);
				pms.addParam("vehiclelicense", CApplication.vehicle_license_pic);
				pms.addParam("vehicletype", truckStyle);
				String url = pms
						.getUrl("http://203.0.113.10/bearer/user/verify.ashx?");
				Log.i(TAG+"Driving", ""+CApplication.driving_licence_pic);
				getData(100, url);
			}
		}

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_add_Back)
	void setBtnAddBack(View view) {
		finish();
	}

	/**
	 * 车长
	 * 
	 * @param view
	 */
	@OnClick(R.id.car_length_ed)
	void carLengthEd(View view) {
		// 隐藏键盘
		InputMethodManager inputmanger = null;
		// peekDecorView returns null if the window has no decor yet; the keyboard step is then
		// skipped and the dialog still opens.
		View v = getWindow().peekDecorView();
		if (null != v) {
			inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		CarType();
	}

	/**
	 * 拍摄驾驶证照
	 * 
	 * @param view
	 */
	@OnClick(R.id.driving_licence_pic)
	void setDrivingLicencePic(View view) {
		// Sets the slot before the photo window opens, so the next upLoadPic call shows and
		// uploads the image as slot 1.
		photoStatus = 1;
		new PhotoPopWindow(AuthCropPhotoActivity.this, view);
	}

	/**
	 * 拍摄行驶证照
	 * 
	 * @param view
	 */
	@OnClick(R.id.vehicle_license_pic)
	void setVehicleLicensePic(View view) {
		photoStatus = 2;
		// The vehicle licence slot opens only after a driving licence URL has been stored.
		// photoStatus is already 2 even when the hint is shown instead.
		if (!Guard.isNullOrEmpty(CApplication.driving_licence_pic)) {
			new PhotoPopWindow(AuthCropPhotoActivity.this, view);
		} else {
			toastFast(R.string.hint_driving_licence_pic);
		}
	}

	/**
	 * 上传车辆
	 * 
	 * @param view
	 */
	@OnClick(R.id.car_photo)
	void setCarPhoto(View view) {
		photoStatus = 3;
		// The vehicle photo likewise waits for the vehicle licence URL, which enforces the order
		// driving licence, vehicle licence, vehicle.
		if (!Guard.isNullOrEmpty(CApplication.vehicle_license_pic)) {
			new PhotoPopWindow(AuthCropPhotoActivity.this, view);
		} else {
			toastFast(R.string.hint_vehicle_license_pic);
		}
	}

	void upLoadPic(Bitmap bitmap, String path) {
		// 上传图片到服务器
		uploadStatus = photoStatus;
		QCloudService.asyncUploadFile(asyncNotify, baseActivity, path);
		// The preview is shown at once from the local bitmap, before the upload result is known; a
		// null bitmap simply clears the image view.
		switch (photoStatus) {
		case 1:
			drivingLicencePic.setImageBitmap(bitmap);
			break;
		case 2:
			vehicleLicensePic.setImageBitmap(bitmap);
			break;
		case 3:
			carPhoto.setImageBitmap(bitmap);
			break;
		}
	}

	/**
	 * 检查是否合法的数据。
	 */
	private boolean isLegal(String nameEd_str,String plate_str, double vehiclelength_str,String avatar_str,
			String dlpic, String vlpic, String ppic) {
		// Returns true only when all seven checks pass. The first failing check shows its hint, so
		// an empty plate shows hint_plate even if the photos are also missing.
		boolean result = false;
		if (TextUtils.isEmpty(nameEd_str)) {
			toastFast(R.string.hint_name);
		} else if (TextUtils.isEmpty(plate_str)) {
			toastFast(R.string.hint_plate);
		} else if (vehiclelength_str < 0) {
			toastFast(R.string.hint_vehicle_length);
		}else if(TextUtils.isEmpty(avatar_str)) {
			toastFast(R.string.hint_load);
		} else if (TextUtils.isEmpty(dlpic)) {
			toastFast(R.string.hint_driving_licence_pic);
		} else if (TextUtils.isEmpty(vlpic)) {
			toastFast(R.string.hint_vehicle_license_pic);
		} else if (TextUtils.isEmpty(ppic)) {
			toastFast(R.string.hint_car_pic);
		} else {
			result = true;
		}
		return result;
	}

	private String hmtempPath = "";
	/**
	 * Working folder for compressed photos. Every photo reuses the same file name inside it, so
	 * each new image overwrites the last one.
	 */
	private final String avatorpath = Environment.getExternalStorageDirectory()
			+ "/carbeaer/avator/";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A cancelled camera, album or crop returns here with nothing uploaded and the slot left
		// unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// Camera result: the folder is created if absent, then the picture at image.jpg in
		// external storage is compressed into the working file and that file is uploaded.
		if (requestCode == Code.CAMERA_REQUEST.toValue()) {
			File s = new File(avatorpath);
			if (!s.exists()) {
				s.mkdirs();
			}
			hmtempPath = avatorpath + "carbeaerimage.jpg";
			ImageUtil.getimage(
					Environment.getExternalStorageDirectory() + "/image.jpg",
					hmtempPath, avatorpath);
			Bitmap bitmap = BitmapFactory.decodeFile(hmtempPath);
			upLoadPic(bitmap, hmtempPath);
		}
		if (requestCode == Code.ALBUM_REQUEST.toValue()) {
			Uri uri = result.getData();
			// Album result: the content URI is resolved to a file path, and the image is
			// compressed into the same working file.
			String imageFilePath = ImageByAndroid.getRealPathFromURI(this, uri);
			Log.e("AuthCrop", imageFilePath);
			hmtempPath = avatorpath + "carbeaerimage.jpg";
			ImageUtil.getimage(imageFilePath, hmtempPath, avatorpath);
			Bitmap bitmap = BitmapFactory.decodeFile(hmtempPath);
			upLoadPic(bitmap, hmtempPath);
		}
		// Crop result: this branch also requires Code.OK, and it uploads the image at IDCardImage
		// only when that image decodes to a bitmap.
		if (requestCode == Code.IMAGE_CROP.toValue()
				&& resultCode == Code.OK.toValue()) {
			cardImagePath = IDCardImage;
			Bitmap headPic = ImageUtil.getBitmap(IDCardImage);
			if (headPic != null) {
				upLoadPic(headPic, cardImagePath);
				switch (photoStatus) {
				case 1:
					if (!Guard.isNullOrEmpty(driving_licence_pic)) {
						drivingLicencePic.setImageBitmap(headPic);
					}
					break;
				case 2:
					if (!Guard.isNullOrEmpty(vehicle_license_pic)) {
						vehicleLicensePic.setImageBitmap(headPic);
					}
					break;
				case 3:
					if (!Guard.isNullOrEmpty(person_pic)) {
						carPhoto.setImageBitmap(headPic);
					}
					break;
				}

			}

		}

	}

	String IDCardImage = Envir.getImagePath("idcard.jpg");
	String cardImagePath = null;

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 车辆类型和车长
	 */
	private void CarType() {
		// Both arrays come from resources. The index of the chosen length in truck_length selects
		// the numeric length below, so the array order matters.
		final String[] arrTruckStyle = baseActivity.getResources()
				.getStringArray(R.array.truck_style);
		final String[] arrTruckLength = baseActivity.getResources()
				.getStringArray(R.array.truck_length);

		ViewHolder holder = new ViewHolder(R.layout.dialog_truck_style);

		// 对话框实例化
		final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
				.setContentHolder(holder).setHeader(R.layout.dialog_header_confirm)
				.setFooter(R.layout.dialog_footer_empty).setCancelable(true)
				.setGravity(DialogPlus.Gravity.BOTTOM).create();
		// 控件获取
		final View contentView = dialog.getHolderView();
		// 车型
		final FlowRadioGroup styleGroup = (FlowRadioGroup) contentView
				.findViewById(R.id.radGroupTruckStyle);
		// 车长
		final FlowRadioGroup lengthGroup = (FlowRadioGroup) contentView
				.findViewById(R.id.radGroupTruckLength);
		View itemView = _layoutInflater.inflate(R.layout.radio_item,
				null);
		Log.w("itemVIew", "NULL =" + itemView);
		// Ids start at 2 and keep counting across both groups. With three styles, for example, the
		// styles get 2, 3 and 4 and the first length gets 5, so findViewById on the dialog view
		// finds exactly one button per id.
		int id = 1;
		// 车型选择

		for (int i = 0; i < arrTruckStyle.length; i++) {
			RadioButton rd = getRadioItem();
			rd.setText(arrTruckStyle[i]);
			rd.setId(++id);
			// Matching is by exact text, and no button is checked on a first visit because
			// truckStyle starts empty.
			if (arrTruckStyle[i].equals(truckStyle)) {
				rd.setChecked(true);
			}
			styleGroup.addView(rd);
		}

		// 车长选择
		for (int i = 0; i < arrTruckLength.length; i++) {
			RadioButton rd = getRadioItem();
			rd.setText(arrTruckLength[i]);
			rd.setId(++id);
			if (arrTruckLength[i].equals(truckLength)) {
				rd.setChecked(true);
				// carId is primed here from the previous choice, and the confirm handler
				// recomputes it from the new selection.
				carId = i;
			}
			lengthGroup.addView(rd);
		}

		dialog.setHeaderText(R.id.dialogTitle,
				getString(R.string.lab_truck_style));
		Button btnConfirm = (Button) dialog.getHeaderView().findViewById(
				R.id.dialogConfirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int styleId = styleGroup.getCheckedRadioButtonId();
				int lengthId = lengthGroup.getCheckedRadioButtonId();
				Log.i("Test", "styleId=" + styleId + "  lengthId=" + lengthId);
				// getCheckedRadioButtonId returns -1 for a group with no selection, so both a
				// style and a length must be picked before anything is saved.
				if (styleId != -1 && lengthId != -1) {
					truckStyle = ((RadioButton) contentView
							.findViewById(styleId)).getText().toString();
					truckLength = ((RadioButton) contentView
							.findViewById(lengthId)).getText().toString();
					// 根据当前所选车长确定序号
					for (int i = 0; i < arrTruckLength.length; i++) {
						// Looks up the index by text, so if the array holds duplicate entries the
						// last match wins.
						if (arrTruckLength[i].equals(truckLength)) {
							carId = i;
						}
					}
					// Maps the index to the numeric length sent to the server. Index 2, for
					// example, gives 6.8; only indices 0 to 6 are mapped.
					switch (carId) {
					case 0:
						carLengths = 4.2;
						break;
					case 1:
						carLengths = 6.2;
						break;
					case 2:
						carLengths = 6.8;
						break;
					case 3:
						carLengths = 7.2;
						break;
					case 4:
						carLengths = 9.6;
						break;
					case 5:
						carLengths = 12.5;
						break;
					case 6:
						carLengths = 17.5;
						break;
					// An index of 7 or more leaves carLengths at -1, so isLegal rejects the form
					// until another length is picked.
					default:
						carLengths = -1;
						break;
					}
					Log.i(TAG+"Type", truckStyle+truckLength);
					// Shows the style and length joined by a comma, and comfirmVerify later splits
					// this text on that comma.
					carLengthEd.setText(truckStyle + "," + truckLength);
					Log.i("truckLength", truckLength+"truckType"+truckStyle);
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
	 * Inflated without a parent, so each call returns a fresh button that can be added to a group.
	 * The layout's root must be a RadioButton or the cast fails.
	 */
	RadioButton getRadioItem() {
		RadioButton btn = (RadioButton) LayoutInflater.from(baseActivity)
				.inflate(R.layout.radio_item, null);
		return btn;
	}

}
