/*
 * Shows the user's car team, or the team invitations they have received if they have no team, in
 * one shared ListView. On init and on each resume it asks for team info on a background thread and
 * posts the reply to a Handler tagged by arg1. On Result 0 the handler fills the member list; on
 * Result -2 it loads invitations and swaps in the invitation adapter. Each member row starts a
 * reverse geocode of the member's coordinates; the result goes to that row's city label and to the
 * fragment's own listener, which keeps it in static fields. Accept or decline on an invitation row
 * sends that row's invitor and, on success, reloads team info.
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.miririx.carowner.activity.AddCarTeam;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.MyCarLocation;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.model.InvitationsInfo;
import com.miririx.carowner.service.CarMemberInfoService;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.InvitationsMemberService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTeamFragment extends FragmentBase implements OnGetGeoCoderResultListener {
	private TextView carTeamName;
	private ListView carTeamList;
	private TextView numberOf;
	private RelativeLayout createCarTeam, relatCarTeam;
	private Intent intent;
	/**
	 * isBoos becomes true once any bound member row has a fleet id equal to USERID, and is reset
	 * only on Result -2; isDissolution is true when the team has fewer than two members.
	 */
	boolean isBoos, isDissolution;
	/**
	 * Stays 0 when no Shipper is cached.
	 */
	private int USERID;
	/**
	 * Static, so the value is shared by every instance and outlives the fragment: 1 after a Result
	 * 0 team reply, 0 after Result -2 or a non-zero invitation reply.
	 */
	static int isTeam;            //判断该车队有无团队
	ProgressDialog dialog;
	/**
	 * Rebuilt by init and onResume, but always over the same list instance, so rows kept in list
	 * survive the rebuild.
	 */
	private CommonAdapter<CarMemberInfo> mAdapter;
	List<CarMemberInfo> list = new ArrayList<>();
	List<InvitationsInfo> listInvit = new ArrayList<>();
	private CommonAdapter<InvitationsInfo> invitationAdapter;
	/**
	 * Static like addressList below; written by the reverse-geocode listener and setAddress.
	 */
	static String Address;
	static List<String> addressList = new ArrayList<String>();
	/**
	 * Written when an invitation row binds and again in its click handlers; URLACCEPT and
	 * URLCANCLE read it, so it must be set right before either is called.
	 */
	String Invitor;

	@Override
	protected int getLayoutId() {
		return R.layout.car_magnage_car_team;
	}

	@Override
	protected boolean getIsPrepared() {
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void init() {
		// Views must be found before the adapters are built and the request is sent, because the
		// Handler writes to these views.
		findViews();
		intent = new Intent();
		setMyTeamAdapter();
		setInvitationsAdapter();
		Url();
		DbCache dbCache = new DbCache(getActivity());
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			USERID = shipper.getUserId();
		}
		// The listener reads the fields when clicked, so SelectActivity gets the state from the
		// latest team reply; list is an ArrayList and is passed as the live member list.
		MainTabActivity.img_more_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				intent.setClass(getActivity(), SelectActivity.class);
				intent.putExtra("isTeam", isTeam);
				intent.putExtra("isBoos", isBoos);
				intent.putExtra("isDissolution", isDissolution);
				intent.putExtra("Location", (Serializable) list);
				Log.i("isT", isTeam + "");
				Log.i("isBoos", isBoos + "");
				startActivity(intent);

			}
		});
		// Only visible after a Result -2 reply.
		createCarTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddCarTeam.class));
			}
		});


	}


	private void findViews() {
		carTeamName = (TextView) rootView.findViewById(R.id.car_team_name);
		numberOf = (TextView) rootView.findViewById(R.id.number_of);
		carTeamList = (ListView) rootView.findViewById(R.id.car_team_list);
		relatCarTeam = (RelativeLayout) rootView.findViewById(R.id.relat_car_team);
		createCarTeam = (RelativeLayout) rootView.findViewById(R.id.create_car_team);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// This local rootView shadows the field of the same name; the binding is undone in
		// onDestroyView.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}


	/**
	 * Sends nothing when no Shipper is cached. The map is empty, so any query parameters come from
	 * URLUtils.getURL; the reply carries tag 101.
	 */
	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<>();
			String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/info.ashx?");
			getURLData(url, 101);
		}
	}

	/**
	 * Tools.GetMethod runs off the main thread; the reply is handed to the Handler with what =
	 * 100, arg1 = the tag, and obj = the response text.
	 */
	private void getURLData(final String url, final int load) {
		Thread httpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String json = Tools.GetMethod(url);
				Log.d("CarTeam" + load, url + "\n" + json);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = json;
				handler.sendMessage(message);
			}
		});
		httpThread.start();

	}

	@Override
	public void onResume() {
		super.onResume();
		// setMyTeamAdapter makes a new adapter, but the ListView keeps its current one until the
		// next Result 0 reply sets mAdapter again.
		Url();
		setMyTeamAdapter();
	}

	/**
	 * Made in a field initializer, so the no-argument Handler binds to the Looper of the thread
	 * that constructs the fragment. It never reads arg1, so the tag-103 reply is parsed the same
	 * way as a team reply.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies can arrive after the fragment is detached, and then getActivity and the
			// views can no longer be used.
			if (!isAdded()) {
				return;
			}
			String data = (String) msg.obj;
			// A null reply, or this fixed text, is treated as a network failure and only shows a
			// toast.
			if (data != null && !data.equals("网络异常")) {
				try {
					List<CarMemberInfo> listCar = new ArrayList<CarMemberInfo>();
					JSONObject jsonObject = new JSONObject(data);
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						createCarTeam.setVisibility(View.GONE);
						isTeam = 1;
						String strTeam = jsonObject.getString("Team");
						JSONObject job = new JSONObject(strTeam);
						carTeamName.setText(job.getString("Name"));
						relatCarTeam.setVisibility(View.VISIBLE);
						String teamMembers = jsonObject.getString("TeamMembers");
						List<CarMemberInfo> data2 = CarMemberInfoService.getCarMemberList(teamMembers);
						numberOf.setText(data2.size() + "人");
						carTeamList.setAdapter(mAdapter);
						//获取第一个成员的位置（省、市、区域）
						String URL = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location="
								+ data2.get(0).getLatitude() + "," + data2.get(0).getLongitude()
								+ "&output=json&mcode=YOUR_SIGNATURE_SHA1;com.miririx.carowner.activity";
						// This reply comes back through the same Handler.
						getURLData(URL, 103);
						// Clear and refill the same list the adapter holds instead of replacing
						// it, so notifyDataSetChanged shows the new rows.
						list.clear();
						list.addAll(data2);
						mAdapter.notifyDataSetChanged();

						// One member gives isDissolution = true; two or more give false.
						if (data2.size() < 2) {                //判断是否解散车队
							isDissolution = true;
						} else {
							isDissolution = false;
						}
					} else if (result == -2) {
						isTeam = 0;
						isBoos = false;
						relatCarTeam.setVisibility(View.GONE);
						createCarTeam.setVisibility(View.VISIBLE);
						URLInvitation();
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}


		}
	};

	/*邀请列表*/
	private void URLInvitation() {
		HashMap<String, String> map = new HashMap<>();
		String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/invitation.ashx?");
		// The tag argument is not read by getInvitationList.
		getInvitationList(url, 101);
	}

	/**
	 * On Result 0 the shared ListView is switched to the invitation adapter. The dialog dismissed
	 * here may be one created by an earlier accept or decline.
	 */
	private void getInvitationList(String url, int lode) {
		FinalHttp fh = new FinalHttp();
		Log.d("InvitationList", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {

				try {
					List<InvitationsInfo> listInfo = new ArrayList<>();
					JSONObject json = new JSONObject(res);
					int resule = json.getInt("Result");
					if (resule == 0) {
						String strInvit = json.getString("Invitations");
						List<InvitationsInfo> dataIn = InvitationsMemberService.getInvitationsMemberService(strInvit);
						carTeamList.setAdapter(invitationAdapter);
						listInvit.clear();
						listInvit.addAll(dataIn);
						invitationAdapter.notifyDataSetChanged();
					} else {
						isTeam = 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Runs whatever the parse outcome, so a dialog never stays up after a reply.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}


			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//执行失败处理
				Log.d("Login.onFailure", "[errCode=" + errorNo + "][strMsg=" + strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*设置车队适配器*/
	private void setMyTeamAdapter() {

		// convert runs on every row bind, including rows scrolling back into view, so each bind
		// starts a new reverse geocode for that member.
		mAdapter = new CommonAdapter<CarMemberInfo>(getActivity(), list, R.layout.listview_motor_cade) {
			@Override
			public void convert(ViewHolder helper, final CarMemberInfo item, final int postion) {

				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());

				LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());

				//反Geo搜索，结果只写回仍显示该成员的行
				final TextView city = helper.getView(R.id.city_adress);
				// The ListView reuses row views; the tag holds the item bound last, so a late
				// result for an earlier item fails the identity check and is not written.
				city.setTag(item);
				GeoCoder mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
						if (!isAdded()) {
							return;
						}
						// Every result, failed ones included, is also passed to the fragment's own
						// listener, which shows a toast and stores the address.
						CarTeamFragment.this.onGetReverseGeoCodeResult(result);
						if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && city.getTag() == item) {
							city.setText(result.getAddress());
						}
					}
				});
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(latLng));

				// Clears the label so a reused row does not show the previous member's address
				// before its own result arrives.
				helper.setText(R.id.city_adress, "");

				ImageView carPhoto = helper.getView(R.id.car_img);
				String photo = item.getAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init(photo, carPhoto, baseActivity);
				}
				//查看车友信息
				helper.getView(R.id.car_img).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MenberInfoFragmentActivity.class);
						intent.putExtra("ItemTeamMembers", (Serializable) list);
						// The whole list and the row index are passed, so the next screen finds
						// the member by position.
						intent.putExtra("postion", postion);
						intent.putExtra("from", "CarTeam");
						startActivity(intent);
					}
				});

				//查看车友位置
				helper.getView(R.id.img_location).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean ItemCarTeam = true;
						Intent intent = new Intent();
						intent.setClass(getActivity(), MyCarLocation.class);
						intent.putExtra("ItemCarTeam", ItemCarTeam);
						intent.putExtra("Latitude", item.getLatitude());
						intent.putExtra("Longitude", item.getLongitude());
						startActivity(intent);
					}
				});


				// INVISIBLE keeps the badge's layout space, so the rows stay aligned.
				if (item.isBoos()) {
					helper.getView(R.id.honor_img).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.honor_img).setVisibility(View.INVISIBLE);
				}
				//判断是否是团长
				if (USERID == item.getFleetId()) {
					isBoos = true;
				}

			}
		};

	}

	/*设置邀请适配器*/
	private void setInvitationsAdapter() {

		// Bound to listInvit, which getInvitationList refills in place.
		invitationAdapter = new CommonAdapter<InvitationsInfo>(getActivity(), listInvit, R.layout.invitation_car_team_list_detail) {


			@Override
			public void convert(final ViewHolder helper, final InvitationsInfo item, final int postion) {
				helper.setText(R.id.invitation_name, item.getLeaderName());
				helper.setText(R.id.mobile, item.getLeaderMobile());
				helper.setText(R.id.team_name, item.getTeamName());
				// The member count is followed by a unit string from resources.
				helper.setText(R.id.team_number_of, item.getAmount() + getResources().getString(R.string.lab_order_unit_man));
				ImageView carPhoto = helper.getView(R.id.car_img);
				String photo = item.getLeaderAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init(photo, carPhoto, baseActivity);
				}

				// Every bind overwrites this, so it holds the last bound row's invitor until a
				// click sets it again.
				Invitor = item.getInvitor();

				helper.getView(R.id.agreed_txt).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 使用被点击的那一条邀请的邀请人
						Invitor = item.getInvitor();
						URLACCEPT();
					}
				});

				helper.getView(R.id.disagree_text).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Invitor = item.getInvitor();
						URLCANCLE();
					}
				});


			}

		};

	}

	/**
	 * The dialog is kept in the shared field so the reply callbacks can dismiss it.
	 */
	private void URLACCEPT() {
		HashMap<String, String> map = new HashMap<>();
		map.put("invitor", Invitor);
		dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
		String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/accept.ashx?");
		getURLACCEPT(url, 101);
	}

	private void getURLACCEPT(String url, int lode) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLACCEPT", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<InvitationsInfo> listInfo = new ArrayList<>();
					JSONObject json = new JSONObject(res);
					int Result = json.getInt("Result");
					// On success team info is fetched again; a Result 0 reply then switches the
					// list back to team members.
					if (Result == 0) {
						Url();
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
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//执行失败处理
				Log.d("Login.onFailure", "[errCode=" + errorNo + "][strMsg=" + strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Same flow as URLACCEPT against the decline endpoint.
	 */
	private void URLCANCLE() {
		HashMap<String, String> map = new HashMap<>();
		map.put("invitor", Invitor);
		Log.i("Invitor", Invitor);
		dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);

		String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/cancle.ashx?");
		getURLCANCLE(url, 101);
	}

	private void getURLCANCLE(String url, int loade) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLCANCLE", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<InvitationsInfo> listInfo = new ArrayList<>();
					JSONObject json = new JSONObject(res);
					int Result = json.getInt("Result");
					// After a successful decline the reload usually returns -2 again and refreshes
					// the invitation list.
					if (Result == 0) {
						Url();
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
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				//执行失败处理
				Log.d("Login.onFailure", "[errCode=" + errorNo + "][strMsg=" + strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	/**
	 * Called for each member row's geocode through the row listener. A failure shows a toast and
	 * stores nothing.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}

		// addressList is static and is only appended to, so it grows by one address per successful
		// result.
		addressList.add(result.getAddress());
		for (int i = 0; i > addressList.size(); i++) {
			if (addressList.size() <= list.size()) {

			}
		}

		// Later results overwrite this, so it holds the most recent address found.
		Address = result.getAddress();
		Log.i("Add", Address);

		setAddress(result.getAddress());
		Toast.makeText(getActivity(), result.getAddress(),
				Toast.LENGTH_LONG).show();

	}

	/**
	 * Writes the static field, so the value is shared by every instance.
	 */
	public void setAddress(String address) {
		this.Address = address;
	}

	public String getAddress() {
		return Address;
	}

}
