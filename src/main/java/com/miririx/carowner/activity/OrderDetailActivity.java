/*
 * Shows a freight order to a carrier, lets them bid on it or change their bid, and lets them push
 * a taken order forward to delivery. onCreate reads the cached Shipper and, depending on its
 * status, either sends the user to a certification screen or fetches the order detail on a worker
 * thread. The result comes back through MyHandler on the main thread, which fills the views and
 * shows one action panel chosen from the order status and payment method. The static fields
 * PriceType, PriceCalType, GoodsUnit, Price, list and yfk are written by that handler and read
 * later by changeClick and onClick. Bids go out through getSubmitPrice; delivery steps go through
 * getURLData with message code 101.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.model.ShippingAddressInfo;
import com.miririx.carowner.service.AddressInfoService;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.IosDialog;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.PayPoint;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import com.miririx.carowner.widget.EnumHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carrier-side order detail screen. Click handling is routed through ActivityBase.onClick, which
 * this class overrides and dispatches by view id.
 */
public class OrderDetailActivity extends ActivityBase {
    private View btnBack;
    private TextView unit_txt, hint_txt;
    /**
     * Set from the detail response in MyHandler and read by changeClick to preselect the unit
     * radios and prefill the price. Being static, they are shared by every instance and keep their
     * values after the activity is gone. They stay null until the first successful response.
     */
    public static String PriceType, PriceCalType, GoodsUnit, Bid;
    public static Double Price;
    /**
     * status is the order status from the response, forced to 100 when the order already has 8 or
     * more bids; onClick uses it to pick "arrive" or "bearerdone". intentStatus is the owner
     * user's status, forwarded when the shipper profile is opened.
     */
    private int status, intentStatus;
    /**
     * id is the order id from the launching intent and goes into every request URL. bidId is set
     * only when the response carries this carrier's own bid; if it is set, confirm_lin sends a
     * change request instead of a new bid.
     */
    private String id, intent_action, Mobile, Avatar, Score, Name, OrderAmount, userId, bidId;
    /**
     * Rate is the owner's rating from the response. latitude and longitude come from intent extras
     * (default 0) and are sent along with each bid.
     */
    private double Rate, longitude, latitude;
    private TextView start_address, order_number, phone_number_txt,
            distribution_way, consignee_txt, consignor_txt, consignor_phone_txt,
            change_price_txt, car_type, car_length, delivery_time,
            arrive_time, confirm_receipt, Is_full;
    private RelativeLayout evaluation_re;
    private TextView paymenting_txt, evaluation_pirce_txt, evaluation_pirce_type,
            delivery_goods_type, confirm_goods_type,
            invoice_txt;
    private TextView payment_way_txt, remark_txt, txt_order_detail_unit,
            delivery_goods_price, start_detail_old, goods_type_txt,
            goods_weight_txt, end_address_old, end_detail, start_address_old, confirm_arrive, confirm_goods_txt;
    private ImageView shipper_pic, img_arrow, call_img;
    private TextView current_price, price_txt, shipper_name, shipper_number;
    private RelativeLayout shipper_confirm_goods, completion_of_delivery,
            offer_Re, the_shipper_is_payment, modify_and_confirm_Re,
            confirm_receipt_Re, confirm_arrive_Re, collecting_money_re,
            shipper_message, old_address_re, consignor_lin;
    private LinearLayout confirm_arrive_btn, the_contact_lin, confirm_lin, change_lin,
            address_relat, insurance_lin, pirce_jgyl_lin;
    private View contact_view, view_up, view_down;
    private EditText shipper_offer;
    private TextView umber_of, confirm_de_price;
    HorizontalScrollView selectimg_horizontalScrollView;
    String paymentingTxt;

