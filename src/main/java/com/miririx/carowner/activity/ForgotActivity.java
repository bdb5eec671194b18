/*
 * Runs a password reset: the user enters a phone number, an SMS code and a new password twice.
 * "Get code" sends an SMS request and starts a 60-second countdown that disables that button.
 * Submit validates the fields and sends device id, phone, an MD5 of phone plus password, and the
 * code. Both requests go through GetUrl, which fetches on a worker thread and posts the body to
 * handler tagged 101 (SMS) or 100 (reset). Only a successful reset is acted on: the returned key
 * is stored as token in ClientStatus, CApplication, preferences and the cached Shipper before
 * opening login.
 */
package com.miririx.carowner.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.Md5Encryption;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends ActivityBase {

    private Button btnGetValidCode, btnRetrievalPassword;
    private EditText txtUsername, txtValidCode, txtNewPassword,
            txtPasswordConfirm;
    private String code, pwd, pwd2, randStr, username, deviceId;

    private RelativeLayout btn_add_Back;
    private TimeCount time;
    private String url;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_forgot_new);
        findviews();
        // 60 s total, ticking every second.
        time = new TimeCount(60000, 1000);
        // The phone field is prefilled from the caller's "username" extra.
        String username = this.getIntent().getStringExtra("username");
        txtUsername.setText(username);
    }

    public void findviews() {
        btn_add_Back = (RelativeLayout) findViewById(R.id.btn_add_Back);
        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtValidCode = (EditText) findViewById(R.id.txtValidCode);
        txtNewPassword = (EditText) findViewById(R.id.txtNewPassword);
        txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConfirm);
        btnGetValidCode = (Button) findViewById(R.id.btnGetValidCode);
        btnRetrievalPassword = (Button) findViewById(R.id.btnRetrievalPassword);
        btn_add_Back.setOnClickListener(this);
        btnGetValidCode.setOnClickListener(this);
        btnRetrievalPassword.setOnClickListener(this);
    }

    /**
     * Sends whatever trimmed text is in the phone field, including empty, and does nothing without
     * network.
     */
    public void clickGetValidCode(View v) {
        // 倒计时1分钟。
        username = txtUsername.getText().toString().trim();
        if (Tools.getNetWork(this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    time.start();
                    String url = "http://203.0.113.10/bearer/user/signupsms.ashx?mobile=" + username;
                    GetUrl(101, url);
                }
            }).start();
        }
    }

    /**
     * Fetches on a new thread and posts the body to handler with the given what code, so replies
     * are handled on the main thread.
     */
    public void GetUrl(final int what, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                handler.sendMessage(handler.obtainMessage(what,
                        jsonStr));
            }
        }).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            // The loading dialog is closed before parsing, so it ends on every reply.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                JSONObject job = new JSONObject(json);
                int result = job.getInt("Result");
                if (result == 0) {
                    // Success for the SMS request (101) shows nothing; only a reset success (100)
                    // is acted on.
                    if (msg.what == 100) {
                        String token = job.getString("Key");
                        ClientStatus.setToken(token);
                        CApplication.setToken(token);
                        SharedPreferences settings = getSharedPreferences("ForgetActivity", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("Token", token);
                        editor.commit();
                        // Reuses the cached Shipper if present, otherwise creates one with the
                        // phone number; device id and token are updated either way, then saved.
                        DbCache db = new DbCache(baseActivity);
                        Shipper shipper = db.GetObject(Shipper.class);
                        if(shipper==null){
                            shipper = new Shipper();
                            shipper.setPhoneNum(username);
                        }
                        shipper.setDeviceId(CApplication.getDeviceId_2());
                        shipper.setToken(token);
                        db.save(shipper);
                        finish();
                        startActivity(new Intent(baseActivity,
                                LoginActivity.class));
                        toastSlow("找回密码成功");
                    }
                } else {
                    // The server's Message text is shown when present, otherwise a generic retry
                    // message.
                    if (json != null && !job.isNull("Message")) {
                        toastSlow(job.getString("Message"));
                    } else
                        toastSlow("找回失败，请稍后重试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, whichever button was pressed.
        username = txtUsername.getText().toString().trim();
        code = txtValidCode.getText().toString().trim();
        pwd = txtNewPassword.getText().toString().trim();
        pwd2 = txtPasswordConfirm.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_add_Back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                this.finish();
                break;
            case R.id.btnGetValidCode:
                clickGetValidCode(btnGetValidCode);
                break;
            case R.id.btnRetrievalPassword:
                if (isLegal(username, pwd, pwd2, code)) {
                    HttpParams pms = new HttpParams();
                    pms.addParam("device", CApplication.getDeviceId_2());
                    pms.addParam("mobile", username);
                    // The password is sent as md5 of phone followed by password, e.g. phone "u"
                    // and password "p" hash "up".
                    pms.addParam("password", Md5Encryption.md5(username + pwd));
                    pms.addParam("verifycode", code);

                    url = pms.getUrl("http://203.0.113.10/bearer/user/resetpassword.ashx?");
                    // The dialog is created before the network check so the no-network path can
                    // dismiss it.
                    dialog = createDialog(R.string.dialog_loading);
                    if (ClientStatus.getNetWork(this)) {
                        GetUrl(100,url);
                    } else {
                        dialog.dismiss();
                        toastSlow(R.string.tip_need_net);
                    }
                }
                break;
        }

    }

    // 重发验证码倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button in blue with "重发验证码" (resend code).
            btnGetValidCode.setEnabled(true);
            btnGetValidCode.setText("重发验证码");
            btnGetValidCode.setTextColor(getResources()
                    .getColor(R.color.lvbule));
            btnGetValidCode.setClickable(true);
            randStr = "过时";

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds left, e.g. 45000 ms gives "重发（45）".
            btnGetValidCode.setEnabled(false);
            btnGetValidCode.setClickable(false);
            btnGetValidCode.setTextColor(ForgotActivity.this.getResources()
                    .getColor(R.color.gray));
            btnGetValidCode.setText("重发（" + millisUntilFinished / 1000 + "）");
        }
    }

    public void clickBack(View v) {
        Log.d("clickBack", "返回上一页，结束当前页");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        this.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch hides the keyboard; returns true only if it was actually showing.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean IsOpen = imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        return IsOpen;
    }

    // 判断每一项是否为空
    private boolean isLegal(String user_name, String user_pass,
                            String user_pass_again, String user_verifi) {
        // Checks run in a fixed order and only the first failure is toasted, so a mismatch is
        // reported before a short password.
        boolean returnBool = false;
        if (user_name.equals("")) {
            Toast.makeText(getBaseContext(), "请添加手机号", Toast.LENGTH_SHORT).show();
        } else if (user_pass.equals("")) {
            Toast.makeText(getBaseContext(), "请添加用户密码", Toast.LENGTH_SHORT).show();
        } else if (user_pass_again.equals("")) {
            Toast.makeText(getBaseContext(), "请添加确认密码", Toast.LENGTH_SHORT).show();
        } else if (!user_pass_again.equals(user_pass)) {
            Toast.makeText(getBaseContext(), "两次密码不相同", Toast.LENGTH_SHORT)
                    .show();
        } else if (user_verifi.equals("")) {
            Toast.makeText(getBaseContext(), "请添加验证码", Toast.LENGTH_SHORT).show();
        } else if (user_pass.length() < 6) {
            Toast.makeText(getBaseContext(), "密码小于6位", Toast.LENGTH_SHORT).show();
        } else {
            returnBool = true;
        }
        return returnBool;
    }

    public boolean isPhoneNO(String phone) {
        // Matches the whole string: "1", one character from the bracketed class, then nine digits,
        // 11 characters in all.
        Pattern p = Pattern.compile("1[3|5|7|8|][0-9]{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
