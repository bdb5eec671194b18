/*
 * Shows the user's wallet balance and links to the withdraw and bank-card screens. Both init and
 * onResume fetch the account on a background thread, bind the views from rootView and hand the
 * reply to a Handler. The Handler shows the amount with a 元 suffix and stores the amount plus a
 * no-pay-password flag in the PayPass preferences.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.HashMap;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentBase;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWalletFragment extends FragmentBase implements View.OnClickListener {
    private LinearLayout btnWallet, btnBankCard, btnCoupon, btnScoreShop,Withdrawals;
    private TextView labMoney, labScroeShop, labBankCard, labCoupon, labGiftBag;
    /**
     * Last values read from the account reply; Password is only tested for emptiness before being
     * reduced to a flag.
     */
    String Amount, Password;

    @Override
    protected boolean getIsPrepared() {
        return true;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_wallet_fragment;
    }

    @Override
    public void init() {
        // Requests the account with no extra query parameters, then binds labMoney and the
        // buttons.
        HashMap<String, String> maps = new HashMap<>();
        String urlamount = URLUtils.getURL(getActivity(), maps, "http://203.0.113.10/bearer/bankcard/account.ashx?");
        getNETData(100, urlamount);
        labMoney = (TextView) rootView.findViewById(R.id.labMoney);
        findViews();
    }

    @Override
    public void onResume() {
        // Repeats init's fetch and binding on every resume, so the balance refreshes after
        // returning from the withdraw or bank-card screens.
        super.onResume();
        HashMap<String, String> maps = new HashMap<>();
        String urlamount = URLUtils.getURL(getActivity(), maps, "http://203.0.113.10/bearer/bankcard/account.ashx?");
        getNETData(100, urlamount);
        labMoney = (TextView) rootView.findViewById(R.id.labMoney);
        findViews();
    }

    private void findViews() {
        btnBankCard = (LinearLayout) rootView.findViewById(R.id.btnBankCard);
        btnWallet = (LinearLayout) rootView.findViewById(R.id.btnWallet);
        Withdrawals= (LinearLayout) rootView.findViewById(R.id.Withdrawals);
        // The fragment itself implements OnClickListener, so all three buttons route to onClick.
        btnBankCard.setOnClickListener(this);
        btnWallet.setOnClickListener(this);
        Withdrawals.setOnClickListener(this);
    }

    /**
     * 获取网络数据
     */
    private void getNETData(final int what, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = Tools.GetMethod(url);
                // obtainMessage stores the raw body as obj, which handleMessage reads, with what
                // set to the caller's code.
                handler.sendMessage(handler.obtainMessage(what, json));
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWallet:
            // btnWallet and Withdrawals both open UserWithdrawFragment.
            startActivity(new Intent(getActivity(),UserWithdrawFragment.class));
                break;
            case R.id.btnBankCard:
                startActivity(new Intent(getActivity(),UserBankCardFragment.class));
                break;
            case R.id.Withdrawals:
                startActivity(new Intent(getActivity(),UserWithdrawFragment.class));
                break;
        }
    }

    /**
     * Created as a field, so it delivers on the thread that created the fragment and can update
     * labMoney.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // An empty or null body counts as a server failure and shows tip_server_error.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject result1 = new JSONObject(result);
                    int isOK = result1.getInt("Result");
                    if (isOK == 0) {
                        // Account is a nested object, read out as text and parsed again.
                        String beareUser = result1.getString("Account");
                        JSONObject result2 = new JSONObject(beareUser);
                        Amount = result2.getString("Amount");
                        // The amount is shown as a parsed double, so "100" appears as 100.0元 and
                        // "12.5" as 12.5元.
                        double v = Double.parseDouble(Amount);
                        labMoney.setText(v + "元");
                        Password = result2.getString("Password");
                        SharedPreferences spPrint = baseActivity.getSharedPreferences("PayPass", baseActivity.MODE_PRIVATE);
                        SharedPreferences.Editor ePrint = spPrint.edit();
                        ePrint.putString("Amount", Amount);
                        // The stored Password flag is true when the account has no pay password
                        // and false when one exists.
                        if(Guard.isNullOrEmpty(Password)){
                            Log.i("ifififififff", "no pay password");
                            ePrint.putBoolean("Password", true);

                        }else{
                            Log.i("elseelseelse", "pay password set");
                            ePrint.putBoolean("Password",false);
                        }
                        // commit writes synchronously, so both values are saved before the handler
                        // returns.
                        ePrint.commit();

                    } else {
                        // Non-zero Result shows the server Message, or tip_unknown_error when it
                        // is empty; a missing key raises JSONException, which is only logged.
                        String message = result1.getString("Message");
                        if (Guard.isNullOrEmpty(message)) {
                            message = getString(R.string.tip_unknown_error);
                        }
                        toastSlow(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                toastFast(R.string.tip_server_error);
            }
        }
    };



}
