/*
 * Hosts one fragment container under a top action bar. onCreate puts a UserToolFragment in
 * boxFragment, and replace lets callers swap in another screen: it pushes the previous one onto
 * the back stack and updates the bar title.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miririx.carowner.fragment.UserToolFragment;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.view.TopActionBar;

public class UserToolFragmentActivity extends FragmentActivityBase {
    static final String TAG = "UserTool";
    TopActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_tool_fragment_activity);
        // actionBar must be assigned here, before any call to replace, because replace reads it.
        actionBar = (TopActionBar) getView(R.id.topBar);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.boxFragment, new UserToolFragment())
                .commit();
    }

    public void replace(Fragment fragment, String title) {
        // A null or empty title leaves the bar text as it was, and the same title is still used as
        // the back-stack entry name.
        if (!Guard.isNullOrEmpty(title))
            actionBar.setTitle(title);

        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(title) // 回退栈
                .replace(R.id.boxFragment, fragment) // 添加容器
                .commit();
    }
}
