/*
 * Runs the fleet tab of the home screen, with a "my car" tab and a "fleet" tab whose selection
 * toggles controls and is stored under the "more" preference. On resume and when the fleet tab is
 * tapped, Url() fetches team info on a worker thread and posts it to the handler. With a team, the
 * handler fills the member list and starts one reverse-geocode request per member, whose results
 * collect in the static addressList. With no team (Result -2), pending invitations are loaded with
 * FinalHttp instead. Both adapters share one ListView, and accepting or declining an invitation
 * reloads team info through Url().
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 首页车队管理，与车队.
 */
public class CarManagementFragmentNew extends FragmentBase implements
		OnClickListener {
	private RelativeLayout my_car_re, create_car_team, car_team_re;
	private ImageView my_car_img, car_team_img, my_car_strip, car_team_strip;
	private TextView carTeamName, my_car_txt, car_team_txt,numberOf;
	private RelativeLayout relatCarTeam,createCarTeam;
	private ListView carTeamList;
	/**
	 * Static, so every instance of this fragment shares it; set to 1 by a Result 0 team response,
	 * to 0 by Result -2 or by a non-zero invitation result, and sent to SelectActivity.
	 */
	static int isTeam;// 判断是否有车队 0没有；1有
	/**
	 * Set to false on Result -2 and rewritten each time a member row is bound, by comparing USERID
	 * with the row's fleet id, so the last row bound decides the value sent to SelectActivity.
	 */
	boolean isBoos;// 是否是队长
	/**
	 * True when the team response lists fewer than two members.
	 */
	boolean isDissolution;// 是否解散车队
	private Intent intent;// 传递是否是车队
	/**
	 * 1 while the fleet tab is selected and 0 after myCar(); findViews and onResume use it to show
	 * or hide create_car_team.
	 */
	int createTeam = 0;// 1为车队
	/**
	 * Backing list of mAdapter; it is cleared and refilled in place so the adapter keeps seeing
	 * the same object, and it is also sent whole as a Serializable extra.
	 */
	List<CarMemberInfo> list = new ArrayList<CarMemberInfo>();
	/**
	 * Backing list of invitationAdapter, refilled in place the same way.
	 */
	List<InvitationsInfo> listInvit = new ArrayList<InvitationsInfo>();
	// 默认SharedPreferences设置文件名
	SharedPreferences sharedPreferences;
	private CommonAdapter<CarMemberInfo> mAdapter;
	private CommonAdapter<InvitationsInfo> invitationAdapter;
	/**
	 * Stays 0 when no Shipper is cached.
	 */
	private int USERID;
	ProgressDialog dialog;
	/**
	 * Invitor of the row last bound or last clicked; URLACCEPT and URLCANCLE read it, so each
	 * click handler sets it from its own item right before calling them.
	 */
	String Invitor;
	static String Address;
	/**
	 * Static list of geocoded addresses; each map holds city, province, district and the lating
	 * string the rows use to find their own address.
	 */
	static List<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();


	@Override
	public void init() {

		findViews();
		sharedPreferences = getActivity().getSharedPreferences(
				"CarManagementFragment", Context.MODE_APPEND);

		// One Intent is reused by the "more" button; its extras are overwritten on each click.
		intent = new Intent();
	}
	@Override
	protected boolean getIsPrepared() {
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.car_manage_news;
	}
	private void findViews() {

		my_car_re = (RelativeLayout) rootView
				.findViewById(R.id.my_car_re);
		create_car_team = (RelativeLayout) rootView
				.findViewById(R.id.create_car_team);
		car_team_re = (RelativeLayout) rootView
				.findViewById(R.id.car_team_re);
		my_car_img = (ImageView) rootView.findViewById(R.id.my_car_img);
		my_car_strip = (ImageView) rootView.findViewById(R.id.my_car_strip);
		car_team_img = (ImageView) rootView.findViewById(R.id.car_team_img);
		car_team_strip = (ImageView) rootView.findViewById(R.id.car_team_strip);
		my_car_txt = (TextView) rootView.findViewById(R.id.my_car_txt);
		car_team_txt = (TextView) rootView.findViewById(R.id.car_team_txt);
		// createTeam is 0 on a fresh instance, so the create button starts hidden.
		if (createTeam==1) {
			create_car_team.setVisibility(View.VISIBLE);
		}else{
			create_car_team.setVisibility(View.GONE);
		}
		carTeamName = (TextView) rootView.findViewById(R.id.car_team_name);
		numberOf = (TextView) rootView.findViewById(R.id.number_of);
		carTeamList = (ListView) rootView.findViewById(R.id.car_team_list);
		relatCarTeam = (RelativeLayout) rootView.findViewById(R.id.relat_car_team);
		 // Same view id as create_car_team, so both fields point to one view.
		 createCarTeam = (RelativeLayout) rootView.findViewById(R.id.create_car_team);
		// Both adapters exist before any response arrives, because the handler and the invitation
		// callback call setAdapter with them.
		setMyTeamAdapter();
		setInvitationsAdapter();
		// USERID is read from the cached Shipper, the same check Url() makes before requesting.
		DbCache dbCache = new DbCache(getActivity());
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			USERID = shipper.getUserId();
		}
		// Registers on a static view of MainTabActivity; the listener reads the team flags and
		// member list at click time, so it sends whatever the last response set.
		MainTabActivity.img_more_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(getActivity(), SelectActivity.class);
				intent.putExtra("isTeam", isTeam);
				intent.putExtra("isBoos", isBoos);
				intent.putExtra("isDissolution", isDissolution);
				// The cast relies on list being an ArrayList, which is Serializable.
				intent.putExtra("Location", (Serializable) list);
				Log.i("isT", isTeam+"");
				Log.i("isBoos", isBoos+"");
				startActivity(intent);
			}
		});
		createCarTeam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						AddCarTeam.class));
			}
		});
		my_car_re.setOnClickListener(this);
		car_team_re.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_car_re:
			myCar();
			break;
		// The tab UI switches first, then team info is requested again.
		case R.id.car_team_re:
			carTeam();
			Url();
			break;
		}
	}

	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		// No request is sent without a cached Shipper. The empty map goes to URLUtils.getURL to
		// build the query; load 101 ends up in arg1, but the handler branches on what.
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			getURLData(URLUtils.getURL(getActivity(), map,
					"http://203.0.113.10/bearer/team/info.ashx?"), 101);
		}

	}

	/**
	 * 异步线程车队信息的查询
	 */
	private void getURLData(final String url, final int load) {

		// The blocking GET runs off the main thread, and the result goes back through handler,
		// which runs on the thread that created the fragment, so view updates happen there.
		new Thread(new Runnable() {
			public void run() {

				String jsonStr = Tools.GetMethod(url);
				Log.d("CarTeam" + load, url + "\n" + jsonStr);
				Message message = new Message();
				message.arg1 = load;
				// what 100 marks a team-info response; getAddressList posts 103 for geocoding
				// results.
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * UI线程,获取信息并显示在UI上
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A response can arrive after the fragment is detached; returning here keeps it from
			// touching views or getActivity().
			if (!isAdded()) {
				return;
			}
			String json = (String) msg.obj;
			// A null body or the network-error text from Tools counts as failure and shows a
			// toast, for geocoding replies as well as team info.
			if (json != null && !json.equals("网络异常")) {

				JSONObject json1 = null;
				try {
					List<CarMemberInfo> Adress = new ArrayList<CarMemberInfo>();
					json1 = new JSONObject(json);
					if (msg.what == 100) {

						// Result 0 means the user has a team and -2 means none; any other value
						// leaves the screen unchanged.
						int result = json1.getInt("Result");
						if (result == 0) {
							String Team = json1.getString("Team");
							if (Guard.isNullOrEmpty(Team)) {
								createCarTeam.setVisibility(View.VISIBLE);
							}else {
								createCarTeam.setVisibility(View.GONE);
							}
							isTeam = 1;
							// The Team field is read again and parsed as an object to get the team
							// name.
							String string = json1.getString("Team");
							JSONObject job = new JSONObject(string);
							carTeamName.setText(job.getString("Name"));
							relatCarTeam.setVisibility(View.VISIBLE);

							// 如果车队信息有返回，创建车队按钮则隐藏取消显示车队信息列表
							String teamMembers = json1
									.getString("TeamMembers");
							List<CarMemberInfo> data = CarMemberInfoService
									.getCarMemberList(teamMembers);

							// Cleared before the new geocode requests start, so addresses from an
							// earlier load no longer match. For a team of 3, three threads post
							// three 103 messages in any order, and each one refreshes the list.
							addressList.clear();
							for (int i = 0; i < data.size(); i++) {
								getAddressList(data.get(i).getLating());
							}
							numberOf.setText(data.size()+"人");
							// Switches the ListView back to the member adapter in case invitations
							// were shown.
							carTeamList.setAdapter(mAdapter);
							list.clear();
							list.addAll(data);
							mAdapter.notifyDataSetChanged();
							
							// A team of 1 member sets isDissolution true; 2 or more set it false.
							if (data.size()<2) {
								isDissolution = true;
							}else {
								isDissolution = false;
							}
						}else if (result == -2) {
							isTeam=0;
							isBoos = false;
							relatCarTeam.setVisibility(View.GONE);
							createCarTeam.setVisibility(View.VISIBLE);
							//如果没有车队显示邀请
							URLInvitation();
						}
					}else if (msg.what ==103) {
						
						// Geocoding status 0 means success; other statuses add no address.
						int status = json1.getInt("status");
						if (status == 0) {
							String result = json1.getString("result");
							
							String addressComponent = new JSONObject(result).getString("addressComponent");

							JSONObject job = new JSONObject(addressComponent);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("city", job.getString("city"));
							map.put("province", job.getString("province"));
							map.put("district", job.getString("district"));
							// The lating string comes back in the message Bundle, so each address
							// can be matched to its row however the requests finish.
							map.put("lating", msg.getData().getString("lating"));
							addressList.add(map);
							mAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	private void URLInvitation() {

		HashMap<String, String> map = new HashMap<String, String>();
		getInvitationList(URLUtils.getURL(getActivity(), map,
				"http://203.0.113.10/bearer/team/invitation.ashx?"), 101);

	}
	/**
	 * 根据经纬度获取地址
	 */
	public void getAddressList(final String lating ){
		
		new Thread(new Runnable() {
			public void run() {

				// The lating string goes straight into the query as the location parameter.
				String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location="+lating+"&output=json&mcode=YOUR_BAIDU_MCODE";
				String jsonStr = Tools.readParse(url);
				Log.d("CarTeammmm" + 103, url + "\n" + jsonStr);
				Message message = new Message();
				message.what = 103;
				message.obj = jsonStr;
				// getData() creates the Bundle on first use, so putString works on a new Message.
				message.getData().putString("lating", lating);
				handler.sendMessage(message);
			}
		}).start();
	
	}
	private void myCar() {

		my_car_re.setBackgroundColor(getResources().getColor(org.pelvotro.ee.R.color.white));
		car_team_re.setBackgroundColor(getResources().getColor(R.color.car_gray));
		// Leaving the fleet tab resets createTeam, hides the shared "more" button and stores false
		// under "more".
		createTeam = 0;
		create_car_team.setVisibility(View.GONE);
		my_car_strip.setVisibility(View.VISIBLE);
		car_team_strip.setVisibility(View.GONE);
		MainTabActivity.img_more_main.setVisibility(View.GONE);
		// commit() writes synchronously, so the value is on disk before the method returns.
		Editor editor = sharedPreferences.edit();
		editor.putBoolean("more", false);
		editor.commit();
	}

	private void carTeam() {
		car_team_re.setBackgroundColor(getResources().getColor(org.pelvotro.ee.R.color.white));
		my_car_re.setBackgroundColor(getResources().getColor(R.color.car_gray));
		// The fleet tab shows the create button and the "more" button and stores true under
		// "more".
		createTeam = 1;
		create_car_team.setVisibility(View.VISIBLE);
		car_team_strip.setVisibility(View.VISIBLE);
		my_car_strip.setVisibility(View.GONE);
		MainTabActivity.img_more_main.setVisibility(View.VISIBLE);
		Editor editorCarTeam = sharedPreferences.edit();
		editorCarTeam.putBoolean("more", true);
		editorCarTeam.commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Team info is reloaded on every resume, so an invitation accepted elsewhere or a team
		// created in AddCarTeam shows up on return.
		Url();
		// A new adapter object is built here; the ListView uses it once the next team response
		// calls setAdapter.
		setMyTeamAdapter();
		if (createTeam==1) {
			create_car_team.setVisibility(View.VISIBLE);
		}else{
			create_car_team.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears every key in this preferences file, including "more", when the view goes away.
		Editor editorCarTeam = sharedPreferences.edit();
		editorCarTeam.clear().commit();
	}

	private void setMyTeamAdapter() {
		mAdapter = new CommonAdapter<CarMemberInfo>(getActivity(), list,
				R.layout.listview_motor_cade) {
			@Override
			public void convert(final ViewHolder helper, final CarMemberInfo item, final int postion) {

				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());
				// Linear scan of addressList; if several entries share the lating, the last one
				// wins, and a row with no match keeps whatever text the view already holds.
				for (int i = 0; i < addressList.size(); i++) {
					if (item.getLating().equals(addressList.get(i).get("lating"))) {
						helper.setText(R.id.city_adress, addressList.get(i).get("province"));
					}
				}

				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					// The avatar is downloaded only when the member has a non-empty avatar value.
					DownloadService.getInstance().init(photo, carPhoto,
							baseActivity);
				}
				helper.getView(R.id.menberinfo).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();

								intent.setClass(getActivity(),
										MenberInfoFragmentActivity.class);
								// The whole member list and the row position go to the detail
								// screen.
								intent.putExtra("ItemTeamMembers", (Serializable) list);
								intent.putExtra("postion", postion);
								intent.putExtra("from", "CarTeam");

								startActivity(intent);
							}
						});
				helper.getView(R.id.adress_lin).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										MyCarLocation.class);
								boolean itemCarTeam = true;
								intent.putExtra("ItemCarTeam",itemCarTeam);
								intent.putExtra("Latitude",  item.getLatitude());
								intent.putExtra("Longitude", item.getLongitude());
								startActivity(intent);
							}
						});

				// INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned.
				if (item.isBoos()) {
					helper.getView(R.id.honor_img).setVisibility(View.VISIBLE);
				}else {
					helper.getView(R.id.honor_img).setVisibility(View.INVISIBLE);
				}
				isBoos = USERID == item.getFleetId();

				if (USERID == item.getFleetId()){
					Log.i("getIsBoos", item.getFleetId()+" UsID"+USERID);
				}
				Log.i("Photo", String.valueOf(photo));
				
			}
		};
	}
	private void getInvitationList(final String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("InvitationList", "Url=" + url);
		// The invitation list is fetched asynchronously by FinalHttp, not by the
		// worker-thread-plus-handler path used for team info.
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {
				JSONObject json = null;
				try {
					List<CarMemberInfo> Adress = new ArrayList<CarMemberInfo>();
					json = new JSONObject(res);
					int result = json.getInt("Result");
					// On Result 0 the ListView switches to the invitation adapter; any other
					// result only resets isTeam.
					if (result == 0) {
						String string = json.getString("Invitations");
						List<InvitationsInfo> dataIn = InvitationsMemberService
								.getInvitationsMemberService(string);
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
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void setInvitationsAdapter() {
		invitationAdapter = new CommonAdapter<InvitationsInfo>(getActivity(),
				listInvit, R.layout.invitation_car_team_list_detail) {
			@Override
			public void convert(ViewHolder helper, final InvitationsInfo item,int postion) {
				helper.setText(R.id.invitation_name, item.getLeaderName());
				helper.setText(R.id.mobile, item.getLeaderMobile());
				helper.setText(R.id.team_name, item.getTeamName());
				// The member count is followed by the unit string from resources.
				helper.setText(R.id.team_number_of,item.getAmount()+ getResources().getString(R.string.lab_order_unit_man));

				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getLeaderAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init(photo, carPhoto,
							baseActivity);
				}
				// Each bound row overwrites Invitor, so the click handlers below take it from
				// their own item again before sending.
				Invitor = item.getInvitor();
				helper.getView(R.id.agreed_txt).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Invitor = item.getInvitor();
								URLACCEPT();
							}
						});
				helper.getView(R.id.disagree_text).setOnClickListener(
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Invitor = item.getInvitor();
								URLCANCLE();
							}
						});
			}
		};
	}
	private void URLACCEPT() {

		HashMap<String, String> map = new HashMap<String, String>();
			map.put("invitor", Invitor);
			// The dialog is kept in a field so the request callbacks can dismiss it.
			dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
			getURLACCEPT(URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/accept.ashx?"), 101);

	}

	private void getURLACCEPT(final String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLACCEPT", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {
				JSONObject json = null;
				try {
					List<CarMemberInfo> Adress = new ArrayList<CarMemberInfo>();
					json = new JSONObject(res);
					int result = json.getInt("Result");
					if (result == 0) {
						// After a successful accept, team info is reloaded, which replaces the
						// invitation list with the team view.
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
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			}

		});
	}
	private void URLCANCLE() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("invitor", Invitor);
			Log.i("Invitor", Invitor);
			dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
			// Same flow as URLACCEPT, sent to the decline endpoint with the same invitor
			// parameter.
			getURLCANCLE(URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/cancle.ashx?"), 101);

	}

	private void getURLCANCLE(final String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLCANCLE", "Url=" + url);
		
		fh.get(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String res) {
				JSONObject json = null;
				try {
					List<CarMemberInfo> Adress = new ArrayList<CarMemberInfo>();
					json = new JSONObject(res);
					int result = json.getInt("Result");
					if (result == 0) {
						// Team info is reloaded; while the user still has no team this gives
						// Result -2, which fetches the invitation list again without the declined
						// entry.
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
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Login.onFailure", "[errCode=" + errCode + "][strMsg="
						+ strMsg + "]");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(getActivity(), R.string.tip_server_error,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

}
