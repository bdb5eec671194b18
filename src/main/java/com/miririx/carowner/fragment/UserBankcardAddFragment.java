/*
 * Form for adding a bank card: the bank name is picked from a bottom sheet list, and the bank
 * address, card number and holder name are typed in. findViews restores a draft card from DbCache,
 * and the picker saves that draft as soon as a bank is chosen. Confirm copies the fields into
 * bankCard, checks them in a fixed order, and, when the network is up, sends an add request
 * carrying the cached Shipper's token. A Result of 0 closes the screen.
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.adapter.BankListAdapter;
import com.miririx.carowner.http.HttpParams;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.BankcardResult;
import org.pelvotro.ee.model.ResultInfo;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.GsonHelper;

public class UserBankcardAddFragment extends ActivityBase {

	final static String TAG = "UserBankcardAdd";

	private RelativeLayout btn_Back;
	private LinearLayout optBankName;
	private LinearLayout optOpenName;
	private TextView labBankName;
	private EditText txtOpenName;
	private EditText txtCardNo;
	private EditText txtRealname;
	private Button btnConfirm;
	DbCache dbCache;
	/**
	 * Draft card shared by the form, the bank picker and the add request.
	 */
	BankcardResult.BankCardsEntity bankCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bankcard_add_fragment);
		findViews();
	}

	private void findViews() {
		btn_Back = (RelativeLayout) this.findViewById(R.id.btn_Back);
		optBankName = (LinearLayout) this.findViewById(R.id.optBankName);;
		optOpenName = (LinearLayout) this.findViewById(R.id.optOpenName);
		labBankName = (TextView) this.findViewById(R.id.labBankName);
		txtOpenName = (EditText) this.findViewById(R.id.txtOpenName);
		txtCardNo = (EditText) this.findViewById(R.id.txtCardNo);
		txtRealname = (EditText) this.findViewById(R.id.txtRealname);
		btnConfirm = (Button) this.findViewById(R.id.btnConfirm);
		btn_Back.setOnClickListener(this);
		optBankName.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		dbCache = new DbCache(baseActivity);
		bankCard = dbCache.GetObject(BankcardResult.BankCardsEntity.class);
		// When nothing is cached, a blank entity is used, so the later field reads never see a
		// null bankCard.
		if (bankCard == null) {
			bankCard = new BankcardResult.BankCardsEntity();
		}
		// Only non-empty saved fields overwrite what the layout shows.
		if (!Guard.isNullOrEmpty(bankCard.BankName)) {
			labBankName.setText(bankCard.BankName);
		}
		if (!Guard.isNullOrEmpty(bankCard.BankAddress)) {
			txtOpenName.setText(bankCard.BankAddress);
		}
		if (!Guard.isNullOrEmpty(bankCard.CardNo)) {
			txtCardNo.setText(bankCard.CardNo);
		}
		if (!Guard.isNullOrEmpty(bankCard.Name)) {
			txtRealname.setText(bankCard.Name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;
		case R.id.btnConfirm:
			// All four fields are read from the screen first, so bankCard matches what the user
			// sees before it is checked or sent.
			bankCard.BankName = labBankName.getText().toString();
			bankCard.BankAddress = txtOpenName.getText().toString();
			bankCard.CardNo = txtCardNo.getText().toString();
			bankCard.Name = txtRealname.getText().toString();

			// The checks run in the order bank, address, card number, name; only the first empty
			// field is reported, and nothing is sent.
			if (Guard.isNullOrEmpty(bankCard.BankName)) {
				toastFast("请选择一个银行");
				return;
			}else if (Guard.isNullOrEmpty(bankCard.BankAddress)) {
				toastFast("请输入您的开户行");
				return;
			} else if (Guard.isNullOrEmpty(bankCard.CardNo)) {
				toastFast("请输入卡号");
				return;
			} else if (Guard.isNullOrEmpty(bankCard.Name)) {
				toastFast("请输入姓名");
				return;
			}

			// With no network, the click does nothing further and shows no message.
			if (ClientStatus.getNetWork(baseActivity)) {
				HttpParams pms = new HttpParams(dbCache.GetObject(Shipper.class).getToken());
				pms.addParam("action", "add");
				pms.addParam("name", bankCard.Name);
				pms.addParam("bankname", bankCard.BankName);
				pms.addParam("bankaddress", bankCard.BankAddress);
				pms.addParam("cardno", bankCard.CardNo);
				pms.addParam("id", bankCard.Id);
				String url = pms
						.getUrl("http://203.0.113.10/bearer/bankcard/edit.ashx?");
				// Only the path before "?" is logged, so the card details in the query stay out of
				// the log.
				Log.d("RequestURL", url.split("\\?")[0]);
				// The loading dialog is shown before the request, and both callbacks dismiss it.
				final ProgressDialog processDialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
				FinalHttp fh = new FinalHttp();
				fh.get(url, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String res) {
						ResultInfo result = GsonHelper.fromJson(res,
								ResultInfo.class);
						// On a non-zero Result, the server's Message is shown, or a generic error
						// text when that message is empty.
						if (result.Result == 0) {
							toastFast("添加成功");
							finish();
						} else {
							String msg = null;
							if (!Guard.isNullOrEmpty(result.Message)) {
								msg = result.Message;
							} else {
								msg = getString(R.string.tip_unknown_error);
							}

							toastSlow(msg);
							Log.e(TAG, "result:" + result.Result);
						}
						processDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errCode,
							String strMsg) {
						Log.e(TAG, "[errCode=" + errCode + "][strMsg=" + strMsg
								+ "]");
						processDialog.dismiss();
						toastSlow(R.string.tip_server_error);
					}

				});
			}
			

			break;
		case R.id.optBankName:
			// The picked bank name is read from the row's text view and saved with the draft right
			// away, so it is restored if the screen is opened again.
			OnItemClickListener itemClickListener = new OnItemClickListener() {

				@Override
				public void onItemClick(DialogPlus dialog, Object item,
						View view, int position) {
					TextView tv = (TextView) view.findViewById(R.id.text_view);
					bankCard.BankName = tv.getText().toString();
					dbCache.save(bankCard);
					labBankName.setText(bankCard.BankName);
					dialog.dismiss();
				}
			};

			// The picker lists the names from the bankcard_names array resource.
			BankListAdapter adapter = new BankListAdapter(baseActivity,
					R.array.bankcard_names, "");
			ListHolder holder = new ListHolder();
			// A cancelable list dialog anchored to the bottom, with a header titled through
			// setHeaderText below.
			DialogPlus dialog = new DialogPlus.Builder(baseActivity)
					.setContentHolder(holder)
					.setHeader(R.layout.dialog_header)
					.setFooter(R.layout.dialog_footer_empty)
					.setCancelable(true)
					.setGravity(DialogPlus.Gravity.BOTTOM)
					.setAdapter(adapter)
					.setOnItemClickListener(itemClickListener).create();
			dialog.setHeaderText(R.id.dialogTitle, "选择银行");
			dialog.show();
			break;
		}
	}

}
