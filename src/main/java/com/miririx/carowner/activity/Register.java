/*
 * Sign-up screen: the user enters a phone number, the password twice, an SMS code and an optional
 * invitation code. Every click goes through onClick, which first copies the text fields into
 * username, code, pwd and pwd2 and then branches on the view id. Requesting a code starts the
 * 60-second TimeCount and calls the SMS endpoint. Submitting validates with isLegal and calls
 * getURLData. Both requests pass through GetUrl, which fetches on a new thread and posts the reply
 * to handler with what 100 for sign-up or 101 for the code. On sign-up success handler stores the
 * returned Key as the token and saves a Shipper locally; otherwise it shows the server's Message.
 */
package com.miririx.carowner.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.DicTrans;
import org.pelvotro.ee.utils.Md5Encryption;
import org.json.JSONException;
import org.json.JSONObject;

public class Register extends ActivityBase {
	private EditText phoneNumber;
	private EditText password;
	private EditText confirmPassword;
	private EditText verificationCode;
	private EditText ed_promo_code;
	private Button submitBt;
	private Button getverifi;
	private RelativeLayout registeredContent;
	private RelativeLayout back;
	private TextView agreement_txt;
	ProgressDialog dialog;
	/**
	 * Screen height and width, filled in by findviews.
	 */
	int Height;
	int Wight;
	private String username;
	private String code;
	private String pwd;
	private String pwd2;
	private String url;
	private String messageTxt;
	private String randStr;
	/**
	 * Created in onCreate; drives the countdown shown on the get-code button.
	 */
	private TimeCount time;
	/**
	 * Filled from the invitation field only when submit is pressed; stays empty until then.
	 */
	private String invitation="";//推荐码
	private Button btnGetValidCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_register_new);
		initDic();
		findviews();
		// 60000 ms total with a tick every 1000 ms, so the button counts down from about 60 to 1
		// before onFinish.
		time = new TimeCount(60 * 1000, 1000);
		
	}

	public void findviews() {
		back = (RelativeLayout) this.findViewById(R.id.btn_Back);
		phoneNumber = (EditText) findViewById(R.id.txtUsername);
		password = (EditText) findViewById(R.id.txtPassword);
		confirmPassword = (EditText) findViewById(R.id.txtPasswordConfirm);
		verificationCode = (EditText) findViewById(R.id.txtValidCode);
		ed_promo_code=(EditText) this.findViewById(R.id.ed_promo_code);
		agreement_txt= (TextView) findViewById(R.id.agreement_txt);
		registeredContent = (RelativeLayout) findViewById(R.id.registered_content);
		getverifi = (Button) findViewById(R.id.btnGetValidCode);
		submitBt = (Button) findViewById(R.id.submit);
		// getverifi and btnGetValidCode refer to the same button id, so both listener calls set
		// the same single listener.
		btnGetValidCode = (Button) findViewById(R.id.btnGetValidCode);
		btnGetValidCode.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		getverifi.setOnClickListener(this);
		back.setOnClickListener(this);
		agreement_txt.setOnClickListener(this);

		Height = Tools.getScreenHeight(this);
		Wight = Tools.getScreenWidth(this);
	}
	
	// 返回结果转化码
	  Map<String, String> msgDic = new HashMap<String,String>();
	  void initDic() {
	    msgDic.put("User  Exist", getResources().getString(R.string.tip_user_exist));
	  }

	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		// Reads all fields on every click, so isLegal and getURLData always see the values current
		// at the moment of the click.
		username = phoneNumber.getText().toString().trim();
		code = verificationCode.getText().toString().trim();
		pwd = password.getText().toString().trim();
		pwd2 = confirmPassword.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_Back:// 返回
			// 收起键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.btnGetValidCode:
			username = phoneNumber.getText().toString().trim();
				// Without a network the click does nothing and the timer does not start.
				if (Tools.getNetWork(Register.this)) {
					new Thread(new Runnable() {
						public void run() {
							time.start();
							 // The phone number is appended to the query as typed, after trimming.
							 String url = "http://203.0.113.10/bearer/user/signupsms.ashx?mobile="+username;
							GetUrl(101, url);
						}
					}).start();
				}
			break;
		case R.id.submit:
			invitation = ed_promo_code.getText().toString().trim();
			if (isLegal(username, pwd, pwd2, code)) {

				// dialog1 is dismissed by handler when the reply arrives, or right below when
				// there is no network.
				dialog1 = Tools.getDialog(this);
				if (Tools.getNetWork(Register.this)) {
					getURLData();
				} else {
					Toast.makeText(getBaseContext(), "网络连接出错，请检查网络状态！",
							Toast.LENGTH_SHORT).show();
					dialog1.dismiss();
				}
			}
			break;
			
		case R.id.agreement_txt:
			Intent intent=new Intent();
			intent.setClass(this,WebViewActivity.class);
			intent.putExtra("url", "http://demo.example/Protocol.html");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getURLData() {
		HttpParams pms = new HttpParams();
		pms.addParam("device",AppStatus.getDeviceId());
		pms.addParam("mobile",username);
		pms.addParam("verifycode",code);
		// The password is sent as the MD5 of username followed by pwd, e.g. user "u" with password
		// "secret1" hashes the string "usecret1".
		pms.addParam("password",Md5Encryption.md5(username+pwd));
		pms.addParam("invitation",invitation);
		url = pms.getUrl("http://203.0.113.10/bearer/user/signup.ashx?");
		// Logs only the part before the query, so the password hash and code stay out of the log.
		Log.d("RegisterActivity", "ASKURL=" + stripQuery(url));
		GetUrl(100, url);
	}

	// 日志中去掉查询参数，避免输出密码和验证码
	private static String stripQuery(String url) {
		// Returns null for null. Otherwise it cuts at the first '?', so "a/b?x=1" becomes "a/b",
		// and a URL with no '?' is returned whole.
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	// 创建线程发送请求
	public void GetUrl(final int what,final String url) {
		new Thread(new Runnable() {
			public void run() {
				// The blocking fetch runs on this worker thread; only the reply string goes back
				// to the main thread.
				String jsonStr = Tools.GetMethod(url);
				Log.i("code", stripQuery(url));
				// obtainMessage puts what in msg.what and the reply in msg.obj, which handler uses
				// to tell sign-up from code replies.
				handler.sendMessage(handler.obtainMessage(what, jsonStr));
			}
		}).start();
	}

	/*
	 * 判断用户输入是否合格
	 */
	private boolean isLegal(String user_name, String user_pass,
			String user_pass_again, String user_verifi) {

		// Checks run in order and only the first failure is toasted. For example, matching
		// passwords "abc" and an empty code report the missing code, not the short password.
		boolean valid = false;

		if (user_name.equals("")) {
			Toast.makeText(getBaseContext(), "请添加手机号", Toast.LENGTH_SHORT).show();
		} else if (user_pass.equals("")) {
			Toast.makeText(getBaseContext(), "请添加用户密码", Toast.LENGTH_SHORT)
					.show();
		} else if (user_pass_again.equals("")) {
			Toast.makeText(getBaseContext(), "请添加确认密码", Toast.LENGTH_SHORT)
					.show();
		} else if (!user_pass_again.equals(user_pass)) {
			Toast.makeText(getBaseContext(), "两次密码不相同", Toast.LENGTH_SHORT)
					.show();
		} else if (user_verifi.equals("")) {
			Toast.makeText(getBaseContext(), "请添加验证码", Toast.LENGTH_SHORT).show();
		} else if (user_pass.length()<6) {
			Toast.makeText(getBaseContext(), "密码小于6位", Toast.LENGTH_SHORT).show();
		}else {
			valid = true;
		}
		return valid;

	}

	/**
	 * 判断手机号
	 */

	public boolean isPhoneNO(String phone) {
		// matches() needs the whole string to fit: a 1, one character from the class, then nine
		// digits, eleven characters in all.
		Pattern pattern = Pattern.compile("1[3|5|7|8|][0-9]{9}");
		Matcher matcher = pattern.matcher(phone);

		return matcher.matches();
	}

	// 生成由4位随机数字组成的验证码
	public String RdNumber() {
		// Splits the digit list into an array, appends four random entries to randStr, and returns
		// randStr followed by messageTxt.
		String str = "0,1,2,3,4,5,6,7,8,9";
		String[] sourceStrArray = str.split(",");
		// 创建随机数
		Random rand = new Random();
		// 作为一个结果
		randStr = "";

		// 生成一个4长度的验证码
		for (int i = 0; i < 4; i++) {
			int index = rand.nextInt(sourceStrArray.length - 1);
			randStr += sourceStrArray[index];
		}
		Log.i("验证码", randStr);
		return (randStr + messageTxt);
	}

	/**
	 * Returns the line-1 number from TelephonyManager, which can be null or empty when the SIM
	 * does not store it.
	 */
	private String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.getDeviceId();
		tm.getLine1Number();
		tm.getSimSerialNumber();
		tm.getSubscriberId();
		// 取出SIM卡中的手机号码
		return tm.getLine1Number();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity close the keyboard; the touch counts as consumed only
		// when the keyboard was actually hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				0);
	}

	// 验证码计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getverifi.setEnabled(true);
			getverifi.setText("重发验证码");
			getverifi.setTextColor(getResources().getColor(R.color.white));
			getverifi.setClickable(true);
			randStr="过时";
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getverifi.setEnabled(false);
			getverifi.setClickable(false);
			getverifi.setTextColor(getResources().getColor(R.color.gray));
			getverifi.setText("重发（" + millisUntilFinished / 1000 + "）");
		}
	}

	ProgressDialog dialog1;
	ProgressDialog dialog2;
	/**
	 * Created with the activity on the main thread, so replies posted by GetUrl are handled on the
	 * UI thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String json = (String) msg.obj;
			// Dismissed before parsing so the progress dialog closes even if the reply is not
			// valid JSON.
			if (dialog1 != null && dialog1.isShowing()) {
				dialog1.dismiss();
			}
			try {
				final JSONObject job = new JSONObject(json);
				// A missing Result throws JSONException, which is only printed; no message reaches
				// the user.
				int result = job.getInt("Result");
				if (job != null) {
					if(result==0){
						if (msg.what == 100) {
							
							// The Key is stored in ClientStatus, in CApplication and in a Shipper
							// saved through DbCache before the screen closes.
							String key = job.getString("Key");
							ClientStatus.setToken(key);
							CApplication.setToken(key);
							Shipper shipper = new Shipper();
							shipper.setPhoneNum(username);
							shipper.setToken(key);
							shipper.setDeviceId(CApplication.getDeviceId_2());
							//保存到本地数据库
							DbCache cache=new DbCache(baseActivity);
							cache.save(shipper);
							// Finishing is delayed 500 ms so the success toast below is shown
							// first; the keyboard is hidden just before finish.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// 注册成功后收起键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
									baseActivity.finish();
									
								}
							}, 500);
							toastFast(R.string.tip_reg_succeed);
						} else if (msg.what == 101) {
									
						}
					}else {
						// DicTrans turns a known Message into local text; both that text and the
						// raw Message are toasted.
						String error=DicTrans.getString(msgDic, job.getString("Message"));
						toastSlow(error);
						toastSlow(job.getString("Message"));
						if (dialog1 != null && dialog1.isShowing()) {
							dialog1.dismiss();
						}
					}
			
				} else {
					toastFast(R.string.tip_server_error);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		};
	};
}
