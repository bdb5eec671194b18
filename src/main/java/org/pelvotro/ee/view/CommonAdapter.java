package org.pelvotro.ee.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over _listData: each row is the layout given, inflated once and reused, filled by
 * convert(helper, item) through a ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected final Context _context;
	protected final List<T> _listData;
	protected final int _layoutId;

	public CommonAdapter(Context context, List<T> listData, int layoutId) {
		_context = context;
		_listData = listData;
		_layoutId = layoutId;
	}

	public abstract void convert(ViewHolder helper, T item);

	@Override
	public int getCount() {
		return _listData.size();
	}

	@Override
	public T getItem(int position) {
		return _listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = convertView == null ? createHolder(LayoutInflater.from(_context).inflate(_layoutId, parent, false))
				: (ViewHolder) convertView.getTag();
		fill(helper, position);
		return helper.getConvertView();
	}

	/** The holder of a new row view. */
	protected ViewHolder createHolder(View row) {
		return new ViewHolder(row);
	}

	/** Fills the row at position. */
	protected void fill(ViewHolder helper, int position) {
		convert(helper, getItem(position));
	}
}
