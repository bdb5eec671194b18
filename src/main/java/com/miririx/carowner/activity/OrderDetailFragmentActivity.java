/*
 * Shows a single order that was passed in as JSON. It fills the detail views from the parsed
 * order, then picks one action button from the order status and pay method. onCreate loads the
 * layout, injects the views and calls init, and init stores orderId and status for the click
 * listeners to read later. Two listeners send a promote request over HTTP and hide the button when
 * the server returns Result 0. A third starts the payment activity, taking its amount from the
 * displayed total.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miririx.carowner.http.HttpParams;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.model.Code;
import org.pelvotro.ee.model.OrderDetailReturn;
import org.pelvotro.ee.model.OrderStatusType;
import org.pelvotro.ee.model.PayMethodType;
import org.pelvotro.ee.model.PayPoint;
import org.pelvotro.ee.model.PaymentStatusType;
import org.pelvotro.ee.model.PromoteActionType;
import org.pelvotro.ee.model.ResultInfo;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import com.miririx.carowner.widget.EnumHelper;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.pelvotro.ee.view.CircleImageView;
import org.pelvotro.ee.view.TopActionBar;

/**
 * Every view field is package-private so that the injector in the same package can assign it.
 */
public class OrderDetailFragmentActivity
	extends FragmentActivityBase
{
	/**
	 * Log tag for all messages written by this activity and its listeners.
	 */
	static final String TAG = "OrderDetailAct";
	/**
	 * Set from the parsed order in init and later sent as the id parameter by the promote
	 * listeners and as ORDER_ID to the payment screen. It stays 0 if the order was invalid.
	 */
	int orderId;
	/**
	 * The order status code. It decides which label, listener and visibility btnComment gets.
	 */
	int status;
	@InjectView(R.id.topBar)
	TopActionBar topBar;
	@InjectView(R.id.labOrderStatus)
	TextView labOrderStatus;
	@InjectView(R.id.labOrderId)
	TextView labOrderId;
	
	@InjectView(R.id.ivHeadPic)
	CircleImageView ivHeadPic;
	@InjectView(R.id.labName)
	TextView labName;
	@InjectView(R.id.labCPH)
	TextView labCPH;
	@InjectView(R.id.labPhoneNumber)
	TextView labPhoneNumber;
	@InjectView(R.id.btnPhoneCall)
	ImageButton btnPhoneCall;
	@InjectView(R.id.labHPrice)
	TextView labHPrice;
	@InjectView(R.id.labPriceUnit)
	TextView labPriceUnit;
	@InjectView(R.id.labTotalPrice)
	TextView labTotalPrice;
	@InjectView(R.id.labPriceExpress)
	TextView labPriceExpress;
	@InjectView(R.id.labHPayStatus)
	TextView labHPayStatus;
	@InjectView(R.id.labHPayMethod)
	TextView labHPayMethod;
	@InjectView(R.id.btnComment)
	Button btnComment;

	@InjectView(R.id.labFrom)
	TextView labFrom;
	@InjectView(R.id.labTo)
	TextView labTo;
	@InjectView(R.id.labFromAddress)
	TextView labFromAddress;
	@InjectView(R.id.optFrom)
	LinearLayout optFrom;
	@InjectView(R.id.labToAddress)
	TextView labToAddress;
	@InjectView(R.id.optTo)
	LinearLayout optTo;
	@InjectView(R.id.labGoodsStyle)
	TextView labGoodsStyle;
	@InjectView(R.id.labAmount)
	TextView labAmount;
	@InjectView(R.id.labTransStyle)
	TextView labTransStyle;
	@InjectView(R.id.linearLayout4)
	LinearLayout linearLayout4;
	@InjectView(R.id.labTruckStyle)
	TextView labTruckStyle;
	@InjectView(R.id.labTruckLength)
	TextView labTruckLength;
	@InjectView(R.id.optTruckStyle)
	LinearLayout optTruckStyle;
	@InjectView(R.id.labBeginTime)
	TextView labBeginTime;
	@InjectView(R.id.optBeginTime)
	LinearLayout optBeginTime;
	@InjectView(R.id.labEndTime)
	TextView labEndTime;
	@InjectView(R.id.optEndTime)
	LinearLayout optEndTime;
	@InjectView(R.id.labPrice)
	TextView labPrice;
	@InjectView(R.id.optPrice)
	LinearLayout optPrice;
	@InjectView(R.id.labInvoice)
	TextView labInvoice;
	@InjectView(R.id.labGoodsUnit)
	TextView labGoodsUnit;
	@InjectView(R.id.optInvoice)
	LinearLayout optInvoice;
	@InjectView(R.id.labPayMethod)
	TextView labPayMethod;
	@InjectView(R.id.optPayMethod)
	LinearLayout optPayMethod;
	@InjectView(R.id.txtMemo)
	TextView txtMemo;
	@InjectView(R.id.btnPressSay)
	Button btnPressSay;
	@InjectView(R.id.btnPhoto)
	ImageButton btnPhoto;
	
	@InjectView(R.id.txtName)
	TextView txtName;
	@InjectView(R.id.optGoodsStyle)
	LinearLayout optGoodsStyle;
	@InjectView(R.id.txtPhone)
	TextView txtPhone;
	@InjectView(R.id.optAmount)
	LinearLayout optAmount;
	
	/**
	 * Created in init and used to turn the numeric from and to area codes into names.
	 */
	ChinaAreaHelper areaHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout has to be set before injection, because ButterKnife finds the views in the
		// content view.
		setContentView(R.layout.order_detail_fragment_activity);	
		// Injection must come before init, since init writes to the injected fields straight away.
		ButterKnife.inject(this);
		init();
	}
	
	
	void init()
	{
		areaHelper = new ChinaAreaHelper(baseActivity);		
		// The caller passes the whole order as a JSON string under the extra ORDER_DETAIL.
		String json = getIntent().getStringExtra("ORDER_DETAIL");
		OrderDetailReturn result = GsonHelper.fromJson(json, OrderDetailReturn.class);
		OrderDetailReturn.OrderEntity order = result.getOrder();
		// The views are filled only when the order exists and the result code is 0. Any other case
		// shows an error toast and closes the activity after 500 ms.
		if (order != null && result.Result == 0)
		{
			orderId = order.getId();
			status = order.getStatus();			
			labOrderStatus.setText("" + EnumHelper.getCnName(status, OrderStatusType.class));
			labOrderId.setText("" + order.getId());
			
			OrderDetailReturn.OrderEntity.BearerEntity bear = order.getBearer();
			// A missing bearer is swapped for an empty BearerEntity, so the name and plate calls
			// below still have an object to read from.
			if (bear == null) bear = new OrderDetailReturn.OrderEntity.BearerEntity();
			labName.setText(bear.getName());
			labCPH.setText(bear.getPlate());
			labPhoneNumber.setText("-1");
			
			labHPrice.setText(order.getPrice() + " ");
			// When the price calculation type matches the lab_carload string resource, the total
			// is price times goods amount. For example, a price of 100 and an amount of 3 show a
			// total of 300 and the express text (100*3). In every other case the total is the
			// price itself and the express text is empty.
			if(getString(R.string.lab_carload).equals(order.getPriceCalType()))
			{
				labTotalPrice.setText("" + (order.getPrice()*order.getGoodsAmount()));
				labPriceExpress.setText("(" + order.getPrice() + "*" + order.getGoodsAmount()+")");
			}else{
				labTotalPrice.setText("" + order.getPrice());
				labPriceExpress.setText("");
			}
			labPriceUnit.setText(order.getPriceType());
			
			String payStatus = EnumHelper.getCnName(order.getPaymentStatus(), PaymentStatusType.class); 
			String payMethod = EnumHelper.getCnName(order.getPayMethod(), PayMethodType.class);
			Log.e(TAG, "" + payMethod);
			labHPayStatus.setText(payStatus);
			labHPayMethod.setText(payMethod);
			// The from and to codes are turned into strings before the lookup, because getAreaName
			// takes a String.
			labFrom.setText(areaHelper.getAreaName(Integer.toString(order.getFrom())));
			labTo.setText(areaHelper.getAreaName(Integer.toString(order.getTo())));
			labFromAddress.setText(order.getFromDetail());
			labToAddress.setText(order.getToDetail());
			labGoodsStyle.setText(order.getGoodsType());			
			labAmount.setText(order.getGoodsAmount() + " " + order.getGoodsUnit());
			labTransStyle.setText("-1");
			labTruckStyle.setText(order.getTruckType());			
			// The begin and end times are converted by ParamTool.fromTimeSeconds before they are
			// displayed.
			labBeginTime.setText(ParamTool.fromTimeSeconds(order.getFromTime()));
			labEndTime.setText(ParamTool.fromTimeSeconds(order.getToTime()));
			// labPrice shows the same text as the total computed above, so it relies on that
			// branch having already run.
			labPrice.setText(labTotalPrice.getText());	
			labPayMethod.setText(EnumHelper.getCnName(order.getPayPoint(), PayPoint.class));
			labInvoice.setText(order.getTax());
			txtMemo.setText("-1");
			txtName.setText("" + order.getToName());
			txtPhone.setText("" + order.getToNumber());
			
			// 按钮处理
			if(status == 2)
			{
				// Status 2 splits on pay method. With pay method 2, the button sends the DEPART
				// promote through clickLoaded. Otherwise it opens platform payment through
				// clickPayToPlatform.
				if(order.getPayMethod() == 2){
					btnComment.setText("已装车并发货");
					btnComment.setEnabled(true);
					btnComment.setVisibility(View.VISIBLE);
					btnComment.setOnClickListener(clickLoaded);
				}else{
					btnComment.setText("付款(平台担保)");
					btnComment.setEnabled(true);
					btnComment.setVisibility(View.VISIBLE);
					btnComment.setOnClickListener(clickPayToPlatform);
				}
			}else if(status == 5){
				// Status 5 always attaches clickReceiveDone. The pay method changes only the
				// label, adding a note about paying the driver when the pay method is not 2.
				String s;
				if(order.getPayMethod() == 2){
					s = "签收";
				}
				else s = "签收(打款给司机)";
				btnComment.setText(s);
				btnComment.setEnabled(true);
				btnComment.setVisibility(View.VISIBLE);
				btnComment.setOnClickListener(clickReceiveDone);
			}else if(status == 6){
				btnComment.setText("评价");
				btnComment.setEnabled(true);
				btnComment.setVisibility(View.VISIBLE);
				btnComment.setOnClickListener(clickComment);
			}else{
				// Every status other than 2, 5 and 6 hides the button and disables it.
				btnComment.setEnabled(false);
				btnComment.setVisibility(View.GONE);
			}

		}else{
			toastSlow("订单数据错误");
			delayedFinish(500);
		}
	}
	/**
	 * Handles the status 6 button and only logs the click.
	 */
	View.OnClickListener clickComment = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Log.d(TAG, "clickComment");
		}
	};
	
	/**
	 * Sends the ONWER_DONE promote action for orderId as a GET request. When the server answers
	 * with Result 0, the button is hidden and disabled.
	 */
	View.OnClickListener clickReceiveDone = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Log.d(TAG, "clickReceiveDone");
			// Without a network connection, the click does nothing and shows no message.
			if(ClientStatus.getNetWork(baseActivity))
			{
				HttpParams pms = new HttpParams();
				pms.addParam("action", PromoteActionType.ONWER_DONE.toName());
				pms.addParam("id", orderId);
				
				String url = pms.getUrl("http://192.168.19.67:8001/owner/order/promote.ashx?");
				Log.d("RequestURL", url);
				// The loading dialog is closed on both the success path and the failure path.
				final ProgressDialog processDialog = createDialog(R.string.dialog_loading);
				FinalHttp fh = new FinalHttp();
				// FinalHttp calls back asynchronously, so the view changes happen later, after
				// onClick has already returned.
				fh.get(url, new AjaxCallBack<String>()
					{
					@Override
					public void onSuccess(String res) {
						Log.i(TAG, "RESPONSE=\n" + res);
						ResultInfo result = GsonHelper.fromJson(res, ResultInfo.class);
						if(result.Result == 0){
							btnComment.setEnabled(false);
							btnComment.setVisibility(View.GONE);
							
						}	
						processDialog.dismiss();
					}
					@Override
					public void onFailure(Throwable t, int errCode, String strMsg) {
						Log.e(TAG, "[errCode="+errCode+"][strMsg="+strMsg+"]");
						processDialog.dismiss();
						// Every request failure shows the same server error tip, whatever errCode
						// and strMsg are.
						toastSlow(R.string.tip_server_error);
					}
				});
			}
		}
	};
	
	/**
	 * Works like clickReceiveDone but sends the DEPART action. It also logs neither the response
	 * nor the URL details beyond RequestURL.
	 */
	View.OnClickListener clickLoaded = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Log.d(TAG, "clickLoaded");
			if(ClientStatus.getNetWork(baseActivity))
			{
				HttpParams pms = new HttpParams();
				pms.addParam("action", PromoteActionType.DEPART.toName());
				pms.addParam("id", orderId);
				
				String url = pms.getUrl("http://192.168.19.67:8001/owner/order/promote.ashx?");
				Log.d("RequestURL", url);
				final ProgressDialog processDialog = createDialog(R.string.dialog_loading);
				FinalHttp fh = new FinalHttp();
				fh.get(url, new AjaxCallBack<String>()
					{
					@Override
					public void onSuccess(String res) {
						
						ResultInfo result = GsonHelper.fromJson(res, ResultInfo.class);
						// Any Result other than 0 leaves the button visible, so the user can send
						// the request again.
						if(result.Result == 0){
							btnComment.setEnabled(false);
							btnComment.setVisibility(View.GONE);
						}
						processDialog.dismiss();
					}
					@Override
					public void onFailure(Throwable t, int errCode, String strMsg) {
						Log.e(TAG, "[errCode="+errCode+"][strMsg="+strMsg+"]");
						processDialog.dismiss();
						toastSlow(R.string.tip_server_error);
					}
				});
			}
		}
	};
	
	// 付款到平台
	View.OnClickListener clickPayToPlatform = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Log.d(TAG, "clickPayToPlatform");
			// Opens the payment screen and expects a result back under the PAY_REQUEST request
			// code.
			Intent intent = new Intent(baseActivity, UserPayToPlatformFragmentActivity.class);
			// The amount is parsed back from the total text set in init, for example 300 from the
			// text "300", so this listener depends on init having filled labTotalPrice.
			intent.putExtra("PAY_PRICE", Double.parseDouble(labTotalPrice.getText().toString()));
			intent.putExtra("ORDER_ID", orderId);
			startActivityForResult(intent, Code.PAY_REQUEST.toValue());
		}
	};
}
