/*
 * Lets the user choose a payment method for the OilCardInfo order held in DbCache. onCreate loads
 * the order and the user state from the cache, sets up the views, and starts a background request
 * for the user's bound bank cards. The handler merges those cards with local bank data into
 * adapterList, which the list shows. Each choice writes a code into info.setPayMent (0 bank card,
 * 1 Alipay, 2 WeChat, 4 wallet), saves info back to the cache and finishes. The choice is returned
 * only through the cache, with no Intent result.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.fragment.UserBankcardAddFragmentCopy;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.model.OilCardInfo;
import com.miririx.carowner.service.BankInfoService;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.model.UserStateInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayMentActivity extends ActivityBase{

	private ImageView btnBack,imgWallet;

	private LinearLayout btnAddBankCard,boxAlipay,boxWx,boxWallet;

	private TextView txtWallet;
	
	/**
	 * This cache instance both loads the order and saves every payment choice back.
	 */
	DbCache cache;

	private ScrollViewForListView listVMethod;

	OilCardInfo info;

	UserStateInfo userStateInfo;
	/**
	 * adapterList holds the merged rows the list shows, while mlist holds the cards parsed from
	 * the server.
	 */
	private CommonAdapter<BankInfo> mAdapter;
	private List<BankInfo> mlist = new ArrayList<BankInfo>();
	private List<BankInfo> adapterList=new ArrayList<BankInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_method);
		cache=new DbCache(baseActivity);
		info=cache.GetObject(OilCardInfo.class);
		userStateInfo=cache.GetObject(UserStateInfo.class);
		// init reads info and userStateInfo, so they must be loaded first. mAdapter is created
		// after the request starts, but the handler runs on the main thread and can only run after
		// onCreate returns, so mAdapter exists by then.
		init();
		Url();
		mAdapter=new CommonAdapter<BankInfo>(this,adapterList,R.layout.item_bank_list) {
			@Override
			public void convert(ViewHolder helper, BankInfo item, int postion) {
				helper.setText(R.id.labName, adapterList.get(postion).getBankName());
				helper.setText(R.id.labCarNo, adapterList.get(postion).getCardNo());
				ImageView img=(ImageView) helper.getView(R.id.ivIcon);
				img.setImageResource(adapterList.get(postion).getBankResId());
				helper.getView(R.id.bank_item).setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Keeps the last four digits, so "6222021234567890" becomes "7890". A card
						// number of four or fewer characters leaves number empty.
						String carNo=adapterList.get(postion).getCardNo();
						String number = "";
						if(carNo.length()>4){
							number = carNo.substring(carNo.length()-4, carNo.length());
						}
						// Bank card payment stores code 0, together with the chosen card's id and
						// last four digits.
						info.setPayMent(0);
						info.setFourLength(number);
						info.setBankID(adapterList.get(postion).getId());
						cache.save(info);
						Tracer.w("CHoose","" +info.getPayMent());
						finish();
					}
				});				
			}
		};	
	}
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json=(String) msg.obj;
			// Responses that are null or equal to the network-error text are ignored.
			if(json!=null&&!json.equals("网络异常")){
				try {
					List<BankInfo> data=new ArrayList<BankInfo>();
					JSONObject jsonObject=new JSONObject(json);
					int result=jsonObject.getInt("Result");
					// Result 0 means success and -1 logs the user out. Any other value leaves the
					// list unchanged.
					if(result==0){
						String lines=jsonObject.getString("PnrCards");
						data=BankInfoService.getBankInfoService(lines);
						mlist.clear();
						mlist.addAll(data);
						List<BankInfo> tmpList=BankInfoService.getBankData();
						adapterList.clear();
						// 用本地银行资料补全用户已绑定的银行卡信息
						for (int i = 0; i < mlist.size(); i++) {
							for (int j = 0; j < tmpList.size(); j++) {
								if(mlist.get(i).getBankcode().equals(tmpList.get(j).getBankcode())){
									BankInfo info=new BankInfo();
									info.setBankName(tmpList.get(j).getBankName());
									info.setBankcode(mlist.get(i).getBankcode());
									info.setCardNo(mlist.get(i).getCardNo());
									info.setId(mlist.get(i).getId());
									info.setBankResId(tmpList.get(j).getBankResId());
									info.setDayLimit(tmpList.get(j).getDayLimit());
									info.setSingleLimit(tmpList.get(j).getSingleLimit());
									adapterList.add(info);
								}
							}	
						}
						// The adapter is attached only here, after the first successful response.
						listVMethod.setAdapter(mAdapter);
						mlist.clear();
						mlist.addAll(data);
						mAdapter.notifyDataSetChanged();
					}else if(result==-1){
						Tools.ExitLogin(baseActivity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void init() {
		btnBack = (ImageView) findViewById(R.id.btnBack);
		imgWallet=(ImageView) findViewById(R.id.imgWallet);
		btnAddBankCard = (LinearLayout) findViewById(R.id.btnAddBankCard);
		boxAlipay = (LinearLayout) findViewById(R.id.boxAlipay);
		boxWx = (LinearLayout) findViewById(R.id.boxWx);
		boxWallet = (LinearLayout) findViewById(R.id.boxWallet);
		txtWallet = (TextView) findViewById(R.id.txtWallet);
		listVMethod = (ScrollViewForListView) findViewById(R.id.listVMethod);		
		if(userStateInfo!=null){
			Tracer.w("Default", userStateInfo.isCertification()+" Cho");
			// Users who are not certified see no bank list, no add-card entry and no wallet, so
			// only Alipay and WeChat remain.
			if(!userStateInfo.isCertification()){
				listVMethod.setVisibility(View.GONE);
				btnAddBankCard.setVisibility(View.GONE);
				boxWallet.setVisibility(View.GONE);
			}
		}
		if(info!=null){
			Tracer.w("Default", info.getMoney()+"  Money");
			// The order amount is stored as a string and parsed for comparison. For example, a
			// wallet of 50.0 against "80" shows the unselected icon with the not-enough-balance
			// text.
			double money=Double.parseDouble(info.getMoney());
			if(userStateInfo.getWalletmMonty()<money){
				imgWallet.setImageResource(R.drawable.fkm_icon_wallet_unselected);
				txtWallet.setText(getResources().getString(R.string.balance)+userStateInfo.getWalletmMonty()+getResources().getString(R.string.yuan)+getResources().getString(R.string.not_sufficient_funds));
			}else {
				imgWallet.setImageResource(R.drawable.fkm_icon_wallet_selected);
				txtWallet.setText(getResources().getString(R.string.balance)+userStateInfo.getWalletmMonty()+getResources().getString(R.string.yuan));
			}
		}
		btnBack.setOnClickListener(this);
		boxWallet.setOnClickListener(this);
		boxWx.setOnClickListener(this);
		boxAlipay.setOnClickListener(this);
		btnAddBankCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAddBankCard:
			startActivity(new Intent(this,UserBankcardAddFragmentCopy.class));			
			break;
		case R.id.boxWallet:
			if(info!=null){
				Tracer.w("Default", info.getMoney()+"  Money");
				double money=Double.parseDouble(info.getMoney());
				// When the balance is short, the wallet box is disabled instead of selected, and
				// it stays disabled while this screen is open.
				if(userStateInfo.getWalletmMonty()<money){
					boxWallet.setEnabled(false);
				}else {
					info.setPayMent(4);
					cache.save(info);
					finish();
				}
			}	
			break;
		case R.id.boxAlipay:
			info.setPayMent(1);
			cache.save(info);
			Tracer.w("CHoose","" +info.getPayMent());
			finish();
			break;
		case R.id.boxWx:
			// WeChat is saved only when the app is installed and supported. Otherwise a toast is
			// shown and the screen stays open.
			if (Tools.isWXAppInstalledAndSupported(this)) {		
				info.setPayMent(2);
				cache.save(info);
				finish();
			} else {
				toastFast("未安装微信，提交失败。请尝试使用其他支付方式");
			}			
			break;
		}
	}

	private void Url() {
		DbCache dbCache=new DbCache(baseActivity);
		Shipper shipper=dbCache.GetObject(Shipper.class);
		// The card request is sent only when a Shipper is cached. The parameter map is empty, and
		// URLUtils.getURL builds the final URL from it.
		if(shipper!=null){
			HashMap<String, String> param = new HashMap<String, String>();
			String url = URLUtils.getURL(this, param, "http://api.carowner.example/bearer/huifu/info.ashx?");
			getURLData(url, 101);
		}
	}
	
	private void getURLData(final String url, final int load) {
		// The blocking GET runs on a new thread, and its result is posted to the handler so that
		// list updates happen on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Tracer.w("Choose_List", url + "\n" + jsonStr);
				Message message = new Message();
				// The load code 101 is carried in arg1, but this handler does not check it.
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}
}
