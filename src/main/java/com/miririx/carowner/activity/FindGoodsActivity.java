/*
 * Shows a pull-to-refresh, paged list of freight orders: nearby goods searched by the device's
 * coordinates when the "from" extra is 0, or notification orders when it is 1. getURL or
 * getOderURL builds a request, getURLData fetches it on a worker thread, and the main-thread
 * handler gets the body in a message whose arg1 says Refresh or LoadMore. The handler parses the
 * "Orders" field into GoodsInfo items, then replaces or extends list and notifies the adapter. The
 * static latitude/longitude are shared by the location listener, getURL and the detail screen, and
 * a longitude above zero counts as "located". start holds the current page; refresh and resume
 * reset it, and a failed load-more rolls it back.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.GoodsInfo;
import com.miririx.carowner.model.ShippingAddressInfo;
import com.miririx.carowner.service.FindGoodsService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.FormatHelper;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找货源的页面
 */
public class FindGoodsActivity extends ActivityBase implements XListView.IXListViewListener {
    /**
     * Carried in Message.arg1 so the handler knows whether to replace the list (Refresh) or append
     * to it (LoadMore).
     */
    public static final int Refresh = 0;
    public static final int LoadMore = 1;
    /**
     * Static, so the last fix outlives this instance; zero means no fix yet, since every check
     * compares longitude with 0.
     */
    public static double longitude;
    public static double latitude;
    public static boolean isClicks = true;
    /**
     * 1-based number of the last requested page; onLoadMore adds one before requesting and a
     * failed reply subtracts it again, so a failed page 3 leaves start at 2.
     */
    private int start = 1;
    RelativeLayout btnBack;
    XListView xListView;
    /**
     * Only used to delay pull actions; network replies arrive on the separate handler field below.
     */
    private Handler mHandler;
    Intent intent;
    TextView title_txt;
    LinearLayout Lin_comAddress, Lin_orderTime;
    RelativeLayout set_re;
    private CommonAdapter<GoodsInfo> mAdapter;
    ChinaAreaHelper areaHelper;
    /**
     * Backing list shared with mAdapter; it is changed only in handler on the main thread,
     * followed by notifyDataSetChanged.
     */
    List<GoodsInfo> list = new ArrayList<GoodsInfo>();
    List<ShippingAddressInfo> listShipp = new ArrayList<ShippingAddressInfo>();

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Set from the "from" extra in findview, defaulting to -1 when absent; with -1 onCreate sends
     * no request, but onResume and refresh still use the nearby URL.
     */
    int whereForm; // 记录从哪个页面进来的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_goods);
        mHandler = new Handler();
        areaHelper = new ChinaAreaHelper(FindGoodsActivity.this);

        // Must run before the adapter and the whereForm checks below, because it assigns xListView
        // and whereForm.
        findview();

