/*
 * Runs the company certification screen, where a legal person's name, ID number and company name
 * are entered along with three photos: ID front, ID back and business licence. Each photo is
 * picked or taken, decoded, compressed if large and uploaded to cloud storage, and the returned
 * URL is kept in a CApplication static field and in the "AuthCropPhotoCompany" preferences. The
 * static photoStatus (1, 2 or 3) is set when a photo slot is tapped and is read later by the
 * result, crop, upload and progress code to decide which slot a picture belongs to. On confirm the
 * inputs are validated and saved, a query URL is built, and after a confirmation dialog getData
 * submits it and acts on the JSON "Result" code. Form ("new" or "old", set in findViews) decides
 * how the step header looks and where back navigation goes.
 */
package com.miririx.carowner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.service.IASyncResult;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.widget.CustomView;
import com.miririx.carowner.widget.PhotoPopWindow;
import com.miririx.carowner.widget.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.ImageUtil;
import org.json.JSONObject;

/**
 * Activity whose click handling comes from ActivityBase; onClick below calls super first and then
 * handles the five views registered in findViews.
 */
public class CompanyCertification extends ActivityBase{
    private Dialog dialog;
    private EditText name_ed,idcard,company_name;
    private LinearLayout inclCompany,lin_state;
    private ImageView drivingLicencePic, vehicleLicensePic,businessLicense,back;
    private ImageView imgOneDot, imgTwoDot;
    private TextView txt_regist_one,txt_regist_two,txt_regist_three;
    private ImageView img_regist_one,img_regist_two,img_regist_three;
    private Button btnComfirm;
    private TextView title_txt;
    AlertDialog alertDialog;
    /**
     * Built in the submit branch of onClick and read later by the confirm button listener, so it
     * holds the URL of the most recent submit attempt.
     */
    String upDataURL = "";
    /**
     * Read by MainHandler for message codes 1, 2 and 3 respectively; setImageBitmap only posts the
     * code, so the matching field must hold the bitmap before it is called.
     */
    Bitmap headPic, Vehicle, person;
    /**
     * Both refer to the "AuthCropPhotoCompany" file, which holds the keys driving, Vehicle,
     * carPhoto, name, idcard and companyname, all read back in onCreate and cache.
     */
    SharedPreferences.Editor editor;
    SharedPreferences settings;
    /**
     * Either "new" or "old", assigned in findViews; onClick and onKeyDown call Form.equals, so
     * findViews must run before any click or key event.
     */
    private String Form;
    private String nameEd,idCard,companyName;

    /**
     * beginCrop and handleCrop set this to true after a new local picture is chosen; onCreate only
     * loads stored remote images while it is false.
     */
    boolean isDownload = false;
    /**
     * Progress overlays, one per photo slot; they are made visible before an upload and hidden
     * through handler once progress reaches 100.
     */
    CustomView  drivingLicenceCview, vehicleLicenseCview,businessLicenseCview;

