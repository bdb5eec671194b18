/*
 * Shows the user's car team and lets them pick members to split an order to. On creation it reads
 * OrderId from the intent and, when a Shipper is cached, fetches the team on a background thread.
 * Every network reply comes back through one Handler keyed by message code: 101 for the team list,
 * 103 for a member's location and 100 for a split result. Each member's coordinate string triggers
 * its own reverse-geocoding request, whose province is stored in the static addressList and
 * matched back to rows by that string. Row check boxes add and remove user ids in idList, which
 * the confirm button sends as one split request per id.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.service.CarMemberInfoService;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.IosDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class StowageSchedulingCarTeamActivity extends ActivityBase {

    TextView carTeamName, carTeamNumber, txtConfirm;
    int orderId;
    ImageView img_back;
    LinearLayout ddpzLin;
    ListView carTeamList;
    LinearLayout btnMember, btnFriend;
    public static double latitude = 0.00;
    public static double longitude = 0.00;
    private CommonAdapter<CarMemberInfo> mAdapter;
    List<CarMemberInfo> list = new ArrayList<CarMemberInfo>();
    /**
     * Static so the loading dialog made in onClick can be dismissed by the handler; it stays null
     * until the confirm or friend button creates one, hence the null checks before each dismiss.
     */
    public static ProgressDialog dialog;
    /**
     * User ids of the checked rows, in the order they were checked; the confirm button sends one
     * split request per entry.
     */
    List<Integer> idList = new ArrayList<Integer>();
    /**
     * Holds the id of the most recently checked member.
     */
    int userID;
    /**
     * Static, so it outlives this instance; filled by 103 replies with city, province, district
     * and the coordinate string under the key lating, and cleared before each new member load.
     */
    static List<HashMap<String, String>> addressList = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stowagescheduling_carteam);
        // findviews also starts the team request; its reply is handled on the main thread only
        // after onCreate returns, so mAdapter is already assigned when the handler uses it.
        findviews();
        //车队成员列表
        mAdapter = new CommonAdapter<CarMemberInfo>(StowageSchedulingCarTeamActivity.this, list,
                R.layout.list_ddpz_team_item) {

            @Override
            public void convert(ViewHolder helper, final CarMemberInfo item, int postion) {

                helper.setText(R.id.menmber_name, item.getName());
                helper.setText(R.id.car_number, item.getPlate());
                ImageView carPhoto = helper.getView(R.id.car_img);
                String photo = item.getAvatar();
                // Rows with an avatar URL load it asynchronously; the else branch sets the default
                // picture instead.
                if (!Guard.isNullOrEmpty(photo)) {
                    QCloudService.asyncDisplayImage(
                            StowageSchedulingCarTeamActivity.this.baseActivity, photo,
                            carPhoto, true);

                } else {
                    carPhoto.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
                }

                // A row's member is matched to the addressList entry looked up for its coordinates
                // (lating). A row with no entry yet shows no city.
                helper.setText(R.id.city_adress, "");
                // Every entry is scanned, so when several share the same coordinates the last
                // match's province is the one shown.
                for (int i = 0; i < addressList.size(); i++) {
                    if (item.getLating().equals(addressList.get(i).get("lating"))) {
                        helper.setText(R.id.city_adress, addressList.get(i).get("province"));
                    }

                }
                //选择成员
                final CheckBox select = helper.getView(R.id.imgSelectContact);
                // Tapping the member area only checks the box and never unchecks it, so
                // deselecting needs the box itself.
                helper.getView(R.id.menberinfo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select.setChecked(true);
                    }
                });
                //打电话
                helper.getView(R.id.imgPhoneCall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IosDialog iosDialog = new IosDialog(StowageSchedulingCarTeamActivity.this);
                        // Hands the member's mobile number to IosDialog for the call prompt.
                        iosDialog.CreateDialog(StowageSchedulingCarTeamActivity.this, item.getMobile());
                    }
                });
                CompoundButton.OnCheckedChangeListener lisener = new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking removes the first occurrence of this member's id from idList;
                        // if the id is not found, the list is left unchanged.
                        if (!isChecked) {
                            int pos = -1;
                            for (int i = 0; i < idList.size(); i++) {
                                if (idList.get(i) == item.getUserId()) {
                                    pos = i; break;
                                }
                            }
                            if (pos > -1) {
                                idList.remove(pos);
                            }
                            return;
                        }
                        // Checking records the id as the latest selection and appends it to
                        // idList.
                        userID = item.getUserId();
                        Tracer.w("Sto ", item.getUserId() + "       d");
                        idList.add(item.getUserId());
                    }
                };
                // The listener is attached on every bind with this row's item captured, so a
                // toggle always refers to the member currently shown in the row.
                helper.setOnCheckLinsener(R.id.imgSelectContact, lisener);
            }

        };
    }

    private void findviews() {
        // Defaults to 0 when the launching intent carries no OrderId.
        orderId = getIntent().getIntExtra("OrderId", 0);
        Tracer.w("Sto   ", orderId + "");
        img_back = (ImageView) findViewById(R.id.img_back);

        carTeamList = (ListView) findViewById(R.id.car_team_list);
        carTeamName = (TextView) findViewById(R.id.car_name);
        carTeamNumber = (TextView) findViewById(R.id.team_number);
        txtConfirm = (TextView) findViewById(R.id.txt_confirm);

        btnMember = (LinearLayout) findViewById(R.id.btnMember);
        btnFriend = (LinearLayout) findViewById(R.id.btnFriend);
        ddpzLin = (LinearLayout) findViewById(R.id.ddpz_lin);
        //注册监听
        img_back.setOnClickListener(this);
        btnMember.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        // The team list is requested only after the views are found, since its reply writes into
        // them.
        Url();
    }

    private void Url() {
        DbCache dbCache = new DbCache(baseActivity);
        Shipper shipper = dbCache.GetObject(Shipper.class);
        // The team request is sent only when a Shipper object is cached; otherwise the screen
        // stays empty.
        if (shipper != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            // The empty map adds no query parameters of its own; code 101 routes the reply to the
            // team-list branch.
            getURLData(URLUtils.getURL(StowageSchedulingCarTeamActivity.this, map, "https://api.carowner.example/bearer/team/info.ashx?"), 101);
        }
    }

    /**
     * Runs the GET on a new thread, as Android forbids network calls on the main thread, then
     * posts the raw reply text to handler with msg as the message code.
     */
    private void getURLData(final String url, final int msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonStr = Tools.GetMethod(url);
                Tracer.w("Sto   " + msg, url);
                Message message = new Message();
                message.what = msg;
                message.obj = jsonStr;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Created on the main thread's looper, so every view and list update made for a reply happens
     * on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            // A null reply or the network-error text ends handling after closing any loading
            // dialog, with no message shown.
            if (json == null || json.equals("网络异常")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            try {
                Tracer.w("Sto  ", json);
                List<Object> l = new ArrayList<Object>();
                JSONObject jsonObject = new JSONObject(json);
                switch (msg.what) {
                    //车队成员列表 101
                    case 101:
                        // Result 0 is success, -1 forces logout, and anything else shows the
                        // server's Message or a generic error.
                        int result = jsonObject.getInt("Result");
                        if (result == 0) {
                            String myTeam = jsonObject.getString("MyTeam");
                            // MyTeam and its Team are read as strings and parsed again as nested
                            // JSON objects.
                            JSONObject mtJson = new JSONObject(myTeam);
                            String Team = mtJson.getString("Team");
                            JSONObject tmJson = new JSONObject(Team);
                            carTeamName.setText(tmJson.getString("Name"));

                            String teamMembers = mtJson.getString("TeamMembers");
                            // An empty TeamMembers string leaves the list section hidden and the
                            // member count unchanged.
                            if (!teamMembers.equals("")) {
                                ddpzLin.setVisibility(View.VISIBLE);
                                List<CarMemberInfo> data = CarMemberInfoService.getCarMemberList(teamMembers);
                                // Old addresses are cleared before one geocoding request is fired
                                // per member; those replies arrive later, in any order, as code
                                // 103.
                                addressList.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    getAddressList(data.get(i).getLating());
                                }

                                // Example: three members give the label 3人.
                                carTeamNumber.setText(data.size() + "人");
                                // The adapter is attached here, on the first successful load,
                                // rather than in onCreate.
                                carTeamList.setAdapter(mAdapter);
                                // list is cleared and refilled in place rather than replaced.
                                list.clear();
                                list.addAll(data);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (result == -1) {
                            Tools.ExitLogin(baseActivity);
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String message = jsonObject.getString("Message");
                            if (Guard.isNullOrEmpty(message)) {
                                message = getString(R.string.tip_unknown_error);
                            }
                            toastSlow(message);
                        }
                        break;
                    //订单分配结果
                    case 100:
                        // Any split reply closes the loading dialog first.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        int resul = jsonObject.getInt("Result");
                        // With one request per selected member, the first reply with Result 0 sets
                        // OrderDetailActivity's reload flag and finishes this screen.
                        if (resul == 0) {
                            OrderDetailActivity.isonResume = true;
                            StowageSchedulingCarTeamActivity.this.finish();
                        } else if (resul == -1) {
                            Tools.ExitLogin(baseActivity);
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            String message = jsonObject.getString("Message");
                            if (Guard.isNullOrEmpty(message)) {
                                message = getString(R.string.tip_unknown_error);
                            }
                            toastSlow(message);
                        }
                        break;
                    case 103:
                        //成员地址
                        int status = jsonObject.getInt("status");
                        // A non-zero status is dropped, leaving that member's row without a city.
                        if (status == 0) {
                            String resultt = jsonObject.getString("result");
                            JSONObject object = new JSONObject(resultt);
                            String addressComponent = object.getString("addressComponent");
                            JSONObject job = new JSONObject(addressComponent);
                            HashMap<String , String> map = new HashMap<String , String>();
                            map.put("city", job.getString("city"));
                            map.put("province", job.getString("province"));
                            map.put("district", job.getString("district"));
                            // The coordinate key comes from the message's data bundle, filled by
                            // getAddressList, because the reply text is not searched for it.
                            map.put("lating", msg.getData().getString("lating"));
                            addressList.add(map);
                            // Refreshing re-binds the rows so the new province appears in the
                            // matching ones.
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed to the log.
                e.printStackTrace();

            }
        }

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_confirm:
                // Confirm requires at least one checked member.
                if (idList.size() > 0) {
                    MobclickAgent.onEvent(this , "schedule_manage");
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The loading dialog is made before the connectivity check; requests go out
                    // only when ClientStatus reports a network.
                    dialog = createDialog(R.string.dialog_loading);
                    if (ClientStatus.getNetWork(this)) {
                        for (int i = 0; i < idList.size(); i++) {
                            int id = idList.get(i);
                            // The same map is refilled for each id, so every request carries the
                            // order id and exactly one bearer id. Example: ids 7 and 9 on order 42
                            // give two requests, with bearerids 7 and then 9.
                            map.put("id", orderId + "");
                            map.put("bearerids", String.valueOf(id));
                            getURLData(URLUtils.getURL(StowageSchedulingCarTeamActivity.this, map, "https://api.carowner.example/bearer/order/split.ashx?"), 100);
                        }
                    }
                } else {
                    toastFast("请至少选择一名成员！");
                }
                break;
            case R.id.btnFriend:
                DbCache dbCache = new DbCache(this);
                // Reads the cached CarMemberInfo; the friend list opens only when that cached info
                // marks a car team.
                CarMemberInfo info = dbCache.GetObject(CarMemberInfo.class);
                Tracer.w("wwww", "" + info.isCarTeam());
                if(info.isCarTeam()){
                    dialog = createDialog(R.string.dialog_loading);
                    startActivity(new Intent(this, MailFromListActivity.class));
                }else{
                    toastFast("请创建车队");
                }
                break;
            case R.id.btnMember:
                startActivity(new Intent(this, AddMembers.class));
                break;
        }
    }
    /**
     * Looks up the address for one coordinate string on its own thread and posts the reply as code
     * 103.
     */
    public void getAddressList(final String lating) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The coordinate string goes into the location parameter unchanged; output=json
                // gives the status, result and addressComponent shape read in case 103.
                String ur = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + lating + "&output=json&mcode=YOUR_BAIDU_MCODE";
                String jsonStr = Tools.readParse(ur);

                Message message = new Message();
                message.what = 103;
                message.obj = jsonStr;
                // The coordinate travels in the message bundle so the handler can key the address
                // to the member rows.
                message.getData().putString("lating", lating);
                handler.sendMessage(message);

            }
        }).start();
    }
}
