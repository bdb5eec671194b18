/*
 * Shows a payment QR code for an order. The price and order id from the launching intent go into a
 * signed Alipay precreate request, which is posted on a background thread, and the qr_code string
 * in the reply is drawn as a 500 by 500 bitmap. The request is made once on creation and again
 * each time the Alipay option is tapped; the WeChat option only changes the highlighting and is
 * disabled at setup. The str timestamp, orderInfo and sign fields are rebuilt for each request and
 * read by the worker thread.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.AlipayHelper;
import com.miririx.carowner.utils.NetUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * qr code
 * 
 */
public class QrPaymentActivity extends ActivityBase {
	private RelativeLayout btn_back;
	private LinearLayout alipay_lin, wechat_lin;
	private ImageView alipay_img, wechat_img, qr_code, share_img;
	private TextView alipay_txt, wechat_txt, sum_text;
	Intent intent = new Intent();
	/**
	 * Read from the Price and OrderId extras, defaulting to 0 when absent.
	 */
	double price;
	int orderId;
	String str,orderInfo,sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_qr_code);
		// findViews runs first because getUrlAlipay reads the price and orderId it fills in.
		findViews();
		getUrlAlipay();
	}
	/**
	 * Builds and signs the order string with AlipayHelper, using the current local time as the
	 * timestamp. It then posts the gateway parameters as form data off the main thread and sends
	 * the raw reply to handler as message 100.
	 */
	private void getUrlAlipay(){
		// The same yyyy-MM-dd HH:mm:ss string goes into the signed order text and into the
		// timestamp parameter.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		str = formatter.format(curDate);
		orderInfo = AlipayHelper.getOrderInfos(String.valueOf(orderId), String.valueOf(price),"代收货款", str);
		sign=AlipayHelper.sign(orderInfo);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String, String> map=new HashMap<String, String>() ;
				map.put("app_id", "YOUR_ALIPAY_APP_ID");
				map.put("biz_content",AlipayHelper.getOrderBizInfos(String.valueOf(orderId), String.valueOf(price),"代收货款"));
				map.put("charset", "utf-8");
				map.put("notify_url", "http://demo.example/order/payeecallback/alipay.ashx");
				map.put("method", "alipay.trade.precreate");
				map.put("sign_type", "RSA");
				map.put("sign", sign);
				map.put("timestamp", str);
				String jsonStr=NetUtil.submitPostData(map, "utf-8", "https://openapi.alipay.com/gateway.do?charset=utf-8");
				Log.i("JsonQr", jsonStr);
				// The message reaches handler on the main thread, where the image view can be
				// updated.
				handler.sendMessage(handler.obtainMessage(100, jsonStr));
				
			}
		}).start();
	}
	private void findViews() {
		intent = getIntent();
		price = intent.getDoubleExtra("Price", 0);
		orderId = intent.getIntExtra("OrderId", 0);
		btn_back = (RelativeLayout) findViewById(R.id.btn_back);
		alipay_lin = (LinearLayout) findViewById(R.id.alipay_lin);
		alipay_txt = (TextView) findViewById(R.id.alipay_txt);
		sum_text = (TextView) findViewById(R.id.sum_text);
		alipay_img = (ImageView) findViewById(R.id.alipay_img);
		wechat_lin = (LinearLayout) findViewById(R.id.wechat_lin);
		wechat_img = (ImageView) findViewById(R.id.wechat_img);
		wechat_txt = (TextView) findViewById(R.id.wechat_txt);
		share_img = (ImageView) findViewById(R.id.share_img);
		qr_code = (ImageView) findViewById(R.id.qr_code);
		// Shows the price in Java's double formatting; for example, 12.5 prints as 12.5 and 12
		// prints as 12.0.
		sum_text.setText(price + "");

		btn_back.setOnClickListener(this);
		share_img.setOnClickListener(this);
		alipay_lin.setOnClickListener(this);
		wechat_lin.setOnClickListener(this);
		// A disabled view ignores clicks, so the WeChat branch in onClick is not reached while
		// this holds.
		wechat_lin.setEnabled(false);
		

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.share_img:
			toastFast("敬请期待");
			break;
		case R.id.alipay_lin:
			alipay_img.setImageDrawable(getResources().getDrawable(
					R.drawable.fkm_icon_zfb_selected));
			alipay_txt.setTextColor(getResources().getColor(
					R.color.most_black));
			wechat_txt.setTextColor(getResources().getColor(
					R.color.label_text_gray));
			wechat_img.setImageDrawable(getResources().getDrawable(
					R.drawable.fkm_icon_wx));
			// Tapping Alipay again requests a new code with a fresh timestamp and signature.
			getUrlAlipay();
			break;
		case R.id.wechat_lin:
			wechat_img.setImageDrawable(getResources().getDrawable(
					R.drawable.fkm_icon_wx_selected));
			wechat_txt.setTextColor(getResources().getColor(
					R.color.most_black));
			alipay_txt.setTextColor(getResources().getColor(
					R.color.label_text_gray));
			alipay_img.setImageDrawable(getResources().getDrawable(
					R.drawable.fkm_icon_zfb));
			break;
		default:
			break;
		}
	}

	/**
	 * Expects alipay_trade_precreate_response to hold a nested JSON object. Code 10000 draws
	 * qr_code, and any other code shows msg as a toast. A null reply or malformed JSON leaves the
	 * view unchanged, and JSON errors are only logged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;

			if (result != null) {
				JSONObject json;
				String ss;
				try {
					json = new JSONObject(result);
					ss=json.getString("alipay_trade_precreate_response");
					JSONObject obj=new JSONObject(ss);
					int code=obj.getInt("code");
					String mesg=obj.getString("msg");
					if(code==10000){
						String QrCode=obj.getString("qr_code");
						
						Bitmap bitmap=createQRImage(QrCode, 500, 500);
						qr_code.setImageBitmap(bitmap);
					}else{
						toastSlow(mesg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Returns null for null or empty text, or when encoding throws a WriterException.
	 */
	public Bitmap createQRImage(String url, final int width, final int height) {
		try {
			// 判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 hint lets non-ASCII text be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, height, hints);
			// Row-major buffer: pixel (x, y) sits at y*width+x; for example, x=3, y=2 with width
			// 500 is index 1003.
			int[] pixels = new int[width * height];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，
			// 两个for循环是图片横列扫描的结果
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and the rest opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			// The stride equals width because the buffer has no padding between rows.
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
