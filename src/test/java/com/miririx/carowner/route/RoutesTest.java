/*
 * Drives the frequent-route screens opened from the order settings. SetRoute lists the carrier's
 * routes, and its manage button opens SelectAddAndDelete, which leads to AddRouteActivity or
 * DeleteLineActivity. Each step follows the next started intent through Screens.next and picks
 * cities through Screens.pick. The tests wait on adapter counts rather than reading them at once.
 * lines then reads the account's routes from the backend state as from-to codes, to show what was
 * actually stored.
 */
package com.miririx.carowner.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.AddRouteActivity;
import com.miririx.carowner.activity.DeleteLineActivity;
import com.miririx.carowner.activity.OrderSetActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectAddAndDelete;
import com.miririx.carowner.activity.SetRoute;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.CommonAddressCity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J21: frequent routes, from the order settings' 线路设置. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

	@Test
	public void addedRoutesAreListedAndDeletingOneLeavesTheOther() {
		Backend.Account account = Backend.signedIn();
		OrderSetActivity settings = Robolectric.buildActivity(OrderSetActivity.class).setup().get();
		// Tapping the routes row starts SetRoute. Its controller is kept so the list can later be
		// reloaded by pausing and resuming.
		settings.findViewById(R.id.lines_set_re).performClick();
		ActivityController<SetRoute> setRoute = Robolectric.buildActivity(SetRoute.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		SetRoute routes = setRoute.get();

		addRoute(routes, new String[] { "北京市", "北京市" }, new String[] { "上海市", "上海市" });
		addRoute(routes, new String[] { "广东省", "广州市" }, new String[] { "湖北省", "武汉市" });
		addRoute(routes, new String[] { "四川省", "成都市" }, new String[] { "重庆市", "重庆市" });
		// Pausing and resuming SetRoute is what brings the three routes, added in other screens,
		// into its list.
		setRoute.pause().resume();
		ListView list = (ListView) routes.findViewById(R.id.lineList);
		Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
		// Rows show city names only, origin then destination, so the first route reads 北京市→上海市.
		assertEquals("北京市→上海市", row(list, 0));
		assertEquals("广州市→武汉市", row(list, 1));

		routes.findViewById(R.id.re_managen).performClick();
		SelectAddAndDelete menu = Screens.next(routes, SelectAddAndDelete.class);
		menu.findViewById(R.id.delete_line_lin).performClick();
		DeleteLineActivity delete = Screens.next(menu, DeleteLineActivity.class);
		ListView lines = (ListView) delete.findViewById(R.id.lineList);
		Backend.idleUntil(() -> lines.getAdapter().getCount() == 3, 5000);
		delete.findViewById(R.id.re_managen).performClick();
		// With nothing ticked, the delete button only shows this toast.
		assertEquals("请选择要删除的线路", ShadowToast.getTextOfLatestToast());
		View first = lines.getAdapter().getView(0, null, lines);
		// Ticking row 0 marks the 北京市→上海市 route.
		first.findViewById(R.id.forward_layout).performClick();
		// scrolled: the ticked row's view is reused for another route, and the first route stays ticked
		lines.getAdapter().getView(2, first, lines);
		// Only the ticked first route is removed, which leaves two rows.
		delete.findViewById(R.id.re_managen).performClick();
		Backend.idleUntil(() -> lines.getAdapter().getCount() == 2, 5000);
		// then another one: only that one is sent
		lines.getAdapter().getView(1, null, lines).findViewById(R.id.forward_layout).performClick();
		delete.findViewById(R.id.re_managen).performClick();
		Backend.idleUntil(() -> lines.getAdapter().getCount() == 1, 5000);
		// Real time runs on for another 500 ms so a late reply can arrive. A 线路不存在 toast would
		// mean the route already deleted was sent again.
		long settled = System.currentTimeMillis() + 500;
		Backend.idleUntil(() -> System.currentTimeMillis() > settled, 2000);
		assertFalse(ShadowToast.showedToast("线路不存在"));
		assertEquals("广州市→武汉市", row(lines, 0));
		// The backend keeps only the 广州市→武汉市 route, stored as the codes 440100-420100.
		assertEquals(List.of("440100-420100"), lines(account));

		// Once reloaded, SetRoute agrees with the delete screen.
		setRoute.pause().resume();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
		assertEquals("广州市→武汉市", row(list, 0));
	}

	/**
	 * Confirming without an origin, and then without a destination, each stops with a toast and
	 * stores nothing. A second identical 北京市→上海市 route is refused, and the backend keeps one copy.
	 */
	@Test
	public void aRouteNeedsBothEndsAndIsAddedOnce() {
		Backend.Account account = Backend.signedIn();
		AddRouteActivity add = Robolectric.buildActivity(AddRouteActivity.class).setup().get();
		add.findViewById(R.id.confirm_route).performClick();
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.origin_txt).performClick();
		Screens.pick(add, CommonAddressCity.class, "北京市", "北京市");
		add.findViewById(R.id.confirm_route).performClick();
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(lines(account).isEmpty());

		add.findViewById(R.id.destination_txt).performClick();
		Screens.pick(add, CommonAddressCity.class, "上海市", "上海市");
		add.findViewById(R.id.confirm_route).performClick();
		Backend.idleUntil(add::isFinishing, 5000);

		AddRouteActivity again = Robolectric.buildActivity(AddRouteActivity.class).setup().get();
		again.findViewById(R.id.origin_txt).performClick();
		Screens.pick(again, CommonAddressCity.class, "北京市", "北京市");
		again.findViewById(R.id.destination_txt).performClick();
		Screens.pick(again, CommonAddressCity.class, "上海市", "上海市");
		again.findViewById(R.id.confirm_route).performClick();
		// The duplicate gets the 该线路已存在 toast and the screen stays open.
		Ui.toast("该线路已存在");
		assertFalse(again.isFinishing());
		assertEquals(List.of("110100-310100"), lines(account));
	}

	/** Through 管理 → 添加线路 and the city picker, as the carrier adds a route. */
	private static void addRoute(SetRoute routes, String[] from, String[] to) {
		// Each call goes through the manage menu again, so SetRoute's next started intent is
		// always the menu.
		routes.findViewById(R.id.re_managen).performClick();
		SelectAddAndDelete menu = Screens.next(routes, SelectAddAndDelete.class);
		menu.findViewById(R.id.add_line_lin).performClick();
		AddRouteActivity add = Screens.next(menu, AddRouteActivity.class);
		add.findViewById(R.id.origin_txt).performClick();
		Screens.pick(add, CommonAddressCity.class, from);
		add.findViewById(R.id.destination_txt).performClick();
		Screens.pick(add, CommonAddressCity.class, to);
		// The origin row shows province and city joined together, for example 广东省广州市.
		assertEquals(from[0] + from[1], ((TextView) add.findViewById(R.id.origin_txt)).getText().toString());
		add.findViewById(R.id.confirm_route).performClick();
		Backend.idleUntil(add::isFinishing, 5000);
		// The success toast is checked only once the screen has finished.
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	private static String row(ListView list, int position) {
		// A null convertView builds a fresh row, so no state from an earlier row view is carried
		// over.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.from)).getText() + "→" + ((TextView) row.findViewById(R.id.to)).getText();
	}

	/** The stand-in's routes of this carrier, as from-to codes. */
	private static List<String> lines(Backend.Account account) {
		State state = Backend.state();
		List<String> lines = new ArrayList<String>();
		synchronized (state) {
			for (State.Line line : state.lines) {
				// Keeps only this carrier's routes, matched by bearerId, in the order the state
				// holds them.
				if (line.bearerId == account.userId) {
					lines.add(line.from + "-" + line.to);
				}
			}
		}
		return lines;
	}
}
