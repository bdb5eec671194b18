/*
 * Invites a carrier to the team by mobile number. The field can arrive already filled from the
 * extra mobile. invite checks the number with ClientCheck before sending it through
 * URLUtils.getURL with a TeamReply, whose done handler toasts and closes.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import net.tsz.afinal.annotation.view.ViewInject;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.utils.ClientCheck;

/**
 * 添加成员: the team leader invites a carrier by mobile number (team/invitation.ashx?mobile=);
 * the invitee accepts or declines it on the team tab. Extra "mobile" (from MailFromListActivity)
 * fills the number in.
 */
public class AddMembers extends ActivityBase {
	@ViewInject(id = R.id.btnBack, click = "back")
	RelativeLayout btnBack;
	@ViewInject(id = R.id.txtPhone)
	EditText txtPhone;
	@ViewInject(id = R.id.btnInvite, click = "invite")
	Button btnInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_members);
		String mobile = getIntent().getStringExtra("mobile");
		// MailFromListActivity passes the picked contact's number here; opened without the extra,
		// the field stays empty for typing.
		if (mobile != null) {
			txtPhone.setText(mobile);
		}
	}

	public void back(View v) {
		finish();
	}

	public void invite(View v) {
		String mobile = txtPhone.getText().toString().trim();
		// A number that fails the check returns here with no request sent; the tip string is
		// handed to the check together with the number.
		if (!ClientCheck.isValidPhone(this, mobile, getString(R.string.tip_need_phone))) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		new TeamReply(this) {
			@Override
			void done() {
				toastFast("邀请已发送");
				finish();
			}
		}.send(URLUtils.getURL(this, params, "http://203.0.113.10/bearer/team/invitation.ashx?"));
	}
}
