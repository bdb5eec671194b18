/*
 * Abstract generic base for order-list adapters. It keeps the data list, an inflater and a
 * subclass-chosen item layout id, and answers count, item and id straight from the list. getView
 * inflates that layout once for each new row and reuses recycled rows as they are.
 */
package com.miririx.carowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miririx.carowner.activity.R;

import java.util.List;

public abstract class MyOrderAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected List<T> mDatas;
	/**
	 * One layout serves every row, and it should contain each id looked up in getView, otherwise
	 * the matching holder field stays null.
	 */
	protected final int mItemLayoutId;
	protected Context mContext;

	public MyOrderAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// mDatas must not be null, and its size is read live on every call.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across insertions or removals.
		return position;
	}

	/**
	 * The holder is private, so subclasses cannot reach the cached views.
	 */
	private class ViewHolder {
		ImageView state_img;
		TextView delivery_time;
		TextView arrival_time;
		TextView delivery_address;
		TextView arrival_address;
		TextView type_txt;
		TextView price_txt;
		TextView payment_way;
		TextView shipper_price;
		TextView my_price;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// First use of a row inflates the item layout and caches its child views in a ViewHolder
		// tag. Recycled rows reuse that holder without calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			// from is static, so this equals LayoutInflater.from(mContext). Inflating with a null
			// parent drops the root's layout params.
			convertView = mInflater.from(mContext).inflate(
					mItemLayoutId, null);

			holder.state_img = (ImageView) convertView
					.findViewById(R.id.state_img);
			holder.delivery_time = (TextView) convertView
					.findViewById(R.id.delivery_time);
			holder.arrival_time = (TextView) convertView
					.findViewById(R.id.arrival_time);
			holder.delivery_address = (TextView) convertView
					.findViewById(R.id.delivery_address);
			holder.arrival_address = (TextView) convertView
					.findViewById(R.id.arrival_address);
			holder.type_txt = (TextView) convertView.findViewById(R.id.type_txt);
			holder.price_txt = (TextView) convertView
					.findViewById(R.id.price_txt);
			holder.payment_way = (TextView) convertView
					.findViewById(R.id.payment_way);
			holder.shipper_price = (TextView) convertView
					.findViewById(R.id.shipper_price);
			holder.my_price = (TextView) convertView
					.findViewById(R.id.my_price);

			convertView.setTag(holder);
		} else {
			// The holder comes back from the tag set when this recycled row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

}
