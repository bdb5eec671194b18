package com.miririx.carowner.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks to choose from in a list dialog: one row (item_bank_name, TextView text_view) per
 * bank, its icon beside its name; the row of the bank already chosen (selected) is marked.
 */
public class BankListAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<BankInfo> banks;
	private final String selected;

	/** The banks named in a string array (e.g. R.array.bankcard_names). */
	public BankListAdapter(Activity activity, int namesId, String selected) {
		this(activity, names(activity, namesId), selected);
	}

	public BankListAdapter(Activity activity, List<BankInfo> banks, String selected) {
		this.activity = activity;
		this.banks = banks;
		this.selected = selected;
	}

	private static List<BankInfo> names(Activity activity, int namesId) {
		List<BankInfo> banks = new ArrayList<BankInfo>();
		for (String name : activity.getResources().getStringArray(namesId)) {
			BankInfo bank = new BankInfo();
			bank.setBankName(name);
			banks.add(bank);
		}
		return banks;
	}

	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public BankInfo getItem(int position) {
		return banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_bank_name, parent, false);
		}
		BankInfo bank = banks.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.text_view);
		text.setText(bank.getBankName());
		text.setCompoundDrawablesWithIntrinsicBounds(bank.getBankResId(), 0, 0, 0);
		text.setTextColor(activity.getResources().getColor(
				bank.getBankName().equals(selected) ? R.color.bg_blue : R.color.most_black));
		return convertView;
	}
}
