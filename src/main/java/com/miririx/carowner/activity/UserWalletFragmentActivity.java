/*
 * Wallet screens follow the same single-container pattern. onCreate shows a UserWalletFragment in
 * boxFragment and keeps a handle on the top bar, and replace swaps in another fragment with a
 * back-stack entry named by the title.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.miririx.carowner.fragment.UserWalletFragment;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.pelvotro.ee.view.TopActionBar;

public class UserWalletFragmentActivity extends FragmentActivityBase {
    static final String TAG = "UserWallet";
    TopActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_wallet_fragment_activity);

        Log.d(TAG, "onCreate");

        // The bar must be looked up after setContentView, since getView searches the layout just
        // set.
        actionBar = (TopActionBar) getView(R.id.topBar);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.boxFragment, new UserWalletFragment())
                .commit();
    }

    public void replace(Fragment fragment, String title) {
        // Skipping a null or empty title keeps the previous text on the bar, while the transaction
        // below still records the entry.
        if (!Guard.isNullOrEmpty(title))
            actionBar.setTitle(title);

        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(title) // 回退栈
                .replace(R.id.boxFragment, fragment) // 添加容器
                .commit();
    }
}
