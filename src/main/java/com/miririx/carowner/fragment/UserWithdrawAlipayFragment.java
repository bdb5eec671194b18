/*
 * Lets the user request a withdrawal to an Alipay account behind a payment-password dialog. init
 * prefills the account and name from a cached AlipayInfo and shows the withdrawable amount from
 * the "PayPass" preferences as a hint. The confirm button validates and saves the details, hides
 * the keyboard and opens the password dialog. The dialog listener then sends either a
 * password-only request tagged 100 or a withdrawal request tagged 101, chosen by the "Password"
 * preference flag. MyHandler parses the JSON reply and branches on its Result code and that tag.
 */
package com.miririx.carowner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.miririx.carowner.activity.PaySettingPassActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.service.InputPassDiolog;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.AlipayInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWithdrawAlipayFragment extends FragmentBase
{
    @InjectView(R.id.txtAccount)
    EditText txtAccount;
    @InjectView(R.id.txtRealname)
    EditText txtRealname;
    @InjectView(R.id.txtMoney)
    EditText txtMoney;

    @InjectView(R.id.btnCoupon)
    LinearLayout btnCoupon;

    /**
     * Raw text of the amount field captured on each confirm click and sent unchanged as the amount
     * parameter.
     */
    String money;
    @InjectView(R.id.btnConfirm)
    Button btnConfirm;

    AlipayInfo alipayInfo;
    DbCache dbCache;
    /**
     * Receives the reply for both requests; msg.what (100 or 101) tells which request it answers.
     */
    Handler handler = new MyHandler(this);
    String pwd;
    String password;
    /**
     * Re-read from the "Password" preference on every confirm click; the dialog listener reads it
     * to choose the request, so it reflects the value at the last confirm.
     */
    boolean isFirst;

    /**
     * Built once in init and reused for every confirm; contentView is its inflated holder, from
     * which the listener reads txtPassword.
     */
    DialogPlus dialog;
    View contentView;


    @Override
    protected int getLayoutId() {
        return R.layout.user_withdraw_alipay_fragment;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected boolean getIsPrepared() {
        return true;
    }

    @Override
    public void init() {
        dbCache = new DbCache(baseActivity);
        // Falls back to an empty AlipayInfo when nothing is cached, so the field reads below never
        // see a null object.
        alipayInfo = dbCache.GetObject(AlipayInfo.class);
        if (alipayInfo == null)
            alipayInfo = new AlipayInfo();

        //获取可提现金额
        SharedPreferences preferences = getActivity().getSharedPreferences("PayPass", getActivity().MODE_PRIVATE);
        // The amount is stored as a string defaulting to "0"; a stored "12.5" gives the hint
        // 可提取金额12.5元, while the default yields 0.0, and a non-numeric value makes parseDouble
        // throw.
        String amount = preferences.getString("Amount", "0");
        double Amount = Double.parseDouble(amount);
        // Looks the views up directly from rootView, replacing whatever injection assigned to
        // these fields.
        btnConfirm = (Button) rootView.findViewById(R.id.btnConfirm);
        txtAccount = (EditText) rootView.findViewById(R.id.txtAccount);
        txtMoney = (EditText) rootView.findViewById(R.id.txtMoney);
        txtRealname = (EditText) rootView.findViewById(R.id.txtRealname);

        txtMoney.setHint("可提取金额" + Amount + "元");

        // Only non-empty cached values are filled in, so otherwise the layout's hints stay
        // visible.
        if (!Guard.isNullOrEmpty(alipayInfo.account))
            txtAccount.setText(alipayInfo.account);

        if (!Guard.isNullOrEmpty(alipayInfo.realname))
            txtRealname.setText(alipayInfo.realname);

        final ViewHolder holder = new ViewHolder(R.layout.dialog_set_pay_pwd);
        dialog = new DialogPlus.Builder(baseActivity)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.CENTER)
                .create();
        contentView = dialog.getHolderView();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account and name are trimmed but the amount is not, and the details are saved
                // before validation, so even incomplete entries overwrite the cache.
                alipayInfo.account = txtAccount.getText().toString().trim();
                alipayInfo.realname = txtRealname.getText().toString().trim();
                money = txtMoney.getText().toString();
                dbCache.save(alipayInfo);

                if (isLegal(alipayInfo.account, alipayInfo.realname, money)) {
                    //初始化sharedPreference
                    SharedPreferences preferences = getActivity().getSharedPreferences("PayPass", getActivity().MODE_PRIVATE);
                    // Defaults to false when the key has never been written.
                    isFirst = preferences.getBoolean("Password", false);
                    Log.d("isFirst",""+isFirst);
                    //隐藏键盘
                    View view = getActivity().getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    // Both branches differ only in the boolean passed, which always equals
                    // isFirst.
                    if (isFirst) {
                        InputPassDiolog.ShowPassDialog(baseActivity, dialog, contentView, true, 1, money, listener,
                                alipayInfo);
                    } else {
                        InputPassDiolog.ShowPassDialog(baseActivity, dialog, contentView, false, 1, money, listener,
                                alipayInfo);
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
     * Checks account, then name, then amount, and toasts only the first empty one; with an empty
     * account and amount, only the account prompt shows.
     */
    private boolean isLegal(String alipay, String user_name, String amount) {
        boolean isLegal = false;
        if (alipay.equals("")) {
            Toast.makeText(baseActivity, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
        } else if (user_name.equals("")) {
            Toast.makeText(baseActivity, "请输入收款人姓名", Toast.LENGTH_SHORT).show();
        } else if (amount.equals("")) {
            Toast.makeText(baseActivity, "请输入提现金额", Toast.LENGTH_SHORT).show();
        } else
            isLegal = true;
        return isLegal;
    }


    /**
     * Holds the fragment weakly so a pending reply does not keep a destroyed fragment alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<UserWithdrawAlipayFragment> mActivity;

        public MyHandler(UserWithdrawAlipayFragment activity) {
            mActivity = new WeakReference<UserWithdrawAlipayFragment>(activity);
        }


        @Override
        public void handleMessage(android.os.Message msg) {

            int result;
            UserWithdrawAlipayFragment activity = mActivity.get();
            // Drops the reply when the fragment was collected or is no longer attached to an
            // activity.
            if (activity == null || activity.getActivity() == null)
                return;
            // msg.obj must be the response body string; malformed JSON or a missing Result throws
            // into the catch below, which only prints the trace and leaves the dialog open.
            String json = (String) msg.obj;

            Log.e("UserWithdrawAlipay", "" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                result = jsonObject.getInt("Result");

                // The dialog is dismissed for every reply that parsed, before branching on the
                // result.
                if (activity.dialog.isShowing() && activity.dialog != null)
                    activity.dialog.dismiss();

                // A Result of 0 takes the success branch for both request tags.
                if (result == 0) {

                    switch (msg.what) {
                        case 100:
                            if (activity.dialog.isShowing() && activity.dialog != null)
                                activity.dialog.dismiss();

                            activity.toastFast(R.string.grab_sucess);

                            SharedPreferences preferences = activity.getActivity().getSharedPreferences("PayPass",
                                    activity.getActivity().MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Clearing the flag makes the next confirm send the withdrawal request
                            // instead of the password-only one.
                            editor.putBoolean("Password", false);
                            editor.commit();

                            // Success on either request closes the hosting activity.
                            activity.getActivity().finish();

                            break;
                        case 101:

                            activity.toastFast("提现申请已提交，等待审核后工作日72小时内到账");

                            activity.getActivity().finish();
                            break;

                    }
                } else {
                    // A nonzero Result keeps the activity open and reports the failure.
                    switch (msg.what) {
                        case 100://支付密码错误
                            activity.toastFast(R.string.grab_failed);

                            // Opens PaySettingPassActivity with settingStatus false after the
                            // toast.
                            Intent intent = new Intent(activity.getActivity(), PaySettingPassActivity.class);
                            intent.putExtra("settingStatus", false);
                            activity.startActivity(intent);
                            break;
                        case 101:
                            // getString throws if Message is absent, which lands in the catch; an
                            // empty message falls back to tip_unknown_error.
                            String Message = jsonObject.getString("Message");
                            activity.toastSlow(Guard.isNullOrEmpty(Message) ? activity.getString(R.string
                                    .tip_unknown_error) : Message);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handed to ShowPassDialog; on click it reads the digits from the dialog's grid view and sends
     * one of two requests depending on isFirst as set by the last confirm.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GridPasswordView txtPassword = (GridPasswordView) contentView.findViewById(R.id.txtPassword);
            pwd = txtPassword.getPassWord();
            if(!isFirst){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("password", pwd);
                map.put("alipayaccount", alipayInfo.account);
                // Only the real name goes through Tools.getEncoderString; the account and amount
                // are passed as typed.
                map.put("alipayname", Tools.getEncoderString(alipayInfo.realname));
                map.put("amount", money);

                String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/bankcard/draw.ashx?");
                // Tag 101 routes the reply to the withdrawal cases in MyHandler.
                Utils.getResponse(getActivity(), url, handler, 101);
            }else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("password", pwd);
                // This request carries only the password, with no account or amount.
                String url = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/bankcard/accountedit.ashx?");
                // Tag 100 routes the reply to the cases that reset the flag or open the password
                // settings screen.
                Utils.getResponse(getActivity(), url, handler, 100);
            }

        }
    };
}
