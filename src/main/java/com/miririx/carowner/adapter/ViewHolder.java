/*
 * Adds setters that chain over the base holder's getView. Each one casts the found view to the
 * widget type it needs and returns this.
 */
package com.miririx.carowner.adapter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

/**
 * The app's row holder (see org.pelvotro.ee.view.ViewHolder) with the setters its adapters use.
 */
public class ViewHolder extends org.pelvotro.ee.view.ViewHolder {

	public ViewHolder(View convertView) {
		super(convertView);
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	/**
	 * Sets the checked state only. If a change listener is already attached, changing the state
	 * fires that listener.
	 */
	public ViewHolder setOnChecked(int viewId, boolean checked) {
		CompoundButton view = getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setOnCheckLinsener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton view = getView(viewId);
		view.setOnCheckedChangeListener(listener);
		return this;
	}
}
