package com.miririx.carowner.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.model.BankInfo;
import com.miririx.carowner.widget.OnDeleteListioner;

import java.util.List;

import org.pelvotro.ee.utils.ResourceHelper;

/**
 * The user's bank cards in a DelSlideListView: bank icon and name, card number, and the row's
 * hidden delete button (shown by a swipe to the left), whose click reports the row to the delete
 * listener.
 */
public class DeleteBankAdapter extends CommonAdapter<BankInfo> {
	private OnDeleteListioner mOnDeleteListioner;

	public DeleteBankAdapter(Activity context, List<BankInfo> mlist) {
		super(context, mlist, R.layout.list_item_bankcard_delete);
	}

	public void setOnDeleteListioner(OnDeleteListioner listioner) {
		this.mOnDeleteListioner = listioner;
	}

	@Override
	public void convert(ViewHolder helper, BankInfo info, final int position) {
		helper.setText(R.id.labName, info.getBankName());
		helper.setText(R.id.labCarNo, info.getCardNo());
		((ImageView) helper.getView(R.id.ivIcon)).setImageDrawable(ResourceHelper.getByName((Activity) _context,
				R.array.bankcard_names, R.array.bankcard_icons, info.getBankName()));
		View delete = helper.getView(R.id.btnSlideDelete);
		delete.setVisibility(View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnDeleteListioner != null) {
					mOnDeleteListioner.onDelete(position);
				}
			}
		});
	}
}