    /**
     * Each of the three images is restored in the same way: a path saved in the instance state is
     * drawn from the local file; otherwise a stored remote URL is shown asynchronously. cache()
     * then refills the text fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_news);
        findViews();
        settings = getSharedPreferences("AuthCropPhotoCompany",
                Context.MODE_PRIVATE);
        editor = settings.edit();
        // The same preferences file as settings, read through the application instance.
        SharedPreferences sh= CApplication.instance.getSharedPreferences("AuthCropPhotoCompany", Context.MODE_PRIVATE);
        String driving=sh.getString("driving","");
        String Vehicle=sh.getString("Vehicle","");
        String carphoto=sh.getString("carPhoto","");
        String dState="",vState="",cState="";
        // Without saved state the three values stay empty, so each slot falls through to its
        // stored URL.
        if(savedInstanceState !=null){
            dState= savedInstanceState.getString("driving");
            vState=savedInstanceState.getString("Vehicle");
            cState=savedInstanceState.getString("carPhoto");
        }
        if(Guard.isNullOrEmpty(dState)){
            // Copying the stored URL back into the CApplication field counts the slot as already
            // uploaded, so the ordering checks in onClick and the checks in isLegal pass without
            // uploading again.
            if(!driving.equals("")&&!isDownload){
                QCloudService.asyncDisplayImage(baseActivity, driving, drivingLicencePic);
                CApplication.driving_licence_pic=driving;
                isDownload=false;
            }
        }
        else {
            setPic(dState,drivingLicencePic);
        }
        if(Guard.isNullOrEmpty(vState)){
            if(!Vehicle.equals("")&&!isDownload){
                QCloudService.asyncDisplayImage(baseActivity, Vehicle, vehicleLicensePic);
                CApplication.vehicle_license_pic=Vehicle;
                isDownload=false;
            }
        }
        else {
            setPic(vState,vehicleLicensePic);
        }
        if(Guard.isNullOrEmpty(cState)){
            if(!carphoto.equals("")&&!isDownload){
                QCloudService.asyncDisplayImage(baseActivity, carphoto, businessLicense);
                CApplication.person_pic=carphoto;
                isDownload=false;
            }
        }
        else {
            setPic(cState,businessLicense);
        }
        // 有缓存时获取公司信息
        cache();
    }

    /**
     * Fills the name, ID and company fields from values saved by an earlier submit; a missing key
     * shows empty text.
     */
    private void cache(){
        SharedPreferences sh = CApplication.instance.getSharedPreferences(
                "AuthCropPhotoCompany", Context.MODE_PRIVATE);
        String name = sh.getString("name", "");
        name_ed.setText(name);
        // 身份证
        String idc = sh.getString("idcard", "");
        idcard.setText(idc);
        // 公司名称
        String company = sh.getString("companyname", "");
        company_name.setText(company);
    }
    /**
     * Photo slots have to be filled in order. The second slot needs
     * CApplication.driving_licence_pic and the third needs vehicle_license_pic, so tapping the
     * third slot before the second upload finishes only shows a hint. photoStatus is set before
     * the popup opens because the later result handling reads it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.driving_licence_pic:
                photoStatus = 1;
                // The dismiss listeners here and below have empty bodies, so closing a popup
                // without choosing a picture leaves photoStatus at the slot that was tapped.
                PhotoPopWindow popWindow = new PhotoPopWindow(CompanyCertification.this, drivingLicencePic);
                popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
                break;
            case R.id.vehicle_license_pic:
                // The slot counts as filled once a non-empty URL is stored, either by the upload
                // callback or by onCreate restoring a saved one.
                if(!Guard.isNullOrEmpty(CApplication.driving_licence_pic)) {
                    photoStatus = 2;
                    PhotoPopWindow popWindowv = new PhotoPopWindow(CompanyCertification.this, drivingLicencePic);
                    popWindowv.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }else {
                    toastFast(R.string.hint_idcard_pic);
                }
                break;
            case R.id.car_photo:
                if(!Guard.isNullOrEmpty(CApplication.vehicle_license_pic)){
                    photoStatus = 3;
                    PhotoPopWindow popWindowc = new PhotoPopWindow(CompanyCertification.this, businessLicense);
                    popWindowc.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                } else{
                    toastFast(R.string.hint_idcard_back_pic);
                }
                break;
            // Submitting logs an analytics event, trims the three fields and validates them with
            // the three photo URLs. The text is saved to preferences before the network check, so
            // it is restored next time even when the device is offline.
            case R.id.btn_ac_certification_comfirm:
                MobclickAgent.onEvent(this, "user_register_submit_company");
                nameEd = name_ed.getText().toString().trim();//姓名
                idCard = idcard.getText().toString().trim();//身份证
                companyName = company_name.getText().toString().trim();//公司名称
                if (isLegal(nameEd, idCard, companyName, CApplication.driving_licence_pic,CApplication.vehicle_license_pic,
                        CApplication.person_pic)) {
                    // Each putString is committed separately, which means three synchronous writes
                    // to the same file.
                    editor.putString("name", nameEd).commit();
                    editor.putString("idcard", idCard).commit();
                    editor.putString("companyname", companyName).commit();
                    if (ClientStatus.getNetWork(this)) {
                        HttpParams pms = new HttpParams();
                        // If the application has no device id, the value saved under "DeviceId" in
                        // the "LoginActivity" preferences is used instead, and this may be empty.
                        String deviceId = CApplication.getDeviceId_2();
                        if (Guard.isNullOrEmpty(deviceId)) {
                            SharedPreferences sh= CApplication.instance.getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
                            deviceId=sh.getString("DeviceId","");
                        }
                        pms.addParam("device", deviceId);
                        pms.addParam("legalperson", nameEd);
                        pms.addParam("legalpersonid", idCard);
                        pms.addParam("legalpersonfront", CApplication.driving_licence_pic);
                        pms.addParam("legalpersonback", CApplication.vehicle_license_pic);
                        pms.addParam("companyname", companyName);
                        pms.addParam("businesslicence", CApplication.person_pic);
                        // getUrl combines the base address with the parameters added above; the
                        // three photo parameters carry the uploaded URLs, not local paths.
                        upDataURL= pms.getUrl("http://api.freight.example/bearer/user/verifycompany.ashx?");
                        // The dialog cannot be dismissed by back or an outside tap, so it closes
                        // only through the cancel button; confirm starts the request.
                        alertDialog = new AlertDialog.Builder(CompanyCertification.this).create();
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                        Window window = alertDialog.getWindow();
                        window.setContentView(R.layout.confirm_delivery_dialog);
                        TextView phoneNumber =(TextView) window.findViewById(R.id.phone_txt);
                        Button cancelBtn =(Button) window.findViewById(R.id.cancel_btn);
                        Button confirmBtn =(Button) window.findViewById(R.id.confirm_btn);
                        phoneNumber.setText(getResources().getString(R.string.companies_to_remind));
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });
                        confirmBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(100, upDataURL);
                            }
                        });
                    }
                }
                break;
            // From the "new" flow, back returns to CertificationNew with a slide animation and
            // closes this screen; in any other flow it only closes this screen. onKeyDown repeats
            // this for the hardware back key.
            case R.id.btn_Back:
                if (Form.equals("new")) {
                    startActivity(new Intent(CompanyCertification.this,CertificationNew.class));
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * Sends a GET request with FinalHttp while a loading dialog is shown. A JSON "Result" of 0
     * means accepted, -1 logs the user out through Tools.ExitLogin, and any other value shows the
     * server "Message" or a generic text. The what argument is not read by the body.
     */
    private void getData(int what, final String url) {
        FinalHttp fh=new FinalHttp();
        final ProgressDialog dialog = createDialog(R.string.dialog_loading);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                // 查询参数含设备标识，不写入日志
                Tracer.w("QualiURL", String.valueOf(url).replaceAll("\\?.*$", ""));
                try {
                    JSONObject json = new JSONObject(res);
                    int result = json.getInt("Result");
                    if (result == 0) {
                        // Setting status 0 on the cached Shipper and saving it updates the local
                        // record after a successful submit.
                        DbCache cache = new DbCache(baseActivity);
                        Shipper shipper = cache.GetObject(Shipper.class);
                        shipper.setStatus(0);
                        cache.save(shipper);
                        toastSlow("审核提交成功！审核时间1-2个工作日，请耐心等待");
                        // In the "new" flow this opens MainTabActivity and leaves this screen
                        // open; in other flows it only closes the screen.
                        if(Form.equals("new"))
                        {
                            startActivity(new Intent(baseActivity, MainTabActivity.class));
                        }
                        else{finish();}
                    } else if (result == -1) {
                        Tools.ExitLogin(baseActivity);
                    } else {
                        String message = json.getString("Message");
                        if (Guard.isNullOrEmpty(message))
                            message = getString(R.string.tip_unknown_error);
                        toastSlow(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }
            }
            @Override
            public void onFailure(Throwable t, int errCode, String strMsg) {
                // HTTP 500 gets a "server busy, try again" message and every other failure gets a
                // general server error message; both paths close the dialog.
                if(errCode==500){
                    toastSlow(R.string.server_busy_try_again);
                }else{
                    toastSlow(R.string.tip_server_error);
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Upload callback for slot 1. Only a successful result with a non-empty URL replaces
     * CApplication.driving_licence_pic and saves it under "driving" for onCreate to restore;
     * otherwise the earlier value stays. Every branch dismisses dialog if it is showing.
     */
    IASyncResult asyncNotifyDriving = new IASyncResult() {

        @Override
        public void notify(boolean result, String urlOrPath) {
            if (result) {
                if (!Guard.isNullOrEmpty(urlOrPath)) {
                    CApplication.driving_licence_pic = urlOrPath;
                    if (!CApplication.driving_licence_pic.equals("")) {
                        editor.putString("driving",
                                CApplication.driving_licence_pic).commit();
                    }
                    toastFast("上传成功");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    toastFast("上传失败");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            } else {
                toastFast("上传失败");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }
    };
    /**
     * Upload callback for slot 2, with the same rules as asyncNotifyDriving; the URL goes to
     * CApplication.vehicle_license_pic and the "Vehicle" key.
     */
    IASyncResult asyncNotifyVehicle = new IASyncResult() {

        @Override
        public void notify(boolean result, String urlOrPath) {
            if (result) {
                if (!Guard.isNullOrEmpty(urlOrPath)) {
                    CApplication.vehicle_license_pic = urlOrPath;
                    if (!CApplication.vehicle_license_pic.equals("")) {
                        editor.putString("Vehicle", CApplication.vehicle_license_pic)
                                .commit();
                    }
                    toastFast("上传成功");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    toastFast("上传失败");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            } else {
                toastFast("上传失败");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }
    };




    /**
     * Upload callback for slot 3; the URL goes to CApplication.person_pic, which isLegal checks as
     * the business licence, and to the "carPhoto" key.
     */
    IASyncResult asyncNotifyCarPhoto = new IASyncResult() {

        @Override
        public void notify(boolean result, String urlOrPath) {
            if (result) {
                if (!Guard.isNullOrEmpty(urlOrPath)) {
                    CApplication.person_pic = urlOrPath;
                    if (!CApplication.person_pic.equals("")) {
                        editor.putString("carPhoto", CApplication.person_pic)
                                .commit();
                    }
                    toastFast("上传成功");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    toastFast("上传失败");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            } else {
                toastFast("上传失败");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }

    };
    /**
     * Slot selector with values 1, 2 or 3 and a default of 1. Because it is static, its value
     * outlives this instance and is shared by every instance in the process.
     */
    static int photoStatus = 1;

    private long pro = 0;

    /**
     * Starts an asynchronous upload of the local file at path; asyncNotify receives the result.
     * The progress listener reads photoStatus on each callback, not once at the start, so it
     * updates whichever slot photoStatus names at that moment.
     */
    void upLoadPic(String path,IASyncResult asyncNotify) {
        QCloudService.NofityProgress notify = new QCloudService.NofityProgress() {
            @Override
            public void notify(long progress) {
                // For example, progress 42 with photoStatus 2 sets vehicleLicenseCview to 42, and
                // progress 100 sends message 1 so the handler hides that overlay; at 100 the bar
                // value itself is not set.
                switch (photoStatus) {
                    case 1:
                        if(progress==100){
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        drivingLicenceCview.setProgress((int)progress);
                        break;
                    case 2:
                        if(progress==100){
                            handler.sendEmptyMessage(1);
                            return;
                        }
                        vehicleLicenseCview.setProgress((int)progress);
                        break;
                    case 3:
                        if(progress==100){
                            handler.sendEmptyMessage(2);
                            return;
                        }
                        businessLicenseCview.setProgress((int)progress);
                        break;
                }
            }
        };
        QCloudService.asyncUploadFile(asyncNotify,baseActivity,path,notify);
    }

    /**
     * Because this handler is created as a field of the activity, hiding the overlays runs on the
     * main thread whatever thread the progress callback uses. Codes 0 to 2 match slots 1 to 3 and
     * other codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    drivingLicenceCview.setVisibility(View.GONE);
                    break;
                case 1:
                    vehicleLicenseCview.setVisibility(View.GONE);
                    break;
                case 2:
                    businessLicenseCview.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Path of the most recent local image prepared for upload; it is static, so all instances
     * share it.
     */
    public static String hmtempPath = "";
    private Handler mHandler = new MainHandler();

    /**
     * Codes 1 to 3 show the headPic, Vehicle and person fields on the three slot views; the bitmap
     * carried in msg.obj is not read.
     */
    private class MainHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drivingLicencePic.setImageBitmap(headPic);
                    break;
                case 2:
                    vehicleLicensePic.setImageBitmap(Vehicle);
                    break;
                case 3:
                    businessLicense.setImageBitmap(person);
                    break;
            }
        }
    }

    /**
     * Posts the code from a background thread so MainHandler shows the matching bitmap field on
     * the main thread; image must be 1, 2 or 3 for anything to appear.
     */
    void setImageBitmap(final int image, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = bitmap;
                msg.what = image;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A successful pick passes its data URI on; a crop result goes to handleCrop whatever its
     * result code; a successful camera shot uses ImageByAndroid's URI, or, if that is null, the
     * URI string saved under "Uri" in the "PhotoPopWindow" preferences.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        Log.i("code", requestCode + " " + resultCode);
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        } else if (requestCode == Code.CAMERA_REQUEST.toValue() && resultCode == RESULT_OK) {
            Uri uri = ImageByAndroid.getUri();
            if (uri == null) {
                SharedPreferences sh = getSharedPreferences(
                        "PhotoPopWindow", Context.MODE_PRIVATE);
                uri = Uri.parse(sh.getString("Uri", ""));
            }
            beginCrop(uri);
        }
    }

    /**
     * On success the cropped image is decoded, saved through ImageByAndroid and recycled, and the
     * saved file then goes to the slot chosen by photoStatus, just as in beginCrop. Result code
     * 404 shows the crop error message, and any other code does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = ImageByAndroid.getBitmapFromUri(this, Crop.getOutput(result));
            try {
                ImageByAndroid.saveBitmap("Shipper_crop", bitmap, "");
                MyRecycle(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path comes from ImageByAndroid.outFile, not from a name built here, so it
            // depends on saveBitmap having run first.
            hmtempPath = ImageByAndroid.outFile.getAbsolutePath();
            isDownload=true;
            switch (photoStatus){
                case 1:
                    drivingLicenceCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,drivingLicencePic);
                    upLoadPic(hmtempPath, asyncNotifyDriving);
                    break;
                case 2:
                    vehicleLicenseCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,vehicleLicensePic);
                    upLoadPic(hmtempPath, asyncNotifyVehicle);
                    break;
                case 3:
                    businessLicenseCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,businessLicense);
                    upLoadPic(hmtempPath,asyncNotifyCarPhoto);
                    break;
            }

        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recycles the bitmap held by ImageByAndroid when the activity is destroyed, then asks for
     * garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ImageByAndroid.getmInsertPicture() != null) {
            MyRecycle(ImageByAndroid.getmInsertPicture());
            System.gc();
        }
    }

    /**
     * Null bitmaps and bitmaps already recycled are skipped, so calling this twice on the same
     * bitmap is harmless.
     */
    public static void MyRecycle(Bitmap bmp) {
        if (bmp != null) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /**
     * Decodes the source at most at screen size and saves it under a timestamped name. If that
     * file is over 200 KB it is shrunk with comp, and the result is saved again under a second
     * name, which is the file shown and uploaded. For example, a timestamp of 123 gives
     * Shipper_crop123.jpg and then Shipper_crop_pic123.jpg.
     */
    private void beginCrop(Uri source) {
        if (source != null) {
            String millSecStr = "" + System.currentTimeMillis();
            Display currentDisplay = getWindowManager().getDefaultDisplay();
            int defaultHeight = currentDisplay.getHeight();
            int defaultWidth = currentDisplay.getWidth();
            Bitmap bitmap = ImageByAndroid.decodeUriAsBitmap(this, source, defaultHeight, defaultWidth);
            String teamp = ImageByAndroid.avatorpath;
            // 先保存原图，过大时压缩后另存一份
            try {
                ImageByAndroid.saveBitmap("Shipper_crop" + millSecStr + ".jpg", bitmap, teamp);
            } catch (IOException e) {
                e.printStackTrace();
            }
            hmtempPath = teamp + "Shipper_crop" + millSecStr + ".jpg";
            // When the first file is 200 KB or smaller, the same bitmap is saved again unchanged,
            // so the upload always uses the "_pic" file.
            if (getPicSize(hmtempPath)) {
                bitmap = comp(bitmap, 600, 450);
            }
            try {
                ImageByAndroid.saveBitmap("Shipper_crop_pic" + millSecStr + ".jpg",
                        bitmap, teamp);
                MyRecycle(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            hmtempPath = teamp + "Shipper_crop_pic" + millSecStr + ".jpg";
            isDownload=true;
            // Same slot routing as in handleCrop: show the overlay, preview the local file, then
            // upload it with that slot's callback.
            switch (photoStatus){
                case 1:
                    drivingLicenceCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,drivingLicencePic);
                    upLoadPic(hmtempPath, asyncNotifyDriving);
                    break;
                case 2:
                    vehicleLicenseCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,vehicleLicensePic);
                    upLoadPic(hmtempPath, asyncNotifyVehicle);
                    break;
                case 3:
                    businessLicenseCview.setVisibility(View.VISIBLE);
                    setPic(hmtempPath,businessLicense);
                    upLoadPic(hmtempPath,asyncNotifyCarPhoto);
                    break;
            }
        }
    }

    /**
     * Returns true when the file is over 200 KiB by integer division: 204800 bytes gives 200, so
     * false, while 205824 bytes gives 201, so true. A file that cannot be opened returns false.
     */
    public  boolean getPicSize(String path) {
        boolean isCompress = false;
        File file = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return isCompress;
        }
        try {
            fis.available();
            if (file.length() / 1024 > 200) {
                isCompress = true;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isCompress;

    }
    /**
     * Handles the hardware back key like the on-screen back button and consumes it by returning
     * true; other keys keep their default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Form.equals("new")) {
                startActivity(new Intent(CompanyCertification.this,CertificationNew.class));
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Encodes as JPEG at quality 70, or 50 if the result is over 1024 KB, then decodes with a
     * sample size that fits width by height. The input bitmap is recycled here, so callers must
     * use only the returned bitmap.
     */
    private Bitmap comp(Bitmap image, int width, int height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        Log.e("AuthCrop",baos.toByteArray().length + "    " + baos.size());
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        image.recycle();
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in; the bitmap
        // returned here is not used.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inTempStorage = new byte[200 * 512];
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int hh = height;
        int ww = width;
        int be = 1;
        Log.i("Height", hh + "   width" + ww);
        // For example, a 3000 by 4000 image against 600 by 450 gives beWidth round(5.0)=5 and
        // beHeight round(8.89)=9, so be is 9; the decoder may round this down to a power of two.
        // An image within both limits keeps be at 1.
        if (h > hh || w > ww) {
            int beHeight = Math.round((float) h / (float) hh);
            int beWidth = Math.round((float) w / (float) ww);
            be = beHeight < beWidth ? beWidth : beHeight;
        }
        newOpts.inSampleSize = be;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A new stream over the same bytes is needed because the bounds pass has already read the
        // first one.
        ByteArrayInputStream isBm1 = new ByteArrayInputStream(
                baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(isBm1, null, newOpts);
        return bitmap;
    }

    /**
     * Loads the file through ImageUtil; if it returns null, the view keeps its current image.
     */
    void setPic(String path,ImageView imageView) {
        Bitmap cardPic = ImageUtil.getBitmap(path);
        if (cardPic != null)
            imageView.setImageBitmap(cardPic);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its own hint: the
     * three text fields, the ID number format (checked only once all text is present), then the
     * three photo URLs in slot order.
     */
    private boolean isLegal(String nameEd, String idcard, String companyName, String idCard_img, String idCard_back_img, String business_license) {

        boolean isLegal = false;
        if (TextUtils.isEmpty(nameEd)) {
            toastFast(R.string.hint_input_name);
        } else if (TextUtils.isEmpty(idcard)) {
            toastFast(R.string.hint_input_idcard);
        } else if (TextUtils.isEmpty(companyName)) {
            toastFast(R.string.hint_input_company_name);
        } else if (!Tools.isValiIDCard(this, idcard)) {
            toastFast(R.string.hint_input_idcard_correct);
        } else if (TextUtils.isEmpty(idCard_img)) {
            toastFast(R.string.hint_up_idcard);
        } else if (TextUtils.isEmpty(idCard_back_img)) {
            toastFast(R.string.hint_up_idcard_back);
        } else if (TextUtils.isEmpty(business_license)) {
            toastFast(R.string.hint_up_business_license);
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * Any "Form" extra, even an empty one, selects the "new" flow, which paints the three step
     * dots and labels as active. Without the extra the flow is "old", the step row is hidden and a
     * company title is shown. The shared views are bound after that in both cases.
     */
    private void findViews() {
        //实名认证从注册新版进入
        if(getIntent().getStringExtra("Form") == null)
        {
            Form="old";
            lin_state=(LinearLayout)findViewById(R.id.lin_state);
            lin_state.setVisibility(View.GONE);
            title_txt = (TextView) findViewById(R.id.title_txt);
            title_txt.setText(getResources().getString(R.string.hint_authent_company));
        }
        else
        {
            Form ="new";
            imgOneDot = (ImageView) findViewById(R.id.imgOneDot);
            imgTwoDot = (ImageView) findViewById(R.id.imgTwoDot);
            txt_regist_three=(TextView)findViewById(R.id.txt_regist_three);
            txt_regist_two=(TextView)findViewById(R.id.txt_regist_two);
            txt_regist_one=(TextView)findViewById(R.id.txt_regist_one);

            img_regist_two=(ImageView)findViewById(R.id.img_regist_two);
            img_regist_one=(ImageView)findViewById(R.id.img_regist_one);
            img_regist_three=(ImageView)findViewById(R.id.img_regist_three);

            img_regist_one.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));
            img_regist_two.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));
            img_regist_three.setImageDrawable(getResources().getDrawable(R.drawable.zc_point_blue));

            imgOneDot.setImageDrawable(getResources().getDrawable(R.drawable.zc_middlepoints_blue));
            imgTwoDot.setImageDrawable(getResources().getDrawable(R.drawable.zc_middlepoints_blue));
            txt_regist_two.setTextAppearance(CompanyCertification.this, R.style.MiddleFont);
            txt_regist_one.setTextAppearance(CompanyCertification.this, R.style.MiddleFont);
            txt_regist_three.setTextAppearance(CompanyCertification.this, R.style.MiddleFont);
        }
        back=(ImageView) findViewById(R.id.btn_Back);
        // 企业布局
        inclCompany = (LinearLayout) findViewById(R.id.incl_company);
        inclCompany.setVisibility(View.VISIBLE);
        drivingLicencePic = (ImageView) findViewById(R.id.driving_licence_pic);
        vehicleLicensePic = (ImageView) findViewById(R.id.vehicle_license_pic);
        businessLicense = (ImageView) findViewById(R.id.car_photo);
        btnComfirm = (Button) findViewById(R.id.btn_ac_certification_comfirm);
        // 个人
        name_ed=(EditText)findViewById(R.id.name_ed);
        // 身份证
        idcard=(EditText)findViewById(R.id.car_number_ed);
        // 公司名称
        company_name=(EditText)findViewById(R.id.load_ed);
        drivingLicenceCview=(CustomView)findViewById(R.id.driving_licence_cview);
        vehicleLicenseCview=(CustomView)findViewById(R.id.vehicle_license_cview);
        businessLicenseCview=(CustomView)findViewById(R.id.car_photo_cview);
        // All five clickable views route to onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        vehicleLicensePic.setOnClickListener(this);
        drivingLicencePic.setOnClickListener(this);
        businessLicense.setOnClickListener(this);
        btnComfirm.setOnClickListener(this);
    }

}
