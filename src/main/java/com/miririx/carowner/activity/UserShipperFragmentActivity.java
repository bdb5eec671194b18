/*
 * Shows the signed-in shipper's profile and lets the user replace the avatar picture. onCreate and
 * onResume fetch the profile on a worker thread through getNETData, and the handler parses the
 * JSON on the main thread into the labels, rating, images and the Status field. btnZGRZ and
 * setBtnComment later read Status, the vehicle fields and UserId. The avatar change runs as a
 * chain of activity results: pick or camera, then square crop, then RotationActivity under request
 * 10001, then setPic. setPic uploads the file, and asyncNotify saves the returned location to the
 * profile and calls onResume to reload it.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.IASyncResult;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.PhotoPopWindow;
import com.miririx.carowner.widget.PhotoSelectActivity;
import com.miririx.carowner.widget.crop.Crop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.Return;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ImageUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class UserShipperFragmentActivity extends FragmentActivityBase {

    static final String TAG = "UserShipperFragment";
    /**
     * These static fields belong to the class, not to one screen instance. Avatar is overwritten
     * on every successful profile load, and hmtempPath on every finished crop.
     */
    public static String imgFile;
    public static String hmtempPath = "";
    public static String _tmpTime = "";
    public static String Avatar;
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
    @InjectView(R.id.ivHeadPic)
    ImageView ivHeadPic;
    @InjectView(R.id.img_user_detail_rating)
    ImageView imgUserDetailRating;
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
    @InjectView(R.id.pic_one_lin)
    LinearLayout picOneLin;
    @InjectView(R.id.ivComments)
    ImageView ivComments;
    @InjectView(R.id.btnComment)
    LinearLayout btnComment;
    @InjectView(R.id.ivTruckPhoto)
    ImageView ivTruckPhoto;
    /**
     * dialog is created in setPic and dismissed on every upload outcome. The null checks cover
     * callbacks that run before any setPic call.
     */
    ProgressDialog dialog;
    private String imgUrl;
    private String NameExtra;
    private String PlateExtra;
    private String VehicleTypeExtra;
    private String VehicleLength;
    private String VehicleLoadExtra;
    /**
     * Status stays 0 (the int default) until the first profile response arrives, so btnZGRZ treats
     * an unloaded profile like status 0.
     */
    private int Status;
    private RatingBar ratingbar = null;
    private String UserId;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A Handler built without a Looper binds to the thread that constructs it, which is the main
     * thread for activity fields, so handleMessage can touch views. msg.what carries the request
     * code and msg.obj the raw response text.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) { //处理子线程消息的方法
            super.handleMessage(msg);

            String result = (String) msg.obj;
            // A null or empty body shows the server-error toast. Any missing key throws
            // JSONException, which is only printed, so views updated before that key keep their
            // new values.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Result is read before the switch, so a response without it aborts every
                    // case.
                    int s = object.getInt("Result");
                    switch (msg.what) {
                        case 100:
                            if (s == 0) {

                                // BearerUser and Bearer hold JSON encoded as strings inside the
                                // response, so each one is parsed a second time.
                                String beareUser = object.getString("BearerUser");
                                String Bearer = object.getString("Bearer");
                                JSONObject obj = new JSONObject(beareUser);
                                Log.i(TAG, "" + beareUser);
                                Status = obj.getInt("Status");
                                labPhoneNumber.setText(obj.getString("Mobile"));
                                Avatar = obj.getString("Avatar");
                                // When Bearer is empty, the name, score, rating, order amount,
                                // truck photo and the extras used by btnZGRZ and setBtnComment
                                // keep their previous values, which are null on the first load.
                                if (!Guard.isNullOrEmpty(Bearer)) {
                                    JSONObject jsonObject = new JSONObject(Bearer);

                                    NameExtra = jsonObject.getString("Name");
                                    UserId = jsonObject.getString("UserId");
                                    PlateExtra = jsonObject.getString("Plate");
                                    VehicleTypeExtra = jsonObject.getString("VehicleType");
                                    VehicleLength = jsonObject.getString("VehicleLength");
                                    VehicleLoadExtra = jsonObject.getString("VehicleLoad");

                                    labName.setText(jsonObject.getString("Name"));
                                    labScroe.setText(jsonObject.getString("Score"));
                                    // A missing Rate gives 0. For example, 4.5 becomes the text
                                    // "4.5" and then 4.5f for the RatingBar.
                                    double star = jsonObject.optDouble("Rate", 0);
                                    rateRating.setRating(Float.parseFloat(star + ""));
                                    labOrderAmount.setText(jsonObject.getString("OrderAmount"));

                                    String VehiclePhoto = jsonObject.getString("VehiclePhoto");
                                    if (!Guard.isNullOrEmpty(VehiclePhoto)) {
                                        DownloadService.getInstance().init(VehiclePhoto, ivTruckPhoto, UserShipperFragmentActivity.this);
                                    }
                                }

                                Log.i(TAG, "Avatar" + Avatar);
                                if (!Guard.isNullOrEmpty(Avatar)) {
                                    Log.i(TAG, "oooooo" + obj.getString("Avatar"));
                                    QCloudService.asyncDisplayImage(UserShipperFragmentActivity.this,
                                            Avatar, ivHeadPic, true);

                                }
                                Log.i("Shippstatus", Status + "");
                                // Each of -2, -1 and 0 sets both labels to its own string, hides
                                // the rating icon and disables the comment button. Status 1
                                // changes only the labels and does not re-show or re-enable
                                // anything. Any other value leaves the views unchanged.
                                switch (Status) {
                                    case -2:
                                        labZGRZ.setText(getResources().getString(R.string.authentication_failed));
                                        labSFRZ.setText(getResources().getString(R.string.authentication_failed));
                                        //控制图标
                                        imgUserDetailRating.setVisibility(View.GONE);
                                        btnComment.setEnabled(false);
                                        break;

                                    case -1:
                                        labZGRZ.setText(getResources().getString(R.string.hint_unAuthentication));
                                        labSFRZ.setText(getResources().getString(R.string.hint_unAuthentication));
                                        //控制图标
                                        imgUserDetailRating.setVisibility(View.GONE);
                                        btnComment.setEnabled(false);
                                        break;

                                    case 0:
                                        labZGRZ.setText(getResources().getString(R.string.hint_authentication));
                                        labSFRZ.setText(getResources().getString(R.string.hint_authentication));
                                        //控制图标
                                        imgUserDetailRating.setVisibility(View.GONE);
                                        btnComment.setEnabled(false);
                                        break;

                                    case 1:
                                        labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
                                        labSFRZ.setText(getResources().getString(R.string.hint_authenticationed));
                                        break;
                                }
                            }
                            break;

                        // Request code 101 only shows a toast, and only when Result is 0.
                        case 101:
                            if (s == 0) {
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
        }
    };
    private int REQUEST_CODE = 99;
    private final String avatorpath = Environment.getExternalStorageDirectory() + "/carbeaer/avator/";
    String HeadImage = "";
    /**
     * Called when the avatar upload from setPic finishes. On success, urlOrPath is sent together
     * with the device ID so that it becomes the profile's avatar.
     */
    IASyncResult asyncNotify = new IASyncResult() {
        @Override
        public void notify(boolean result, String urlOrPath) {
            if (result) {
                //更新图片
                HttpParams pms = new HttpParams("http://203.0.113.10/bearer/user/edit.ashx?");
                pms.addParam("device", CApplication.getDeviceId_2());
                pms.addParam("avatar", urlOrPath);
                String url = pms.getUrl();
                Log.e("RequestURL", "avatar" + url);
                FinalHttp fh = new FinalHttp();
                fh.get(url, new AjaxCallBack<String>() {

                    public void onSuccess(String res) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Result 0 counts as saved. Any other value logs the raw response and
                        // shows the failure toast.
                        Return result = GsonHelper.fromJson(res, Return.class);
                        if (result.Result == 0) {
                            toastFast("上传成功");
                            // Calling onResume directly refetches the profile, so the head image
                            // is redrawn from the newly stored Avatar.
                            onResume();
                        } else {
                            Log.e(TAG, "更新avatar结果：\n" + res);
                            toastFast("上传失败");
                        }
                    }

                    // A network failure only dismisses the dialog and logs; the user sees no
                    // toast.
                    public void onFailure(Throwable t, int errCode, String strMsg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e(TAG, "[errCode=" + errCode + "][strMsg=" + strMsg + "]");

                    }
                });

            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                toastFast("上传失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_fragment_activity);
        // Injection must come after setContentView, because the lookups need the inflated layout.
        ButterKnife.inject(this);
        HashMap<String, String> map = new HashMap<>();
        // Without a network connection no request is sent and the views keep their layout
        // defaults.
        if (ClientStatus.getNetWork(this)) {

            getNETData(100, URLUtils.getURL(this, map, "http://203.0.113.10/bearer/info.ashx?"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        HashMap<String, String> map = new HashMap<>();
        if (ClientStatus.getNetWork(this)) {

            // Refetching on every resume picks up status or profile changes made in screens
            // started from here, such as AuthenticationActivity.
            getNETData(100, URLUtils.getURL(this, map, "http://203.0.113.10/bearer/info.ashx?"));
        }
    }

    /**
     * Tools.GetMethod runs on a new thread, which keeps the blocking request off the main thread.
     * The reply is posted to handler so that only the main thread updates views. Requests are not
     * serialized, so overlapping loads are applied in the order their replies arrive.
     */
    private void getNETData(final int what, final String url) {

        new Thread(new Runnable() {

            public void run() {
                //提交并获取
                String json = Tools.GetMethod(url);
                Log.e(TAG, url + "\n" + json);
                Log.i("UserShipp", url);
                //发送给handler更新ui
                handler.sendMessage(handler.obtainMessage(what, json));
            }
        }).start();
    }

    //设置头像上传
    @OnClick(R.id.ivHeadPic)
    void setIvHeadPic(View view) {
        // The pop-up window is anchored to the tapped view; the pick or camera result it leads to
        // comes back through onActivityResult.
        new PhotoPopWindow(UserShipperFragmentActivity.this, view);
    }

    //选择一图一证
    @OnClick(R.id.pic_one_lin)
    void setPicOneLin(View view) {
        Intent photointent = new Intent(UserShipperFragmentActivity.this, PhotoSelectActivity.class);
        startActivityForResult(photointent, REQUEST_CODE);
    }

    @OnClick(R.id.btnZGRZ)
    void btnZGRZ(View view) {
        // Status -1 opens the photo-crop authentication screen. Every other value, including 0
        // before the profile has loaded, opens AuthenticationActivity with the cached profile
        // values, which may still be null.
        switch (Status) {
            case -1:
                startActivity(new Intent(baseActivity, AuthCropPhotoActivityNew.class));
                break;

            default:
                Intent intent = new Intent(UserShipperFragmentActivity.this, AuthenticationActivity.class);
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
        Intent intent = new Intent(UserShipperFragmentActivity.this, EvaluationRecordsActivity.class);
        // The target screen receives UserId under the key "UsId"; it is null until a profile with
        // a Bearer section has loaded.
        intent.putExtra("UsId", UserId);
        startActivity(intent);
    }

    private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
        /**
         * Only prints the new rating and the bar's star count to standard output.
         */
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            System.out.println("等级：" + rating);
            System.out.println("星星：" + ratingBar.getNumStars());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        Log.e(TAG, "resultCODE:" + resultCode + " " + requestCode);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());

        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
        //照片的原始资源地址
        if (requestCode == Code.CAMERA_REQUEST.toValue() && resultCode == RESULT_OK) {
            // The captured photo's URI is read from ImageByAndroid rather than from the result
            // intent.
            Uri uri = ImageByAndroid.getUri();
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(uri, destination).asSquare().start(this);
        }
        //剪切图片返回
        if (requestCode == 10001 && resultCode == RESULT_OK) {

            // A null result intent ends the chain, even with RESULT_OK, so nothing is saved or
            // uploaded.
            if (null == result) {
                return;
            } else {


                // The bitmap comes from the ImageByAndroid slot that handleCrop filled before it
                // started RotationActivity.
                Bitmap bitmap = ImageByAndroid.getmInsertPicture();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                _tmpTime = sDateFormat.format(new Date());
                try {
                    // A save failure is only printed; the path is still read from
                    // ImageByAndroid.outFile and passed to setPic.
                    ImageByAndroid.saveBitmap("Shipper_crop", bitmap);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                hmtempPath = ImageByAndroid.outFile.getAbsolutePath();
                Log.e("UserAuth", "" + hmtempPath);
                setPic(hmtempPath);
            }

        }


    }

    /**
     * Both crop paths write to the same cache file, "cropped", so each crop replaces the last one.
     * The crop screen reports back under Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * The cropped bitmap is stored in ImageByAndroid for the request-10001 step to read. Result
     * code 404 is treated as a crop error and shows the message from Crop.getError.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = ImageByAndroid.getBitmapFromUri(this, Crop.getOutput(result));
            ImageByAndroid.setmInsertPicture(bitmap);
            Intent intent = new Intent(this, RotationActivity.class);
            startActivityForResult(intent, 10001);

        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the two-argument version, except that it does not load the cropped bitmap and shows
     * a fixed error text.
     */
    private void handleCrop(int resultCode) {
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, RotationActivity.class);
            startActivityForResult(intent, 10001);

        } else if (resultCode == 404) {
            Toast.makeText(this, "裁剪失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picture is shown in ivHeadPic before the upload finishes. A null bitmap is only logged,
     * so no upload starts and asyncNotify is never called.
     */
    void setPic(String path) {
        dialog = Tools.getDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        Log.d(TAG, "setHeadPic");
        Bitmap cardPic = ImageUtil.getBitmap(path);
        ivHeadPic.setImageBitmap(cardPic);
        if (cardPic != null) {
            // 执行上传
            QCloudService.asyncUploadFile(asyncNotify, UserShipperFragmentActivity.this, path);

        } else {
            Log.e(TAG, "can't load image.");
        }
    }
}
