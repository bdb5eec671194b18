/*
 * Drives a two-tab car management screen. init finds the tab host and the two header rows, adds
 * both tabs, styles their indicators and loads the first one. Each tab change swaps the matching
 * child fragment into tabBody and shows one header row. It also shows or hides the main activity's
 * shared more button and records that choice as the "more" flag in a SharedPreferences file, which
 * onDestroyView clears.
 */
package com.miririx.carowner.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentBase;

public class CarManagementFragment extends FragmentBase {
    String[] tabNames;
    TabWidget tabWidget;
    View view_mine, view_team;
    TabHost tabHost;
    LinearLayout car_lin, team_lin;
    ImageView car_img, team_img;
    SharedPreferences sharedPreferences;
    static final String TAG = "UserWithdraw";

    @Override
    protected boolean getIsPrepared()
    {
        return true;
    }

    @Override
    protected void lazyLoad()
    {
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.withdraw_fragment_car_management;
    }

    @Override
    public void init()
    {
        // These views live in rootView, so init needs the base class to have inflated getLayoutId
        // first.
        car_img = (ImageView) rootView.findViewById(R.id.car_img);
        team_img = (ImageView) rootView.findViewById(R.id.team_img);
        car_lin = (LinearLayout) rootView.findViewById(R.id.car_lin);
        team_lin = (LinearLayout) rootView.findViewById(R.id.team_lin);

        tabNames = new String[]{"我的车", "我的车队"};

        sharedPreferences = getActivity().getSharedPreferences("CarManagementFragment",
                Activity.MODE_APPEND);

        tabHost = (TabHost) rootView.findViewById(R.id.tabHost);
        // setup must run before addTab when the TabHost comes from findViewById instead of a
        // TabActivity.
        tabHost.setup();

        // 添加View
        tabHost.addTab(tabHost
                .newTabSpec("0")
                .setIndicator(tabNames[0],
                        getResources().getDrawable(R.drawable.dw_icon_ncche))
                .setContent(R.id.tabAlipay));
        // 添加View
        tabHost.addTab(tabHost
                .newTabSpec("1")
                .setIndicator(tabNames[1],
                        getResources().getDrawable(R.drawable.dw_icon_cd))
                .setContent(R.id.tabBankcard));

        // The widget holds one indicator view per added tab, here two, in the order they were
        // added.
        tabWidget = tabHost.getTabWidget();

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View view = tabWidget.getChildAt(i);
            // android.R.id.title is the label TextView inside each default indicator.
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(android.R.id.title);
            if (tabHost.getCurrentTab() == i) { // 选中
                view.setBackgroundResource(R.color.white);// 选中后的背景
                tv.setTextColor(getResources().getColor(R.color.most_black));
            } else { // 不选中
                view.setBackgroundResource(R.color.white);// 非选择的背景
                tv.setTextColor(getResources().getColor(R.color.most_black));
            }
        }
        // One listener instance serves both the host callback and the manual call below.
        onTabChanged tabChanged = new onTabChanged();

        tabHost.setOnTabChangedListener(tabChanged);
        // 默认单击第一个Tab
        tabHost.setCurrentTab(0);
        // The first addTab already made tab 0 current, so setCurrentTab(0) changes nothing and
        // fires no callback; calling the listener directly loads the first child fragment.
        tabChanged.onTabChanged("0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the file on view teardown keeps the "more" flag from outliving this screen.
        SharedPreferences.Editor editorCarTeam = sharedPreferences.edit();
        editorCarTeam.clear().commit();
    }

    class onTabChanged implements TabHost.OnTabChangeListener {
        public void onTabChanged(String tabId) {
            // Indicators are fetched again on every change, in the order the tabs were added:
            // index 0 is the car tab and index 1 the fleet tab.
            view_mine = tabWidget.getChildAt(0);
            view_team = tabWidget.getChildAt(1);

            Fragment fragment = null;
            switch (tabId) {
                case "0": {
                    view_mine.setBackgroundResource(R.color.white);
                    view_team.setBackgroundResource(R.color.white);
                    car_lin.setVisibility(View.VISIBLE);
                    team_lin.setVisibility(View.INVISIBLE);
                    // 根据我的车页面跳转
                    fragment = new MyCarFragment();
                    // The more button is reached through a static field on MainTabActivity and
                    // must be set before any tab change, including the one init triggers.
                    MainTabActivity.img_more_main.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The car tab stores false and the fleet tab stores true, and commit writes
                    // the value synchronously.
                    editor.putBoolean("more", false);
                    editor.commit(); // 提交，完成数据保存
                }
                break;
                case "1": {
                    view_team.setBackgroundResource(R.color.white);
                    view_mine.setBackgroundResource(R.color.white);
                    team_lin.setVisibility(View.VISIBLE);
                    car_lin.setVisibility(View.INVISIBLE);
                    // 根据我的车队页面跳转
                    fragment = new CarNewTeamFragment();
                    MainTabActivity.img_more_main.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editorCarTeam = sharedPreferences.edit();
                    editorCarTeam.putBoolean("more", true);
                    editorCarTeam.commit(); // 提交，完成数据保存
                }
                break;
            }

            // The child manager is used because tabBody sits inside this fragment's own view. Each
            // switch creates a new fragment instance instead of reusing the previous one.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tabBody, fragment).commit();

        }

    }
}
