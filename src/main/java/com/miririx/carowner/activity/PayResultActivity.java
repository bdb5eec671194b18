/*
 * Shows a payment's outcome from Intent extras and closes itself after two seconds. onCreate binds
 * the views with ButterKnife, sets the title and loads the cached OilCardInfo; init then picks the
 * success or failure layout, fills in the amounts and schedules the close. The delayed close also
 * finishes NotCardPayMentActivity's static instance when one is set, and saves goBack as true on
 * the cached info.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.OilCardInfo;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.view.TopActionBar;

public class PayResultActivity extends ActivityBase {

	@Bind(R.id.topBar) TopActionBar topBar;
	@Bind(R.id.imgResult) ImageView imgResult;
	@Bind(R.id.txtPayMoney) TextView txtPayMoney;
	@Bind(R.id.txtRewardMoney) TextView txtRewardMoney;
	@Bind(R.id.LinReward) LinearLayout LinReward;
	@Bind(R.id.LinSuccPay) LinearLayout LinSuccPay;
	@Bind(R.id.LinFailPay) LinearLayout LinFailPay;
	boolean isSuccess = false;
	String price,RewardPrice;
	OilCardInfo info;
	DbCache cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_pay_result);
		// Must run before topBar is used, since the bound fields are null until then.
		ButterKnife.bind(this);

		topBar.setTitle("支付结果");
		cache = new DbCache(PayResultActivity.this);
		info = cache.GetObject(OilCardInfo.class);
		init();
	}

	private void init(){
		// A missing isSuccess extra counts as a failed payment.
		isSuccess = getIntent().getBooleanExtra("isSuccess",false);
		price = getIntent().getStringExtra("price");
		RewardPrice = getIntent().getStringExtra("RewardPrice");
		if(isSuccess){
			imgResult.setImageResource(R.drawable.zfmm_icon_right);
			LinSuccPay.setVisibility(View.VISIBLE);
			LinFailPay.setVisibility(View.GONE);
			if (!Guard.isNullOrEmpty(price))
				txtPayMoney.setText(""+price);
			// The reward row is hidden when no reward amount was passed, or it is empty.
			if (!Guard.isNullOrEmpty(RewardPrice))
				txtRewardMoney.setText(RewardPrice);
			else
				LinReward.setVisibility(View.GONE);
		}else{
			imgResult.setImageResource(R.drawable.zfmm_icon_wrong);
			LinSuccPay.setVisibility(View.GONE);
			LinFailPay.setVisibility(View.VISIBLE);
		}

		// Runs on the main thread 2000 ms later, whichever result was shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				if(NotCardPayMentActivity.notCardPayMentActivity!=null)
					NotCardPayMentActivity.notCardPayMentActivity.finish();
				// Marks the cached OilCardInfo with goBack true and saves it so that later readers
				// of the cache see the flag.
				info.setGoBack(true);
				cache.save(info);
				finish();
			}
		},2000);
	}

}
