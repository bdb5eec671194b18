/*
 * An Activity offers three buttons, and each one times a different way of moving work off the UI
 * thread before loading the same image through the shared ImageLoader: an AsyncTask, a plain
 * Thread that posts to a Handler, and a FinalHttp callback. Each path writes its start time when
 * clicked and its end time on completion, then shows both as text. onCreate must set up the global
 * loader configuration and display options before the listeners are attached, so no click can
 * reach them too early. On creation it also groups city records by parent province and saves the
 * result as JSON text. The async button first parses embedded sample push data and posts one
 * system notification per matching entry.
 */
package com.miririx.carowner.test;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.TimeUtils;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.FileUtil;
import com.miririx.carowner.utils.Tools;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.consts.AreaItem;
import org.pelvotro.ee.consts.ChinaArea;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Timing fields come in start/end pairs, one pair per button. The start value is written on the
 * click and the end value on the UI thread when that path finishes.
 */
public class TestAysnHandler extends Activity implements View.OnClickListener {
    TextView ajax, aysn, handler;
    Button aysn_btn, ajax_btn, handler_btn;
    ImageView aysn_img, handler_img, ajax_img;
    private CApplication instance;
    long start, end;
    long handler_start, handler_end;
    long ajax_start, ajax_end;
    public ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Milliseconds are included in the format, so the short gaps between the start and end times
     * stay visible in the TextViews.
     */
    SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * These lists are built during instance construction, before onCreate runs. In the code shown,
     * only cityList is read, as the source for the province grouping.
     */
    final ChinaArea chinaArea = new ChinaArea();
    final List<AreaItem> provinceList = chinaArea.getProvinces();
    final List<AreaItem> cityList = chinaArea.getCities();
    final List<AreaItem> areaList = chinaArea.getAreas();
    SparseArray<String> sparseArray = new SparseArray<String>();
    /**
     * Holds one inner list per province, in the order each province is first seen. Each inner list
     * holds the city maps that share that provinceID.
     */
    ArrayList<ArrayList<HashMap<String, String>>> resultList = new ArrayList<ArrayList<HashMap<String, String>>>();
    /**
     * A flat list of city maps, each with string values for provinceID, cityName and areaID.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testaysn_handler);
        instance = (CApplication) this.getApplication();
        ajax = (TextView) findViewById(R.id.ajax);
        aysn = (TextView) findViewById(R.id.aysn);
        handler = (TextView) findViewById(R.id.handler);
        aysn_btn = (Button) findViewById(R.id.aysn_btn);
        ajax_btn = (Button) findViewById(R.id.ajax_btn);
        handler_btn = (Button) findViewById(R.id.handler_btn);
        aysn_img = (ImageView) findViewById(R.id.aysn_img);
        handler_img = (ImageView) findViewById(R.id.handler_img);
        ajax_img = (ImageView) findViewById(R.id.ajax_img);
        // The global ImageLoader configuration must exist before any displayImage call, and the
        // listeners are only attached afterwards.
        initImageLoader(this);
        initLoder();
        aysn_btn.setOnClickListener(this);
        handler_btn.setOnClickListener(this);
        ajax_btn.setOnClickListener(this);
        int i;
        // Numeric ids are turned into strings with "" + so that every map value is a String. find
        // can then compare province keys with equals.
        for (i = 0; i < cityList.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("provinceID", "" + cityList.get(i).parentId);
            map.put("cityName", cityList.get(i).name);
            map.put("areaID", "" + cityList.get(i).areaId);
            dataList.add(map);
        }
        // find returns the index of the group already holding this province, or -1 to start a new
        // group. For example, cities with parents 1, 1, 2 give group 0 = {first, second} and group
        // 1 = {third}. Each lookup scans every map grouped so far.
        for (i = 0; i < dataList.size(); i++) {
            int num = find(dataList.get(i).get("provinceID"));
            if (num == -1) {
                ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
                tempList.add(dataList.get(i));
                resultList.add(tempList);
            } else {
                resultList.get(num).add(dataList.get(i));
            }
        }
        System.out.println(resultList.size() + resultList.toString());
        // JS1 maps each provinceID to that province's city entries, and JS stores JS1 under the
        // key "area1".
        JSONObject JS = new JSONObject();
        JSONObject JS1 = new JSONObject();
        try {
            for (i = 0; i < resultList.size(); i++) {
                ArrayList<String> JS2 = new ArrayList<String>();
                for (int j = 0; j < resultList.get(i).size(); j++) {
                    ArrayList<String> JS3 = new ArrayList<String>();
                    // Each city adds two plain strings: a bracket with the quoted id, then the
                    // quoted name with a closing bracket. JS2 therefore alternates id text and
                    // name text.
                    JS3.add("[\"" + resultList.get(i).get(j).get("areaID") + "\"");
                    JS3.add("\"" + resultList.get(i).get(j).get("cityName") + "\"]");
                    JS2.addAll(JS3);
                }
                // Any member's provinceID can serve as the key, because every map in a group
                // shares it; index 0 always exists since groups are created with one entry.
                JS1.put(resultList.get(i).get(0).get("provinceID"), JS2);
                // The same JS1 object is put on every pass, so "area1" ends up referring to the
                // map with all provinces.
                JS.put("area1", JS1);
            }
            FileUtil.saveFile(JS.toString(),"/storage/emulated/0/Download");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Builds a list of maps holding each entry's PushType, trimmed Description and Title from
	 * areaJson, and only then posts notifications. A JSONException while parsing any entry
	 * therefore ends the method before any notification is posted.
	 */
	private void notifiJson(){
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		try {
			JSONObject jsonObject = new JSONObject(areaJson);
			
			String AppPushUsersTables =jsonObject.getString("AppPushUsersTables");
			String AppPushTablesCount = jsonObject.getString("AppPushTablesCount");
			JSONArray jsonArray = Tools.getJsonArray(AppPushUsersTables);
            for (int i = 0; i < jsonArray.length(); i++) {
            	 // The cast assumes every array element is a JSON object.
            	 JSONObject meJO = (JSONObject) jsonArray.get(i);
            	 HashMap<String, Object>  hashMap =new HashMap<String, Object>();
            	 // getInt stores a boxed Integer, which the switch below unboxes with a cast.
            	 hashMap.put("PushType", meJO.getInt("PushType"));
            	 hashMap.put("Description", ""+meJO.getString("Description").trim());
            	 hashMap.put("Title",""+ meJO.getString("Title").trim());
            	 list.add(hashMap);
			}
            
            // The manager is fetched once and reused for every entry.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    		
            Log.e("notification"+list.size(), list.toString());
            // Only PushType 101 to 106 posts a notification, and each one opens MainTabActivity; any
            // other type is skipped. With the sample data, both 105 entries are shown, as ids 0
            // and 4.
            for (int i = 0; i < list.size(); i++) {
            	Log.e("notification", ""+list.get(i).get("PushType"));
            	// each item uses its index as notification id so earlier ones are not replaced
            	switch ( (Integer) list.get(i).get("PushType")) {
            	
				case 101:
					// All six cases build the same intent and call; they differ only in the type
					// value they accept.
					Intent intentnot_a = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_a,i));
					break;
				case 102:
					Intent intentnot_b = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_b,i));
					break;
				case 103:
					Intent intentnot_c = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_c,i));
					break;
				case 104:
					Intent intentnot_d = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_d,i));
					break;
				case 105:
					Intent intentnot_e = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_e,i));
					break;
				case 106:
					Intent intentnot_f = new Intent(this,MainTabActivity.class);
					notificationManager.notify(i, 
							genreNotification(this,R.drawable.logo_owner, (String)list.get(i).get("Description"), (String)list.get(i).get("Title"),intentnot_f,i));
					break;
			
				default:
					break;
				}
			}
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * @param icon  通知图标
	 * @param content 通知包含的内容
	 * @param intent 当点击通知时启动的Intent
	 * @return
	 */
	private Notification genreNotification(Context context, int icon,String tickerTtext, String content, Intent intent, int id) {
		// The caller passes Description as tickerTtext and Title as content. The expanded title is
		// always "MiriRixOA".
		Notification notification = new Notification(icon, tickerTtext, System.currentTimeMillis());
		

        // Assigning instead of OR-ing leaves sound as the only default, so no default vibration or
        // lights are requested.
        notification.defaults = Notification.DEFAULT_SOUND;//默认声音 
		
		// Passing id as the request code gives each notification its own PendingIntent, even
		// though all the intents target the same activity. With FLAG_UPDATE_CURRENT, a shared
		// request code would make them reuse one PendingIntent.
		PendingIntent pendIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT); 


		notification.setLatestEventInfo(context, "MiriRixOA", content, pendIntent); 
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
    /**
     * Returns the index of the group holding key, or -1. The break exits only the inner loop, so
     * the outer loop keeps scanning and the last matching group wins. When groups are built
     * through this lookup, at most one group matches. key must not be null.
     */
    public int find(String key) {
        int num = -1;
        for (int i = 0; i < resultList.size(); i++) {
            for (int j = 0; j < resultList.get(i).size(); j++) {

                if (key.equals(resultList.get(i).get(j).get("provinceID"))) {
                    num = i;
                    break;
                }
            }
        }
        return num;
    }

    /**
     * Repeats the grouping on whatever dataList holds and appends to resultList. If it runs after
     * onCreate has grouped dataList, find matches the earlier copies, so each map is added a
     * second time to its existing group.
     */
    public void dataSet() {
        for (int i = 0; i < dataList.size(); i++) {

            int num = find(dataList.get(i).get("provinceID"));
            if (num == -1) {
                ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
                tempList.add(dataList.get(i));
                resultList.add(tempList);
            } else {
                resultList.get(num).add(dataList.get(i));
            }

        }
        System.out.println(resultList.size() + resultList.toString());
        JSONObject JS = new JSONObject();
        JSONObject JS1 = new JSONObject();
        try {
            for (int i = 0; i < resultList.size(); i++) {

                // This version stores each city as a JSON object with areaID and cityName fields,
                // and the province's array goes under "area2".
                JSONArray jsonArray2 = new JSONArray();
                for (int j = 0; j < resultList.get(i).size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("areaID", resultList.get(i).get(j).get("areaID"));
                    jsonObject.put("cityName", resultList.get(i).get(j).get("cityName"));
                    jsonArray2.put(jsonObject);
                }
                JS1.put(resultList.get(i).get(0).get("provinceID"), jsonArray2);
                JS.put("area2", JS1);
            }
            FileUtil.saveFile(resultList.toString(),"/storage/emulated/0/Download");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stub, empty-URI and failure cases all show the same logo. Loaded images are cached in
     * memory and on disk, and these options are passed with every displayImage call below.
     */
    private void initLoder() {
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.logo_owner)
                .showImageForEmptyUri(R.drawable.logo_owner)
                .showImageOnFail(R.drawable.logo_owner).cacheOnDisc()
                .cacheInMemory().build();

    }

    /**
     * Worker threads run below normal priority, and only one size of each image is kept in memory.
     * Disk cache files are named by an MD5 of the URI, and LIFO order serves the newest request
     * first.
     */
    public static void initImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this
        // configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onClick(View v) {
        // On the async button, notifiJson runs synchronously on the UI thread after start is
        // recorded, so the displayed interval includes the time taken to post the notifications.
        switch (v.getId()) {
            case R.id.aysn_btn:
                start = System.currentTimeMillis();
                notifiJson();
                testsu();
                break;
            case R.id.handler_btn:
                handler_start = System.currentTimeMillis();
                testhandler();
                break;
            case R.id.ajax_btn:
                ajax_start = System.currentTimeMillis();
                testajax();
                break;
        }
    }

    /**
     * The image URL is first fetched as a String, and only on success is it displayed through
     * ImageLoader, which makes its own request or uses its cache. On failure no view changes, so
     * the ajax text keeps its earlier value.
     */
    private void testajax() {
        FinalHttp fh = new FinalHttp();
        fh.get("http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc3faf97e20b219ebc4b64512f9.jpg", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ajax_end = System.currentTimeMillis();
                loader.displayImage("http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc3faf97e20b219ebc4b64512f9.jpg", ajax_img, options);
                ajax.setText(TimeUtils.getTime(ajax_start, DEFAULT_DATE_FORMAT) + "\n" + TimeUtils.getTime(ajax_end, DEFAULT_DATE_FORMAT));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * The worker thread does no loading itself; it only posts the URL as message what 100, so
     * handleMessage does the display on the Handler's thread.
     */
    private void testhandler() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc3faf97e20b219ebc4b64512f9.jpg";
                hand.sendMessage(hand.obtainMessage(100, url));
            }
        }).start();
    }

    /**
     * Created with no Looper argument during Activity construction, this Handler delivers to the
     * main thread, where touching views is allowed.
     */
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is not checked, so any message sent here has its obj treated as an image
            // URL string.
            String json = (String) msg.obj;
            handler_end = System.currentTimeMillis();
            loader.displayImage(json, handler_img, options);
            handler.setText(TimeUtils.getTime(handler_start, DEFAULT_DATE_FORMAT) + "\n" + TimeUtils.getTime(handler_end, DEFAULT_DATE_FORMAT));
        }
    };


    /**
     * The request in doInBackground runs on a pool thread and its result is ignored. The URL is
     * always returned, and onPostExecute uses it on the UI thread to load the image and set the
     * end time.
     */
    private void testsu() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String url = "http://d.hiphotos.baidu.com/image/pic/item/024f78f0f736afc3faf97e20b219ebc4b64512f9.jpg";
                Tools.reqByPost(url);
                return url;
            }

            @Override
            protected void onPostExecute(String result) {
                end = System.currentTimeMillis();
                loader.displayImage(result, aysn_img, options);
                aysn.setText(TimeUtils.getTime(start, DEFAULT_DATE_FORMAT) + "\n" + TimeUtils.getTime(end, DEFAULT_DATE_FORMAT));
            }
        }.execute();
    }
    
    
    /**
     * Sample push payload with five entries whose PushType values are 105, 101, 102, 104 and 105,
     * in that order. All five fall in the 101 to 106 range, so notifiJson posts ids 0 to 4. The
     * per-type counts in AppPushTablesCount match these entries.
     */
    public static String areaJson="{\n" +
            "    \"AppPushUsersTables\": [\n" +
            "        {\n" +
            "            \"Id\": 1571,\n" +
            "            \"AppType\": 1,\n" +
            "            \"PushType\": 105,\n" +
            "            \"Title\": \"公告什么的最特么可恶了\",\n"+
            "            \"Pid\": 1571,\n" +
            "            \"UserId\": 107,\n" +
            "            \"Status\": 0,\n" +
            "            \"Description\": \"红旗一号队\",\n" +
            "            \"CreateTime\": \"/Date(1434685099870+0800)/\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Id\": 1574,\n" +
            "            \"AppType\": 1,\n" +
            "            \"PushType\": 101,\n" +
            "            \"Title\": \"公告什么的又特么来了\",\n"+
            "            \"Pid\": 1574,\n" +
            "            \"UserId\": 107,\n" +
            "            \"Status\": 0,\n" +
            "            \"Description\": \"飞虎队\",\n" +
            "            \"CreateTime\": \"/Date(1434685183760+0800)/\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Id\": 1575,\n" +
            "            \"AppType\": 1,\n" +
            "            \"PushType\": 102,\n" +
            "            \"Title\": \"公告公告公告公告公告公告\",\n"+
            "            \"Pid\": 1575,\n" +
            "            \"UserId\": 107,\n" +
            "            \"Status\": 0,\n" +
            "            \"Description\": \"土逼南玻湾\",\n" +
            "            \"CreateTime\": \"/Date(1434685314150+0800)/\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Id\": 1578,\n" +
            "            \"AppType\": 1,\n" +
            "            \"PushType\": 104,\n" +
            "            \"Title\": \"公告说你要有血光之灾\",\n"+
            "            \"Pid\": 1578,\n" +
            "            \"UserId\": 107,\n" +
            "            \"Status\": 0,\n" +
            "            \"Description\": \"天机一号\",\n" +
            "            \"CreateTime\": \"/Date(1434685375557+0800)/\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"Id\": 1579,\n" +
            "            \"AppType\": 1,\n" +
            "            \"PushType\": 105,\n" +
            "            \"Title\": \"公告CXXXXXXXXXX\",\n" +
            "            \"Pid\": 1579,\n" +
            "            \"UserId\": 107,\n" +
            "            \"Status\": 0,\n" +
            "            \"Description\": \"雪豹队\",\n" +
            "            \"CreateTime\": \"/Date(1434685398900+0800)/\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"AppPushTablesCount\": [\n" +
            "        {\n" +
            "            \"PushTypes\": 101,\n" +
            "            \"Count\": 1\n" +
            "        },\n" +
            "        {\n" +
            "            \"PushTypes\": 102,\n" +
            "            \"Count\": 1\n" +
            "        },\n" +
            "        {\n" +
            "            \"PushTypes\": 104,\n" +
            "            \"Count\": 1\n" +
            "        },\n" +
            "        {\n" +
            "            \"PushTypes\": 105,\n" +
            "            \"Count\": 2\n" +
            "        }\n" +
            "    ],\n" +
            "    \"result\": {\n" +
            "        \"Code\": 10000,\n" +
            "        \"Result\": \"成功\"\n" +
            "    }\n" +
            "}";
    
}
