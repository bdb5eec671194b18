/*
 * Activity that shows the Alipay and bank card withdrawal fragments as two tabs in a
 * FragmentTabHost. Each tab is registered by class, so the host creates the fragment itself and
 * shows it in realtabcontent when that tab is selected.
 */
package com.miririx.carowner.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.activity.R;

@SuppressWarnings("deprecation")
public class UserWithdrawNewFragment extends FragmentActivity {
	static final String TAG = "UserWithdraw";
	private RelativeLayout btnBack;
	String[] tabNames;
	private View indicator = null;

	private FragmentTabHost mTabHost = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_withdraw_new_fragment);
		init();
	}

	private View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	public void init() {
		tabNames = new String[] { "支付宝", "银行卡" };
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(back);
		// setup has to run before addTab, because it gives the host the fragment manager and
		// container it uses to attach tab fragments.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// A new indicator view is inflated for each tab; the field only holds the most recent one.
		indicator = getIndicatorView(tabNames[0],R.layout.mycontact_indicator);
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(indicator),
				UserWithdrawAlipayFragment.class, null);
		indicator = getIndicatorView(tabNames[1],R.layout.mycontact_indicator);
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(indicator),
				UserWithdrawBankcardFragment.class, null);
	}

	/**
	 * Inflates the layout with no parent and sets the tab label, centered vertically in black.
	 */
	private View getIndicatorView(String name, int layout) {
		View v = getLayoutInflater().inflate(layout, null);
		TextView tv = (TextView) v.findViewById(R.id.tabText);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextColor(getResources().getColor(org.pelvotro.ee.R.color.black));
		tv.setText(name);
		return v;
	}

}
