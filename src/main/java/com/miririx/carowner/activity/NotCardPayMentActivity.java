/*
 * Lets the user choose how to pay for an oil card order whose details are read from DbCache. init
 * loads the order and the user state, shows the amount, and hides the bank and wallet options for
 * users who are not certified. It also marks whether the wallet balance covers the amount. Tapping
 * an option clears every marker, marks that one and stores a code in the confirm button's tag.
 * Confirm reads the tag back, writes the code into the order, saves it to the cache and opens
 * OilCardPayMentActivity; tag 3 and unknown tags go to the add-bank-card screen instead.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.fragment.UserBankcardAddFragmentCopy;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.utils.Tools;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.UserStateInfo;
import org.pelvotro.ee.utils.ParamTool;

public class NotCardPayMentActivity extends ActivityBase {
	/**
	 * Set to the current instance in onCreate so other code can reach this screen.
	 */
	public static Activity notCardPayMentActivity;
	ImageView btnBack;
	Button btnConfirm;
	LinearLayout boxAlipay, boxWX, boxUnionpay,LinBankList, boxWallet;
	Drawable none, ok;
	OilCardInfo info;
	DbCache cache;
	UserStateInfo userStateInfo;
	TextView labPrice,txtWallet;
	ImageView ivAplipay, ivWXpay, ivUnionpay, imgWallet,ivWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay_to_platform_fragment_activit);
		init();
		notCardPayMentActivity=baseActivity;
	}

	private void init() {
		cache = new DbCache(baseActivity);
		// Both cached objects are used below without null checks, so they must be in the cache
		// before this screen opens.
		info = cache.GetObject(OilCardInfo.class);
		userStateInfo = cache.GetObject(UserStateInfo.class);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		labPrice = (TextView) findViewById(R.id.labPrice);
		boxUnionpay = (LinearLayout) findViewById(R.id.boxUnionpay);
		boxAlipay = (LinearLayout) findViewById(R.id.boxAlipay);
		boxWX = (LinearLayout) findViewById(R.id.boxWX);
		LinBankList = (LinearLayout) findViewById(R.id.Lin_bankList);

		boxWallet = (LinearLayout)findViewById(R.id.boxWallet);
		imgWallet = (ImageView) findViewById(R.id.imgWallet);
		ivWallet= (ImageView) findViewById(R.id.ivWallet);
		txtWallet = (TextView) findViewById(R.id.txtWallet);
		ivUnionpay = (ImageView) findViewById(R.id.ivUnionpay);
		ivAplipay = (ImageView) findViewById(R.id.ivAplipay);
		ivWXpay = (ImageView) findViewById(R.id.ivWXpay);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		Tracer.w("Default", "" + userStateInfo.isCertification()+" Not");
		// Uncertified users keep only the Alipay and WX options.
		if (!userStateInfo.isCertification()) {
			boxUnionpay.setVisibility(View.GONE);
			boxWallet.setVisibility(View.GONE);
			LinBankList.setVisibility(View.GONE);
		}
		labPrice.setText(info.getMoney());
		// The amount string is parsed and compared with the wallet balance. With a balance of 30.0
		// and an amount of "50", 30 < 50 picks the unselected icon and the insufficient-funds
		// text.
		double money=Double.parseDouble(info.getMoney());
		Tracer.w("我的钱包",""+userStateInfo.getWalletmMonty());
		if (userStateInfo.getWalletmMonty()<money){
			imgWallet.setImageResource(R.drawable.fkm_icon_wallet_unselected);
			txtWallet.setText(getResources().getString(R.string.balance)+userStateInfo.getWalletmMonty()+getResources().getString(R.string.yuan)
					+getResources().getString(R.string.not_sufficient_funds));
		}else {
			imgWallet.setImageResource(R.drawable.fkm_icon_wallet_selected);
			txtWallet.setText(getResources().getString(R.string.balance)+userStateInfo.getWalletmMonty()+getResources().getString(R.string.yuan));
		}
		btnBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		boxUnionpay.setOnClickListener(this);
		boxAlipay.setOnClickListener(this);
		boxWX.setOnClickListener(this);
		boxWallet.setOnClickListener(this);
		// The markers are loaded here, and clicks are only delivered after onCreate returns, so
		// reset never sees them unset.
		none = getResources().getDrawable(R.drawable.wyfh_dz_icon_djmr);
		ok = getResources().getDrawable(R.drawable.wyfh_dz_icon_mr);
	}

	/*
	 * 支付方式重置
	 */
	void reset() {
		ivAplipay.setImageDrawable(none);
		ivUnionpay.setImageDrawable(none);
		ivWXpay.setImageDrawable(none);
		ivWallet.setImageDrawable(none);
		LinBankList.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnConfirm:
				// 标签：1 支付宝，2 微信，3 银联，4 钱包
				int tag = ParamTool.toInt(btnConfirm.getTag());
				Tracer.w("BUGGGG", "" + tag);
				if(tag==2){
					if(Tools.isWXAppInstalledAndSupported(this)){
						info.setPayMent(2);
						// The chosen method is stored on the cached order before the next screen
						// starts.
						cache.save(info);
						startActivity(new Intent(this,OilCardPayMentActivity.class));
					}else{
						Tracer.w("Else","sssss");
						toastFast("未安装微信，提交失败。请尝试使用其他支付方式");
					}
				}else if(tag==1){
					info.setPayMent(1);
					cache.save(info);
					startActivity(new Intent(this, OilCardPayMentActivity.class));
				}else if(tag==4){
					// The balance is checked again at confirm time, since the wallet option can be
					// tapped even when funds are short.
					double money=Double.parseDouble(info.getMoney());
					if (userStateInfo.getWalletmMonty()<money){
						toastFast("钱包余额不足，请更换支付方式");
					}else {
						info.setPayMent(4);
						cache.save(info);
						startActivity(new Intent(this, OilCardPayMentActivity.class));
					}
				}else{
					Intent intent1 = new Intent();
					intent1.setClass(this,UserBankcardAddFragmentCopy.class);
					intent1.putExtra("form","OilPay");
					startActivity(intent1);
				}
				break;
			case R.id.boxWallet:
				reset();
				ivWallet.setImageDrawable(ok);
				btnConfirm.setTag(4);
				break;
			case R.id.boxAlipay:
				reset();
				ivAplipay.setImageDrawable(ok);
				btnConfirm.setTag(1);
				break;
			case R.id.boxUnionpay:
				reset();
				ivUnionpay.setImageDrawable(ok);
				LinBankList.setVisibility(View.VISIBLE);
				btnConfirm.setTag(3);
				break;
			case R.id.boxWX:
				reset();
				ivWXpay.setImageDrawable(ok);
				btnConfirm.setTag(2);
				break;
			default:
				ivAplipay.setImageDrawable(ok);
				btnConfirm.setTag(3);// 银联
				break;
		}
	}
}
