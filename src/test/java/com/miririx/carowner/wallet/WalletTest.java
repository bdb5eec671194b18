/*
 * A single Robolectric test of the wallet screen. It sets a signed-in carrier's balance in State,
 * opens UserWalletFragmentActivity, waits for the balance to show, checks what the screen saved in
 * the PayPass preferences, and checks that its buttons start the withdraw and bank card screens.
 */
package com.miririx.carowner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserWalletFragmentActivity;
import com.miririx.carowner.fragment.UserBankCardFragment;
import com.miririx.carowner.fragment.UserWithdrawFragment;
import com.miririx.carowner.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** J37: the wallet shows the balance the server holds and leads to withdrawals and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void walletShowsTheServersBalanceAndOpensWithdrawAndCards() {
		Backend.Account account = Backend.signedIn();
		State state = Backend.state();
		synchronized (state) {
			// Set before the wallet opens, so its first balance request already sees 300.
			state.user(account.userId).amount = 300;
		}
		Context app = RuntimeEnvironment.getApplication();
		UserWalletFragmentActivity wallet = Robolectric
				.buildActivity(UserWalletFragmentActivity.class, new Intent(app, UserWalletFragmentActivity.class)).setup().get();
		TextView money = (TextView) wallet.findViewById(R.id.labMoney);
		// The label shows the amount as a double followed by 元, so 300 reads "300.0元".
		Backend.idleUntil(() -> "300.0元".equals(money.getText().toString()), 5000);
		SharedPreferences payPass = app.getSharedPreferences("PayPass", Context.MODE_PRIVATE);
		assertEquals("300", payPass.getString("Amount", ""));
		// The Password flag is expected to be true while the new carrier has no pay password set.
		assertTrue("no pay password yet", payPass.getBoolean("Password", false));

		wallet.findViewById(R.id.Withdrawals).performClick();
		// Each click only records an Intent. getNextStartedActivity() takes the one just recorded,
		// so each check must follow its own click.
		assertEquals(UserWithdrawFragment.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.btnBankCard).performClick();
		assertEquals(UserBankCardFragment.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}
}
