/*
 * Lets the user choose whether the order time window is set automatically or by hand, and sends
 * that choice with a start and end time to the server. On creation it reads the cached Setting to
 * set the switch and whether the time row shows. It then fetches the current window on a
 * background thread and hands the reply to handlerGet, which stores start and end as Unix-second
 * strings and shows them as dates. The date dialogs overwrite start or end, and the submit row
 * sends start, end and usetime through getURLData, whose reply goes to handler and closes the
 * screen on success. Both requests share the single progress dialog field.
 */
package com.miririx.carowner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.WheelMain;
import com.gghl.view.wheelview.JudgeDate;
import com.gghl.view.wheelview.ScreenInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import me.xiaopan.switchbutton.SwitchButton;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Setting;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSetActivity extends ActivityBase {
	private RelativeLayout order_set_back;
	private RelativeLayout lines_set_re, statr_re, end_re, statr_order_re;
	private LinearLayout time_lin;
	private TextView start_time, end_time;
	private SwitchButton settingTime;
	private DbCache dbCache;
	private Setting setting;
	private ProgressDialog dialog;
	public int m;
	/**
	 * Sent as the usetime parameter: 0 when the switch is on (automatic), 1 when it is off;
	 * findVidews and the switch listener keep it in step with isValidation.
	 */
	private int usertime;
	private Boolean boo;
	/**
	 * When true, the submit row skips the empty-field check; it mirrors setting.MESSAGE.isTime.
	 */
	private boolean isValidation;
	public int mYear, mMonth, mDay, mhour;
	/**
	 * Pattern with an hour field, used only to parse the start text in selectTimeDialog.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
	private WheelMain wheelMain;
	/**
	 * Unix times in seconds as decimal strings, sent as the start and end parameters; they stay
	 * null until the server reply or a dialog sets them.
	 */
	private String start, end;
	/**
	 * Copies of the shown date texts, taken on submit and used only for the empty check.
	 */
	private String startTxt, endTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_to_set);
		// Views and the switch state are set up before UrlGet, because its reply writes into
		// start_time and end_time.
		findVidews();
		UrlGet();
	}

	private void findVidews() {

		settingTime = (SwitchButton) findViewById(R.id.setting);
		dbCache = new DbCache(baseActivity);
		setting = dbCache.GetObject(Setting.class);
		// With no cached Setting, a fresh default instance is used, so setting is never null after
		// this point.
		if (setting == null) {
			setting = new Setting();
		}
		// The checked state is set before the listener is attached, so this first update does not
		// save back to the cache.
		settingTime.setChecked(setting.MESSAGE.isTime);
		// Automatic mode maps to usetime 0 and manual mode to 1; for example, isTime false gives
		// 1.
		usertime = setting.MESSAGE.isTime ? 0 : 1;
		isValidation = setting.MESSAGE.isTime;
		settingTime.setOnCheckedChangeListener(checkChangeListener);

		order_set_back = (RelativeLayout) findViewById(R.id.order_set_back);
		lines_set_re = (RelativeLayout) findViewById(R.id.lines_set_re);
		statr_re = (RelativeLayout) findViewById(R.id.statr_re);
		end_re = (RelativeLayout) findViewById(R.id.end_re);
		statr_order_re = (RelativeLayout) findViewById(R.id.statr_order_re);

		time_lin = (LinearLayout) findViewById(R.id.time_lin);

		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		
		// In automatic mode the manual start/end row is hidden; otherwise it stays visible.
		if (setting.MESSAGE.isTime) {
			time_lin.setVisibility(View.GONE);
		}

		order_set_back.setOnClickListener(this);
		lines_set_re.setOnClickListener(this);
		statr_re.setOnClickListener(this);
		end_re.setOnClickListener(this);
		statr_order_re.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_set_back:
			finish();
			break;
		case R.id.lines_set_re:
			startActivity(new Intent(this, SetRoute.class));
			break;
		case R.id.statr_re:
			// The flag decides which text view, and which of start or end, the dialog writes.
			boo = true;
			selectTimeDialog(boo);
			break;
		case R.id.end_re:
			boo = false;
			selectTimeDialog(boo);
			break;
		case R.id.statr_order_re:
			startTxt = start_time.getText().toString();
			endTxt = end_time.getText().toString();
			// Automatic mode submits at once; manual mode first needs both date texts to be
			// non-empty through isLegal, which shows its own toast when the check fails.
			if (isValidation) {
				Url();
			} else if (isLegal(startTxt, endTxt)) {
				Url();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Shows a wheel date picker in an AlertDialog. On confirm, b true writes the chosen text to
	 * start_time and start, and false writes it to end_time and end, each converted to Unix
	 * seconds by toUnixTime. The picker starts at today's year, month and day, with mhour and m
	 * passed as they stand.
	 */
	private void selectTimeDialog(Boolean b) {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(OrderSetActivity.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = start_time.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// The start text is parsed only when it passes the yyyy-MM-dd check; a ParseException is
		// only logged.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
				Log.i("order_time", dateFormat.parse(time) + "");
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		wheelMain.initDateTimePicker(mYear, mMonth, mDay, mhour, m);
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown first and its window content is then replaced by the picker layout,
		// so the title and buttons below are looked up in that window.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(timepickerview);
		// 为确认按钮添加事件
		TextView icon_title = (TextView) window.findViewById(R.id.dialog_title);
		Button ok = (Button) window.findViewById(R.id.btn_confirm);
		if (b) {
			icon_title.setText("请选择开始时间");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					start_time.setText(wheelMain.getBirthdayTime());
					Log.i("Order_lalal", wheelMain.getBirthdayTime());
					// The picker text goes through toUnixTime's yyyy年MM月dd日 pattern; text that
					// does not parse gives an empty result.
					start = toUnixTime(wheelMain.getBirthdayTime());
					Log.i("okok", start);
					dlg.cancel();
				}
			});
		} else {
			icon_title.setText("请选择结束时间");
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					end_time.setText(wheelMain.getBirthdayTime());
					end = toUnixTime(wheelMain.getBirthdayTime());
					dlg.cancel();
				}
			});
		}
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Submits start, end and usetime. Nothing is sent when ClientStatus reports no network or no
	 * Shipper is cached; the reply is handled by handler.
	 */
	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper user = dbCache.GetObject(Shipper.class);

		dialog = createDialog(R.string.dialog_loading);
		if (ClientStatus.getNetWork(this)) {
			if (user != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("start", start);
				map.put("end", end);
				map.put("usetime", String.valueOf(usertime));
				getURLData(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/recommendedit.ashx?"), 101);

			}
		}
	}

	/**
	 * Fetches the current recommended window with no extra parameters, under the same network and
	 * cached-Shipper conditions as Url; the reply is handled by handlerGet.
	 */
	private void UrlGet() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper user = dbCache.GetObject(Shipper.class);

		dialog = createDialog(R.string.dialog_loading);
		if (ClientStatus.getNetWork(this)) {
			if (user != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				getURLTime(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/recommend.ashx?"), 101);

			}
		}
	}

	/**
	 * Handles the submit reply on the thread that created the activity. It closes the progress
	 * dialog and shows a server-error toast for a null reply or the network-error text. Result 0
	 * finishes the screen, -2 shows a time-error toast, and other codes or malformed JSON change
	 * nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result == null || result.equals("网络异常")) {
				toastSlow(R.string.tip_server_error);
				return;
			}
			JSONObject json;
			try {
				json = new JSONObject(result);
				int Result = json.getInt("Result");
				if (Result == 0) {
					// 成功
					finish();
				} else if (Result == -2) {
					// 时间有误
					Toast.makeText(OrderSetActivity.this, "时间填写有误",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Runs the blocking GET on a new thread and posts the raw body to handler, with what set to
	 * 100 and arg1 set to load.
	 */
	private void getURLData(final String url, final int load) {
		final String method = "SetRoute";
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d(method, url + "\n" + jsonStr);

				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Handles the initial fetch. On Result 0 it reads BearerRecommend, converts its StartTime and
	 * EndTime from yyyy-MM-dd'T'HH:mm:ss to Unix-second strings, stores them in start and end, and
	 * shows each as a yyyy年MM月dd日 date.
	 */
	Handler handlerGet = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result == null || result.equals("网络异常")) {
				toastSlow(R.string.tip_server_error);
				return;
			}
			JSONObject json;
			try {
				json = new JSONObject(result);
				int Result = json.getInt("Result");
				if (Result == 0) {
					// 成功
					String time = json.getString("BearerRecommend");
					// getString yields the nested value as text, so it is parsed again as an
					// object.
					JSONObject job = new JSONObject(time);
					String StartTime = job.getString("StartTime");
					StartTime = Utils.toUnixTime(StartTime,"yyyy-MM-dd'T'HH:mm:ss");
					String EndTime = job.getString("EndTime");
					EndTime = Utils.toUnixTime(EndTime,"yyyy-MM-dd'T'HH:mm:ss");
					start = StartTime;
					end = EndTime;

					Log.i("EndTime", EndTime);
					Log.i("StartTime", StartTime);
					// Seconds are multiplied by 1000 for Date; for example, 1500000000 becomes
					// 1500000000000 ms.
					Date s_date = new Date(Long.parseLong(StartTime) * 1000L);
					start_time.setText(Utils.getCurrentTime("yyyy年MM月dd日",
							s_date));
					Date e_date = new Date(Long.parseLong(EndTime) * 1000L);
					end_time.setText(Utils.getCurrentTime("yyyy年MM月dd日", e_date));
					String endFormat = Utils.getCurrentTime("yyyy年MM月dd日",
							e_date);

					Log.e("StartTime", EndTime + "format:" + endFormat);

					Date date = new Date();
					String st = String.valueOf(date.getTime() / 1000);
					String StartFormat = st;
					Log.e("StartFormat", "now:" + StartFormat);

					int end_time = Integer.parseInt(EndTime);
					int Ftime = Integer.parseInt(StartFormat);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Uses the same background GET pattern as getURLData, but sends the reply to handlerGet.
	 */
	private void getURLTime(final String url, final int load) {
		final String method = "OrderSet";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d(method, url + "\n" + jsonStr);

				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handlerGet.sendMessage(message);
			}
		}).start();
	}

	/**
	 * On every change it writes the switch state into setting and saves it to dbCache. It also
	 * keeps isValidation, usertime and the time row in step: checked means automatic mode, usetime
	 * 0 and the row hidden.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			Log.e("OrderSet", "buttonView:" + buttonView.getText()
					+ "  isChecked:" + isChecked);
			// Only the setting switch updates the stored flag; the steps below run for any button
			// this listener is attached to.
			if (buttonView.getId() == R.id.setting) {
				setting.MESSAGE.isTime = isChecked;

			}

			if (isChecked) {// 自动设置
				isValidation= true;
				usertime = 0;
				time_lin.setVisibility(View.GONE);
			} else {
				isValidation= false;
				usertime = 1;
				time_lin.setVisibility(View.VISIBLE);
			}
			dbCache.save(setting);
		}
	};

	/**
	 * Returns true only when both texts are non-empty. Start is checked first, so at most one
	 * toast appears per call.
	 */
	private boolean isLegal(String start, String end) {
		boolean is = false;
		if (TextUtils.isEmpty(start)) {
			Toast.makeText(OrderSetActivity.this, "请选择开始时间", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(end)) {
			Toast.makeText(OrderSetActivity.this, "请选择结束时间", Toast.LENGTH_SHORT)
					.show();
		} else {
			is = true;
		}
		return is;
	}

	/**
	 * Parses a yyyy年MM月dd日 date in the default time zone at midnight and returns whole seconds as
	 * a string; for example, epoch milliseconds 1500000000000 give "1500000000". A parse failure
	 * is logged and gives an empty result.
	 */
	public static String toUnixTime(String local) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");

		String unix = "";
		try {
			unix = df.parse(local).getTime() / 1000L + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return unix;
	}

}
