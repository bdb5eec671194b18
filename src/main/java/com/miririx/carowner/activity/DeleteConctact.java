/*
 * Lists the carrier's contacts with a checkbox on each row and deletes the checked ones. The list
 * is loaded on a background thread and handed to the main-thread handler, which refills the shared
 * list behind the adapter. Checking or unchecking a row adds or removes its contact id in idList.
 * The delete button then sends one request per selected id and, after a successful reply, clears
 * the selection and reloads the list.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.ContactInfo;
import com.miririx.carowner.service.ContactInfoService;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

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

public class DeleteConctact extends ActivityBase {
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// A null reply or the literal network-error text counts as a failed request and only
			// shows the server error message.
			if (json == null || json.equals("网络异常")) {
				Toast.makeText(DeleteConctact.this, R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonobject = new JSONObject(json);
					int Result = jsonobject.getInt("Result");
					if (Result == 0) {
						// 获取联系人单表列集合
						String contacts = jsonobject.getString("Contacts");
						List<ContactInfo> contactInfos = ContactInfoService.getContactInfoService(contacts);
						
						// The adapter is attached on every successful load; mAdapter exists by
						// then because this handler runs on the main thread only after onCreate
						// has returned.
						listview.setAdapter(mAdapter);
						list.clear();
						list.addAll(contactInfos);
						mAdapter.notifyDataSetChanged();
					} else
					{
						String message = jsonobject.getString("Message");
						Toast.makeText(DeleteConctact.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	private RelativeLayout icon_delete;
	private RelativeLayout btn_Back;
	private ListView listview;
	private CommonAdapter<ContactInfo> mAdapter;
	List<ContactInfo> list = new ArrayList<ContactInfo>();
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detele_contact);
		findViews();
		Url();
		mAdapter = new CommonAdapter<ContactInfo>(this, list,
				R.layout.delete_contact_item) {

			@Override
			public void convert(ViewHolder helper, final ContactInfo item,
					int postion) {
				helper.setText(R.id.labName, item.getName());
				helper.setText(R.id.labCarNo, item.getPlate());
				// phoneNumber ends up holding the mobile of whichever row was bound last.
				phoneNumber = item.getMobile();
				
				ImageView carPhoto =  helper.getView(R.id.ivHeadPic);
				String photo = item.getAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init(photo,carPhoto,DeleteConctact.this);
				}
				
				CompoundButton.OnCheckedChangeListener lisener = new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							// 若选中的项CheckBox被取消
							
							// 准备要移除的id
							int pos = -1;
							// 找到该id在idList中的位置
							for (int i = 0; i < idList.size(); i++) {
								if (item.getBearerContactId() == idList.get(i)) {
									pos = i;
									break;
								}
							}
							// 若存在idList中则移除
							if (pos > -1) {
								// idList.remove with an int removes by index, not by value, so the
								// id's position is searched first; for idList [7, 12] and
								// unchecked id 12, pos becomes 1 and only 12 is removed.
								idList.remove(pos);
							}
						} else {
							// 否则则将id添加到idList中
							idList.add(item.getBearerContactId());
						}
					}
				};
				helper.setOnCheckLinsener(R.id.checkbox, lisener);
			}
		};
	}

		// 绑定控件
		private void findViews() {
			icon_delete = (RelativeLayout) findViewById(R.id.icon_delete);
			btn_Back = (RelativeLayout) findViewById(R.id.btn_Back);
			listview = (ListView) findViewById(R.id.listview_delete);
			icon_delete.setOnClickListener(this);
			btn_Back.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Back:// 返回
				finish();
				break;
			case R.id.icon_delete:// 确定删除联系人
				// Deletion needs at least one checked contact; with none, only a prompt is shown
				// and no request is sent.
				if (idList.size() > 0) {
					deleteURL();
				} else {
					toastFast("请至少选择一名成员！");
				}
				break;
			}
		}

		List<Integer> idList = new ArrayList<Integer>();
		String phoneNumber;

		private void deleteURL() {
			HashMap<String, String> map = new HashMap<>();
			// One loading dialog covers all the requests; the first reply, success or failure,
			// dismisses it.
			dialog = createDialog(R.string.dialog_loading);
			for (int i = 0; i < idList.size(); i++) {
				int id = idList.get(i);
				// The same map is reused for every id: action and id are set on each pass, and
				// mobile is taken from the loaded contact whose id matches.
				map.put("action", "delete");
				for (ContactInfo contact : list) {
					if (contact.getBearerContactId() == id) {
						map.put("mobile", contact.getMobile());
					}
				}
				map.put("id", String.valueOf(id));
				 
				 // Each selected id gets its own GET request, so three checked contacts mean three
				 // requests and three replies.
				 getDelete(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/contact/edit.ashx?"),
				 101);
			}
		}

		/*
		 * 请求删除联系人接口
		 */
		private void getDelete(final String url, int load) {
			FinalHttp fh = new FinalHttp();
			Log.d("delete", "Url="+url);
			fh.get(url,new AjaxCallBack<String>() {

						@Override
						public void onSuccess(String res) {
							try {
								JSONObject json = new JSONObject(res);
								int result = json.getInt("Result");
								if (result == 0) {// 接口返回0为返回成功
									Toast.makeText(DeleteConctact.this,
											getString(R.string.grab_sucess),
											Toast.LENGTH_SHORT).show();
									// The selection is cleared and the list fetched again, so the
									// reloaded rows reflect the server after deletion.
									idList.clear();
									Url();
									mAdapter.notifyDataSetChanged();
								} else {
									String message = json.getString("Message");
									if (Guard.isNullOrEmpty(message))
										message = getString(R.string.tip_unknown_error);
									toastSlow(message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Runs after every successful HTTP reply, including one whose body
								// is not valid JSON.
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
							}
						}

						@Override
						public void onFailure(Throwable t, int errCode,
								String strMsg) {
							// Transport failures are logged with the error code and message and
							// then reported as a server error.
							Log.d("Login.onFailure", "[errCode=" + errCode
									+ "][strMsg=" + strMsg + "]");
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							Toast.makeText(DeleteConctact.this,
									R.string.tip_server_error,
									Toast.LENGTH_SHORT).show();
						}
					});
		}

		/**
		 * 获取数据
		 */
		private void Url() {
			DbCache dbCache = new DbCache(baseActivity);
			Shipper shipper = dbCache.GetObject(Shipper.class);
			// Without a cached Shipper no request is sent and the list stays as it is.
			if (shipper != null) {
				HashMap<String, String> map = new HashMap<String, String>();
				getURLData(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/contact/list.ashx?"), 101);
			}
		}

		private void getURLData(final String url, final int load) {
			new Thread(new Runnable() {
				public void run() {
					String json = Tools.GetMethod(url);
					// The log tag joins "Friend" and the load code, for example "Friend101".
					Log.d("Friend" + load, url + "\n" + json);
					Message msg = new Message();
					msg.arg1 = load;
					// As with the order request, the handler reads only obj, not what or arg1.
					msg.what = 100;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}
