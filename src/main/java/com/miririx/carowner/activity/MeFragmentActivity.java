/*
 * Shows the carrier's own profile. It fetches user info on a background thread and passes the JSON
 * to a main-thread Handler, which fills the injected views and records Status and the vehicle
 * details. The authentication and comment buttons open other screens, carrying that recorded data
 * with them. Tapping the avatar starts a chain of activity results (picker, camera or album,
 * system crop, compression) that ends with an image upload and an edit request carrying the new
 * URL. The crop output path is shared between steps through a field and is mirrored in
 * CApplication.sheariamgepath.
 */
package com.miririx.carowner.activity;

import android.content.ContentResolver;
import android.content.Intent;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.IASyncResult;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.service.UploadService;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.PhotoSelectActivity;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.Return;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ImageUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragmentActivity extends FragmentActivityBase {
	@InjectView(R.id.labName)
	TextView labName;
	@InjectView(R.id.ivSFRZ)
	ImageView ivSFRZ;
	@InjectView(R.id.labSFRZ)
	TextView labSFRZ;
	@InjectView(R.id.ivLevel)
	ImageView ivLevel;
	@InjectView(R.id.rate_rating)
	RatingBar rateRating;
	private RatingBar ratingbar = null;
	@InjectView(R.id.ivHeadPic)
	ImageView ivHeadPic;
	@InjectView(R.id.btnBack)
	RelativeLayout btnBack;
	@InjectView(R.id.labPhoneNumber)
	TextView labPhoneNumber;
	@InjectView(R.id.labOrderAmount)
	TextView labOrderAmount;
	@InjectView(R.id.labZGRZ)
	TextView labZGRZ;
	@InjectView(R.id.btnZGRZ)
	LinearLayout btnZGRZ;
	@InjectView(R.id.labRealNameRZ)
	TextView labRealNameRZ;
	@InjectView(R.id.btnRealNameRZ)
	LinearLayout btnRealNameRZ;
	@InjectView(R.id.labScroe)
	TextView labScroe;
	@InjectView(R.id.btnExchange)
	LinearLayout btnExchange;
	@InjectView(R.id.ivComments)
	ImageView ivComments;
	@InjectView(R.id.btnComment)
	LinearLayout btnComment;
	@InjectView(R.id.ivTruckPhoto)
	ImageView ivTruckPhoto;
	/**
	 * Filled from the Bearer JSON and sent to EvaluationRecordsActivity as "UsId". It stays 0
	 * until a profile response arrives.
	 */
	private int UserId;
	private String NameExtra;
	private String PlateExtra;
	private String VehicleLength;
	private String VehicleTypeExtra;
	private String VehicleLoadExtra;
	/**
	 * Per the comment in the handler: -1 means awaiting authentication, 0 under review, 1
	 * authenticated. The default of 0 applies before the first load, so btnZGRZ at that point
	 * opens AuthenticationActivity.
	 */
	private int Status;
	private String imgUrl;
	static final String TAG = "UserShipperFragment";

	/**
	 * Used by the upload listener so that view updates and the follow-up request run on the main
	 * thread, whichever thread the listener fires on.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Computed once at construction. The trailing slash lets file names be appended directly.
	 */
	private final String avatorpath = Environment
			.getExternalStorageDirectory() + "/carbeaer/avator/";

	/**
	 * Created during field initialisation, so it is bound to the main looper. msg.what identifies
	 * the request (100 for the profile load, 101 for the avatar edit), and msg.obj carries the raw
	 * response body. A null or empty body only shows the server-error toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					// A missing "Result" key, or any other JSON error below, lands in the catch,
					// which only prints. A malformed body therefore leaves the views as they were.
					int s = object.getInt("Result");
					switch (msg.what) {
					case 100:
						if (s == 0) {
							String beareUser = object.getString("BearerUser");
							String Bearer = object.getString("Bearer");
							// BearerUser and Bearer arrive as JSON text stored in string values,
							// so each one is parsed a second time.
							JSONObject obj = new JSONObject(beareUser);
							Log.i(TAG, "" + beareUser);
							Status = obj.getInt("Status");
							labPhoneNumber.setText(obj.getString("Mobile"));
							String Avatar = obj.getString("Avatar");
							// When Bearer is empty, the name, plate and vehicle fields keep their
							// previous values, and only the mobile number, avatar and status are
							// refreshed.
							if (!Guard.isNullOrEmpty(Bearer)) {
								JSONObject jsonObject = new JSONObject(Bearer);
								NameExtra = jsonObject.getString("Name");
							    UserId=jsonObject.getInt("UserId");
								PlateExtra = jsonObject.getString("Plate");
								VehicleTypeExtra = jsonObject.getString("VehicleType");
								VehicleLength = jsonObject.getString("VehicleLength");
								VehicleLoadExtra = jsonObject.getString("VehicleLoad");
								labName.setText(jsonObject.getString("Name"));
								labOrderAmount.setText(jsonObject.getString("OrderAmount"));
								String VehiclePhoto = jsonObject.getString("VehiclePhoto");
								if (!Guard.isNullOrEmpty(VehiclePhoto)) {
									DownloadService.getInstance().init(VehiclePhoto, ivTruckPhoto,MeFragmentActivity.this);
								}
							}
							Log.i(TAG, "Avatar" + Avatar);
							if (!Guard.isNullOrEmpty(Avatar)) {
								Log.i(TAG, "status" + obj.getInt("Status"));
								Log.i(TAG, "oooooo" + obj.getString("Avatar"));
								DownloadService.getInstance().init(Avatar,ivHeadPic, MeFragmentActivity.this);
							}
							// A Status outside -1..1 leaves both labels unchanged.
							switch (Status) {// -1 待认证 0.待审核 1.已认证
							case -1:
								labZGRZ.setText(getResources().getString(R.string.hint_unAuthentication));
								labSFRZ.setText(getResources().getString(R.string.hint_unAuthentication));
								break;
							case 0:
								labZGRZ.setText(getResources().getString(R.string.hint_authentication));
								labSFRZ.setText(getResources().getString(R.string.hint_authentication));
								break;
							case 1:
								labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
								labSFRZ.setText(getResources().getString(R.string.hint_authenticationed));
								break;
							default:
								break;
							}
						}
						break;
					// Reply to the avatar edit request sent by upLoadPic. Only success gives
					// feedback.
					case 101:
						if (s==0) {
							toastFast(R.string.grab_sucess);
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				toastFast(R.string.tip_server_error);
			}
		};
	};
	/**
	 * Request code for PhotoSelectActivity. onActivityResult has no requestCode case for 99, so
	 * that result is acted on only by the resultCode switch: 110 opens the camera and 111 opens
	 * the album.
	 */
	private int REQUEST_CODE = 99;
	/**
	 * Passed to CropImageFragmentActivity as the target crop size, 1024 by 500.
	 */
	static final int WIDTH = 1024;
	static final int HEIGHT = 500;
	String IDCardImage = Envir.getImagePath("idcard.jpg");
	/**
	 * Static, so the value outlives this instance. Case 101 writes it and case 100 reads it.
	 */
	public static String imgFile;
	private String tempPath = "";
	/**
	 * Output path for the system crop. It is mirrored into CApplication so that PHOTO_REQUEST_CUT
	 * can recover it if this field is back to "".
	 */
	private String sheariamgepath = "";
	private String photographpath = "";
	private String hmtempPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail_fragment_activity);
		ButterKnife.inject(this);
		HashMap<String, String> map = new HashMap<String, String>();
		// Without a network the request is skipped and the views keep their layout defaults.
		if (ClientStatus.getNetWork(this)) {
			getNETData(100, URLUtils.getURL(this, map,
					"http://203.0.113.10/bearer/info.ashx?"));
		}
	}

	/**
	 * Reloads on every resume, so changes made on screens opened from here show up on return.
	 * Because onResume follows onCreate, the first display sends two requests.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HashMap<String, String> map = new HashMap<String, String>();
		if (ClientStatus.getNetWork(this)) {
			getNETData(100, URLUtils.getURL(this, map,
					"http://203.0.113.10/bearer/info.ashx?"));
		}

	}

	/**
	 * Tools.GetMethod runs off the main thread. Its result, even if null, goes to the handler with
	 * the given what code. Each call starts its own thread, and nothing cancels it.
	 */
	private void getNETData(final int what, final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = Tools.GetMethod(url);
				handler.sendMessage(handler.obtainMessage(what, json));
			}
		}).start();
	}

	@OnClick(R.id.ivHeadPic)
	void setIvHeadPic(View view) {

		Intent photointent = new Intent(MeFragmentActivity.this,
				PhotoSelectActivity.class);
		startActivityForResult(photointent, REQUEST_CODE);

	}

	/**
	 * Status -1 opens AuthCropPhotoActivityNew. Any other value opens AuthenticationActivity with
	 * the stored profile fields, which are null if no profile has loaded yet.
	 */
	@OnClick(R.id.btnZGRZ)
	void btnZGRZ(View view) {
		switch (Status) {
		case -1:
			startActivity(new Intent(baseActivity, AuthCropPhotoActivityNew.class));
			break;
		default:
			Intent intent=new Intent(this, AuthenticationActivity.class);
			intent.putExtra("Status", Status);
			intent.putExtra("Name", NameExtra);
			intent.putExtra("Plate", PlateExtra);
			intent.putExtra("VehicleType", VehicleTypeExtra);
			intent.putExtra("VehicleLength", VehicleLength);
			intent.putExtra("VehicleLoad", VehicleLoadExtra);
			startActivity(intent);
			break;
		}

	}

	@OnClick(R.id.btnBack)
	void setBtnBack(View view) {
		finish();
	}

	@OnClick(R.id.btnComment)
	void setBtnComment(View view) {
		Intent intent = new Intent(this, EvaluationRecordsActivity.class);
		intent.putExtra("UsId", UserId);
		startActivity(intent);
	}

	/**
	 * Only prints the rating and the star count to standard output.
	 */
	private class RatingBarListener implements
			RatingBar.OnRatingBarChangeListener {
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("等级：" + rating);
			System.out.println("星星：" + ratingBar.getNumStars());
		}

	}

	/**
	 * Request codes for the avatar chain. Camera and album results lead into PHOTO_REQUEST_CUT,
	 * the system crop. onActivityResult also handles the literal codes 100, 101 and 103.
	 */
	private static final int TAKE_PICTURE = 200;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int PHOTO_REQUEST_CUT = 9;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		Log.e("UserShipperFragment", "onActivityResult:" + requestCode + " "
				+ resultCode);
		// A result that was not cancelled goes through both switches, first by requestCode and
		// then by resultCode. Either switch can start the next step.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case TAKE_PICTURE:
				File s = new File(avatorpath);
				if (!s.exists()) {
					s.mkdirs();
				}
				hmtempPath = avatorpath + "carbeaerimage.jpg";
				// Reads the file HMphoto told the camera to write to and produces hmtempPath from
				// it inside avatorpath. That fixed name is overwritten on every capture.
				ImageUtil.getimage(
						Environment.getExternalStorageDirectory()
								+ "/image.jpg", hmtempPath, avatorpath);
				Bitmap bitmap1 = BitmapFactory.decodeFile(hmtempPath);
				// Upload completion is reported to asyncNotify, which saves the URL on the server.
				QCloudService.asyncUploadFile(asyncNotify, baseActivity,
						hmtempPath);
				ivHeadPic.setImageBitmap(bitmap1);
				break;
			// Reopens the crop screen on the imgFile saved by a previous case 101, writing to
			// IDCardImage.
			case 100:
				Intent intent = new Intent(baseActivity,
						CropImageFragmentActivity.class);
				intent.putExtra("IMAGE_PATH", imgFile);
				intent.putExtra("CROPED_PATH",
						IDCardImage);
				intent.putExtra("IMAGE_HEIGHT", HEIGHT);
				intent.putExtra("IMAGE_WIDTH", WIDTH);
				startActivityForResult(intent, Code.IMAGE_CROP.toValue());
				break;
			case 101:
				// A null result throws here, and the catch below only prints it.
				Uri uri = result.getData();
				ContentResolver cr = baseActivity.getContentResolver();
				try {
					// 将图片内容解析成Bitmap对象
					Bitmap bmp = BitmapFactory.decodeStream(cr
							.openInputStream(uri));
					imgFile = Envir.getImagePath("tmp_idcard.jpg");
					ImageUtil.saveImage(bmp, imgFile);
					// The decoded bitmap is needed only to write imgFile, so it is recycled
					// immediately.
					bmp.recycle();
					Intent intents = new Intent(baseActivity,
							CropImageFragmentActivity.class);
					intents.putExtra("IMAGE_PATH",
							imgFile);
					intents.putExtra("CROPED_PATH",
							IDCardImage);
					intents.putExtra("IMAGE_HEIGHT",
							HEIGHT);
					intents.putExtra("IMAGE_WIDTH",
							WIDTH);
					startActivityForResult(intents, Code.IMAGE_CROP.toValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RESULT_LOAD_IMAGE:
				if (result != null) {
					Uri uri_res = result.getData();
					if (uri_res != null) {

						File fileDir = new File(avatorpath);
						if (!fileDir.exists()) {
							fileDir.mkdirs();
						}
						// "hh" is the 12-hour field, so the same clock time in the morning and in
						// the afternoon gives the same name.
						SimpleDateFormat sDateFormat = new SimpleDateFormat(
								"yyyyMMddhhmmss");
						String address = sDateFormat.format(new Date());
						sheariamgepath = avatorpath + address + ".JPEG";
						CApplication.sheariamgepath = sheariamgepath;
						// The crop result returns as PHOTO_REQUEST_CUT. address is passed along
						// with the Uri.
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
				String address = sDateFormat.format(new Date());
				// Takes the Uri that ImageByAndroid already holds, rather than one from the result
				// intent.
				Uri uri_p = ImageByAndroid.getUri();
				sheariamgepath = avatorpath + address + ".JPEG";
				CApplication.sheariamgepath = sheariamgepath;
				ImageByAndroid.startPhotoZoom(uri_p, this, PHOTO_REQUEST_CUT,
						address);
				break;
			case PHOTO_REQUEST_CUT:
				try {
					// Falls back to the application-wide copy when this instance's field is empty.
					if ("".equals(sheariamgepath)) {
						sheariamgepath = CApplication.sheariamgepath;
					}
					SimpleDateFormat sDateFormat1 = new SimpleDateFormat(
							"yyyyMMddhhmmss");
					String address1 = sDateFormat1.format(new Date());
					tempPath = avatorpath + "MiririxOA" + address1 + ".jpg";
					Log.e("UserShipperFragment", "path:" + sheariamgepath
							+ " tpath:" + tempPath);
					// Writes a new timestamped file from the cropped image. That file is both
					// shown and uploaded.
					ImageUtil.getimage(sheariamgepath, tempPath, avatorpath);
					FileInputStream fis = new FileInputStream(tempPath);
					Bitmap bitmap = BitmapFactory.decodeStream(fis);
					ivHeadPic.setImageBitmap(bitmap);
					Log.e("UserShipperFragment9", tempPath);
					QCloudService.asyncUploadFile(asyncNotify, baseActivity,
							tempPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			// Only a result code of Code.OK counts. The cropped IDCardImage is shown, then
			// uploaded through upLoadPic instead of QCloudService.
			case 103:
				if (resultCode == Code.OK.toValue()) {
					Bitmap headPic = ImageUtil.getBitmap(IDCardImage);
					if (headPic != null) {
						ivHeadPic.setImageBitmap(headPic);
						upLoadPic(IDCardImage);
					}
				}
				break;
			}
			switch (resultCode) {
			case 110:
				HMphoto();
				break;
			case 111:
				ImageByAndroid.getPhotoFromAlum(this, RESULT_LOAD_IMAGE);
				break;
			}
		}
	}

	/**
	 * Receives upload results from QCloudService. On success it sends the new URL and the device
	 * id to the edit endpoint, and a Return.Result of 0 means the server stored it.
	 */
	IASyncResult asyncNotify = new IASyncResult() {
		@Override
		public void notify(boolean result, String urlOrPath) {
			if (result) {
				HttpParams pms = new HttpParams("http://203.0.113.10/bearer/user/edit.ashx?");
				pms.addParam("device", CApplication.getDeviceId_2());
				pms.addParam("avatar", urlOrPath);
				String url = pms.getUrl();

				FinalHttp fh = new FinalHttp();
				fh.get(url, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String res) {
						Return result = GsonHelper.fromJson(res, Return.class);
						if (result.Result == 0) {
							toastFast("上传成功");

						} else {
							Log.e(TAG, "更新avatar结果：\n" + res);
							toastFast("上传失败");
						}
					}

					// A network failure is only logged, and the user sees no toast.
					public void onFailure(Throwable t, int errCode, String strMsg) {
						Log.e(TAG, "[errCode=" + errCode + "][strMsg=" + strMsg
								+ "]");
					}
				});
			} else {
				toastFast("上传失败");
			}
		}
	};

	/**
	 * Tells the camera to write its picture to image.jpg in external storage, which is the file
	 * the TAKE_PICTURE case reads.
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

	/**
	 * Uploads to UploadService.BUCKET. On success it shows the uploaded URL and sends it to the
	 * edit endpoint with what 101, so the handler can show the success toast.
	 */
	void upLoadPic(String filePath) {
		if (filePath != null) {
			PhotoUploadTask task = new PhotoUploadTask(filePath,
					new IUploadTaskListener() {

						@Override
						public void onUploadSucceed(final FileInfo result) {

							Log.i(TAG, "upload succeed: " + result.url);
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									// imgUrl has to be set before the map is built, because the
									// map reads the field rather than result.url.
									MeFragmentActivity.this.imgUrl = result.url;
									DownloadService.getInstance().init(
											result.url, ivHeadPic,MeFragmentActivity.this);
									HashMap<String, String> map = new HashMap<String, String>();
									map.put("avatar", imgUrl);
									getNETData(101, URLUtils.getURL(
											baseContext, map,
											"http://203.0.113.10/bearer/user/edit.ashx?"));
								}
							});
						}

						@Override
						public void onUploadStateChange(ITask.TaskState arg0) {
						}

						@Override
						/**
						 * 进度变化
						 * 
						 * @param totalSize
						 *            ： 总大小
						 * @param sendSize
						 *            ： 已上传的大小。
						 */
						public void onUploadProgress(long totalSize,
								long sendSize) {

							// The product is computed as a long and then divided as a float. For
							// example, sendSize 512 and totalSize 2048 give 51200 / 2048.0 = 25. A
							// totalSize of 0 divides by zero in floating point, so no exception is
							// thrown.
							long p = (long) (100 * sendSize / ((float) totalSize * 1));
							Log.i(TAG, "上传进度: " + p + "%");
						}

						@Override
						public void onUploadFailed(int errorCode, String errorMsg) {
							Log.e(TAG, "上传结果:失败!" + " ret:" + errorCode + " msg:"
									+ errorMsg);
							toastFast("上传失败!");
						}
					});
			task.setBucket(UploadService.BUCKET);
			UploadService.getInstance().getUploadManager().upload(task);
		} else {
			// A null path is treated as a cancelled selection.
			toastFast("选择取消！");
		}
	}

}
