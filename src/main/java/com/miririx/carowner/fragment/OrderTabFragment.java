/*
 * Shows the carrier's orders as a paged list under three tabs, whose server filters are "bade",
 * "shipping" and "done". Pages are fetched on a background thread and handed back through a
 * Handler to the thread that built the fragment. A Refresh message replaces the shared list, and a
 * LoadMore message appends to it. The adapter then redraws each GoodsInfo as a row. init,
 * onResume, tab clicks and pull-to-refresh reset the page counter to 1, and load-more advances it.
 * The tab fields type and enterQrPay are read later, when URLs are built and when a row opens
 * OrderDetailActivity.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.activity.OrderDetailActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.GoodsInfo;
import com.miririx.carowner.service.CNStatus;
import com.miririx.carowner.service.FindGoodsService;
import com.miririx.carowner.service.GoodsStatus;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.listview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTabFragment extends FragmentBase implements View.OnClickListener, XListView.IXListViewListener{
	private RelativeLayout quoted_re,transporting_re,complete_re;
	private ImageView quoted_img,transporting_img,complete_img;
	private ImageView quoting_strip,transporting_strip,complete_strip;
	private TextView quoted_txt,transporting_txt,complete_txt;
	private Handler mHandler;
	/**
	 * Wraps the same list object that the handler clears and refills in place, so
	 * notifyDataSetChanged is enough to show new data.
	 */
	private CommonAdapter<GoodsInfo> mAdapter;
	/**
	 * Refresh and LoadMore travel in Message.arg1 and tell the handler whether to replace the list
	 * or append to it.
	 */
	public static final int Refresh = 0;
	public static final int LoadMore = 1;

	ChinaAreaHelper areaHelper;
	int PayesStatu;
	
	/**
	 * 1-based number of the last page requested. Refresh paths set it to 1, load-more adds one
	 * first, and a failed load-more takes that one back.
	 */
	private int start = 1;
	/**
	 * Shared with mAdapter and changed only inside the handler; the adapter keeps this reference,
	 * so it must never be reassigned.
	 */
	List<GoodsInfo> list = new ArrayList<GoodsInfo>();
	XListView xListView;
	
	@Override
	public void init() {
		mHandler = new Handler();
		areaHelper = new ChinaAreaHelper(getActivity());
		findviews();
		
		mAdapter = new CommonAdapter<GoodsInfo>(getActivity(), list,R.layout.order_list_detail) {
			@Override
			public void convert(ViewHolder helper, final GoodsInfo item,int postion) {
				helper.setText(R.id.delivery_time, item.getDeliverTime());
				helper.setText(R.id.arrival_time, item.getReceiptTime());
				// The numeric city code becomes a string through "" concatenation before
				// areaHelper looks up the name.
				helper.setText(R.id.delivery_address, areaHelper.getCityName(""+item.getFromCode()));
				helper.setText(R.id.arrival_address, areaHelper.getCityName(""+item.getToCode()));
				helper.setText(R.id.type_txt, item.getGoodsType());
				helper.setText(R.id.price_txt, item.getGoodsAmount()+item.getGoodsUnit());
				// This text survives only when PayPoint falls outside 0 to 4; otherwise the switch
				// below overwrites it.
				helper.setText(R.id.payment_way, GoodsStatus.getCName(item.getDisMode(), CNStatus.getPayCNStatus()));
				
				LinearLayout view = helper.getView(R.id.bid_price_lin);
				RelativeLayout collMoney = helper.getView(R.id.collecting_money_re);
				
				// The collecting-money block shows only when the order has payers, with the count
				// followed by "人", for example 3 payers gives "3人".
				if(item.getPayes().size()>0){
					collMoney.setVisibility(View.VISIBLE);
					helper.setText(R.id.umber_of, item.getPayes().size()+"人");
				}else{
					collMoney.setVisibility(View.GONE);
				}
				
				RelativeLayout  Rel_listview_item=helper.getView(R.id.Rel_listview_item);
				// Visibility is reset first because the ListView may reuse a row view from a
				// hidden order; the check below hides rows whose status is negative.
				Rel_listview_item.setVisibility(View.VISIBLE);
				for(int i=0;i<list.size();i++){
					Log.i("SSSSSS", ""+item.getStatus());
					if(item.getStatus()<0){
						Rel_listview_item.setVisibility(View.GONE);
					}
				}
				
				// The extras are read when the row is clicked, not when it is bound. isPass
				// therefore reflects the tab selected at that moment, and "numberOf" is the payer
				// count.
				helper.getView(R.id.Rel_listview_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//订单详情
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("id",""+item.getId()+"");
						intent.putExtra("isPass",enterQrPay);
						intent.putExtra("action", "MINE_ORDER");
						intent.putExtra("hasBeen",j);
						intent.putExtra("numberOf",item.getPayes().size());
						startActivity(intent);
					}
				});
				
				// A positive price is shown joined to its price type; otherwise the field ends up
				// empty, because the second setText replaces the first.
				if(item.getPrice()>0){
					helper.setText(R.id.shipper_price,item.getPrice()+item.getPriceType());
				}else{
					helper.setText(R.id.shipper_price,"未出价");
					helper.setText(R.id.shipper_price,"");
				}
				
				if(item.getBidPrice()>0){
					helper.setText(R.id.my_price,item.getBidPrice()+item.getBidPriceType());
				}else{
					helper.setText(R.id.my_price,"未出价");
				}
				
				//付款方式
				switch (item.getPayPoint()) {
				case 0:
					helper.setText(R.id.payment_way,"发货付款");
					break;
				case 1:
					helper.setText(R.id.payment_way,"到货付款");
					break;
				case 2:
					helper.setText(R.id.payment_way,"见票付款");
					break;
				case 3:
					helper.setText(R.id.payment_way,"见回单付款");
					break;
				case 4:
					helper.setText(R.id.payment_way,"见回单付款");
					break;
				}
				
				//抢单状态
				switch (item.getStatus()) {
				case 0:
					helper.setImageResource(R.id.grab_single, R.drawable.dd_xj_jjz);
					break;
				case 1:
					helper.setImageResource(R.id.grab_single, R.drawable.dd_xj_jjz);
					break;
				case 2:
					if(item.getPayMethod()==1){
						helper.setImageResource(R.id.grab_single,R.drawable.dd_xj_dfk);
					}else{
						helper.setImageResource(R.id.grab_single,R.drawable.dd_xj_dfh);
					}
					break;
				case 3:
					helper.setImageResource(R.id.grab_single, R.drawable.dd_xj_ysz);
					break;
				case 5:
					helper.setImageResource(R.id.grab_single,R.drawable.dd_xj_dhwqr);
					break;
				case 6:
					if(item.isBearerRate()){
						helper.setImageResource(R.id.grab_single,R.drawable.dd_xj_ywc);
					}else{
						helper.setImageResource(R.id.grab_single,R.drawable.dd_xj_wpj);
					}
					break;
				}
				
			}
		};
		
		xListView.setAdapter(mAdapter);
		
		for(int i=0;i<list.size();i++){
			if(PayesStatu==2){
				j++;
			}
		}

		// The first tab ("bade") is the default filter, and page 1 is requested only when a
		// network is reported.
		if(ClientStatus.getNetWork(baseActivity)){
			type="bade";
			getURLData(getURL(1,type),Refresh);
		}else{
			toastSlow(R.string.tip_server_error);
		}
	}
	
	/**
	 * Builds a list request from the page, a fixed page size of 10 and the tab filter; for example
	 * getURL(2, "shipping") yields page=2, pagesize=10, type=shipping before URLUtils assembles
	 * the URL.
	 */
	public String getURL(int page,String type){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page",""+page);
		map.put("pagesize", "10");
		map.put("type",""+type);
		return URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/order/list.ashx?");
	}

	/**
	 * Created with no explicit Looper, so it runs messages on the thread that constructs the
	 * fragment. That lets it touch views and the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// On a failed load-more the page counter is stepped back, so the next try asks for the
			// same page. For example, start goes 2→3 before the request, fails, and returns to 2.
			if(json == null || json.equals(Tools.NETWORK_ERROR)) {
				if(msg.arg1 == LoadMore){
					start--;
				}
				onLoad();
				toastSlow(R.string.tip_server_error);
			} else {
				try {
					// This local list shadows the field, so the shared list must be reached as
					// OrderTabFragment.this.list.
					List<GoodsInfo> list = new ArrayList<GoodsInfo>();
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("Result");
					// Result 0 marks success; the "Orders" string is parsed into GoodsInfo objects
					// by FindGoodsService.
					if (result == 0) {
						list = FindGoodsService.getFindGoodsList(jsonObject.getString("Orders"),1);
						switch (msg.arg1) {
						case Refresh:
							// Clearing and refilling keeps the adapter's list reference valid.
							OrderTabFragment.this.list.clear();
							OrderTabFragment.this.list.addAll(list);
							break;
						case LoadMore:
							OrderTabFragment.this.list.addAll(list);
							break;
						}
						xListView.setXListViewListener(OrderTabFragment.this);
						mAdapter.notifyDataSetChanged();
						onLoad();
					} else {
						// When the server message is null or empty, the generic unknown-error text
						// is shown instead.
						String resMesg = jsonObject.getString("Message");
						String s = Guard.isNullOrEmpty(resMesg) ? baseActivity.getString(R.string.tip_unknown_error) : resMesg;
						toastSlow(s);
						onLoad();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	
	/**
	 * Runs the blocking GET off the main thread and posts the raw response, with the load mode in
	 * arg1, to the handler.
	 */
	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("OrderTabFragment", url + "\n" + jsonStr);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}


	@Override
	protected boolean getIsPrepared() {
		 return true;
	}

	@Override
	protected void lazyLoad() {
		if(!getIsPrepared() || !isVisible) {
	        return;
	    }
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ac_my_order;
	}
	
	/**
	 * 初始化视图控件
	 */
	private void findviews() {
		// rootView must already be inflated; init calls this before building the adapter because
		// the adapter is attached to xListView.
		xListView = (XListView) rootView.findViewById(android.R.id.list);
		
		quoted_re =(RelativeLayout) rootView.findViewById(R.id.quoted_re);
		quoted_img =(ImageView) rootView.findViewById(R.id.quoted_img);
		quoted_txt =(TextView) rootView.findViewById(R.id.quoting_txt);
		quoting_strip =(ImageView) rootView.findViewById(R.id.quoting_strip);
		
		transporting_re =(RelativeLayout) rootView.findViewById(R.id.transporting_re);
		transporting_img =(ImageView) rootView.findViewById(R.id.transporting_img);
		transporting_txt =(TextView) rootView.findViewById(R.id.transporting_txt);
		transporting_strip =(ImageView) rootView.findViewById(R.id.transporting_strip);
		
		complete_re =(RelativeLayout) rootView.findViewById(R.id.complete_re);
		complete_img =(ImageView) rootView.findViewById(R.id.complete_img);
		complete_txt =(TextView) rootView.findViewById(R.id.complete_txt);
		complete_strip =(ImageView) rootView.findViewById(R.id.complete_strip);
		
		// Enables pull-up loading and routes both refresh and load-more gestures to this fragment.
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		
		quoted_re.setOnClickListener(this);
		transporting_re.setOnClickListener(this);
		complete_re.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including a return from OrderDetailActivity, reloads page 1 of the current
		// tab.
		start = 1;
		getURLData(getURL(1,type),Refresh);
	}
	
	/**
	 * type is the current tab's server filter and enterQrPay is the isPass value passed to order
	 * details; enterQrPay stays "" until a tab is clicked.
	 */
	String type,enterQrPay = "";
	@Override
	public void onClick(View v) {
		// Each tab sets its filter and detail flag, highlights itself, resets paging and replaces
		// the list with page 1.
		switch (v.getId()) {
		case R.id.quoted_re:
			enterQrPay = "no";
			type = "bade";
			GetFocusQuoted();
			start = 1;
			getURLData(getURL(1,type),Refresh);
			break;
		case R.id.transporting_re:
			enterQrPay = "yes";
			type = "shipping";
			GetFocusTransporting();
			start = 1;
			getURLData(getURL(1,type),Refresh);
			break;
		case R.id.complete_re:
			enterQrPay = "yes";
			type = "done";
			GetFocusComplete();
			start = 1;
			getURLData(getURL(1,type),Refresh);
			break;
		}
	}
	
	/**
	 * Passed to OrderDetailActivity as "hasBeen".
	 */
	int j = 0;
	/**
	 * Called after every response with a known outcome so the pull indicators stop spinning.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		// The reload runs after a 1000 ms delay on mHandler, and paging restarts at page 1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = 1;
				getURLData(getURL(1,type),Refresh);
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// start is advanced before the request; the handler rolls it back if the request
				// fails.
				start++;
				getURLData(getURL(start,type),LoadMore);
			}
		}, 1000);
	}
	
	//已完成
	private void GetFocusComplete() {
		// Highlights this tab and dims the other two; the three GetFocus methods mirror each
		// other, so a style change must be made in all of them.
		complete_re.setBackgroundColor(getResources().getColor(org.pelvotro.ee.R.color.white));
		complete_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_completed_bright));
		complete_txt.setTextColor(getResources().getColor(R.color.bg_blue));
		complete_strip.setVisibility(View.VISIBLE);
		
		quoted_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		quoted_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_quoted_dark));
		quoted_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		quoting_strip.setVisibility(View.GONE);
		
		transporting_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		transporting_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_transport_dark));
		transporting_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		transporting_strip.setVisibility(View.GONE);
	}

	//运输中
	private void GetFocusTransporting() {
		transporting_re.setBackgroundColor(getResources().getColor(org.pelvotro.ee.R.color.white));
		transporting_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_transport_bright));
		transporting_txt.setTextColor(getResources().getColor(R.color.bg_blue));
		transporting_strip.setVisibility(View.VISIBLE);
		
		quoted_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		quoted_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_quoted_dark));
		quoted_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		quoting_strip.setVisibility(View.GONE);
		
		complete_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		complete_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_completed_dark));
		complete_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		complete_strip.setVisibility(View.GONE);
	}

	//抢单中
	private void GetFocusQuoted() {
		quoted_re.setBackgroundColor(getResources().getColor(org.pelvotro.ee.R.color.white));
		quoted_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_quoted_bright));
		quoted_txt.setTextColor(getResources().getColor(R.color.bg_blue));
		quoting_strip.setVisibility(View.VISIBLE);
		
		transporting_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		transporting_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_transport_dark));
		transporting_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		transporting_strip.setVisibility(View.GONE);
		
		complete_re.setBackgroundColor(getResources().getColor(R.color.quoting_box_dark));
		complete_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_completed_dark));
		complete_txt.setTextColor(getResources().getColor(R.color.label_text_gray));
		complete_strip.setVisibility(View.GONE);
	}
}
