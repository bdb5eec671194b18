/*
 * Builds and signs an Alipay order from the order id and price, then runs PayTask on a worker
 * thread because its pay call blocks until the user leaves the payment screen. The raw result
 * string is posted to handler on the main thread. Only status "9000" sets Code.OK's value as the
 * result and closes the screen; the back button closes it without setting a result.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AlipayHelper;
import com.alipay.sdk.pay.PayResult;
import com.miririx.carowner.R;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.model.Code;

/**
 * Pays an order to the platform (extras PAY_PRICE, ORDER_ID) with Alipay; answers Code.OK once paid, else stays
 * open with the outcome shown.
 */
public class UserPayToPlatformFragmentActivity extends ActivityBase {
	double price;
	int orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_pay_to_platform_fragment_activit);
		// Missing extras read as 0, so the price would show as 0.0.
		price = getIntent().getDoubleExtra("PAY_PRICE", 0);
		orderId = getIntent().getIntExtra("ORDER_ID", 0);
		((TextView) findViewById(R.id.labPrice)).setText(String.valueOf(price));
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/** The back button. */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}

	void pay() {
		// The order id is given twice, and the price goes in as its String.valueOf text, for
		// example 120.5 becomes "120.5".
		final String orderInfo = AlipayHelper.getOrderInfo(String.valueOf(orderId), String.valueOf(price), "运费",
				String.valueOf(orderId), "http://192.168.19.67:8001/owner/order/paycallback/alipay.ashx");
		// The signature is quoted and appended after orderInfo, followed by the sign type; this
		// whole string is what PayTask receives.
		final String payInfo = orderInfo + "&sign=\"" + AlipayHelper.sign(orderInfo) + "\"&" + AlipayHelper.getSignType();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because this call blocks.
				String result = new PayTask(UserPayToPlatformFragmentActivity.this).pay(payInfo, true);
				handler.sendMessage(handler.obtainMessage(0, result));
			}
		}).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other status leaves the screen open, so the user can tap confirm and pay again.
			if (TextUtils.equals(new PayResult((String) msg.obj).getResultStatus(), "9000")) {
				toastSlow("支付成功");
				setResult(Code.OK.toValue());
				finish();
			} else {
				toastSlow("支付未完成");
			}
		}
	};
}
