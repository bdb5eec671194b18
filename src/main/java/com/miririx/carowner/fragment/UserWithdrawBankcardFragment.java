/*
 * Lets the user pick one of their saved bank cards and submit a withdrawal to it, after entering a
 * payment password. init builds the views, starts syncLoadFriends to fill infoList from the
 * server, and wires the list and confirm button. A row click copies that card's number and holder
 * name into alipayInfo. Confirm validates the input and opens the password dialog through
 * InputPassDiolog, whose confirm button runs listener. listener sends a password request (code
 * 100) or a draw request (code 101), depending on isFirst. MyHandler receives the JSON reply by
 * that code and then toasts, opens PaySettingPassActivity or finishes the host activity.
 */
package com.miririx.carowner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.PaySettingPassActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.http.HttpParams;
import com.miririx.carowner.service.InputPassDiolog;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.AlipayInfo;
import org.pelvotro.ee.model.BankcardResult;
import org.pelvotro.ee.utils.ClientStatus;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.LayoutHelper;
import org.pelvotro.ee.utils.ResourceHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWithdrawBankcardFragment extends FragmentBase {

    Button btnConfirm;
    EditText txtMoney;
    ListView listview;
    private ListViewAdapter adapter;
    DialogPlus dialog;
    /**
     * Backing list shared with the adapter; syncLoadFriends appends to it, and the row click
     * handler indexes it by position.
     */
    private List<BankcardResult.BankCardsEntity> infoList;
    private ListView listView;
    View contentView;
    DbCache dbCache;
    /**
     * Holds the selected card number and holder name; these are checked on confirm and sent with
     * the draw request.
     */
    AlipayInfo alipayInfo;
    /**
     * Copy of the "Password" preference taken on each confirm; the dialog listener runs later and
     * reads it to choose which request to send.
     */
    boolean isFirst;
    String pwd;
    /**
     * Trimmed amount text, sent as a string without numeric parsing.
     */
    String money;
    static final String TAG = "WithdrawBankcard";


    @Override
    protected boolean getIsPrepared() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        Log.d(TAG, "lazyLoad");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_withdraw_bankcard_fragment;
    }

    @Override
    public void init() {
        // Loads the cached AlipayInfo or creates an empty one, then saves it back, so the cache
        // holds an object once init has run.
        dbCache = new DbCache(baseActivity);
        alipayInfo = dbCache.GetObject(AlipayInfo.class);
        if (alipayInfo == null)
            alipayInfo = new AlipayInfo();
        // Both listview and listView are looked up from R.id.listview, so the click listener and
        // the adapter are attached to the same view.
        listview = (ListView)rootView. findViewById(R.id.listview);
        ViewHolder holder = new ViewHolder(R.layout.dialog_set_pay_pwd);
        dialog = new DialogPlus.Builder(baseActivity).setContentHolder(holder).setCancelable(true).setGravity(DialogPlus.Gravity.CENTER).create();
        contentView = dialog.getHolderView();
        dbCache.save(alipayInfo);
        infoList = new ArrayList<BankcardResult.BankCardsEntity>();
        listView = (ListView)rootView.findViewById(R.id.listview);
        txtMoney = (EditText)rootView.findViewById(R.id.txtMoney);
        btnConfirm = (Button)rootView.findViewById(R.id.btnConfirm);

        adapter = new ListViewAdapter(baseActivity, infoList);
        listView.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets every touchable row to the unchecked look first, so only the row clicked
                // below is shown as checked.
                ArrayList<View> list = parent.getTouchables();
                for(View v : list){
                    LinearLayout chkBlue = (LinearLayout)v.findViewById(R.id.chkBlue);
                    ImageView ivCheck = (ImageView) v.findViewById(R.id.ivCheck);
                    chkBlue.setVisibility(View.GONE);
                    ivCheck.setImageDrawable(getResources().getDrawable(
                            R.drawable.wyfh_dz_icon_djmr));
                }
                // The position indexes infoList directly because the list has no header rows; the
                // choice is kept only in alipayInfo.
                BankcardResult.BankCardsEntity item = infoList.get(position);
                alipayInfo.bankcard = item.CardNo;
                alipayInfo.realname = item.Name;
                Log.e(TAG,"index:" + position + "   bankcard:" +alipayInfo.bankcard + " realname:" + alipayInfo.realname);
                LinearLayout chkBlue = (LinearLayout)view.findViewById(R.id.chkBlue);
                ImageView ivCheck = (ImageView) view.findViewById(R.id.ivCheck);
                chkBlue.setVisibility(View.VISIBLE);
                ivCheck.setImageDrawable(getResources().getDrawable(
                        R.drawable.wyfh_dz_icon_mr));
            }
        });
        // Runs after the click listener is attached; the list stays empty until the response
        // arrives.
        syncLoadFriends();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = txtMoney.getText().toString().trim();
                // Checks run in order: cards loaded, card chosen, holder name, amount. The first
                // failing check shows its toast and returns before any dialog opens; for example,
                // pressing confirm before the card list has loaded shows only the first message.
                if (infoList.size() < 1){
                    toastFast("请返回添加银行");
                    return;
                }
                if(Guard.isNullOrEmpty(alipayInfo.bankcard)){
                    toastFast("请选择银行账号");
                    return;
                }
                if(Guard.isNullOrEmpty(alipayInfo.realname)){
                    toastFast("请输入收款人姓名");
                    return;
                }
                if(Guard.isNullOrEmpty(money)){
                    toastFast("请输入提现金额");
                    return;
                }
                // The preference defaults to false when it was never written; the value is stored
                // in isFirst so listener knows the branch when the password is entered.
                boolean pwd = getActivity().getSharedPreferences("PayPass", Context.MODE_PRIVATE).getBoolean("Password", false);
                isFirst = pwd;
                // Hides the soft keyboard before the password dialog opens; peekDecorView can
                // return null, so the hide step is skipped in that case.
                View view = getActivity().getWindow().peekDecorView();
                if (pwd) {
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The two branches differ only in the boolean passed to ShowPassDialog.
                    InputPassDiolog.ShowPassDialog(baseActivity, dialog, contentView, true, 2, money, listener,alipayInfo);
                } else {
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    InputPassDiolog.ShowPassDialog(baseActivity, dialog, contentView, false, 2, money, listener,alipayInfo);
                }
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the password from the dialog's grid view when its button is pressed, not when
            // the dialog opens.
            GridPasswordView txtPassword = (GridPasswordView) contentView.findViewById(R.id.txtPassword);
            pwd = txtPassword.getPassWord();
            // When isFirst is true, only the password is sent, with reply code 100. Otherwise the
            // full draw request goes out with code 101, the code MyHandler uses to pick its
            // handling.
            if(isFirst)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("password", pwd);
                String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/bankcard/accountedit.ashx?");
                Utils.getResponse(getActivity(), url, handler, 100);
            }else{
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("password", pwd);
                map.put("alipayaccount", alipayInfo.account);
                // Only the holder name is passed through Tools.getEncoderString; the account, card
                // number and amount go in as they are.
                map.put("alipayname", Tools.getEncoderString(alipayInfo.realname));
                map.put("cardno", alipayInfo.bankcard);
                map.put("amount", money);
                String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/bankcard/draw.ashx?");
                Utils.getResponse(getActivity(), url, handler, 101);
            }
        }
    };
    /**
     * MyHandler keeps only a weak reference, so a pending server reply does not keep a closed
     * fragment in memory.
     */
    Handler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<UserWithdrawBankcardFragment> mActivity;

        public MyHandler(UserWithdrawBankcardFragment activity) {
            mActivity = new WeakReference<UserWithdrawBankcardFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserWithdrawBankcardFragment activity = mActivity.get();
            // Drops the reply if the fragment has been collected or is no longer attached to an
            // activity.
            if (activity == null || activity.getActivity() == null)
                return;
            String json = (String) msg.obj;
            Log.e("UserWithdrawBankcard", json + "");
            try {
                // A reply that is not JSON or has no "Result" key throws JSONException, which is
                // only printed, so the user sees no toast.
                JSONObject jsonObject = new JSONObject(json);
                int result = jsonObject.getInt("Result");
                // The password dialog is dismissed for every parsed reply before the success and
                // failure branches.
                if (activity.dialog.isShowing()&& activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                if (result ==0) {
                    switch (msg.what) {
                        case 100:
                            if (activity.dialog.isShowing()&& activity.dialog != null) {
                                activity.dialog.dismiss();
                            }
                            activity.toastFast(R.string.grab_sucess);
                            // After a successful password request, "Password" is written as false,
                            // so the next confirm takes the draw branch; then the settings screen
                            // opens with settingStatus true.
                            SharedPreferences preferences = activity.getActivity().getSharedPreferences("PayPass", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("Password", false);
                            editor.commit();
                            Intent intent = new Intent(activity.getActivity(), PaySettingPassActivity.class);
                            intent.putExtra("settingStatus", true);
                            activity.startActivity(intent);
                            break;
                        case 101:
                            activity.toastFast("提现申请已提交，等待审核后工作日72小时内到账");
                            // Finishes the host activity once the draw request is accepted, which
                            // closes both withdrawal tabs.
                            activity.getActivity().finish();
                            break;
                    }
                } else {
                    switch (msg.what) {
                        case 100:
                            activity.toastFast(R.string.grab_failed);
                            // A failed password request still opens the settings screen, but with
                            // settingStatus false.
                            Intent intent = new Intent(activity.getActivity(), PaySettingPassActivity.class);
                            intent.putExtra("settingStatus", false);
                            activity.startActivity(intent);
                            break;
                        case 101:
                            // Falls back to the generic error string when the server's Message is
                            // empty; a missing Message key throws and ends in the catch.
                            String Message = jsonObject.getString("Message");
                            activity.toastSlow(Guard.isNullOrEmpty(Message) ? activity.getString(R.string.tip_unknown_error): Message);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * With no network, no request is made, so infoList stays empty and confirm stops at its first
     * check.
     */
    void syncLoadFriends() {
        if (ClientStatus.getNetWork(baseActivity)) {
            String url = URLUtils.getURL(baseActivity, new HashMap<String, String>(), "http://203.0.113.10/bearer/bankcard/list.ashx?");
            FinalHttp fh = new FinalHttp();
            fh.get(url, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String res) {
                    // The parsed cards are appended, not swapped in, so each call adds to whatever
                    // the list already holds.
                    BankcardResult result = GsonHelper.fromJson(res, BankcardResult.class);
                    if(result.Result==0) {
                        infoList.addAll(result.BankCards);
                        adapter.notifyDataSetChanged();
                        // Called after notifyDataSetChanged so the height is measured from the
                        // rows just added.
                        LayoutHelper.setListViewHeight(listView);
                    }else{
                        Log.e(TAG,"Result:"+result.Result);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errCode, String strMsg) {
                    Log.e(TAG, "[errCode=" + errCode + "][strMsg=" + strMsg
                            + "]");
                }
            });
        }
    }


    /**
     * Wraps infoList itself, so appending to that list and calling notifyDataSetChanged is enough
     * to show new rows; the resource id 0 is unused because getView inflates its own layout.
     */
    class ListViewAdapter extends ArrayAdapter<BankcardResult.BankCardsEntity> {
        private LayoutInflater inflater;

        public ListViewAdapter(Context context, List<BankcardResult.BankCardsEntity> list) {
            super(context, 0, list);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankcardResult.BankCardsEntity info = getItem(position);
            // Reuses a recycled row when one is given and inflates one only when none exists.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_bankcard_check, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.labName);
            name.setText(info.BankName);
            TextView cardNo = (TextView) convertView.findViewById(R.id.labCarNo);
            cardNo.setText(info.CardNo);
            TextView labStyle = (TextView) convertView.findViewById(R.id.labStyle);
            labStyle.setText("");
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            // Picks the icon by bank name, matched through the parallel bankcard_names and
            // bankcard_icons arrays.
            ivIcon.setImageDrawable(ResourceHelper.getByName(baseActivity, R.array.bankcard_names, R.array.bankcard_icons, info.BankName));
            return convertView;
        }
    }
}
