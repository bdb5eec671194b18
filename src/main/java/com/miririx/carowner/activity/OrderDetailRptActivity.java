/*
 * Shows one freight order to a bearer and lets them bid on it, confirm delivery and attach receipt
 * photos. onResume fetches the order detail on a worker thread, and MyHandler (what 100) parses
 * the JSON on the main thread. It fills the views, the static payee, fleet and evidence lists and
 * their adapters, and picks which action panels show from PayMethod, Status and the team-leader
 * flag. Bids go through getSubmitPrice; delivery confirmation goes through getURLData with what
 * 101. Photos run through crop, RotationActivity and upload, then an evidence-add request whose
 * reply in handlerPic appends to evidenList and rebuilds the grid. The static lists and price
 * fields outlive the instance and are partly reset in onDestroy.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import com.miririx.carowner.CApplication;
import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.EvidencesInfo;
import com.miririx.carowner.model.ShippingAddressInfo;
import com.miririx.carowner.model.TransportInfo;
import com.miririx.carowner.service.AddressInfoService;
import com.miririx.carowner.service.EvidencesInfoService;
import com.miririx.carowner.service.IASyncResult;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.service.TransportInfoService;
import com.miririx.carowner.utils.Bimp;
import com.miririx.carowner.utils.ImageByAndroid;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.miririx.carowner.widget.IosDialog;
import com.miririx.carowner.widget.PhotoPopWindow;
import com.miririx.carowner.widget.crop.Crop;
import com.orhanobut.dialogplus.DialogPlus;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.PayPoint;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import com.miririx.carowner.widget.EnumHelper;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity on ActivityBase. It is also the click listener for its own views: findViews
 * passes this to setOnClickListener, and onClick first calls the base handler.
 */
public class OrderDetailRptActivity extends ActivityBase {
	/**
	 * Taken from the "isPass" intent extra. "yes" reveals payee and shipper contact data, call
	 * buttons and the receipt-upload row. findViews calls equals on it, so the extra must be
	 * present.
	 */
	String enterQrPay = "";
	/**
	 * From the "isFull" extra. When it is "yes" and the order has 8 or more bids, the detail
	 * handler swaps the bidding panel for the read-only offer panel. The handler calls equals on
	 * it, so the extra must be present.
	 */
	String isFull = "";// 报价列表是否满了
	/**
	 * Both counters come from intent extras and default to 0 when absent.
	 */
	int hasBeen = 0;
	int numberOf = 0;
	/**
	 * Replaced by a new adapter on each gridviewInit call. It stays null until the first call, and
	 * the edit toggle checks for that before redrawing.
	 */
	private GridAdapter gridAdapter;
	/**
	 * Local cache opened in onCreate; the Shipper object is loaded from it once.
	 */
	DbCache cache;
	Shipper shipper;
	/**
	 * Resolves numeric area codes into province, city and district names for the address lines.
	 */
	ChinaAreaHelper areaHelper;
	/**
	 * Progress dialog shared by bid submission and delivery confirmation. MyHandler dismisses it
	 * on every reply, and getSubmitPrice dismisses it as well.
	 */
	ProgressDialog dialog;
	private CApplication instance;
	private TextView unit_txt, invoice_txt, payment_way_txt, remark_txt,
			delivery_goods_type, confirm_goods_type, goods_type_txt,
			confirm_goods_txt, confirm_de_price, goods_weight_txt, Is_full,
			distribution_way, car_type, umber_of, shipper_name, order_number,
			car_length, price_txt, delivery_goods_price, delivery_time,
			arrive_time, start_address, start_address_old, start_detail_old,
			phone_number_txt, consignor_phone_txt, consignee_txt, end_address_old,
			end_detail, current_price, change_price_txt, consignor_txt,
			evaluation_pirce_txt, confirm_arrive, paymenting_txt,
			txt_order_detail_unit, evaluation_pirce_type;
	private ImageView btnBack, shipper_pic, call_img, img_arrow, add_pic;
	private LinearLayout linOpen, change_lin, confirm_lin, confirm_arrive_btn, rransport_list_lin, address_relat,
			the_contact_lin, insurance_lin, lin_scheduling_down, pirce_jgyl_lin, lin_evaluation_back, lin_upload_receipt;
	private RelativeLayout evaluation_re, shipper_message,
			completion_of_delivery, consignor_lin, old_address_re,
			the_shipper_is_payment, shipper_confirm_goods, collecting_money_re,
			scheduling_Re, confirm_arrive_Re, confirm_receipt_Re, 
			offer_Re, modify_and_confirm_Re;
	GridView rptGridview, note_gridview;
	HorizontalScrollView note_horizontalScrollView, rptScrollView;
	/**
	 * Static, so the static adapters can be bound to them; findViews assigns them from the current
	 * layout.
	 */
	public static ScrollViewForListView adressList, fleetList;
	/**
	 * Static adapters bound to the static lists below. Each onCreate recreates them for the new
	 * instance.
	 */
	private static CommonAdapter<ShippingAddressInfo> mAdapter;
	private static CommonAdapter<TransportInfo> transportAdapter;
	/**
	 * Order id from the "id" extra. It is sent to the detail, bid-add, promote and rating requests
	 * and shown as the order number.
	 */
	private String id;
	/**
	 * MainId from the detail JSON. If it equals orderId, confirm-delivery is disabled; if it is
	 * non-zero and differs, rating is disabled.
	 */
	private int mainId;
	private View view_up, view_down, contact_view;
	/**
	 * Numeric order Id from the detail JSON. It is 0 until the first detail reply, and it is used
	 * for scheduling and evidence upload.
	 */
	private int orderId;
	/**
	 * Id of this bearer's existing bid. It is set only when the detail's Bid field is non-empty
	 * and not "null", and it decides between the add and change bid endpoints.
	 */
	private String bidId;
	String CompanyName;
	/**
	 * Owner fields filled by the detail handler and forwarded to the member screen when
	 * shipper_message is tapped.
	 */
	private String Mobile;
	private String Avatar;
	private int intentStatus;
	private int companyStatus;
	private String Score;
	private String Name;
	private double Rate;
	private String OrderAmount;
	private String userId;
	/**
	 * Coordinates from the intent, defaulting to 0. They are sent with every bid.
	 */
	private double latitude;
	private double longitude;
	/**
	 * "action" extra. When a status-0 order arrives with "SEARCH_ORDER", the order price is shown;
	 * otherwise the bearer's own bid price is shown. It must be non-null when status is 0.
	 */
	private String intent_action;
	/**
	 * Raw Bid string from the last detail reply.
	 */
	public static String Bid;
	/**
	 * Boxed order price set by the detail handler. changeClick unboxes it, so it must be set by a
	 * detail load before the price dialog opens.
	 */
	public static Double Price;
	/**
	 * Pixel size of icon_very_small_h. A framed photo's border is this times 1.6.
	 */
	private float dp;
	RatingBar shipper_rating;
	/**
	 * yfk counts payees whose Status is 2. Confirm-delivery goes ahead only when it equals the
	 * payee count, and onDestroy resets it.
	 */
	static int yfk = 0, wfk = 0;
	/**
	 * Payee rows shown in adressList. This list is static and cleared in onDestroy.
	 */
	private static List<ShippingAddressInfo> list = new ArrayList<ShippingAddressInfo>();
	/**
	 * Evidence photos from the detail reply plus any uploaded since. GridAdapter and the delete
	 * buttons index into it.
	 */
	private static List<EvidencesInfo> evidenList = new ArrayList<EvidencesInfo>();
	/**
	 * What the fleet list actually shows. contactsList holds the full fleet, so the expand button
	 * can refill transporlist from it.
	 */
	private static List<TransportInfo> transporlist = new ArrayList<TransportInfo>();
	private static List<TransportInfo> contactsList = new ArrayList<TransportInfo>();

	/**
	 * Price style, calculation type and trimmed goods unit from the last detail reply. changeClick
	 * uses them to choose which unit options are shown and checked.
	 */
	public static String PriceType;
	public static String PriceCalType;
	public static String GoodsUnit;
	/**
	 * Recomputed at the start of every click: "arrive" when status is below 4, otherwise
	 * "bearerdone". It is sent to the promote endpoint.
	 */
	String action = "";
	/**
	 * Order Status from the detail reply. It picks the panels shown and the promote action.
	 */
	private  int status;
	/**
	 * Area-picker results written in onActivityResult, only when _tmpLabArea is non-null.
	 */
	String _tmpArea;
	String _tmpCode;
	AlertDialog alertDialog;
	TextView _tmpLabArea;

