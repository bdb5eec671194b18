/*
 * Tests the points log and the mini-game list, and holds two `ListView` readers the other test
 * classes use. `shown` and `row` look only at rows currently laid out as children.
 * `signedInWithScoreLogs` seeds the server's points log for a new sign-in. One test checks the
 * log's order and amounts, one that paging after a failed load retries the same page, and one the
 * game list, its hours and a game's winners.
 */
package com.miririx.carowner.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.GameActivity;
import com.miririx.carowner.activity.GameWebviewActivity;
import com.miririx.carowner.activity.IntegralDetailActivity;
import com.miririx.carowner.activity.IntegralMallActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

/** J45 points and their log, J46 the mini-games and their winners. */
@RunWith(RobolectricTestRunner.class)
public class PointsAndGamesTest {

	/** The texts the list shows in the views with this id of its rows on the screen, top to bottom. */
	static List<String> shown(ListView list, int id) {
		// Walks only the children laid out now, so rows scrolled out of view are not seen.
		// Headers, footers and rows whose view with this id is missing or not a `TextView` are
		// skipped. An empty list gives an empty result.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view instanceof TextView) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/** The row on the screen whose view with this id shows this text. */
	static View row(ListView list, int id, String text) {
		// Returns the first matching row from the top. If none matches, the error message lists
		// what `shown` finds.
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not shown in " + shown(list, id));
	}

	/** A signed-in carrier whose points log has count entries an hour apart: a sign-up reward, then orders. */
	static void signedInWithScoreLogs(int count) {
		Backend.Account account = Backend.signedIn();
		State state = Backend.state();
		synchronized (state) {
			for (int i = 0; i < count; i++) {
				State.ScoreLog log = new State.ScoreLog();
				log.userId = account.userId;
				// Entry 0 is a sign-up reward of 100 and each later entry an order of 20. With
				// count 3 the changes are 100, 20, 20.
				log.addon = i == 0 ? "注册奖励" : "完成订单";
				log.change = i == 0 ? 100 : 20;
				// Entries are 3600 s apart and entry 0 is the oldest, e.g. with count 2 the times
				// are 1759280400 and 1759284000.
				log.time = 1759280400L + i * 3600;
				state.scoreLogs.add(log);
			}
		}
	}

	@Test
	public void pointsLogListsTheEntries() {
		signedInWithScoreLogs(2);
		IntegralMallActivity mall = Robolectric.buildActivity(IntegralMallActivity.class,
				new Intent().putExtra("Score", "120")).setup().get();
		assertEquals("120", ((TextView) mall.findViewById(R.id.my_integral)).getText().toString());
		mall.findViewById(R.id.btnIntegralSubsidiary).performClick();
		IntegralDetailActivity log = OilCardPaymentTest.next(mall, IntegralDetailActivity.class);
		assertEquals("积分明细", ((TextView) log.findViewById(R.id.intergral_title)).getText().toString());
		ListView list = (ListView) log.findViewById(R.id.listview);
		Backend.idleUntil(() -> shown(list, R.id.name).size() == 2, 5000);
		// The newer order entry is listed above the sign-up reward, so the log is shown newest
		// first.
		assertEquals(Arrays.asList("完成订单", "注册奖励"), shown(list, R.id.name));
		assertEquals(Arrays.asList("20", "100"), shown(list, R.id.amount));
	}

	@Test
	public void loadingMoreAfterALostConnectionAsksForTheSamePage() {
		signedInWithScoreLogs(12);
		IntegralDetailActivity log = Robolectric.buildActivity(IntegralDetailActivity.class,
				new Intent().putExtra("from", "积分明细")).setup().get();
		ListView list = (ListView) log.findViewById(R.id.listview);
		// the first page of 10, with the list's header and footer
		Backend.idleUntil(() -> list.getCount() == 12, 5000);

		// the connection is lost while the next page is asked for
		Backend.offline(() -> {
			// Inside `offline` the load-more request fails. The footer must go back to its normal
			// hint rather than stay loading.
			TextView footer = Ui.loadMore(list);
			Backend.idleUntil(() -> log.getString(R.string.xlistview_footer_hint_normal).equals(footer.getText().toString()), 5000);
		});
		Ui.loadMore(list);
		// A count of 14 is 12 rows plus header and footer, so the retry fetched the missing two
		// entries and skipped none.
		Backend.idleUntil(() -> list.getCount() == 14, 5000);
	}

	@Test
	public void gamesShowTheirHoursAndWinners() {
		Backend.Account account = Backend.signedIn();
		State state = Backend.state();
		synchronized (state) {
			state.user(account.userId).score = 35;
		}
		GameActivity games = Robolectric.buildActivity(GameActivity.class).setup().get();
		ListView list = (ListView) games.findViewById(R.id.list_game);
		TextView score = (TextView) games.findViewById(R.id.integra_txt);
		// Waits for both the three game titles and the server score of 35.
		Backend.idleUntil(() -> shown(list, R.id.txt_title).size() == 3 && "35".equals(score.getText().toString()), 5000);
		assertEquals(Arrays.asList("大转盘", "刮刮卡", "红包"), shown(list, R.id.txt_title));
		assertEquals(Arrays.asList("开放时间：8:00-22:00", "开放时间：8:00-22:00", "开放时间：10:00-12:00"),
				shown(list, R.id.txt_open_time));
		View closed = row(list, R.id.txt_title, "红包");
		// The red packet row shows the disabled image resource.
		assertEquals(R.drawable.game_bg_redbag_disabled,
				shadowOf(((ImageView) closed.findViewById(R.id.img_game)).getDrawable()).getCreatedFromResId());

		row(list, R.id.txt_title, "大转盘").performClick();
		GameWebviewActivity wheel = OilCardPaymentTest.next(games, GameWebviewActivity.class);
		String url = shadowOf((WebView) wheel.findViewById(R.id.ProgressWebView)).getLastLoadedUrl();
		// The wheel's URL must begin with the account's device id and token as query values.
		assertTrue(url, url.startsWith("http://api.gamehost.example/games/fortunewheel/?&deviceid=" + account.device
				+ "&verkey=" + account.token));
		ListView winners = (ListView) wheel.findViewById(R.id.for_listview);
		Backend.idleUntil(() -> shown(winners, R.id.name).size() == 2, 5000);
		assertEquals(Arrays.asList("刘师傅", "张师傅"), shown(winners, R.id.name));
		assertEquals(Arrays.asList("50积分", "5元"), shown(winners, R.id.amount));
	}
}
