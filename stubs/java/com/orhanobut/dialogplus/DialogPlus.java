/*
 * Stand-in for DialogPlus (the older Builder API): a real android Dialog showing an optional header
 * layout, the content holder's view and an optional footer layout, at the bottom (full width) or in
 * the centre of the screen. The views are built by create(), so they can be filled before show().
 * Cancelable means back and a tap outside close it. It has no animations and no resources of its own.
 */
package com.orhanobut.dialogplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class DialogPlus {
	public enum Gravity {
		BOTTOM, CENTER
	}

	private final Dialog dialog;
	private final View headerView;
	private final View holderView;

	private DialogPlus(final Builder builder) {
		LayoutInflater inflater = LayoutInflater.from(builder.context);
		LinearLayout root = new LinearLayout(builder.context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		headerView = builder.headerId == 0 ? null : inflater.inflate(builder.headerId, root, false);
		holderView = builder.holder.createView(inflater, root);
		if (holderView instanceof ListView) {
			ListView list = (ListView) holderView;
			if (headerView != null) {
				list.addHeaderView(headerView, null, false);
			}
			list.setAdapter(builder.adapter);
			if (builder.itemClickListener != null) {
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						builder.itemClickListener.onItemClick(DialogPlus.this, parent.getItemAtPosition(position), view,
								position);
					}
				});
			}
		} else if (headerView != null) {
			root.addView(headerView);
		}
		root.addView(holderView);
		if (builder.footerId != 0) {
			root.addView(inflater.inflate(builder.footerId, root, false));
		}

		dialog = new Dialog(builder.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCancelable(builder.cancelable);
		dialog.setCanceledOnTouchOutside(builder.cancelable);
		Window window = dialog.getWindow();
		if (builder.gravity == Gravity.BOTTOM) {
			window.setGravity(android.view.Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			window.setGravity(android.view.Gravity.CENTER);
		}
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public View getHolderView() {
		return holderView;
	}

	public View getHeaderView() {
		return headerView;
	}

	/** Sets the text of the TextView with this id in the header. */
	public void setHeaderText(int textViewId, String text) {
		((TextView) headerView.findViewById(textViewId)).setText(text);
	}

	public static class Builder {
		private final Context context;
		private Holder holder;
		private int headerId;
		private int footerId;
		private boolean cancelable = true;
		private Gravity gravity = Gravity.BOTTOM;
		private BaseAdapter adapter;
		private OnItemClickListener itemClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentHolder(Holder holder) {
			this.holder = holder;
			return this;
		}

		public Builder setHeader(int layoutId) {
			this.headerId = layoutId;
			return this;
		}

		public Builder setFooter(int layoutId) {
			this.footerId = layoutId;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setGravity(Gravity gravity) {
			this.gravity = gravity;
			return this;
		}

		public Builder setAdapter(BaseAdapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public Builder setOnItemClickListener(OnItemClickListener listener) {
			this.itemClickListener = listener;
			return this;
		}

		public DialogPlus create() {
			return new DialogPlus(this);
		}
	}
}