        mAdapter = new CommonAdapter<GoodsInfo>(getApplicationContext(), list,
                R.layout.find_list_detail) {

            @Override
            public void convert(ViewHolder helper, final GoodsInfo item, int postion) {
                helper.setText(R.id.delivery_time, item.getDeliverTime());
                helper.setText(R.id.arrival_time, item.getReceiptTime());
                helper.setText(R.id.price_txt, item.getGoodsAmount() + item.getGoodsUnit());

                // 代收货款
                RelativeLayout collMoney = (RelativeLayout) helper.getView(R.id.collecting_money_re);
                // The collect-on-delivery block appears only when payes is non-empty, showing its
                // size as "N人" (people).
                if (item.getPayes().size() > 0) {
                    collMoney.setVisibility(View.VISIBLE);
                    helper.setText(R.id.umber_of, item.getPayes().size() + "人");
                } else {
                    collMoney.setVisibility(View.GONE);
                }

                // 隐藏已取消的订单
                RelativeLayout Rel_listview_item = (RelativeLayout) helper.getView(R.id.Rel_listview_item);
                // Made visible first because a recycled row may have been hidden for an earlier
                // item; any item with negative status then hides it.
                Rel_listview_item.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    if (item.getStatus() < 0) {
                        Rel_listview_item.setVisibility(View.GONE);
                    }
                }

                ImageView imageView = (ImageView) helper.getView(R.id.grab_single);
                if (item.getBidsAmount() >= 8) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.qh_an_bm));
                }

                // The grab-button image is finally chosen by status, 1 versus anything else, and
                // this assignment runs after the bid-count check.
                if (item.getStatus() == 1) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.qh_an_jd));
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.qh_an_qd));
                }

                // A price of zero or less is shown as not yet bid, with a total of 0.0.
                if (item.getPrice() <= 0) {
                    helper.setText(R.id.shipper_price, "未出价");
                    helper.setText(R.id.total_price, "0.0元");

                } else {
                    helper.setText(R.id.shipper_price, item.getPrice() + item.getPriceType());
                }

                // Whole-vehicle pricing ("整车") shows the price as the total; otherwise the total
                // is price times amount, e.g. 50 × 20 = 1000, formatted by FormatHelper.toMoney.
                if (item.getPriceCalType().equals("整车")) {
                    helper.setText(R.id.total_price, item.getPrice() + "元");
                } else {

                    if (item.getPrice() > 0) {
                        double price = item.getPrice() * item.getGoodsAmount();
                        helper.setText(R.id.total_price, FormatHelper.toMoney(price) + "元");
                    } else {
                        helper.setText(R.id.total_price, "0.0元");
                        helper.setText(R.id.shipper_price, "未出价");

                    }
                }
                // The city name is looked up from the numeric code, and when the lookup returns
                // "县" (county) the area name is used instead.
                String FromArea = areaHelper.getCityName(item.getFromCode() + "");
                if (FromArea.equals("县")) {
                    FromArea = areaHelper.getAreaName(item.getFromCode() + "");
                }
                helper.setText(R.id.delivery_address, FromArea);

                // 目的地
                if (item.getToCode() > 0) {
                    String ToArea = areaHelper.getCityName(item.getToCode() + "");
                    if (ToArea.equals("县")) {
                        ToArea = areaHelper.getAreaName(item.getToCode() + "");
                    }
                    helper.setText(R.id.arrival_address, ToArea);
                } else {
                    helper.setText(R.id.arrival_address, "");
                }

                helper.setText(R.id.type_txt, item.getGoodsType());
                // 0:发货付款 1:到货付款 2:见票付款 3,4见单付款
                if (item.getPayPoint() == 0) {
                    helper.setText(R.id.payment_way, "发货付款");
                } else if (item.getPayPoint() == 1) {
                    helper.setText(R.id.payment_way, "到货付款");
                } else if (item.getPayPoint() == 2) {
                    helper.setText(R.id.payment_way, "见票付款");
                } else if (item.getPayPoint() == 3 || item.getPayPoint() == 4) {
                    helper.setText(R.id.payment_way, "见回单付款");
                }

                helper.getView(R.id.Rel_listview_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the id as a string, a fixed action, and the
                        // current static coordinates.
                        Intent intent = new Intent(FindGoodsActivity.this, OrderDetailActivity.class);
                        intent.putExtra("id", item.getId()+"");
                        intent.putExtra("action", "SEARCH_ORDER");
                        intent.putExtra("latitude", FindGoodsActivity.latitude);
                        intent.putExtra("longitude", FindGoodsActivity.longitude);
                        intent.putExtra("isPass", "no");
                        startActivity(intent);
                    }
                });

            }
        };
        xListView.setAdapter(mAdapter);

        // 定位
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        startLocation(); // 开始定位

        // Nearby mode fetches at once if a fix already exists; otherwise the location listener
        // sends the first search when a fix arrives. With no network the screen toasts and closes
        // after 2 s.
        if (ClientStatus.getNetWork(baseActivity)) {
            if (whereForm == 0) {
                title_txt.setText("附近货源");
                int result_d = Double.compare(longitude, 0);
                if (result_d > 0) {
                    getURLData(this.getURL(1), Refresh);
                } else {
                    mLocClient.start();
                }
            } else if (whereForm == 1) {
                getURLData(this.getOderURL(1), Refresh);
            }
        } else {
            toastSlow(R.string.tip_need_net);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    baseActivity.finish();
                }
            }, 2000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getURLData(this.getURL(1), Refresh);
        // Stops location updates so the listener no longer fires for this instance.
        mLocClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on launch page 1 can be requested by both.
        start = 1;
        if (whereForm == 1) {
            getURLData(this.getOderURL(1), Refresh);
        } else {
            getURLData(this.getURL(1), Refresh);
        }

    }

    /**
     * Created on the main thread, so replies are handled there and may touch list and views
     * directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            // A null body or the server-error text counts as failure; a failed load-more undoes
            // its page increment.
            if (json == null || json.equals(getResources().getString(R.string.tip_server_error))) {
                if (msg.arg1 == LoadMore) {
                    start = start - 1;
                }
                onLoad();
                toastSlow(R.string.tip_server_error);
                return;
            }
            try {
                List<GoodsInfo> data = new ArrayList<GoodsInfo>();
                List<GoodsInfo> data1 = new ArrayList<GoodsInfo>();
                JSONObject jsonObject = new JSONObject(json);

                // Result 0 means success; any other value only stops the refresh indicators.
                int result = jsonObject.getInt("Result");

                if (result == 0) {
                    String order;
                    if (whereForm == 1) {
                        order = jsonObject.getString("Orders");
                        // Both branches parse with mode 0, since whereForm is 0 in the second one.
                        data = FindGoodsService.getFindGoodsList(order, 0);

                        switch (msg.arg1) {
                            case Refresh:
                                list.clear();
                                list.addAll(data);
                                break;
                            case LoadMore:
                                list.addAll(data);
                                break;
                        }
                        // The list listener is set again after each successful load.
                        xListView.setXListViewListener(FindGoodsActivity.this);

                    } else if (whereForm == 0) {
                        order = jsonObject.getString("Orders");
                        data = FindGoodsService.getFindGoodsList(order, whereForm);

                        switch (msg.arg1) {
                            case Refresh:
                                list.clear();
                                list.addAll(data);
                                break;
                            case LoadMore:
                                list.addAll(data);
                                break;
                        }
                        xListView.setXListViewListener(FindGoodsActivity.this);
                    }

                    // Notification must follow the list change; onLoad then stops both pull
                    // indicators.
                    mAdapter.notifyDataSetChanged();

                    onLoad();
                } else {
                    onLoad();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs the blocking GET off the main thread and posts the body with arg1 = load; what is set
     * to 100 but the handler ignores it.
     */
    private void getURLData(final String url, final int load) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                Log.d("FindGoodsActivity", whereForm + "  " + url + "\n" + jsonStr);
                Message message = new Message();
                message.arg1 = load;
                message.what = 100;
                message.obj = jsonStr;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Builds a 10-item page query with the current coordinates (sent as "0.0" before a fix). It
     * also stops the location client once located, so any call ends further location updates.
     */
    public String getURL(int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        map.put("pagesize", "10");
        map.put("latitude", "" + latitude);
        map.put("longitude", "" + longitude);
        String url = URLUtils.getURL(this, map, "http://203.0.113.10/bearer/order/search.ashx?");
        // 定位成功后才停止定位，首次定位由 MyLocationListenner 重新查询附近货源
        if (Double.compare(longitude, 0) > 0) {
            mLocClient.stop();
        }
        return url;
    }

    /**
     * Builds a 10-item page query for notification orders, without coordinates.
     */
    public String getOderURL(int page) {
        String token = new DbCache(baseActivity).GetValue("notifytoken");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        map.put("pagesize", "10");
        String url = URLUtils.getURL(this, map, "http://203.0.113.10/bearer/order/nofitication.ashx?");
        return url;
    }

    private void findview() {
        intent = this.getIntent();
        // -1 when the caller passes no "from" extra.
        whereForm = intent.getIntExtra("from", -1);
        xListView = (XListView) findViewById(android.R.id.list);
        title_txt = (TextView) findViewById(R.id.title_txt);

        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        Lin_comAddress = (LinearLayout) findViewById(R.id.Lin_comAddress);
        Lin_orderTime = (LinearLayout) findViewById(R.id.Lin_orderTime);
        set_re = (RelativeLayout) findViewById(R.id.set_re);

        btnBack.setOnClickListener(this);
        set_re.setOnClickListener(this);
        Lin_comAddress.setOnClickListener(this);
        Lin_orderTime.setOnClickListener(this);

        // Enables pull-up loading; the listener receives onRefresh and onLoadMore.
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
    }

    /**
     * Only back and settings are handled here; the address and time areas reach only
     * super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 点击返回
            case R.id.btnBack:
                this.finish();
                break;

            // 点击设置
            case R.id.set_re:
                startActivity(new Intent(this, OrderSetActivity.class));
                break;
        }
    }

    /**
     * Stops both indicators whichever one was running, and shows "刚刚" (just now) as the refresh
     * time.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Waits 1 s, then reloads page 1 in the current mode.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 1;
                if (whereForm == 1) {
                    getURLData(getOderURL(1), Refresh);
                } else {
                    getURLData(getURL(1), Refresh);
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Increments the page before requesting. The log line calls getURL in every mode,
                // which also stops the location client when located.
                start = start + 1;
                Log.d("FindGoodsActivity", getURL(start));
                if (whereForm == 1) {
                    getURLData(getOderURL(start), LoadMore);
                } else {
                    getURLData(getURL(start), LoadMore);
                }
            }
        }, 1000);
    }

    /**
     * Opens the login screen and finishes this one after a 200 ms delay.
     */
    void redirectLoginUI() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(baseActivity, LoginActivity.class));
                baseActivity.finish();
            }
        }, 200);

    }

    // 定位
    public void startLocation() {
        // GPS on, bd09ll coordinates, a fix every 1000 ms until getURL stops the client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Captured before the coordinates are overwritten, so only the change from no fix to a
            // first fix triggers the nearby search; later fixes just update the coordinates.
            boolean located = Double.compare(longitude, 0) > 0;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (!located && whereForm != 1) {
                getURLData(getURL(1), Refresh);
            }
        }

        /**
         * Point-of-interest callbacks are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
