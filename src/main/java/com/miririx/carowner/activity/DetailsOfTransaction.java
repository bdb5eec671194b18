/*
 * Shows the details of one account transaction chosen by the int extra "type": init sets the
 * titles, picks one of three endpoints and sends a request with the order id or order number from
 * the intent. getURLData fetches the URL on a new background thread and posts the raw reply to
 * handler, tagged with a request code of 100, 101 or 102. handler runs on the thread that created
 * it, parses the JSON, reveals either the payment section or the timeline section, and hands a
 * Gson-built model to one of four fill methods. getPaymentGoods also caches owner details in
 * fields that the message and call click handlers read later, so until that reply is handled those
 * handlers see default values.
 */
package com.miririx.carowner.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.service.DetailTransactionModel;
import com.miririx.carowner.service.OilPrepaidDetail;
import com.miririx.carowner.service.OilRefundService;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.service.WithdrawaService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.widget.IosDialog;

import java.util.HashMap;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.consts.APIUrl;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOfTransaction extends ActivityBase {
    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate;
     * they are null before that and after unbind.
     */
    @Bind(R.id.set_re)
    ImageView setRe;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.transactionAmount)
    TextView transactionAmount;
    @Bind(R.id.btnBack)
    ImageView btnBack;
    @Bind(R.id.top_bar_title)
    RelativeLayout topBarTitle;
    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.shipper_pic)
    ImageView shipperPic;
    @Bind(R.id.txtName)
    TextView txtName;
    @Bind(R.id.txtNumber)
    TextView txtNumber;
    @Bind(R.id.name_lin)
    LinearLayout nameLin;
    @Bind(R.id.call_img)
    ImageView callImg;
    @Bind(R.id.shipper_message)
    RelativeLayout shipperMessage;
    @Bind(R.id.order_information)
    TextView orderInformation;
    /**
     * Bound to the payment_list id; it shows the payment channel label set by getPaymentGoods or
     * getOilPrepaid.
     */
    @Bind(R.id.payment_list)
    TextView paymentDetail;
    @Bind(R.id.serial_number)
    TextView serialNumber;
    @Bind(R.id.trading_hours)
    TextView tradingHours;
    @Bind(R.id.resultString)
    TextView resultString;
    /**
     * Payment section, shown only for type 10003 and oil prepaid replies.
     */
    @Bind(R.id.payMentGoods)
    LinearLayout payMentGoods;
    @Bind(R.id.imageViewOne)
    ImageView imageViewOne;
    @Bind(R.id.txtApply)
    TextView txtApply;
    @Bind(R.id.txtApplyTime)
    TextView txtApplyTime;
    @Bind(R.id.imageDealIcon)
    ImageView imageDealIcon;
    @Bind(R.id.txtDeal)
    TextView txtDeal;
    @Bind(R.id.txtDealTime)
    TextView txtDealTime;
    @Bind(R.id.imageViewFive)
    ImageView imageViewFive;
    @Bind(R.id.txtDealReason)
    TextView txtDealReason;
    @Bind(R.id.txtInstructionOne)
    TextView txtInstructionOne;
    @Bind(R.id.txtInstructionTwo)
    TextView txtInstructionTwo;
    /**
     * Timeline section for application and processing, shared by the withdrawal, refund and
     * recharge replies.
     */
    @Bind(R.id.withdrawals_layout)
    LinearLayout withdrawalsLayout;
    @Bind(R.id.LinWhy)
    LinearLayout LinWhy;
    /**
     * Shown together with LinWhy only for failed statuses, alongside the reason text in
     * txtDealReason.
     */
    @Bind(R.id.viewTwo)
    View viewTwo;
    //intent Data
    int Id;
    /**
     * Transaction kind read from the intent in init; handler reads it again to tell a 10003
     * payment reply from a 1002 withdrawal reply, since both arrive with request code 100.
     */
    int type;
    /**
     * Order number sent as orderNo to the oil and recharge/refund endpoints; it is read from the
     * intent only for types 80001 to 80004.
     */
    String Addon;
    // Owner infor
    int intentStatus;
    /**
     * Owner details copied from a type-10003 reply by getPaymentGoods and forwarded as extras by
     * shipperMessage.
     */
    int companyStatus;
    double Rate;
    /**
     * Stays null until getPaymentGoods sets it; setCallImg passes it to the dialog as it is.
     */
    String Mobile;
    int userId;
    /**
     * These start as empty strings and keep that value wherever getPaymentGoods does not overwrite
     * them, for example CompanyName when CompanyStatus is not 1, or Avatar when the reply's avatar
     * is empty.
     */
    String Avatar = "";
    String OrderAmount = "";
    String Name = "";
    String CompanyName = "";

    /**
     * Created on the thread that constructs the activity, so handleMessage runs there and may
     * touch views, while getURLData's worker threads only hand it messages. msg.arg1 carries the
     * request code and msg.obj the raw reply text.
     */
    Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            String json = (String) msg.obj;
            // A null reply or the fixed error marker text skips all handling, so nothing on screen
            // changes and no message is shown.
            if (null != json && !json.equals("网络异常")) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Code 100 comes from Url, 101 from UrlOILDEtail and 102 from
                    // urlRedemptionRefund; the first endpoint reports status under the key Result,
                    // the other two under Code.
                    switch (msg.arg1) {
                        case 100:
                            if (jsonObject.getInt("Result") == 0) {
                                // Only types 1002 and 10003 reach Url, so this inner switch splits
                                // the shared code 100 by the type read in init.
                                switch (type) {
                                    case 1002:
                                        withdrawalsLayout.setVisibility(View.VISIBLE);
                                        WithdrawaService withdrawaService = GsonHelper.fromJson(json, WithdrawaService.class);
                                        getWithdrawals(withdrawaService);
                                        break;
                                    case 10003:
                                        payMentGoods.setVisibility(View.VISIBLE);
                                        DetailTransactionModel info = GsonHelper.fromJson(json, DetailTransactionModel.class);
                                        getPaymentGoods(info);
                                        break;
                                }
                            } else if (jsonObject.getInt("Result") == -1) {
                                // Result -1 logs the user out through Tools.ExitLogin.
                                Tools.ExitLogin(baseActivity);
                            } else if (jsonObject.getInt("Result") == -2) {
                                toastFast(jsonObject.getString(""));
                            }
                            break;
                        case 101:
                            if (jsonObject.getInt("Code") == 200) {
                                payMentGoods.setVisibility(View.VISIBLE);
                                OilPrepaidDetail oilInfo = GsonHelper.fromJson(json, OilPrepaidDetail.class);
                                getOilPrepaid(oilInfo);
                            } else if (jsonObject.getInt("Code") != 300) {
                                toastFast(jsonObject.getString("Message"));
                            }
                            break;
                        case 102:
                            // A non-200 Code is dropped silently here, and the timeline section
                            // stays hidden.
                            if (jsonObject.getInt("Code") == 200) {
                                withdrawalsLayout.setVisibility(View.VISIBLE);
                                OilRefundService oilRefundService = GsonHelper.fromJson(json, OilRefundService.class);
                                getOilCardRetun(oilRefundService);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which requires every bound id to exist
        // in it; init comes after both because it writes to bound views.
        setContentView(R.layout.details_of_transaction);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Id and type default to 0 when the extras are missing; type 0, or any value not listed here,
     * takes the default branch, which sets titles but sends no request.
     */
    private void init(){
        Id = getIntent().getIntExtra("orderID", 0);
        type = getIntent().getIntExtra("type",0);
        switch (type) {
            case 10003:
                titleTxt.setText(getResources().getString(
                        R.string.details_of_trance));
                Url();
                transactionAmount.setText(getResources().getString(
                        R.string.transaction_amount));
                break;

            case 1002:
                titleTxt.setText(getResources()
                        .getString(R.string.withdrawal_record));
                Url();
                transactionAmount.setText(getResources().getString(
                        R.string.withdrawal_mount));
                break;

            // Types 80001 and 80004 take the same path to the oil prepaid endpoint; if the Addon
            // extra is absent, the null value is put into the query map as it is.
            case 80001:
                titleTxt.setText(getResources().getString(
                        R.string.details_of_trance));
                Addon = getIntent().getStringExtra("Addon");
                transactionAmount.setText(getResources().getString(
                        R.string.transaction_amount));
                UrlOILDEtail(Addon);
                break;

            case 80004:
                titleTxt.setText(getResources().getString(
                        R.string.details_of_trance));
                Addon = getIntent().getStringExtra("Addon");
                transactionAmount.setText(getResources().getString(
                        R.string.transaction_amount));
                UrlOILDEtail(Addon);
                break;

            // Types 80002 and 80003 use the same endpoint; getOilCardRetun checks type again to
            // choose the refund or recharge wording and status codes.
            case 80002:
                // 退款
                titleTxt.setText(getResources().getString(
                        R.string.refund_record));
                Addon = getIntent().getStringExtra("Addon");
                urlRedemptionRefund(Addon);
                transactionAmount.setText(getResources()
                        .getString(R.string.refund_mount));
                break;

            case 80003:
                // 充值
                titleTxt.setText(getResources().getString(R.string.redeem_record));
                Addon = getIntent().getStringExtra("Addon");
                urlRedemptionRefund(Addon);
                transactionAmount.setText(getResources()
                        .getString(R.string.redeem_mount));
                break;

            default:
                titleTxt.setText(getResources().getString(
                        R.string.details_of_trance));
                transactionAmount.setText(getResources().getString(
                        R.string.transaction_amount));
                break;
        }
    }

    @OnClick(R.id.btnBack)
    void setBtnBack()
    {
        finish();
    }

    /**
     * Opens the member info screen with the owner details cached by getPaymentGoods; userId is
     * sent as a String while the two statuses go as ints. getOilPrepaid disables this row, so oil
     * prepaid replies do not lead here; on other paths the values may still be defaults (0, empty
     * strings, null Mobile) if no payment reply has arrived.
     */
    @OnClick(R.id.shipper_message)
    void shipperMessage()
    {
        Intent inten = new Intent();
        inten.setClass(DetailsOfTransaction.this, MenberInfoFragmentActivity.class);
        inten.putExtra("from", "OrderDetail");
        inten.putExtra("Avatar", Avatar);
        inten.putExtra("ownerStatus", intentStatus);
        inten.putExtra("ownerCompnayStatus", companyStatus);
        inten.putExtra("Mobile", Mobile);
        inten.putExtra("Rate", Rate);
        inten.putExtra("OrderAmount", OrderAmount);
        inten.putExtra("Name", Name);
        inten.putExtra("companyName", CompanyName);
        inten.putExtra("UserId", String.valueOf(userId));
        Tracer.w("UUUUU", userId + " ");
        startActivity(inten);

    }

    /**
     * Hands Mobile to IosDialog; before a payment reply it is null, and getPaymentGoods is the
     * only code here that makes callImg visible.
     */
    @OnClick(R.id.call_img)
    void setCallImg()
    {
        IosDialog iosDialog = new IosDialog(DetailsOfTransaction.this);
        iosDialog.CreateDialog(DetailsOfTransaction.this, Mobile);
    }

    /**
     * Builds the history-detail URL with the id query parameter through URLUtils.getURL and
     * requests it with code 100; used for both types 1002 and 10003.
     */
    private void Url() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(Id));
        getURLData(URLUtils.getURL(this, map, "https://api.freight.example/bearer/account/historydetail.ashx?"), 100);
    }

    /**
     * Sends the order number as orderNo to the oil detail endpoint; the reply is handled under
     * code 101.
     */
    private void UrlOILDEtail(String orderNo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderNo", orderNo);
        getURLData(URLUtils.getURL(this, map, APIUrl.OILDEtail), 101);
    }

    /**
     * Sends the order number as orderNo to the recharge endpoint for both refunds and recharges;
     * the reply is handled under code 102.
     */
    private void urlRedemptionRefund(String orderNo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderNo", orderNo);
        getURLData(URLUtils.getURL(this, map, APIUrl.RECHARGE), 102);
    }

    /**
     * Each call starts its own thread, which fetches url synchronously through Tools.getURLData,
     * logs the url and the reply, then posts a Message with arg1 = load and obj = the reply
     * string. All parsing and view work is left to handler; nothing keeps track of the thread once
     * it starts.
     */
    private void getURLData(final String url, final int load) {
        new Thread(new Runnable() {
            public void run() {

                String jsonStr = Tools.getURLData(url);
                Tracer.w("DerailTran" + load, url + "\n" + jsonStr);
                Message message = new Message();
                message.arg1 = load;
                message.obj = jsonStr;
                handler.sendMessage(message);

            }
        }).start();

    }

    /**
     * Fills the payment section from a type-10003 reply and caches the owner details that
     * shipperMessage and setCallImg use later.
     */
    private void getPaymentGoods(DetailTransactionModel info) {

        intentStatus = info.AccountLog.Order.OwnerUser.Status;
        companyStatus = info.AccountLog.Order.OwnerUser.CompanyStatus;
        Rate = info.AccountLog.Order.Owner.Rate;
        OrderAmount = String.valueOf(info.AccountLog.Order.Owner.OrderAmount);
        Name = info.AccountLog.Order.Owner.Name;
        // CompanyName is copied only when CompanyStatus is 1, the same test that decides below
        // which name txtName shows.
        if (info.AccountLog.Order.OwnerUser.CompanyStatus == 1) {
            CompanyName = info.AccountLog.Order.OwnerCompany.CompanyName;
        }
        userId = info.AccountLog.Order.OwnerUser.Id;

        // A positive change gets a leading + and blue colour; zero and negative changes use
        // orange-red with no sign added, and a negative value keeps its own minus. The span runs
        // from 0 to length-1 with an exclusive end, so every character but the last is coloured:
        // if the change prints as 5, the text is "+5" followed by the unit string, and only the
        // unit's final character stays uncoloured.
        if (info.AccountLog.Change > 0) {
            SpannableString spanText = new SpannableString("+"+info.AccountLog.Change + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            SpannableString spanText = new SpannableString(info.AccountLog.Change + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // A city code of 0 shows a fixed unknown-place text instead of a lookup, and other codes
        // are turned into strings and resolved by ChinaAreaHelper. The line then reads origin,
        // joining text, destination, goods type, and the amount with the trimmed unit appended
        // directly.
        ChinaAreaHelper areaHelper = new ChinaAreaHelper(this);
        String To = info.AccountLog.Order.To == 0 ? "未知" : areaHelper.getCityName(info.AccountLog.Order.To + "");
        String From = info.AccountLog.Order.From == 0 ? "未知" : areaHelper.getCityName(info.AccountLog.Order.From + "");
        orderInformation.setText(From + "至" + To + " " + info.AccountLog.Order.GoodsType + " " +
                info.AccountLog.Order.GoodsAmount + info.AccountLog.Order.GoodsUnit.trim());

        // An empty avatar leaves both the Avatar field and shipperPic unchanged; otherwise the
        // image loads asynchronously through QCloudService.
        if (!TextUtils.isEmpty(info.AccountLog.Order.OwnerUser.Avatar)) {
            Avatar = info.AccountLog.Order.OwnerUser.Avatar;
            QCloudService.asyncDisplayImage(this, info.AccountLog.Order.OwnerUser.Avatar, shipperPic, true);

        }

        if (info.AccountLog.Order.OwnerUser.CompanyStatus == 1) {
            txtName.setText(info.AccountLog.Order.OwnerCompany.CompanyName);
        } else {
            txtName.setText(info.AccountLog.Order.Owner.Name);
        }

        callImg.setVisibility(View.VISIBLE);
        Mobile = info.AccountLog.Order.OwnerUser.Mobile;
        txtNumber.setText(Mobile);


        // Maps the payment channel code to a fixed display label; an unlisted code leaves
        // paymentDetail's text untouched.
        switch (info.AccountLog.OrderPay.TransactionFrom) {
            case "alipay":
                paymentDetail.setText("支付宝");
                break;
            case "owneraccount":
                paymentDetail.setText("余额");
                break;
            case "weixin":
                paymentDetail.setText("微信");
                break;
            case "huifu":
                paymentDetail.setText("银行卡");
                break;
        }

        serialNumber.setText(info.AccountLog.OrderPay.TransactionId);
        // CreateTime is formatted here by ParamTool.fromTimeMinute, whereas the oil prepaid reply
        // supplies its time already as text.
        tradingHours.setText(ParamTool.fromTimeMinute(info.AccountLog.OrderPay.CreateTime));

    }

    /**
     * Fills the timeline section for a type-1002 reply with the same signed and coloured amount as
     * getPaymentGoods, formatted apply and transaction times, and a result chosen by
     * BearerDraw.Status.
     */
    private void getWithdrawals(WithdrawaService info) {



        if(info.AccountLog.Change >0){
            SpannableString spanText = new SpannableString("+"+info.AccountLog.Change + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            SpannableString spanText = new SpannableString(info.AccountLog.Change + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        }

        txtApplyTime.setText(ParamTool.fromTimeMinute(info.AccountLog.BearerDraw.ApplyTime));
        txtDealTime.setText(ParamTool.fromTimeMinute(info.AccountLog.BearerDraw.TransactionTime));

        txtApply.setText(getResources().getString(R.string.withdrawal_application));
        txtDeal.setText(getResources().getString(R.string.withdrawal_deal));


        // Statuses 0 and 1 both show in progress in blue; 3 reveals the reason row with the failed
        // icon and orange-red text; 8 shows the completed icon. Any other status leaves the result
        // text, icon and reason row as the layout defined them.
        switch (info.AccountLog.BearerDraw.Status) {
            case 0://提现申请中
            case 1://提现确认中
                resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                resultString.setText(getResources().getString(R.string.withdrawal_in_the_processing));
                break;
            case 3://失败
                viewTwo.setVisibility(View.VISIBLE);
                LinWhy.setVisibility(View.VISIBLE);
                imageDealIcon.setImageDrawable(getResources().getDrawable(R.drawable.refund_icon_failed));
                txtDealReason.setText(getResources().getString(R.string.why_txt) + info.AccountLog.BearerDraw.Reason);
                resultString.setTextColor(getResources().getColor(R.color.orange_red));
                resultString.setText(getResources().getString(R.string.withdrawal_in_the_failure));
                break;
            case 8://成功
                imageDealIcon.setImageDrawable(getResources().getDrawable(R.drawable.refund_icon_complete));
                resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                resultString.setText(getResources().getString(R.string.withdrawal_successful));
                break;
        }

    }

    /**
     * Fills the payment section from an oil prepaid reply (types 80001 and 80004). The shipper row
     * is disabled first because this reply carries no owner details for shipperMessage to forward.
     * The amount gets a whole-text colour instead of a span, with no + added, and the time is
     * shown as received.
     */
    private void getOilPrepaid(OilPrepaidDetail info) {
        shipperMessage.setEnabled(false);

        if (info.Content.Money > 0) {
            txtAmount.setTextColor(getResources().getColor(
                    R.color.bg_blue));
        } else {
            txtAmount.setTextColor(getResources().getColor(
                    R.color.orange_red));
        }

        txtAmount.setText(info.Content.Money + getResources().getString(R.string.yuan));

        // OilCardType 1 selects the first card icon and label; every other value gets the second.
        if (info.Content.OilCardType == 1) {
            //petrochina
            shipperPic.setImageDrawable(getResources().getDrawable(R.drawable.oilcard_icon_petrochina_big));
            txtName.setText(getResources().getString(R.string.top_up_amount));
        } else {
            shipperPic.setImageDrawable(getResources().getDrawable(R.drawable.oilcard_icon_sinopec_big));
            txtName.setText(getResources().getString(R.string.top_sinopec));
            //中石化
        }

        txtNumber.setText(info.Content.Mobile);
        orderInformation.setText(info.Content.OrderInfo);

        // Same label mapping as in getPaymentGoods, except that the balance code here is
        // beareraccount instead of owneraccount.
        switch (info.Content.PayName) {
            case "alipay":
                paymentDetail.setText("支付宝");
                break;
            case "beareraccount":
                paymentDetail.setText("余额");
                break;
            case "weixin":
                paymentDetail.setText("微信");
                break;
            case "huifu":
                paymentDetail.setText("银行卡");
                break;
        }

        serialNumber.setText(info.Content.PayNo);
        tradingHours.setText(info.Content.CreateTime);

    }

    /**
     * Fills the timeline section for refund (80002) and recharge (80003) replies; the type from
     * the intent, not the reply, decides which wording and which status codes apply.
     */
    private void getOilCardRetun(OilRefundService info) {
        if (info.Content.Money > 0) {
            SpannableString spanText = new SpannableString("+"+info.Content.Money + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.bg_blue)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            SpannableString spanText = new SpannableString(info.Content.Money + getString(R.string.unit_rmb));
            spanText.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.orange_red)), 0,
                    spanText.length()-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            txtAmount.setText(spanText);
            txtAmount.setMovementMethod(LinkMovementMethod.getInstance());
        }


        txtApplyTime.setText(info.Content.ApplyTime);

        // When the reply has no deal time, the apply time is shown in both rows.
        if (Guard.isNullOrEmpty(info.Content.DealTime)) {
            txtDealTime.setText(info.Content.ApplyTime);
        } else {
            txtDealTime.setText(info.Content.DealTime);
        }

        if (type == 80003) {
            txtApply.setText(getResources().getString(
                    R.string.redeem_application));
            txtDeal.setText(getResources().getString(
                    R.string.redeem_deal));

            // Recharge statuses are 200 in progress, 201 success and 202 failure with a reason;
            // any other value leaves the layout defaults.
            switch (info.Content.Status) {
                case 200://充值申请中
                    resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                    resultString.setText(getResources().getString(R.string.redemption_ing));
                    break;
                case 201://成功
                    imageDealIcon.setImageResource(R.drawable.refund_icon_complete);
                    resultString.setText(getResources().getString(R.string.redemption_succ));
                    resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                    break;
                case 202://失败
                    viewTwo.setVisibility(View.VISIBLE);
                    LinWhy.setVisibility(View.VISIBLE);
                    imageDealIcon.setImageResource(R.drawable.refund_icon_failed);
                    txtDealReason.setText(getResources().getString(R.string.why_txt) + info.Content.ResMessage);
                    resultString.setTextColor(getResources().getColor(R.color.orange_red));
                    resultString.setText(getResources().getString(R.string.redemption_failure));
                    break;
            }

        } else {
            txtApply.setText(getResources().getString(
                    R.string.refund_application));
            txtDeal.setText(getResources().getString(
                    R.string.refund_deal));

            // Refund statuses 300, 301 and 302 follow the same pattern, but in-progress and
            // success also replace txtDeal's label, set just above, with the status text.
            switch (info.Content.Status) {
                case 300://退款处理中
                    txtDeal.setText(getResources().getString(
                            R.string.refund_in_the_processing));
                    resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                    resultString.setText(getResources().getString(R.string.refund_in_the_processing));

                    break;
                case 301://成功
                    imageDealIcon.setImageResource(R.drawable.refund_icon_complete);
                    txtDeal.setText(getResources().getString(
                            R.string.refund_succ));
                    resultString.setTextColor(getResources().getColor(R.color.bg_blue));
                    resultString.setText(getResources().getString(R.string.refund_succ));
                    break;
                case 302://失败
                    viewTwo.setVisibility(View.VISIBLE);
                    LinWhy.setVisibility(View.VISIBLE);
                    imageDealIcon.setImageResource(R.drawable.refund_icon_failed);
                    txtDealReason.setText(getResources().getString(R.string.why_txt) + info.Content.ResMessage);
                    resultString.setTextColor(getResources().getColor(R.color.orange_red));
                    resultString.setText(getResources().getString(R.string.refund_failure));
                    break;
            }
        }
    }
}
