/*
 * Lists the available mini-games and the user's point balance, and opens a chosen game in
 * GameWebviewActivity. onCreate reads the login token and the cached device id, starts a
 * background fetch of the game list, and builds the row adapter. onResume starts a second fetch
 * for the point score each time the screen comes back. Each fetch runs Tools.GetMethod on a new
 * thread and posts the raw JSON to a Handler bound to the main thread, so parsing and view updates
 * happen there. Both handlers read replies the same way: Result 0 is success, -1 forces a
 * re-login, and anything else shows the server Message.
 */
package com.miririx.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.GameInfo;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.GameInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends ActivityBase {
	/**
	 * Log tag; each fetch thread appends its own suffix to it.
	 */
	String TAG = "GameActivity";
	ImageView back_img;
	TextView integra_txt;
	TextView integralRules;
	ImageView img_integra_detail;
	/**
	 * key is the login token and DeviceId comes from the cached Shipper; both go into every game
	 * address built on click, and that address is stored in url.
	 */
	String url,key,DeviceId;
	int isfrom;
    ImageView wheel_img,scraping_card,red_packet;
    TextView wheel_txt,card_txt,red_packet_txt;
    ListView listview;
    /**
     * Backing list for redAdapter; the handler replaces its contents in place, so the adapter
     * keeps the same list reference.
     */
    List<GameInfo> redList = new ArrayList<GameInfo>();
    int state;
    private CommonAdapter<GameInfo> redAdapter;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_game);
		// The token is read from the "LoginActivity" preferences and is an empty string if absent;
		// it is then passed into the game addresses as is.
		SharedPreferences preferences = getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
		key = preferences.getString("Token", "");
		// init fills DeviceId and listview, which the click listener and the response handler use
		// later.
		init();
		// The request thread starts before redAdapter exists. This is safe because the reply is
		// handled on the main thread, which cannot process it until onCreate returns.
		URL();
		redAdapter = new CommonAdapter<GameInfo>(this, redList, R.layout.ac_game_detail) {
			@Override
			public void convert(ViewHolder helper, final GameInfo item, int postion) {

			// The whole row is the click target for opening the game.
			RelativeLayout wheel_re = (RelativeLayout) helper.getView(R.id.wheel_re);
                TextView title = (TextView) helper.getView(R.id.txt_title);
                ImageView img_game = (ImageView) helper.getView(R.id.img_game);
                // Each game has two remote images under its name: img_s.png is used for enabled
                // games and img.png for disabled ones.
                String url_img = "http://demo.gamehost.example/games/"+item.getName()+"/img.png";
                String url_img_s = "http://demo.gamehost.example/games/"+item.getName()+"/img_s.png";
                // Enabled rows get the highlighted font and the "default" local drawable; disabled
                // rows get a grey font and the "disabled" drawable. In both cases the local
                // drawable is set first, and the same ImageView is then passed to DownloadService
                // with the remote URL. A title matching none of the three gets its style but no
                // image.
                if (item.isEnabled() == true) {
                	title.setTextAppearance(GameActivity.this, R.style.GameFocusFont);
					if (item.getTitle().equals("大转盘")) {
						isfrom = 0;
						img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_turntable_default));
						DownloadService.getInstance().init(url_img_s, img_game, baseActivity);
					} else if (item.getTitle().equals("刮刮卡")) {
						isfrom = 1;
						img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_scratch_default));
						DownloadService.getInstance().init(url_img_s, img_game, baseActivity);
					} else if (item.getTitle().equals("红包")) {
						isfrom = 2;
						img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_redbag_default));
						DownloadService.getInstance().init(url_img_s, img_game, baseActivity);
					}
				} else {
                	title.setTextAppearance(GameActivity.this, R.style.GreySmallFont);
					if (item.getTitle().equals("大转盘")) {
						 isfrom = 0;
	                     img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_turntable_disabled));
	                     DownloadService.getInstance().init(url_img, img_game, baseActivity);
					} else if (item.getTitle().equals("刮刮卡")) {
						isfrom = 1;
						 img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_scratch_disabled));
	                     DownloadService.getInstance().init(url_img, img_game, baseActivity);
					} else if (item.getTitle().equals("红包")) {
						isfrom = 2;
						 img_game.setImageDrawable(getResources().getDrawable(R.drawable.game_bg_redbag_disabled));
	                     DownloadService.getInstance().init(url_img, img_game, baseActivity);
					}
				}

                 // EndDay is in seconds, hence the multiplication by 1000; a non-numeric value
                 // throws NumberFormatException while the row is bound.
                 Date e_date = new Date(Long.parseLong(item.getEndDay()) * 1000);
                 // Hours are whole numbers with ":00" appended; for example, start 9 and end 21
                 // show "开放时间：9:00-21:00".
                 helper.setText(R.id.txt_open_time, "开放时间："+item.getStartTime()+":00-"+item.getEndTime()+":00");
                 helper.setText(R.id.txt_title, item.getTitle());

				// item is final, so the listener sees this row's own game at click time.
				wheel_re.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(GameActivity.this, GameWebviewActivity.class);
						// The title picks the "who" extra (0, 1 or 2) that GameWebviewActivity
						// uses to choose its winners endpoint, and the game address carries the
						// device id and token as query parameters. For any other title no "who" is
						// set and url keeps the value it last held.
						if (item.getTitle().equals("大转盘")) {
							intent.putExtra("who", 0);
							url = "http://api.gamehost.example/games/" + item.getName() + "/?&deviceid=" + DeviceId + "&verkey=" + key + "&api=bearer";
						} else if (item.getTitle().equals("刮刮卡")) {
							intent.putExtra("who", 1);
							url = "http://api.gamehost.example/games/" + item.getName() + "/?&deviceid=" + DeviceId + "&verkey=" + key + "&api=bearer";
						} else if (item.getTitle().equals("红包")) {
							intent.putExtra("who", 2);
							url = "http://api.gamehost.example/games/" + item.getName() + "/?&deviceid=" + DeviceId + "&verkey=" + key + "&api=bearer";
						}
						intent.putExtra("url", url);
						startActivity(intent);
					}
				});
			}
		};
	}

    @Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.integralRules:
			// Opens a fixed rules article in WebViewActivity.
			String ruleUrl = "http://mp.weixin.qq.com/s?__biz=MzIxMzAyMzEyOQ==&mid=400671735&idx=1&sn=bd491374ec0de23768b1da11d020a0fa&scene=0#wechat_redirect";
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("url", ruleUrl);
			startActivity(intent);
			break;
        case R.id.img_integra_detail:
            Intent inten = new Intent();
            inten.setClass(baseActivity, IntegralDetailActivity.class);
            // The "from" extra is the page label handed to IntegralDetailActivity.
            inten.putExtra("from","积分明细");
            startActivity(inten);
            break;
		default:
			break;
		}
	}

	private void init() {
		Intent intent = getIntent();
		// The device id comes from the Shipper object cached by DbCache, not from the intent.
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		DeviceId = shipper.getDeviceId();
		back_img = (ImageView) findViewById(R.id.back_img);
        listview = (ListView) findViewById(R.id.list_game);
		integralRules = (TextView) findViewById(R.id.integralRules);
		integra_txt = (TextView) findViewById(R.id.integra_txt);
        img_integra_detail = (ImageView) findViewById(R.id.img_integra_detail);
        // These listeners point at this activity, so taps arrive in onClick above.
        img_integra_detail.setOnClickListener(this);

		back_img.setOnClickListener(this);
		integralRules.setOnClickListener(this);
	}
	private void URL(){
		// When offline the request is skipped, leaving the list empty with no message.
		if (ClientStatus.getNetWork(this)) {
			Map<String, String> params = new HashMap<String, String>();
			// URLUtils.getURL builds the request from the base address and the parameter map,
			// which is empty here; 101 ends up only in the log tag, because the handler never
			// reads arg1.
			getURLData(URLUtils.getURL(this, params, "http://api.gamehost.example/bearer/event/gamelist.ashx?"), 101);
			url="http://api.gamehost.example/bearer/event/gamelist.ashx?";
		}
	}
	/**
	 * Created as a field on the main thread, so it is bound to the main looper and handles
	 * game-list replies there.
	 */
	Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            // A null reply or the "网络异常" string from GetMethod means the request failed; such
            // replies are dropped silently.
            if (json != null && !json.equals("网络异常")) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int res = jsonobject.getInt("Result");
                    if (res == 0) {
                        // Games is read as a string and handed to GameInfoService, which turns it
                        // into GameInfo objects.
                        String s = jsonobject.getString("Games");
                        List<GameInfo> GList = GameInfoService.getGameInfoService(s);

                            // On each successful reply the adapter is attached, then its list is
                            // refilled and redrawn.
                            listview.setAdapter(redAdapter);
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
                    // Malformed JSON or a missing key is logged, and the screen is left unchanged.
                    e.printStackTrace();
                }
            }
        }
    };
	/**
	 * Runs the blocking GET off the main thread. what is always 100 and arg1 carries load, but the
	 * handler reads neither.
	 */
	private void getURLData(String url, int load) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String json = Tools.GetMethod(url);
				Log.d(TAG+load, url + "\n" + json);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = json;
				handler.sendMessage(message);
			}
		}).start();
	}
    /**
     * Handles the point-balance reply using the same Result rules as handler.
     */
    Handler handlerInfo = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            if (json != null && !json.equals("网络异常")) {
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                try {
                    JSONObject jsonobject = new JSONObject(json);
                    int res = jsonobject.getInt("Result");
                    if (res == 0) {
                        // Bearer is itself a JSON object encoded as a string; its Score goes into
                        // the points label unless Bearer is empty.
                        String s = jsonobject.getString("Bearer");
                        if (!Guard.isNullOrEmpty(s)) {
                            JSONObject Jb = new JSONObject(s);
                            integra_txt.setText(Jb.getString("Score"));
                        }
                    } else if (res == -1) {// 需要重新登录
                        Tools.ExitLogin(baseActivity);
                    } else {
                        String message = jsonobject.getString("Message");
                        if (Guard.isNullOrEmpty(message)) {
                            message = getString(R.string.tip_unknown_error);
                        }
                        if (!message.equals("车主状态错误")) {
                            toastSlow(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance is read again whenever the user returns from a game
        // or detail screen.
        Map<String, String> params = new HashMap<String, String>();
        if (ClientStatus.getNetWork(this)) {
            getURL(URLUtils.getURL(this, params, "http://api.gamehost.example/bearer/info.ashx?"), 100);
        }
    }
    /**
     * Same pattern as getURLData, but replies go to handlerInfo and only the URL is logged.
     */
    private void getURL(String url, int load) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = Tools.GetMethod(url);
                Log.d(TAG+"onRe", url);
                Message message = new Message();
                message.arg1 = load;
                message.what = 100;
                message.obj = json;
                handlerInfo.sendMessage(message);
            }
        }).start();
    }
}
