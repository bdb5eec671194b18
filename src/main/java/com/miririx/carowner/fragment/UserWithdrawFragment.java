/*
 * Activity with two tabs whose content is swapped in as a fresh withdrawal fragment in tabBody.
 * findViews builds the TabHost, colors the indicators and installs onTabChanged. It then calls the
 * listener directly with "0", because tab 0 is already current and setCurrentTab(0) sends no
 * change event, so the first fragment would not load otherwise.
 */
package com.miririx.carowner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.FragmentActivityBase;

public class UserWithdrawFragment extends FragmentActivityBase {
    private RelativeLayout btn_Back;
    View view_mine;
    View view_team;
    TabHost tabHost;
    TabWidget tabWidget;
    String[] tabNames;
    static final String TAG = "UserWithdraw";
    double money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_withdraw_fragment);
        findViews();

    }

    private void findViews() {
        btn_Back = (RelativeLayout) findViewById(R.id.btn_Back);
        btn_Back.setOnClickListener(this);
        // Tab labels in the same order as the tab ids "0" and "1".
        tabNames = new String[] { "\u652f\u4ed8\u5b9d", "\u94f6\u884c\u5361" };
        tabHost = (TabHost) findViewById(R.id.tabHost);
        tabHost.setup();
        tabHost.addTab(tabHost
                .newTabSpec("0")
                .setIndicator(tabNames[0],
                        getResources().getDrawable(R.drawable.zf_icon_zfb))
                .setContent(R.id.tabAlipay));
        tabHost.addTab(tabHost
                .newTabSpec("1")
                .setIndicator(tabNames[1],
                        getResources().getDrawable(R.drawable.zf_icon_yl))
                .setContent(R.id.tabBankcard));
        tabWidget = tabHost.getTabWidget();
        TextView tv;
        View view;
        // Sets the first colors before any tab change; onTabChanged later recolors both
        // indicators.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            view = tabWidget.getChildAt(i);
            tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(android.R.id.title);

            if (tabHost.getCurrentTab() == i) {
                view.setBackgroundResource(org.pelvotro.ee.R.color.white);
                tv.setTextColor(getResources().getColor(R.color.most_black));
            } else {
                view.setBackgroundResource(org.pelvotro.ee.R.color.bg_silver);
                tv.setTextColor(getResources().getColor(R.color.most_black));
            }
        }
        onTabChanged tabChanged = new onTabChanged();
        tabHost.setOnTabChangedListener(tabChanged);
        tabHost.setCurrentTab(0);
        tabChanged.onTabChanged("0");
    }

    /**
     * Each tab switch builds a new fragment instance and replaces the current one, so state in the
     * old tab, such as an entered amount, is lost. The selected tab's indicator gets bg_silver and
     * the other gets white.
     */
    class onTabChanged implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            view_mine = tabWidget.getChildAt(0);
            view_team = tabWidget.getChildAt(1);
            Fragment fragment = null;
            switch (tabId) {
                case "0":
                    fragment = new UserWithdrawAlipayFragment();
                    view_mine.setBackgroundResource(org.pelvotro.ee.R.color.bg_silver);
                    view_team.setBackgroundResource(org.pelvotro.ee.R.color.white);
                    break;
                case "1":
                    fragment = new UserWithdrawBankcardFragment();
                    view_team.setBackgroundResource(org.pelvotro.ee.R.color.bg_silver);
                    view_mine.setBackgroundResource(org.pelvotro.ee.R.color.white);
                    break;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.tabBody, fragment).commit();

        }
    }


    /**
     * The back button is the only click handled; it closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Back:
                finish();
                break;
        }
    }
}