    /**
     * Filled from the "isPass" intent extra in findViews. The value "yes" reveals consignor,
     * consignee and shipper contact details and enables the collection entry. Any other value
     * keeps placeholder texts in their place.
     */
    String enterQrPay = "";
    int hasBeen = 0;
    int numberOf = 0;
    /**
     * Non-null only between acquireWakeLock and releaseWakeLock, so a null value means no lock is
     * held.
     */
    private PowerManager.WakeLock wakeLock = null;
    GridView gridview;
    private GridAdapter gridAdapter;
    /**
     * Image URLs split from the order's comma-separated Images field. GridAdapter reads this list
     * for its count and for each cell, and the grid click listener uses it to pick the photo to
     * enlarge.
     */
    List<String> images = new ArrayList<>();
    Shipper shipper;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity instanse;
    public static boolean isonResume;
    /**
     * Number of payees whose status is 2, counted in MyHandler. The confirm-arrival click compares
     * it with list.size(), and that click only proceeds when the two are equal. It is static, so
     * onDestroy resets it to stop the count from carrying over into the next instance.
     */
    static int yfk = 0;
    static int wfk = 0;
    RatingBar shipper_rating;
    ProgressDialog dialog;
    /**
     * Static so that it is bound in findViews before onCreate attaches mAdapter to it.
     */
    public static ScrollViewForListView adressList;
    ChinaAreaHelper areaHelper;
    DbCache cache;
    /**
     * Static payee list and its adapter, shared between onCreate (which builds the adapter over
     * list) and the static MyHandler (which refills list and notifies the adapter). onDestroy
     * clears list so a later instance starts empty.
     */
    private static CommonAdapter<ShippingAddressInfo> mAdapter;
    private static List<ShippingAddressInfo> list = new ArrayList<>();
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * main looper. It holds the activity only weakly.
     */
    MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, otherwise the
        // framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_order_detail);
        instanse = this;
        areaHelper = new ChinaAreaHelper(this);
        cache = new DbCache(baseActivity);
        // The cached Shipper's status decides the routing below. The code expects a cached Shipper
        // to exist here.
        shipper = cache.GetObject(Shipper.class);
        Log.i("OderActivity", shipper.getStatus() + "latitude" + latitude + "longitude" + longitude + "    isPass " + enterQrPay);
        // Must run first: it reads id and the other intent extras used by the request URL, and
        // binds adressList and the views that MyHandler fills.
        findViews();
        // With no network, the screen only shows a toast and sends no request, so every field
        // keeps its layout defaults.
        if (ClientStatus.getNetWork(baseActivity)) {
            // Status -1 sends the user to certification, status 1 loads the order, and 0 or -2
            // sends the user to the photo authentication screen. Any other status does nothing. In
            // both redirect cases finish() runs first, so this screen does not stay on the back
            // stack.
            if (shipper.getStatus() == -1) {
                finish();
                startActivity(new Intent(OrderDetailActivity.this, CertificationActivity.class));
            } else if (shipper.getStatus() == 1) {
                // Builds the request URL from the order id. Code 100 makes MyHandler treat the
                // response as the order detail.
                getURLData(URLUtils.getURL(this, id, "http://203.0.113.10/bearer/order/detail.ashx?"), 100);
            } else if (shipper.getStatus() == 0 || shipper.getStatus() == -2) {
                finish();
                startActivity(new Intent(OrderDetailActivity.this, AuthCropPhotoActivityNew.class));
            }
        } else {
            toastSlow(R.string.tip_need_net);
        }
        // Building the adapter after the request has started is safe. The response is delivered
        // through the main looper, so handleMessage cannot run until onCreate returns, and by then
        // mAdapter is set.
        mAdapter = new CommonAdapter<ShippingAddressInfo>(baseActivity, list, R.layout.shipping_address_item) {

            @Override

            public void convert(com.miririx.carowner.adapter.ViewHolder helper, final ShippingAddressInfo item, int postion) {
                String start_value;
                // The four municipalities, whose city and province are the same, show as city plus
                // district. Every other area shows as province, city and district.
                String toCityName = areaHelper.getCityName(String.valueOf(item.getArea()));
                if (toCityName.equals("北京市") || toCityName.equals("天津市") || toCityName.equals("上海市") || toCityName.equals("重庆市")) {
                    start_value = toCityName + " " + areaHelper.getAreaName(item.getArea() + "");
                } else {
                    start_value = areaHelper.getProvinceName(item.getArea() + "") + " " + toCityName
                            + areaHelper.getAreaName(item.getArea() + "");
                }
                helper.setText(R.id.start_address, start_value);
                helper.setText(R.id.start_detail, item.getAddress());
                helper.setText(R.id.name_txt, item.getName());
                helper.setText(R.id.phone_number, item.getMobile());
                // Name and phone are already set above. With "yes", the call icon is also shown.
                // Otherwise the name is replaced by a placeholder saying that the details appear
                // after the order is taken, while the phone text stays as set.
                if (enterQrPay.equals("yes")) {
                    helper.setText(R.id.name_txt, item.getName());
                    helper.setText(R.id.phone_number, item.getMobile());
                    ((ImageView) helper.getView(R.id.img_call_up)).setVisibility(View.VISIBLE);
                } else {
                    helper.setText(R.id.name_txt, "接单成功后显示收货人信息");
                }
                ViewGroup Lin_PayAddIcons = (ViewGroup) helper.getView(R.id.Lin_PayAddIcons);
                // Every row except the last gets a dotted connector. For example, with 3 payees,
                // rows 0 and 1 each receive seven dots from AddPoint and row 2 gets none.
                if (postion != list.size() - 1) {
                    AddPoint(Lin_PayAddIcons, OrderDetailActivity.this);
                }
                // The call icon dials the payee of this row, because item is captured final per
                // row.
                helper.getView(R.id.img_call_up).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IosDialog iosDialog = new IosDialog(OrderDetailActivity.this);
                        iosDialog.CreateDialog(OrderDetailActivity.this, item.getMobile());
                    }
                });
            }
        };
        adressList.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static counter and payee list would otherwise survive into the next instance of this
        // screen and add to its counts.
        yfk = 0;
        list.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @SuppressWarnings("deprecation")
    public void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // Releases only a lock that is still held, then drops the reference so that
        // acquireWakeLock can create a fresh one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Runs the blocking GET on a new thread and posts the raw response text to handler, tagged
     * with what. Callers use 100 for the order detail and 101 for the promote step. A null
     * response is passed on unchanged and handled in MyHandler.
     */
    private void getURLData(final String url,
                            final int what) {

        new Thread(new Runnable() {
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                Log.d("OrderDetailActivity", url + "\n" + jsonStr);
                Message message = new Message();
                message.what = what;
                message.obj = jsonStr;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Static, and holding the activity through a WeakReference, so a pending message does not keep
     * a finished activity in memory. If the activity has already been collected, the message is
     * dropped without effect.
     */
    static class MyHandler extends Handler {
        private final WeakReference<OrderDetailActivity> weakReference;

        MyHandler(OrderDetailActivity service) {
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderDetailActivity activity = weakReference.get();
            if (activity != null) {
                // The progress dialog is closed before parsing, so it also closes on every error
                // path below.
                if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                String json = (String) msg.obj;
                // A null body, or the literal network-error text, stops processing here with a
                // server-error toast.
                if (json == null || json.equals("网络异常")) {
                    activity.toastSlow(R.string.tip_server_error);
                    if (activity.dialog != null && activity.dialog.isShowing()) activity.dialog.dismiss();
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    ArrayList<String> images = new ArrayList<>();
                    jsonObject = new JSONObject(json);
                    // Result 0 means success for both request codes. For code 100, a non-zero
                    // Result shows the server Message.
                    int result = jsonObject.getInt("Result");
                    if (msg.what == 100) {
                        if (result == 0) {
                            // The raw Bid text is stored in the static field. The same value is
                            // parsed again further down to get this carrier's own bid price and
                            // id.
                            Bid = jsonObject.getString("Bid");
                            Log.d("BIiii", Bid);
                            String order = jsonObject.getString("Order");
                            JSONObject object = new JSONObject(order);
                            String fromCode = object.getString("From");
                            String toCode = object.getString("To");


                            // Owner contact and profile values are kept in activity fields so that
                            // the shipper_message click can forward them to the profile screen.
                            String OwnerUser = object.getString("OwnerUser");
                            JSONObject OwUserObj = new JSONObject(OwnerUser);
                            activity.Mobile = OwUserObj.getString("Mobile");
                            activity.Avatar = OwUserObj.getString("Avatar");
                            activity.intentStatus = OwUserObj.getInt("Status");

                            String Owner = object.getString("Owner");
                            JSONObject OwnerObj = new JSONObject(Owner);
                            activity.Score = OwnerObj.getString("Score");
                            activity.Name = OwnerObj.getString("Name");
                            activity.Rate = OwnerObj.getDouble("Rate");
                            activity.OrderAmount = OwnerObj.getString("OrderAmount");
                            activity.userId = OwnerObj.getString("UserId");
                            // The rating goes from double to float by printing and re-parsing it.
                            // For example, Rate 4.5 becomes "4.5" and is shown as 4.5 stars.
                            double star = Float.parseFloat(activity.Rate + "");
                            activity.shipper_rating.setRating(Float.parseFloat(star + ""));
                            activity.shipper_name.setText(activity.Name);
                            activity.shipper_number.setText(OwUserObj.getString("Mobile"));

                            PriceType = object.getString("PriceType");
                            PriceCalType = object.getString("PriceCalType");
                            // Trimmed because changeClick switches on the exact unit strings for
                            // ton and cube, so surrounding spaces would match neither case.
                            GoodsUnit = object.getString("GoodsUnit").trim();
                            Price = object.getDouble("Price");
                            Log.i("OrRRRR", activity.enterQrPay);
                            if (activity.enterQrPay.equals("yes")) {//接单成功
                                activity.shipper_message.setVisibility(View.VISIBLE);
                                activity.the_contact_lin.setVisibility(View.VISIBLE);
                                activity.contact_view.setVisibility(View.VISIBLE);
                            }
                            // A JSON null Payees is filtered out by isNull. If the key is missing,
                            // getString throws, and the catch at the end stops the rest of the
                            // parse. With payees, the multi-recipient layout is used; without
                            // them, the older layout with a single start and end address is used.
                            if (object.getString("Payees") != null && !object.isNull("Payees")) {
                                activity.collecting_money_re.setVisibility(View.VISIBLE);
                                if (activity.enterQrPay.equals("yes")) {
                                    activity.collecting_money_re.setEnabled(true);
                                    activity.img_arrow.setVisibility(View.VISIBLE);
                                    activity.consignor_txt.setText(activity.Name);
                                    activity.consignor_phone_txt.setText(activity.Mobile);
                                } else {

                                    activity.consignor_txt.setText("接单成功后显示发货人信息");
                                    activity.collecting_money_re.setEnabled(false);
                                }
                                activity.address_relat.setVisibility(View.VISIBLE);
                                String start_value;
                                String fromCityName = activity.areaHelper.getCityName(fromCode);
                                if (fromCityName.equals("北京市") || fromCityName.equals("天津市")
                                        || fromCityName.equals("上海市") || fromCityName.equals("重庆市")) {
                                    start_value = fromCityName + " " + activity.areaHelper.getAreaName(fromCode);
                                    Log.i("CityName", fromCityName + " area:" + activity.areaHelper.getAreaName(fromCode) + "Code" + fromCode);
                                } else {
                                    start_value = activity.areaHelper.getProvinceName(fromCode) + " " + fromCityName
                                            + " " + activity.areaHelper.getAreaName(fromCode);
                                }
                                // The new layout shows the start region and the detailed street
                                // address on two lines of one view.
                                activity.start_address.setText(start_value + "\n" + object.getString("FromDetail"));
                                // The payee list is replaced, not appended to, before the adapter
                                // is told to redraw.
                                list.clear();
                                List<ShippingAddressInfo> data = AddressInfoService.getAddressInfoService(object.getString("Payees"));
                                list.addAll(data);
                                mAdapter.notifyDataSetChanged();
                                // Counts the payees with status 2 into yfk and shows them against
                                // the total. For example, 3 payees with two at status 2 gives
                                // "2人/3人". yfk is only reset in onDestroy, and this response is
                                // requested once per onCreate.
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getStatus() == 2) {
                                            yfk++;
                                        }
                                    }
                                }
                                activity.umber_of.setText(yfk + "人/" + list.size() + "人");
                            } else {
                                activity.collecting_money_re.setVisibility(View.GONE);
                                activity.old_address_re.setVisibility(View.VISIBLE);
                                activity.address_relat.setVisibility(View.GONE);
                                String start_value;
                                String fromCityName = activity.areaHelper.getCityName(fromCode);
                                if (fromCityName.equals("北京市") || fromCityName.equals("天津市")
                                        || fromCityName.equals("上海市") || fromCityName.equals("重庆市")) {
                                    start_value = fromCityName + " " + activity.areaHelper.getAreaName(fromCode);
                                    Log.i("CityName", fromCityName + " area:" + activity.areaHelper.getAreaName(fromCode) + "Code" + fromCode);
                                } else {
                                    start_value = activity.areaHelper.getProvinceName(fromCode) + " " + fromCityName
                                            + " " + activity.areaHelper.getAreaName(fromCode);
                                }
                                activity.start_address_old.setText(start_value);
                                activity.start_detail_old.setText(object.getString("FromDetail"));

                                String end_value;
                                String toCityName = activity.areaHelper.getCityName(toCode);
                                if (toCityName.equals("北京市") || toCityName.equals("天津市")
                                        || toCityName.equals("上海市") || toCityName.equals("重庆市")) {
                                    end_value = toCityName + " " + activity.areaHelper.getAreaName(toCode);
                                } else {
                                    end_value = activity.areaHelper.getProvinceName(toCode) + " " + toCityName
                                            + activity.areaHelper.getAreaName(toCode);
                                }
                                activity.end_address_old.setText(end_value);
                                activity.end_detail.setText(object.getString("ToDetail"));
                            }
                            activity.order_number.setText("" + activity.id);//订单号
                            // This local Price shadows the static field of the same name. It is
                            // parsed from the string form, and a value of 0 or less counts as "not
                            // quoted".
                            double Price = Double.parseDouble(object.getString("Price"));
                            if (Price > 0) { //判断价格显示状态
                                activity.current_price.setText(object.getString("Price"));
                            } else {
                                activity.current_price.setHint("货主未报价");
                                activity.current_price.setHintTextColor(R.color.default_prompt_gray);
                            }
                            // An empty goods type hides the text with INVISIBLE, so its space in
                            // the layout is kept.
                            if (object.getString("GoodsType").equals("")) {
                                activity.goods_type_txt.setVisibility(View.INVISIBLE);
                            } else {
                                activity.goods_type_txt.setVisibility(View.VISIBLE);
                                activity.goods_type_txt.setText(object.getString("GoodsType"));
                            }
                            activity.goods_weight_txt.setText(object.getString("GoodsAmount") + object.getString("GoodsUnit").trim());
                            // A non-empty Insurance value shows the insurance row and both of its
                            // divider lines.
                            if (!Guard.isNullOrEmpty(object.getString("Insurance"))) {
                                activity.insurance_lin.setVisibility(View.VISIBLE);
                                activity.view_up.setVisibility(View.VISIBLE);
                                activity.view_down.setVisibility(View.VISIBLE);
                            }
                            // Together these two blocks leave distribution_way GONE when
                            // PriceCalType is empty, and VISIBLE showing PriceCalType otherwise.
                            String price_caltype = object.getString("PriceCalType");
                            if (price_caltype.equals("")) {
                                activity.distribution_way.setVisibility(View.INVISIBLE);
                            } else {
                                activity.distribution_way.setText(price_caltype);
                            }
                            if (price_caltype.equals("")) {
                                activity.distribution_way.setVisibility(View.GONE);
                            } else {
                                activity.distribution_way.setVisibility(View.VISIBLE);
                                activity.distribution_way.setText(price_caltype);
                            }
                            if (price_caltype.equals("整车")) {
                                activity.unit_txt.setText(object.getString("PriceType"));
                            } else if (price_caltype.equals("零担")) {
                                activity.unit_txt.setText(object.getString("PriceType"));
                            }
                            if (object.getString("TruckType").equals("")) {
                                activity.car_type.setVisibility(View.INVISIBLE);
                            } else {
                                activity.car_type.setVisibility(View.VISIBLE);
                                activity.car_type.setText(object.getString("TruckType"));
                            }
                            // optDouble falls back to 0 when TruckLength is missing or not a
                            // number. For example, "9.6" shows as "9.6米", while "0" or non-numeric
                            // text shows the "no limit" label.
                            double Length = object.optDouble("TruckLength", 0);
                            Log.i("CarLength", object.getString("TruckLength"));
                            if (object.getString("TruckLength").equals("") && object.getString("TruckLength") != null) {
                                activity.car_length.setVisibility(View.INVISIBLE);

                            } else {
                                activity.car_length.setVisibility(View.VISIBLE);
                                if (Length > 0) {
                                    activity.car_length.setText(object.getString("TruckLength") + "米");
                                } else if (Length <= 0) {
                                    activity.car_length.setText("不限");
                                }
                            }
                            // FromTime and ToTime must be whole seconds within int range.
                            // Integer.valueOf throws NumberFormatException otherwise, and only
                            // JSONException is caught below.
                            String fromTime = ParamTool.fromTimeSeconds(Integer.valueOf(object.getString("FromTime")));  //时间戳转换
                            String toTime = ParamTool.fromTimeSeconds(Integer.valueOf(object.getString("ToTime")));

                            activity.delivery_time.setText(fromTime);
                            activity.arrive_time.setText(toTime);
                            // Whatever the branches above did, unit_txt ends up holding PriceType.
                            // confirm_lin later reads it back as the price type it sends with a
                            // bid.
                            activity.unit_txt.setText(object.getString("PriceType"));
                            if (Price > 0) {
                                activity.price_txt.setText(object.getString("Price") + object.getString("PriceType").trim());
                            } else {
                                activity.price_txt.setText("未出价");
                                activity.pirce_jgyl_lin.setVisibility(View.GONE);
                                activity.hint_txt.setVisibility(View.VISIBLE);
                                activity.hint_txt.setText("货主未报价");
                                activity.change_price_txt.setText("我要报价");
                            }

                            // An empty Tax shows the "no invoice needed" text.
                            if (object.getString("Tax").equals("")) {
                                activity.invoice_txt.setText("无需发票");
                            } else {
                                activity.invoice_txt.setText(object.getString("Tax"));
                            }
                            activity.remark_txt.setText(object.getString("Message"));
                            // Split on commas into activity.images, then gridviewInit builds the
                            // grid sized to that count. With no images, the whole image strip is
                            // hidden.
                            String img = object.getString("Images");
                            if (!Guard.isNullOrEmpty(img)) {
                                String[] imgs = img.split(",");
                                for (int i = 0; i < imgs.length; i++) {
                                    activity.images.add(imgs[i]);
                                }
                                activity.gridviewInit();
                                activity.gridAdapter.notifyDataSetChanged();
                            } else {
                                activity.selectimg_horizontalScrollView.setVisibility(View.GONE);
                            }
                            // PayMethod 1 is labelled as platform payment and 2 as other. Both
                            // labels are followed by the Chinese name of the PayPoint enum value.
                            // Any other method leaves the label unchanged.
                            int PayMethod = object.getInt("PayMethod");
                            if (PayMethod == 1) {
                                activity.payment_way_txt.setText("平台付款  " + EnumHelper.getCnName(object.getInt("PayPoint"), PayPoint.class));
                            } else if (PayMethod == 2) {
                                activity.payment_way_txt.setText("其它  " + EnumHelper.getCnName(object.getInt("PayPoint"), PayPoint.class));
                            }
                            activity.consignee_txt.setText(object.getString("ToName"));
                            activity.phone_number_txt.setText(object.getString("ToNumber"));
                            String dealPrice = object.getString("DealPrice");
                            activity.confirm_arrive.setText(dealPrice);
                            int payMethod = object.getInt("PayMethod");
                            int payPoint = object.getInt("PayPoint");
                            activity.status = object.getInt("Status");
                            // A missing bid arrives as empty text or as "null". In that case
                            // minePrice stays empty and bidId stays null, so confirm_lin posts a
                            // new bid instead of a change.
                            String bid = jsonObject.getString("Bid");
                            String minePrice = "";
                            if (!TextUtils.isEmpty(bid) && !bid.equals("null")) {
                                JSONObject obj = new JSONObject(bid);
                                minePrice = obj.getString("Price");
                                activity.bidId = obj.getString("Id");
                            }
                            // True when the carrier has already rated this order. False shows the
                            // evaluation entry in the completed state.
                            boolean bearerRating = object.getBoolean("BearerRate");
                            // At 8 or more bids, the real status is replaced by 100 so that only
                            // the "full" panel is shown. In onClick, status 100 also counts as 4
                            // or more, which selects "bearerdone".
                            if (object.getInt("BidsAmount") >= 8) {
                                activity.status = 100;
                            }
                            // The two switches differ only in two places. Case 2 (waiting for
                            // payment) exists only for platform payment. Case 6 of the other
                            // payment method also writes the deal price and unit into
                            // confirm_arrive.
                            if (payMethod == 1) {
                                switch (activity.status) {
                                    // Open order, so the bid panel is shown. From search, the
                                    // owner's price is shown if there is one. From other entries,
                                    // the carrier's own earlier bid price is shown instead, which
                                    // is empty when no bid exists.
                                    case 0:
                                        activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
                                        if (activity.intent_action.equals("SEARCH_ORDER")) {
                                            if (Price > 0) {
                                                activity.current_price.setText(object.getString("Price"));
                                            }
                                        } else {
                                            activity.current_price.setText(minePrice);
                                        }
                                        break;
                                    case 1:
                                        activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
                                        break;
                                    // The owner is paying, so the payment panel is shown with the
                                    // agreed price.
                                    case 2:
                                        activity.the_shipper_is_payment.setVisibility(View.VISIBLE);
                                        activity.paymenting_txt.setText(object.getString("DealPrice"));
                                        break;
                                    // Cases 3 and 4 both show the confirm-arrival panel. Case 4
                                    // also fills confirm_goods_txt. The status number also decides
                                    // the promote action sent when the panel's button is tapped.
                                    case 3:
                                        activity.confirm_arrive.setText(object.getString("DealPrice") + "元");
                                        activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
                                        break;
                                    case 4:
                                        activity.confirm_goods_txt.setText(object.getString("DealPrice") + "元");
                                        activity.confirm_arrive.setText(object.getString("DealPrice") + "元");
                                        activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
                                        break;
                                    case 5:
                                        activity.shipper_confirm_goods.setVisibility(View.VISIBLE);
                                        // getDouble formats the deal price as a double. For
                                        // example, "1200" is shown as "1200.0元", while the
                                        // getString cases show "1200元".
                                        activity.confirm_goods_txt.setText(object.getDouble("DealPrice") + "元");
                                        activity.confirm_goods_type.setText(object.getString("PriceType"));
                                        break;
                                    // Completed order. If the carrier has not rated it yet, the
                                    // evaluation entry is offered; otherwise the completion panel
                                    // is shown.
                                    case 6:
                                        activity.delivery_goods_price.setText(object.getString("DealPrice"));
                                        activity.delivery_goods_type.setText(object.getString("PriceType"));
                                        if (!bearerRating) {
                                            activity.evaluation_pirce_txt.setText(object.getString("DealPrice") + "元");
                                            activity.evaluation_pirce_type.setText(object.getString("PriceType"));
                                            activity.evaluation_re.setVisibility(View.VISIBLE);
                                        } else {
                                            activity.completion_of_delivery.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    // Reached only through the override above, or if the server
                                    // itself sends status 100. It hides the bid panel and shows
                                    // the "full" notice with the owner's price and unit, or the
                                    // "not quoted" text.
                                    case 100:
                                        Log.d("BidsAmount", object.getInt("BidsAmount") + "");
                                        if (object.getInt("BidsAmount") == 8 || object.getInt("BidsAmount") > 8) {
                                            Log.d("BidsAmount", "ifnei");
                                            activity.modify_and_confirm_Re.setVisibility(View.GONE);
                                            activity.offer_Re.setVisibility(View.VISIBLE);
                                            if (object.getDouble("Price") > 0) {

                                                activity.Is_full.setText(object.getString("Price") + "/" + object.getString("PriceType"));
                                            } else {
                                                activity.Is_full.setText("未报价");
                                            }
                                        }
                                        break;

                                    // Statuses not listed here show no action panel.
                                    default:
                                }
                            } else {
                                switch (activity.status) {
                                    case 0:
                                        activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
                                        if (activity.intent_action.equals("SEARCH_ORDER")) {
                                            if (Price > 0) {
                                                activity.current_price.setText(object.getString("Price"));
                                            }
                                        } else {
                                            activity.current_price.setText(minePrice);
                                        }
                                        break;
                                    case 1:
                                        activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
                                        activity.confirm_arrive.setText(object.getString("DealPrice") + "元");
                                        break;
                                    case 4:
                                        activity.confirm_goods_txt.setText(object.getString("DealPrice") + "元");
                                        activity.confirm_arrive.setText(object.getString("DealPrice") + "元");
                                        activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
                                        break;
                                    case 5:
                                        activity.shipper_confirm_goods.setVisibility(View.VISIBLE);
                                        activity.confirm_goods_txt.setText(object.getDouble("DealPrice") + "元");
                                        activity.confirm_goods_type.setText(object.getString("PriceType"));
                                        break;
                                    case 6:
                                        activity.delivery_goods_price.setText(object.getString("DealPrice"));
                                        activity.delivery_goods_type.setText(object.getString("PriceType"));
                                        // Only this payment branch also puts the deal price and
                                        // unit into the confirm_arrive text in the completed
                                        // state.
                                        activity.confirm_arrive.setText(object.getString("DealPrice") + object.getString("PriceType"));
                                        if (!bearerRating) {
                                            activity.evaluation_pirce_txt.setText(object.getString("DealPrice") + "元");
                                            activity.evaluation_pirce_type.setText(object.getString("PriceType"));
                                            activity.evaluation_re.setVisibility(View.VISIBLE);
                                        } else {
                                            activity.completion_of_delivery.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    case 100:
                                        Log.d("BidsAmount", object.getInt("BidsAmount") + "");
                                        if (object.getInt("BidsAmount") == 8 || object.getInt("BidsAmount") > 8) {
                                            Log.d("BidsAmount", "ifnei");
                                            activity.modify_and_confirm_Re.setVisibility(View.GONE);
                                            activity.offer_Re.setVisibility(View.VISIBLE);
                                            if (object.getDouble("Price") > 0) {

                                                activity.Is_full.setText(object.getString("Price") + "/" + object.getString("PriceType"));
                                            } else {
                                                activity.Is_full.setText("未报价");
                                            }
                                        }
                                        break;

                                    default:
                                }
                            }
                        } else {
                            String message = jsonObject.getString("Message");
                            // Falls back to the generic error text when the server message is
                            // empty.
                            String s = Guard.isNullOrEmpty(message) ? activity.getString(R.string.tip_unknown_error) : message;
                            activity.toastSlow(s);
                        }
                    } else if (msg.what == 101) {
                        if (result == 0) {
                            activity.toastSlow(R.string.grab_sucess);
                            activity.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the launch extras into fields and binds every view used by the handler and the click
     * code. onCreate calls it before any request, because the request URL and the handler depend
     * on both.
     */
    private void findViews() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // getStringExtra returns null when "isPass" is absent, which replaces the field's
        // empty-string initial value.
        enterQrPay = intent.getStringExtra("isPass");
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        intent_action = intent.getStringExtra("action");
        hasBeen = intent.getIntExtra("hasBeen", 0);
        numberOf = intent.getIntExtra("numberOf", 0);

        selectimg_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
        gridview = (GridView) findViewById(R.id.noScrollgridview);
        adressList = (ScrollViewForListView) findViewById(R.id.adress_list);
        btnBack = findViewById(R.id.btnBack);
        shipper_message = (RelativeLayout) findViewById(R.id.shipper_message);

        consignor_lin = (RelativeLayout) findViewById(R.id.consignor_lin);
        old_address_re = (RelativeLayout) findViewById(R.id.old_address_re);
        offer_Re = (RelativeLayout) findViewById(R.id.offer_Re);
        collecting_money_re = (RelativeLayout) findViewById(R.id.collecting_money_re);

        order_number = (TextView) findViewById(R.id.order_number);
        Is_full = (TextView) findViewById(R.id.Is_full);

        consignor_phone_txt = (TextView) findViewById(R.id.consignor_phone_txt);
        start_address = (TextView) findViewById(R.id.start_address);
        start_address_old = (TextView) findViewById(R.id.start_address_old);
        start_detail_old = (TextView) findViewById(R.id.start_detail_old);
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        call_img = (ImageView) findViewById(R.id.call_img);
        shipper_pic = (ImageView) findViewById(R.id.shipper_pic);
        end_address_old = (TextView) findViewById(R.id.end_address_old);
        shipper_name = (TextView) findViewById(R.id.shipper_name);
        shipper_number = (TextView) findViewById(R.id.shipper_number);
        end_detail = (TextView) findViewById(R.id.end_detail);
        unit_txt = (TextView) findViewById(R.id.unit_txt);
        hint_txt = (TextView) findViewById(R.id.hint_txt);
        goods_type_txt = (TextView) findViewById(R.id.goods_type_txt);
        goods_weight_txt = (TextView) findViewById(R.id.goods_weight_txt);
        distribution_way = (TextView) findViewById(R.id.distribution_way);
        change_price_txt = (TextView) findViewById(R.id.change_price_txt);
        shipper_rating = (RatingBar) findViewById(R.id.shipper_rating);
        car_type = (TextView) findViewById(R.id.car_type);
        car_length = (TextView) findViewById(R.id.car_length);
        delivery_time = (TextView) findViewById(R.id.delivery_time);
        evaluation_pirce_txt = (TextView) findViewById(R.id.evaluation_pirce_txt);
        evaluation_pirce_type = (TextView) findViewById(R.id.evaluation_pirce_type);

        umber_of = (TextView) findViewById(R.id.umber_of);
        delivery_goods_type = (TextView) findViewById(R.id.delivery_goods_type);
        confirm_goods_type = (TextView) findViewById(R.id.confirm_goods_type);

        arrive_time = (TextView) findViewById(R.id.arrive_time);
        price_txt = (TextView) findViewById(R.id.price_txt);
        invoice_txt = (TextView) findViewById(R.id.invoice_txt);
        payment_way_txt = (TextView) findViewById(R.id.payment_way_txt);
        remark_txt = (TextView) findViewById(R.id.remark_txt);
        txt_order_detail_unit = (TextView) findViewById(R.id.txt_order_detail_unit);
        address_relat = (LinearLayout) findViewById(R.id.adress_new_re);
        insurance_lin = (LinearLayout) findViewById(R.id.insurance_lin);
        shipper_confirm_goods = (RelativeLayout) findViewById(R.id.shipper_confirm_goods);

        consignee_txt = (TextView) findViewById(R.id.consignee_txt);
        consignor_txt = (TextView) findViewById(R.id.consignor_txt);
        phone_number_txt = (TextView) findViewById(R.id.phone_number_txt);
        confirm_goods_txt = (TextView) findViewById(R.id.confirm_goods_txt);
        modify_and_confirm_Re = (RelativeLayout) findViewById(R.id.modify_and_confirm_Re);
        current_price = (TextView) findViewById(R.id.current_price);
        change_lin = (LinearLayout) findViewById(R.id.change_lin);
        confirm_lin = (LinearLayout) findViewById(R.id.confirm_lin);
        pirce_jgyl_lin = (LinearLayout) findViewById(R.id.pirce_jgyl_lin);

        confirm_de_price = (TextView) findViewById(R.id.confirm_de_price);
        completion_of_delivery = (RelativeLayout) findViewById(R.id.completion_of_delivery);

        delivery_goods_price = (TextView) findViewById(R.id.delivery_goods_price);

        confirm_arrive_Re = (RelativeLayout) findViewById(R.id.confirm_arrive_Re);
        the_shipper_is_payment = (RelativeLayout) findViewById(R.id.the_shipper_is_payment);
        evaluation_re = (RelativeLayout) findViewById(R.id.evaluation_re);
        confirm_arrive = (TextView) findViewById(R.id.confirm_arrive);
        paymenting_txt = (TextView) findViewById(R.id.paymenting_txt);
        evaluation_pirce_txt = (TextView) findViewById(R.id.evaluation_pirce_txt);
        confirm_arrive_btn = (LinearLayout) findViewById(R.id.confirm_arrive_btn);
        the_contact_lin = (LinearLayout) findViewById(R.id.the_contact_lin);
        view_up = findViewById(R.id.view_up);
        view_down = findViewById(R.id.view_down);
        contact_view = findViewById(R.id.contact_view);
        // Each of these views is routed to onClick below, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        change_lin.setOnClickListener(this);
        confirm_lin.setOnClickListener(this);
        confirm_arrive_btn.setOnClickListener(this);
        evaluation_re.setOnClickListener(this);
        current_price.setOnClickListener(this);
        collecting_money_re.setOnClickListener(this);
        address_relat.setOnClickListener(this);
        consignor_lin.setOnClickListener(this);
        old_address_re.setOnClickListener(this);
        call_img.setOnClickListener(this);
        shipper_message.setOnClickListener(this);
        //获取控件的宽度
        address_relat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = v.getWidth();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Opens the collection screen for this order. MyHandler disables this view unless the
            // order was opened with "yes", and a disabled view does not receive clicks.
            case R.id.collecting_money_re:
                Intent intent = new Intent();
                intent.setClass(this, CollectingMoneyActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
                break;
            // Forwards the owner fields that MyHandler cached. Before the detail response arrives,
            // they are null, or 0 for the numeric fields.
            case R.id.shipper_message:
                Intent inten = new Intent();
                inten.setClass(this, MenberInfoFragmentActivity.class);
                inten.putExtra("from", "OrderDetail");
                inten.putExtra("Avatar", Avatar);

                inten.putExtra("intentStatus", intentStatus);
                inten.putExtra("Mobile", Mobile);
                inten.putExtra("OrderAmount", OrderAmount);
                inten.putExtra("Score", Score);
                inten.putExtra("Rate", Rate);
                inten.putExtra("Name", Name);
                inten.putExtra("UserId", userId);
                startActivity(inten);
                break;
            case R.id.call_img:
                IosDialog iosDialog = new IosDialog(this);
                iosDialog.CreateDialog(this, Mobile);
                break;
            // Tapping the price text and the change button both open the same price dialog.
            case R.id.current_price:
                changeClick();
                break;
            case R.id.change_lin:
                changeClick();
                break;
            // Bidding needs a location provider (GPS or network). Without one, a dialog offers to
            // open the location settings. The price and unit are read back from the views that
            // changeClick and MyHandler last filled. An empty price is rejected with a toast.
            case R.id.confirm_lin:// 我要抢单
                String edt_price = current_price.getText().toString().trim();
                String priceType = unit_txt.getText().toString().trim();
                Log.i("IsOPen", "" + isOPenGPS(this));
                if (!isOPenGPS(this)) {
                    GpsDialog dialog = new GpsDialog(this);
                    dialog.CreateDialog(this);
                } else {
                    if (Guard.isNullOrEmpty(edt_price)) {
                        Toast.makeText(getBaseContext(), "请填写价格", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog = Tools.getDialog(this);
                        // With no previous bid, a new bid is added for the order id. Otherwise the
                        // existing bid is changed by its id. Both requests carry the price, the
                        // unit and the launch coordinates.
                        if (Guard.isNullOrEmpty(bidId)) {
                            Log.i("BBBB null", Bid);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("orderid", id);
                            map.put("price", edt_price);
                            map.put("pricetype", priceType);
                            map.put("longitude", "" + longitude);
                            map.put("latitude", "" + latitude);

                            getSubmitPrice(URLUtils.getURL(OrderDetailActivity.this, map, "http://203.0.113.10/bearer/bid/add.ashx?"), 101);
                        } else {
                            Log.i("BBBB", Bid);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("id", bidId);
                            params.put("price", edt_price);
                            params.put("pricetype", priceType);
                            params.put("longitude", longitude + "");
                            params.put("latitude", latitude + "");
                            getSubmitPrice(URLUtils.getURL(this, params, "http://203.0.113.10/bearer/bid/change.ashx?"), 101);
                        }
                    }
                }
                break;
            // Statuses below 4 send "arrive" and all others send "bearerdone". For example, status
            // 3 gives "arrive", and status 4 or the forced 100 gives "bearerdone". The step is
            // allowed only when every payee has been counted as paid.
            case R.id.confirm_arrive_btn://确认送达
                String action;
                if (status < 4) {
                    action = "arrive";
                } else {
                    action = "bearerdone";
                }
                Log.i("确认送达前的判断", "" + (list.size() - yfk));
                // For example, with 3 payees and yfk 2, the toast reports 1 outstanding collection
                // and nothing is sent. In the older layout the list is empty and yfk is 0, so the
                // request always proceeds. The reply is handled as code 101.
                if (list.size() - yfk == 0) {
                    dialog = createDialog(R.string.dialog_loading);
                    HashMap<String, String> paramss = new HashMap<>();
                    paramss.put("id", id);
                    paramss.put("action", action);
                    getURLData(URLUtils.getURL(this, paramss, "http://203.0.113.10/bearer/order/promote.ashx?"), 101);
                } else {
                    toastLlow("您还有" + (list.size() - yfk) + "人代收货款未完成");
                }
                break;
            case R.id.evaluation_re: //评价按钮

                // Opens the rating screen for this order.
                Intent intents = new Intent(this, RatingActivity.class);
                intents.putExtra("id", id);
                startActivity(intents);
                break;

        }
    }

    /**
     * Bottom sheet for entering a price and unit. It needs the detail response to have set
     * PriceType, PriceCalType, GoodsUnit and Price, because a switch on a null String throws
     * NullPointerException. On confirm, it writes the chosen unit back into PriceType and the
     * entered price into current_price, which is where confirm_lin reads them.
     */
    private void changeClick() {//修改价格
        com.orhanobut.dialogplus.ViewHolder holder = new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_goods_price);
        final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
                .setContentHolder(holder)
                .setHeader(R.layout.dialog_header_confirm)
                .setFooter(R.layout.dialog_footer_empty)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .create();
        final View contentView = dialog.getHolderView();
        RadioButton radView = null;

        // Preselects the radio whose label resource equals the current PriceType. If none matches,
        // nothing is checked at this step.
        if (getString(R.string.lab_price_style_truck).equals(PriceType)) {
            radView = (RadioButton) holder.getView(R.id.radTruck);
        }
        if (getString(R.string.lab_price_style_ton).equals(PriceType)) {
            radView = (RadioButton) holder.getView(R.id.radTon);
        }

        if (getString(R.string.lab_price_style_cube).equals(PriceType)) {
            radView = (RadioButton) holder.getView(R.id.radCube);
        }
        if (radView != null) {
            radView.setChecked(true);
        }

        // For full-truck orders the per-truck radio is hidden. Then, in both branches, the goods
        // unit shows either the ton or the cube radio and checks it. A RadioGroup keeps one button
        // checked, so this choice replaces the check made above. A unit other than ton or cube
        // leaves the earlier selection in place.
        if (getString(R.string.lab_carload).equals(PriceCalType)) {
            holder.getView(R.id.radTruck).setVisibility(View.GONE);
            RadioButton radVie;
            switch (GoodsUnit) {
                case "吨":
                    radVie = (RadioButton) holder.getView(R.id.radTone);
                    radVie.setVisibility(View.VISIBLE);
                    holder.getView(R.id.radCube).setVisibility(View.GONE);
                    if (radVie != null) {

                        radVie.setChecked(true);
                    }
                    break;
                case "方":
                    holder.getView(R.id.radTone).setVisibility(View.GONE);
                    holder.getView(R.id.radCube).setVisibility(View.VISIBLE);
                    radVie = (RadioButton) holder.getView(R.id.radCube);
                    if (radVie != null) {
                        radVie.setChecked(true);
                    }
                    break;
            }
        } else {
            holder.getView(R.id.radTruck).setVisibility(View.VISIBLE);
            RadioButton radVie = null;
            switch (GoodsUnit) {
                case "吨":
                    holder.getView(R.id.radTone).setVisibility(View.VISIBLE);
                    holder.getView(R.id.radCube).setVisibility(View.GONE);
                    radVie = (RadioButton) holder.getView(R.id.radTone);
                    if (radVie != null) {
                        radVie.setChecked(true);
                    }
                    break;
                case "方":
                    holder.getView(R.id.radTone).setVisibility(View.GONE);
                    holder.getView(R.id.radCube).setVisibility(View.VISIBLE);
                    radVie = (RadioButton) holder.getView(R.id.radCube);
                    if (radVie != null) {
                        radVie.setChecked(true);
                    }
                    break;
            }
        }
        final EditText priceDialog = (EditText) holder.getView(R.id.txtPrice);
        // Prefills the owner's price when there is one, so "not quoted" orders open with an empty
        // field.
        if (Price > 0) {
            priceDialog.setText(Price + "");
        }
        String shipper_price = priceDialog.getText().toString().trim();  //接单时货主的价格
        dialog.setHeaderText(R.id.dialogTitle, getString(R.string.lab_price));
        Button btnConfirm = (Button) dialog.getHeaderView().findViewById(R.id.dialogConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the sheet closes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Undoes the "not quoted" layout that MyHandler set, so the price breakdown row
                // shows again once the carrier enters a price.
                hint_txt.setVisibility(View.GONE);
                pirce_jgyl_lin.setVisibility(View.VISIBLE);
                // The unit falls back to PriceType when no radio is checked.
                String style = PriceType;
                RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.radGroup);
                if (rg != null && rg.getCheckedRadioButtonId() != View.NO_ID) {
                    RadioButton rb = (RadioButton) contentView.findViewById(rg.getCheckedRadioButtonId());
                    style = rb.getText().toString();
                }

                EditText et = (EditText) contentView.findViewById(R.id.txtPrice);
                // An empty price keeps the sheet open with a toast. Otherwise PriceType, the price
                // text and unit_txt are updated and the sheet closes. Only the typed text stays in
                // current_price, because the second setText replaces the first.
                if (et.getText().toString().equals("")) {
                    toastSlow("请输入价格");
                } else {
                    PriceType = style;
                    current_price.setText(Price + " " + style);
                    current_price.setText(et.getText().toString().trim());
                    unit_txt.setText(PriceType);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a bid request through FinalHttp, which reports back through the success and failure
     * callbacks. Result 0 toasts, closes the progress dialog and finishes the screen. Any other
     * Result shows the server message, or the generic error text when it is empty.
     */
    private void getSubmitPrice(String url, final int load) {// 抢单
        FinalHttp fh = new FinalHttp();
        Log.d("SubmitP", "Url=" + url);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    int result = json.getInt("Result");
                    if (result == 0) {
                        toastSlow("报价成功！");
                        if (dialog != null) dialog.dismiss();
                        finish();
                    } else {
                        if (dialog != null) dialog.dismiss();
                        String message = json.getString("Message");
                        String s = Guard.isNullOrEmpty(message) ? getString(R.string.tip_unknown_error) : message;
                        toastSlow(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errCode, String strMsg) {
                Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
                        + strMsg + "]");
                Toast.makeText(OrderDetailActivity.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /**
     * Appends seven dot images to the given group, forming the connector drawn between payee rows.
     */
    public static void AddPoint(ViewGroup viewGroup, Context context) {
        for (int i = 0; i < 7; i++) {
            ImageView imageinfo = new ImageView(context);
            imageinfo.setImageResource(R.drawable.fh_icon_point);
            imageinfo.setLayoutParams(Utils.setParams(0, 0, 10, 0, 10,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Utils.addView(viewGroup, imageinfo);
        }
    }

    /**
     * Builds a single-row grid with one fixed-width column per slot and then scrolls it to the
     * end. For example, with 3 images and a dimension of 8px, each column is (int)(8 × 9.4) = 75
     * and the grid is (3+1) × 75 = 300 wide. The extra slot gets no cell, because getCount returns
     * only images.size().
     */
    public void gridviewInit() {//查看原始图片
        gridAdapter = new GridAdapter(this);
        gridAdapter.setSelectedPosition(0);
        int size = images.size() + 1;
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        final int width = size * (int) (this.getResources().getDimension(R.dimen.icon_very_small_h) * 9.4f);
        params.width = width;
        gridview.setLayoutParams(params);
        gridview.setColumnWidth((int) (this.getResources().getDimension(R.dimen.icon_very_small_h) * 9.4f));
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(gridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Opens the enlarged photo for the tapped position. Positions come only from real
                // cells, so they stay within images.
                Intent intent = new Intent(OrderDetailActivity.this, EnlargePhotoActivity.class);
                intent.putExtra("srcPath", images.get(position));
                startActivity(intent);
            }
        });


        // Scrolls once, just before the next draw, when the layout width is known. The listener
        // then removes itself, and returning false cancels that one frame so it is redrawn at the
        // new scroll position.
        selectimg_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                selectimg_horizontalScrollView.scrollTo(width, 0);
                selectimg_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Feeds the image grid from the activity's images list. Each cell shows one remote image with
     * its delete button hidden.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            listContainer = LayoutInflater.from(context);

        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        private int selectedPosition = -1;

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Reuses convertView through the tag-held ViewHolder, inflating only when there is nothing
         * to reuse. An empty URL skips loading.
         */
        public View getView(final int position, View convertView, ViewGroup atparent) {
            final int sign = position;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = listContainer.inflate(R.layout.item_published_grida, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.bt = (ImageView) convertView.findViewById(R.id.item_grida_bt);
                holder.bt.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            if (!Guard.isNullOrEmpty(images.get(sign))) {
                QCloudService.asyncDisplayImage(baseActivity, images.get(sign), holder.image);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView bt;
        }
    }

    /**
     * True when either the GPS or the network location provider is enabled. Only when both are off
     * does confirm_lin show the GPS dialog.
     */
    public static final boolean isOPenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Wraps an explicit intent in a broadcast PendingIntent and sends it at once. A
     * CanceledException is only printed.
     */
    public static final void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.miririx.carowner.activity.OrderDetailActivity",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows its own AlertDialog instead of using the Dialog it extends.
     */
    class GpsDialog extends Dialog {


        public GpsDialog(Context context) {
            super(context);
        }

        public void CreateDialog(Context context) {
            final android.app.AlertDialog dialog = new AlertDialog.Builder(context).create();
            // The layout is set after show(), so AlertDialog's own content, installed when the
            // dialog is first shown, does not replace it. Because the dialog is not cancelable,
            // only the two buttons can close it.
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.gps_dialog);
            LinearLayout cancelBtn = (LinearLayout) window.findViewById(R.id.cancel_lin);
            LinearLayout openBtn = (LinearLayout) window.findViewById(R.id.open_lin);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system location settings and closes the dialog. The result code 0
                    // is not handled anywhere in this class.
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    OrderDetailActivity.this.startActivityForResult(intent, 0);
                    dialog.dismiss();
                }
            });
        }
    }
}
