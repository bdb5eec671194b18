/*
 * Hosts fragments in the boxFragment container under a TopActionBar. Other code swaps the shown
 * content through replace, which can also set the bar title.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.miririx.carowner.R;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.view.TopActionBar;

public class UserSettingFragmentActivity extends FragmentActivityBase {

	TopActionBar actionBar;
	static final String TAG = "UserSetting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting_fragment_activity);
		actionBar = (TopActionBar) getView(R.id.topBar);
		Log.d(TAG, "onCreate");

		
	}

	public void replace(Fragment fragment, String title) {
		// A null or empty title keeps the current bar title but is still used as the back-stack
		// entry name.
		if (!Guard.isNullOrEmpty(title))
			actionBar.setTitle(title);

		// The back-stack entry lets Back return to the previous fragment. Nothing here restores
		// the title on pop, and actionBar must already be set by onCreate.
		getSupportFragmentManager().beginTransaction().addToBackStack(title)
				.replace(R.id.boxFragment, fragment).commit();

	}
}
