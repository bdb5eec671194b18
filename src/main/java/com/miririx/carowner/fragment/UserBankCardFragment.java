/*
 * Shows the user's bank cards in a swipe-to-delete list, with a button to open the add screen and
 * a back button. Url() sends the list request only when a Shipper is cached. getURLData fetches
 * the response on a worker thread and posts the raw text to handler. handler parses it on the main
 * thread and refills mlist, the same list the adapter displays. A swipe delete calls onDelete,
 * which shows an action sheet; confirming it sends a delete request through getDelete, and a
 * success reloads the list through Url().
 */
package com.miririx.carowner.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.activity.ActionSheet;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.adapter.DeleteBankAdapter;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.service.BankInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.DelSlideListView;
import com.miririx.carowner.widget.ListViewonSingleTapUpListenner;
import com.miririx.carowner.widget.OnDeleteListioner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBankCardFragment extends ActivityBase implements
	View.OnClickListener,OnDeleteListioner,ListViewonSingleTapUpListenner,ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener{
	
	DelSlideListView mDelSlideListView;
	DeleteBankAdapter mMyAdapter;
	/**
	 * The adapter is built around this very instance, so updates must change it in place rather
	 * than assign a new list.
	 */
	List<BankInfo> mlist = new ArrayList<BankInfo>();
	private LinearLayout btnAddBankCard;
	RelativeLayout btn_Back;
	ProgressDialog dialog;
	 Dialog dlg;
	/**
	 * Holds the row index passed to the most recent onDelete.
	 */
	int delID=0;
	/**
	 * Created on the main thread with that thread's looper, so handleMessage runs where views and
	 * the adapter may be touched.
	 */
	Handler handler=new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String str = (String) msg.obj;
			// A null or this sentinel text means the fetch failed; the current list is kept and a
			// server-error toast is shown.
			if(str==null||str.equals("网络异常")){
				toastSlow(R.string.tip_server_error);
				return;
			}
			
			try {
				// This local list shadows the field; the parsed cards are copied into the field
				// below.
				List<BankInfo> mlist = new ArrayList<BankInfo>();
				JSONObject bankJson = new JSONObject(str);
				int resultInt=bankJson.getInt("Result");
				// Only a Result of 0 replaces the list; any other value leaves it unchanged with
				// no message.
				if(resultInt==0){
					Log.e("BankCard", "Result:"+resultInt);
					String bankCardStr=bankJson.getString("BankCards");
					mlist=BankInfoService.getBankInfoService(bankCardStr);
					// Clearing and refilling keeps the adapter's reference valid, and
					// notifyDataSetChanged then redraws the rows.
					UserBankCardFragment.this.mlist.clear();
					UserBankCardFragment.this.mlist.addAll(mlist);
					mMyAdapter.notifyDataSetChanged();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_bankcard_fragment);
		findViews();
		Url();
		// The adapter is set before any response can be handled, because handler messages run on
		// the main looper only after onCreate returns.
		mDelSlideListView = (DelSlideListView) this.findViewById(R.id.listview);
		mMyAdapter = new DeleteBankAdapter(this, mlist);
		mDelSlideListView.setAdapter(mMyAdapter);
		// Both the list view and the adapter report delete actions to this activity.
		mDelSlideListView.setDeleteListioner(this);
		mDelSlideListView.setSingleTapUpListenner(this);
		mMyAdapter.setOnDeleteListioner(UserBankCardFragment.this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes a card added on the add screen appear when this screen comes back.
		Url();
	}


	private void findViews() {
		
		
		this.btnAddBankCard = (LinearLayout) this
				.findViewById(R.id.btnAddBankCard);
		this.btn_Back=(RelativeLayout) this.findViewById(R.id.btn_Back);
		this.btnAddBankCard.setOnClickListener(
			new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(UserBankCardFragment.this,UserBankcardAddFragment.class));
				}
			});
		
		this.btn_Back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		
	}
	
	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		 Shipper shipper = dbCache.GetObject(Shipper.class);
		// With no cached Shipper, no request is sent and the list stays as it is.
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The map is empty, so the list request carries only what getURL itself adds to the
			// base URL.
			String strUrl = URLUtils.getURL(this, map,
					"http://203.0.113.10/bearer/bankcard/list.ashx?");
			getURLData(strUrl, 101);
		}
	}

	private void getURLData(final String url, final int load) {
		// The blocking GET runs off the main thread, and the result goes back through handler as a
		// Message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("BankList", url);
				Message message=new Message();
				message.arg1=load;
				message.what=100;
				message.obj=jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onBack() {
		
	}

	@Override
	public void onClick(int whichButton) {
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	@Override
	public boolean isCandelete(int position) {
		return true;
	}
	@Override
	public void onDelete(final int ID ) {
			delID=ID;
			 // The dialog is created first and passed into showSheet, so the confirm click below
			 // can dismiss the same sheet.
			 dlg=new Dialog(this,R.style.MyDialogStyleBottom);
			ActionSheet.showSheet(UserBankCardFragment.this, UserBankCardFragment.this, UserBankCardFragment.this,new android.view.View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The sheet closes before the loading dialog opens; getDelete's callbacks close
				// the loading dialog.
				dlg.dismiss();
				dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
				HashMap<String, String> map = new HashMap<String, String>();
				// The delete request sends every field of the chosen card plus its id, with action
				// set to delete, to the same endpoint the add screen uses with action add.
				map.put("action", "delete");
				map.put("name",mlist.get(ID).getName());
				map.put("bankname",mlist.get(ID).getBankName());
				map.put("bankaddress",mlist.get(ID).getBankAddress());
				map.put("cardno",mlist.get(ID).getCardNo());
				map.put("id",mlist.get(ID).getId()+"");
				Log.i("name",mlist.get(ID).getBankName()+mlist.get(ID).getBankAddress()+mlist.get(ID).getId());
				String strUrl = URLUtils.getURL(UserBankCardFragment.this, map,
						"http://203.0.113.10/bearer/bankcard/edit.ashx?");
				getDelete(strUrl, 101);
			}
		},dlg);
	}
	
	private void getDelete(String url,  int load) {
		final FinalHttp fh = new FinalHttp();
		// Only the part before "?" is logged, so the card fields in the query stay out of the log.
		Log.d("delete", "Url="+url.split("\\?")[0]);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					JSONObject json=new JSONObject(res);
					int sucessResult = json.getInt("Result");
					if (sucessResult==0) {
						Toast.makeText(UserBankCardFragment.this, getString(R.string.grab_sucess),Toast.LENGTH_SHORT).show();
						// Url() starts a fresh fetch; notifyDataSetChanged redraws the current
						// rows, and the new list arrives later through handler.
						Url();
						mMyAdapter.notifyDataSetChanged();
					} else {
						// For a non-zero Result, the server's Message is shown, or a generic error
						// text when that message is null or empty.
						String msgRes = json.getString("Message");
						String msg = null;
						if (!Guard.isNullOrEmpty(msgRes)) {
							msg = msgRes;
						} else {
							msg = getString(R.string.tip_unknown_error);
						}
						toastSlow(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// The finally block closes the loading dialog even when the response is not
					// valid JSON.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
				@Override
				public void onFailure(Throwable t, int errCode, String strMsg) {
					Log.d("Login.onFailure", "[errCode=" + errCode
							+ "][strMsg=" + strMsg + "]");
					// On a transport failure, the loading dialog is closed and a server-error
					// toast is shown.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(UserBankCardFragment.this, R.string.tip_server_error,
							Toast.LENGTH_SHORT).show();
				}
			});
	}

	@Override
	public void onSingleTapUp() {
		
	}
}
