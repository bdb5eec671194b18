/*
 * Exercises the newer order detail, OrderDetailRptActivity, started through rpt, together with the
 * dispatch screens StowageSchedulingActivity and StowageSchedulingCarTeamActivity, against the
 * backend's State. The field order holds the order the current test seeded, so later checks can
 * read its status, evidences and split parts under the State lock. The receipt test uploads a
 * photo through the album, crop and rotation screens and then deletes it. The dispatch test splits
 * an order onto a team member's truck and checks the list and the detail afterwards. The paging
 * test repeats my orders' failed-page and return checks, and the last test confirms delivery
 * through a dialog.
 */
package com.miririx.carowner.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.OrderDetailRptActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.RotationActivity;
import com.miririx.carowner.activity.StowageSchedulingActivity;
import com.miririx.carowner.activity.StowageSchedulingCarTeamActivity;
import com.miririx.carowner.profile.Photos;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.State;

/**
 * The newer order detail (OrderDetailRptActivity, started with the extras it reads) with the receipt photos (J14:
 * order/evidence/add|delete), and dispatching an order to the team's trucks (J19: order/split), from the dispatch list
 * and from that detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RptDetailTest {
	/**
	 * Set by the tests that seed an order, so later steps can check what the backend did to it.
	 */
	State.Order order;

	@After
	public void close() {
		Orders.closeAll();
	}

	static Intent rpt(int orderId) {
		// The my-orders intent for an order that is the carrier's, retargeted to the newer detail
		// and given isFull no.
		return Orders.fromMyOrders(orderId, "yes").setClass(RuntimeEnvironment.getApplication(),
				OrderDetailRptActivity.class).putExtra("isFull", "no");
	}

	/** A fresh certified carrier's order (the field order) in this status, in the newer detail once loaded. */
	OrderDetailRptActivity carriedInNewerDetail(int status) {
		// Each call signs in a new certified carrier.
		order = Orders.carried(Orders.certifiedCarrier().userId, status);
		OrderDetailRptActivity detail = Orders.open(OrderDetailRptActivity.class, rpt(order.id));
		// The arrive bar shows once the order has loaded, so waiting for it waits for the reply.
		Orders.shown(detail, R.id.confirm_arrive_Re);
		return detail;
	}

	@Test
	public void aReceiptPhotoAddedThenDeletedLeavesNone() {
		OrderDetailRptActivity detail = carriedInNewerDetail(3);
		// In status 3 the receipt upload block is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_upload_receipt).getVisibility());

		Photos.pickFromAlbum(detail, detail.findViewById(R.id.add_pic));
		Photos.crop(detail, 6, 6);
		// Picking and cropping lead the detail to start the rotation screen; the recorded intent
		// is run by hand.
		Intent turn = shadowOf(detail).getNextStartedActivity();
		RotationActivity rotation = Orders.open(RotationActivity.class, turn);
		rotation.findViewById(R.id.btnPhotoConfirm).performClick();
		// Hands the rotation screen's result back to the detail for the intent it started, as the
		// system would, and this starts the upload.
		shadowOf(detail).receiveResult(turn, shadowOf(rotation).getResultCode(), shadowOf(rotation).getResultIntent());
		Ui.toast("上传成功");
		State.Evidence evidence;
		synchronized (Backend.state()) {
			assertEquals(1, order.evidences.size());
			evidence = order.evidences.get(0);
		}
		// The upload stored a url on the evidence.
		assertTrue(evidence.url.startsWith("http"));

		// Edit mode shows the delete button on each photo.
		detail.findViewById(R.id.txt_edit).performClick();
		GridView grid = (GridView) detail.findViewById(R.id.rptgridview);
		View photo = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, photo.findViewById(R.id.item_grida_bt).getVisibility());
		photo.findViewById(R.id.item_grida_bt).performClick();
		Ui.toast("删除成功");
		synchronized (Backend.state()) {
			assertEquals(0, order.evidences.size());
		}
	}

	@Test
	public void aTeamLeaderDispatchesAnOrderToATeamTruck() {
		Backend.Account account = Orders.certifiedCarrier();
		State state = Backend.state();
		// Status 2 is what puts the order in the dispatch list.
		order = Orders.carried(account.userId, 2);
		State.User member;
		synchronized (state) {
			// A team led by the carrier and keyed by its user id. Its members are the carrier and
			// the new driver, whose coordinates the trucks screen shows later.
			member = state.addUser("13900000777");
			member.name = "赵师傅";
			member.plate = "沪B54321";
			member.latitude = 30.25;
			member.longitude = 120.16;
			State.Team team = new State.Team();
			team.userId = account.userId;
			team.name = "申城车队";
			team.members.add(account.userId);
			team.members.add(member.id);
			state.teams.put(account.userId, team);
		}
		StowageSchedulingActivity orders = Orders.open(StowageSchedulingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StowageSchedulingActivity.class));
		ListView list = (ListView) orders.findViewById(android.R.id.list);
		// A single row: the order just seeded.
		Backend.idleUntil(() -> MyOrdersTest.rows(list) == 1, 5000);
		MyOrdersTest.row(list, 0).findViewById(R.id.Rel_listview_item).performClick();
		Intent next = shadowOf(orders).getNextStartedActivity();
		// The dispatch screen receives the order id as an int extra, OrderId.
		assertEquals(order.id, next.getIntExtra("OrderId", 0));

		StowageSchedulingCarTeamActivity trucks = Orders.open(StowageSchedulingCarTeamActivity.class, next);
		ListView members = (ListView) trucks.findViewById(R.id.car_team_list);
		// Two trucks, the leader's and the member's. The adapter is set only when the reply
		// arrives, hence the null check.
		Backend.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() == 2, 5000);
		assertEquals("申城车队", Ui.text(trucks, R.id.car_name));
		View truck = members.getAdapter().getView(1, null, members);
		assertEquals("沪B54321", Ui.text(truck, R.id.car_number));
		// the row on the screen names where the truck is once the geocoder answers
		Backend.idleUntil(() -> Ui.text(members.getChildAt(1), R.id.city_adress).equals("30.250000,120.160000"), 5000);
		truck.findViewById(R.id.menberinfo).performClick();
		// Picks the member's truck and confirms, which sends order/split.
		trucks.findViewById(R.id.txt_confirm).performClick();
		Backend.idleUntil(trucks::isFinishing, 5000);
		synchronized (state) {
			// The main order becomes its own mainId, and the new part order that points to it is
			// carried by the member.
			assertEquals(order.id, order.mainId);
			State.Order part = null;
			for (State.Order o : state.orders.values()) {
				if (o.mainId == order.id && o.id != order.id) {
					part = o;
				}
			}
			assertEquals(member.id, part.bearerId);
		}
		// back on the list, the order names the truck it went to; a newer one names none and shows its left block,
		// also in a row reused from that order or from a finished and rated one, which hides that block
		Orders.closeAll();
		// A newer status-2 order and a finished, rated one, so the list has three rows.
		Orders.carried(account.userId, 2);
		State.Order rated = Orders.carried(account.userId, 6);
		synchronized (state) {
			rated.bearerRate = true;
		}
		StowageSchedulingActivity again = Orders.open(StowageSchedulingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StowageSchedulingActivity.class));
		ListView list2 = (ListView) again.findViewById(android.R.id.list);
		Backend.idleUntil(() -> MyOrdersTest.rows(list2) == 3
				&& Ui.text(MyOrdersTest.row(list2, 2), R.id.carNumber).equals("沪B54321"), 5000);
		View plated = MyOrdersTest.row(list2, 2);
		assertEquals(View.VISIBLE, plated.findViewById(R.id.carNumber).getVisibility());
		int newer = list2.getHeaderViewsCount() + 1;
		// Rebinding the plated row's view for row 1, the newer order, must hide the plate.
		assertEquals(View.GONE, list2.getAdapter().getView(newer, plated, list2).findViewById(R.id.carNumber).getVisibility());
		View finished = MyOrdersTest.row(list2, 0);
		// The finished and rated order hides its left block, and rebinding that view for row 1
		// must show the block again.
		assertEquals(View.GONE, finished.findViewById(R.id.re_left).getVisibility());
		assertEquals(View.VISIBLE, list2.getAdapter().getView(newer, finished, list2).findViewById(R.id.re_left).getVisibility());

		// the split order's detail lists the truck and offers its leader (as the team tab leaves it) the dispatch
		RuntimeEnvironment.getApplication().getSharedPreferences("TeamBoos", 0).edit().putBoolean("isBoss", true).commit();
		OrderDetailRptActivity detail = Orders.open(OrderDetailRptActivity.class, rpt(order.id));
		Orders.shown(detail, R.id.rransport_list_lin);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.scheduling_Re).getVisibility());
		detail.findViewById(R.id.lin_scheduling_down).performClick();
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(StowageSchedulingCarTeamActivity.class.getName(), next.getComponent().getClassName());
		// The detail's dispatch button starts the trucks screen for the same order.
		assertEquals(order.id, next.getIntExtra("OrderId", 0));
		// the truck has moved since: the trucks screen opened again names its new place
		synchronized (state) {
			// Moves the truck, so the reopened trucks screen has to ask for its place again.
			member.latitude = 31.23;
		}
		ListView moved = (ListView) Orders.open(StowageSchedulingCarTeamActivity.class, next).findViewById(R.id.car_team_list);
		Backend.idleUntil(() -> moved.getChildCount() == 2
				&& Ui.text(moved.getChildAt(1), R.id.city_adress).equals("31.230000,120.160000"), 5000);
	}

	@Test
	public void theDispatchListAsksAFailedPageAgainAndStartsOverOnReturn() {
		Backend.Account account = Orders.certifiedCarrier();
		// Twelve dispatchable orders: a page of ten and a second page of two.
		for (int i = 0; i < 12; i++) {
			Orders.carried(account.userId, 2);
		}
		ActivityController<StowageSchedulingActivity> screen = Robolectric.buildActivity(StowageSchedulingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StowageSchedulingActivity.class)).setup();
		ListView list = (ListView) screen.get().findViewById(android.R.id.list);
		Backend.idleUntil(() -> MyOrdersTest.rows(list) == 10, 5000);
		Backend.offline(() -> {
			TextView footer = Ui.loadMore(list);
			Backend.idleUntil(() -> footer.getText().toString().equals("查看更多"), 5000);
		});
		Ui.loadMore(list);
		Backend.idleUntil(() -> MyOrdersTest.rows(list) == 12, 5000);
		// left and back: the first page, then the second again
		screen.pause().stop().restart().resume();
		Backend.idleUntil(() -> MyOrdersTest.rows(list) == 10, 5000);
		Ui.loadMore(list);
		Backend.idleUntil(() -> MyOrdersTest.rows(list) == 12, 5000);
		screen.pause().stop().destroy();
	}

	@Test
	public void anArrivedOrderIsDeliveredAfterTheQuestion() {
		// Status 4 is an arrived order, so the bar confirms delivery after asking a question.
		OrderDetailRptActivity detail = carriedInNewerDetail(4);
		detail.findViewById(R.id.confirm_arrive_btn).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		assertEquals("是否确认送达？", ((TextView) question.findViewById(R.id.phone_txt)).getText().toString());
		// Only the dialog's confirm sends the request.
		question.findViewById(R.id.confirm_btn).performClick();
		Backend.idleUntil(detail::isFinishing, 5000);
		synchronized (Backend.state()) {
			// 5, as in the older detail.
			assertEquals(5, order.status);
		}
	}
}
