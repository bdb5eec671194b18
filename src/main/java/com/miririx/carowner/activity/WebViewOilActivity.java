/*
 * Shows the web page named by the intent's "url" extra in a ProgressWebView and links it to native
 * payment screens. The page calls three JavaScript bridges. One passes an order as JSON, which is
 * saved as an OilCardInfo and, for certified users, starts a bank-card lookup whose first card is
 * stored before the payment screen opens. The other two steer back navigation and clear cache and
 * history. For certified users, onCreate also fetches the wallet balance on a worker thread and
 * passes the JSON to handlerWall on the main thread, which stores it in the cached UserStateInfo.
 */
package com.miririx.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.service.BankInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.UserStateInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewOilActivity extends ActivityBase {
	/**
	 * Bound to the main thread that creates the activity; bridge methods run on a WebView
	 * background thread, so they post through this handler before touching views or fields.
	 */
	final Handler myHandler = new Handler();
	private String url;
	private ImageView back_img;
	private ProgressWebView myWebView;
	private TextView webview_title;
	DbCache cache;
	UserStateInfo userStateInfo;

	/**
	 * Bank cards from the latest successful lookup; cleared and refilled on each result, and only
	 * the first entry is used.
	 */
	List<BankInfo> mlist = new ArrayList<BankInfo>();
	/**
	 * Order built by activityListTest, then filled further and saved again after the bank-card
	 * lookup.
	 */
	OilCardInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_agreement_webview);
		cache = new DbCache(baseActivity);
		// userStateInfo is read once here and dereferenced directly below, so a cached
		// UserStateInfo must already exist.
		userStateInfo = cache.GetObject(UserStateInfo.class);
		init();
		Tracer.w("default", "" + userStateInfo.isCertification());
		// Only certified users request the wallet balance; the reply is handled later by
		// handlerWall.
		if (userStateInfo.isCertification()) {
			getWallet();
		}

		JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
		goBackInterface goBackInterfaceJs = new goBackInterface(this);
		clearCache clearCacheInterface = new clearCache(this);
		// These names become global objects in the page's JavaScript, e.g.
		// android.activityListTest(json) or goBack.androidCloseWebView("0").
		myWebView.addJavascriptInterface(myJavaScriptInterface, "android");
		myWebView.addJavascriptInterface(goBackInterfaceJs, "goBack");
		myWebView.addJavascriptInterface(clearCacheInterface, "clearAndroid");
	}

	/**
	 * The empty map goes to URLUtils.getURL with the base address; the load code 100 ends up in
	 * msg.arg1.
	 */
	private void getWallet() {
		HashMap<String, String> map = new HashMap<String, String>();
		getWalletData(
				URLUtils.getURL(this, map, "http://api.carowner.example/bearer/bankcard/account.ashx?"), 100);
	}

	@Override
	protected void onResume() {
		super.onResume();

		DbCache dbCache = new DbCache(baseActivity);
		OilCardInfo oilCardInfo = dbCache.GetObject(OilCardInfo.class);
		if (oilCardInfo != null) {
			Tracer.w("onRe", "sssss" + oilCardInfo.isGoBack());
			// A saved OilCardInfo flagged goBack makes the page step back one history entry each
			// time the activity resumes.
			if (oilCardInfo.isGoBack()) {
				myWebView.goBack();
			}
		}
		// Sets a chrome client that keeps the title bar text equal to the page title, like the one
		// set in init.
		ProgressWebView.WebChromeClient wvcc = new ProgressWebView.WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webview_title.setText(title);
			}
		};
		myWebView.setWebChromeClient(wvcc);
	}

	private void init() {
		url = getIntent().getStringExtra("url");
		Tracer.w("UUUUUU", url);
		back_img = (ImageView) findViewById(R.id.back_img);
		myWebView = (ProgressWebView) findViewById(R.id.webView);
		webview_title = (TextView) findViewById(R.id.webview_title);
		back_img.setOnClickListener(this);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(false);
		// URLs containing "Flash" get wide viewport, overview mode and built-in zoom; others keep
		// zoom support with on-screen controls hidden.
		if(url.contains("Flash")){
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
		}
		myWebView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				if (url != null && url.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)));
				}
			}
		});
		ProgressWebView.WebChromeClient wvcc = new ProgressWebView.WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				webview_title.setText(title);
			}
		};
		myWebView.setWebChromeClient(wvcc);
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Tracer.e("WebViewOil",url);
				view.loadUrl(url);
				if (url.startsWith("http") || url.startsWith("https")) {
					isloadUrl = true;
				} else {
					isloadUrl = false;
				}

				// After any in-page navigation the back image gets this listener, so it only goes
				// back in history or finishes and no longer passes through onClick.
				back_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (myWebView.canGoBack()) {
							myWebView.goBack();
						} else {
							finish();
						}
					}
				});

				return true;
			}
		});
		myWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back_img:
				// With this page title the activity finishes; the null check below still runs
				// afterwards.
				if (webview_title.getText().equals("加油卡充值")){
					finish();
				}
				if (myWebView != null) {
					if (myWebView.canGoBack()) {
						myWebView.goBack();
					} else {
						finish();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Set by shouldOverrideUrlLoading; onKeyDown only resets it, since both of its branches call
	 * goback the same way.
	 */
	boolean isloadUrl = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isloadUrl) {
			isloadUrl = false;
			goback(keyCode, event);
		} else {
			goback(keyCode, event);
		}
		return false;
	}


	/**
	 * Back with history goes back one page; back without history finishes and returns the
	 * superclass result; any other key returns false.
	 */
	boolean goback(int keyCode, KeyEvent event) {
		boolean b = false;
		if (myWebView != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK && myWebView.canGoBack()) {
				myWebView.goBack();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				b = super.onKeyDown(keyCode, event);
			}
		}
		return b;

	}

	/**
	 * Called from activityListTest for certified users; requests the user's bank cards with load
	 * code 100.
	 */
	private void getUrl() {
		HashMap<String, String> map = new HashMap<String, String>();
		getURLData(URLUtils.getURL(this, map, "http://api.carowner.example/bearer/huifu/info.ashx?"), 100);
	}

	private void getURLData(String url, final int load) {
		FinalHttp http = new FinalHttp();
		Tracer.w("WebOil+", load + "Url=" + url);
		http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<BankInfo> bankList = new ArrayList<BankInfo>();
					JSONObject jsonObject = new JSONObject(res);
					// Result 0 means success and -1 logs the user out through Tools.ExitLogin;
					// other values are ignored.
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						switch (load) {
							case 100:

								// An empty PnrCards list opens NotCardPayMentActivity; otherwise
								// the list is parsed again and kept in mlist.
								if (BankInfoService.getBankInfoService(jsonObject
										.getString("PnrCards")).isEmpty()) {
									startActivity(new Intent(
											WebViewOilActivity.this,
											NotCardPayMentActivity.class));
								} else {
									String lines = jsonObject
											.getString("PnrCards");
									List<BankInfo> data = BankInfoService
											.getBankInfoService(lines);
									mlist.clear();
									mlist.addAll(data);
									String number = "";
									if (mlist.size() > 0) {
										String cardNum = mlist.get(0).getCardNo();
										// Keeps the last four digits, e.g. card number 6222001234
										// gives 1234; a number of four characters or fewer leaves
										// an empty string.
										if (cardNum.length() > 4) {
											number = cardNum.substring(cardNum.length() - 4, cardNum.length());
										}
									}
									// Adds the payment fields to the OilCardInfo built by
									// activityListTest and saves the whole object before
									// OilCardPayMentActivity opens.
									info.setPayMent(0);
									info.setFourLength(number);
									info.setBankID(mlist.get(0).getId());
									cache.save(info);
									startActivity(new Intent(
											WebViewOilActivity.this,
											OilCardPayMentActivity.class));
								}

								break;
						}
					} else if (result == -1) {
						Tools.ExitLogin(baseActivity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				// HTTP 500 shows the server-busy message; any other failure shows the general
				// server error message.
				if (errCode == 500) {
					toastSlow(R.string.server_busy_try_again);
				} else {
					toastSlow(R.string.tip_server_error);
				}
			}
		});
	}

	private void getWalletData(final String url, final int load) {
		new Thread(new Runnable() {
			public void run() {
				// The blocking GET runs off the main thread; the raw text is sent to handlerWall,
				// which handles it on the main thread.
				String jsonStr = Tools.GetMethod(url);
				Tracer.w("SetRoute", url + "\n" + jsonStr);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handlerWall.sendMessage(message);
			}
		}).start();
	}

	Handler handlerWall = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// A null body or this fixed marker string ends handling without touching the cache.
			if (json == null || json.equals("网络异常"))
				return;
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("Result");
				if (result == 0) {
					// Account arrives as a nested JSON string; its Amount is saved in the cached
					// UserStateInfo.
					String accountJson = jsonObject.getString("Account");
					JSONObject jaj = new JSONObject(accountJson);
					double amount = jaj.getDouble("Amount");
					userStateInfo.setWalletmMonty(amount);
					cache.save(userStateInfo);
				} else if (result == -1) {
					Tools.ExitLogin(baseActivity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	public class goBackInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		goBackInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void androidCloseWebView(final String toast) {
			myHandler.post(new Runnable() {
				public void run() {
					switch (toast) {
						case "0":
							if (myWebView.canGoBack()) {
								myWebView.goBack();
							} else {
								finish();
							}
							break;
						case "1":
							myWebView.loadUrl(url);
							myWebView.clearCache(true);
							myWebView.clearHistory();
							break;
						case "2":
							finish();
							break;
					}
				}
			});
		}
	}


	/**
	 * 对 WebView中JS的调用 实现 给js提供接口供JS调用 , 提供接口给H5调用
	 */
	public class JavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void activityListTest(final String toast) {
			final String msgeToast = toast;
			myHandler.post(new Runnable() {
				public void run() {
					try {
						Tracer.w("OOOOO", msgeToast);
						info = new OilCardInfo();
						cache = new DbCache(baseActivity);
						JSONObject jsonObject = new JSONObject(msgeToast);
						info.setMoney(jsonObject.getString("money"));
						info.setCardNumber(jsonObject.getString("cardNumber"));
						info.setOrderNO(jsonObject.getString("orderNO"));
						info.setCreateTime(jsonObject.getString("createTime"));
						cache.save(info);
						Tracer.w("WebViewOil   get", info.getMoney() + "    " + info.getCardNumber());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs even after a parse failure: certified users go on to the bank-card
					// lookup, others to NotCardPayMentActivity.
					if (userStateInfo.isCertification()) {
						getUrl();
					} else {
						startActivity(new Intent(WebViewOilActivity.this, NotCardPayMentActivity.class));
					}

				}
			});
		}
	}

	public class clearCache {

		Context mContext;

		/** Instantiate the interface and set the context */
		clearCache(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void clearCache(final String toast) {
			// Posted to the main thread because WebView methods must be called on the thread that
			// owns the view.
			myHandler.post(new Runnable() {
				public void run() {
					myWebView.clearHistory();
					myWebView.clearCache(true);
				}
			});
		}
	}
}
