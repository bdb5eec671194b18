/*
 * A fragment with a single row that opens FreightActivity. The click is bound in init on rootView,
 * and nothing is loaded lazily.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.view.View;

import com.miririx.carowner.activity.FreightActivity;
import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentBase;

/**
 * The tools list in UserToolFragmentActivity (工具 on the Me tab): 运费计算 opens the freight calculator.
 */
public class UserToolFragment extends FragmentBase {

	@Override
	protected int getLayoutId() {
		return R.layout.user_tool_fragment;
	}

	@Override
	protected void init() {
		rootView.findViewById(R.id.btnFreight).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(baseActivity, FreightActivity.class));
			}
		});
	}

	/**
	 * Returns true where HomeFragment returns false. Here lazyLoad is empty either way.
	 */
	@Override
	protected boolean getIsPrepared() {
		return true;
	}

	@Override
	protected void lazyLoad() {
	}
}
