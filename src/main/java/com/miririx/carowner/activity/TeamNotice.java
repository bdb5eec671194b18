/*
 * Shows the team notice. onCreate binds the views and then getUrl opens a loading dialog and sends
 * an asynchronous GET through FinalHttp. The callback parses the JSON reply and writes the message
 * into the announcement view. The dialog field is shared between the request start and both
 * callbacks, which close it on success, on a parse error or on a network failure.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 车队公告
 *
 */
public class TeamNotice extends ActivityBase {

	private RelativeLayout back_car_notice;
	private TextView notice;
	private TextView text_number;
	/**
	 * Created in getUrl and closed by whichever callback runs. The null and isShowing checks skip
	 * dismiss when the dialog is absent or already closed.
	 */
	private ProgressDialog dialog;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_team_noitce);
		
		findViews();
		// findViews must run first because the response callback writes into notice.
		getUrl();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void findViews() {
		back_car_notice = (RelativeLayout) findViewById(R.id.back_car_notice);
		notice = (TextView) findViewById(R.id.announcement_edit);
		text_number = (TextView) findViewById(R.id.text_number);
		
		back_car_notice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		
		
		
	}
	
	/**
	 * 从服务器获取数据
	 */
	private void getUrl() {
		// 获取Url
		HashMap<String,String> map = new HashMap<String, String>();
		dialog = createDialog(R.string.dialog_loading);
		String url;
		url = "http://203.0.113.10/bearer/team/notice.ashx?";
		url = URLUtils.getURL(this, map, url);
		getURLACCEPT(url,101);
	}
	
	private void getURLACCEPT(String url, final int load) {

		// 创建一个FinalHttp对象

		FinalHttp fh = new FinalHttp();
		Log.d("getNotice", "Url=" + url);
		// 调用get方法并且定义回调

		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {

				try {
					JSONObject json = new JSONObject(res);
					int result = json.getInt("Result");
					// Only Result 0 updates the text. Any other value leaves the notice unchanged
					// with no message, while finally still closes the dialog.
					if (result == 0) {
						String Team = json.getString("Team");
						// Team is read as a string and parsed again, so it may arrive as a nested
						// object or as JSON-encoded text. For example,
						// {"Result":0,"Team":{"Message":"Meet at 8"}} shows "Meet at 8".
						JSONObject obj = new JSONObject(Team);
						notice.setText(obj.getString("Message"));
					
					}

				} catch (JSONException e) {
					// A malformed reply or a missing key is only logged, and the user sees no
					// error.
					e.printStackTrace();
				}
				finally
				{
					//Dialog退出
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// Network or HTTP failures show the server-error toast instead.
				Toast.makeText(TeamNotice.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
				return;
			}

		});

	}
	
	
	
}
