/*
 * Covers the friends list reached from the Me tab, running against the test backend. Friends are
 * added through 更多, then 添加好友, then the number form. The list screen is paused and resumed so it
 * reloads. Friends are removed one at a time on the delete screen, and the backend's stored
 * contacts are checked at the end. A blank number is refused and the add screen stays open.
 */
package com.miririx.carowner.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miririx.carowner.activity.DeleteConctact;
import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectAddContact;
import com.miririx.carowner.fragment.UserAddFriendFragment;
import com.miririx.carowner.fragment.UserFriendFragment;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** J36: friends, from the Me tab's 好友. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void addedFriendsAreListedAndDeletingOneLeavesTheOther() {
		Backend.Account account = Backend.signedIn();
		ActivityController<UserFriendFragment> controller = Robolectric.buildActivity(UserFriendFragment.class,
				new Intent(RuntimeEnvironment.getApplication(), UserFriendFragment.class)).setup();
		UserFriendFragment friends = controller.get();
		ListView list = (ListView) friends.findViewById(R.id.listview);
		// The adapter is set only after the first load finishes, so the test waits for it before
		// reading the count.
		Backend.idleUntil(() -> list.getAdapter() != null, 5000);
		assertEquals(0, list.getAdapter().getCount());

		UserAddFriendFragment add = add(friends, "13800000201");
		Backend.idleUntil(add::isFinishing, 5000);
		add = add(friends, "13700000102");
		Backend.idleUntil(add::isFinishing, 5000);
		add = add(friends, "13700000101");
		Backend.idleUntil(add::isFinishing, 5000);
		// Pausing and resuming the list screen makes it reload, and the wait holds until all three
		// added friends appear.
		controller.pause().resume();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 3, 5000);
		assertEquals("李师傅", name(list, 0));
		assertEquals("陈晓梅", name(list, 1));

		// a row opens the person card of that friend
		list.getAdapter().getView(1, null, list).findViewById(R.id.relat_car_team).performClick();
		Intent card = shadowOf(friends).getNextStartedActivity();
		assertEquals(MenberInfoFragmentActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("Friend", card.getStringExtra("from"));
		// The card receives the clicked row's index, 1, together with that friend's user id.
		assertEquals(1, card.getIntExtra("pos", -1));
		assertEquals("102", card.getStringExtra("UsId"));

		friends.findViewById(R.id.icon_more).performClick();
		SelectAddContact menu = next(friends, SelectAddContact.class);
		menu.findViewById(R.id.delete_line_lin).performClick();
		DeleteConctact delete = next(menu, DeleteConctact.class);
		ListView rows = (ListView) delete.findViewById(R.id.listview_delete);
		Backend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3, 5000);
		delete.findViewById(R.id.icon_delete).performClick();
		// Tapping delete with nothing checked only shows a toast; the list keeps its three rows.
		assertEquals("请至少选择一名成员！", ShadowToast.getTextOfLatestToast());
		// getView builds a new row rather than returning the one on screen, so this relies on the
		// checkbox click being recorded outside that row view.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox).performClick();
		delete.findViewById(R.id.icon_delete).performClick();
		Backend.idleUntil(() -> rows.getAdapter().getCount() == 2, 5000);
		// then another one: only that one is sent
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkbox).performClick();
		delete.findViewById(R.id.icon_delete).performClick();
		Backend.idleUntil(() -> rows.getAdapter().getCount() == 1, 5000);
		// The extra wait of about 500 ms gives any late reply time to show its toast before the
		// next check.
		long settled = System.currentTimeMillis() + 500;
		Backend.idleUntil(() -> System.currentTimeMillis() > settled, 2000);
		assertFalse(ShadowToast.showedToast("好友不存在"));
		assertEquals("陈晓梅", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.labName)).getText());
		// Only the contact with id 102 is left stored for this account.
		assertEquals(List.of(102), friendsOf(account));

		controller.pause().resume();
		Backend.idleUntil(() -> list.getAdapter().getCount() == 1, 5000);
		assertEquals("陈晓梅", name(list, 0));
	}

	@Test
	public void anEmptyNumberIsRefusedAndTheScreenStays() {
		Backend.Account account = Backend.signedIn();
		UserFriendFragment friends = Robolectric.buildActivity(UserFriendFragment.class).setup().get();
		// A single space counts as no number: the add screen shows a toast and stays open.
		UserAddFriendFragment add = add(friends, " ");
		Ui.toast("请输入手机号");
		assertFalse(add.isFinishing());
		assertEquals(List.of(), friendsOf(account));
	}

	/** 更多 → 添加好友, then the number entered and 添加 tapped. */
	private static UserAddFriendFragment add(UserFriendFragment friends, String mobile) {
		friends.findViewById(R.id.icon_more).performClick();
		SelectAddContact menu = next(friends, SelectAddContact.class);
		menu.findViewById(R.id.add_line_lin).performClick();
		UserAddFriendFragment add = next(menu, UserAddFriendFragment.class);
		Ui.type(add, R.id.txtPhone, mobile);
		add.findViewById(R.id.btnConfirm).performClick();
		return add;
	}

	/**
	 * Checks that the next started activity is of class cls, then starts it from that same intent
	 * so it receives the extras.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.labName)).getText().toString();
	}

	/**
	 * Collects, in stored order, the contactId of each contact whose bearerId is this account's
	 * userId, reading while holding the state's monitor.
	 */
	private static List<Integer> friendsOf(Backend.Account account) {
		State state = Backend.state();
		synchronized (state) {
			List<Integer> ids = new ArrayList<>();
			for (State.Contact contact : state.contacts) {
				if (contact.bearerId == account.userId) {
					ids.add(contact.contactId);
				}
			}
			return ids;
		}
	}
}
