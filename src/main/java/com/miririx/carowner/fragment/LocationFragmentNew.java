/*
 * Shows the car owner's fleet list under two top tabs and reloads it whenever either tab is
 * tapped. CarURL starts the request on a background thread through getTeamURLData, which posts the
 * raw body to handler on the main thread. handler parses Result and Team, refills list in place
 * and refreshes mAdapter. Tapping a row opens CarTeamDetail with that fleet's name. The static tab
 * arrays are filled in findviews and read by onClick and resetlaybg, so init must have run before
 * any tab is tapped.
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miririx.carowner.activity.AddCarTeam;
import com.miririx.carowner.activity.CarTeamDetail;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.MotorCade;
import com.miririx.carowner.service.CarTeamService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.Shipper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主端
 * 	位置分享 - 我的车队
 * */
public class LocationFragmentNew extends FragmentBase implements View.OnClickListener {
	/*
	 * 顶部两个标签
	 * */
	public static RelativeLayout[] relativeLayouts;
	/**
	 * Indicator views under each tab, indexed like relativeLayouts; being static, they hold
	 * whichever instance ran findviews last.
	 */
	public static View[] views;
	private LinearLayout Lin_addMotor;//新建车队
	private RelativeLayout Lin_comAddress;
	
	private RelativeLayout Lin_orderTime;
	
	RelativeLayout [] carRelatives;
	private ListView listView_car;
	
	/**
	 * Backing data for mAdapter; handler clears and refills this same list object so the adapter
	 * keeps seeing the new rows.
	 */
	List<MotorCade> list = new ArrayList<MotorCade>();
	
	private CommonAdapter<MotorCade> mAdapter;
	
	@Override
	protected boolean getIsPrepared() {
		return false;
	}
	@Override
	protected void lazyLoad() {
		

	}
	@Override
	protected int getLayoutId() {
		return R.layout.location_fragment_new;
	}
	@Override
	public void init() {
		findviews();
		
		// Binds each MotorCade's fleet name and notice into one row of listview_location_motor.
		mAdapter=new CommonAdapter<MotorCade>(getActivity(), list, R.layout.listview_location_motor) {
			@Override
			public void convert(ViewHolder helper, MotorCade item, int postion) {
				helper.setText(R.id.txt_listview_location_motor_fleetName, item.getFleetName());
				helper.setText(R.id.txt_listview_location_motor_notice, item.getNotice());
				// name ends up holding the fleet name of whichever row was bound last, not the
				// tapped one.
				name = item.getFleetName();
				Log.i("Loca", name);
				
			}
		};
		listView_car.setAdapter(mAdapter);
		
		/**
		 * 车队列表添加点击事件
		 * */
		listView_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent(getActivity(), CarTeamDetail.class);
				// position indexes list directly, which lines up because list is the adapter's
				// data.
				intent.putExtra("car_name", list.get(position).getFleetName());
				startActivity(intent);
			}
		});
		
		
	}
	String name;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Lin_comAddress:
			// Grays both tabs and hides both indicators first, so only the tab chosen here stays
			// highlighted.
			resetlaybg();
			relativeLayouts[0].setBackgroundResource(org.pelvotro.ee.R.color.white);
			views[0].setVisibility(View.VISIBLE);
			// The first tab hides the new-fleet button and the second shows it; both reload the
			// same fleet list.
			Lin_addMotor.setVisibility(View.GONE);
			CarURL();
			break;
		case R.id.Lin_orderTime:
			resetlaybg();
			relativeLayouts[1].setBackgroundResource(org.pelvotro.ee.R.color.white);
			views[1].setVisibility(View.VISIBLE);
			Lin_addMotor.setVisibility(View.VISIBLE);
			CarURL();
			break;
		case R.id.Lin_addMotor:
			startActivity(new Intent(getActivity(),AddCarTeam.class));
			break;

		default:
			break;
		}
	}
	private void findviews() {
		relativeLayouts = new RelativeLayout[2];
		//定位历史
		relativeLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.Lin_comAddress);
		//车队模式
		relativeLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.Lin_orderTime);
		
		relativeLayouts[0].setOnClickListener(this);
		relativeLayouts[1].setOnClickListener(this);
		
		relativeLayouts[0].setBackgroundResource(org.pelvotro.ee.R.color.white);
		
		views = new View[2];
		
		views[0] = rootView.findViewById(R.id.view_mine);
		views[1] = rootView.findViewById(R.id.view_motor);
		
		views[0].setVisibility(View.VISIBLE);
		
		Lin_comAddress = (RelativeLayout) rootView.findViewById(R.id.Lin_comAddress);
		Lin_orderTime = (RelativeLayout) rootView.findViewById(R.id.Lin_orderTime);
		listView_car = (ListView) rootView.findViewById(R.id.listView_car);		
		
		//添加车队
		Lin_addMotor = (LinearLayout) rootView.findViewById(R.id.Lin_addMotor);	
		Lin_addMotor.setOnClickListener(this);
	}
	/*
	 * 请求网络数据 显示车队列表
	 * */
	private void CarURL() {
		// The request is sent only when a Shipper is cached; with none, the list keeps its current
		// rows.
		DbCache dbCache = new DbCache(baseActivity);
		Shipper shipper = dbCache.GetObject(Shipper.class);
		// Assigned before getTeamURLData starts, so handler finds dialog set when the reply
		// arrives.
		dialog = createDialog(org.pelvotro.ee.R.string.dialog_loading);
		if (shipper != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			String urls = URLUtils.getURL(getActivity(), map, "http://203.0.113.10/bearer/team/info.ashx?");
			// 101 travels as message.arg1; handler does not read it.
			getTeamURLData(urls, 101);
		}
	}
	/**
	 * 后台线程请求网络，结果交给 handler
	 */
	ProgressDialog dialog;
	private void getTeamURLData(final String url, final int load) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking GET, kept off the main thread; the body string goes to handler as
				// message.obj.
				String data = Tools.GetMethod(url);
				Log.d("SetRoute", url+"\n"+data);
				Message message = new Message();
				message.arg1 = load;
				message.what = 100;
				message.obj = data;
				handler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			String result_data = (String) message.obj;
			// The dialog is dismissed before the isAdded check, so it closes even when the
			// fragment has been detached.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Stops when detached, since getActivity and getResources below need an attached
			// activity.
			if (!isAdded()) {
				return;
			}
			// Only bodies starting with { are parsed; any other text, for example an HTML error
			// page, shows the server-error toast.
			if (result_data.startsWith("{") && result_data.length() > 0) {
				try {
					List<MotorCade> cars = new ArrayList<MotorCade>();
					JSONObject jsonObject = new JSONObject(result_data);
					Log.i("carTeamList", result_data+"");
					// Result 0 means success; any other value shows the failure toast and leaves
					// the list as it was.
					int result = jsonObject.getInt("Result");
					if (result == 0) {
						String list = jsonObject.getString("Team");
						// The Team value is read as a string and turned into MotorCade objects by
						// CarTeamService.
						List<MotorCade> list2 = CarTeamService.getCarTeamService(list);
						
						LocationFragmentNew.this.list.clear();
						LocationFragmentNew.this.list.addAll(list2);
						mAdapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "请求成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; list and adapter stay unchanged.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.tip_server_error), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/*
	 * 重置背景
	 */
	public void resetlaybg() {
		// The bound 2 matches the sizes of relativeLayouts and views set in findviews.
		for (int i = 0; i < 2; i++) {
			relativeLayouts[i].setBackgroundResource(R.color.car_gray);
			views[i].setVisibility(View.GONE);
		}
	}
}
