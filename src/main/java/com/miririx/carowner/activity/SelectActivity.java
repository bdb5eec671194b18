/*
 * Shows a team menu and routes each choice: notice, member locations, add or delete members,
 * dissolve, leave, or cancel. Intent extras decide what is offered. isTeam 0 greys out and
 * disables notice, dissolve and leave. isBoos true hides leave; false hides location, add, delete
 * and dissolve and shows leave. Dissolve and leave both send the same quit request through
 * getURLData. That request closes the screen on a zero Result and shows a server-error toast on
 * failure. Every other choice opens another activity or just closes this one.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.utils.URLUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectActivity extends ActivityBase{
	@InjectView(R.id.announce_lin)
	LinearLayout announceLin;
	@InjectView(R.id.look_member_lin)
	LinearLayout lookMemberLin;
	@InjectView(R.id.add_member_lin)
	LinearLayout addMemberLin;
	@InjectView(R.id.delete_member_lin)
	LinearLayout deleteMemberLin;
	@InjectView(R.id.dissolve_member_lin)
	LinearLayout dissolveMemberLin;
	@InjectView(R.id.exit_team_lin)
	LinearLayout exitTeamLin;
	@InjectView(R.id.cancel_lin)
	LinearLayout cancelLin;
	@InjectView(R.id.quit_txt)
	TextView quitTxt;
	@InjectView(R.id.notice_txt)
	TextView noticeTxt;
	@InjectView(R.id.exit_txt)
	TextView exitTxt;

	boolean isSelectActivity;
	Intent intent;
	List<CarMemberInfo> list;
	private ProgressDialog dialog;
	boolean isBoos;
	boolean isDissolution;// 是否解散车队
	/**
	 * Holds the isTeam extra, defaulting to 1; only the value 0 changes the menu.
	 */
	int ss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_team_popwindow);
		ButterKnife.inject(this);
		findViews();
	}

	private void findViews() {
		intent = getIntent();
		ss = intent.getIntExtra("isTeam", 1);
		isBoos = intent.getBooleanExtra("isBoos", false);
		isDissolution = intent.getBooleanExtra("isDissolution", false);
		// The Location extra must carry the member list, because list.size() is called right after
		// this line.
		list = (List<CarMemberInfo>) getIntent().getSerializableExtra(
				"Location");
		for (int i = 0; i < list.size(); i++) {
			CarMemberInfo info = list.get(i);
		}
		// The activity itself is the listener for every row, so onClick tells them apart by view
		// id.
		announceLin.setOnClickListener(this);
		lookMemberLin.setOnClickListener(this);
		addMemberLin.setOnClickListener(this);
		deleteMemberLin.setOnClickListener(this);
		dissolveMemberLin.setOnClickListener(this);
		exitTeamLin.setOnClickListener(this);
		cancelLin.setOnClickListener(this);
		// Disabling a row is what blocks its click; greying its label only shows the user that it
		// is blocked.
		if (ss == 0) {
			quitTxt.setTextColor(getResources().getColor(R.color.label_text_gray));
			dissolveMemberLin.setEnabled(false);
			noticeTxt.setTextColor(getResources().getColor(R.color.label_text_gray));
			announceLin.setEnabled(false);
			exitTxt.setTextColor(getResources().getColor(R.color.label_text_gray));
			exitTeamLin.setEnabled(false);
		}


		if (isBoos) {
			exitTeamLin.setVisibility(View.GONE);
		} else {
			lookMemberLin.setVisibility(View.GONE);
			addMemberLin.setVisibility(View.GONE);
			deleteMemberLin.setVisibility(View.GONE);
			dissolveMemberLin.setVisibility(View.GONE);
			exitTeamLin.setVisibility(View.VISIBLE);

		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.announce_lin://车队公告
				if (isBoos) {
					startActivity(new Intent(this, CarTeamAnnouncement.class));

				} else {
					startActivity(new Intent(this, TeamNotice.class));

				}
				finish();
				break;
			case R.id.look_member_lin://车队位置
				isSelectActivity = true;
				Intent intent = new Intent();
				intent.setClass(this, MyCarLocation.class);
				intent.putExtra("isSelectActivity", isSelectActivity);
				// The member list from the Location extra is passed on under selectLocation, along
				// with the isSelectActivity flag.
				intent.putExtra("selectLocation", (Serializable) list);
				startActivity(intent);
				finish();
				break;
			case R.id.add_member_lin:
				startActivity(new Intent(this, AddMembers.class));
				finish();
				break;
			case R.id.delete_member_lin:
				startActivity(new Intent(this, DeleteMembersActivity.class));
				finish();
				break;
			case R.id.dissolve_member_lin:
				// Dissolving goes ahead only when isDissolution was passed as true and a Shipper
				// is found in DbCache. With no Shipper, nothing happens and no dialog is shown.
				if (isDissolution) {
					DbCache dbCache = new DbCache(baseActivity);
					Shipper user = dbCache.GetObject(Shipper.class);
					if (user != null) {
						dialog = createDialog(R.string.dialog_loading);
						HashMap<String, String> params = new HashMap<String, String>();

						// No parameters are added to the map here; URLUtils.getURL builds the URL
						// from the empty map and the base URL. Leaving a team uses the same URL
						// and the same load value.
						String targetUrl = URLUtils.getURL(this, params,
								"http://203.0.113.10/bearer/team/quit.ashx?");
						getURLData(targetUrl, 101);
					}
				} else {
					Toast.makeText(this, "车队成员未清空", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.exit_team_lin:
				dialog = createDialog(R.string.dialog_loading);
				HashMap<String, String> params = new HashMap<String, String>();

				String targetUrl = URLUtils.getURL(this, params,
						"http://203.0.113.10/bearer/team/quit.ashx?");
				getURLData(targetUrl, 101);
				break;
			case R.id.cancel_lin:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Both callbacks dismiss the dialog first, so it goes away whatever the outcome. A non-zero
	 * Result leaves the screen open with no message, and malformed JSON is only printed.
	 */
	private void getURLData(String URL, int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("quit", "Url=" + URL);
		fh.get(URL, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String strResult) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					JSONObject job = new JSONObject(strResult);
					int result = job.getInt("Result");
					if (result == 0) {
						finish();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(SelectActivity.this, R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
