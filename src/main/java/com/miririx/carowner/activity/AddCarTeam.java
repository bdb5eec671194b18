/*
 * Creates a team from the entered name. create trims and checks the name, then sends it as
 * parameter name through URLUtils.getURL with a TeamReply. Its done handler confirms with a toast,
 * raises the isTeamPage flag and closes the screen.
 */
package com.miririx.carowner.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

import org.pelvotro.ee.app.ActivityBase;

/**
 * 创建车队: the carrier names a team and becomes its leader. Afterwards the main shell shows the
 * team tab (SharedPreferences "isTeamPage").
 */
public class AddCarTeam extends ActivityBase {
	@ViewInject(id = R.id.btnBack, click = "back")
	RelativeLayout btnBack;
	@ViewInject(id = R.id.edtTeamName)
	EditText edtTeamName;
	@ViewInject(id = R.id.btnCreate, click = "create")
	Button btnCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_car_team);
	}

	public void back(View v) {
		finish();
	}

	public void create(View v) {
		String name = edtTeamName.getText().toString().trim();
		// Trimming first means a name of only spaces counts as empty, so it is never sent and only
		// the toast appears.
		if (TextUtils.isEmpty(name)) {
			toastFast("请输入车队名称");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		new TeamReply(this) {
			@Override
			void done() {
				toastFast("车队创建成功");
				// MainTabActivity.onResume reads this flag once this screen closes, switches to
				// tab 2 and then clears it, so the jump to the team tab follows only a successful
				// create.
				SharedPreferences.Editor editor = getSharedPreferences("isTeamPage", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isTeamPage", true).commit();
				finish();
			}
		}.send(URLUtils.getURL(this, params, "http://203.0.113.10/bearer/team/create.ashx?"));
	}
}
