/*
 * Background service that polls a server every five seconds and, when the reply has Result 0,
 * reports the device position if it is the first report or the device has moved more than 700 from
 * the last reported point. A location client started in onCreate feeds the static longitude and
 * latitude through the listener. The timer task built in onStartCommand fetches on a worker thread
 * via getMsg, and the handler then processes each reply on the main thread by its what code: 100
 * for the poll, 101 for the report. The last reported point is kept in the Lating preferences and
 * the first-report flag in the LoginActivity preferences.
 */
package com.miririx.carowner.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.miririx.carowner.utils.Distance;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.pelvotro.ee.Guard;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageService extends Service {

	IntentFilter filter;
	/**
	 * True until a report is sent; it is loaded from the isFrist preference in onStartCommand and
	 * cleared, both in memory and in preferences, once the handler reports a position.
	 */
	boolean isFirstLocation;
	LocationClient mLocClient;
	/**
	 * Written by the listener and read by the handler; both stay 0.0 until the first fix arrives.
	 */
	public static double longitude;
	public static double latitude;
    /**
     * Last reported coordinates as strings, read from the Lating preferences just before the
     * distance check.
     */
    public String sharperLalating; 
	public String sharperLolating;
	SharedPreferences preferences;
	public MyLocationListenner myListener = new MyLocationListenner();
	AlarmManager mAlarmManager = null;
	PendingIntent mPendingIntent = null;
	public String url = "";
	String regist_mobile;
	String userid;
	/**
	 * One timer per service instance; once cancelTimer or onDestroy cancels it, it cannot schedule
	 * tasks again, as with any java.util.Timer.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// Location updates begin when the service is created, before any timer task runs.
		startLocation();

	}
	public void cancelTimer(){
		if(timer!=null)timer.cancel();
		task = null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(timer!=null)timer.cancel();
		task = null;
		mLocClient.stop();
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj carries the raw response string posted by getMsg; the empty check below also
			// covers null.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 100:
				// 无数据时发出 NO_HAVE_DATA 广播；Result=0 时，首次定位或位移超过 700 则上报位置，随后停止定位并发出 DATA_NOT_NEED 广播

				if (TextUtils.isEmpty(result)) {
					Intent intent = new Intent();
					intent.setAction("NO_HAVE_DATA");
					sendBroadcast(intent);
				} else {
					if (!Guard.isNullOrEmpty(result)) {
						JSONObject jObj;
						try {
							jObj = new JSONObject(result);
							int resultStr = jObj.getInt("Result");
							if (resultStr == 0) {
								// Reading Shipping throws JSONException when the key is missing or
								// not a number, which skips the report, the location stop and the
								// DATA_NOT_NEED broadcast.
								jObj.getInt("Shipping");
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("longitude", "" + longitude);
								map.put("latitude", "" + latitude);
								Log.e("GetMessageService", longitude+" "+latitude+ "http://203.0.113.10/bearer/trace/append.ashx?");
								
								String urls = URLUtils.getURL(getApplicationContext(),
										map,
										"http://203.0.113.10/bearer/trace/append.ashx?");
									// A positive longitude is required, so nothing is reported
									// while the coordinates are still at their initial 0.0.
									if (Double.compare(longitude, 0.0) > 0) {
									    SharedPreferences sharper = getSharedPreferences(
												"Lating", MODE_PRIVATE);
										// With no stored point yet, the distance is measured from
										// these default coordinates.
										sharperLolating=sharper.getString("longitude","121.470145");
										sharperLalating=sharper.getString("latitude","31.256347");
										
										// For example, with isFirstLocation false, a distance of
										// 800 from the stored point sends the report, while a
										// distance of 500 skips it and leaves the stored point
										// unchanged.
										if (isFirstLocation ||
												 (Distance.getDistance(Double.parseDouble(sharperLolating),
												Double.parseDouble(sharperLalating), longitude, latitude)>700)) {
											Log.d("GetMessage",isFirstLocation+"in_if");
											isFirstLocation = false;
											SharedPreferences sharedPreferences = getSharedPreferences(
													"LoginActivity",
													MODE_PRIVATE);
											SharedPreferences.Editor isfirst = sharedPreferences
													.edit();
											isfirst.putBoolean("isFrist", false);
											isfirst.commit();
											
											// Saving the current point makes it the reference for
											// the next check, so the 700 threshold is measured
											// from the last report, not from the last fix.
											sharper.edit().putString("longitude", longitude + "").putString("latitude", latitude + "").commit();
									getMsg(101, urls);}
									Log.e("GetMessage",Double.parseDouble(sharperLolating)+","+Double.parseDouble(sharperLalating)+"       "+longitude+","+latitude);
									Log.e("GetMessage","Distance"+Distance.getDistance(Double.parseDouble(sharperLolating),
												Double.parseDouble(sharperLalating), longitude, latitude));
								}
								// Runs for every Result 0 reply, whether or not a report was sent;
								// afterwards the coordinates keep their last values, because
								// startLocation is only called from onCreate.
								mLocClient.stop();
								Intent intent = new Intent();
								intent.setAction("DATA_NOT_NEED");
								sendBroadcast(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Reply to the position report; its Result value is only logged.
			case 101:
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject != null) {
					try {
						String resultStr = jsonObject.getInt("Result") + "";
						Log.i("GetMessage　101", resultStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public String result = "";

	/**
	 * Each call starts its own thread, so the GET never blocks the main thread.
	 */
	public void getMsg(final int what, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				result = Tools.GetMethod(url);
				Log.e("GetMessageService:"+what, "url" + result+"\n"+url);

				// obtainMessage puts the request code in what and the response in obj; the handler
				// then runs it on the main thread that created the handler.
				handler.sendMessage(handler.obtainMessage(what, result));

			}
		}).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("GetMessageService", "myservice onStartCommand!");
		task = new TimerTask() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				url = URLUtils.getURL(getApplicationContext(), map,
						"http://203.0.113.10/bearer/trace/info.ashx?");
				getMsg(100, url);
			}
		};
		// The first poll runs at once and then every 5000 ms; each further onStartCommand call
		// adds another task to the same timer.
		timer.schedule(task, 0, 5000);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"LoginActivity",
				MODE_PRIVATE);
		// Reading the flag after scheduling still comes before any reply is handled, because the
		// handler runs on the main thread, which is busy until this method returns.
		isFirstLocation = sharedPreferences.getBoolean("isFrist", false);
		Log.i("SharePis", isFirstLocation + "");
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// never read, so a null intent on restart is not a concern here.
		return START_STICKY;
	}
	
	public static void stopservice(Context context)
	 {
	   Intent iService = new Intent(context, GetMessageService.class); 
	   iService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   // The explicit intent targets this class, so stopping it runs onDestroy, which cancels the
	   // timer and stops location.
	   context.stopService(iService);
	 }

	/**
	 * 激活定位
	 */
	public void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); 
		// Asks for a fix every 1000 ms, five times as often as the server is polled.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位监听，位置更新时记录经纬度（Lating 保存的是上次上报的位置，上报时写入）
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			
		}
		
		/**
		 * Left empty; only onReceiveLocation updates state.
		 */
		public void onReceivePoi(BDLocation bdLocation) {

		}

	}
}
