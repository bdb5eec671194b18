/*
 * Feedback screen that sends the trimmed text as the message parameter to the feedback endpoint,
 * with the URL built by URLUtils.getURL. A loading dialog, kept in a field, stays up until either
 * callback closes it. A Result of 0 shows a toast, hides the keyboard and closes the screen. Back
 * also hides the keyboard before closing.
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackFragment extends ActivityBase {

	private RelativeLayout btnBack;
	private Button btnConfirm;
	private EditText txtFeedback;
	private ProgressDialog dialog;
	private String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feedback_fragment);
		findViews();
	}

	private void findViews() {
		this.btnBack = (RelativeLayout) this.findViewById(R.id.btnBack);
		this.btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		this.txtFeedback = (EditText) this.findViewById(R.id.txtFeedback);
		this.btnBack.setOnClickListener(this);
		this.btnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch acts on this screen's buttons.
		super.onClick(v);
		switch (v.getId()) {
		// The soft keyboard is hidden before finish so it does not stay open after the screen
		// closes.
		case R.id.btnBack:
			((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.btnConfirm:
			String str=txtFeedback.getText().toString().trim();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("message",str);
			// Kept in a field so the async callbacks can dismiss it.
			dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
			getURLData(URLUtils.getURL(UserFeedbackFragment.this, map,
					"http://203.0.113.10/bearer/feedback.ashx?"), 101);
			url="http://203.0.113.10/bearer/team/create.ashx?";
			break;
		}
	}
	
	private void getURLData(String url, final int load) {
		final FinalHttp fh = new FinalHttp();
		Log.d("FeedBack", "Url="+url);
		fh.get(url, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String res) {
					try {
						JSONObject json=new JSONObject(res);
						int resultInt=json.getInt("Result");
						// Only a Result of 0 closes the screen; any other value just dismisses the
						// dialog in finally, with no message.
						if (resultInt==0) {
							Toast.makeText(UserFeedbackFragment.this, getString(R.string.grab_sucess),Toast.LENGTH_SHORT).show();
							((InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
									getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// The finally block closes the dialog whether the response parsed or not.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					// On a transport failure, the dialog is closed and a server-error toast is
					// shown, leaving the typed text in place for another try.
					Log.d("Login.onFailure", "[errCode=" + errCode
							+ "][strMsg=" + strMsg + "]");
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(UserFeedbackFragment.this, R.string.tip_server_error,
							Toast.LENGTH_SHORT).show();
				}
			});
	}
}
