/*
 * Runs the sign-up screen, where the user enters a phone number, password, SMS verification code
 * and optional promo code; every click goes through onClick. Requesting a code and submitting both
 * fetch a URL on a background thread through GetUrl. GetUrl posts the raw response string to the
 * main-thread handler, tagged 100 for sign-up or 101 for the code request. The handler reads the
 * JSON Result field. When sign-up succeeds it stores the returned Key as the token and opens
 * certification after two seconds; when a code request succeeds it starts the 60-second resend
 * countdown.
 */
package com.miririx.carowner.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.Md5Encryption;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is silenced for the anonymous Handler below, which holds an implicit reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegisterNew extends ActivityBase {
    private RelativeLayout include_regist;
    private TextView txt_regist_one;
    private ImageView img_regist_one, back;
    private EditText phoneNumber, verificationCode, password, ed_promo_code;
    /**
     * getverifi and btnGetValidCode are looked up from the same view id, so both name one button;
     * the countdown changes its state through getverifi.
     */
    private Button submitBt, getverifi, btnGetValidCode;
    /**
     * Refilled from the trimmed text fields on every click. The request thread and the response
     * handler read them later, so they hold the values from the most recent click.
     */
    private String username, pwd, code, PromoCode;

    private ProgressDialog dialog1;

    private TextView agreement_txt;

    private String url;

    /**
     * The preferences file opened here, "LoadingActivity", differs from the "LoginActivity" file
     * the handler writes the token into.
     */
    SharedPreferences settings;

    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_news);
        findViews();

        // Sixty seconds in one-second ticks; started only when a code request returns Result 0.
        time = new TimeCount(60000, 1000);
    }

    @SuppressWarnings("deprecation")
    private void findViews() {
        back = (ImageView) findViewById(R.id.btn_Back);

        txt_regist_one = (TextView) findViewById(R.id.txt_regist_one);
        img_regist_one = (ImageView) findViewById(R.id.img_regist_one);
        // Marks step one of the registration progress indicator as current.
        img_regist_one.setImageDrawable(getResources().getDrawable(
                R.drawable.zc_point_blue));
        txt_regist_one.setTextAppearance(this, R.style.MiddleFont);

        phoneNumber = (EditText) findViewById(R.id.txtUsername);
        password = (EditText) findViewById(R.id.txtPassword);
        verificationCode = (EditText) findViewById(R.id.txtValidCode);
        ed_promo_code = (EditText) findViewById(R.id.ed_promo_code);
        agreement_txt = (TextView) findViewById(R.id.agreement_txt);

        include_regist = (RelativeLayout) findViewById(R.id.include_regist);
        include_regist.setVisibility(View.VISIBLE);

        getverifi = (Button) findViewById(R.id.btnGetValidCode);

        submitBt = (Button) findViewById(R.id.submit);
        btnGetValidCode = (Button) findViewById(R.id.btnGetValidCode);

        btnGetValidCode.setOnClickListener(this);
        submitBt.setOnClickListener(this);
        getverifi.setOnClickListener(this);
        back.setOnClickListener(this);
        agreement_txt.setOnClickListener(this);

        settings = getSharedPreferences("LoadingActivity", Context.MODE_PRIVATE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All three fields are read on every click, including back and agreement clicks, before
        // the switch picks the action.
        username = phoneNumber.getText().toString().trim();
        code = verificationCode.getText().toString().trim();
        pwd = password.getText().toString().trim();
        Intent intent;
        switch (v.getId()) {
            case R.id.submit:
                PromoCode = ed_promo_code.getText().toString().trim();

                // isLegal shows its own toast on failure, so nothing else is needed here.
                if (isLegal(username, pwd, code)) {
                    // The dialog is created before the network check so the offline branch can
                    // dismiss it; otherwise the handler dismisses it when the response arrives.
                    dialog1 = Tools.getDialog(this);
                    if (Tools.getNetWork(this)) {
                        getURLData();
                    } else {
                        Toast.makeText(getBaseContext(),
                                "网络连接出错，请检查网络状态！", Toast.LENGTH_SHORT)
                                .show();
                        dialog1.dismiss();
                    }
                }
                break;
            case R.id.btn_Back:
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
                break;
            case R.id.btnGetValidCode:
                username = phoneNumber.getText().toString().trim();
                // Only the phone field is checked before requesting a code; empty input just shows
                // a prompt.
                if (username.equals("")) {
                    toastSlow("请输入手机号码");
                } else if (Tools.getNetWork(RegisterNew.this)) {
                    // This thread only builds the URL and calls GetUrl, which starts its own
                    // thread for the blocking request.
                    Thread mThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            String url = "http://api.carrier-portal.example/bearer/user/signupsms.ashx?mobile="
                                    + username;
                            GetUrl(101, url);
                        }
                    });
                    mThread.start();
                } else {
                    toastSlow("网络连接出错，请检查网络状态！");
                }
                break;
            case R.id.agreement_txt:
                intent = new Intent();
                intent.setClass(RegisterNew.this, WebViewActivity.class);
                intent.putExtra("url", "http://api.carrier-portal.example/Protocol.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Performs a blocking GET through Tools.GetMethod on a new thread and hands the response
     * string to the handler as msg.obj, with what as the message tag, so parsing and UI work
     * happen on the main thread. Callers pass 100 for sign-up and 101 for the code request, and
     * the handler branches on those values.
     */
    public void GetUrl(final int what, final String url) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                Log.i("Register", "response received for request " + what);
                handler.sendMessage(handler.obtainMessage(what, jsonStr));
            }
        });
        mThread.start();
    }

    /**
     * Builds the sign-up query from the device id, phone, code, hashed password and promo code,
     * then sends it tagged 100.
     */
    private void getURLData() {
        HttpParams pms = new HttpParams();
        if (AppStatus.getDeviceId(this).equals("")) {
            settings.getString("DeviceId", "");
            AppStatus.getDeviceId(this);
        }
        pms.addParam("device", AppStatus.getDeviceId(this));
        pms.addParam("mobile", username);
        pms.addParam("verifycode", code);
        // The hash covers phone and password joined with no separator, e.g. "user1" and "secret1"
        // are hashed as "user1secret1".
        pms.addParam("password", Md5Encryption.md5(username + pwd));
        pms.addParam("invitation", PromoCode);
        url = pms.getUrl("http://api.carrier-portal.example/bearer/user/signup.ashx?");
        // Only the part before '?' is logged, so the query holding the hash and code stays out of
        // the log.
        Log.d("RegisterActivity", "ASKURL=" + url.split("\\?")[0]);

        GetUrl(100, url);
    }

    /**
     * Checks, in order, that phone, password and code are non-empty, then that the password has at
     * least six characters. The first failure shows a toast and returns false. For example, all
     * fields filled with password "abc" fails at the length check, while "abcdef" passes.
     */
    private boolean isLegal(String user_name, String user_pass,
                            String user_verifi) {
        boolean legal = false;
        if (user_name.equals("")) {
            Toast.makeText(getBaseContext(), "请输入手机号码", Toast.LENGTH_SHORT)
                    .show();
        } else if (user_pass.equals("")) {
            Toast.makeText(getBaseContext(), "请输入用户密码", Toast.LENGTH_SHORT)
                    .show();
        } else if (user_verifi.equals("")) {
            Toast.makeText(getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT)
                    .show();
        } else if (user_pass.length() < 6) {
            Toast.makeText(getBaseContext(), "密码小于6位", Toast.LENGTH_SHORT)
                    .show();
        } else {
            legal = true;
        }
        return legal;
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            // Runs for every response, including code requests, where this click created no
            // dialog.
            if (dialog1 != null) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
            }
            // An empty or missing response returns silently, with no message to the user.
            if (Guard.isNullOrEmpty(json) || json == null)
                return;
            JSONObject job;
            try {
                job = new JSONObject(json);
                // getInt throws JSONException if Result is missing or not numeric; the catch below
                // handles it.
                int result = job.getInt("Result");
                if (job != null) {
                    // Result 0 means success. -1 logs the user out. Any other value shows the
                    // server's Message, which is also how a failed code request reaches the user.
                    if (result == 0) {
                        if (msg.what == 100) {
                            // The returned Key becomes the token in client status, the
                            // application, the database cache and the LoginActivity preferences.
                            String key = job.getString("Key");
                            ClientStatus.setToken(key);
                            CApplication.setToken(key);
                            Shipper shipper = new Shipper();
                            shipper.setPhoneNum(username);
                            shipper.setToken(key);
                            shipper.setDeviceId(CApplication.getDeviceId_2());
                            DbCache cache = new DbCache(baseActivity);
                            cache.save(shipper);
                            SharedPreferences settings = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("Token", key);
                            editor.putString("DeviceId", CApplication.getDeviceId_2());
                            // The flag is stored as true under the key spelled "isFrist"; any
                            // reader must use that exact spelling.
                            editor.putBoolean("isFrist", true);
                            editor.commit();
                            toastFast(R.string.tip_reg_succeed);
                            // 注册成功时清除掉缓存的数据
                            SharedPreferences settings1 = getSharedPreferences("AuthCropPhoto", Context.MODE_PRIVATE);
                            settings1.edit().clear().commit();
                            SharedPreferences settings2 = getSharedPreferences("AuthCropPhotoCompany", Context.MODE_PRIVATE);
                            settings2.edit().clear().commit();

                            // 注册成功之后跳转到车辆认证
                            Handler handler = new Handler();
                            // Navigation waits 2000 ms after the success toast. finish then
                            // removes this screen, so going back from certification does not
                            // return here.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(baseActivity, CertificationNew.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    finish();
                                }
                            }, 2000);

                        } else if (msg.what == 101) {
                            if (result == 0) {
                                // Starts the countdown that locks the button until it finishes.
                                time.start();
                            } else {
                                toastSlow(job.getString("Message"));
                            }
                        }
                    }
                    else if (result == -1) {
                        // A Result of -1 hands this activity to Tools.ExitLogin.
                        Tools.ExitLogin(baseActivity);
                    } else {
                        toastSlow(job.getString("Message"));
                        if (dialog1 != null) {
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only printed; the dialog is already dismissed and the user sees
                // no message.
                e.printStackTrace();
            }
        }
    };

    /**
     * Drives the get-code button through the resend wait; the total duration and tick interval
     * come from onCreate.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完成时触发
            // Re-enables the button and relabels it for resending once the full 60 seconds have
            // passed.
            getverifi.setEnabled(true);
            getverifi.setText("重发验证码");
            getverifi.setTextColor(getResources().getColor(R.color.gray));
            getverifi.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick keeps the button locked and shows the whole seconds remaining by integer
            // division, e.g. 45200 ms shows 45.
            getverifi.setEnabled(false);
            getverifi.setClickable(false);
            getverifi.setTextColor(getResources().getColor(R.color.gray));
            getverifi.setText("重发（" + millisUntilFinished / 1000 + "）");
        }
    }
}
