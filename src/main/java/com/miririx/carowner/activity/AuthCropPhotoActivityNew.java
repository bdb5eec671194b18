/*
 * Runs a certification form: name, plate, load, vehicle type and length, plus driving licence,
 * vehicle licence and car photos. Each photo is picked or shot, cropped square, and uploaded
 * through QCloudService. The returned id goes to a static field on CApplication and the bitmap to
 * its ImageView. photoStatus marks which photo an upload is for, and the handlers open the vehicle
 * licence and car choosers only once the previous photo has both an id and a bitmap. Confirm
 * checks each item in order and, when online, sends them as query parameters of one GET whose JSON
 * Result decides success.
 */
package com.miririx.carowner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.miririx.carowner.widget.crop.Crop;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.DeliverInfo;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.ImageUtil;
import org.pelvotro.ee.widget.FlowRadioGroup;
import org.json.JSONObject;

/**
 * Fields annotated with InjectView stay null until ButterKnife.inject in onCreate fills them.
 */
public class AuthCropPhotoActivityNew extends ActivityBase {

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

    /**
     * Trimmed copies of the text inputs, refreshed on each confirm tap.
     */
    String nameEd_str = "";
    String plate_str = "";
    String vehiclelength_str = "";
    String vehicletype = "";

    LayoutInflater _layoutInflater;
    DbCache _dbCache;
    ChinaAreaHelper ah;
    /**
     * Cached delivery info. Its truckStyle and truckLength are shown in carLengthEd and cleared
     * whenever the screen is left with back.
     */
    DeliverInfo _info;
    private String TAG;

    String USERID;
    String APPID;
    String sign;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mSharedPreferences;
    /**
     * Which photo the next upload belongs to: 1 driving licence, 2 vehicle licence, 3 car photo.
     * upLoadPic and MainHandler use the same numbering.
     */
    private int photoStatus = 1;
    /**
     * Vehicle type and length taken from the cache in init. newCarLength, not the displayed text,
     * is what isLegal checks and what is sent as vehiclelength.
     */
    public String newCarType = "";
    public String newCarLength = "";
    /**
     * Upload progress dialog, created in handleCrop and dismissed by the upload callback on every
     * outcome.
     */
    Dialog dialog;
    public static int amount = 0;
    public static String HeadImage = Envir.getImagePath("head.jpg");
    public static String truckStyle = "";
    public static String truckLength = "";
    public static String goodsUnit = "";
    public static String hmtempPath = "";

    private static String driving_licence_pic;
    private static String vehicle_license_pic;
    private static String person_pic;
    String vehicleload;

    private static int IMAGE_MAX_WIDTH = 480;
    private static int IMAGE_MAX_HEIGHT = 960;
    /**
     * Bitmaps of the last uploaded vehicle licence (Vehicle), car photo (person) and driving
     * licence (headPic). headPic and Vehicle being non-null are part of the gates for choosing the
     * next photo.
     */
    Bitmap Vehicle;
    Bitmap person;
    Bitmap headPic;
    private Handler mHandler = new MainHandler();
    String IDCardImage = Envir.getImagePath("idcard.jpg");
    private final String avatorpath = Environment.getExternalStorageDirectory() + "/carbeaer/avator/";
    String cardImagePath = null;


    /**
     * Binds the views before anything touches them; the form values themselves are filled in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_certification);
        ButterKnife.inject(this);
        TAG = "QualificationCertification";
        _layoutInflater = LayoutInflater.from(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Called on every onResume, so DeliverInfo is re-read from DbCache each time the screen
     * returns to the front, for example after the vehicle model screen. A missing or unreadable
     * entry falls back to an empty DeliverInfo, so _info is never null afterwards. If a truck
     * style is stored, carLengthEd shows the style and length with a 米 suffix and newCarType and
     * newCarLength take those values; otherwise they keep what they held.
     */
    private void init() {

        _dbCache = new DbCache(baseActivity);
        ah = new ChinaAreaHelper(baseContext);
        try {
            _info = _dbCache.GetObject(DeliverInfo.class);
            if (_info == null) {
                Tracer.e(TAG, "NULL IFON");
                _info = new DeliverInfo();
            }
        } catch (Exception e) {
            Tracer.e(TAG, e.getMessage());
            _info = new DeliverInfo();
        }
        // Only truckStyle is tested; truckLength is shown and copied as it is, even if empty.
        if (!Guard.isNullOrEmpty(_info.truckStyle)) {
            carLengthEd.setText(_info.truckStyle + "    "
                    + _info.truckLength + "米");
            carLengthEd.setTextAppearance(baseActivity, R.style.EdgeOnFont);
            newCarType = _info.truckStyle;
            newCarLength = _info.truckLength;
        }
        Log.i("Auth车型", newCarType + "    车长" + newCarLength);
    }

