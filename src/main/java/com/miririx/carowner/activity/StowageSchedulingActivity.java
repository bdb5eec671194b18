/*
 * Shows a paged list of the carrier's orders of type "split", with pull-to-refresh and load-more.
 * onResume, onRefresh and onLoadMore build a query with getURL and pass it to getURLData, which
 * runs the GET on a worker thread and posts the raw reply to handler with Refresh or LoadMore in
 * arg1. On the main thread, handler parses the reply and either replaces or extends the shared
 * list, and the adapter renders that list. The page counter start is shared by these paths.
 * Tapping a row opens StowageSchedulingCarTeamActivity for that order.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.service.OrderPlaterShipperInfo;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.IosDialog;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

public class StowageSchedulingActivity extends ActivityBase implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * These values travel in Message.arg1 so the handler knows whether to replace the list or
     * append to it.
     */
    public static final int Refresh = 0;
    public static final int LoadMore = 1;
    ImageView img_back;
    LinearLayout linTabList;
    LinearLayout notOrder;
    XListView xListView;
    private CommonAdapter<OrderPlaterShipperInfo.OrdersBean> mAdapter;
    private Handler mHandler;
    ChinaAreaHelper areaHelper;
    /**
     * This is the 1-based number of the last page requested. Refresh sets it back to 1, load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    private int start = 1;
    /**
     * The adapter renders this list. Only the handler changes it, on the main thread, and then
     * calls notifyDataSetChanged.
     */
    List<OrderPlaterShipperInfo.OrdersBean> list = new ArrayList<OrderPlaterShipperInfo.OrdersBean>();
    String type;
    public static double latitude;
    public static double longitude;
    /**
     * The handler is built with no looper argument while the activity is being constructed, so it
     * binds to the main thread. That lets handleMessage touch views that the worker thread must
     * not touch.
     */
    Handler handler = new Handler() {
        //解析返回结果执行相关操作
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String json = (String) msg.obj;
            // A null body or the network-error text means the request returned nothing. Only the
            // pull indicators are stopped, a load-more page is asked again next time, and the
            // current list stays as it is.
            if (null == json || json.equals(Tools.NETWORK_ERROR)) {
                if (msg.arg1 == LoadMore) {
                    start--;
                }
                onLoad();
            } else {
                try {
                    List<OrderPlaterShipperInfo.OrdersBean> list1 = new ArrayList<OrderPlaterShipperInfo.OrdersBean>();
                    JSONObject jsonObject = new JSONObject(json);
                    // Result 0 means success and -1 means the login has expired. Any other value
                    // is shown to the user using the reply's Message text.
                    int result = jsonObject.getInt("Result");
                    if (result == 0) {   //如果返回正常
                        OrderPlaterShipperInfo platerShipperInfo = GsonHelper.fromJson(json, OrderPlaterShipperInfo.class);

                        switch (msg.arg1) {
                            case Refresh://刷新
                                // The empty check compares the raw Orders text with "[]". The
                                // empty-state view is toggled only on refresh, so a load-more page
                                // with no orders simply appends nothing.
                                if (jsonObject.getString("Orders").equals("[]")) {
                                    linTabList.setVisibility(View.GONE);
                                    notOrder.setVisibility(View.VISIBLE);
                                } else {
                                    notOrder.setVisibility(View.GONE);
                                    linTabList.setVisibility(View.VISIBLE);
                                }
                                // Clearing before adding makes a refresh replace everything. For
                                // example, after three load-more pages the list drops from 30
                                // items back to the first 10.
                                list.clear();
                                list.addAll(platerShipperInfo.Orders);

                                break;

                            case LoadMore://加载
                                list.addAll(platerShipperInfo.Orders);
                                break;
                        }
                        //给listView添加刷新回调
                        xListView.setXListViewListener(StowageSchedulingActivity.this);
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                    } else if (result == -1) {//如果 -1 为登录失效
                        Tools.ExitLogin(baseActivity);
                    } else {
                        String resMesg = jsonObject.getString("Message");
                        // A null or empty server message falls back to the generic error text.
                        String s = Guard.isNullOrEmpty(resMesg) ?
                                getString(R.string.tip_unknown_error)
                                : resMesg;
                        toastSlow(s);
                        onLoad();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stowage_scheduling);
        findviews();
        mHandler = new Handler();
        areaHelper = new ChinaAreaHelper(this);

        // Binds each order into an order_list_detail row. Rows are recycled, so every visibility
        // the method sets is set in both directions.
        mAdapter = new CommonAdapter<OrderPlaterShipperInfo.OrdersBean>(this, list, R.layout.order_list_detail) {
            @Override
            public void convert(ViewHolder helper, final OrderPlaterShipperInfo.OrdersBean item, int postion) {
                TextView satusTxt = helper.getView(R.id.stateTxt);
                TextView carNumber = helper.getView(R.id.carNumber);
                RelativeLayout re_left = helper.getView(R.id.re_left);
                if (item.OwnerUser.CompanyStatus==1){
                    helper.getView(R.id.imgCompany).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.imgCompany).setVisibility(View.GONE);
                }

                // These defaults are reset before the switch because a recycled row may still
                // carry another status's layout. Status values other than 0, 1, 2 and 6 leave the
                // state text and price text untouched.
                carNumber.setVisibility(View.GONE);
                re_left.setVisibility(View.VISIBLE);
                //状态0、1:显示正在报价
                //状态2:显示成交价,竞价单属于主单且有拆单时显示车牌,否则显示已接运
                //状态6:已评价显示已完成,否则显示待评价
                switch (item.Status) {
                    case 0:
                    case 1:
                        satusTxt.setTextColor(getResources().getColor(R.color.bg_blue));
                        satusTxt.setText(getString(R.string.tab_order_quoting));
                        // Shows the "not quoted yet" text when there is no bid or the bid has no
                        // price. Otherwise it shows the bid price labelled with the price type.
                        if (item.Bid == null || Guard.isNull(item.Bid.Price)) {
                            helper.setText(R.id.offer_txt, "我的报价(" + item.PriceType + ")：暂未报价");
                        } else {
                            helper.setText(R.id.offer_txt, "我的报价(" + item.PriceType + ")：" + item.Bid.Price);
                        }
                        break;
                    case 2:
                        helper.setText(R.id.offer_txt, "成交价(元)：" + item.DealPrice);
                        if (item.Bid != null && item.SubOrders != null) {
                            //竞价单属于主单且已有拆单时列出车牌号
                            if (item.MainId == item.Bid.OrderId && item.SubOrders.size() > 0) {
                                carNumber.setVisibility(View.VISIBLE);
                                satusTxt.setTextColor(getResources().getColor(R.color.yfp));
                                satusTxt.setText(getString(R.string.tab_order_feipei));
                                StringBuffer buffer = new StringBuffer();
                                // Plates are joined with spaces, and empty plates are skipped. For
                                // example, plates A, "", C give "A " at i=0, nothing at i=1 and "A
                                // C" at i=2.
                                for (int i = 0; i < item.SubOrders.size(); i++) {
                                    if (!Guard.isNullOrEmpty(item.SubOrders.get(i).Bearer.Plate)) {
                                        String plateNum = item.SubOrders.get(i).Bearer.Plate;
                                        buffer.append(plateNum);
                                        if (i < item.SubOrders.size() - 1) {
                                            buffer.append(" ");
                                        }
                                    }
                                }
                                helper.setText(R.id.carNumber, buffer.toString());
                            }
                            else {
                                satusTxt.setTextColor(getResources().getColor(R.color.bg_blue));
                                satusTxt.setText(getString(R.string.tab_order_shipping));
                            }
                        } else {
                            satusTxt.setTextColor(getResources().getColor(R.color.bg_blue));
                            satusTxt.setText(getString(R.string.tab_order_shipping));
                        }

                        break;
                    case 6:
                        helper.setText(R.id.offer_txt, "成交价(元)：" + item.DealPrice);
                        // A rated order shows as finished and hides re_left. An unrated one shows
                        // the orange-red pending-review status.
                        if (item.BearerRate) {
                            re_left.setVisibility(View.GONE);
                            satusTxt.setTextColor(getResources().getColor(R.color.bg_blue));
                            satusTxt.setText(getString(R.string.tab_lab_finished));
                        } else {
                            re_left.setVisibility(View.VISIBLE);
                            satusTxt.setTextColor(getResources().getColor(R.color.orange_red));
                            satusTxt.setText(getString(R.string.tab_order_note));

                        }

                        break;
                }
                // Zero means no area, shown as unknown. Any other value is turned into a string
                // and looked up as an area code by ChinaAreaHelper.getCityName.
                if (item.From == 0) {
                    helper.setText(R.id.delivery_address, "未知");
                } else {
                    helper.setText(R.id.delivery_address, areaHelper.getCityName((item.From) + ""));
                }
                String from_time ="";
                // A time is formatted only when it is non-null and positive. Otherwise the empty
                // string is shown, so a zero timestamp renders blank.
                if (!Guard.isNull(item.FromTime)){
                    if (item.FromTime>0){
                        from_time=ParamTool.yeasAndData(item.FromTime);
                    }
                }
                helper.setText(R.id.delivery_time, from_time);
                if (item.To == 0) {
                    helper.setText(R.id.arrival_address, "未知");
                } else {
                    helper.setText(R.id.arrival_address, (areaHelper.getCityName(item.To + "")));
                }
                String receiptTime="";
                if (!Guard.isNull(item.ToTime)){
                    if (item.ToTime>0){
                        receiptTime=ParamTool.yeasAndData(item.ToTime);
                    }
                }
                helper.setText(R.id.arrival_time, receiptTime);
                helper.setText(R.id.type_txt, item.GoodsType + ":");
                // The amount and unit are joined as text; for example, 5 and a unit U give "5U".
                // The unit is also shown on its own in goodsUint_txt.
                helper.setText(R.id.goodsAmount_txt, item.GoodsAmount + item.GoodsUnit);
                helper.setText(R.id.goodsUint_txt, item.GoodsUnit);
                helper.setText(R.id.note_txt, getResources().getString(R.string.lab_memo) + item.Message);

                final LinearLayout dshk_lin = helper.getView(R.id.dshk_lin);
                final TextView peopleNumber = helper.getView(R.id.peopleNumber);
                //如果代收款不为空且不等于0
                if (item.Payees != null) {
                    if (item.Payees.size() > 0) {
                        dshk_lin.setVisibility(View.VISIBLE);
                        // The prefix "代收货款：" is 5 characters, so the spans run from index 5 to
                        // length-1 and cover only the count. With 3 payees the text "代收货款：3人" has
                        // length 7, so the span is 5..6 and covers "3".
                        SpannableString spanText = new SpannableString("代收货款：" + item.Payees.size() + "人");
                        //人数部分标为橙红色并加粗
                        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), 5, spanText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanText.setSpan(new StyleSpan(Typeface.BOLD), 5, spanText.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        peopleNumber.setText(spanText);
                        peopleNumber.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        dshk_lin.setVisibility(View.GONE);
                    }
                } else {
                    dshk_lin.setVisibility(View.GONE);
                }


                // Listeners are set again on every bind, so the final item they capture is always
                // the order this row currently shows.
                helper.getView(R.id.phone_lin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IosDialog iosDialog = new IosDialog(baseActivity);
                        // Opens the dialog with the order owner's mobile number.
                        iosDialog.CreateDialog(baseActivity, item.OwnerUser.Mobile);
                    }
                });
                helper.getView(R.id.Rel_listview_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StowageSchedulingActivity.this, StowageSchedulingCarTeamActivity.class);
                        // Passes the order's Id to the car-team screen under the key "OrderId".
                        intent.putExtra("OrderId", item.Id);
                        startActivity(intent);
                    }
                });

            }
        };

        xListView.setAdapter(mAdapter);


    }

    /**
     * Looks up the views; the list uses android.R.id.list. It also turns on load-more and
     * registers this activity for the list's refresh and load-more callbacks.
     */
    private void findviews() {
        img_back = (ImageView) findViewById(R.id.img_back);
        linTabList = (LinearLayout) findViewById(R.id.lin_List);
        notOrder = (LinearLayout) findViewById(R.id.notOrder);
        xListView = (XListView) findViewById(android.R.id.list);

        img_back.setOnClickListener(this);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground, including coming back from the car-team screen, reloads
        // page 1 as a refresh. The list then reflects any changes made elsewhere.
        type = "split";
        start = 1;
        getURLData(getURL(1, type), Refresh);
    }

    /**
     * Builds the query with page, a fixed page size of 10 and the type. It hands these to
     * URLUtils.getURL together with the list endpoint.
     */
    public String getURL(int page, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("pagesize", "10");
        map.put("type", type + "");
        return URLUtils.getURL(
                this,
                map,
                "https://api.freight.example/bearer/order/list.ashx?");
    }

    /**
     * Tools.GetMethod returns the body synchronously, so it runs on a new thread to keep the main
     * thread free. The handler branches only on arg1; the what value of 100 is not read there.
     */
    private void getURLData(final String url, final int load) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                Tracer.w("StowageSchedu", url);
                Message message = new Message();
                message.arg1 = load;
                message.what = 100;
                message.obj = jsonStr;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Stops both indicators, whichever one was active, and sets the refresh label to "just now".
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The request goes out after a 1000 ms delay on mHandler. start is reset inside the
        // runnable, so the page counter changes only when the request is actually sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start = 1;
                getURLData(getURL(1, type), Refresh);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, start goes from 1 to 2 and page 2 is requested. If the reply is
                // empty or a network error, the handler lowers start back to 1.
                start++;
                getURLData(getURL(start, type), LoadMore);
            }
        }, 1000);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this screen. Other ids fall through to the
        // default case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:// 返回

                finish();
                break;

            default:
                break;
        }
    }
}
