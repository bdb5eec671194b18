/*
 * Shows the car owner's profile (name, certification status, avatar) with buttons that open other
 * screens. init shows the cached Shipper's name and status, and asks the server only when no name
 * is cached; onResume asks the server whenever a network is available. MyHandler receives the
 * reply, updates Status and the name, saves the Shipper and a UserStateInfo, starts the avatar
 * download and redraws the status text. Views are injected in onCreateView and nulled in
 * onDestroyView, so code that runs on replies checks them for null.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.activity.MessageActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserHelpFragmentActivity;
import com.miririx.carowner.activity.UserShipperFragmentActivity;
import com.miririx.carowner.activity.UserToolFragmentActivity;
import com.miririx.carowner.activity.UserWalletFragmentActivity;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.Envir;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.model.UserStateInfo;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面 车主端 个人中心
 */
public class MineFragment extends FragmentBase {
    static final String TAG = "MineFragment";
    public static String HeadImage = Envir.getImagePath("head.jpg");
    public static int HeadImageSize = 200;

    /**
     * Package-private so MineFragment$$ViewInjector can assign it; every injected field is null
     * before onCreateView and after onDestroyView.
     */
    @InjectView(R.id.labName)
    TextView labName;
    @InjectView(R.id.ivSFRZ)
    ImageView ivSFRZ;
    @InjectView(R.id.labSFRZ)
    TextView labSFRZ;
    @InjectView(R.id.ivLevel)
    ImageView ivLevel;
    @InjectView(R.id.Lin_user_detail_level)
    LinearLayout LinUserDetailLevel;
    @InjectView(R.id.ivHeadPic)
    ImageView ivHeadPic;
    @InjectView(R.id.btnFriend)
    LinearLayout btnFriend;
    @InjectView(R.id.btnWallet)
    LinearLayout btnWallet;
    @InjectView(R.id.btnMessage)
    LinearLayout btnMessage;
    @InjectView(R.id.click_the_lin)
    RelativeLayout click_the_lin;
    @InjectView(R.id.btnSetting)
    LinearLayout btnSetting;
    @InjectView(R.id.btnHelp)
    LinearLayout btnHelp;
    @InjectView(R.id.btnTool)
    LinearLayout btnTool;
    @InjectView(R.id.set_remind)
    ImageView setRemind;
    @InjectView(R.id.message_remind)
    ImageView messageRemind;
    /**
     * Set in init; MyHandler writes the fetched status into shipper and saves it through dbCache.
     */
    DbCache dbCache;
    Shipper shipper;
    /**
     * Certification code; changeStatus maps -2 through 1 to text, and MyHandler treats only 1 as
     * certified.
     */
    private int Status;
    private String userName;
    private String Avatar;
    /**
     * MyHandler keeps only a weak reference, so a queued reply does not keep the fragment alive.
     */
    Handler handler = new MyHandler(this);


    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected boolean getIsPrepared() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        // Returns unless prepared and visible; when it does continue it only logs.
        if (!getIsPrepared() || !isVisible) {
            return;
        }
        Log.e(TAG, "延迟加载开始");

    }

    @Override
    public void init() {
        dbCache = new DbCache(baseActivity);
        // A Shipper must already be cached, since its fields are read directly below.
        shipper = dbCache.GetObject(Shipper.class);

        Status = shipper.getStatus();
        userName = shipper.getNickName();

        // A cached name is shown right away; without one the profile is requested, and only when
        // the device has a network connection.
        if (!Guard.isNullOrEmpty(userName)) {
            Log.e(TAG, Status + " shipper" + userName);
            changeStatus(Status, userName);
        } else {
            HashMap<String, String> parm = new HashMap<String, String>();
            if (ClientStatus.getNetWork(getActivity())) {
                String url = URLUtils.getURL(getActivity(), parm, "http://203.0.113.10/bearer/info.ashx?");
                // MyHandler's switch acts only on code 100, the code passed here.
                Utils.getResponse(getActivity(), url, handler, 100);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume whatever the cache holds, so status, name and avatar are
        // refreshed each time the screen returns; offline, nothing is sent.
        HashMap<String, String> parm = new HashMap<String, String>();
        if (ClientStatus.getNetWork(getActivity())) {
            String url = URLUtils.getURL(getActivity(), parm, "http://203.0.113.10/bearer/info.ashx?");
            Utils.getResponse(getActivity(), url, handler, 100);
        }
    }

    void setHeadPic() {

    }

    //跳转到用户资料界面
    @OnClick(R.id.ivHeadPic)
    void setIvHeadPic(View view) {
        // The head picture and click_the_lin both open UserShipperFragmentActivity.
        Intent intent = new Intent(baseActivity, UserShipperFragmentActivity.class);
        startActivity(intent);
    }

    //跳转到用户资料界面
    @OnClick(R.id.click_the_lin)
    void click_the_lin(View view) {
        Intent intent = new Intent(baseActivity, UserShipperFragmentActivity.class);
        startActivity(intent);
    }

    /*
     *跳转到好友界面
     */
    @OnClick(R.id.btnFriend)
    void openFriendActivity(View view) {
        Log.d(TAG, "openFriendActivity");
        Intent intent = new Intent(baseActivity, UserFriendFragment.class);
        startActivity(intent);
    }

    //跳转到钱包界面
    @OnClick(R.id.btnWallet)
    void openWalletActivity(View view) {
        Log.d(TAG, "openWalletActivity");
        Intent intent = new Intent(baseActivity, UserWalletFragmentActivity.class);
        startActivity(intent);
    }

    //跳转到消息界面
    @OnClick(R.id.btnMessage)
    void openMessageActivity(View view) {
        Log.d(TAG, "openMessageActivity");
        Intent intent = new Intent(baseActivity, MessageActivity.class);
        startActivity(intent);
    }

    /*
     * 跳转到设置界面
     */
    @OnClick(R.id.btnSetting)
    void openSettingActivity(View view) {
        Log.d(TAG, "openSettingActivity");
        Intent intent = new Intent(baseActivity, UserSettingFragment.class);
        startActivity(intent);
    }


    /*
     * 跳转到帮助界面
     */
    @OnClick(R.id.btnHelp)
    void openHelpActivity(View view) {
        Log.d(TAG, "openHelpActivity");
        Intent intent = new Intent(baseActivity, UserHelpFragmentActivity.class);
        startActivity(intent);
    }

    /*
     * 跳转到工具界面
     */
    @OnClick(R.id.btnTool)
    void openToolActivity(View view) {
        Log.d(TAG, "openToolActivity");
        Intent intent = new Intent(baseActivity, UserToolFragmentActivity.class);
        startActivity(intent);
    }

    private void changeStatus(int status, String userName) {
        // Both labels are null before injection and after onDestroyView, for example when a reply
        // arrives after the view is gone; then only the log runs.
        if (labName != null && labSFRZ != null) {
            labName.setText(userName);
            // Codes -2, -1, 0 and 1 pick one of four string resources; any other code leaves
            // labSFRZ's text unchanged.
            switch (status) {
                case -2:
                    labSFRZ.setText(getResources().getString(R.string.authentication_failed));
                    break;
                case -1:
                    labSFRZ.setText(getResources().getString(R.string.hint_unAuthentication));
                    break;
                case 0:
                    labSFRZ.setText(getResources().getString(R.string.hint_authentication));
                    break;
                case 1:
                    labSFRZ.setText(getResources().getString(R.string.hint_authenticationed));
                    break;
                default:
                    break;
            }

        }
        Log.e(TAG, status + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view; injection has to follow it so the injector can
        // find the ids in that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields, which is why changeStatus and MyHandler check views for null.
        ButterKnife.reset(this);
    }

    /**
     * Static so it holds no implicit reference to the fragment; it reaches it through a
     * WeakReference and drops messages once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MineFragment> mActivity;

        public MyHandler(MineFragment activity) {
            mActivity = new WeakReference<MineFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MineFragment activity = mActivity.get();
            if (activity == null)
                return;
            String data = (String) msg.obj;
            JSONObject jsonObject;
            try {
                // A null body or the literal network-error text shows the server-error toast
                // instead of being parsed.
                if (data != null && !data.equals("网络异常")) {
                    jsonObject = new JSONObject(data);
                    int result = jsonObject.getInt("Result");
                    // A nonzero Result is ignored silently and the shown values stay.
                    if (result == 0) {
                        switch (msg.what) {
                            case 100:
                                // BearerUser and Bearer arrive as JSON strings: BearerUser carries
                                // Status and Avatar, Bearer carries Name.
                                String user = jsonObject.getString("BearerUser");
                                String beares = jsonObject.getString("Bearer");
                                JSONObject obj = new JSONObject(user);
                                activity.Status = obj.getInt("Status");
                                Log.e(TAG, activity.Status + " handler");
                                // The new status goes into the cached Shipper, which is persisted
                                // below together with a fresh UserStateInfo.
                                activity.shipper.setStatus(activity.Status);
                                // An empty Bearer keeps the previous userName.
                                if (!Guard.isNullOrEmpty(beares)) {
                                    JSONObject beare = new JSONObject(beares);
                                    activity.userName = beare.getString("Name");
                                    if (activity.labName != null)
                                        activity.labName.setText(activity.userName);
                                }
                                activity.dbCache.save(activity.shipper);
                                UserStateInfo userStateInfo = new UserStateInfo();
                                // Only Status 1 counts as certified; -2, -1 and 0 all save false.
                                userStateInfo.setIsCertification(activity.Status == 1);
                                userStateInfo.setPhoneNumber(activity.shipper.getPhoneNum());
                                activity.dbCache.save(userStateInfo);
                                activity.Avatar = obj.getString("Avatar");
                                // The avatar is loaded only when the URL is non-empty and the
                                // image view still exists.
                                if (!TextUtils.isEmpty(activity.Avatar) && activity.ivHeadPic != null) {
                                    DownloadService.getInstance().init(activity.Avatar, activity.ivHeadPic, activity.baseActivity);
                                }
                                // Redraws name and status text; for example Status 1 sets labSFRZ
                                // to the hint_authenticationed string.
                                activity.changeStatus(activity.Status, activity.userName);
                                break;
                            default:
                                break;
                        }
                    }

                } else {
                    activity.toastSlow(R.string.tip_server_error);
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and steps already done stay: if reading Name
                // fails, Status is already set on the in-memory Shipper but has not been saved.
                e.printStackTrace();
            }

        }

    }
}
