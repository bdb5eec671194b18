/*
 * Shows the user's vehicle team, or the team invitations waiting for them when they have no team.
 * Each time the fragment starts or resumes, a team request runs on a worker thread, and the
 * handler parses the reply on the main thread. A team reply fills list for mAdapter and sends one
 * reverse-geocoding request per member; each reply adds an entry to addressList, which the row
 * binder matches by the "lating" string. A reply with Result -2 loads invitations into listInvit
 * and switches the ListView to invitationAdapter. Accepting or declining an invitation sends the
 * stored Invitor and, when Result is 0, requests team info again.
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

public class CarNewTeamFragment extends FragmentBase {

	private TextView carTeamName;
	private TextView numberOf;
	private ListView carTeamList;
	private RelativeLayout relatCarTeam;
	private RelativeLayout createCarTeam;

	/**
	 * Set to false when the user has no team; otherwise each member row bound by mAdapter
	 * overwrites it, so the last row bound decides its value when it is sent to SelectActivity.
	 */
	boolean isBoos;
	/**
	 * Inviter id of an invitation row, sent as the "invitor" parameter by URLACCEPT and URLCANCLE.
	 */
	String Invitor;
	/**
	 * Loading dialog created before an accept or decline request and kept here so the HTTP
	 * callbacks can dismiss it; it stays null until the first such request.
	 */
	ProgressDialog dialog;
	/**
	 * User id from the cached Shipper, compared with each member's fleet id; it stays 0 if no
	 * Shipper is cached.
	 */
	private int USERID;
	static String Address;
	private Intent intent;

	/**
	 * True when the team has fewer than two members; passed to SelectActivity.
	 */
	boolean isDissolution;
	/**
	 * Static, so it is shared by every instance: 1 after a team reply with Result 0, and 0 after
	 * Result -2 or a failed invitation reply.
	 */
	static int isTeam=0;

	/**
	 * Backing list of mAdapter; it is cleared and refilled in place so the adapter's reference
	 * stays current, and it is passed as a Serializable extra to other screens.
	 */
	List<CarMemberInfo> list = new ArrayList<CarMemberInfo>();
	List<InvitationsInfo> listInvit = new ArrayList<InvitationsInfo>();

	private CommonAdapter<CarMemberInfo> mAdapter;
	private CommonAdapter<InvitationsInfo> invitationAdapter;

	/**
	 * One map per geocoding reply, keyed by "lating"; it is cleared before each new batch of
	 * member requests.
	 */
	static List<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();
	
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

	/**
	 * USERID is read after Url() starts the request, but the reply reaches the main-thread handler
	 * only after init returns, so USERID is set before any member row is bound.
	 */
	@Override
	public void init() {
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

		// One shared intent field is reused for every click, so each click overwrites the extras
		// left by the last one.
		MainTabActivity.img_more_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.setClass(getActivity(), SelectActivity.class);
				intent.putExtra("isTeam", isTeam);
				intent.putExtra("isBoos", isBoos);
				intent.putExtra("isDissolution", isDissolution);
				intent.putExtra("Location", (Serializable)list);
				startActivity(intent);

			}
		});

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
		relatCarTeam = (RelativeLayout) rootView
				.findViewById(R.id.relat_car_team);
		createCarTeam = (RelativeLayout) rootView
				.findViewById(R.id.create_car_team);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * Team info is requested only when a Shipper is cached; the URL holds whatever parameters
	 * URLUtils.getURL adds to an empty map. The 101 tag ends up only in the log tag.
	 */
	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			getURLData(URLUtils.getURL(getActivity(), map,
					"http://203.0.113.10/bearer/team/info.ashx?"), 101);
		}

	}

	/**
	 * Runs the blocking GET off the main thread and posts the body, which may be null, as what 100
	 * with the load tag in arg1.
	 */
	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			public void run() {

				String jsonStr = null;
				jsonStr = Tools.GetMethod(url);

				Log.d("CarTeam" + load, url + "\n" + jsonStr);

				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Asks for team info again so changes made on other screens, such as creating or joining a
	 * team, show up. It also builds a new mAdapter over the same list; the team branch of the
	 * handler installs it on the ListView.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Url();
		setMyTeamAdapter();
	}

	/**
	 * The coordinate string is put into the geocoding URL, and the reply is posted as what 103
	 * with that string in the message bundle. Replies can arrive in any order, and the bundle
	 * value is how each one is tied back to its member.
	 */
	public void getAddressList(final String lating) {
		new Thread(new Runnable() {
			public void run() {

				String jsonStr = null;
				String ur = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + lating
						+ "&output=json&mcode=YOUR_MCODE_SHA1;com.miririx.carowner.activity";
				jsonStr = Tools.readParse(ur);

				Log.d("CarTeammmm103", lating + "\n" + jsonStr);

				Message message = new Message();
				message.what = 103;
				message.obj = jsonStr;
				message.getData().putString("lating", lating);
				handler.sendMessage(message);
			}
		}).start();
	}
	

	
	// what 100: team info response, what 103: reverse geocoding response
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the fragment is detached are dropped before they touch
			// views or resources.
			if (!isAdded()) {
				return;
			}

			String data = (String) msg.obj;
			// A null body or the marker string from Tools counts as a network failure for both
			// message kinds, so a failed geocoding call also shows the server-error toast.
			if (data == null || data.equals("网络异常")) {
				toastSlow(R.string.tip_server_error);
				return;
			} else {
				try {
					List<CarMemberInfo> carMemberList = new ArrayList<CarMemberInfo>();
					JSONObject jsonObject = new JSONObject(data);
					if (msg.what == 100) {

						int result = jsonObject.getInt("Result");
						if (result == 0) {
							String Team = jsonObject.getString("Team");
							if (Guard.isNullOrEmpty(Team)) {
								createCarTeam.setVisibility(View.VISIBLE);
							} else {
								createCarTeam.setVisibility(View.GONE);
							}
							isTeam = 1;
							String string = jsonObject.getString("Team");
							JSONObject job = new JSONObject(string);
							carTeamName.setText(job.getString("Name"));
							relatCarTeam.setVisibility(View.VISIBLE);
							String teamMembers = jsonObject
									.getString("TeamMembers");
							carMemberList = CarMemberInfoService
									.getCarMemberList(teamMembers);
							// Example: a team of three members clears addressList, starts three
							// threads and later gets three what-103 messages, each adding one map.
							addressList.clear();
							for (int i = 0; i < carMemberList.size(); i++) {
								getAddressList(carMemberList
										.get(i).getLating());
							}
							
							numberOf.setText(carMemberList.size() + "人");
							// The adapter is set again each time because a Result -2 reply may
							// have switched the list to invitationAdapter.
							carTeamList.setAdapter(mAdapter);
							list.clear();
							list.addAll(carMemberList);
							mAdapter.notifyDataSetChanged();

							// Example: one member gives isDissolution true; two or more give
							// false.
							if (carMemberList.size() < 2) {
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
					} else if (msg.what == 103) {

						// Status 0 marks a successful geocoding reply; city, province and district
						// are stored, but the row binder shows only the province.
						int status = jsonObject.getInt("status");
						if (status == 0) {
							String result = jsonObject.getString("result");

							JSONObject json = new JSONObject(result);
							String addressComponent = json
									.getString("addressComponent");

							JSONObject job = new JSONObject(addressComponent);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("city", job.getString("city"));
							map.put("province", job.getString("province"));
							map.put("district", job.getString("district"));
							map.put("lating", msg.getData().getString("lating"));
							addressList.add(map);
							// Rows are bound again so the new province can appear beside the
							// matching member.
							mAdapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	private void URLInvitation() {
		HashMap<String, String> map = new HashMap<String, String>();
		getInvitationList(URLUtils.getURL(getActivity(), map,
				"http://203.0.113.10/bearer/team/invitation.ashx?"), 101);
	}

	/**
	 * Invitations are fetched through FinalHttp rather than the thread-and-handler path used for
	 * team info.
	 */
	private void getInvitationList(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("InvitationList", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<InvitationsInfo> carMemberList = new ArrayList<InvitationsInfo>();
					JSONObject json = new JSONObject(res);
					int result = json.getInt("Result");
					if (result == 0) {
						// The ListView is switched to invitationAdapter, and listInvit is refilled
						// in place.
						String string = json.getString("Invitations");
						carMemberList = InvitationsMemberService
								.getInvitationsMemberService(string);

						carTeamList.setAdapter(invitationAdapter);
						listInvit.clear();
						listInvit.addAll(carMemberList);
						invitationAdapter.notifyDataSetChanged();

					} else {
						// When Result is not 0, the early return still runs the finally block, so
						// a showing dialog is dismissed.
						isTeam = 0;
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The dialog may be null here because it is only created by URLACCEPT or
					// URLCANCLE.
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

	/**
	 * Binds one member row: name, plate, province from a matching geocoding reply, leader badge,
	 * avatar and two click targets.
	 */
	private void setMyTeamAdapter() {
		mAdapter = new CommonAdapter<CarMemberInfo>(getActivity(),
				list, R.layout.listview_motor_cade) {

			@Override
			public void convert(ViewHolder helper, final CarMemberInfo item,
					final int postion) {
				
				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());
				// Scans addressList for a reply with the same coordinate string; the last match
				// wins, and if no reply has arrived yet the address text is not set.
				for (int i = 0; i < addressList.size(); i++) {
					if (item.getLating().equals(addressList.get(i).get("lating"))) {
						helper.setText(R.id.city_adress, addressList.get(i)
								.get("province"));
					}
				}
				

				// In a row whose fleet id differs from USERID, the address area is disabled, so
				// its click listener below does not fire.
				if (USERID == item.getFleetId()) {
					isBoos = true;
				} else {
					isBoos = false;
					helper.getView(R.id.adress_lin).setEnabled(false);
				}

				if (item.isBoos()) {
					helper.getView(R.id.honor_img).setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE keeps the badge's space, so rows stay aligned.
					helper.getView(R.id.honor_img).setVisibility(View.INVISIBLE);
				}
				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getAvatar();
				// An avatar URL goes to DownloadService to load into the image; an empty one shows
				// the default drawable.
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init( photo, carPhoto, baseActivity);
				} else {
					carPhoto.setImageDrawable(getResources().getDrawable(
							org.pelvotro.ee.R.drawable.w_icon_tjzp));
				}

				helper.getView(R.id.menberinfo).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										MenberInfoFragmentActivity.class);
								// The whole member list plus the row position are passed, so the
								// detail screen receives every member and can find the tapped one.
								intent.putExtra("ItemTeamMembers",
										(Serializable) list);
								intent.putExtra("postion", postion);
								intent.putExtra("from", "CarTeam");
								startActivity(intent);
							}
						});
				
				helper.getView(R.id.adress_lin).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Opens the map screen at this member's stored latitude and longitude.
						boolean itemCarTeam = true;
						Intent intent = new Intent();
						intent.setClass(getActivity(), MyCarLocation.class);
						intent.putExtra("ItemCarTeam", itemCarTeam);
						intent.putExtra("Latitude", item.getLatitude());
						intent.putExtra("Longitude", item.getLongitude());
						startActivity(intent);
					}
				});
					

			}
		};
	}

	/**
	 * Binds one invitation row with the leader's details, the team name and size, and accept and
	 * decline buttons.
	 */
	private void setInvitationsAdapter() {
		invitationAdapter = new CommonAdapter<InvitationsInfo>(getActivity(),
				listInvit, R.layout.invitation_car_team_list_detail) {

			@Override
			public void convert(ViewHolder helper, final InvitationsInfo item,
					int postion) {
				helper.setText(R.id.invitation_name, item.getLeaderName());
				helper.setText(R.id.mobile, item.getLeaderMobile());
				helper.setText(R.id.team_name, item.getTeamName());
				// The member count is followed by the unit string from resources.
				helper.setText(R.id.team_number_of, item.getAmount()
						+ getResources().getString(R.string.lab_order_unit_man));

				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				String photo = item.getLeaderAvatar();
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init( photo, carPhoto, baseActivity);
				} else {
					carPhoto.setImageDrawable(getResources().getDrawable(
							org.pelvotro.ee.R.drawable.w_icon_tjzp));
				}

				// Binding overwrites Invitor row by row, so each click handler sets it again from
				// its own item before sending, and the request uses the tapped row's inviter.
				Invitor = item.getInvitor();

				helper.getView(R.id.agreed_txt).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Invitor = item.getInvitor();
								URLACCEPT();
							}
						});

				helper.getView(R.id.disagree_text).setOnClickListener(
						new View.OnClickListener() {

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
	 * The dialog is kept in the field so the accept callbacks can dismiss it.
	 */
	private void URLACCEPT() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("invitor", Invitor);
		dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
		getURLACCEPT(URLUtils.getURL(getActivity(), map,
				"http://203.0.113.10/bearer/team/accept.ashx?"), 101);
	}

	private void getURLACCEPT(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLACCEPT", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<CarMemberInfo> carMemberList = new ArrayList<CarMemberInfo>();
					JSONObject json = new JSONObject(res);
					// When Result is 0, team info is requested again so the joined team replaces
					// the invitation list; other results only dismiss the dialog.
					int result = json.getInt("Result");
					if (result == 0) {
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

	/**
	 * Same flow as accept, but against the decline endpoint.
	 */
	private void URLCANCLE() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("invitor", Invitor);
		Log.i("Invitor", Invitor);
		dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
		getURLCANCLE(URLUtils.getURL(getActivity(), map,
				"http://203.0.113.10/bearer/team/cancle.ashx?"), 101);
	}

	private void getURLCANCLE(String url, final int load) {
		FinalHttp fh = new FinalHttp();
		Log.d("URLCANCLE", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					List<CarMemberInfo> carMemberList = new ArrayList<CarMemberInfo>();
					JSONObject json = new JSONObject(res);
					int result = json.getInt("Result");
					// When Result is 0, team info is requested again; if the user still has no
					// team, the -2 branch fetches the remaining invitations.
					if (result == 0) {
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
