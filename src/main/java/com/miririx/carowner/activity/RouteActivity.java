/*
 * Lets the user enter a route: the start field is filled from the Location extra, and the
 * destination is typed or picked from a history list. The history is one comma-separated string in
 * the RouteHistory preferences. It is split into GoodsInfo rows on create, and each new
 * destination is appended when the search icon is tapped. A valid route goes back to the caller
 * with result code 100 and the extras i_position, i_distination and citys.
 */
package com.miririx.carowner.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.app.ActivityBase;

/**
 * 输入起始地点界面
 * 
 */
public class RouteActivity extends ActivityBase {
	RelativeLayout btnBack;
	EditText edt_route_l;
	EditText edt_route_distination;
	ImageView img_route_search;
	ListView listview_route_history;
	LinearLayout Lin_history;
	/**
	 * This is the stored string as read in onCreate. The search handler appends to this copy
	 * rather than reading the preferences again.
	 */
	String history;
	List<GoodsInfo> list = new ArrayList<GoodsInfo>();
	private CommonAdapter<GoodsInfo> mAdapter;
	String mine_position;
	String i_position;
	String i_distination;
	String citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);
		findview();
		SharedPreferences pref = getSharedPreferences(
				"RouteHistory", Context.MODE_PRIVATE);
		history = pref.getString("History", "");
		if (history.length() > 0) {
			// Entries are split on commas, so a stored "A,B,C" gives three rows, and a destination
			// that itself contains a comma comes back as two rows.
			String[] s = history.split(",");
			for (int i = 0; i < s.length; i++) {
				GoodsInfo goodsInfo = new GoodsInfo();
				goodsInfo.setDeliverAddress(s[i]);
				list.add(goodsInfo);
			}

		} else {
			// With no saved history the whole history block is hidden; the list still gets an
			// adapter below, over an empty list.
			Lin_history.setVisibility(View.GONE);
		}
		mine_position = getIntent().getStringExtra("Location");
		citys = getIntent().getStringExtra("citys");
		edt_route_l.setText(mine_position);

		mAdapter = new CommonAdapter<GoodsInfo>(getApplicationContext(), list,
				R.layout.listview_route_history) {

			@Override
			public void convert(ViewHolder helper, GoodsInfo item, int postion) {
				helper.setText(R.id.txt_listview_route_history,
						item.getDeliverAddress());

			}

		};
		listview_route_history.setAdapter(mAdapter);
		listview_route_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a past entry only fills the destination field; the user still has to tap
				// search to send the route back.
				edt_route_distination.setText(mAdapter.getItem(position)
						.getDeliverAddress());
			}
		});

	}

	private void findview() {
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		Lin_history = (LinearLayout) findViewById(R.id.Lin_history);
		edt_route_l = (EditText) findViewById(R.id.edt_route_l);
		edt_route_distination = (EditText) findViewById(R.id.edt_route_distination);
		img_route_search = (ImageView) findViewById(R.id.img_route_search);
		listview_route_history = (ListView) findViewById(R.id.listview_route_history);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		img_route_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				i_position = edt_route_l.getText().toString().trim();
				i_distination = edt_route_distination.getText().toString()
						.trim();
				if (isLegel(i_position, i_distination)) {
					// Only destinations not already in the list are appended, so repeats are
					// stored once. The in-memory list is not updated, so a new entry shows up the
					// next time the screen opens.
					boolean addressSame = isAddressSame(i_distination);
					if (!addressSame) {
						SharedPreferences shared = getSharedPreferences(
								"RouteHistory",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();
						StringBuffer buffer = new StringBuffer();
						// Without this check, an empty history would be saved as ",X", and the
						// next split would give an empty first row.
						if (!TextUtils.isEmpty(history)) {

							buffer.append(history).append(",")
									.append(i_distination);

						} else {
							buffer.append(i_distination);

						}
						String buffstring = buffer.toString();
						editor.putString("History",
								buffstring);
						editor.commit();
					}

					Intent intent = new Intent();
					intent.putExtra("i_position", i_position);
					intent.putExtra("i_distination", i_distination);
					intent.putExtra("citys", citys);
					// The route is returned whether or not it was already in the history.
					setResult(100, intent);
					finish();

				}

			}
		});

	}

	/**
	 * An entry counts as the same only on an exact, case-sensitive match with one of the rows
	 * loaded in onCreate.
	 */
	public boolean isAddressSame(String position) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getDeliverAddress().equals(position)) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Checks in order that the start is not empty, that the destination is not empty, and that the
	 * two differ. Each failure shows a short toast and returns false.
	 */
	private boolean isLegel(String position, String distination) {
		if (TextUtils.isEmpty(position)) {
			Toast.makeText(RouteActivity.this, "无法获取当前位置",
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(distination)) {
			Toast.makeText(RouteActivity.this, "请输入目的地", Toast.LENGTH_SHORT)
					.show();
			return false;
		} else if (distination.equals(position)) {
			Toast.makeText(RouteActivity.this, "两地相同", Toast.LENGTH_SHORT)
					.show();

			return false;

		} else {
			return true;
		}

	}

}
