/*
 * Screen where the user rates an order and leaves a text comment for it. onCreate binds the views
 * and reads the order id from the launching intent. A confirm click then builds a GET URL with id,
 * star and message and sends it through getUPData. Its callback parses the JSON reply: Result 0
 * shows success, hides the keyboard and closes the screen, and any other value shows the server
 * Message or a generic error. MyHandler and getFinalHttp parse the same Result field, but on
 * success they also close OrderDetailActivity.instanse.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.R;
import com.miririx.carowner.utils.URLUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends ActivityBase {
	@InjectView(R.id.txt_motorcade_fleetname)
	TextView txtMotorcadeFleetname;
	@InjectView(R.id.btnBack)
	RelativeLayout btnBack;
	@InjectView(R.id.Rel_motorcade_more)
	RelativeLayout RelMotorcadeMore;
	@InjectView(R.id.top_bar_title)
	RelativeLayout topBarTitle;
	@InjectView(R.id.rate_rating)
	RatingBar rateRating;
	@InjectView(R.id.edt_rating_rate)
	EditText edtRatingRate;
	@InjectView(R.id.btn_rating_comfirm)
	Button btnRatingComfirm;
	/**
	 * Read once in onCreate from the intent extra "id"; it is null if the extra is missing.
	 */
	String id; //订单编号
	Handler handler= new MyHandler(this);
	/**
	 * Holds the activity only through a WeakReference, so a queued message does not keep a
	 * finished activity in memory.
	 */
	private static class MyHandler extends Handler {
        private final WeakReference<RatingActivity> mActivity;

        public MyHandler(RatingActivity activity) {
            mActivity = new WeakReference<RatingActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
        	RatingActivity activity = mActivity.get();
            // Expects msg.obj to be the JSON reply as a String.
            String json = (String) msg.obj;
            Log.e("RatingActivity", json);
            try {
            	JSONObject job = new JSONObject(json);
				// getInt throws when Result is missing or not numeric; the catch below then only
				// prints the trace, and no toast appears.
				int result = job.getInt("Result");
				if(result==0){
					activity.toastFast(R.string.grab_sucess);
					activity.finish();
					// Also closes the order detail screen through its static reference, so success
					// returns past it.
					OrderDetailActivity.instanse.finish();
				}else{
					activity.toastFast(R.string.grab_failed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rating);
		ButterKnife.inject(this);
		id=getIntent().getStringExtra("id");
		// The listener does nothing; the rating is read only when confirm is pressed.
		rateRating.setOnRatingBarChangeListener(new RatingBarListener());
	}

	/**
	 * 返回按钮
	 */
	@OnClick(R.id.btnBack)
	void setBtnBack(View view) {
		finish();
	}

	/**
	 * 提交评价
	 */
	@OnClick(R.id.btn_rating_comfirm)
	void setBtnRatingComfirm() {
		// The cast truncates the float rating, so 3.5 stars is sent as 3.
		int rat = (int) rateRating.getRating();
		// Trimmed comment text; it may be empty and is still sent.
		String Evaluation = edtRatingRate.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("star", String.valueOf(rat));
		map.put("message", Evaluation);
		String url = URLUtils.getURL(this, map, "http://203.0.113.10//bearer/order/rate.ashx?");
		getUPData(url, 101);
	}
	/**
	 * AfinalHttp GET 请求
	 * @param url 访问的URL地址
	 */
	private void getFinalHttp(String url){
			
			FinalHttp fh = new FinalHttp();
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String res) {
					try {
						JSONObject json = new JSONObject(res);
						int result = json.getInt("Result");
						if(result==0){
							toastFast(R.string.grab_sucess);
							finish();
							OrderDetailActivity.instanse.finish();
						}else{
							toastFast(R.string.grab_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					toastFast(R.string.grab_failed);
				}

			});
		
	}
	
	private void getUPData(String url, int load) {

			FinalHttp fh = new FinalHttp();
			Log.d("Loading", "Url=" + url);
			fh.get(url, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String res) {
					try {
						JSONObject json = new JSONObject(res);
						int result = json.getInt("Result");
						if(result==0){
							// RatingActivity.this is needed because this code runs inside the
							// anonymous callback.
							Toast.makeText(RatingActivity.this, RatingActivity.this.getString(R.string.grab_sucess), Toast.LENGTH_SHORT).show();
							// 更新成功后收起键盘
				            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				            // Hides the keyboard before finish so it does not stay open over the
				            // previous screen.
				            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				            RatingActivity.this.finish();			  
						}else{
							// getString throws if Message is absent, so that case ends in the
							// catch without a toast; an empty message falls back to the generic
							// unknown-error text.
							String tip = json.getString("Message");
							if(Guard.isNullOrEmpty(tip))
								tip = getString(R.string.tip_unknown_error);
							toastSlow(tip);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					// Called for network or HTTP failures; the user only sees the generic
					// server-error toast.
					Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg + "]");
					Toast.makeText(RatingActivity.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();

				}

			});
		
	}

	private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
		}
	}
}
