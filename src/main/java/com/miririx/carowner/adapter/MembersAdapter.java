/*
 * Backs a list view of car members with the CarMemberInfo list it was given. It inflates
 * listview_motor_cade rows and caches their child views in a ViewHolder set as each row's tag.
 * Callers can set and read a delete flag and register a listener that receives a row position.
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
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.widget.OnDeleteListioner;

import java.util.List;

public class MembersAdapter extends BaseAdapter {
	private Context mContext;
	private OnDeleteListioner mOnDeleteListioner;
	private List<CarMemberInfo> mlist = null;
	/**
	 * Mode flag kept for callers through setDelete and isDelete.
	 */
	private boolean delete = false;

	public MembersAdapter(Context mContext, List<CarMemberInfo> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean isDelete() {
		return this.delete;
	}

	public void setOnDeleteListioner(OnDeleteListioner listioner) {
		this.mOnDeleteListioner = listioner;
	}

	@Override
	public int getCount() {
		// The count is read from the stored list on every call, so a list view only picks up added
		// or removed members after the adapter is told the data changed.
		return mlist.size();
	}

	@Override
	public Object getItem(int pos) {
		return mlist.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Row ids are positions, so a row's id shifts when an entry above it is removed.
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup viewGroup) {
		// New rows are inflated with a null parent, so the root's XML layout params are not
		// applied. A recycled view keeps the holder tagged on it at creation.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_motor_cade, null);
			ViewHolder holder = new ViewHolder();
			holder.car_number = (TextView) view.findViewById(R.id.car_number);
			holder.city_adress = (TextView) view.findViewById(R.id.city_adress);
			holder.honor_img = (ImageView) view.findViewById(R.id.honor_img);
			holder.car_img = (ImageView) view.findViewById(R.id.car_img);
			holder.img_location = (ImageView) view
					.findViewById(R.id.img_location);
			view.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
		}

		// pos is final, so each row's listener reports its own index, for example 2 for the third
		// row. The null check lets rows be clicked before any listener is registered.
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 接口实现作用，调用接口中的方
				if (mOnDeleteListioner != null) {
					mOnDeleteListioner.onDelete(pos);
				}
			}
		};

		return view;
	}

	/**
	 * Child views of one row, found once and kept as the row's tag.
	 */
	public static class ViewHolder {
		public ImageView car_img;
		public ImageView honor_img;
		public TextView car_number;
		public TextView city_adress;
		public TextView member_name;
		public ImageView img_location;
	}
}
