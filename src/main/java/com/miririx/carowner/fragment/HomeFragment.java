package com.miririx.carowner.fragment;

import android.content.Intent;
import android.view.View;

import com.miririx.carowner.activity.FindGoodsActivity;
import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentBase;

/**
 * 首页：找货源。附近货源 opens FindGoodsActivity with from 0 (goods near the truck's position), 推送货源
 * with from 1 (the goods pushed to this carrier).
 */
public class HomeFragment extends FragmentBase implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.home_fragment;
	}

	@Override
	protected void init() {
		rootView.findViewById(R.id.near_goods_re).setOnClickListener(this);
		rootView.findViewById(R.id.push_goods_re).setOnClickListener(this);
	}

	@Override
	protected boolean getIsPrepared() {
		return false;
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(baseActivity, FindGoodsActivity.class);
		intent.putExtra("from", v.getId() == R.id.near_goods_re ? 0 : 1);
		startActivity(intent);
	}
}
