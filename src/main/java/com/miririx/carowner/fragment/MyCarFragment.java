/*
 * Shows the signed-in owner's cars in a list, fetched once when the fragment is set up. init
 * locates the list view, builds an adapter over the shared list field, then asks for bearer info
 * on a background thread if a Shipper is cached. The response goes to a Handler, which parses it,
 * keeps the avatar URL in the photo field and fills the list from the Bearer string through
 * MyCarInfoService. Each row shows a name and plate, loads that one avatar and opens MyCarLocation
 * on tap.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.miririx.carowner.activity.MyCarLocation;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.MyCarInfo;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.MyCarInfoService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarFragment extends FragmentBase {
	private ListView myCarList;
	/**
	 * Backing list handed to the adapter; its contents are replaced in place, so the adapter keeps
	 * the same reference.
	 */
	List<MyCarInfo> list = new ArrayList<MyCarInfo>();
	CommonAdapter<MyCarInfo> mAdapter;
	/**
	 * Avatar URL from the last successful response, shared by every row rather than held per car.
	 */
	String photo;

	@Override
	protected int getLayoutId() {
		return R.layout.car_manage_my_car;
	}

	@Override
	protected boolean getIsPrepared() {
		return false;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void init() {
		// findViews and the adapter must exist before the request starts, because the response
		// handler uses both myCarList and mAdapter.
		findViews();
		mAdapter();
		Url();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		ButterKnife.inject(this, rootView);
		return rootView;
	}

	private void findViews() {
		myCarList = (ListView) rootView.findViewById(R.id.my_car_list);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment; responses from the worker thread are handled there, where views may be updated.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = (String) msg.obj;
			// A null body or that fixed error text shows the server-error toast; a malformed body
			// only prints the JSONException and shows nothing.
			if (json != null && !json.equals("网络异常")) {
				try {
					List<MyCarInfo> d = new ArrayList<MyCarInfo>();
					JSONObject jsonObject = new JSONObject(json);
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						String BearerUser = jsonObject.getString("BearerUser");
						JSONObject obj = new JSONObject(BearerUser);
						// photo is set before notifyDataSetChanged so the redrawn rows pick up the
						// new avatar.
						photo = obj.getString("Avatar");
						String bearer = jsonObject.getString("Bearer");
						Log.i("job", ""+bearer);
						// An empty Bearer leaves the current list and adapter untouched.
						if (!Guard.isNullOrEmpty(bearer)) {

							d = MyCarInfoService.getMyCarInfoService(bearer);
							myCarList.setAdapter(mAdapter);
							list.clear();
							list.addAll(d);
							mAdapter.notifyDataSetChanged();

						}

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				toastSlow(R.string.tip_server_error);

			}
		}
	};

	private void Url() {
		DbCache dbCache = new DbCache(baseActivity);
		// With no cached Shipper no request is made and the list stays empty; the map is empty, so
		// the URL carries only what URLUtils.getURL adds.
		Shipper shipper = dbCache.GetObject(Shipper.class);
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			getURLData(URLUtils.getURL(getActivity(), map,
					"http://203.0.113.10/bearer/info.ashx?"), 101);
		}
	}

	private void getURLData(final String url, final int load) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonStr = Tools.GetMethod(url);
				Log.d("MyCar", url + "\n" + jsonStr);

				Message message = new Message();
				// The handler reads only obj, so arg1 (101 here) and what (100) are not used to
				// tell responses apart.
				message.arg1 = load;
				message.what = 100;
				message.obj = jsonStr;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void mAdapter() {
		mAdapter = new CommonAdapter<MyCarInfo>(baseActivity, list,
				R.layout.my_car_list_item) {

			@Override
			public void convert(ViewHolder helper, MyCarInfo item, int postion) {
				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.car_number, item.getPlate());
				ImageView carPhoto = (ImageView) helper.getView(R.id.car_img);
				// Every row gets the same image because photo is one field, and rows show none
				// while it is empty.
				if (!Guard.isNullOrEmpty(photo)) {
					DownloadService.getInstance().init(photo, carPhoto,
							baseActivity);
				}
				helper.getView(R.id.relat_car_team).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										MyCarLocation.class));
							}
						});
			}
		};
	}

}
