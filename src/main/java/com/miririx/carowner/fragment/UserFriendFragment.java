/*
 * Shows the user's contacts in a list. The list is fetched on a background thread and passed to a
 * Handler on the UI thread, which parses the JSON and refills the list. onCreate wires the views,
 * starts a fetch and builds the adapter; onResume fetches again, so the list reloads whenever the
 * screen comes back, for example from SelectAddContact. Tapping a row opens
 * MenberInfoFragmentActivity. The field list is the data shared by the adapter, the row click
 * handler and the response handler.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectAddContact;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.ContactInfo;
import com.miririx.carowner.service.ContactInfoService;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFriendFragment extends ActivityBase {
    private RelativeLayout icon_more;
    private RelativeLayout btn_Back;
    private ListView listview;
    private CommonAdapter<ContactInfo> mAdapter;
    private PopupWindow editWindow;
    private View editBox;
    /**
     * Backing data for mAdapter and the payload sent on row clicks; handleMessage refills it in
     * place and it is never reassigned.
     */
    List<ContactInfo> list = new ArrayList<ContactInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_friend_fragment);
        findViews();
        // Views must be found first because the response handler uses listview. The request starts
        // before mAdapter exists, but its reply is handled on this activity's thread only after
        // onCreate returns, so mAdapter is set by then.
        Url();
        mAdapter = new CommonAdapter<ContactInfo>(UserFriendFragment.this, list, R.layout.list_item_friend) {
            @Override
            public void convert(ViewHolder helper, final ContactInfo  item, final int postion) {
                // Fills one row with name and plate; an empty avatar URL gets a bundled default
                // image instead of a download.
                helper.setText(R.id.labName, item.getName());
                helper.setText(R.id.labCarNo, item.getPlate());
                ImageView carPhoto = (ImageView) helper.getView(R.id.ivHead);
                    String photo=item.getAvatar();
                    if (!Guard.isNullOrEmpty(photo)) {
                        DownloadService.getInstance().init(photo, carPhoto, baseActivity);
                    } else {
                        carPhoto.setImageDrawable(getResources().getDrawable(org.pelvotro.ee.R.drawable.w_icon_tjzp));
                    }
                Log.i("dddddddd",""+item.getUserId());
                helper.getView(R.id.relat_car_team).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the whole list with this row's position, the tapped contact's user
                        // id, and a "Friend" marker for the screen it came from.
                        Intent intent=new Intent();
                        intent.setClass(UserFriendFragment.this, MenberInfoFragmentActivity.class);
                        intent.putExtra("pos",postion);
                        intent.putExtra("ItemFriend",(Serializable) list);
                        intent.putExtra("UsId",item.getUserId());
                        intent.putExtra("from","Friend");
                        startActivity(intent);
                    }
                });
            }
        };
    }
    @Override
    protected void onResume() {
        // Re-fetches on every return to the screen, so contacts added elsewhere show up.
        super.onResume();
        Url();
    }
    private void findViews() {
        icon_more = (RelativeLayout) findViewById(R.id.icon_more);
        btn_Back = (RelativeLayout) findViewById(R.id.btn_Back);
        listview= (ListView) findViewById(R.id.listview);
        icon_more.setOnClickListener(this);
        btn_Back.setOnClickListener(this);
}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
            case R.id.icon_more:
                startActivity(new Intent(this,SelectAddContact.class));
                break;
        }
    }
    private void Url(){
        // Fetches only when DbCache holds a Shipper record; with none, no request is made and the
        // list keeps its current rows. URLUtils.getURL is given no extra query parameters.
        DbCache dbCache = new DbCache(baseActivity);
        Shipper shipper = dbCache.GetObject(Shipper.class);
        if (shipper != null) {

            HashMap<String, String> maps = new HashMap<>();
            String UrlContact = URLUtils.getURL(UserFriendFragment.this, maps, "http://203.0.113.10/bearer/contact/list.ashx?");
           getURLData(UrlContact,101);
        }
    }

    /**
     * 获取信息
     */
    private void getURLData(final String url, final int load){
        // Runs the blocking GET off the UI thread and hands the raw body to handler with what set
        // to 100 and the caller's code in arg1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = Tools.GetMethod(url);
                Message msg = new Message();
                msg.arg1 = load;
                msg.what = 100;
                msg.obj = json;
                handler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Built as a field with no Looper argument, so it runs on the thread that created the activity
     * and can touch listview and show toasts.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonInfo=(String)msg.obj;
            // A null body or the fixed error text counts as a network failure and only shows the
            // server-error toast.
            if(jsonInfo!=null&&!jsonInfo.equals("网络异常")){
                try {
                    List<ContactInfo> contactInfoList=new ArrayList<ContactInfo>();
                    JSONObject jsonObject=new JSONObject(jsonInfo);
                    // Result 0 means success; a missing Result key throws JSONException, which is
                    // only logged, so the user sees no message.
                    int isOK=jsonObject.getInt("Result");
                    if(isOK==0){
                        String info=jsonObject.getString("Contacts");
                        contactInfoList= ContactInfoService.getContactInfoService(info);
                            // Attaching the adapter here keeps the list blank until a first
                            // successful reply; the same list object is then cleared and refilled,
                            // and notifyDataSetChanged redraws the rows.
                            listview.setAdapter(mAdapter);
                            list.clear();
                            list.addAll(contactInfoList);
                            mAdapter.notifyDataSetChanged();
                    }else{
                        String message=jsonObject.getString("Message");
                        if(Guard.isNullOrEmpty(message)){
                            message=getString(R.string.tip_unknown_error);
                        }
                        toastSlow(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(UserFriendFragment.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
            }

        }
    };
    public  void LabelWindow() {

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        editBox = inflater.inflate(R.layout.actionsheet, null);
        TextView title = (TextView) editBox.findViewById(org.pelvotro.ee.R.id.title);
        TextView delete = (TextView) editBox.findViewById(R.id.delete);
        TextView cancel = (TextView) editBox.findViewById(R.id.cancel);
        editWindow.setFocusable(true);
        editWindow.setOutsideTouchable(false);
        setAlpha(0.5f);//设置透明度

        editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWindow.dismiss();
                setAlpha(1.0f);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWindow.dismiss();
                setAlpha(1.0f);
            }
        });
    }
    /**
     * The attributes must be written back with setAttributes for the change to show: 0.5 dims the
     * whole window behind a popup, 1.0 restores it.
     */
    private void setAlpha(float alpha){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }



}
