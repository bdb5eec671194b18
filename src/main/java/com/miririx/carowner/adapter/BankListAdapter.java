package com.miririx.carowner.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks to choose from in a list dialog: each row a bank's icon and its name (the TextView
 * text_view the callers read back). The banks come from a string array of names (icons from the
 * parallel bankcard_icons) or from a list of BankInfo (name and icon resource). The row of the bank
 * named selected has its name in blue.
 */
public class BankListAdapter extends CommonAdapter<BankInfo> {
	private final String selected;

	public BankListAdapter(Activity activity, int namesId, String selected) {
		this(activity, new ArrayList<BankInfo>(), selected);
		String[] names = activity.getResources().getStringArray(namesId);
		TypedArray icons = activity.getResources().obtainTypedArray(R.array.bankcard_icons);
		for (int i = 0; i < names.length; i++) {
			BankInfo bank = new BankInfo();
			bank.setBankName(names[i]);
			bank.setBankResId(icons.getResourceId(i, 0));
			_listData.add(bank);
		}
		icons.recycle();
	}

	public BankListAdapter(Activity activity, List<BankInfo> banks, String selected) {
		super(activity, banks, R.layout.list_item_bank);
		this.selected = selected;
	}

	@Override
	public void convert(ViewHolder helper, BankInfo bank, int position) {
		TextView name = helper.getView(R.id.text_view);
		name.setText(bank.getBankName());
		name.setTextColor(_context.getResources().getColor(
				bank.getBankName() != null && bank.getBankName().equals(selected) ? R.color.bg_blue : R.color.most_black));
		helper.setImageResource(R.id.ivIcon, bank.getBankResId());
	}
}
