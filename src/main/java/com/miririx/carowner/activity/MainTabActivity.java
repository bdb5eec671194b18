/*
 * Hosts the four main tabs (home, orders, tracking, me) in a ViewPager with a bottom bar of
 * TabBottomView buttons and a title line, and starts the message and push services on creation.
 * Page changes arrive through onPageSelected and onPageScrolled, and taps on the bar through
 * onClick. Each path sets the selected icon, the title and the visibility of the more button,
 * which shows only on tab 2 when the CarManagementFragment preferences hold more as true. The push
 * registration reports its token to the server on a worker thread and posts the reply to the
 * handler. onResume jumps to tab 2 once when AddCarTeam has raised the isTeamPage flag.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miririx.carowner.fragment.CarManagementFragment;
import com.miririx.carowner.fragment.HomeFragment;
import com.miririx.carowner.fragment.MineFragment;
import com.miririx.carowner.fragment.OrderTabFragment;
import com.miririx.carowner.service.GetMessageService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.DbCache;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.Shipper;
import org.pelvotro.ee.view.TabBottomView;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends FragmentActivityBase {
	/**
	 * Stays 0 when no Shipper is cached, and is then registered with the push service as the
	 * account "0".
	 */
	int UserId;
	public static ImageView img_more_main;// 车辆管理界面的更多按钮
	public static Activity instance;
	Context context;
	private ViewPager _viewPager;

	private List<Fragment> _arrTabs = new ArrayList<Fragment>();

	boolean more = false;

	TextView title;
	TabBottomView one, two, three, four;// 底部导航栏

	/**
	 * Updated only in onPageSelected, which ViewPager also fires for setCurrentItem when the page
	 * actually changes; reset to 0 in each onCreate.
	 */
	public static int tabIndex = 0;// 当前标签页，2 为车队
	String tabNames[];

	/**
	 * The same four fragment instances go into _arrTabs and are returned by the pager adapter, so
	 * this order fixes the page positions 0 to 3 that onPageSelected and onClick rely on.
	 */
	FragmentBase[] _fragments = new FragmentBase[] {
			new HomeFragment(),// 首页
			new OrderTabFragment(),
			new CarManagementFragment(),// 跟踪器
			new MineFragment() };// 我
	/**
	 * Receives on the main thread the reply of the token report, posted with what 100; it parses
	 * the reply and reads Result, and text that is not JSON only prints its stack trace.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					jsonObject.getInt("Result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_activity);
		context = this.getApplicationContext();
		instance = this;
		tabIndex = 0;
		@SuppressWarnings("rawtypes")
		DbCache dbCache = new DbCache(baseActivity);
		Shipper s = dbCache.GetObject(Shipper.class);
		if (s != null) {
			UserId = s.getUserId();
		}
		initService();
		XGPushManager.registerPush(context, "" + UserId,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.d("TPush", "注册成功，设备token为：" + data);
						// The report runs on a new thread, so the request in Tools.GetMethod does
						// not hold up the callback's caller, and its text comes back through the
						// handler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								String url = "";
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("platform", "Android");
								// data is the device token that the push service handed to
								// onSuccess; it is sent together with platform Android.
								params.put("notifytoken", (String) data);

								url = "http://203.0.113.10/bearer/user/notifytoken.ashx?";
								url = URLUtils.getURL(getApplicationContext(),
										params, url);
								String result = Tools.GetMethod(url);
								Log.e("XGPushManager notifytoken", "url"
										+ result + "\n" + url);
								Message message = handler.obtainMessage(
										100, result);
								handler.sendMessage(message);
							}
						}).start();
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg
								+ ",UserId:" + UserId);
					}
				});
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);

		tabNames = new String[] {
				getResources().getString(R.string.tab_home),// 首页
				getResources().getString(R.string.tab_order),// 订单
				getResources().getString(R.string.tab_track),// 跟踪器
				getResources().getString(R.string.tab_mine) };// 我

		for (FragmentBase f : _fragments) {
			_arrTabs.add(f);
		}
		FragmentPagerAdapter _fragmentPagerAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return _arrTabs.size();
			}

			@Override
			public Fragment getItem(int position) {
				return _arrTabs.get(position);
			}
		};
		// -----底部导航栏
		initTabIndicator();
		_viewPager = (ViewPager) super.findViewById(R.id.tabContent);
		_viewPager.setAdapter(_fragmentPagerAdapter);
		// The listener goes on last, after tabNames and the tab views exist, since onPageSelected
		// uses both.
		_viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void initService() {
		Intent serviceIntent = new Intent(this, GetMessageService.class);// 启动GetMessageService服务
		startService(serviceIntent);
	}

	private List<TabBottomView> _tabIndicator = new ArrayList<TabBottomView>();

	private void initTabIndicator() {
		one = (TabBottomView) super.findViewById(R.id.tabHome);
		two = (TabBottomView) super.findViewById(R.id.tabOrder);
		three = (TabBottomView) super.findViewById(R.id.tabTrack);
		four = (TabBottomView) super.findViewById(R.id.tabMine);
		title = (TextView) super.findViewById(R.id.title);
		img_more_main = (ImageView) super.findViewById(R.id.img_more_main);
		img_more_main.setVisibility(View.GONE);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		img_more_main.setOnClickListener(this);

		_tabIndicator.add(one);
		_tabIndicator.add(two);
		_tabIndicator.add(three);
		_tabIndicator.add(four);

		// The pager opens on page 0, so home starts as the selected tab with full alpha and its
		// selected icon.
		one.setIconAlpha(1.0f);
		one.setIcon(R.drawable.tab_icon_ky_selected);
	}

	@Override
	public void onPageSelected(int position) {
		Log.e("TAG", "position = " + position);
		tabIndex = position;
		// Each case swaps the selected icon onto its own tab and the plain icon onto the other
		// three.
		super.setTitle(tabNames[position]);
		switch (position) {
		case 0:// 首页
			img_more_main.setVisibility(View.GONE);
			one.setIcon(R.drawable.tab_icon_ky_selected);
			two.setIcon(R.drawable.tab_icon_dd);
			three.setIcon(R.drawable.tab_icon_gz);
			four.setIcon(R.drawable.tab_icon_w);
			title.setText(tabNames[0]);
			break;
		case 1:// 订单
			img_more_main.setVisibility(View.GONE);
			two.setIcon(R.drawable.tab_icon_dd_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			three.setIcon(R.drawable.tab_icon_gz);
			four.setIcon(R.drawable.tab_icon_w);
			title.setText(tabNames[1]);
			break;
		case 2:// 车辆跟踪
			// The tracking tab shows the more button only when the preferences file
			// CarManagementFragment holds more as true; when the key is absent it defaults to
			// false and the button stays hidden.
			SharedPreferences prefs = getApplication()
					.getSharedPreferences(
							"CarManagementFragment",
							Context.MODE_APPEND);
			more = prefs.getBoolean("more", false);
			Log.i("MainActivity", more + "");
			if (more == true) {
				img_more_main.setVisibility(View.VISIBLE);
			} else {
				img_more_main.setVisibility(View.GONE);
			}
			three.setIcon(R.drawable.tab_icon_gz_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			two.setIcon(R.drawable.tab_icon_dd);
			four.setIcon(R.drawable.tab_icon_w);
			title.setText(tabNames[2]);
			break;
		case 3:// 我
			img_more_main.setVisibility(View.GONE);
			four.setIcon(R.drawable.tab_icon_w_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			two.setIcon(R.drawable.tab_icon_dd);
			three.setIcon(R.drawable.tab_icon_gz);
			title.setText(tabNames[3]);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// positionOffset is above 0 only while scrolling towards the next page, so position+1
		// exists. At offset 0.25 between pages 1 and 2, the left icon gets alpha 0.75 and the
		// right 0.25, which cross-fades the two.
		if (positionOffset > 0) {
			TabBottomView left = _tabIndicator.get(position);
			TabBottomView right = _tabIndicator.get(position + 1);

			left.setIconAlpha(1 - positionOffset);
			right.setIconAlpha(positionOffset);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View view) {
		// Every tap first fades all four icons to alpha 0, then the tapped case raises its own to
		// 1, so only one tab stays highlighted.
		resetOtherTabs();

		switch (view.getId()) {
		case R.id.tabHome:// 首页
			img_more_main.setVisibility(View.GONE);
			one.setIcon(R.drawable.tab_icon_ky_selected);
			two.setIcon(R.drawable.tab_icon_dd);
			three.setIcon(R.drawable.tab_icon_gz);
			four.setIcon(R.drawable.tab_icon_w);
			_tabIndicator.get(0).setIconAlpha(1.0f);
			// setCurrentItem without smooth scroll switches straight to the page; if the page
			// changed, onPageSelected then runs and repeats the icon and title work.
			_viewPager.setCurrentItem(0, false);
			title.setText(tabNames[0]);
			break;
		case R.id.tabOrder:// 订单
			img_more_main.setVisibility(View.GONE);
			two.setIcon(R.drawable.tab_icon_dd_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			three.setIcon(R.drawable.tab_icon_gz);
			four.setIcon(R.drawable.tab_icon_w);
			_tabIndicator.get(1).setIconAlpha(1.0f);
			_viewPager.setCurrentItem(1, false);
			title.setText(tabNames[1]);
			break;
		case R.id.tabTrack:// 跟踪器
			// This is the same preference check as in onPageSelected, so a tap and a swipe agree
			// on the more button.
			SharedPreferences prefs = getApplication()
					.getSharedPreferences(
							"CarManagementFragment",
							Context.MODE_APPEND);
			boolean more = prefs.getBoolean("more", false);
			Log.i("MainActivityClick", more + "");
			if (more == true) {
				img_more_main.setVisibility(View.VISIBLE);
			} else {
				img_more_main.setVisibility(View.GONE);
			}
			three.setIcon(R.drawable.tab_icon_gz_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			two.setIcon(R.drawable.tab_icon_dd);
			four.setIcon(R.drawable.tab_icon_w);
			_tabIndicator.get(2).setIconAlpha(1.0f);
			_viewPager.setCurrentItem(2, false);
			title.setText(tabNames[2]);
			break;

		case R.id.tabMine:// 我
			img_more_main.setVisibility(View.GONE);
			four.setIcon(R.drawable.tab_icon_w_selected);
			one.setIcon(R.drawable.tab_icon_ky);
			two.setIcon(R.drawable.tab_icon_dd);
			three.setIcon(R.drawable.tab_icon_gz);
			_tabIndicator.get(3).setIconAlpha(1.0f);
			_viewPager.setCurrentItem(3, false);
			title.setText(tabNames[3]);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AddCarTeam writes this flag after creating a team; when it is set, the pager moves to
		// tab 2.
		SharedPreferences preferences = getSharedPreferences("isTeamPage", Context.MODE_PRIVATE);
		boolean isTeamPage = preferences.getBoolean("isTeamPage", false);
		if (isTeamPage == true) {
			changeViewPager();
		}
		// Clearing the whole file after each resume makes the switch happen only once, so later
		// resumes stay on the current tab.
		SharedPreferences.Editor editor = preferences.edit(); // 获取编辑器preferences
		editor.clear();
		editor.commit(); // 提交数据修改
	}

	/**
	 * Selects tab 2 the same way a tap on the tracking tab does, but without the more-button
	 * check.
	 */
	public void changeViewPager() {
		resetOtherTabs();
		three.setIcon(R.drawable.tab_icon_gz_selected);
		one.setIcon(R.drawable.tab_icon_ky);
		two.setIcon(R.drawable.tab_icon_dd);
		four.setIcon(R.drawable.tab_icon_w);
		_tabIndicator.get(2).setIconAlpha(1.0f);
		_viewPager.setCurrentItem(2, false);
		title.setText(tabNames[2]);
	}

	/**
	 * 重置所有TabIndicator的图标透明度
	 */
	private void resetOtherTabs() {
		for (int i = 0; i < _tabIndicator.size(); i++) {
			_tabIndicator.get(i).setIconAlpha(0);
		}
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// When the action bar's overflow menu opens, this calls the hidden setOptionalIconsVisible
		// of MenuBuilder through reflection so item icons show; any failure is ignored and the
		// menu opens as usual.
		if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
			if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
				try {
					Method m = menu.getClass().getDeclaredMethod(
							"setOptionalIconsVisible", Boolean.TYPE);
					m.setAccessible(true);
					m.invoke(menu, true);
				} catch (Exception e) {
				}
			}
		}
		return super.onMenuOpened(featureId, menu);
	}

	/**
	 * Sets the private sHasPermanentMenuKey of ViewConfiguration to false through reflection, so
	 * the overflow button is offered even on devices with a menu key; errors only print.
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	long oldTime = 0;

	/**
	 * Pressing back twice within three seconds closes the activity. The first press only toasts
	 * and stores its time in oldTime; a second press less than 3000 ms later resets oldTime and
	 * finishes. Other keys return false for default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		long curTime = System.currentTimeMillis();

		if (curTime - oldTime > 3000 && keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			oldTime = System.currentTimeMillis();
			return true;
		} else if (curTime - oldTime < 3000 && keyCode == KeyEvent.KEYCODE_BACK) {
			oldTime = 0;
			MainTabActivity.this.finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
