/*
 * Fragment whose only content is the carfragment_motor layout; init and lazyLoad do nothing and
 * getIsPrepared reports false.
 */
package com.miririx.carowner.fragment;

import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentBase;

public class CarFragmentMotor extends FragmentBase {
	@Override
	protected boolean getIsPrepared() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.carfragment_motor;
	}

	@Override
	public void init() {

	}

	@Override
	protected void lazyLoad() {

	}
}
