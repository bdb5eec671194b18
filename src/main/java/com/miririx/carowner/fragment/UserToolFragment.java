package com.miririx.carowner.fragment;

import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentBase;

/**
 * The tools list in UserToolFragmentActivity (工具 on the Me tab); it holds no tool yet.
 */
public class UserToolFragment extends FragmentBase {

	@Override
	protected int getLayoutId() {
		return R.layout.user_tool_fragment;
	}

	@Override
	protected void init() {
	}

	@Override
	protected boolean getIsPrepared() {
		return true;
	}

	@Override
	protected void lazyLoad() {
	}
}
