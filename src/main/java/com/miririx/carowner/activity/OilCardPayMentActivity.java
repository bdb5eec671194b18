/*
 * Shows a pending fuel-card top-up order read from the local cache and pays it by the method
 * stored on the order: Alipay, WeChat, bank card or wallet balance. The confirm button picks the
 * path from the order's method code. Bank card and wallet ask for a password in one shared
 * DialogPlus, and every password listener reads the entry from its view. Server calls all go
 * through getURLData, whose load code decides how a reply is handled. Alipay runs on a worker
 * thread and reports to alipayHandler; successful bank card and Alipay payments also notify the
 * order server through payResultBack, which reads the static info.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AlipayHelper;
import com.alipay.sdk.pay.PayResult;
import com.miririx.carowner.activity.wxapi.WxChatpayHelper;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.service.InputPassDiolog;
import com.miririx.carowner.service.WeChatInfo;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.DialogWidget;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.AlipayInfo;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.model.UserStateInfo;
import org.pelvotro.ee.utils.AppStatus;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.Md5Encryption;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so back, confirm and change-method taps all arrive in onClick,
 * dispatched by view id.
 */
public class OilCardPayMentActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Login state; its certification flag decides whether the recipient line shows a name or the
	 * phone number.
	 */
	UserStateInfo usInfo;
	ImageView btnBack; // 返回
	TextView txtPayMoney; // 付款金额
	ProgressDialog dialog;
	TextView txtRecName; // 收款人
	TextView txtCardNO; // 卡号
	TextView txtCreateTime; // 充值时间
	Button btnConfirm; // 确认付款
	DbCache cache;
	View contentView;
	TextView txt_pay_card;
	TextView txt_change;
	int payment;
	/**
	 * One password dialog reused for paying by card, paying by wallet and both steps of setting a
	 * wallet password; contentView is its inflated view.
	 */
	DialogPlus dialogView;
	Handler mHandler;
	public static Activity instanse;
	private IWXAPI api;
	int cardid;
	/**
	 * Static because the static alipayHandler and payResultBack read it without an activity
	 * reference; onCreate and each onResume replace it with the cached copy.
	 */
	static OilCardInfo info;
	Shipper userInfo;
	private DialogWidget mDialogWidget;
	String cardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_to_bank);

		cache = new DbCache(this);
		// The order, the shipper profile and the login state all come from the local cache; none
		// is fetched from the network here.
		info = cache.GetObject(OilCardInfo.class);
		userInfo = cache.GetObject(Shipper.class);
		usInfo = cache.GetObject(UserStateInfo.class);
		// The handler gets the cache so an Alipay result can save the order's goBack flag.
		mHandler = new alipayHandler(this, cache);
		// The false argument turns off signature checking in the WeChat SDK; registerApp must run
		// before sendReq, and case 101 repeats it before each send.
		api = WXAPIFactory.createWXAPI(this, WxChatpayHelper.appid, false);
		api.registerApp(WxChatpayHelper.appid);
		instanse = this;
		init();
		// The dialog is built once; setCancelable(false) keeps DialogPlus from closing it on its
		// own, so the listeners dismiss it themselves.
		ViewHolder holder = new ViewHolder(R.layout.dialog_set_pay_pwd);

		dialogView = new DialogPlus.Builder(this).setContentHolder(holder)
				.setCancelable(false).setGravity(DialogPlus.Gravity.CENTER).create();
		contentView = dialogView.getHolderView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the order each time the screen comes back, so a payment method saved to the
		// cache while another screen was on top shows up here.
		info = cache.GetObject(OilCardInfo.class);
		Tracer.w("CHooseOil", info.getPayMent() + "");
		if (info != null) {

			// Method codes: 1 Alipay, 0 bank card with its last four digits, 2 WeChat, 4 wallet
			// balance; any other code leaves the label unchanged.
			if (info.getPayMent() == 1)
				txt_pay_card.setText("使用 支付宝付款");
			else if (info.getPayMent() == 0)
				txt_pay_card.setText("使用 银行卡 (" + info.getFourLength() + ") 付款");
			else if (info.getPayMent() == 2)
				txt_pay_card.setText("使用 微信付款");
			else if (info.getPayMent() == 4)
				txt_pay_card.setText("使用 钱包余额付款");
		}
		txtPayMoney.setText(info.getMoney());
		if (userInfo != null) {
			// CompanyStatus 1 shows the person's name, any other value the account name.
			if (userInfo.getCompanyStatus() == 1) {
				txtRecName.setText(userInfo.getPersonName());
			} else {
				txtRecName.setText(userInfo.getName());
			}
		}
		// Runs after the block above, so an uncertified user sees the phone number even when a
		// shipper profile exists.
		if (!usInfo.isCertification()) {
			txtRecName.setText(usInfo.getPhoneNumber());
		}
		txtCardNO.setText(info.getCardNumber());
		txtCreateTime.setText(info.getCreateTime());
	}

	/**
	 * Binds views and fills the label, card number and time from the order loaded in onCreate;
	 * amount and recipient are filled only in onResume, which always follows onCreate.
	 */
	private void init() {
		btnBack = (ImageView) findViewById(R.id.btnBack);
		txtPayMoney = (TextView) findViewById(R.id.txtPayMoney);
		txtRecName = (TextView) findViewById(R.id.txtRecName);
		txtCardNO = (TextView) findViewById(R.id.txtCardNO);
		txtCreateTime = (TextView) findViewById(R.id.txtCreateTime);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		txt_pay_card = (TextView) findViewById(R.id.txt_pay_card);
		txt_change = (TextView) findViewById(R.id.txt_change);
		if (info != null) {
			if (info.getPayMent() == 1)
				txt_pay_card.setText("使用 支付宝付款");
			else if (info.getPayMent() == 0)
				txt_pay_card.setText("使用 银行卡 (" + info.getFourLength() + ") 付款");
			else if (info.getPayMent() == 2)
				txt_pay_card.setText("使用 微信付款");
			else if (info.getPayMent() == 4)
				txt_pay_card.setText("使用 钱包余额付款");
		}
		Tracer.w("Default", usInfo.isCertification() + " Oil  "
				+ usInfo.getPhoneNumber());

		txtCardNO.setText(info.getCardNumber());
		txtCreateTime.setText(info.getCreateTime());
		btnConfirm.setOnClickListener(this);
		txt_change.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			this.finish();
			break;
		// Codes other than 1, 2 and 4, including 0, take the bank card branch.
		case R.id.btnConfirm:
			// 调用支付宝
			if (info.getPayMent() == 1) {
				HashMap<String, String> map = new HashMap<String, String>();
				// 统计数据
				map.put("payMent", "alipay");
				MobclickAgent.onEvent(this, "oil_payConfirm", map);
				// Alipay needs no server round trip before paying: the order string is built and
				// signed on the device.
				Alipay();
			} else if (info.getPayMent() == 2) {
				// 统计数据
				HashMap<String, String> hmap = new HashMap<String, String>();
				hmap.put("payMent", "weixin");
				MobclickAgent.onEvent(this, "oil_payConfirm", hmap);

				// WeChat first asks the server for prepay data as load 101; the WeChat app is
				// opened only when that reply arrives.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderid", info.getOrderNO());
				map.put("price", info.getMoney());
				getURLData(URLUtils.getURL(this, map,
						"http://api.oilpay.example/bearer/weixin/gas.ashx?"), 101);
			} else if (info.getPayMent() == 4) {
				// Wallet payment starts with an account lookup, load 103, to learn whether a
				// wallet password is set before asking for one.
				HashMap<String, String> map = new HashMap<String, String>();
				getURLData(URLUtils.getURL(this, map,
						"http://api.oilpay.example/bearer/bankcard/account.ashx?"), 103);

			} else {
				// 统计数据
				if (ClientStatus.getNetWork(this)) {
					HashMap<String, String> hmap = new HashMap<String, String>();
					hmap.put("payMent", "huifu");
					MobclickAgent.onEvent(this, "oil_payConfirm", hmap);

					// 银行卡支付，先输入密码
					InputPassDiolog.popPasswordBox(this, dialogView,
							contentView, " ", " ", listener, cancelListener);
				}
			}
			break;
		case R.id.txt_change:
			startActivity(new Intent(this, ChoosePayMentActivity.class));
			break;
		}

	}

	/**
	 * Shared cancel for both payment prompts: hides the keyboard, clears typed digits so they are
	 * not shown next time, and closes the dialog.
	 */
	View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 取消确认钱包付款
			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);
			InputMethodManager inputMethodManager = (InputMethodManager) OilCardPayMentActivity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					contentView.getWindowToken(), 0);
			if (dialogView != null && dialogView.isShowing()) {
				txtPassword.clearPassword();
				dialogView.dismiss();
			}
		}
	};


	/**
	 * Confirm handler for the wallet prompt opened from case 103; sends the password with the
	 * order number and amount as load 102.
	 */
	View.OnClickListener listenerWallet = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// 不能为空提示
			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);

			// The password is read before the field is cleared below; reversing the order would
			// send an empty value.
			String pwd = txtPassword.getPassWord();

			if (dialogView != null && dialogView.isShowing()) {
				dialogView.dismiss();
				txtPassword.clearPassword();
			}

			// An empty entry closes the prompt with a toast; the user must tap confirm again to
			// reopen it.
			if (Guard.isNullOrEmpty(pwd)) {
				Toast.makeText(OilCardPayMentActivity.this, "请输入密码",
						Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog kept in dialog is closed by whichever getURLData callback
				// runs.
				dialog = Tools.getDialog(OilCardPayMentActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				// 钱包付款
				HashMap<String, String> map = new HashMap<>();
				map.put("id", info.getOrderNO());
				map.put("price", info.getMoney());
				map.put("password", pwd);
				getURLData(URLUtils.getURL(OilCardPayMentActivity.this, map,
						"http://api.oilpay.example/bearer/account/gas.ashx?"),
						102);

			}
		}
	};

	/**
	 * Confirm handler for the bank card prompt; sends the password, order number, bank id and
	 * amount as load 100.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// 不能为空提示
			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);

			String pwd = txtPassword.getPassWord();

			if (dialogView != null && dialogView.isShowing()) {
				dialogView.dismiss();
				txtPassword.clearPassword();
			}

			if (Guard.isNullOrEmpty(pwd)) {
				Toast.makeText(OilCardPayMentActivity.this, "请输入密码",
						Toast.LENGTH_SHORT).show();
			} else {
				dialog = Tools.getDialog(OilCardPayMentActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				// 银行卡付款
				HashMap<String, String> map = new HashMap<>();
				map.put("password", pwd);
				map.put("orderid", info.getOrderNO());
				map.put("cardid", String.valueOf(info.getBankID()));
				map.put("price", info.getMoney());
				Tracer.w("OilFuKuai", info.getMoney() + "  ID"
						+ String.valueOf(info.getBankID()));
				getURLData(
						URLUtils.getURL(OilCardPayMentActivity.this, map,
								"http://api.oilpay.example/bearer/huifu/gas.ashx?"), 100);

			}
		}
	};

	/**
	 * Sends an asynchronous GET through FinalHttp and routes the JSON reply by load: 100 card pay,
	 * 101 WeChat prepay, 102 wallet pay, 103 wallet account lookup, 104 set wallet password.
	 * Result 0 runs the success branch, -1 logs the user out, -2 shows the server Message for 100,
	 * 102 and 104; other values do nothing.
	 */
	private void getURLData(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		// the url may carry the password, so only the request type is logged
		Tracer.w("OilFuKuai", "load=" + load);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {
				// Closed here and again in finally, so it is gone even when parsing throws.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(res);
					// A reply without Result makes getInt throw JSONException, which skips all
					// handling and only prints the trace.
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						switch (load) {
						case 100:
							// 通知服务端支付结果
							payResultBack(OilCardPayMentActivity.this);
							Toast.makeText(OilCardPayMentActivity.this, "支付成功",
									Toast.LENGTH_SHORT).show();
							if (mDialogWidget != null
									&& mDialogWidget.isShowing()) {
								mDialogWidget.dismiss();
							}
							Intent intent = new Intent(
									OilCardPayMentActivity.this,
									PayResultActivity.class);
							intent.putExtra("RewardPrice", "");
							intent.putExtra("price",
									info.getMoney());
							intent.putExtra("isSuccess", true);
							startActivity(intent);
							OilCardPayMentActivity.this.finish();
							break;
						case 101:
							// The reply is parsed again with Gson into WeChatInfo; when its Weixin
							// part is null nothing is sent and no message is shown.
							WeChatInfo infoWeiXin = GsonHelper.fromJson(res,
									WeChatInfo.class);
							if (!Guard.isNull(infoWeiXin.Weixin)) {
								PayReq req = new PayReq();
								req.appId = infoWeiXin.Weixin.appid;
								req.partnerId = infoWeiXin.Weixin.mch_id;
								req.prepayId = infoWeiXin.Weixin.prepay_id;
								req.nonceStr = infoWeiXin.Weixin.nonce_str;
								req.timeStamp = infoWeiXin.Weixin.timestamp;
								// A fixed value the WeChat SDK expects for app payments, not a
								// server field.
								req.packageValue = "Sign=WXPay";
								req.sign = infoWeiXin.Weixin.sign;
								api.registerApp(WxChatpayHelper.appid);
								api.sendReq(req);

								// 保存订单号与金额
								SharedPreferences.Editor editor = getSharedPreferences(
										"WebViewOil", Context.MODE_PRIVATE).edit();
								editor.putString("orderNO", info.getOrderNO());
								editor.putString("money", info.getMoney());
								editor.commit();
							}
							Tracer.w("isPay",
									(api.getWXAppSupportAPI() >= 570425345)
											+ "");
							break;
						// Wallet success mirrors card success, but payResultBack is not called
						// here.
						case 102:
							if (mDialogWidget != null
									&& mDialogWidget.isShowing()) {
								mDialogWidget.dismiss();
							}
							Toast.makeText(OilCardPayMentActivity.this, "支付成功",
									Toast.LENGTH_SHORT).show();
							Intent intent2 = new Intent(
									OilCardPayMentActivity.this,
									PayResultActivity.class);
							intent2.putExtra("RewardPrice", "");
							intent2.putExtra("price",
									info.getMoney());
							intent2.putExtra("isSuccess", true);
							startActivity(intent2);
							Tracer.w("ZFCG", info.isGoBack() + " Is");
							OilCardPayMentActivity.this.finish();
							break;
						case 103:
							// Account is read as text and parsed again; a missing Password key
							// throws and ends the flow.
							String beareUser = jsonObject.getString("Account");
							JSONObject obj = new JSONObject(beareUser);

							// 未设置钱包密码时先设置密码
							if (Guard.isNullOrEmpty(obj.getString("Password"))) {

								DbCache dbCache = new DbCache(
										OilCardPayMentActivity.this);
								// This local shadows the static order info for the rest of the
								// block.
								AlipayInfo info = dbCache
										.GetObject(AlipayInfo.class);
								if (info == null) {
									info = new AlipayInfo();
								}

								// First step of setting a wallet password; setPassListener takes
								// the first entry.
								InputPassDiolog.ShowSetPassDialog(
										getResources().getString(
												R.string.tip_first_withdraw),
										dialogView, contentView, true, 1, "",
										setPassListener, setCancelListener);

							} else {

								// 直接输入密码

								InputPassDiolog
										.popPasswordBox(
												OilCardPayMentActivity.this,
												dialogView, contentView, " ",
												" ", listenerWallet,
												cancelListener);
							}
							break;
						// A wallet password was stored; only a toast follows, so paying needs
						// another confirm tap.
						case 104:
							Toast.makeText(OilCardPayMentActivity.this,
									"创建成功", Toast.LENGTH_SHORT).show();

							break;
						}
					} else if (result == -1) {
						Tools.ExitLogin(OilCardPayMentActivity.this);
					} else if (result == -2) {
						switch (load) {
						case 100:
							Toast.makeText(OilCardPayMentActivity.this,
									jsonObject.getString("Message"),
									Toast.LENGTH_SHORT).show();
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							if (mDialogWidget != null
									&& mDialogWidget.isShowing()) {
								mDialogWidget.dismiss();
							}

							// A failed card payment stores goBack false on the cached order.
							info.setGoBack(false);
							cache.save(info);
							break;
						case 102:
							Toast.makeText(OilCardPayMentActivity.this,
									jsonObject.getString("Message"),
									Toast.LENGTH_SHORT).show();
							// Wallet failure closes the password dialog if it is still showing.
							if (dialogView != null && dialogView.isShowing()) {
								dialogView.dismiss();
							}

							info.setGoBack(false);
							cache.save(info);
							break;
						case 104:
							Toast.makeText(OilCardPayMentActivity.this,
									jsonObject.getString("Message"),
									Toast.LENGTH_SHORT).show();
							break;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing())
						dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				if (errCode == 500) {
					Toast.makeText(OilCardPayMentActivity.this,
							R.string.server_busy_try_again, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(OilCardPayMentActivity.this,
							R.string.tip_server_error, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	/**
	 * Builds the Alipay order string from order number, amount, subject, user id and callback,
	 * signs it, and hands it to PayTask on a new thread; the result returns to mHandler as
	 * SDK_PAY_FLAG.
	 */
	private void Alipay() {
		String msg = info.getOrderNO();
		String callback = "http://api.oilpay.example/order/gascallback/alipay.ashx?";
		String orderInfo = AlipayHelper.getOrderInfo(msg, info.getMoney(),
				"油卡支付", String.valueOf(userInfo.getUserId()), callback);
		Tracer.e(
				"payToDriver",
				callback + " " + msg + " id:" + info.getOrderNO() + "\n"
						+ orderInfo + info.getMoney());
		String sign = AlipayHelper.sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Not reached in practice: UTF-8 is a charset every Java platform must support.
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AlipayHelper.getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// 构造PayTask 对象

				try {
					// PayTask.pay blocks until the user leaves the Alipay flow, which is why it
					// runs off the main thread.
					PayTask alipay = new PayTask(OilCardPayMentActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo, true);

					// The message is handled on the thread that created mHandler, the main thread
					// in onCreate.
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Static and holding only the activity and cache passed in, so it reads the order through the
	 * static info field.
	 */
	static class alipayHandler extends Handler {
		Activity context;
		DbCache dbCache;

		public alipayHandler(Activity c, DbCache cache) {
			context = c;
			dbCache = cache;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the SDK result string; only the status is used for decisions.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为"9000"则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Tracer.w("AliPayssss", resultStatus);
					// 通知服务端支付结果
					payResultBack(context);

					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// setResult runs before finish so the caller receives Code.OK;
					// NotCardPayMentActivity is closed as well when it is still referenced.
					context.setResult(Code.OK.toValue(), intent);
					if (NotCardPayMentActivity.notCardPayMentActivity != null) {
						NotCardPayMentActivity.notCardPayMentActivity.finish();
					}
					// goBack true is stored only on a 9000 status; 8000 leaves the flag untouched.
					info.setGoBack(true);
					dbCache.save(info);

					context.finish();
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 支付失败
					info.setGoBack(false);
					// Any other status stores goBack false.
					dbCache.save(info);
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		}
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Receives the order callback reply; payResultBack assigns it anew on each call.
	 */
	static Handler handler;
	/**
	 * First entry of a new wallet password: keeps it in Password, clears the field and asks again
	 * through ShowSetPassDialog with setAginPassListener.
	 */
	View.OnClickListener setPassListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 不能为空提示
			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);

			Password = txtPassword.getPassWord();
			if (Guard.isNullOrEmpty(Password)) {
				Toast.makeText(OilCardPayMentActivity.this, "请输入密码",
						Toast.LENGTH_SHORT).show();
			} else {
				txtPassword.clearPassword();
				// 再次确认密码

				Tracer.w("OilFuKuai", "again");
				InputPassDiolog.ShowSetPassDialog(getResources().getString(
						R.string.tip_first_agin_withdraw), dialogView,
						contentView, true, 1, "", setAginPassListener,
						setCancelListener);

			}

		}
	};
	/**
	 * Cancel for both set-password steps; Password keeps the first entry until the next first step
	 * overwrites it.
	 */
	View.OnClickListener setCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 隐藏软键盘取消不保存

			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);

			InputMethodManager inputMethodManager = (InputMethodManager) OilCardPayMentActivity.this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					contentView.getWindowToken(), 0);
			if (dialogView != null && dialogView.isShowing()) {
				txtPassword.clearPassword();
				dialogView.dismiss();
			}

		}
	};
	/**
	 * First of the two set-password entries, compared in setAginPassListener.
	 */
	String Password = "";
	View.OnClickListener setAginPassListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 不能为空提示
			GridPasswordView txtPassword = (GridPasswordView) contentView
					.findViewById(R.id.txtPassword);
			Tracer.w("OilFuKuai", " 再次");

			String pwd = txtPassword.getPassWord();

			if (Guard.isNullOrEmpty(pwd)) {
				Toast.makeText(OilCardPayMentActivity.this, "请输入密码",
						Toast.LENGTH_SHORT).show();
			} else {
				// A mismatch clears only the second entry and keeps the dialog; the next try is
				// compared with the same first entry, so 123456 then 123465 shows the toast and
				// keeps 123456.
				if (!pwd.equals(Password)) {
					Toast.makeText(OilCardPayMentActivity.this, "两次输入不一致",
							Toast.LENGTH_SHORT).show();
					txtPassword.clearPassword();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getWindow().getDecorView()
								.getWindowToken(), 0);

					}
					if (dialogView != null && dialogView.isShowing()) {
						txtPassword.clearPassword();
						dialogView.dismiss();
					}

					Tracer.w("OilFuKuai", "两次密码一致");
					// Progress dialog for the load 104 request, closed by its callback.
					dialog = Tools.getDialog(OilCardPayMentActivity.this);
					dialog.setCanceledOnTouchOutside(false);

					HashMap<String, String> map = new HashMap<String, String>();
					// The new wallet password is sent together with the device id.
					map.put("device",
							AppStatus.getDeviceId(OilCardPayMentActivity.this));
					map.put("password", pwd);
					getURLData(URLUtils.getURL(OilCardPayMentActivity.this,
							map, "http://api.oilpay.example/bearer/bankcard/accountedit.ashx?"), 104);
				}
			}

		}
	};

	/**
	 * Reports a completed payment to the order server: an MD5 check code over order number, amount
	 * and a fixed suffix is sent with From=1 by a blocking GET on a new thread, and the reply is
	 * posted to the static handler, which only logs its Code.
	 */
	static void payResultBack(Context context) {
		// The digest input is a plain concatenation with no separators, so order number and amount
		// must match the server's own input character for character.
		String checkCode = Md5Encryption.md5(info.getOrderNO()
				+ info.getMoney() + "1YOUR_CHECK_CODE_SALT");
		Tracer.w("MD5信息", "orderNo=" + info.getOrderNO() + "price="
				+ info.getMoney() + "from=checkCode=" + checkCode);
		Tracer.w("PayToBank", checkCode);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("OrderNo", info.getOrderNO());
		map.put("Money", info.getMoney());
		map.put("CheckCode", checkCode);
		map.put("From", "1");
		URLUtils.getURL(context, map, "http://oil.oilpay.example:92/api/oil/Order/Callback?");
		final String url2 = URLUtils.getURL(context, map, "http://oil.oilpay.example:92/api/oil/Order/Callback?");
		new Thread(new Runnable() {
			public void run() {
				String jsonStr = Tools.GetMethod(url2);
				Tracer.w("CallBack", url2 + "\n" + jsonStr);
				handler.sendMessage(handler.obtainMessage(100, jsonStr));

			}
		}).start();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String json = (String) msg.obj;
				// An empty or null reply is ignored; a reply without Code throws and is only
				// printed.
				if (!Guard.isNullOrEmpty(json)) {
					try {
						JSONObject job = new JSONObject(json);
						if (job != null) {
							int Code = job.getInt("Code");
							Tracer.w("CallBack", Code + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		};
	}
}