	/**
	 * Static handle used by MyHandler for Tools.ExitLogin.
	 */
	public static Activity instanse;

	/**
	 * findViews must run first: it reads the intent extras and finds the list views that the
	 * adapters below are bound to.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_order_detail);
		instanse = this;
		areaHelper = new ChinaAreaHelper(this);
		cache = new DbCache(baseActivity);
		shipper = cache.GetObject(Shipper.class);
		// Pixel value of the dimension, used later for the photo frame border.
		dp = getResources().getDimension(R.dimen.icon_very_small_h);
		instance = (CApplication) this.getApplication();
		findViews();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("id", id);
		// 收货人列表
		mAdapter = new CommonAdapter<ShippingAddressInfo>(baseActivity,
				list, R.layout.shipping_address_item) {
			@Override
			public void convert(com.miririx.carowner.adapter.ViewHolder helper, final ShippingAddressInfo item, final int postion) {
				String start_value;
				String toCityName;
				toCityName = areaHelper.getCityName(String.valueOf(item.getArea()));
				if (toCityName.equals("北京市") || toCityName.equals("天津市") || toCityName.equals("上海市") || toCityName.equals("重庆市")) {
					start_value = toCityName + " " + areaHelper.getAreaName(""+ item.getArea());
				} else {
					start_value = areaHelper.getProvinceName(""+ item.getArea()) + " "+ toCityName
							+ areaHelper.getAreaName(""+ item.getArea());
				}
				helper.setText(R.id.start_address, start_value);
				helper.setText(R.id.start_detail,item.getAddress());
				// With no name and no mobile, a placeholder replaces the name.
				if (item.getName().equals("") && item.getMobile().equals("")) {
					helper.setText(R.id.name_txt, "未填写收货人信息");
				} else {
					helper.setText(R.id.name_txt, item.getName());
					helper.setText(R.id.phone_number, item.getMobile());
				}
				// This runs after the check above, so its name text wins. Without "isPass" equal
				// to "yes", the name always shows the reveal-after-acceptance placeholder.
				if (enterQrPay.equals("yes")) {
					helper.setText(R.id.name_txt, item.getName());
					helper.setText(R.id.phone_number, item.getMobile());
					((ImageView) helper.getView(R.id.img_call_up))
							.setVisibility(View.VISIBLE);
				} else {
					helper.setText(R.id.name_txt, "接单成功后显示收货人信息");
				}
				LinearLayout Lin_PayAddIcons = (LinearLayout) helper
						.getView(R.id.Lin_PayAddIcons);
				// Adds the dotted connector to every row except the last.
				if (postion != list.size() - 1) {
					AddPoint(Lin_PayAddIcons, OrderDetailRptActivity.this);
				}
				// Each row's call icon opens IosDialog with that payee's mobile.
				helper.getView(R.id.img_call_up).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								IosDialog iosDialog = new IosDialog(
										OrderDetailRptActivity.this);
								iosDialog.CreateDialog(
										OrderDetailRptActivity.this,
										item.getMobile());
							}
						});
			}
		};
		adressList.setAdapter(mAdapter);

		// Builds transportAdapter over transporlist before it is attached to fleetList.
		transporAdapter();
		fleetList.setAdapter(transportAdapter);
		
		// contactsList is static and is emptied in onDestroy, so at this point it holds only what
		// an earlier load left. Two or more entries show the first two and the expand button. The
		// detail reply later refills both lists in full without touching linOpen.
		if(contactsList.size() >= 2) {   //判断车队人数在2 个及以上才显示展开按钮
			linOpen.setVisibility(View.VISIBLE);
			transporlist.add(contactsList.get(0));
			transporlist.add(contactsList.get(1));
		} else {
			linOpen.setVisibility(View.GONE);
			transporlist.addAll(contactsList);

		}
	}

	/**
	 * Resets the static state shared with later instances. Bitmaps are recycled before their lists
	 * are cleared, so no list is left holding recycled bitmaps.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		yfk = 0;
		list.clear();
		transporlist.clear();
		contactsList.clear();
		for (int i = 0; i < bmp.size(); i++) {
			bmp.get(i).recycle();
		}
		// Recycles every bitmap in PhotoActivity.bitmap, including the raw photos added in
		// onActivityResult.
		for (int i = 0; i < PhotoActivity.bitmap.size(); i++) {
			PhotoActivity.bitmap.get(i).recycle();
		}
		PhotoActivity.bitmap.clear();
		bmp.clear();
		drr.clear();
		netdrr.clear();
	}

	/**
	 * Refetches the detail each time the screen comes back, so changes made elsewhere, such as
	 * rating or scheduling, show up. handlerPic also calls this after a photo delete.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		getURLData(
				URLUtils.getURL(this, id,
						"https://api.freight.example/bearer/order/detail.ashx?"), 100);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Creates and acquires the lock only when none is held by this field, so repeated calls do not
	 * stack locks.
	 */
	public  void acquireWakeLock(Context context) {
		if (wakeLock == null) {
			wakeLock = ((PowerManager) context
					.getSystemService(POWER_SERVICE)).newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}

	/**
	 * Releases the lock and clears the field, so the next acquireWakeLock makes a new one.
	 */
	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Runs the blocking GET on a new thread and posts the raw reply to MyHandler with the given
	 * what code. MyHandler treats 100 as the detail load and 101 as the promote reply.
	 */
	private void getURLData(final String url, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("OrderDetailActivity", url + "\n" + jsonStr);
				Message msg = new Message();
				msg.what = what;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Opens the pager at position. With isSubmit, it also passes the raw Evidences JSON and the
	 * evidence list. The list is passed as Serializable, and evidenList is an ArrayList.
	 */
	private void imageBrower(int position, List<String> urls, boolean isSubmit) {
		Intent intent = new Intent(OrderDetailRptActivity.this, ImagePagerActivity.class);
		String[] urlss = urls.toArray(new String[urls.size()]);
		Tracer.w("imageBrower ", "" + urlss.length);
		intent.putExtra("image_urls", urlss);
		intent.putExtra("image_index", position);
		if (isSubmit) {
			intent.putExtra("info", rptJson);
			intent.putExtra("List", (Serializable) evidenList);
		} 
		startActivity(intent);
	}

	/**
	 * Reads every intent extra before anything else, so onCreate and onResume can use id and the
	 * flags.
	 */
	private void findViews() {
		id = getIntent().getStringExtra("id");
		enterQrPay = getIntent().getStringExtra("isPass");
		isFull = getIntent().getStringExtra("isFull");
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		intent_action = getIntent().getStringExtra("action");
		hasBeen = getIntent().getIntExtra("hasBeen", 0);
		numberOf = getIntent().getIntExtra("numberOf", 0);

		rptScrollView = (HorizontalScrollView) findViewById(R.id.rptScrollView);
		note_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.selectimg_horizontalScrollView);
		rptGridview = (GridView) findViewById(R.id.rptgridview);
		note_gridview = (GridView) findViewById(R.id.noScrollgridview);
		adressList = (ScrollViewForListView) findViewById(R.id.adress_list);
		fleetList = (ScrollViewForListView) findViewById(R.id.fleet_list);
		btnBack = (ImageView) findViewById(R.id.btnBack);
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
		end_detail = (TextView) findViewById(R.id.end_detail);
		unit_txt = (TextView) findViewById(R.id.unit_txt);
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
		lin_scheduling_down = (LinearLayout) findViewById(R.id.lin_scheduling_down);
		scheduling_Re = (RelativeLayout) findViewById(R.id.scheduling_Re);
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
		rransport_list_lin = (LinearLayout) findViewById(R.id.rransport_list_lin);
		linOpen = (LinearLayout) findViewById(R.id.lin_open);
		lin_evaluation_back = (LinearLayout) findViewById(R.id.lin_evaluation_back);
		view_up = (View) findViewById(R.id.view_up);
		view_down = (View) findViewById(R.id.view_down);
		contact_view = (View) findViewById(R.id.contact_view);
		lin_upload_receipt = (LinearLayout) findViewById(R.id.lin_upload_receipt);
		add_pic = (ImageView) findViewById(R.id.add_pic);
		txt_edit = (TextView) findViewById(R.id.txt_edit);
		txt_order_state = (TextView) findViewById(R.id.order_state);
		hint_txt = (TextView) findViewById(R.id.hint_txt);
		
		// The receipt-upload row appears only on accepted orders.
		if (enterQrPay.equals("yes")) {
			lin_upload_receipt.setVisibility(View.VISIBLE);
		} else {
			lin_upload_receipt.setVisibility(View.GONE);
		}

		btnBack.setOnClickListener(this);
		lin_scheduling_down.setOnClickListener(this);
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
		linOpen.setOnClickListener(this);
		add_pic.setOnClickListener(this);
		txt_edit.setOnClickListener(this);
		

		// Starts disabled; the detail handler only changes its visibility.
		confirm_arrive_Re.setEnabled(false);

        // This replaces the listener set above, so taps on this row do not reach onClick.
        address_relat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int width = v.getWidth();
            }
        });
        

	}

	/**
	 * action is set before the switch, so the promote request always matches the status from the
	 * last detail reply.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (status < 4) {
			action = "arrive";

		} else {
			action = "bearerdone";

		}
		switch (v.getId()) {
		case R.id.btnBack: {
			finish();
			break;
		}
		case R.id.collecting_money_re: {
			Intent intent = new Intent();
			intent.setClass(this, CollectingMoneyActivity.class);
			intent.putExtra("ID", id);
			startActivity(intent);
			break;
		}
		case R.id.shipper_message: {
			Intent inten = new Intent();
			inten.setClass(this, MenberInfoFragmentActivity.class);
			inten.putExtra("from", "OrderDetail");
			inten.putExtra("Avatar", Avatar);
			inten.putExtra("ownerStatus", intentStatus);
			inten.putExtra("ownerCompnayStatus", companyStatus);
			inten.putExtra("Mobile", Mobile);
			inten.putExtra("Rate", Rate);
			inten.putExtra("OrderAmount", OrderAmount);
			inten.putExtra("Name", Name);
			inten.putExtra("companyName", CompanyName);
			inten.putExtra("UserId", userId);
			startActivity(inten);
			break;
		}
		case R.id.call_img: {
			IosDialog iosDialog = new IosDialog(OrderDetailRptActivity.this);
			iosDialog.CreateDialog(OrderDetailRptActivity.this, Mobile);
			break;
		}
		// Flips between edit mode (label "完成", Done) and view mode (label "编辑", Edit). GridAdapter
		// reads the label text to decide whether delete buttons show, so the label is set before
		// the grid is rebuilt.
		case R.id.txt_edit: 
			Tracer.e("OrderDRpt  " , bmp.size() + "d");
			if (isDelete) {
				isDelete = false;
				txt_edit.setText("编辑");
				if (gridAdapter != null) {
					gridviewInit(false, false, evidenList);
				}
			} else {
				isDelete = true;
				txt_edit.setText("完成");
				if (gridAdapter != null) {
					gridviewInit(true, false, evidenList);
				}
			}
		
			break;
		case R.id.add_pic: 

			PhotoPopWindow photoPopWindow = new PhotoPopWindow(OrderDetailRptActivity.this,
					add_pic);
			
			break;
		// Expands the fleet list from two rows to the full contactsList and hides the button.
		case R.id.lin_open: 
			linOpen.setVisibility(View.GONE);
			transporlist.clear();
			transporlist.addAll(contactsList);
			transportAdapter.notifyDataSetChanged();
			break;
		// Tapping the price or the change row opens the same price dialog.
		case R.id.current_price: 
			changeClick();
			break;
		case R.id.change_lin: 
			changeClick();
			break;
		case R.id.confirm_lin: {
			// The price comes from current_price, which changeClick fills with the typed number;
			// the unit comes from unit_txt.
			String edt_price = current_price.getText().toString().trim();
			String priceType = unit_txt.getText().toString().trim();
			if (Guard.isNullOrEmpty(edt_price)) {
				Toast.makeText(getBaseContext(), "请填写价格", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// With neither GPS nor network location on, GpsDialog offers the settings screen and
			// no bid is sent.
			if (!isOPenGPS(this)) {
				GpsDialog dialog = new GpsDialog(this);
				dialog.CreateDialog(this);
				break;
			}
			// The progress dialog is assigned before the request, so getSubmitPrice's onFailure
			// can dismiss it.
			dialog = Tools.getDialog(this);
			// No bidId from the last detail load means this bearer has not bid yet, so the add
			// endpoint is called with the order id. Otherwise the change endpoint is called with
			// bidId. Both requests send the typed price, the unit text and the coordinates passed
			// in the intent.
			if (Guard.isNullOrEmpty(bidId)) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderid", id);
				map.put("price", edt_price);
				map.put("pricetype", priceType);
				map.put("longitude", "" + longitude);
				map.put("latitude", "" + latitude);
				getSubmitPrice(
						URLUtils.getURL(this, map,
								"https://api.freight.example/bearer/bid/add.ashx?"),
						101);
			} else {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("id", bidId);
				params.put("price", edt_price);
				params.put("pricetype", priceType);
				params.put("longitude", "" + longitude);
				params.put("latitude", "" + latitude);
				getSubmitPrice(
						URLUtils.getURL(this, params,
								"https://api.freight.example/bearer/bid/change.ashx?"),
						101);
			}
			break;
		}
		// Opens fleet scheduling with the numeric orderId, which is 0 before the first detail
		// reply.
		case R.id.lin_scheduling_down: 
			Intent intent = new Intent();
			intent.setClass(this, StowageSchedulingCarTeamActivity.class);
			intent.putExtra("OrderId", orderId);
			startActivity(intent);
			break;
		case R.id.confirm_arrive_btn: 
			
			// The custom layout is set on the window after show(), and the buttons are looked up
			// in that window afterward.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			alertDialog.setCancelable(false);
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.confirm_delivery_dialog);
			TextView phoneNumber = (TextView) window
					.findViewById(R.id.phone_txt);
			Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
			Button confirmBtn = (Button) window.findViewById(R.id.confirm_btn);
			phoneNumber.setText("是否确认送达？");
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
				}
			});
			confirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
						// Confirms only when every payee has status 2. Example: 3 payees with yfk
						// 2 gives a toast saying 1 person's collection is not done. With no
						// payees, 0 - 0 is 0 and the request goes ahead.
						if ((list.size() - yfk) == 0) {
							dialog = createDialog(R.string.dialog_loading);
							HashMap<String, String> paramss = new HashMap<String, String>();
							paramss.put("id", id);
							paramss.put("action", action);
							// The reply comes back as what 101: on Result 0, MyHandler toasts,
							// closes alertDialog and finishes the screen.
							getURLData(
									URLUtils.getURL(
											OrderDetailRptActivity.this,
											paramss,
											"https://api.freight.example/bearer/order/promote.ashx?"),
									101);
						} else {
							toastLlow("您还有" + (list.size() - yfk) + "人代收货款未完成");
						}
					
				}
			});
			break;
		case R.id.evaluation_re: {
			Intent intents = new Intent(OrderDetailRptActivity.this,
					RatingActivity.class);
			intents.putExtra("id", id);
			startActivity(intents);
			break;
		}
		default:
			break;
		}
	}

	private TextView hint_txt;
	private TextView txt_edit;
	private TextView txt_order_state;

	/**
	 * Bottom-sheet price dialog. It first checks the radio whose label string equals PriceType.
	 * Then PriceCalType and GoodsUnit decide which unit options stay visible, and the unit check
	 * there replaces the earlier choice when GoodsUnit is kilograms, tons or cubic meters.
	 */
	private void changeClick() {
		com.orhanobut.dialogplus.ViewHolder holder = new com.orhanobut.dialogplus.ViewHolder(R.layout.dialog_goods_price);
		final DialogPlus dialog = new DialogPlus.Builder(baseActivity)
				.setContentHolder(holder)
				.setHeader(R.layout.dialog_header_confirm)
				.setFooter(R.layout.dialog_footer_empty).setCancelable(true)
				.setGravity(DialogPlus.Gravity.BOTTOM).create();
		final View contentView = dialog.getHolderView();
		RadioButton radView = null;
		if (getString(R.string.lab_price_style_truck).equals(PriceType)) {
			radView = (RadioButton) holder.getView(R.id.radTruck);
		}
		if (getString(R.string.lab_price_style_ton).equals(PriceType)) {
			radView = (RadioButton) holder.getView(R.id.radTon);
		}
		if (getString(R.string.lab_price_style_cube).equals(PriceType)) {
			radView = (RadioButton) holder.getView(R.id.radCube);
		}
		if (getString(R.string.lab_price_style_kg).equals(PriceType)) {
			radView = (RadioButton) holder.getView(R.id.radKG);
		}

		if (radView != null) {
			radView.setChecked(true);
		}
		
	
		// When PriceCalType equals the lab_carload string, the truck option is hidden; otherwise
		// it is shown.
		if (getString(R.string.lab_carload).equals(PriceCalType)) {

			holder.getView(R.id.radTruck).setVisibility(View.GONE);
			// A switch on a null String throws, so GoodsUnit must be set by a detail load first.
			// It is trimmed there, so "吨 " still matches "吨".
			switch (GoodsUnit) {
			case "公斤":
				holder.getView(R.id.radTone).setVisibility(View.GONE);
				holder.getView(R.id.radCube).setVisibility(View.GONE);
				holder.getView(R.id.radKG).setVisibility(View.VISIBLE);

				radView = (RadioButton) holder.getView(R.id.radKG);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			case "吨":
				radView = (RadioButton) holder.getView(R.id.radTone);
				holder.getView(R.id.radTone).setVisibility(View.VISIBLE);
				holder.getView(R.id.radCube).setVisibility(View.GONE);
				radView = (RadioButton) holder.getView(R.id.radTone);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			case "方":
				holder.getView(R.id.radTone).setVisibility(View.GONE);
				holder.getView(R.id.radCube).setVisibility(View.VISIBLE);
				radView = (RadioButton) holder.getView(R.id.radCube);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			default:
				break;
			}
		} else {
			holder.getView(R.id.radTruck).setVisibility(View.VISIBLE);
			switch (GoodsUnit) {
			case "吨":
				holder.getView(R.id.radKG).setVisibility(View.GONE);
				holder.getView(R.id.radTone).setVisibility(View.VISIBLE);
				holder.getView(R.id.radCube).setVisibility(View.GONE);
				radView = (RadioButton) holder.getView(R.id.radTone);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			case "方":
				holder.getView(R.id.radKG).setVisibility(View.GONE);
				holder.getView(R.id.radTone).setVisibility(View.GONE);
				holder.getView(R.id.radCube).setVisibility(View.VISIBLE);
				radView = (RadioButton) holder.getView(R.id.radCube);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			case "公斤":
				holder.getView(R.id.radTone).setVisibility(View.GONE);
				holder.getView(R.id.radCube).setVisibility(View.GONE);
				holder.getView(R.id.radKG).setVisibility(View.VISIBLE);
				radView = (RadioButton) holder.getView(R.id.radKG);
				if (radView != null) {
					radView.setChecked(true);
				}
				break;
			default:
				break;
			}
		}
		final EditText priceDialog = (EditText) holder.getView(R.id.txtPrice);
		// Unboxes the static Price. Example: 350.0 prefills "350.0"; 0 leaves the field empty.
		if (Price > 0) {
			priceDialog.setText(Price + "");
		}
		priceDialog.getText().toString().trim();

		dialog.setHeaderText(R.id.dialogTitle, getString(R.string.lab_price));
		Button btnConfirm = (Button) dialog.getHeaderView().findViewById(
				R.id.dialogConfirm);
		// Hides the keyboard, then reads the checked radio's text as the unit. An empty price
		// shows a toast and keeps the dialog open.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				
				String style = null;
				// Switches the summary from the not-priced hint to the price row before the entry
				// is validated.
				hint_txt.setVisibility(View.GONE);
				pirce_jgyl_lin.setVisibility(View.VISIBLE);

				RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.radGroup);
				if (rg != null) {
					RadioButton rb = (RadioButton) contentView
							.findViewById(rg.getCheckedRadioButtonId());
					style = rb.getText().toString();
				}

				EditText et = (EditText) contentView.findViewById(R.id.txtPrice);
				if (et.getText().toString().equals("")) {
					toastSlow("请输入价格");
				} else {
					// The second setText replaces the first, so current_price ends up holding only
					// the typed number and the unit goes to unit_txt. Those are the two values
					// confirm_lin sends.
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
	 * Asynchronous GET through FinalHttp. Result 0 means the bid was accepted, and the screen
	 * closes. -1 hands off to Tools.ExitLogin. Any other code shows the server Message, or a
	 * generic error when it is empty.
	 */
	private void getSubmitPrice(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {
				try {
					JSONObject json;
					try {
						json = new JSONObject(res);
						int result = json.getInt("Result");
						if (result == 0) {
							toastSlow("报价成功！");
							if (dialog != null) {
								dialog.dismiss();
							}
							finish();
						} else if (result == -1) {

							Tools.ExitLogin(baseActivity);

						} else {
							if (dialog != null) {
								dialog.dismiss();
							}
							String message = json.getString("Message");
							String toShowMessage = Guard
									.isNullOrEmpty(message) ? getString(R.string.tip_unknown_error)
									: message;
							toastSlow(toShowMessage);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} finally {
				}
			}

			// Network failure closes the progress dialog and shows nothing else. dialog was
			// assigned in confirm_lin before the request started.
			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
		});
	}

	/**
	 * Appends seven dot icons to the given row; payee rows use these as the connector.
	 */
	public static void AddPoint(ViewGroup view, Context context) {
		for (int i = 0; i < 7; i++) {
			ImageView imageinfo = new ImageView(context);
			imageinfo.setImageResource(R.drawable.fh_icon_point);
			imageinfo.setLayoutParams(Utils.setParams(0, 0, 10, 0, 10,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			Utils.addView(view, imageinfo);
		}

	}

	/**
	 * Lays the photos out in one horizontal row: columns equal the photo count, each 9.4 times
	 * icon_very_small_h wide. Example: an 8 px dimension gives 75 px columns (75.2 truncated), so
	 * 3 photos make a 225 px grid.
	 */
	public void gridviewInit(boolean isShow, boolean isLocal,
			final List<EvidencesInfo> infoList) {
		gridAdapter = new GridAdapter(this, isShow, isLocal, infoList);// 创建适配器
		gridAdapter.setSelectedPosition(0);
		int size = infoList.size();
		Tracer.e("OrderDRpt---init",
				isShow + " loc:" + isLocal + " " + infoList.size());
		ViewGroup.LayoutParams params = rptGridview.getLayoutParams();
		final int width = size
				* (int) (getResources().getDimension(R.dimen.icon_very_small_h) * 9.4F);
		params.width = width;// 动态的设置gridview的宽度
		
		rptGridview.setLayoutParams(params);
		rptGridview.setColumnWidth((int) (getResources().getDimension(R.dimen.icon_very_small_h) * 9.4F));
		rptGridview.setStretchMode(GridView.NO_STRETCH);
		
		rptGridview.setNumColumns(size);
		rptGridview.setAdapter(gridAdapter);
		// Rebuilds images from the list this grid was built with and opens the pager in submit
		// mode.
		rptGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
			
				images.clear();
				for (int i = 0; i < infoList.size(); i++) {
					images.add(infoList.get(i).getUrl());
				}
				imageBrower(position, images, true);
			}
		});
		// Scrolls to the right end once, on the next pre-draw, so the newest photo is in view. The
		// listener removes itself, and returning false skips that one frame.
		rptScrollView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						rptScrollView.scrollTo(width, 0);

						rptScrollView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						return false;
					}
				});
	}

	/**
	 * Either the GPS or the network provider being enabled counts as on.
	 */
	public static final boolean isOPenGPS(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// GPS定位
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// 网络定位
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		if (gps || network) {
			return true;
		}

		return false;
	}

	/**
	 * Extends Dialog but never shows itself. CreateDialog builds and shows a separate AlertDialog
	 * with the custom GPS layout.
	 */
	class GpsDialog extends Dialog {
		public GpsDialog(Context context) {
			super(context);
		}

		public void CreateDialog(Context context) {

			final AlertDialog dialog = new AlertDialog.Builder(context)
					.create();
			dialog.show();
			dialog.setCancelable(false);
			Window window = dialog.getWindow();
			window.setContentView(R.layout.gps_dialog);
			LinearLayout cancelBtn = (LinearLayout) window
					.findViewById(R.id.cancel_lin);
			LinearLayout openBtn = (LinearLayout) window
					.findViewById(R.id.open_lin);
			openBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system location settings screen with request code 0.
					Intent intent = new Intent(
							"android.settings.LOCATION_SOURCE_SETTINGS");
					startActivityForResult(intent, 0);
					dialog.dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
	}

	
	
	/**
	 * Fleet rows show the avatar, or a placeholder when it is empty, plus the name, plate, rating,
	 * a status icon and a call button.
	 */
	private void transporAdapter() {
		transportAdapter = new CommonAdapter<TransportInfo>(baseActivity, transporlist,
				R.layout.listview_fleet_item) {
			@Override
			public void convert(com.miririx.carowner.adapter.ViewHolder helper, final TransportInfo item, int postion) {
				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					QCloudService.asyncDisplayImage(baseActivity, photo, carPhoto, true);
				} else {
					carPhoto.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
				}
				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());
				
				RatingBar ratingBar = (RatingBar) helper.getView(R.id.rate_rating);
				// The rate goes through its string form to a float for the RatingBar.
				double star = Float.parseFloat("" + item.getRate());
				ratingBar.setRating(Float.parseFloat("" + star));
				// Statuses 0 and 1 share an icon. Status 2 depends on whether PayMethod is 1, and
				// status 6 on whether the bearer has rated. Other values, such as 4, leave
				// img_status as it was.
				switch (item.getStatus()) {
				case 0:
					helper.setImageResource(R.id.img_status, R.drawable.dd_xj_jjz);
					break;
				case 1:
					helper.setImageResource(R.id.img_status, R.drawable.dd_xj_jjz);
					break;
				case 2:
					if (item.getPayMethod() == 1) {
						helper.setImageResource(R.id.img_status, R.drawable.dd_xj_dfk);
					}else
					helper.setImageResource(R.id.img_status, R.drawable.dd_xj_dfh);
					break;
				case 3:
					helper.setImageResource(R.id.img_status, R.drawable.dd_xj_ysz);
					break;
				case 5:
					helper.setImageResource(R.id.img_status, R.drawable.dd_xj_dhwqr);
					break;
				case 6:
					if (item.isBearerRate()) {
						helper.setImageResource(R.id.img_status, R.drawable.dd_xj_ywc);
					} else {
						helper.setImageResource(R.id.img_status, R.drawable.dd_xj_wpj);
					}
					break;
				}
				
				helper.getView(R.id.imgPhoneCall).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IosDialog iosDialog = new IosDialog(OrderDetailRptActivity.this);
						iosDialog.CreateDialog(OrderDetailRptActivity.this, item.getMobile());
					}
				});
			}
		};
	}
	
	
    /**
     * Position of the last delete tapped in local-photo mode.
     */
    public int pos;
	
	/**
	 * Photo flow. A picked image (Crop.REQUEST_PICK) or a camera capture is cropped square into
	 * cacheDir/"cropped", overwriting the previous crop. The crop result (Crop.REQUEST_CROP) is sent on to
	 * RotationActivity, and its result (10001) is saved, uploaded and added as a thumbnail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tracer.e("onActivityR", requestCode+ "     result" + resultCode);
		if(data != null){
			// Area-picker reply: joins the chosen names with commas into the label and keeps the
			// code.
			if (resultCode == Code.OK.toValue() && requestCode == Code.AREA.toValue() && _tmpLabArea != null) {
				String[] areas = data.getStringArrayExtra("AREA_ARRAY");
				_tmpArea = TextUtils.join(",", areas);
				_tmpLabArea.setText(_tmpArea);
				_tmpCode = data.getStringExtra("AREA_CODE");
				Tracer.d("Order", "requestCode:"+requestCode + " resultCode:"+resultCode+"   Code:"+data.getExtras().getString("AREA_CODE") + "result:" + GsonHelper.toJson(areas));
			}
		}
		// Handles resultCode 111 whatever the requestCode, as long as an area label is set.
		if (resultCode == 111) {
			if (_tmpLabArea != null) {
				String[] areas = data.getStringArrayExtra("AREA_ARRAY");
				_tmpArea = TextUtils.join(",", areas);
				_tmpLabArea.setText(_tmpArea);
				_tmpCode = data.getStringExtra("AREA_CODE");
				Tracer.d("Order", "requestCode:"+requestCode + " resultCode:"+resultCode+"   Code:"+data.getExtras().getString("AREA_CODE") + "result:" + GsonHelper.toJson(areas));
			}
		}
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		}

		if (requestCode == Code.CAMERA_REQUEST.toValue() && resultCode == RESULT_OK) {
			Uri mImageCaptureUri = ImageByAndroid.getUri();
			Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
			Crop.of(mImageCaptureUri, destination).asSquare().start(this);
		}
		// The rotated bitmap is saved to a file, and that file is uploaded; asyncNotify gets the
		// result. The raw bitmap goes to PhotoActivity.bitmap, and a 480x480 framed copy to bmp.
		// Example: dp 8 gives a border of 12 px (12.8 truncated).
		if ((requestCode == 10001) && (resultCode == RESULT_OK) && (data != null)){
			Bitmap bitmap = ImageByAndroid.getmInsertPicture();
			try {
				ImageByAndroid.saveBitmap("Shipper_crop", bitmap, "");
			} catch (IOException e) {
				e.printStackTrace();
			}
			  String hmtempPath = ImageByAndroid.outFile.getAbsolutePath();
			  QCloudService.asyncUploadFile(asyncNotify, baseActivity, hmtempPath);

			  PhotoActivity.bitmap.add(bitmap);
			  bitmap = Bimp.createFramedPhoto(480, 480, bitmap, (int)(this.dp * 1.6F));
			  Tracer.e("OrderAc",  requestCode+"");
			  bmp.add(bitmap);
		}
		// The base class sees every result after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void beginCrop(Uri source) {
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	/**
	 * RESULT_OK decodes the cropped file and leaves it in ImageByAndroid, then starts
	 * RotationActivity with 10001. A result of 404 shows the crop error message.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Log.e("Order", "resultCODE:" + resultCode);
			Bitmap photo = ImageByAndroid.getBitmapFromUri(this, Crop.getOutput(result));
			ImageByAndroid.setmInsertPicture(photo);
			Intent intent = new Intent(this,RotationActivity.class);
			startActivityForResult(intent, 10001);
			
		} else if (resultCode == 404) {
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * After the file upload, records the photo on the order: a successful upload posts the
	 * evidence-add request (what 100 to handlerPic) with the file URL and orderId. urlPic keeps
	 * the URL so the reply can pair it with the returned Id.
	 */
	IASyncResult asyncNotify = new IASyncResult() {

		@Override
		public void notify(boolean isSuc, String urlOrPath) {
			if (isSuc) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("url", urlOrPath);
				map.put("orderid", orderId+"");
				getNETData(100, URLUtils.getURL(OrderDetailRptActivity.this, map, "https://api.freight.example/bearer/order/evidence/add.ashx?"));
				urlPic = urlOrPath;
			} else {
				toastFast("上传失败");
			}
			
		}
		
	};
	/**
	 * 接收消息,处理消息 ,此Handler会与当前主线程一块运行
	 * */
	static class MyHandler extends Handler {
		private final WeakReference<OrderDetailRptActivity> weakReference;

		MyHandler(OrderDetailRptActivity service) {
			weakReference = new WeakReference<OrderDetailRptActivity>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			final OrderDetailRptActivity activity = weakReference.get();
			if (activity != null) {
				// Every reply, including errors, closes the progress dialog first.
				if (activity.dialog != null && activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				String str = (String) msg.obj;
				// A null body or the network-error text from Tools.GetMethod counts as a failed
				// request: the handler shows a busy toast and stops.
				if (str == null || str.equals("网络异常")) {
					activity.toastSlow(R.string.server_busy_try_again);
					if (activity.dialog != null && activity.dialog.isShowing()) {
						activity.dialog.dismiss();
					}
					return;
				}
				try {
					List<ShippingAddressInfo> data = new ArrayList<ShippingAddressInfo>();
					List<EvidencesInfo> evidenData = new ArrayList<EvidencesInfo>();
					List<TransportInfo> transportData = new ArrayList<TransportInfo>();
					JSONObject jsonObject = new JSONObject(str);
					int result = jsonObject.getInt("Result");
					// Detail reply. Result 0 fills the whole screen, and -1 hands off to
					// Tools.ExitLogin.
					if (msg.what == 100) {
						if (result == 0) {
							 Bid = jsonObject.getString("Bid");
							String order = jsonObject.getString("Order");
							JSONObject object = new JSONObject(order);
							String fromCode = object.getString("From");
							String toCode = object.getString("To");
							activity.mainId = object.getInt("MainId");
							activity.orderId = object.getInt("Id");
							
							String OwnerUser = object.getString("OwnerUser");
							JSONObject OwUserObj = new JSONObject(OwnerUser);
							activity.Mobile = OwUserObj.getString("Mobile");
							activity.Avatar = OwUserObj.getString("Avatar");
							activity.intentStatus = OwUserObj.getInt("Status");
							activity.companyStatus = OwUserObj.getInt("CompanyStatus");

							String Owner = object.getString("Owner");
							JSONObject OwnerObj = new JSONObject(Owner);
							activity.Score = OwnerObj.getString("Score");
							activity.Name = OwnerObj.getString("Name");
							activity.Rate = OwnerObj.getDouble("Rate");
							activity.OrderAmount = OwnerObj.getString("OrderAmount");
							activity.userId = OwnerObj.getString("UserId");
							// The owner's rate goes through its string form to a float for the
							// RatingBar.
							double star = Float.parseFloat(""+ activity.Rate + "");
							activity.shipper_rating.setRating(Float.parseFloat("" + star+ ""));
							activity.shipper_name.setText(activity.Name);

							if (!Guard.isNullOrEmpty(activity.Avatar)) {
								QCloudService.asyncDisplayImage(activity, activity.Avatar,
										activity.shipper_pic, true);
								
							}
							
							// A company owner with an OwnerCompany object shows the company name
							// in place of the person's name.
							int ownerCompanyStatus = OwUserObj.getInt("CompanyStatus");
							if (ownerCompanyStatus == 1 && !object.isNull("OwnerCompany")) {
								String OwnerCompany = object.getString("OwnerCompany");
								JSONObject jsOwner = new JSONObject(OwnerCompany);
								activity.CompanyName = jsOwner.getString("CompanyName");
								activity.shipper_name.setText(jsOwner.getString("CompanyName"));
							}
							
							
							// Saved statically for changeClick and the fleet list. GoodsUnit is
							// trimmed here.
							PriceType = object.getString("PriceType");
							PriceCalType = object.getString("PriceCalType");
							GoodsUnit = object.getString("GoodsUnit").trim();
							Price = object.getDouble("Price");
							
						
							if (activity.enterQrPay.equals("yes")) {
								activity.shipper_message.setVisibility(View.VISIBLE);
								activity.the_contact_lin.setVisibility(View.VISIBLE);
								activity.contact_view.setVisibility(View.VISIBLE);
							}
							
							
							
							// 取得车队列表
							if (!jsonObject.isNull("SubOrders")) {
								activity.rransport_list_lin.setVisibility(View.VISIBLE);
								transporlist.clear();
								transportData = TransportInfoService
										.getTransportInfoList(jsonObject.getString("SubOrders"));
								transporlist.addAll(transportData);
								contactsList.clear();
								contactsList.addAll(transporlist);
								transportAdapter.notifyDataSetChanged();
								Tracer.w("Order", "list"+transporlist.size() + "data" + transportData.size());
							}
							
							
							// Replaces evidenList from the reply and redraws the grid in view
							// mode. URLs are appended to images without clearing it, and the grid
							// click rebuilds images itself.
							if (object.getString("Evidences") != null && !object.isNull("Evidences")) {
								evidenData = EvidencesInfoService.getEvidencesInfoService( object.getString("Evidences"));
								evidenList.clear();
								evidenList.addAll(evidenData);
								for (int i = 0; i < evidenList.size(); i++) {
									activity.images.add(evidenList.get(i).getUrl());
								}
								activity.gridviewInit(false,false, evidenList);
								activity.rptJson = object.getString("Evidences");
							}
				
							
							// With Payees, the screen uses the multi-payee layout: the start
							// address with its detail on a second line, plus the payee list and
							// the paid count. Without Payees, it falls back to the single from/to
							// layout.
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
								} else {
									start_value = activity.areaHelper.getProvinceName(fromCode) +" " + fromCityName
											+ " "+ activity.areaHelper.getAreaName(fromCode);
								}
								activity.start_address.setText(start_value+ "\n"+object.getString("FromDetail"));
								
								list.clear();
								data = AddressInfoService.getAddressInfoService(object.getString("Payees"));
								list.addAll(data);
								
								mAdapter.notifyDataSetChanged();
								// Recounts payees with status 2. Example: 2 of 3 paid shows
								// "2人/3人". An empty list leaves yfk as it was.
								if (list.size() > 0) {
									yfk = 0;
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getStatus() == 2) {
											yfk++;
										}
									}
								}
								activity.umber_of.setText(yfk + "人/"+ list.size() + "人");

							} else {
								activity.collecting_money_re.setVisibility(View.GONE);
								activity.old_address_re.setVisibility(View.VISIBLE);
								activity.address_relat.setVisibility(View.GONE);

								String fromCityName = activity.areaHelper.getCityName(fromCode);
								String start_value;
								if (fromCityName.equals("北京市")
										|| fromCityName.equals("天津市")
										|| fromCityName.equals("上海市")
										|| fromCityName.equals("重庆市")) {
									start_value = fromCityName
											+ " "
											+ activity.areaHelper
													.getAreaName(fromCode);
								} else {
									start_value = activity.areaHelper
											.getProvinceName(fromCode)
											+ " "
											+ fromCityName
											+ " "
											+ activity.areaHelper
													.getAreaName(fromCode);
								}
								activity.start_address_old.setText(start_value);
								activity.start_detail_old.setText(object.getString("FromDetail"));
								
								String toCityName = activity.areaHelper.getCityName(toCode);
								String end_value;
								if (toCityName.equals("北京市")
										|| toCityName.equals("天津市")
										|| toCityName.equals("上海市")
										|| toCityName.equals("重庆市")) {
									end_value = toCityName
											+ " "
											+ activity.areaHelper
													.getAreaName(toCode);
								} else {
									end_value = activity.areaHelper
											.getProvinceName(toCode)
											+ " "
											+ toCityName
											+ activity.areaHelper
													.getAreaName(toCode);
								}
								activity.end_address_old.setText(end_value);
								activity.end_detail.setText(object.getString("ToDetail"));

							}
							
							activity.order_number.setText(""+ activity.id+"");
					
							// Price is parsed from its string form. A positive value is shown;
							// zero or less shows the owner-has-not-priced hint.
							double price = Double.parseDouble(object.getString("Price"));
							if (price > 0) {
								activity.current_price.setText(object.getString("Price"));
								
							} else {
								activity.current_price.setHint("货主未报价");
								activity.current_price.setHintTextColor(activity.getResources().getColor(R.color.default_prompt_gray));
							}
							
							if (object.getString("GoodsType").equals("")) {
								activity.goods_type_txt.setVisibility(View.INVISIBLE);
							} else {
								activity.goods_type_txt.setVisibility(View.VISIBLE);
								activity.goods_type_txt.setText(object.getString("GoodsType"));
							}
							// Amount and trimmed unit are joined without a space. Example: "10"
							// and "吨" give "10吨".
							activity.goods_weight_txt.setText(object.getString("GoodsAmount")+ object.getString("GoodsUnit").trim());
							
							if (!Guard.isNullOrEmpty(object.getString("Insurance"))) {
								activity.insurance_lin.setVisibility(View.VISIBLE);
								activity.view_up.setVisibility(View.VISIBLE);
								activity.view_down.setVisibility(View.VISIBLE);
							}
							
							// The second block decides the final state: an empty PriceCalType ends
							// up GONE, not INVISIBLE.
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
							if (price_caltype.equals(("整车"))) {
								activity.unit_txt.setText(object.getString("PriceType"));
							} else if (price_caltype.equals(("零担"))) {
								activity.unit_txt.setText(object.getString("PriceType"));
							}
							
							if (object.getString("TruckType").equals("")) {
								activity.car_type.setVisibility(View.INVISIBLE);
							} else {
								activity.car_type.setVisibility(View.VISIBLE);
								activity.car_type.setText(object.getString("TruckType"));
							}
							// A non-numeric or missing TruckLength counts as 0 and shows "不限"
							// (unlimited). Example: "9.6" shows "9.6米".
							double truckLength = object.optDouble("TruckLength", 0);
							if (object.getString("TruckLength").equals("")
									&& (object.getString("TruckLength") != null)) {
								activity.car_length.setVisibility(View.INVISIBLE);
							} else {
								activity.car_length.setVisibility(View.VISIBLE);
								if (truckLength > 0) {
									activity.car_length.setText(object.getString("TruckLength") + "米");
								} else if (truckLength <= 0) {
									activity.car_length.setText("不限");
								}
							}
							// FromTime and ToTime arrive as second counts in strings and are
							// formatted by ParamTool.
							String fromTime = ParamTool.fromTimeSeconds(Integer.valueOf(object.getString("FromTime")));
							String toTime = ParamTool.fromTimeSeconds(Integer.valueOf(object.getString("ToTime")));
							activity.delivery_time.setText(fromTime);
							activity.arrive_time.setText(toTime);
							activity.unit_txt.setText(object.getString("PriceType"));
							// Uses the order price parsed above: positive shows DealPrice in yuan;
							// otherwise the screen switches to the not-priced state with a "bid
							// now" button label.
							if (price > 0) {
								activity.price_txt.setText(object.getString("DealPrice")+ "元".trim());
							} else {
								activity.price_txt.setText("未出价");
								activity.pirce_jgyl_lin.setVisibility(View.GONE);
								activity.hint_txt.setVisibility(View.VISIBLE);
								activity.hint_txt.setText("货主未报价");
								activity.change_price_txt.setText("我要报价");
							}
							// An empty Tax field shows that no invoice is needed.
							if (object.getString("Tax").equals("")) {
								activity.invoice_txt.setText("无需发票");
							} else {
								activity.invoice_txt.setText(object.getString("Tax"));
							}
							activity.remark_txt.setText(object.getString("Message"));
							// Note images arrive as one comma-separated string. Example:
							// "a.jpg,b.jpg" yields two entries. An empty string hides the strip.
							String img = object.getString("Images");
							
							activity.noteImages.clear();
							if (!Guard.isNullOrEmpty(img)) {
								String[] imgs = img.split(",");
								for (int i = 0; i < imgs.length; i++) {
									activity.noteImages.add(imgs[i]);
								}
								activity.gridNoteInit();
								activity.gridNoteAdapter.notifyDataSetChanged();
							} else {
								activity.note_horizontalScrollView.setVisibility(View.GONE);
							}
			

							// PayMethod 1 is shown as platform payment and 2 as other, each
							// followed by the PayPoint enum's Chinese name.
							int PayMethod = object.getInt("PayMethod");
							if (PayMethod == 1) {
									activity.payment_way_txt.setText("平台付款  "+ 
											EnumHelper.getCnName(object.getInt("PayPoint"), PayPoint.class));
							} else if (PayMethod == 2) {
								activity.payment_way_txt.setText("其它  "+ 
										EnumHelper.getCnName(object.getInt("PayPoint"), PayPoint.class));
							}
							activity.consignee_txt.setText(object.getString("ToName"));
							activity.phone_number_txt.setText(object.getString("ToNumber"));
							activity.confirm_arrive.setText(object.getString("DealPrice")+ "元");
							int payMethod = object.getInt("PayMethod");
							object.getInt("PayPoint");
							activity.status = object.getInt("Status");
							// The Bid field may be empty or the text "null". Only a real object
							// supplies the bearer's own price and bidId.
							String bid = jsonObject.getString("Bid");
							String minePrice = "";
							if(!TextUtils.isEmpty(bid) && !bid.equals("null")){
								JSONObject obj = new JSONObject(bid);
								minePrice = obj.getString("Price");
								activity.bidId = obj.getString("Id");
							}
							boolean bearerRating = object.getBoolean("BearerRate");
							// Confirm-delivery is disabled and greyed when mainId equals orderId.
							// Rating is disabled when mainId is non-zero and differs.
							if (activity.mainId == activity.orderId) {
								activity.confirm_arrive_btn.setEnabled(false);
								activity.confirm_arrive_btn.setBackgroundColor(activity.getResources().getColor(R.color.label_text_gray));
							}
							if (activity.mainId != activity.orderId && activity.mainId != 0) {
								activity.evaluation_re.setEnabled(false);
								activity.lin_evaluation_back.setBackgroundColor(activity.getResources().getColor(R.color.label_text_gray));
							}
							// The "isBoss" flag, default false, splits in-transit orders: a fleet
							// leader gets the scheduling panel with the deal price, and anyone
							// else gets the confirm-arrival panel.
							SharedPreferences preferences = activity.getSharedPreferences("TeamBoos", Context.MODE_PRIVATE);
							boolean isTeamBoos = preferences.getBoolean("isBoss", false);
							// Status 0 and 1 show the bid panel, 2 through 5 show the in-transit
							// panels, and 6 shows either the rating prompt (if not yet rated) or
							// the completed panel. Both PayMethod branches map statuses the same
							// way, and any other status shows no action panel.
							if (payMethod == 1) {
								switch (activity.status) {
								case 0:
									activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
									if (activity.intent_action.equals("SEARCH_ORDER")) {
										if (price > 0) {
											activity.current_price.setText(object.getString("Price"));
										}
									} else {
										activity.current_price.setText(minePrice);
									}
									break;
								case 1:
									activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
									break;
								case 2:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									break;
								case 3:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									
									break;
								case 4:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									break;
								case 5:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									break;
								case 6:
									activity.evaluation_re.setVisibility(View.GONE);
									activity.delivery_goods_price.setText(object.getString("DealPrice"));
									activity.delivery_goods_type.setText(object.getString("PriceType"));
									if(!bearerRating) {
										activity.evaluation_pirce_txt.setText(object.getString("DealPrice"));
										activity.evaluation_pirce_type.setText(object.getString("PriceType"));
										activity.evaluation_re.setVisibility(View.VISIBLE);
									} else {
										activity.completion_of_delivery.setVisibility(View.VISIBLE);
									}
	
									
									break;
								}
								
								
							} else {
								switch (activity.status) {
								case 0:
									activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
									if (activity.intent_action.equals("SEARCH_ORDER")) {
										if (price > 0) {
											activity.current_price.setText(object.getString("Price"));
										}
									} else {
										activity.current_price.setText(minePrice);
									}
									break;
								case 1:
									activity.modify_and_confirm_Re.setVisibility(View.VISIBLE);
									break;
								case 2:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									
									break;
								case 3:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									
									break;
								case 4:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
										
									break;
								case 5:
									activity.txt_order_state.setText("运送中...");
									if (isTeamBoos) {
										activity.scheduling_Re.setVisibility(View.VISIBLE);
										activity.confirm_de_price.setText(object.getString("DealPrice")+ "元");
									} else {
										activity.confirm_arrive_Re.setVisibility(View.VISIBLE);
										activity.confirm_goods_txt.setText(object.getString("DealPrice")+ "元");
									}
									
									break;
								case 6:
									activity.evaluation_re.setVisibility(View.GONE);
									activity.delivery_goods_price.setText(object.getString("DealPrice"));
									activity.delivery_goods_type.setText(object.getString("PriceType"));
									activity.confirm_arrive.setText(object.getString("DealPrice")+ "元");
									
									if(!bearerRating) {
										activity.evaluation_pirce_txt.setText(object.getString("DealPrice"));
										activity.evaluation_pirce_type.setText(object.getString("PriceType"));
										activity.evaluation_re.setVisibility(View.VISIBLE);
									} else {
										activity.completion_of_delivery.setVisibility(View.VISIBLE);
									}
									
									break;
								}
							}
							


							// With 8 or more bids on a full list, the editable bid panel is
							// replaced by a read-only line showing the price and unit, or "未报价"
							// (no bid) when the price is 0 or less.
							if (activity.isFull.equals("yes")) { // 报价满足条件
								if (object.getInt("BidsAmount") == 8
										|| object.getInt("BidsAmount") > 8) { // 判断报价列表的数量
									activity.modify_and_confirm_Re.setVisibility(View.GONE);
									activity.offer_Re.setVisibility(View.VISIBLE);
									if (object.getDouble("Price") <= 0) {
										activity.Is_full.setText("未报价");
									} else {
										activity.Is_full.setText(object.getString("Price")+ "/"+ object.getString("PriceType"));
									}

								} 
							}
						} else if (result == -1) {
							Tools.ExitLogin(instanse);
						}
					
					} else if (msg.what == 101) {
						if (result == 0) {
							activity.toastSlow(R.string.grab_sucess);
							if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
								
								activity.alertDialog.dismiss();
							}
							activity.finish();
						} else if (result == -1) {
							Tools.ExitLogin(instanse);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Created during construction on the main thread, so messages from the worker threads are
	 * handled there.
	 */
	MyHandler handler = new MyHandler(this);
	/**
	 * Framed local thumbnails. GridAdapter's local mode hides the delete button at index
	 * bmp.size().
	 */
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public ArrayList<String> drr = new ArrayList<String>();
	public ArrayList<String> netdrr = new ArrayList<String>();
	/**
	 * Raw Evidences JSON, passed to the pager along with the list.
	 */
	String rptJson;
	String picID ;
	String urlPic;
	/**
	 * Scratch list of URLs handed to the pager on each grid click.
	 */
	List<String> images = new ArrayList<>();

	/**
	 * Same worker-thread GET as getURLData, but the reply goes to handlerPic for the photo
	 * requests.
	 */
	private void getNETData(final int what, final String url) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = Tools.GetMethod(url);
				
				Tracer.w("Pic  URL", url);
				handlerPic.sendMessage(handlerPic.obtainMessage(what, str));
			}
		}).start();
	}
	/**
	 * Photo request replies on the main thread. An empty reply is dropped without a message. what
	 * 100 is evidence-add and what 101 is evidence-delete.
	 */
	Handler  handlerPic = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int resultCode = 1;
			String datas = (String) msg.obj;
			if (!TextUtils.isEmpty(datas)) {
				try {
					JSONObject object = new JSONObject(datas);
					resultCode = object. getInt("Result");
					switch(msg.what) {
					case 100:
						// 司机上传照片接口
						if (resultCode ==0) {
							toastSlow("上传成功");
							// The returned Id must be numeric, because it is parsed into the new
							// EvidencesInfo.
							picID = object.getString("Id");
							Tracer.w("Order-", picID + "   S");
							HashMap<String, String> map = new HashMap<>();
							map.put("URL", urlPic);
							map.put("ID", picID + "");
							picList.add(map);
							EvidencesInfo info = new EvidencesInfo();
							info.setUrl(urlPic);
							info.setId(Integer.parseInt(picID));
							evidenList.add(info);
							
							gridviewInit(false, false, evidenList);
						} else {

							String message = object.getString("Message");
							Toast.makeText(OrderDetailRptActivity.this, message, Toast.LENGTH_SHORT).show();
						}
						break;
						// 删除运单照片接口
					case 101:
						if (resultCode ==0) {
							toastSlow("删除成功");
							// Calls onResume directly to refetch the detail, whose reply replaces
							// evidenList. The gridviewInit below redraws the current list in view
							// mode until then.
							onResume();
							gridviewInit(false, false, evidenList);
						} else {

							String message = object.getString("Message");
							Toast.makeText(OrderDetailRptActivity.this, message, Toast.LENGTH_SHORT).show();
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * One URL/ID map per successful upload, in upload order. Local-mode delete looks up the photo
	 * id here by grid position.
	 */
	List<HashMap<String, String>> picList = new ArrayList<>();
	boolean isDelete = false;
	/**
	 * Adapter over the list it is given, kept by reference, so later changes to evidenList show
	 * after notify or rebuild. getItem returns null and getItemId returns 0.
	 */
	public class GridAdapter extends BaseAdapter { 

		List<EvidencesInfo> imageList = new ArrayList<>();
		private LayoutInflater listContainer; 
		private int selectedPosition = -1; 
		private boolean shape; 
		private boolean isShow;
		private boolean isLocal;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context, boolean isShow, boolean isLocal, List<EvidencesInfo> imageList) {
			listContainer = LayoutInflater.from(context);
			this.isShow = isShow;
			this.isLocal = isLocal;
			this.imageList = imageList;
			Tracer.e("OrderDRpt", imageList.size()+"");
		}

		public int getCount() {
			return imageList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		} 

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * The delete button's click target depends on mode. Local mode uses picList ids, except at
		 * position bmp.size(), where the button is hidden. Remote mode loads the URL with
		 * ImageLoader and deletes by evidenList id. Visibility then follows the edit label.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			Tracer.e("OrderDRpt", "     getView");
			if (convertView == null) { 
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.item_published_grida,	null);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.deleteBt = (ImageView) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Tracer.e("OrderDRpt", " " + images.size() + " pos:" + position + " bmp:" + bmp.size()+ " " + (position  == bmp.size()));

				if (isLocal) {
					if (position == bmp.size()) {
						holder.deleteBt.setVisibility(View.GONE);
					} else {
						holder.deleteBt.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								HashMap<String, String> map = new HashMap<>();
								Tracer.w("Order--", picList.size() + "     pos" + picList.get(position).toString() + "   " + picList.get(position).get("ID"));
								pos = position;
								map.put("id", "" + picList.get(position).get("ID"));
								getNETData(101, URLUtils.getURL(OrderDetailRptActivity.this, map, "https://api.freight.example/bearer/order/evidence/delete.ashx?"));
							
							}
						});
					}
				} else {
					if (!Guard.isNullOrEmpty(imageList.get(position).getUrl())) {
						ImageLoader.getInstance().displayImage(imageList.get(position).getUrl(), holder.image);
						holder.deleteBt.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								HashMap<String, String> map = new HashMap<>();
								Tracer.e("Delete  id", imageList.get(position).getId()+ "    EV" +evidenList.get(position).getId());
								map.put("id", evidenList.get(position).getId()+ "");
								getNETData(101, URLUtils.getURL(OrderDetailRptActivity.this, map, "https://api.freight.example/bearer/order/evidence/delete.ashx?"));
							}
						});
					} 
				}
				// The label decides in both cases. Example: an upload reply rebuilds with isShow
				// false while the label is still "完成" (Done). The label is not "编辑" (Edit), so the
				// delete buttons stay visible.
				if (isShow) {
					if (txt_edit.getText().toString().equals("完成")) {
						holder.deleteBt.setVisibility(View.VISIBLE);
					} else {
						holder.deleteBt.setVisibility(View.GONE);
					}
				} else {
					if (txt_edit.getText().toString().equals("编辑")) {
						holder.deleteBt.setVisibility(View.GONE);
					} else {
						holder.deleteBt.setVisibility(View.VISIBLE);
					}
				}
			 

			return convertView;
		}


		public class ViewHolder {
			public ImageView image;
			public ImageView deleteBt;
		}
	}
	

	/**
	 * Builds the note-image strip with one more column than there are images; the adapter fills
	 * only noteImages.size() cells. Example: 2 images give 3 columns of 9.4 times
	 * icon_very_small_h each.
	 */
	public void gridNoteInit() {
		gridNoteAdapter = new GridNoteAdapter(this);
		gridNoteAdapter.setSelectedPosition(0);
		int size = noteImages.size()+1;

		ViewGroup.LayoutParams params = note_gridview.getLayoutParams();
		final int width = size * (int) (getResources().getDimension(R.dimen.icon_very_small_h) * 9.4F);
		params.width = width;
		note_gridview.setLayoutParams(params);
		note_gridview
				.setColumnWidth((int) (getResources().getDimension(R.dimen.icon_very_small_h) * 9.4F));
		note_gridview.setStretchMode(GridView.NO_STRETCH);
		note_gridview.setNumColumns(size);
		note_gridview.setAdapter(gridNoteAdapter);
		// A tap opens the tapped image's path full size.
		note_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				Intent intent = new Intent(OrderDetailRptActivity.this,
						EnlargePhotoActivity.class);
				intent.putExtra("srcPath", noteImages.get(position));
				startActivity(intent);

			}
		});

		note_horizontalScrollView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						note_horizontalScrollView.scrollTo(width, 0);
						note_horizontalScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
						return false;
					}
				});
	}
	
	/**
	 * Reads the outer noteImages directly, so refilling that list and calling notifyDataSetChanged
	 * shows the change.
	 */
	public class GridNoteAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridNoteAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
			
		}

		public int getCount() {
			return noteImages.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = listContainer.inflate(R.layout.item_published_grida,
						null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Empty entries leave the cell's image untouched.
			if (!Guard.isNullOrEmpty(noteImages.get(sign))) {
				QCloudService.asyncDisplayImage(baseActivity, noteImages.get(sign), holder.image);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}
	}
	/**
	 * Cleared and refilled from the Images field on every detail reply.
	 */
	List<String> noteImages = new ArrayList<String>();
	private GridNoteAdapter gridNoteAdapter;

}
