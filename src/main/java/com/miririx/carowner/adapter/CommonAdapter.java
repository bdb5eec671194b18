package com.miririx.carowner.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The app's list adapter: org.pelvotro.ee.view.CommonAdapter with rows filled by
 * convert(helper, item, position) through this package's ViewHolder.
 */
public abstract class CommonAdapter<T> extends org.pelvotro.ee.view.CommonAdapter<T> {

	public CommonAdapter(Context context, List<T> listData, int layoutId) {
		super(context, listData, layoutId);
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	/** The base's two-argument form (rows are filled through fill): the position is the item's index. */
	@Override
	public void convert(org.pelvotro.ee.view.ViewHolder helper, T item) {
		convert((ViewHolder) helper, item, _listData.indexOf(item));
	}

	@Override
	protected ViewHolder createHolder(View row) {
		return new ViewHolder(row);
	}

	@Override
	protected void fill(org.pelvotro.ee.view.ViewHolder helper, int position) {
		convert((ViewHolder) helper, getItem(position), position);
	}
}
