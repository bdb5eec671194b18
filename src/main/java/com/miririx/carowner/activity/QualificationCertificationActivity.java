/*
 * Runs the vehicle owner qualification form. The user types name, plate and load, picks truck
 * style and length in a bottom dialog, and attaches three photos; each photo is cropped, shown in
 * its slot and uploaded, and its upload URL is kept in a static field. Confirm checks all seven
 * values in isLegal, then sends a GET request through FinalHttp in getData. When that reply's
 * Result is 0, a second request runs on a plain thread in getNETData, and handler turns its JSON
 * into a toast and a move to AuthenticationActivity. photoStatus links each photo tap to the crop
 * result and upload that follow it.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.miririx.carowner.service.UploadService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.PhotoPopWindow;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.download.Downloader;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;

import java.util.HashMap;
import java.util.Map;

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

public class QualificationCertificationActivity extends ActivityBase {
    String APPID;
    String USERID;
    String sign;
    /**
     * The form strings start empty and are overwritten from the inputs on every confirm click.
     */
    String nameEd_str = "";
    String plate_str = "";// 车牌号
    String vehiclelength_str = "";
    String vehicleload;
    String vehicletype = "";
    /**
     * The three uploaded photo URLs are static, so a value set by an earlier instance of this
     * activity is still seen by isLegal in a later one; only upLoadPic's success callback writes
     * them.
     */
    private static String person_pic;// 车辆照片
    private static String driving_licence_pic;// 驾驶证
    private static String vehicle_license_pic;// 行驶证
    /**
     * truckStyle and truckLength hold the last confirmed dialog choice and preselect the matching
     * radio buttons when the dialog opens again; being static, they persist across instances.
     */
    public static String truckStyle = "";
    public static String truckLength = "";
    public static String goodsUnit = "";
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
    private String TAG;
    private SharedPreferences mSharedPreferences;
    /**
     * Index of the chosen entry in the truck_length array, set when the dialog preselects a button
     * and again when confirm is pressed.
     */
    int carId;
    /**
     * -1 means no length has been picked; isLegal rejects any negative value, so the form cannot
     * be sent until CarType maps a valid choice.
     */
    int carLengths = -1;
    /**
     * Bound to the main looper so upload results are written on the main thread, the same thread
     * on which comfirmVerify reads them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Selects the photo slot: 1 driving licence, 2 vehicle licence, 3 vehicle photo. The tap
     * handlers set it, and onActivityResult and upLoadPic read it.
     */
    private int photoStatus = 1;
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may show
     * toasts and start activities; msg.what says which request the JSON in msg.obj answers.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // An empty or null body from the background request is reported as a server error
            // without parsing.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException when Result is missing; the catch below only
                    // prints it, so the user sees no message in that case.
                    int s = object.getInt("Result");
                    // Code 100 treats Result 0 as success: it shows the server's Message and
                    // closes the screen.
                    if (msg.what == 100) {
                        if (s == 0) {
                            String res = object.getString("Message");
                            toastFast(res);
                            finish();

                        } else {
                            String message = object.getString("Message");
                            // A blank server message is replaced by the generic unknown-error text
                            // so the toast is never empty.
                            if (Guard.isNullOrEmpty(message)) {
                                message = getString(R.string.tip_unknown_error);
                            }
                            toastSlow(message);
                        }
                    } else if (msg.what == 101) {
                        // Code 101 answers the user-info request that getData starts after a
                        // successful verify.
                        if (s == 0) {
                            toastSlow(R.string.grab_sucess);
                            // BearerUser arrives as a string holding nested JSON, so it is parsed
                            // a second time; a missing key throws and falls into the catch.
                            JSONObject BearerUser = new JSONObject(object.getString("BearerUser"));
                            int status = BearerUser.getInt("Status");
                            DbCache dbCache = new DbCache(baseActivity);
                            // The next screen always opens with Status 1, and this screen finishes
                            // so back does not return to the submitted form.
                            Intent intent = new Intent(QualificationCertificationActivity.this, AuthenticationActivity.class);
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
     * Fixed output path for every crop, so each new crop replaces the previous file and
     * cardImagePath always points at the latest one.
     */
    String IDCardImage = Envir.getImagePath("idcard.jpg");
    String cardImagePath = null;
    /**
     * Source image for the crop screen. The album branch writes it, but the camera branch only
     * reads it, so by then it must already name the camera picture.
     */
    public static String imgFile;
    /**
     * HEIGHT and WIDTH are passed to the crop screen as IMAGE_HEIGHT and IMAGE_WIDTH.
     */
    static final int HEIGHT = 500;
    static final int WIDTH = 1024;
    LayoutInflater _layoutInflater;
    public static String HeadImage = Envir.getImagePath("head.jpg");
    public static int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_certification);
        // Injection must follow setContentView, because the views it binds only exist once the
        // layout is inflated.
        ButterKnife.inject(this);
        TAG = "QualificationCertification";
        _layoutInflater = LayoutInflater.from(this);
        // Initialised here so that upLoadPic and onDestroy can reach the upload manager.
        UploadService.getInstance().init(this);

    }

    /**
     * 网络请求, 结果交给 handler 处理
     *
     * @param what
     * @param url
     */
    private void getNETData(final int what, final String url) {
        // new Thread
        new Thread(new Runnable() {

            @Override
            public void run() {
                // GetMethod blocks, which is why it runs on its own thread; the reply, possibly
                // empty, is posted to handler with what as its code.
                String json = Tools.GetMethod(url);
                Log.e(TAG, url + "\n" + json);
                // obtainMessage stores json as msg.obj, which handleMessage casts back to String.
                handler.sendMessage(handler.obtainMessage(what, json));
            }
        }).start();
    }

    /**
     * 用 finalHttp 提交认证信息, 成功后再取用户信息
     *
     * @param what
     * @param url
     */
    private void getData(final int what, final String url) {

        // A new client per call. The loading dialog is created before the request and dismissed on
        // both the success and failure paths.
        FinalHttp fh = new FinalHttp();
        final ProgressDialog dialog = createDialog(R.string.dialog_loading);
        fh.get(url, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String res) {
                Log.i("QualiURL", url + "");
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Only Result 0 counts as an accepted submission; any other value shows the
                    // generic error, and no follow-up request is made.
                    int result = jsonObject.getInt("Result");
                    if (result == 0) {
                        Map<String, String> map = new HashMap<String, String>();
                        // The follow-up request is sent only when a network is available, and the
                        // map passed to URLUtils.getURL is empty, so this screen adds no fields of
                        // its own.
                        if (ClientStatus.getNetWork(QualificationCertificationActivity.this)) {
                            getNETData(101, URLUtils.getURL(QualificationCertificationActivity.this, map, "http://203.0.113.10/bearer/info.ashx?"));
                        }
                    } else {
                        toastSlow(R.string.tip_unknown_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally dismisses the dialog even when the reply is not JSON and parsing
                    // throws.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errCode, String strMsg) {
                // Network or HTTP failures end with a server-error toast and a closed dialog;
                // nothing is retried.
                Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg + "]");
                toastSlow(R.string.tip_server_error);
                dialog.dismiss();
            }
        });
    }

    /**
     * 确认验证信息
     *
     * @param view
     */
    @OnClick(R.id.btn_ac_certification_comfirm)
    void comfirmVerify(View view) {
        HttpParams pms;
        // All four inputs are trimmed, so whitespace-only input counts as empty in isLegal.
        nameEd_str = nameEd.getText().toString().trim();
        plate_str = carNumberEd.getText().toString().trim();
        vehiclelength_str = carLengthEd.getText().toString().trim();
        vehicleload = loadEd.getText().toString().trim();
        Log.i("Pic", driving_licence_pic + "\n" + vehicle_license_pic + "\n" + person_pic);
        // isLegal gets carLengths, the number mapped in the dialog, not the text of the length
        // field; that text only supplies the vehicle type below.
        if (isLegal(nameEd_str, plate_str, carLengths, vehicleload, driving_licence_pic, vehicle_license_pic, person_pic)) {
            // The length field shows style,length as written by CarType, so the part before the
            // first comma is the style: text 'A,B' gives 'A', and text without a comma is taken
            // whole.
            vehicletype = vehiclelength_str.split(",")[0];
            Map<String, String> map = new HashMap<String, String>();
            map.put("plate", plate_str);
            map.put("name", nameEd_str);
            map.put("vehiclelength", carLengths + "");
            Log.i("CarLength", carLengths + "");
            map.put("vehicleload", vehicleload);
            map.put("drivinglicense", driving_licence_pic);
            map.put("vehiclephoto", person_pic);
            map.put("vehiclelicense", vehicle_license_pic);
            map.put("vehicletype", vehicletype.trim());

            // Without a network the click does nothing further and shows no message.
            if (ClientStatus.getNetWork(QualificationCertificationActivity.this)) {
                pms = new HttpParams();
                // The query sent is built from these params, not from the map above; carLengths
                // goes as the mapped number, for example 13 for the third length entry.
                pms.addParam("device", CApplication.getDeviceId_2());
                pms.addParam("plate", plate_str.trim());
                pms.addParam("name", nameEd_str.trim());
                pms.addParam("vehiclelength", carLengths);
                pms.addParam("vehicleload", vehicleload);
                pms.addParam("drivinglicense", driving_licence_pic);
                pms.addParam("vehiclephoto", person_pic);
                pms.addParam("vehiclelicense", vehicle_license_pic);
                pms.addParam("vehicletype", vehicletype.trim());
                String url = pms.getUrl("http://203.0.113.10/bearer/user/verify.ashx?");
                // Code 100 is passed along, but getData decides success from its own Result check
                // rather than through the handler.
                getData(100, url);
            }
        }
    }

    @OnClick(R.id.btn_add_Back)
    void setBtnAddBack(View view) {
        finish();
    }

    @OnClick(R.id.car_length_ed)
    void carLengthEd(View view) {

        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // token to hide the keyboard with.
        View v = getWindow().peekDecorView();//当前窗口的根view
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //强制隐藏键盘
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // The keyboard is hidden first so it does not cover the dialog that CarType shows at the
        // bottom of the screen.
        CarType();
    }

    @OnClick(R.id.driving_licence_pic)
    void setDrivingLicencePic(View view) {
        // The slot number must be set before the popup opens, because onActivityResult later reads
        // photoStatus to decide which image view shows the crop.
        photoStatus = 1;
        new PhotoPopWindow(QualificationCertificationActivity.this, view);
    }

    @OnClick(R.id.vehicle_license_pic)
    void setVehicleLicensePic(View view) {
        photoStatus = 2;
        new PhotoPopWindow(QualificationCertificationActivity.this, view);
    }

    @OnClick(R.id.car_photo)
    void setCarPhoto(View view) {
        photoStatus = 3;
        new PhotoPopWindow(QualificationCertificationActivity.this, view);
    }

    void upLoadPic() {
        // photoStatus is copied at call time. If the user starts picking another photo before this
        // upload ends, the URL still lands in the slot that was current when the upload began.
        final int status = photoStatus;
        // cardImagePath must already point at the cropped file; onActivityResult sets it just
        // before calling this method.
        PhotoUploadTask task = new PhotoUploadTask(cardImagePath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(final FileInfo result) {
                Log.i(TAG, "upload succeed: " + result.url);
                // The slot field is written on the main thread, the same thread that reads it in
                // comfirmVerify.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Downloader.FileType type = Downloader.FileType.Other;
                        Downloader.FileType type1 = Downloader.FileType.Photo;
                        switch (status) {
                            case 1:
                                driving_licence_pic = result.url;
                                Log.e(TAG, driving_licence_pic);
                                break;
                            case 2:
                                vehicle_license_pic = result.url;
                                break;
                            case 3:
                                person_pic = result.url;
                                break;
                        }
                    }
                });

            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
                // Percentage by float division: 512 of 2048 bytes gives 51200 / 2048.0 = 25.0,
                // logged as 25.
                long p = (long) (sendSize * 100 / (totalSize * 1f));
                Log.i(TAG, "上传进度: " + p + "%");
            }

            @Override
            public void onUploadFailed(final int errorCode, final String errorMsg) {
                Log.e(TAG, "上传结果:" + "失败" + "! ret:" + errorCode + " msg:" + errorMsg);
                // On failure the slot's URL keeps its previous value, which may be null, while the
                // image view already shows the new picture.
                toastFast("上传失败!");
            }
        });
        // The task goes into the service's bucket and is queued on the shared upload manager,
        // which onDestroy closes.
        task.setBucket(UploadService.BUCKET);
        UploadService.getInstance().getUploadManager().upload(task);
    }

    /**
     * 检查数据的合法性
     *
     * @param nameEd_str
     * @param plate_str
     * @param vehiclelength_str
     * @param avatar_str
     * @param dlpic
     * @param vlpic
     * @param ppic
     * @return
     */
    private boolean isLegal(String nameEd_str, String plate_str, int vehiclelength_str,
                            String avatar_str, String dlpic, String vlpic, String ppic) {
        // Checks run in form order and stop at the first failure, so only one hint toast appears;
        // avatar_str receives the load value.
        if (TextUtils.isEmpty(nameEd_str)) {

            toastFast(R.string.hint_name);
        } else if (TextUtils.isEmpty(plate_str)) {

            toastFast(R.string.hint_plate);
        } else if (vehiclelength_str < 0) {
            // Any negative length, including the initial -1, means no choice was made in the
            // dialog.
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
            return true;
        }
        // Every failing branch ends here; only the final else returns true.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled camera, album or crop result is ignored entirely.
        if (resultCode != RESULT_CANCELED) {
            // A camera capture goes straight to cropping, with the crop written to IDCardImage at
            // the fixed size.
            if (requestCode == Code.CAMERA_REQUEST.toValue()) {
                Intent intent = new Intent(baseActivity, CropImageFragmentActivity.class);
                intent.putExtra("CROPED_PATH", IDCardImage);
                intent.putExtra("IMAGE_HEIGHT", HEIGHT);
                intent.putExtra("IMAGE_WIDTH", WIDTH);
                intent.putExtra("IMAGE_PATH", imgFile);           /* 传入图片*/
                startActivityForResult(intent, Code.IMAGE_CROP.toValue());
            }
            if (requestCode == Code.ALBUM_REQUEST.toValue()) {
                // The album picture is decoded, saved to a temporary file and recycled, because
                // the crop screen takes a file path rather than a bitmap.
                Uri uri = result.getData();
                ContentResolver cr = baseActivity.getContentResolver();
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(cr.openInputStream(uri));

                    imgFile = Envir.getImagePath("tmp_idcard.jpg");
                    ImageUtil.saveImage(bmp, imgFile);
                    bmp.recycle();

                    Intent intent = new Intent(baseActivity, CropImageFragmentActivity.class);
                    intent.putExtra("IMAGE_PATH", imgFile);
                    intent.putExtra("CROPED_PATH", IDCardImage);
                    intent.putExtra("IMAGE_HEIGHT", HEIGHT);
                    intent.putExtra("IMAGE_WIDTH", WIDTH);
                    startActivityForResult(intent, Code.IMAGE_CROP.toValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == Code.IMAGE_CROP.toValue()) {
                // Crop success is checked against Code.OK, not the platform's RESULT_OK.
                if (resultCode == Code.OK.toValue()) {
                    // cardImagePath is set before upLoadPic, which reads it when building the
                    // task.
                    cardImagePath = IDCardImage;
                    Bitmap headPic = ImageUtil.getBitmap(IDCardImage);
                    // If the crop file cannot be decoded, both the upload and the preview are
                    // skipped.
                    if (headPic != null) {
                        upLoadPic();
                        // The preview goes to the image view of the current slot, the same slot
                        // that upLoadPic captured.
                        switch (photoStatus) {
                            case 1:
                                drivingLicencePic.setImageBitmap(headPic);
                                break;
                            case 2:
                                vehicleLicensePic.setImageBitmap(headPic);
                                break;
                            case 3:
                                carPhoto.setImageBitmap(headPic);
                                break;
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the upload manager obtained through the service set up in onCreate, after the
        // base class has run its own cleanup.
        UploadService.getInstance().getUploadManager().close();
    }

    /**
     * 车长车型 dialog
     */
    private void CarType() {
        // Both arrays come from resources; the order of truck_length decides which carLengths
        // value confirm maps.
        final String[] arrTruckStyle = baseActivity.getResources().getStringArray(R.array.truck_style);
        final String[] arrTruckLength = baseActivity.getResources().getStringArray(R.array.truck_length);

        ViewHolder holder = new ViewHolder(R.layout.dialog_truck_style);
        final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
                .setContentHolder(holder)
                .setHeader(R.layout.dialog_header_confirm)
                .setFooter(R.layout.dialog_footer_empty)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .create();

        final View contentView = dialog.getHolderView();

        final FlowRadioGroup styleGroup = (FlowRadioGroup) contentView.findViewById(R.id.radGroupTruckStyle);
        final FlowRadioGroup lengthGroup = (FlowRadioGroup) contentView.findViewById(R.id.radGroupTruckLength);

        View itemView = _layoutInflater.inflate(R.layout.radio_item, null);

        Log.w("itemVIew", "NULL =" + itemView);
        // Ids start at 2 and keep counting through both groups, so no two buttons share an id and
        // findViewById on the dialog view finds the checked one. With three styles, the styles get
        // 2 to 4 and the first length gets 5.
        int id = 1;
        for (int i = 0; i < arrTruckStyle.length; i++) {
            id++;
            RadioButton rd = getRadioItem();
            rd.setText(arrTruckStyle[i]);
            rd.setId(id);
            // The previous choice, kept in the static fields, is checked again when the dialog
            // reopens.
            if (arrTruckStyle[i].equals(truckStyle)) {
                rd.setChecked(true);
            }
            styleGroup.addView(rd);

        }

        for (int i = 0; i < arrTruckLength.length; i++) {
            id++;
            RadioButton rd = getRadioItem();
            rd.setText(arrTruckLength[i]);
            rd.setId(id);
            if (arrTruckLength[i].equals(truckLength)) {
                rd.setChecked(true);
                // Preselecting also records carId, though confirm recomputes it from the checked
                // button.
                carId = i;
            }
            lengthGroup.addView(rd);

        }

        dialog.setHeaderText(R.id.dialogTitle, getString(R.string.lab_truck_style));

        Button btnConfirm = (Button) dialog.getHeaderView().findViewById(R.id.dialogConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int styleId = styleGroup.getCheckedRadioButtonId();

                int lengthId = lengthGroup.getCheckedRadioButtonId();
                Log.i("Test", "styleId=" + styleId + "  lengthId=" + lengthId);
                // getCheckedRadioButtonId returns -1 when nothing is checked in a group, and both
                // groups need a choice.
                if ((styleId == -1) || (lengthId == -1)) {
                    toastSlow("请选定车型和车长");
                    return;
                }
                truckStyle = ((RadioButton) contentView.findViewById(styleId)).getText().toString();
                truckLength = ((RadioButton) contentView.findViewById(lengthId)).getText().toString();
                // 按当前选中的车长取下标
                for (int i = 0; i < arrTruckLength.length; i++) {
                    // truckLength comes from a button built from this same array, so a match is
                    // found and carId becomes its index.
                    if (arrTruckLength[i].equals(truckLength)) {
                        carId = i;
                    }
                }
                // Maps index to number: 0 gives 0, 1 gives 6, 2 gives 13, 3 gives 18, and an index
                // of 4 or more gives -1, which isLegal rejects.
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
                        break;
                }

                // Written as style,length, which comfirmVerify splits on the comma to get the
                // vehicle type.
                carLengthEd.setText(truckStyle + "," + truckLength);
                Log.i("truckLength", truckLength);
                carLengthEd.setTextAppearance(baseActivity, R.style.EdgeOnFont);
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    RadioButton getRadioItem() {
        // A new button is inflated on each call because a view can have only one parent, so each
        // group needs its own buttons.
        RadioButton btn = (RadioButton) LayoutInflater.from(baseActivity).inflate(R.layout.radio_item, null);
        return btn;
    }


}
