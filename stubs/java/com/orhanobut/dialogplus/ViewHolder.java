/*
 * Stand-in for DialogPlus's ViewHolder: dialog content inflated from a layout resource when the
 * dialog is created; getView finds a view in it.
 */
package com.orhanobut.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends Holder {
	private final int layoutId;
	private View contentView;

	public ViewHolder(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	View createView(LayoutInflater inflater, ViewGroup parent) {
		contentView = inflater.inflate(layoutId, parent, false);
		return contentView;
	}

	public View getView(int viewId) {
		return contentView.findViewById(viewId);
	}
}
