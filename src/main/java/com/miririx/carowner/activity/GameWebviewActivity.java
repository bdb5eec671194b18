/*
 * Shows one game page in a WebView, with a list of recent winners for that game below it. The
 * intent supplies the page address ("url") and a game index ("who", default 0), and the index
 * picks which info endpoint is fetched. findviews reads the extras and configures the WebView,
 * which loads the page and starts the winners fetch. The fetch runs on a background thread and
 * posts JSON to a main-thread Handler, which refills the list adapter.
 */
package com.miririx.carowner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.TheWinningInfo;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.TheWinningInfoService;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class GameWebviewActivity extends ActivityBase {
    private TextView webview_title;
    ProgressWebView webView;
    private String url;
    private ImageView back_img;
    /**
     * Game index from the "who" extra: 0, 1 and 2 each select an endpoint in Url, and any other
     * value fetches nothing.
     */
    int from;
    LinearLayout scorllview_gameweb,lin_web;
    /**
     * Backing list for redAdapter, refilled in place by handler.
     */
    List<TheWinningInfo> redList = new ArrayList<TheWinningInfo>();
	private CommonAdapter<TheWinningInfo> redAdapter;
	private ListView listview;
    private ScrollViewForListView for_listview;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_game_web);
        // findviews ends by calling webViewSet, which already loads the page and calls Url; the
        // next line starts one more winners request.
        findviews();
        Url();
        // The adapter is built after the requests start; replies are handled on the main thread
        // only after onCreate returns, so redAdapter is set by then.
        redAdapter = new CommonAdapter<TheWinningInfo>(this, redList, R.layout.the_winning_item) {
			

			@Override
			public void convert(ViewHolder helper, TheWinningInfo item, int postion) {
					 // The time is in seconds and is multiplied by 1000 for Date, then shown as
					 // month-day hour:minute; a non-numeric value throws NumberFormatException.
					 Date e_date = new Date(Long.parseLong(item.getTime()) * 1000);
                 helper.setText(R.id.txt_time, Utils.getCurrentTime("MM-dd HH:mm", e_date));
                 helper.setText(R.id.name, item.getName());
                 helper.setText(R.id.content, "运气就是这么好，不要怪我");
                 // Type 1 shows the amount with "元" and type 2 with "积分", for example amount 50 of
                 // type 2 gives "50积分"; any other type shows Desc instead of an amount.
                 if (item.getType() == 1) {
                     helper.setText(R.id.amount, item.getAmount()+"元");
                 }else if (item.getType()==2) {
                     helper.setText(R.id.amount,item.getAmount()+"积分");
                 }else {
                     helper.setText(R.id.amount,item.getDesc());
                 }
                 ImageView head = (ImageView) helper.getView(R.id.head);
                 String photo = item.getAvatar();
                 // The avatar is downloaded when present; otherwise a bundled default icon is
                 // shown.
                 if (!Guard.isNullOrEmpty(photo)) {
                     DownloadService.getInstance().init(photo, head, baseActivity);
                 } else {
                     head.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
                 }


			}
		};
    }

    private void findviews() {
        back_img = (ImageView) findViewById(R.id.back_img);
        webView = (ProgressWebView) findViewById(R.id.ProgressWebView);
        webview_title = (TextView) findViewById(R.id.webview_title);
        listview = (ListView) findViewById(R.id.listview);
        for_listview = (ScrollViewForListView) findViewById(R.id.for_listview);
        scorllview_gameweb = (LinearLayout) findViewById(R.id.scorllview_gameweb);
        lin_web = (LinearLayout) findViewById(R.id.lin_web);
        // The extras are read here because webViewSet, called at the end, needs url, and Url needs
        // from.
        url = getIntent().getStringExtra("url");
        from = getIntent().getIntExtra("who", 0);
        Log.i("ULWebView", "    "+Build.VERSION.SDK_INT);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            Log.i("ULWebView", "    else");
            // lin_web is hidden and the scroll view holding the WebView and the list is shown,
            // whatever the SDK version.
            lin_web.setVisibility(View.GONE);
            scorllview_gameweb.setVisibility(View.VISIBLE);
            webViewSet();
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void webViewSet() {
    	
    	// JavaScript is on, and on the next lines page scripts may also open windows by
    	// themselves.
    	webView.getSettings().setJavaScriptEnabled(true); // 设置是否运行JavaScript

        // The page starts at 15 percent scale; wide viewport and overview mode let it use its own
        // viewport width and open zoomed out to fit the screen.
        webView.setInitialScale(15);  
        WebSettings webSettings = webView.getSettings();  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
        webSettings.setUseWideViewPort(true);   
        // Built-in zoom is enabled but its on-screen buttons are hidden, which leaves pinch zoom
        // only.
        webSettings.setDisplayZoomControls(false);   
  
        webSettings.setAllowFileAccess(true); // 允许访问文件   
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮   
        webSettings.setSupportZoom(true); // 支持缩放   
  
        webSettings.setLoadWithOverviewMode(true);   
  
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);   

        DisplayMetrics metrics = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(metrics);   

        // Default zoom depends on screen density: high, extra-high and TV use FAR, medium uses
        // MEDIUM, and low uses CLOSE. Any other density, for example 480 dpi, falls to MEDIUM.
        int mDensity = metrics.densityDpi;   
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {   
            webSettings.setDefaultZoom(ZoomDensity.FAR);   
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {   
            webSettings.setDefaultZoom(ZoomDensity.MEDIUM);   
            
        } else if(mDensity == DisplayMetrics.DENSITY_LOW) {   
            webSettings.setDefaultZoom(ZoomDensity.CLOSE);   
        }
        else if(mDensity == DisplayMetrics.DENSITY_XHIGH){   
        	webSettings.setDefaultZoom(ZoomDensity.FAR);   
        }
        else if (mDensity == DisplayMetrics.DENSITY_TV){   
        	webSettings.setDefaultZoom(ZoomDensity.FAR);   
        }else{   
        	webSettings.setDefaultZoom(ZoomDensity.MEDIUM);   
        }   
        webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				if (url != null && url.startsWith("http://")) {  
				    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));  
				  
				 }
			}
		});
        /**  
	     * 设置标题
	     */  
        ProgressWebView.WebChromeClient wvcc = new ProgressWebView.WebChromeClient() {   
	            @Override  
	        	public void onReceivedTitle(WebView view, String title) {   
	                super.onReceivedTitle(view, title);   
		     				// The bar title follows the title of the loaded page.
		     				webview_title.setText(title);  
	            }   
	   
        };  
        
        webView.setWebChromeClient(wvcc);
        webView.loadUrl(url);
        Url();
    }
	  
    private void Url()
    {
    	// When offline no winners request is made, and the list stays empty.
    	if (ClientStatus.getNetWork(this)) {
			Map<String, String> params = new HashMap<String, String>();
			switch (from) {
			case 0:
				// 101 only appears in the log tag; the handler does not read arg1.
				getURLData(URLUtils.getURL(this, params, "http://api.gamehost.example/bearer/event/fortunewheel/info.ashx?"),101);
				break;
			case 1:
				getURLData(URLUtils.getURL(this, params, "http://api.gamehost.example/bearer/event/scratchcard/info.ashx?"),101);
				break;
			case 2:
				getURLData(URLUtils.getURL(this, params, "http://api.gamehost.example/bearer/event/redpacket/info.ashx?"),101);
				break;

			default:
				break;
			}
		}
    }
	/**
	 * Created as a field on the main thread, so winners replies are handled on the main looper.
	 */
	Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            if (json != null && !json.equals("网络异常")) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int res = jsonobject.getInt("Result");
                    if (res == 0) {
                        // The Log field is read as a string and passed to TheWinningInfoService to
                        // build TheWinningInfo objects.
                        String s = jsonobject.getString("Log");
                        List<TheWinningInfo> GList = TheWinningInfoService.getTheWinningInfoService(s);

                            // The adapter is attached to the ScrollViewForListView, not to
                            // listview.
                            for_listview.setAdapter(redAdapter);
                            redList.clear();
                            redList.addAll(GList);
                            redAdapter.notifyDataSetChanged();

                    } else if (res == -1) {// 需要重新登录
                        // Result -1 means the session is no longer valid, and Tools.ExitLogin
                        // handles the logout.
                        Tools.ExitLogin(baseActivity);
                    } else {
                        String message = jsonobject.getString("Message");
                        // An empty Message falls back to a generic error string, and the "车主状态错误"
                        // message is never shown as a toast.
                        if (Guard.isNullOrEmpty(message)) {
                            message = getString(R.string.tip_unknown_error);
                        }
                        if (!message.equals("车主状态错误")) {
								toastSlow(message);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is logged, and the list is left as it was.
                    e.printStackTrace();
                }
            }
        }
    };
	
	/**
	 * Runs the blocking GET on a new thread and posts the raw reply, or null, to handler; what and
	 * arg1 are set but not read.
	 */
	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = Tools.GetMethod(url);
				Log.d("GameWeb"+load, url+"\n"+json);
				Message message=new Message();
				message.arg1=load;
				message.what=100;
				message.obj=json;
				handler.sendMessage(message);
			}
		}).start();
	}

}
