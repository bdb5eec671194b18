/*
 * Loads the team's current announcement into an editable box and lets the user publish a new one.
 * onCreate binds the views and attaches a watcher that shows a live character count. It then calls
 * getUrlNotice, which requests notice.ashx with no extra parameters and fills the box from
 * Team.Message. Release checks that the text is not empty and sends it as "message" to
 * noticeedit.ashx. On Result 0 the keyboard is hidden and the screen closes; otherwise the
 * server's Message is shown. Both requests use the single dialog field, and every callback path
 * dismisses it.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTeamAnnouncement extends ActivityBase implements View.OnClickListener{
	private RelativeLayout back_car;
	private ImageView  img_more;
	private EditText announcement_edit;
	private TextView text_number;
	Intent intent;
	
	private Button release_btn;
	private String contentxt;
	/**
	 * Shared by the load and publish requests. Each createDialog call replaces the reference, so
	 * callbacks dismiss whichever dialog was created last.
	 */
	private ProgressDialog dialog;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_team_announcement);
		findViews();
		getUrlNotice();
	}
	
	private void findViews() {
		back_car = (RelativeLayout)findViewById(R.id.back_car);
		img_more = (ImageView)findViewById(R.id.img_more);
		
		announcement_edit = (EditText)findViewById(R.id.announcement_edit);
		text_number = (TextView)findViewById(R.id.text_number);
		release_btn = (Button)findViewById(R.id.release_btn);
		// The watcher is attached before getUrlNotice runs, so filling the box from the server
		// also updates the counter.
		EditClick();
		back_car.setOnClickListener(this);
		img_more.setOnClickListener(this);
		release_btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_car:
			// Hides the keyboard through the decor view's window token before finishing, so it
			// does not linger over the previous screen.
			InputMethodManager imm = (InputMethodManager) CarTeamAnnouncement.this.getSystemService(INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(
		    		CarTeamAnnouncement.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		
		case R.id.release_btn:
			// Text is sent as typed. A whitespace-only announcement passes isLegal, because
			// TextUtils.isEmpty only rejects null or zero length.
			contentxt = announcement_edit.getText().toString();// 获取公告
			if(isLegal(contentxt)){
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("message", contentxt);
				dialog=createDialog(R.string.dialog_loading);
				getURLData(URLUtils.getURL(this, params, "http://203.0.113.10/bearer/team/noticeedit.ashx?"),101);
			}
			break;

		default:
			break;
		}
	}
	
	//实时监听改变字数
	private void EditClick(){
		announcement_edit.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = announcement_edit.getText().toString();// 获取车队公告
				text_number.setText(""+content.length());		
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void getURLData(String url, final int load) {
		FinalHttp fh = new FinalHttp();	
		fh.get(url, new AjaxCallBack<String>() {	
			@Override
			public void onSuccess(String res) {
				try {
					JSONObject json = new JSONObject(res);
					int result = json.getInt("Result");
					// Only Result 0 counts as success. The keyboard is hidden before finish for
					// the same reason as on the back button.
					if (result == 0) {
						Toast.makeText(CarTeamAnnouncement.this, getString(R.string.grab_sucess), Toast.LENGTH_SHORT).show();			
						InputMethodManager imm = (InputMethodManager) CarTeamAnnouncement.this.getSystemService(INPUT_METHOD_SERVICE);
					    imm.hideSoftInputFromWindow(
					    		CarTeamAnnouncement.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						finish();
					} else {
						String message = json.getString("Message");
						Toast.makeText(CarTeamAnnouncement.this,message,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if (dialog!=null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg + "]");
				if (dialog!=null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				Toast.makeText(CarTeamAnnouncement.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}		
		});
	}
	
	
	private boolean isLegal(String name) {
		boolean isLegal = false;
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入车队公告", Toast.LENGTH_SHORT).show();
		}  else {
			isLegal = true;
		}
		return isLegal;
	}
	
 
	private void getUrlNotice() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The dialog is created before the request starts. It is closed only in the callbacks of
		// getURLACCEPT.
		dialog= createDialog(R.string.dialog_loading);	
		getURLACCEPT(URLUtils.getURL(this, params, "http://203.0.113.10/bearer/team/notice.ashx?"),101);
	}
	
	private void getURLACCEPT(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("getNotice", "Url="+url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					JSONObject json = new JSONObject(res);
					int result = json.getInt("Result");
					if (result == 0) {
						// getString turns a nested JSON object or a JSON-encoded string into text,
						// and that text is then reparsed. Either server form therefore yields the
						// Message field. A non-zero Result leaves the box as it was, without a
						// toast.
						String Team = json.getString("Team");
						JSONObject obj = new JSONObject(Team);
						announcement_edit.setText(obj.getString("Message"));
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					if (dialog!=null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg + "]");
				if (dialog!=null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				Toast.makeText(CarTeamAnnouncement.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}	
		});
	}	
}
