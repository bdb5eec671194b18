/*
 * Lists the carrier's frequent routes, each row showing its two area codes as city names. The list
 * is fetched in onResume rather than onCreate, so routes added or deleted in SelectAddAndDelete
 * show up on returning to this screen. The server's reply reaches handler, which parses it on the
 * main thread, refills mlist and tells the adapter to redraw.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.LineInfo;
import com.miririx.carowner.service.LineListService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelvotro.ee.app.ActivityBase;
import org.pelvotro.ee.utils.ChinaAreaHelper;

/**
 * 线路设置 (opened from the order settings): the carrier's frequent routes (line/list), read again
 * each time the screen shows; "管理" opens SelectAddAndDelete to add or delete a route.
 */
public class SetRoute extends ActivityBase {
	/**
	 * Turns each route's area codes into the city names shown in the rows.
	 */
	ChinaAreaHelper areaHelper;
	/**
	 * The list given to the adapter; the handler clears and refills this same list and never swaps
	 * in a new one.
	 */
	List<LineInfo> mlist = new ArrayList<LineInfo>();
	CommonAdapter<LineInfo> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_set_route);
		areaHelper = new ChinaAreaHelper(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.re_managen).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lineList);
		// The empty view shows whenever there are no routes, including before the first reply
		// arrives.
		listView.setEmptyView(findViewById(R.id.txt_no_line));
		mAdapter = new CommonAdapter<LineInfo>(this, mlist, R.layout.de_slide_listview_item) {
			@Override
			public void convert(ViewHolder helper, LineInfo item, int postion) {
				helper.setText(R.id.from, areaHelper.getCityName(item.getFrom()));
				helper.setText(R.id.to, areaHelper.getCityName(item.getTo()));
			}
		};
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No parameters of its own are passed, only the base address.
		String url = URLUtils.getURL(this, new HashMap<String, String>(), "http://203.0.113.10/bearer/line/list.ashx?");
		// The reply comes back to handler as a String in msg.obj.
		Utils.getResponse(this, url, handler, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.re_managen:
			startActivity(new Intent(this, SelectAddAndDelete.class));
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				int result = json.getInt("Result");
				// Result 0 replaces the whole list. Clearing first keeps routes from being doubled
				// each time the screen resumes.
				if (result == 0) {
					mlist.clear();
					mlist.addAll(LineListService.getLineListService(json.getString("Lines")));
					mAdapter.notifyDataSetChanged();
				} else if (result == -1) {
					// Result -1 ends the session through Tools.ExitLogin; any other code shows the
					// server's Message.
					Tools.ExitLogin(baseActivity);
				} else {
					toastSlow(json.getString("Message"));
				}
			} catch (JSONException e) {
				toastSlow(R.string.tip_server_error);
			}
		}
	};
}