    /**
     * Sends the prebuilt url as a GET through FinalHttp while a loading dialog is up. On success
     * the body is parsed as JSON. Result 0 shows the submitted-for-review toast and closes the
     * activity. Any other value shows Message, or the generic unknown-error string when Message is
     * empty.
     */
    private void getData(int what, String url) {
        FinalHttp fh = new FinalHttp();
        final ProgressDialog dialog = createDialog(R.string.dialog_loading);
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String res) {
                Log.i("QualiURL", "" + url);
                try {
                    JSONObject json = new JSONObject(res);
                    int result = json.getInt("Result");
                    if (result == 0) {
                        toastSlow("审核提交成功！审核时间1-3个工作日，请耐心等待");
                        finish();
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
                Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
                        + strMsg + "]");
                // Network or HTTP failure: a server-error toast, and the dialog is dismissed here
                // because onSuccess does not run.
                toastSlow(R.string.tip_server_error);
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads the four text inputs, then submits only if isLegal passes and ClientStatus reports a
     * network. On a failed check isLegal has already shown the toast for the first missing item.
     * The photo values sent are the ids stored on CApplication by earlier uploads, not local
     * files.
     */
    @OnClick(R.id.btn_ac_certification_comfirm)
    void comfirmVerify(View v) {
        nameEd_str = nameEd.getText().toString().trim();
        plate_str = carNumberEd.getText().toString().trim();
        vehiclelength_str = carLengthEd.getText().toString().trim();
        vehicleload = loadEd.getText().toString().trim();
        Log.i("Pic", CApplication.driving_licence_pic + "\n"
                + CApplication.vehicle_license_pic + "\n"
                + CApplication.person_pic);
        // Length is checked from newCarLength, set in init from the cache, not from the
        // carLengthEd text read above.
        if (isLegal(nameEd_str, plate_str, newCarLength, vehicleload,
                CApplication.driving_licence_pic, CApplication.vehicle_license_pic, CApplication.person_pic) && (ClientStatus.getNetWork(this))) {

            // Each value becomes a query parameter of the request url; vehiclephoto carries
            // person_pic, the car photo id.
            HttpParams pms = new HttpParams();
            pms.addParam("device", CApplication.getDeviceId_2());
            pms.addParam("plate", plate_str.toString().trim());
            pms.addParam("name", nameEd_str.toString().trim());
            pms.addParam("vehiclelength", newCarLength.toString().trim());
            pms.addParam("vehicleload", vehicleload);
            pms.addParam("drivinglicense", CApplication.driving_licence_pic);
            pms.addParam("vehiclephoto", CApplication.person_pic);
            pms.addParam("vehiclelicense", CApplication.vehicle_license_pic);
            pms.addParam("vehicletype", newCarType.trim());
            String url = pms.getUrl("http://203.0.113.10/bearer/user/verify.ashx?");
            Log.i(TAG + "Driving", "" + CApplication.driving_licence_pic);
            getData(100, url);

        }
    }

    /**
     * Hides the keyboard, then clears and saves the cached vehicle type and length so the next
     * visit starts without them, and closes the screen. onKeyDown does the same for the back key,
     * without the keyboard step.
     */
    @OnClick(R.id.btn_add_Back)
    void setBtnAddBack(View v) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        _info.truckStyle = "";
        _info.truckLength = "";
        _dbCache.save(_info);

        finish();
    }

    /**
     * Opens AddCarModelFragmentActivity; when this screen resumes, init re-reads DbCache and shows
     * any stored type.
     */
    @OnClick(R.id.car_length_ed)
    void carLengthEd(View v) {
        Intent intent = new Intent(this, AddCarModelFragmentActivity.class);
        startActivity(intent);

    }

    /**
     * Opens the driving licence photo chooser unless photoStatus is 3 (car photo step reached), in
     * which case taps here do nothing.
     */
    @OnClick(R.id.driving_licence_pic)
    void setDrivingLicencePic(View v) {
        if (photoStatus != 3) {
            photoStatus = 1;
            new PhotoPopWindow(this, v);
        }
    }

    /**
     * Allowed only once a driving licence upload has succeeded, meaning both its server id and its
     * bitmap exist; otherwise a hint toast asks for the driving licence first.
     */
    @OnClick(R.id.vehicle_license_pic)
    void setVehicleLicensePic(View v) {
        if (Guard.isNullOrEmpty(CApplication.driving_licence_pic)
                || headPic == null) {
            toastFast(R.string.hint_driving_licence_pic);
        } else {
            photoStatus = 2;
            new PhotoPopWindow(this, v);
        }
    }

    /**
     * Same gate one step later: the vehicle licence id and bitmap must exist before the car photo
     * can be chosen.
     */
    @OnClick(R.id.car_photo)
    void setCarPhoto(View v) {
        if (Guard.isNullOrEmpty(CApplication.vehicle_license_pic)
                || Vehicle == null) {
            toastFast(R.string.hint_vehicle_license_pic);
        } else {
            photoStatus = 3;
            new PhotoPopWindow(this, v);
        }
    }

    /**
     * @param path 上传图片
     */
    void upLoadPic(final String path) {
        // photoStatus is copied when the upload starts, so the callback fills the slot chosen then
        // even if another tap changes photoStatus meanwhile. For example, an upload begun at 2
        // still fills Vehicle and vehicle_license_pic.
        final int status = photoStatus;
        IASyncResult asyncNotify = new IASyncResult() {
            @Override
            public void notify(boolean result, String info) {
                // Success needs result true and a non-empty info; info is the remote id kept on
                // CApplication for submission, and the bitmap is re-read from the local path for
                // display. Every branch closes the upload dialog if it is showing.
                if (result) {
                    if (!Guard.isNullOrEmpty(info)) {
                        switch (status) {
                            case 1:
                                headPic = ImageUtil.getBitmap(path);
                                CApplication.driving_licence_pic = info;
                                setImageBitmap(1, headPic);
                                break;
                            case 2:
                                Vehicle = ImageUtil.getBitmap(path);
                                CApplication.vehicle_license_pic = info;
                                setImageBitmap(2, Vehicle);
                                break;
                            case 3:
                                person = ImageUtil.getBitmap(path);
                                CApplication.person_pic = info;
                                setImageBitmap(3, person);
                                break;

                            default:
                                break;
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

        // The view updates in the callback above go through setImageBitmap and mHandler rather
        // than touching the ImageViews directly.
        QCloudService.asyncUploadFile(asyncNotify, baseActivity,
                path);
    }

    /**
     * Posts a Message whose what is the photo slot, from a short-lived thread; MainHandler applies
     * it.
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
     * Runs on the looper of the thread that built the activity's fields. For what 1, 2 and 3 it
     * shows headPic, Vehicle or person in the matching ImageView, reading the fields rather than
     * msg.obj, so each field must be set before the message is posted, as upLoadPic does.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drivingLicencePic.setImageBitmap(headPic);
                    break;
                case 2:
                    vehicleLicensePic.setImageBitmap(Vehicle);
                    break;
                case 3:
                    carPhoto.setImageBitmap(person);
                    break;
            }
        }
    }

    /**
     * 判断项目是否填写完全
     */
    private boolean isLegal(String nameEd_str, String plate_str,
                            String vehiclelength_str, String avatar_str, String dlpic,
                            String vlpic, String ppic) {
        // Checks in a fixed order and toasts only the first empty item; with the name filled but
        // the plate empty, the plate hint appears and nothing later is checked. TextUtils.isEmpty
        // treats null and "" alike, so photos never uploaded also fail. avatar_str receives the
        // load value.
        boolean legal = false;

        if (TextUtils.isEmpty(nameEd_str)) {
            toastFast(R.string.hint_name);
        } else if (TextUtils.isEmpty(plate_str)) {
            toastFast(R.string.hint_plate);
        } else if (TextUtils.isEmpty(vehiclelength_str)) {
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
            legal = true;
        }

        return legal;
    }

    /**
     * Three paths lead into cropping. A gallery pick (Crop.REQUEST_PICK with RESULT_OK) goes to
     * beginCrop. A camera shot (Code.CAMERA_REQUEST) crops the Uri ImageByAndroid holds. The crop
     * result goes to handleCrop whatever its resultCode. Every crop is square and writes to the
     * same cache file named cropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }

        // Separate from the chain above, so it is checked even when an earlier branch ran.
        if (requestCode == Code.CAMERA_REQUEST.toValue()) {
            if (resultCode == RESULT_OK) {

                Uri uri = ImageByAndroid.getUri();
                Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
                Crop.of(uri, destination).asSquare().start(this);
            }
        }
    }

    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * On RESULT_OK loads the cropped image, saves it through ImageByAndroid as Shipper_crop and
     * uploads the file at ImageByAndroid.outFile, whose path is also kept in the static
     * hmtempPath. The dialog is created before upLoadPic so the callback can dismiss it. A save
     * failure is only printed, and the upload still runs. resultCode 404 shows the crop error;
     * other codes do nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {

            Bitmap bitmap = ImageByAndroid.getBitmapFromUri(this, Crop.getOutput(result));
            try {
                ImageByAndroid.saveBitmap("Shipper_crop", bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            hmtempPath = ImageByAndroid.outFile.getAbsolutePath();
            dialog = Tools.getDialog(this);
            dialog.setCanceledOnTouchOutside(false);

            upLoadPic(hmtempPath);

        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void CarType() {
        final String[] arrTruckStyle = baseActivity
                .getResources()
                .getStringArray(R.array.truck_style);
        final String[] arrTruckLength = baseActivity
                .getResources()
                .getStringArray(R.array.truck_length);

        ViewHolder holder = new ViewHolder(R.layout.dialog_truck_style);
        final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
                .setContentHolder(holder)
                .setHeader(R.layout.dialog_header_confirm)
                .setFooter(R.layout.dialog_footer_empty)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .create();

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
            RadioButton rd = getRadioItem();
            rd.setText(arrTruckStyle[i]);
            rd.setId(id);
            if (arrTruckStyle[i].equals(QualificationCertificationActivity.truckStyle)) {
                rd.setChecked(true);
            }
            styleGroup.addView(rd);
        }
        for (int i = 0; i < arrTruckLength.length; i++) {
            id++;
            RadioButton rd = getRadioItem();
            rd.setText(arrTruckLength[i]);
            rd.setId(id);
            if (arrTruckLength[i].equals(QualificationCertificationActivity.truckLength)) {
                rd.setChecked(true);
            }
            lengthGroup.addView(rd);
        }
        dialog.setHeaderText(R.id.dialogTitle, getString(R.string.lab_truck_style));
        final Button btnConfirm = (Button) dialog.getHeaderView().findViewById(R.id.dialogConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int styleId = styleGroup.getCheckedRadioButtonId();
                int lengthId = lengthGroup.getCheckedRadioButtonId();
                Log.i("Test", "styleId=" + styleId
                        + "  lengthId=" + lengthId);
                if (styleId == -1 || lengthId == -1) {
                    toastSlow("请选定车型和车长");
                    return;
                }
                truckStyle = ((RadioButton) contentView.findViewById(styleId)).getText().toString();
                truckLength = ((RadioButton) contentView.findViewById(lengthId)).getText().toString();

                carLengthEd.setText(truckStyle + "    " + truckLength);
                Log.i("NewCarLength", truckLength);
                carLengthEd.setTextAppearance(baseActivity, R.style.EdgeOnFont);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    RadioButton getRadioItem() {
        RadioButton btn = (RadioButton) LayoutInflater.from(baseActivity).inflate(R.layout.radio_item, null);
        return btn;
    }

    /**
     * The back key mirrors setBtnAddBack: it clears and saves the cached vehicle type and length,
     * closes the screen and consumes the event; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _info.truckStyle = "";
            _info.truckLength = "";
            _dbCache.save(_info);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
