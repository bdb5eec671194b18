/*
 * Shows one saved bank card passed in the intent, with its icon, name, number, and single and
 * daily limits, and lets the user unbind it. Tapping the manage row opens an action sheet.
 * Choosing its only other button shows a loading dialog, builds the delete-card URL through
 * URLUtils and sends a GET with FinalHttp. On success the callback closes the screen, logs out on
 * -1 or shows the server message. Both callbacks dismiss the shared dialog.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.FragmentActivityBase;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.Tracer;
import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoActivity extends FragmentActivityBase {

	private ImageView btnBack;
	private TextView labName;
	private TextView labCarNo;
	private TextView txtSingleLmt;
	private TextView txtDailyLmt;
	private ImageView ivIcon;
	private RelativeLayout reManagen;
	/**
	 * Assigned when delete is chosen and dismissed by either HTTP callback; it stays null until
	 * the first delete.
	 */
	ProgressDialog dialog;
	final List<BankInfo> list = new ArrayList<BankInfo>();
	BankInfo info;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_bank_detail);
		findViews();
	}

	private void findViews() {
		
		// The card must be present under this key, because every setter below dereferences info; a
		// launch without it fails in onCreate.
		info=(BankInfo) getIntent().getSerializableExtra("BankList");
		reManagen=(RelativeLayout) findViewById(R.id.re_managen);
		btnBack=(ImageView) findViewById(R.id.btnBack);
		labName=(TextView) findViewById(R.id.labName);
		labCarNo=(TextView) findViewById(R.id.labCarNo);
		txtSingleLmt=(TextView) findViewById(R.id.txtSingleLmt);
		txtDailyLmt=(TextView) findViewById(R.id.txtDailyLmt);
		ivIcon=(ImageView) findViewById(R.id.ivIcon);
		
		ivIcon.setImageResource(info.getBankResId());
		labName.setText(info.getBankName());
		labCarNo.setText(info.getCardNo());
		txtSingleLmt.setText(info.getSingleLimit());
		txtDailyLmt.setText(info.getDayLimit());

		btnBack.setOnClickListener(this);
		reManagen.setOnClickListener(this);
		
	}
	// 解除绑定
	private void getDelete(String uRL, int i) {
		FinalHttp fh = new FinalHttp();
		Tracer.w("Delete", uRL);

		fh.get(uRL, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {

				try {
					JSONObject json = new JSONObject(res);
					// Result 0 means the card was removed and the screen closes. -1 sends the user
					// through Tools.ExitLogin. Any other code shows the server Message, or a
					// generic error text when that is null or empty.
					int result = json.getInt("Result");

					if (result == 0) {
						finish();
					} else if (result == -1) {
						Tools.ExitLogin(baseActivity);
					} else {
						String message = json.getString("Message");
						if (Guard.isNullOrEmpty(message)) {
							message = getString(R.string.tip_unknown_error);
						}
						toastSlow(message);
					}
				} catch (JSONException e) {
					// A malformed body or a missing Result field lands here with no toast, but the
					// finally block still dismisses the dialog.
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// HTTP 500 gets the busy-server text, and every other failure code gets the
				// generic server error.
				if (errorNo == 500) {
					toastSlow(R.string.server_busy_try_again);
				} else {
					toastSlow(R.string.tip_server_error);
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		});
	}

	com.baoyz.actionsheet.ActionSheet.ActionSheetListener actionSheetListener = new com.baoyz.actionsheet.ActionSheet.ActionSheetListener() {

		@Override
		public void onOtherButtonClick(com.baoyz.actionsheet.ActionSheet actionSheet, int index) {
			// The sheet has a single other button, so any index here means delete. The dialog is
			// assigned before the request so the callbacks can find and dismiss it.
			dialog = createDialog(R.string.dialog_loading);

			HashMap<String, String> map = new HashMap<String, String>();

			String uRL = "";
			map.put("cardid", info.getId()+"");
			uRL = URLUtils.getURL(BankInfoActivity.this, map, "https://api.carowner.example/bearer/huifu/deletecard.ashx?");
			getDelete(uRL, 101);
			
		}

		@Override
		public void onDismiss(com.baoyz.actionsheet.ActionSheet actionSheet, boolean isCancle) {

		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btnBack:
			finish();
			break;
		case R.id.re_managen:
			com.baoyz.actionsheet.ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
					.setOtherButtonTitles("删除").setCancelableOnTouchOutside(true).setListener(actionSheetListener)
					.show();
			break;
		default:
			break;
		}
	}

}
