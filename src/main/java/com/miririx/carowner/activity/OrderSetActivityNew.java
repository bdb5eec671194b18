/*
 * Shows and edits a time window, a start and an end time, plus an on/off switch stored in the
 * cached Setting, and posts the result to the server. onCreate wires the views from the cached
 * Setting and then asks the server for the current times with request code 100. The submit row
 * sends the chosen times and the switch's usetime flag with request code 101. Both requests run on
 * a background thread and come back through handlerGet, which fills the time fields for 100 and
 * closes the screen on success for 101. The switch state, kept in isValidation and Setting,
 * decides whether the time rows are shown and whether they must be filled before submitting.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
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

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Setting;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSetActivityNew extends ActivityBase {
	private RelativeLayout order_set_back;

	private RelativeLayout lines_set_re, statr_re, end_re, statr_order_re;
	private LinearLayout time_lin;
	/**
	 * Passed after year, month and day to initDateTimePicker in selectTimeDialog; this class reads
	 * them but never assigns them.
	 */
	public int mhour, m;// 时间
	private TextView start_time, end_time; // 开始时间，结束时间
	private ProgressDialog dialog;
	/**
	 * Snapshot of the two time fields, taken when submit is pressed; Url converts them with
	 * toUnixTime.
	 */
	private String startTxt, endTxt;
	/**
	 * Reset to today's date each time a picker dialog opens.
	 */
	public int mDay, mMonth, mYear;
	private WheelMain wheelMain;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
	/**
	 * Which picker was opened last: true for the start time, false for the end time.
	 */
	private Boolean boo;
	private SwitchButton settingTime;
	private DbCache dbCache;
	private Setting setting;
	/**
	 * Mirrors the switch: when true, submit skips the isLegal check, so empty time fields are sent
	 * as they are.
	 */
	private boolean isValidation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_order_to_set);
		findVidews();

		// Loads the saved times; a successful reply with code 100 writes them into start_time and
		// end_time.
		UrlGet();
	}

	private void findVidews() {
		settingTime = (SwitchButton) findViewById(R.id.setting);
		dbCache = new DbCache(baseActivity);
		setting = dbCache.GetObject(Setting.class);
		// A fresh Setting is used when none is cached, so setting is not null for the rest of this
		// class.
		if (setting == null) {
			setting = new Setting();
		}

		// The switch's saved state is applied before the listener is attached, so restoring it
		// does not save the setting; isValidation is set from it here.
		settingTime.setChecked(setting.MESSAGE.isTime);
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

		// Applies the same visibility the listener uses for a checked switch, because restoring
		// the state does not fire the listener.
		if(setting.MESSAGE.isTime)
			time_lin.setVisibility(View.GONE);
		order_set_back.setOnClickListener(this);
		lines_set_re.setOnClickListener(this);
		statr_re.setOnClickListener(this);
		end_re.setOnClickListener(this);
		statr_order_re.setOnClickListener(this);
	}

	/**
	 * Each toggle updates isValidation, the isOpen flag and the time rows' visibility, then
	 * persists Setting right away, not on submit.
	 */
	CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the switch with this id writes isTime; everything after this test follows
			// isChecked for any button the listener is attached to.
			if (buttonView.getId() == R.id.setting) {
				setting.MESSAGE.isTime = isChecked;
			}
			if (isChecked){
				isValidation = true;
				// Checked stores isOpen 0 and unchecked stores 1; Url sends this value as the
				// usetime parameter.
				setting.setIsOpen(0);
				dbCache.save(setting);
				time_lin.setVisibility(View.GONE);
			}else {
				isValidation = false;
				setting.setIsOpen(1);
				dbCache.save(setting);
				time_lin.setVisibility(View.VISIBLE);
			}
			dbCache.save(setting);
		}
	};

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
				boo = true;
				selectTimeDialog(boo);
				break;
			case R.id.end_re:
				boo = false;
				selectTimeDialog(boo);
				break;
			case R.id.statr_order_re:
				// Disabled against double submission; re-enabled by handlerGet on any reply, by
				// Url when offline, or below when a time field is empty.
				statr_order_re.setEnabled(false);

				startTxt = start_time.getText().toString();
				endTxt = end_time.getText().toString();

				// With the switch on, empty fields are accepted; toUnixTime then turns each empty
				// text into an empty string parameter.
				if(isValidation){
					Url();
				}else {
					if (isLegal(startTxt, endTxt)) {
						Url();
					} else {
						statr_order_re.setEnabled(true);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a wheel picker inside a plain AlertDialog; confirming writes the wheel value into the
	 * start field or the end field, chosen by isStartTime.
	 */
	private void selectTimeDialog(Boolean isStartTime) {
		Calendar now = Calendar.getInstance();
		// Today's date seeds the wheel, while the hour and minute come from mhour and m.
		mYear = now.get(Calendar.YEAR);
		mMonth = now.get(Calendar.MONTH);
		mDay = now.get(Calendar.DAY_OF_MONTH);

		View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();

		String time = start_time.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}

		wheelMain.initDateTimePicker(mYear, mMonth, mDay, mhour, m);
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown first so its window exists; setContentView then replaces the default
		// content, and the title and buttons are looked up in that window.
		dlg.show();
		Window window = dlg.getWindow();
		// *** 主要就是在这里实现这种效果的.
		window.setContentView(timepickerview);

		TextView icon_title = (TextView) window.findViewById(R.id.dialog_title);
		Button ok = (Button) window.findViewById(R.id.btn_confirm);

		// Both branches share the dialog; only the title text and the field written on confirm
		// differ.
		if (isStartTime) {
			icon_title.setText("请选择开始时间");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					start_time.setText(wheelMain.getBirthdayTime());
					dlg.cancel();
				}
			});
		} else {
			icon_title.setText("请选择结束时间");
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					end_time.setText(wheelMain.getBirthdayTime());
					dlg.cancel();
				}
			});
		}

		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Sends the chosen times and the switch flag with request code 101, or, without network,
	 * undoes the loading state because no reply will come.
	 */
	private void Url() {
		dialog = createDialog(R.string.dialog_loading);
		// Text that does not match toUnixTime's pattern, including empty text, becomes an empty
		// string here.
		String sStime = toUnixTime(startTxt);
		String sEtime = toUnixTime(endTxt);

		if (ClientStatus.getNetWork(OrderSetActivityNew.this)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("start", sStime);
			map.put("end", sEtime);
			if(setting!=null)
				map.put("usetime", String.valueOf(setting.isOpen()));
			if(setting!=null)
			Tracer.w("okokPost",sEtime.toString()+"-------"+String.valueOf(setting.isOpen()));
			getURLData(URLUtils.getURL(OrderSetActivityNew.this, map, "http://api.freight.example/bearer/recommendedit.ashx?"), 101);
		} else {
			// No request was sent, so handlerGet will not run; the dialog and button are reset
			// here instead.
			dialog.dismiss();
			statr_order_re.setEnabled(true);
		}
	}

	/**
	 * Requests the current times only when the network is up and a Shipper is cached; otherwise
	 * nothing is sent.
	 */
	private void UrlGet() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		dialog = createDialog(R.string.dialog_loading);
		if (ClientStatus.getNetWork(OrderSetActivityNew.this) && shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The parameter map is empty, so the request carries only what URLUtils.getURL adds;
			// code 100 routes the reply to the fill-in branch.
			getURLData(URLUtils.getURL(OrderSetActivityNew.this, map, "http://api.freight.example/bearer/recommend.ashx?"), 100);
		}
	}

	/**
	 * Fetches the URL on a new thread and hands the raw response to handlerGet; its handleMessage
	 * runs on the main thread because the Handler was created there, so it may touch views.
	 */
	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("SetRoute", url + "\n" + jsonStr + "\n" + load);
				Message message = new Message();
				// arg1 carries the request code (100 load, 101 save) so that the handler knows
				// which reply this is.
				message.arg1 = load;
				message.obj = jsonStr;
				handlerGet.sendMessage(message);
			}
		}).start();
	}

	Handler handlerGet = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// The dialog is dismissed and submit re-enabled for every reply, including failures,
			// before the body is looked at.
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			statr_order_re.setEnabled(true);
			// A null body or the network-error marker string ends handling here, with no message
			// to the user.
			if (json == null || json.equals("网络异常")) {

			} else {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// getInt throws JSONException when Result is missing; that and any later parse
					// error are caught below and only printed.
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						switch (msg.arg1) {
							case 100:
								// BearerRecommend holds JSON as a string, so it is parsed a second
								// time.
								String time = jsonObject.getString("BearerRecommend");
								JSONObject job = new JSONObject(time);
								// Start and end are handled separately, so one bound can be filled
								// while the other keeps its current text.
								if(!Guard.isNull(job.getInt("StartUnixTime"))){
									String timeS = ParamTool.fromTimeMinutes(job.getInt("StartUnixTime"));
									start_time.setText(timeS);
								}

								if(!Guard.isNull(job.getInt("EndUnixTime"))){
									String timeE = ParamTool.fromTimeMinutes(job.getInt("EndUnixTime"));
									end_time.setText(timeE);
								}

								break;
							case 101:
								// A successful save closes the screen.
								finish();
								break;
						}
					} else if (result == -1) {
						// Result -1 sends the user through Tools.ExitLogin.
						Tools.ExitLogin(baseActivity);
					}else if (result == -2) {
						// Result -2 shows a toast only for a save (code 101); any other result or
						// code is ignored.
						switch (msg.arg1) {
							case 101:
								Toast.makeText(OrderSetActivityNew.this, "时间填写有误", Toast.LENGTH_SHORT).show();
								break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Checks only that both fields are non-empty, not their order; only the first empty field gets
	 * a toast.
	 */
	private boolean isLegal(String start, String end) {
		boolean valid = false;
		if (TextUtils.isEmpty(start)) {
			Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(end)) {
			Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Parses a day-only date in the default time zone and returns whole seconds since the epoch as
	 * text. For example, 1,500,000 ms becomes "1500". It returns an empty string when parsing
	 * fails.
	 */
	public static String toUnixTime(String local) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		Date date;
		String unix = "";
		try {
			date = df.parse(local);
			unix = date.getTime() / 1000 + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return unix;
	}
}
