package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a team request that answers only Result and Message (create a team, invite a
 * member): done() on Result 0, else the Message as a toast; the loading dialog is closed either way.
 */
abstract class TeamReply extends AjaxCallBack<String> {
	private final ActivityBase screen;
	private final ProgressDialog dialog;

	TeamReply(ActivityBase screen) {
		this.screen = screen;
		this.dialog = screen.createDialog(R.string.dialog_loading);
	}

	abstract void done();

	void send(String url) {
		Log.d(screen.getClass().getSimpleName(), "Url=" + url);
		new FinalHttp().get(url, this);
	}

	@Override
	public void onSuccess(String res) {
		dialog.dismiss();
		try {
			JSONObject json = new JSONObject(res);
			if (json.getInt("Result") == 0) {
				done();
			} else {
				screen.toastFast(json.getString("Message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, int errCode, String strMsg) {
		dialog.dismiss();
		screen.toastFast(R.string.tip_server_error);
	}
}
