/*
 * Fetches the carrier's pushed messages and lists them. onCreate binds an adapter over the shared
 * list, and getURLData requests the push list through FinalHttp. On Result 0, the array
 * AppPushUsersTables replaces the list with trimmed Title and Description and a formatted
 * CreateTime; any other Result shows the server's Message. time turns the CreateTime value into a
 * readable date.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.miririx.carowner.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息 (from the Me tab): the messages pushed to the carrier (AppPushUsersTables: Title,
 * Description, CreateTime), newest first.
 */
public class MessageActivity extends ActivityBase {
	private ListView listview;
	private CommonAdapter<HashMap<String, String>> mAdapter;
	List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_message);
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new CommonAdapter<HashMap<String, String>>(this, list, R.layout.message_item) {
			@Override
			public void convert(ViewHolder helper, HashMap<String, String> item, int postion) {
				helper.setText(R.id.title, item.get("Title"));
				helper.setText(R.id.content, item.get("Description"));
				helper.setText(R.id.txt_time, item.get("CreateTime"));
			}
		};
		listview.setAdapter(mAdapter);
		// The request passes no parameters of its own to URLUtils.getURL.
		HashMap<String, String> map = new HashMap<String, String>();
		getURLData(URLUtils.getURL(this, map, "http://203.0.113.10/bearer/push/list.ashx?"));
	}

	private void getURLData(String url) {
		FinalHttp fh = new FinalHttp();
		Log.d("Message", "Url=" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String res) {
				try {
					JSONObject json = new JSONObject(res);
					// Result 0 marks success; any other value takes the Message branch, and an
					// empty Message falls back to the unknown-error tip.
					if (json.getInt("Result") == 0) {
						JSONArray jsonArray = Tools.getJsonArray(json.getString("AppPushUsersTables"));
						// Clearing before the loop makes each successful reply replace the list
						// rather than add to it; notifyDataSetChanged then redraws the rows.
						list.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject meJO = (JSONObject) jsonArray.get(i);
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("Title", meJO.getString("Title").trim());
							hashMap.put("Description", meJO.getString("Description").trim());
							hashMap.put("CreateTime", time(meJO.getString("CreateTime")));
							list.add(hashMap);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						String message = json.getString("Message");
						toastSlow(Guard.isNullOrEmpty(message) ? getString(R.string.tip_unknown_error) : message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errCode, String strMsg) {
				Log.d("Message.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg + "]");
				Toast.makeText(MessageActivity.this, R.string.tip_server_error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The milliseconds in CreateTime (plain, or as "/Date(1434685099870+0800)/") as yyyy-MM-dd HH:mm. */
	private static String time(String date) {
		// Takes the first run of digits: for "/Date(1434685099870+0800)/" the leading non-digits
		// are skipped and the greedy \d+ stops at the plus, giving 1434685099870, so the +0800
		// offset is not used.
		String millis = date.replaceAll("^\\D*(\\d+).*$", "$1");
		// A value without digits gives replaceAll no match, so the string comes back unchanged and
		// is shown as it is.
		if (!millis.matches("\\d+")) {
			return date;
		}
		return Utils.getCurrentTime("yyyy-MM-dd HH:mm", new Date(Long.parseLong(millis)));
	}
}
