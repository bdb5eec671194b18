/*
 * Runs the fleet screen, which shows pending invitations to other fleets, the fleet returned as
 * MyTeam with its members, and the fleets the user has joined, each in its own list. Every team
 * endpoint call goes through getInvitationList. A load code tags each call (100 invitations, 101
 * team info, 102 accept, 103 decline, 104 quit), and the reply updates the shared lists, the flags
 * and the cached CarMemberInfo. Member coordinates are reverse-geocoded on background threads and
 * posted to handler, which fills the static addressList that member rows read. A second thread
 * fetches the bearer profile into handlerInfo to learn CompanyStatus, which sets the exit and
 * dissolution rules.
 */
package com.miririx.carowner.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.activity.AddCarTeam;
import com.miririx.carowner.activity.AddMembers;
import com.miririx.carowner.activity.CarTeamSearchActivity;
import com.miririx.carowner.activity.MailFromListActivity;
import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.MyCarLocation;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.FragmentBase;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.model.InvitationsInfo;
import com.miririx.carowner.model.JoinTeamInfo;
import com.miririx.carowner.service.CarMemberInfoService;
import com.miririx.carowner.service.InvitationsMemberService;
import com.miririx.carowner.service.JoinTeamInfoService;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.IosDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队
 */
public class TeamManageFragment extends FragmentBase implements
        OnClickListener {
    private LinearLayout LinSearch, btnFriend, btnMember, myTeam, joinTeam;
    private RelativeLayout CreateTeam;
    private ListView inviteList, myTeamList, joinTeamList;
    private Intent intent;
    private CommonAdapter<InvitationsInfo> invitationAdapter;
    private CommonAdapter<CarMemberInfo> myTeamAdapter;
    private CommonAdapter<JoinTeamInfo> joinAdapter;
    /**
     * Static so that click handlers and URLACCEPT can create the progress dialog and any request
     * callback can close it. getInvitationList dismisses it in its finally block and in onFailure,
     * whichever load code finished.
     */
    public static ProgressDialog dialog;
    private TextView car_team_name;
    private TextView car_team_number;
    /**
     * Static cache of reverse-geocoded places, one map per answered lookup, with keys city,
     * province, district and lating. It is cleared and refilled whenever team info (load 101)
     * reports a fleet, and member rows read it by matching the lating string.
     */
    static List<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();
    /**
     * These three lists back the adapters. They are only changed in place with clear and addAll,
     * so each adapter keeps showing the same list object.
     */
    List<InvitationsInfo> listInvit = new ArrayList<InvitationsInfo>();
    List<CarMemberInfo> myListTeam = new ArrayList<CarMemberInfo>();
    List<JoinTeamInfo> joinList = new ArrayList<JoinTeamInfo>();
    /**
     * Row click handlers set Invitor and consequence (0 accepts, any other value declines) just
     * before calling URLACCEPT, which reads both.
     */
    private String Invitor;
    private int consequence;
    private CarMemberInfo info;
    /**
     * Signed-in user id from the cached Shipper. It stays 0 when no Shipper is cached, and then
     * isBoos becomes true only for a team whose UserId is also 0.
     */
    private int USERID;
    private DbCache dbCache;
    /**
     * True only when the MyTeam owner UserId equals USERID. It enables tapping a member's address
     * and is passed to SelectActivity.
     */
    boolean isBoos;
    SharedPreferences preferences;
    AlertDialog alertDialog;
    SharedPreferences.Editor editor;
    /**
     * Holds the UserId of the MyTeam Team object and is sent to SelectActivity under the TeamID
     * extra.
     */
    int newTeamID;
    /**
     * Static flag: 1 after a load-101 reply that contains MyTeam, 0 after one where MyTeam is
     * null.
     */
    static int isTeam = 0;
    /**
     * Comes from the bearer profile via handlerInfo and stays 0 until that reply arrives. A value
     * of 1 tightens both the exit rule and the dissolution rule.
     */
    int CompanyStatus;
    /**
     * Computed in handlerInfo from CompanyStatus and the current member count, and forwarded to
     * SelectActivity.
     */
    boolean isDissolution;

    /**
     * Receives reverse-geocoding replies posted by getAddressList threads and turns each
     * successful one into an addressList entry.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            // Drops replies that are null or equal to the text 网络异常. A failed lookup therefore
            // leaves that member without a place name.
            if (json != null && !json.equals("网络异常")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.getInt("status");
                    // Only status 0 is parsed. Any other status adds nothing, so that member's row
                    // keeps no province text from the cache.
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject jsonObject2 = new JSONObject(result);
                        String addressComponent = jsonObject2.getString("addressComponent");
                        JSONObject job = new JSONObject(addressComponent);
                        HashMap<String, String> map = new HashMap<String, String>();
                        String city = job.getString("city");
                        String province = job.getString("province");
                        String district = job.getString("district");
                        map.put("city", city);
                        map.put("province", province);
                        map.put("district", district);
                        // The lating key is taken from the message data, not the reply. Threads
                        // finish in any order, so this key is the only link from a result back to
                        // the member whose coordinates were sent.
                        map.put("lating", msg.getData().getString("lating"));
                        addressList.add(map);
                        // Redrawing after each result lets provinces appear one by one as the
                        // lookups finish.
                        myTeamAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected boolean getIsPrepared() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        // Reloads invitations and team info together. The team reply also triggers the bearer
        // profile fetch.
        inviteURL();
        myTeamUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_team_manage;
    }

    @Override
    public void init() {
        // Binding the views also issues the first two requests, before the cached user data below
        // is loaded.
        findView();
        intent = new Intent();
        dbCache = new DbCache(getActivity());
        // Both objects come from the local DbCache. An empty CarMemberInfo replaces a missing one,
        // so later isCarTeam and setCarTeam calls always have an object to work on.
        Shipper shipper = dbCache.GetObject(Shipper.class);
        info = dbCache.GetObject(CarMemberInfo.class);
        if (info == null) {
            info = new CarMemberInfo();
        }
        if (shipper != null) {
            USERID = shipper.getUserId();
        }
        // Attaches to the tab host's shared "more" button. The extras are read from the fields at
        // click time, so they reflect the most recent load-101 reply.
        MainTabActivity.img_more_main
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.setClass(getActivity(), SelectActivity.class);
                        intent.putExtra("isTeam", isTeam);
                        intent.putExtra("TeamID", newTeamID);
                        intent.putExtra("isBoos", isBoos);
                        intent.putExtra("isDissolution", isDissolution);
                        // The cast works because myListTeam is an ArrayList, which is
                        // Serializable.
                        intent.putExtra("Location", (Serializable) myListTeam);

                        startActivity(intent);

                    }
                });
    }

    /**
     * Looks up every view from rootView, registers this fragment as their click listener, builds
     * the three adapters and then starts the invitation and team requests.
     */
    private void findView() {
        LinSearch = (LinearLayout) rootView.findViewById(R.id.LinSearch);

        btnFriend = (LinearLayout) rootView.findViewById(R.id.btnFriend);
        btnMember = (LinearLayout) rootView.findViewById(R.id.btnMember);
        myTeam = (LinearLayout) rootView.findViewById(R.id.my_team_lin);
        joinTeam = (LinearLayout) rootView.findViewById(R.id.lin_join_team);
        CreateTeam = (RelativeLayout) rootView
                .findViewById(R.id.create_team);

        inviteList = (ListView) rootView.findViewById(R.id.invite_list);
        myTeamList = (ListView) rootView.findViewById(R.id.my_team_list);
        joinTeamList = (ListView) rootView.findViewById(R.id.join_team_list);
        car_team_name = (TextView) rootView.findViewById(R.id.car_team_name);
        car_team_number = (TextView) rootView
                .findViewById(R.id.car_team_number);
        btnFriend.setOnClickListener(this);
        LinSearch.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        CreateTeam.setOnClickListener(this);
        // The adapters are created before the requests so the success callback has an adapter to
        // attach to each list.
        setInvitationsAdapter();
        setMyTeamAdapter();
        setJoinAdapter();
        inviteURL();
        myTeamUrl();

        // The TeamBoos preferences file. The load-101 branch writes its isBoss key through editor.
        preferences = baseActivity.getSharedPreferences("TeamBoos",
                baseActivity.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts and stops the analytics page session in step with the fragment's resume and
        // pause.
        MobclickAgent.onPageStart("TeamManageFragment");
        MobclickAgent.onResume(baseActivity);
        Tracer.w("Team", "resume");
        // Refetches both lists whenever the fragment comes back to the front, so changes made in
        // the screens it launches show up.
        inviteURL();
        myTeamUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TeamManageFragment");
        MobclickAgent.onPause(baseActivity);
    }

    /**
     * Used after accepting or declining an invitation (loads 102 and 103) to reload both sections.
     */
    private void onRefresh() {
        inviteURL();
        myTeamUrl();
    }

    private void inviteURL() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The map is empty, so only the parameters that URLUtils.getURL adds itself reach the
        // endpoint. Load code 100 routes the reply to the invitation branch.
        String url = URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/invitation.ashx?");
        getInvitationList(url, 100);
    }

    private void myTeamUrl() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/info.ashx?");
        // Load code 101 routes the reply to the branch that rebuilds the user's fleet, member and
        // joined-team state.
        getInvitationList(url, 101);
    }

    /**
     * Single callback for every team endpoint. The load code picks how a reply is applied. On
     * Result 0 the per-code branch runs, on -1 the user is logged out, and on -2 a per-code
     * fallback runs.
     */
    private void getInvitationList(String url, final int load) {
        FinalHttp fh = new FinalHttp();

        Tracer.w("TeamManmage", load + "Url=" + url);

        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String res) {


                try {
                    // dataIn is filled only in case 100. In every other case it stays this empty
                    // list.
                    List<InvitationsInfo> dataIn = new ArrayList<InvitationsInfo>();

                    JSONObject json = new JSONObject(res);
                    int result = json.getInt("Result");
                    if (result == 0) {

                        switch (load) {
                            case 100:
                                inviteList.setVisibility(View.VISIBLE);
                                String string = json.getString("Invitations");
                                dataIn = InvitationsMemberService
                                        .getInvitationsMemberService(string);
                                // The list is refilled in place because invitationAdapter holds
                                // this exact list object.
                                listInvit.clear();
                                listInvit.addAll(dataIn);
                                // 有邀请其他车队成员
                                Tools.setListViewHeightBasedOnChildren(inviteList);
                                inviteList.setAdapter(invitationAdapter);
                                invitationAdapter.notifyDataSetChanged();

                                break;
                            case 101:
                                // Create is hidden first and shown again only in the no-team
                                // branch, so a user with a fleet never sees it.
                                CreateTeam.setVisibility(View.GONE);
                                // A null MyTeam means no fleet. The cached flag, the preference,
                                // isTeam, isBoos and the member list are all reset so nothing from
                                // a previous fleet remains.
                                if (json.isNull("MyTeam")) {
                                    info.setCarTeam(false);
                                    dbCache.save(info);
                                    // Fetches the bearer profile so handlerInfo can recompute
                                    // CompanyStatus and isDissolution.
                                    bearerInfo();
                                    CreateTeam.setVisibility(View.VISIBLE);
                                    myTeam.setVisibility(View.GONE);
                                    editor.putBoolean("isBoss", false).commit();
                                    isTeam = 0;
                                    isBoos = false;
                                    myListTeam.clear();
                                } else {
                                    info.setCarTeam(true);
                                    dbCache.save(info);
                                    bearerInfo();
                                    // The isBoss preference is set true whenever MyTeam exists,
                                    // even when isBoos below comes out false.
                                    editor.putBoolean("isBoss", true).commit();
                                    myTeam.setVisibility(View.VISIBLE);
                                    Tracer.w("Team", MainTabActivity.tabIndex
                                            + "");
                                    // The "more" button is shown only while tab 2 is the current
                                    // tab.
                                    if (MainTabActivity.tabIndex == 2) {
                                        MainTabActivity.img_more_main
                                                .setVisibility(View.VISIBLE);
                                    } else
                                        MainTabActivity.img_more_main
                                                .setVisibility(View.GONE);
                                    List<CarMemberInfo> data = new ArrayList<CarMemberInfo>();
                                    String myTeam = json.getString("MyTeam");
                                    JSONObject mtJson = new JSONObject(myTeam);

                                    isTeam = 1;
                                    String Team = mtJson.getString("Team");
                                    JSONObject tmJson = new JSONObject(Team);
                                    car_team_name.setText(tmJson
                                            .getString("Name"));
                                    // Example: a Team with Name "A" and UserId 57, seen by USERID
                                    // 57, shows "A", sets newTeamID to 57 and sets isBoos to true.
                                    // USERID 12 would leave isBoos false.
                                    newTeamID = tmJson.getInt("UserId");
                                    if (tmJson.getInt("UserId") == USERID)
                                        isBoos = true;
                                    else
                                        isBoos = false;
                                    String teamMembers = mtJson
                                            .getString("TeamMembers");
                                    data = CarMemberInfoService
                                            .getCarMemberList(teamMembers);
                                    // With three parsed members the label reads "3人".
                                    car_team_number.setText(data.size() + "人");
                                    // 查询每个成员所在的地址
                                    addressList.clear();
                                    for (int i = 0; i < data.size(); i++) {

                                        getAddressList(data.get(i).getLating());
                                    }

                                    // The member list is swapped only after the lookups start.
                                    // Rows drawn before a lookup finishes simply show no province
                                    // until handler refreshes them.
                                    myListTeam.clear();
                                    myListTeam.addAll(data);

                                    Tools.setListViewHeightBasedOnChildren(myTeamList);
                                    myTeamList.setAdapter(myTeamAdapter);
                                    myTeamAdapter.notifyDataSetChanged();
                                }
                                // 显示加入的车队列表
                                if (!json.getString("Teams").equals("")) {
                                    joinTeam.setVisibility(View.VISIBLE);
                                    List<JoinTeamInfo> data = new ArrayList<JoinTeamInfo>();
                                    String team = json.getString("Teams");
                                    data = JoinTeamInfoService
                                            .getJoinTeamInfoList(team);

                                    joinList.clear();
                                    joinList.addAll(data);

                                    Tools.setListViewHeightBasedOnChildren(joinTeamList);
                                    joinTeamList.setAdapter(joinAdapter);
                                    joinAdapter.notifyDataSetChanged();
                                } else {
                                    // dataIn is still empty in this branch, so the joined section
                                    // is hidden whenever Teams is empty.
                                    if (dataIn.size() < 1) {
                                        joinTeam.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 102:

                                // After an accept (102) or decline (103) succeeds, both
                                // invitations and team info are reloaded so the lists match the
                                // new state.
                                onRefresh();
                                break;
                            case 103:

                                onRefresh();
                                break;
                            case 104:
                                // A successful quit reloads team info and closes the confirmation
                                // dialog that started it.
                                myTeamUrl();

                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                break;
                            default:
                                break;
                        }

                    } else if (result == -1) {
                        // Result -1 hands control to Tools.ExitLogin whatever the load code was.
                        Tools.ExitLogin(getActivity());

                    } else if (result == -2) {
                        // Result -2 has its own handling only for team info, which is shown as the
                        // no-fleet layout, and for accept, which shows the server's Message. Other
                        // codes ignore it.
                        switch (load) {
                            case 101:
                                info.setCarTeam(false);
                                dbCache.save(info);

                                MainTabActivity.img_more_main
                                        .setVisibility(View.GONE);
                                CreateTeam.setVisibility(View.VISIBLE);
                                joinTeam.setVisibility(View.GONE);
                                myTeam.setVisibility(View.GONE);
                                break;
                            case 102:

                                toastSlow(json.getString("Message"));
                                break;
                            default:
                                break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after a JSON error and after any Result value, so a
                    // progress dialog never stays on screen once a reply has been handled.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errCode, String strMsg) {
                // A network or HTTP failure also closes the progress dialog. Status 500 gets the
                // "busy" message and every other failure gets the generic error.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (errCode == 500)
                    toastSlow(R.string.server_busy_try_again);
                else
                    toastSlow(R.string.tip_server_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btnFriend:// 从列表中选择（历史订单联系人）
                // Adding contacts from past orders is allowed only when the cached member has a
                // fleet. The load-101 branch sets that flag.
                if (info.isCarTeam()) {
                    dialog = Tools.getDialog(baseActivity);
                    startActivity(new Intent(getActivity(),
                            MailFromListActivity.class));
                } else {
                    toastFast("请创建车队");
                }
                break;
            case R.id.btnMember:// 添加成员
                startActivity(new Intent(getActivity(), AddMembers.class));
                break;
            case R.id.LinSearch:
                // This local intent shadows the field, which stays reserved for the "more" button
                // listener.
                Intent intent = new Intent(getActivity(),
                        CarTeamSearchActivity.class);
                intent.putExtra("Team", (Serializable) myListTeam);
                startActivity(intent);

                break;
            case R.id.create_team: // 创建车队
                startActivity(new Intent(getActivity(), AddCarTeam.class));
                break;

            default:
                break;
        }
    }

    /**
     * 车队成员List
     */

    private void setMyTeamAdapter() {
        // Builds member rows from myListTeam: name, plate, call button, province looked up by
        // coordinates, avatar, and taps for details or for the location map.
        myTeamAdapter = new CommonAdapter<CarMemberInfo>(getActivity(),
                myListTeam, R.layout.listview_motor_cade) {

            @SuppressWarnings("deprecation")
            @Override
            public void convert(ViewHolder helper, final CarMemberInfo item, final int postion) {
                helper.setText(R.id.menmber_name, item.getName());
                helper.setText(R.id.car_number, item.getPlate());

                helper.getView(R.id.imgPhoneCall).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IosDialog iosDialog = new IosDialog(getActivity());
                        iosDialog.CreateDialog(getActivity(), item.getMobile());
                    }
                });

                // Scans every cached place for one whose lating equals the member's. When several
                // match, the last one written wins.
                for (int i = 0; i < addressList.size(); i++) {

                    if (item.getLating().equals(addressList.get(i).get("lating"))) {
                        helper.setText(R.id.city_adress,
                                addressList.get(i).get("province"));
                    }

                }
                // Coordinates of exactly 0 and 0 mean no known location. The "unknown" text then
                // replaces any province found above.
                if (item.getLatitude() == 0 && item.getLongitude() == 0) {
                    helper.setText(R.id.city_adress,
                            getResources().getString(R.string.the_unknown));
                }

                // Only the fleet owner can tap a member's address, since the row is disabled when
                // isBoos is false.
                if (isBoos)
                    helper.getView(R.id.adress_lin).setEnabled(true);
                else
                    helper.getView(R.id.adress_lin).setEnabled(false);

                ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
                String photo = item.getAvatar();
                // With no avatar string the default drawable is shown. Otherwise QCloudService
                // loads the picture into the view.
                if (Guard.isNullOrEmpty(photo))
                    carPhoto.setImageDrawable(getResources().getDrawable(
                            org.pelvotro.ee.R.drawable.w_icon_tjzp));
                else
                    QCloudService.asyncDisplayImage(baseActivity, photo, carPhoto, true);
                helper.getView(R.id.menberinfo).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),
                                        MenberInfoFragmentActivity.class);


                                // Sends the whole member list plus this row's position, rather
                                // than the single member, to the detail screen.
                                intent.putExtra("ItemTeamMembers",
                                        (Serializable) myListTeam);
                                intent.putExtra("postion", postion);
                                intent.putExtra("from", "CarTeam");
                                startActivity(intent);
                            }}
                );

                helper.getView(R.id.adress_lin).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the same 0 and 0 test as the address text: no map is opened
                                // and a "position not obtained" toast appears instead.
                                if (item.getLatitude() == 0 && item.getLongitude() == 0) {
                                    toastFast("未获取到该成员位置");
                                } else {
                                    boolean itemCarTeam = true;
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),
                                            MyCarLocation.class);
                                    intent.putExtra("ItemCarTeam", itemCarTeam);
                                    intent.putExtra("Latitude", item.getLatitude());
                                    intent.putExtra("Longitude", item.getLongitude());
                                    startActivity(intent);
                                }
                            }
                        });
            }

        };
    }

    /**
     * 邀请List
     */

    private void setInvitationsAdapter() {
        // Builds one row per pending invitation, with leader name, mobile, team name, member count
        // and leader avatar, plus agree and disagree actions.
        invitationAdapter = new CommonAdapter<InvitationsInfo>(getActivity(),
                listInvit, R.layout.invitation_car_team_list_detail) {

            @Override
            public void convert(ViewHolder helper, final InvitationsInfo item,
                                final int i) {
                helper.setText(R.id.invitation_name, item.getLeaderName());
                helper.setText(R.id.mobile, item.getLeaderMobile());
                helper.setText(R.id.team_name, item.getTeamName());
                // Example: an Amount of 5 is followed by the unit string from resources, such as 5
                // plus the word for people.
                helper.setText(R.id.team_number_of, item.getAmount() + getResources().getString(R.string.lab_order_unit_man));

                ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
                String photo = item.getLeaderAvatar();
                if (Guard.isNullOrEmpty(photo) != true)
                    QCloudService.asyncDisplayImage(getActivity(), photo,
                            carPhoto, true);
                else
                    carPhoto.setImageDrawable(getResources().getDrawable(
                            org.pelvotro.ee.R.drawable.w_icon_tjzp));

                // Each bind overwrites Invitor, so it ends up holding the last bound row. That is
                // why both click handlers set it again from their own item first.
                Invitor = item.getInvitor();

                helper.getView(R.id.agreed_txt).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // answer the invitation of this row
                                Invitor = item.getInvitor();
                                // 0 sends URLACCEPT to the accept endpoint with load 102. The
                                // disagree handler uses 1, which selects the cancel endpoint with
                                // load 103.
                                consequence = 0;
                                URLACCEPT();
                            }
                        });

                helper.getView(R.id.disagree_text).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Invitor = item.getInvitor();
                                consequence = 1;

                                URLACCEPT();
                            }
                        });
            }

        };
    }

    /**
     * Builds one row per joined fleet, with its name, a call button and an exit action that is
     * allowed only under the member-count rule below.
     */
    private void setJoinAdapter() {
        joinAdapter = new CommonAdapter<JoinTeamInfo>(getActivity(),
                joinList, R.layout.join_car_team_item) {

            @Override
            public void convert(ViewHolder helper, final JoinTeamInfo item,
                                final int i) {
                helper.setText(R.id.team_name, item.getName());

                helper.getView(R.id.imgPhoneCall).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IosDialog iosDialog = new IosDialog(getActivity());
                        iosDialog.CreateDialog(getActivity(), item.getMobile());
                    }
                });

                helper.getView(R.id.txt_exit_team).setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Exit is offered only when the user's own member list is small
                                // enough. If CompanyStatus is 1 it must be empty. Otherwise at
                                // most one member may remain, so with 0 and 1 member the dialog
                                // opens, and with 2 the toast appears.
                                if (CompanyStatus == 1) {

                                    if (myListTeam.size() < 1) {
                                        // A non-cancelable confirmation dialog is kept in
                                        // alertDialog so the load-104 success branch can dismiss
                                        // it.
                                        alertDialog = new AlertDialog.Builder(
                                                getActivity()).create();
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);
                                        Window window = alertDialog.getWindow();
                                        window.setContentView(R.layout.confirm_delivery_dialog);
                                        TextView phoneNumber = (TextView) window
                                                .findViewById(R.id.phone_txt);
                                        Button cancel_btn = (Button) window
                                                .findViewById(R.id.cancel_btn);
                                        Button confirm_btn = (Button) window
                                                .findViewById(R.id.confirm_btn);
                                        phoneNumber.setText("确认退出该车队？");
                                        cancel_btn
                                                .setOnClickListener(new OnClickListener() {
                                                    public void onClick(
                                                            View view) {
                                                        alertDialog.cancel();
                                                    }
                                                });
                                        Tracer.w("TeamManmage", item.getUserId() + " ");
                                        confirm_btn.setOnClickListener(new OnClickListener() {
                                            public void onClick(View view) {
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                // The quit request names the joined fleet by this
                                                // row's UserId and goes through the shared callback
                                                // with load 104.
                                                map.put("teamid",
                                                        item.getUserId());
                                                dialog = Tools
                                                        .getDialog(baseActivity);
                                                getInvitationList(URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/quit.ashx?"), 104);
                                            }
                                        });
                                    } else
                                        Toast.makeText(baseActivity, "车队成员未清空", Toast.LENGTH_SHORT).show();
                                } else {


                                    // Same dialog and request as above, under the looser limit of
                                    // fewer than two members that applies when CompanyStatus is
                                    // not 1.
                                    if (myListTeam.size() < 2) {
                                        alertDialog = new AlertDialog.Builder(
                                                getActivity()).create();
                                        alertDialog.show();
                                        alertDialog.setCancelable(false);
                                        Window window = alertDialog.getWindow();
                                        window.setContentView(R.layout.confirm_delivery_dialog);
                                        TextView phoneNumber = (TextView) window
                                                .findViewById(R.id.phone_txt);
                                        Button cancel_btn = (Button) window
                                                .findViewById(R.id.cancel_btn);
                                        Button confirm_btn = (Button) window
                                                .findViewById(R.id.confirm_btn);
                                        phoneNumber.setText("确认退出该车队？");
                                        cancel_btn
                                                .setOnClickListener(new OnClickListener() {
                                                    public void onClick(
                                                            View view) {
                                                        alertDialog.cancel();
                                                    }
                                                });
                                        Tracer.w("TeamManmage", item.getUserId() + " ");
                                        confirm_btn.setOnClickListener(new OnClickListener() {
                                            public void onClick(View view) {
                                                HashMap<String, String> map = new HashMap<String, String>();
                                                map.put("teamid",
                                                        item.getUserId());
                                                dialog = Tools
                                                        .getDialog(baseActivity);
                                                getInvitationList(URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/quit.ashx?"), 104);
                                            }
                                        });
                                    } else
                                        Toast.makeText(baseActivity, "车队成员未清空", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

            }

        };
    }

    /**
     * Sends the pending invitation answer built from Invitor and consequence and shows the shared
     * progress dialog until the callback finishes.
     */
    private void URLACCEPT() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("invitor", Invitor);
        dialog = Tools.getDialog(baseActivity);
        if (consequence == 0)
            getInvitationList(URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/accept.ashx?"), 102);
        else
            getInvitationList(URLUtils.getURL(getActivity(), map, "http://api.fleet-service.example/bearer/team/cancle.ashx?"), 103);
    }

    /**
     * 获取所在的地址
     */
    public void getAddressList(final String lating) {
        // Reverse-geocodes one member's coordinate string on a new thread and posts the raw reply
        // to handler. The Handler then delivers it on the thread where the fragment created it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // lating is inserted unchanged as the location parameter, so it must already be in
                // the form the geocoder accepts.
                String ur = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location="
                        + lating
                        + "&output=json&mcode=YOUR_BAIDU_MCODE";

                String jsonStr = Tools.readParse(ur);
                Message message = new Message();
                // handler does not check what, so the value 103 has no effect on how the reply is
                // handled.
                message.what = 103;
                message.obj = jsonStr;
                // The coordinate string travels in the message data so handler can tag the parsed
                // place with it.
                message.getData().putString("lating", lating);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Receives the bearer profile from getNETData. For what 100 and Result 0 it stores
     * CompanyStatus and recomputes isDissolution from the current member count.
     */
    Handler handlerInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;

            if (!TextUtils.isEmpty(result)) {

                try {

                    JSONObject object = new JSONObject(result);
                    // Result is read before the switch, so a reply without it throws and is only
                    // logged, whatever what was.
                    int s = object.getInt("Result");
                    switch (msg.what) {
                        case 100:
                            if (s == 0) {
                                String beareUser = object
                                        .getString("BearerUser");
                                JSONObject obj = new JSONObject(beareUser);
                                // Example: CompanyStatus 1 with 0 members gives isDissolution
                                // true. Any other status with 1 member gives true, and with 2
                                // members gives false. These are the same limits the exit button
                                // checks.
                                CompanyStatus = obj.getInt("CompanyStatus");
                                if (CompanyStatus == 1) {
                                    if (myListTeam.size() < 1) {
                                        isDissolution = true;
                                    } else {
                                        isDissolution = false;
                                    }
                                } else {
                                    if (myListTeam.size() < 2) {
                                        isDissolution = true;
                                    } else {
                                        isDissolution = false;
                                    }
                                }
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An empty or null reply shows the "busy" toast instead of changing any state.
                toastSlow(R.string.server_busy_try_again);
            }
        }
    };

    /**
     * Requests the bearer profile on a worker thread with what 100. handlerInfo parses the reply.
     */
    private void bearerInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        String url = URLUtils.getURL(baseActivity, map, "http://api.fleet-service.example/bearer/info.ashx?");
        getNETData(100, url);
    }

    /**
     * Runs a blocking GET on a new thread and hands the raw reply to handlerInfo. obtainMessage
     * carries what and the JSON in a single message.
     */
    private void getNETData(final int what, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = Tools.GetMethod(url);
                Tracer.w("Team--Info", url);
                handlerInfo.sendMessage(handlerInfo.obtainMessage(what, json));
            }
        }).start();
    }


}
