package org.pelvotro.ee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.tsz.afinal.annotation.view.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screen bases the app's activities and fragments stand on (the screens themselves come with their jobs). */
@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {

	public static class Screen extends ActivityBase {
		@ViewInject(id = android.R.id.text1)
		TextView label;
		@ViewInject(id = android.R.id.button1, click = "send")
		Button send;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout content = new LinearLayout(this);
			TextView text = new TextView(this);
			text.setId(android.R.id.text1);
			content.addView(text);
			Button button = new Button(this);
			button.setId(android.R.id.button1);
			content.addView(button);
			setContentView(content);
		}

		public void send(View v) {
			toastSlow(R.string.dialog_loading);
		}
	}

	public static class Page extends FragmentBase {
		int inits, loads;
		View rootAtInit, viewAtInit;

		@Override
		protected int getLayoutId() {
			return android.R.layout.simple_list_item_1;
		}

		@Override
		protected void init() {
			inits++;
			rootAtInit = rootView;
			viewAtInit = getView();
		}

		@Override
		protected boolean getIsPrepared() {
			return true;
		}

		@Override
		protected void lazyLoad() {
			loads++;
		}
	}

	@Test
	public void activityGetsItsViewInjectFieldsAndClickMethod() {
		Screen screen = Robolectric.setupActivity(Screen.class);
		assertNotNull(screen.label);
		assertSame(screen, screen.baseActivity);
		screen.send.performClick();
		assertEquals("正在加载…", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fragmentInitsOnItsViewAndLoadsLazilyWhenShown() {
		FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
		Page hidden = new Page();
		hidden.setUserVisibleHint(false);
		Page shown = new Page();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hidden)
				.add(android.R.id.content, shown).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		assertEquals(1, hidden.inits);
		assertEquals(android.R.id.text1, hidden.rootAtInit.getId());
		assertSame(hidden.getView(), hidden.viewAtInit);
		assertSame(host, hidden.baseActivity);
		assertEquals(0, hidden.loads);
		assertEquals(1, shown.loads);

		hidden.setUserVisibleHint(true);
		assertEquals(1, hidden.loads);
		hidden.setUserVisibleHint(false);
		assertEquals(1, hidden.loads);
	}
}
