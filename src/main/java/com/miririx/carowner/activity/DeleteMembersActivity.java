/*
 * Loads the fleet's member list from the team-info endpoint, shows each member as a row with a
 * checkbox, and sends one removal request per checked user id. Checkbox listeners keep idList in
 * step with what the user ticks. The select-all and cancel buttons flip isAllClick and redraw the
 * rows, and the row binder turns that flag into each checkbox's checked state. The delete button
 * calls deleteURL only when idList is not empty, and each successful removal reloads the list
 * through Url().
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.service.CarMemberInfoService;
import com.miririx.carowner.service.DownloadService;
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

public class DeleteMembersActivity extends ActivityBase {
	private RelativeLayout btnBack;
	private TextView check_all, cancel_check_all;
	private ListView listview_delete;
	private LinearLayout deleteLin;
	private ArrayList<String> listString;

	/**
	 * Backing list handed to the adapter; it is refilled in place so the adapter keeps seeing the
	 * same instance.
	 */
	List<CarMemberInfo> list = new ArrayList<CarMemberInfo>();
	private CommonAdapter<CarMemberInfo> mAdapter;
	int UserId;

	/**
	 * User ids of the currently ticked rows: an id is appended on check and its first occurrence
	 * is removed on uncheck.
	 */
	List<Integer> idList = new ArrayList<Integer>();
	private ProgressDialog dialog;
	/**
	 * Holds the id of the most recently checked member.
	 */
	int userID;
	/**
	 * When true, the row binder ticks every row except the fleet leader's; when false, it unticks
	 * all rows.
	 */
	boolean isAllClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_delete_members);
		findViews();

		listString = new ArrayList<String>();

		Url();

		// The cached Shipper supplies the signed-in user's id; if none is cached, UserId keeps its
		// default of 0.
		DbCache cache = new DbCache(this);
		Shipper shipper = cache.GetObject(Shipper.class);
		if (shipper != null) {
			UserId = shipper.getUserId();
		}

		mAdapter = new CommonAdapter<CarMemberInfo>(this, list,
				R.layout.delete_members_item) {

			@Override
			public void convert(ViewHolder helper, final CarMemberInfo item,
					int postion) {

				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());

				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getAvatar();

				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService
							.getInstance()
							.init(photo, carPhoto, DeleteMembersActivity.this);
				}

				// 车队长本人不可被选中删除
				if (item.getUserId() == item.getFleetId()) {
					helper.getView(R.id.checkbox).setEnabled(false);
				} else {
					helper.getView(R.id.checkbox).setEnabled(true);
				}

				// This runs on every redraw, so after notifyDataSetChanged the flag decides each
				// row's checked state.
				if (isAllClick) {
					// 如果是相等的，禁用选中按钮
					if (item.getUserId() == item.getFleetId()) {
						helper.setOnChecked(R.id.checkbox, false);
						helper.getView(R.id.checkbox).setEnabled(false);
					}
					// 否则全选
					else {
						helper.setOnChecked(R.id.checkbox, true);
						helper.getView(R.id.checkbox).setEnabled(true);
					}
				} else {
					helper.setOnChecked(R.id.checkbox, false);
				}
				// Translates checkbox changes into additions to or removals from idList, keyed by
				// the member's user id.
				CompoundButton.OnCheckedChangeListener lisener = new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							int pos = -1;
							// Linear search for the first matching id, which is removed below; any
							// later duplicates stay in the list.
							for (int i = 0; i < idList.size(); i++) {
								if (idList.get(i) == item.getUserId()) {
									pos = i;
									break;
								}
							}
							if (pos > -1) {
								// The int argument makes this remove by index, not by value, which
								// is why the position is looked up first.
								idList.remove(pos);
							}
						} else {
							userID = item.getUserId();
							idList.add(item.getUserId());
						}
					}
				};
				helper.setOnCheckLinsener(R.id.checkbox, lisener);
			}
		};

		listview_delete.setAdapter(mAdapter);

	}

	private void findViews() {
		btnBack = (RelativeLayout) findViewById(R.id.btnBackDelete);
		deleteLin = (LinearLayout) findViewById(R.id.delete_lin);
		listview_delete = (ListView) findViewById(R.id.listview_delete);
		check_all = (TextView) findViewById(R.id.check_all);
		cancel_check_all = (TextView) findViewById(R.id.cancel_check_all);

		btnBack.setOnClickListener(this);
		deleteLin.setOnClickListener(this);

		check_all.setOnClickListener(this);
		cancel_check_all.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The two buttons swap visibility, so only the action that applies to the current state is
		// offered.
		case R.id.check_all:
			isAllClick = true;
			check_all.setVisibility(View.GONE);
			cancel_check_all.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();

			break;
		case R.id.cancel_check_all:
			isAllClick = false;
			cancel_check_all.setVisibility(View.GONE);
			check_all.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			break;

		case R.id.btnBackDelete:
			finish();
			break;

		case R.id.delete_lin:

			// Guards against an empty request batch and prompts the user to select at least one
			// member.
			if (idList.size() > 0) {
				deleteURL();
			} else {
				toastFast("请至少选择一名成员！");
			}

			break;

		}
	}

	/**
	 * Builds the team-info URL with an empty parameter map, so only what URLUtils adds is sent,
	 * then fetches it.
	 */
	private void Url() {
		HashMap<String, String> map = new HashMap<String, String>();
		String url = URLUtils.getURL(this, map,
				"http://203.0.113.10/bearer/team/info.ashx?");
		getURlList(url, 101);

	}

	private void getURlList(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("InvitationList", "Url=" + url);
		AjaxCallBack<String> back = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String resul) {
				try {
					List<CarMemberInfo> data = new ArrayList<>();
					JSONObject json = new JSONObject(resul);

					int result = json.getInt("Result");
					// A Result of 0 means success; any other value leaves the list as it was.
					if (result == 0) {
						// The value is discarded, but a missing Team key throws JSONException,
						// which skips the list update.
						json.getString("Team");
						String TeamMembers = json.getString("TeamMembers");
						data = CarMemberInfoService.getCarMemberList(TeamMembers);

						// Clearing and then adding keeps the adapter's list instance while
						// swapping out its contents.
						list.clear();
						list.addAll(data);
						mAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The dialog is dismissed only if one exists and is showing.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}

			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(DeleteMembersActivity.this,
						R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		};
		fh.get(url, back);
	}

	private void deleteURL() {
		HashMap<String, String> map = new HashMap<String, String>();

		// The shared map is overwritten under the same "id" key on each pass, so each URL carries
		// only the current id. For example, ids [7, 12] produce two requests, first with id=7 and
		// then with id=12.
		for (int i = 0; i < idList.size(); i++) {
			int id = idList.get(i);
			map.put("id", id + "");
			Log.i("IDDDDD", "" + id);
			String url = URLUtils.getURL(this, map,
					"http://203.0.113.10/bearer/team/remove.ashx?");
			getInvitationList(url, 101);
		}

	}

	private void getInvitationList(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("delete", "Url=" + url);
		AjaxCallBack<String> back = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String resul) {
				try {

					JSONObject json = new JSONObject(resul);

					int result = json.getInt("Result");
					if (result == 0) {

						// Each successful removal triggers a full reload, so N deletions cause N
						// reloads.
						Url();
						mAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

				}

			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(DeleteMembersActivity.this,
						R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		};
		fh.get(url, back);
	}
}
