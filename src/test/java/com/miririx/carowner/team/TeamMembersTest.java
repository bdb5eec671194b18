/*
 * Walks the team-management screens one activity at a time, each built by Robolectric from an
 * intent rather than reached through the shell. Teams are seeded directly in the backend state,
 * and the screens are driven through their click listeners. Each test waits on a toast, a
 * finishing activity, an adapter count or a state condition, and only then reads the state under
 * its lock. send() presses the invite button and waits until one more toast has been shown.
 * invite() fills in a number and calls send(). found() types a search query and returns the names
 * the filtered adapter holds.
 */
package com.miririx.carowner.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.miririx.carowner.activity.AddCarTeam;
import com.miririx.carowner.activity.AddMembers;
import com.miririx.carowner.activity.CarTeamSearchActivity;
import com.miririx.carowner.activity.DeleteMembersActivity;
import com.miririx.carowner.activity.MailFromListActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.testing.Backend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/**
 * J26 create a car team, J29 invite members (by number, or picked from the phone's contacts), J30 remove members
 * (from the team menu), J31 dissolve an emptied team or leave one, J32 search the members (name, mobile, pinyin).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest {

	@Test
	public void aNamedTeamIsCreatedWithTheCarrierAsLeader() {
		Backend.Account me = Backend.signedIn();
		AddCarTeam screen = Robolectric.buildActivity(AddCarTeam.class).setup().get();
		screen.findViewById(R.id.btnCreate).performClick();
		// With the name left empty, the create button only shows the enter-name toast and creates
		// nothing.
		assertEquals("请输入车队名称", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edtTeamName)).setText("A");
		screen.findViewById(R.id.btnCreate).performClick();
		// The activity finishes after the create request is answered, so once it is finishing the
		// new team can be read from the state.
		Backend.idleUntil(screen::isFinishing, 5000);
		synchronized (Backend.state()) {
			State.Team team = Backend.state().teams.get(me.userId);
			assertEquals("A", team.name);
			// A new team has its leader as its only member and is stored under the leader's id.
			assertEquals(Arrays.asList(me.userId), team.members);
		}
		// back in the main shell, the team tab shows
		assertTrue(screen.getSharedPreferences("isTeamPage", Context.MODE_PRIVATE).getBoolean("isTeamPage", false));
	}

	@Test
	public void theLeaderInvitesByNumberAndFromTheContacts() {
		Backend.Account me = Backend.signedIn();
		Teams.create(me, "A");
		// Two invitations are sent by typed number first; each invite() waits for its result
		// toast.
		invite("13800000001");
		invite("13800000002");

		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		// The contact's number is stored as "+86 138-0000-0003"; after picking, the add screen's
		// field must read 13800000003, so the +86 prefix, the spaces and the hyphens are all
		// dropped.
		contacts.setResults(new Object[][] {{"张三", "+86 138-0000-0003"}});
		// Queries on Phone.CONTENT_URI return this one-row cursor instead of the device's
		// contacts.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		MailFromListActivity list = Robolectric.buildActivity(MailFromListActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.listContacts);
		shadowOf(rows).populateItems();
		// Clicking the first row records an AddMembers start carrying the picked number; the test
		// builds that activity from the recorded intent.
		shadowOf(rows).performItemClick(0);
		Intent picked = shadowOf(list).getNextStartedActivity();
		AddMembers add = Robolectric.buildActivity(AddMembers.class, picked).setup().get();
		assertEquals("13800000003", ((EditText) add.findViewById(R.id.txtPhone)).getText().toString());
		send(add);

		// the same number twice is refused
		invite("13800000001");
		// The repeat only brings a toast; the state below still holds three numbers in the order
		// they were invited, with no second copy.
		assertEquals("已邀请过该用户", ShadowToast.getTextOfLatestToast());
		synchronized (Backend.state()) {
			// Teams.invited keeps only this leader's invitations, in insertion order.
			assertEquals(Arrays.asList("13800000001", "13800000002", "13800000003"), Teams.invited(me));
		}
	}

	@Test
	public void removingOneMemberLeavesTheOther() throws Exception {
		Backend.Account leader = Backend.signedIn();
		Backend.Account zhang = Teams.carrier("张三", "沪B10001", 31.2, 121.4);
		Backend.Account li = Teams.carrier("李四", "苏E20002", 32.0, 118.8);
		Teams.create(leader, "A", zhang.userId, li.userId);
		// The menu is built for a leader, with the member list fetched from the backend.
		SelectActivity more = Teams.more(true);
		more.findViewById(R.id.delete_member_lin).performClick();
		DeleteMembersActivity delete = Robolectric.buildActivity(DeleteMembersActivity.class,
				shadowOf(more).getNextStartedActivity()).setup().get();
		ListView rows = delete.findViewById(R.id.listview_delete);
		// Three rows: the leader first, then both members, in the order the team stores them.
		Backend.idleUntil(() -> rows.getAdapter().getCount() == 3, 5000);
		shadowOf(rows).populateItems();
		// the leader's own row cannot be ticked
		assertFalse(rows.getChildAt(0).findViewById(R.id.checkbox).isEnabled());
		((CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
		// Row 1 is the first member after the leader, so deleting it leaves the leader and the
		// other member, in order.
		delete.findViewById(R.id.delete_lin).performClick();
		Backend.idleUntil(() -> rows.getAdapter().getCount() == 2, 5000);
		synchronized (Backend.state()) {
			assertEquals(Arrays.asList(leader.userId, li.userId), Backend.state().teams.get(leader.userId).members);
		}
	}

	@Test
	public void onlyAnEmptiedTeamIsDissolvedAndAMemberMayLeave() throws Exception {
		Backend.Account member = Backend.signedIn();
		Backend.Account leader = Teams.carrier("王五", "沪D40004", 31.2, 121.4);
		// The signed-in account is a plain member here, so the menu is built with leader false and
		// its leave entry is pressed.
		Teams.create(leader, "A", member.userId);
		Teams.more(false).findViewById(R.id.exit_team_lin).performClick();
		// The lambda reads the state under its lock; a size of 1 means only the leader remains.
		Backend.idleUntil(() -> {
			synchronized (Backend.state()) {
				return Backend.state().teams.get(leader.userId).members.size() == 1;
			}
		}, 5000);

		// A second signed-in account leads a team with one other member, so dissolving it is
		// refused with a toast.
		Backend.Account me = Backend.signedIn();
		Teams.create(me, "B", Teams.carrier("赵六", "沪E50005", 31.2, 121.4).userId);
		Teams.more(true).findViewById(R.id.dissolve_member_lin).performClick();
		assertEquals("车队成员未清空", ShadowToast.getTextOfLatestToast());
		synchronized (Backend.state()) {
			// remove(1) with an int argument removes by index, so it drops the member after the
			// leader, not the user whose id is 1.
			Backend.state().teams.get(me.userId).members.remove(1);
		}
		// The menu is built while the team is empty, so isDissolution is true and the client check
		// passes; the member added next makes the backend refuse instead.
		SelectActivity more = Teams.more(true);
		// a member joined meanwhile: the server refuses, and the menu's loading box goes away
		synchronized (Backend.state()) {
			Backend.state().teams.get(me.userId).members.add(member.userId);
		}
		more.findViewById(R.id.dissolve_member_lin).performClick();
		// The backend's refusal must still dismiss the loading dialog, and the menu stays open.
		Backend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		assertFalse(more.isFinishing());
		synchronized (Backend.state()) {
			// The team is emptied again by index, so the next dissolve succeeds, finishes the menu
			// and removes the team's key.
			Backend.state().teams.get(me.userId).members.remove(1);
		}
		more.findViewById(R.id.dissolve_member_lin).performClick();
		Backend.idleUntil(more::isFinishing, 5000);
		synchronized (Backend.state()) {
			assertFalse(Backend.state().teams.containsKey(me.userId));
		}
	}

	@Test
	public void membersAreFoundByNameNumberAndPinyin() throws Exception {
		Backend.Account leader = Backend.signedIn();
		Backend.Account zhang = Teams.carrier("张三", "沪B10001", 31.2, 121.4);
		Teams.create(leader, "A", zhang.userId, Teams.carrier("李四", "苏E20002", 32.0, 118.8).userId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTeamSearchActivity.class);
		// The search screen receives the member list as a Serializable extra, fetched the way the
		// team tab loads it.
		intent.putExtra("Team", (Serializable) Teams.members());
		CarTeamSearchActivity search = Robolectric.buildActivity(CarTeamSearchActivity.class, intent).setup().get();
		ListView rows = search.findViewById(R.id.listVSearch);
		// With no query typed, the list holds all three: the leader and both members.
		assertEquals(3, rows.getAdapter().getCount());
		// Queries match full pinyin and pinyin initials; a mobile without its first three
		// characters finds its owner, and "wang" finds no one.
		assertEquals(Arrays.asList("张三"), found(search, "zhang"));
		assertEquals(Arrays.asList("李四"), found(search, "ls"));
		assertEquals(Arrays.asList("张三"), found(search, zhang.mobile.substring(3)));
		assertEquals(Arrays.asList(), found(search, "wang"));
	}

	private static List<String> found(CarTeamSearchActivity search, String query) {
		((EditText) search.findViewById(R.id.edtSearch)).setText(query);
		// The main looper is idled so any filtering queued by the text change has run before the
		// adapter is read.
		ShadowLooper.idleMainLooper();
		ListView rows = search.findViewById(R.id.listVSearch);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Items are read from the adapter, not from child views, so no layout pass is needed.
			names.add(((CarMemberInfo) rows.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static AddMembers invite(String mobile) {
		AddMembers add = Robolectric.buildActivity(AddMembers.class).setup().get();
		((EditText) add.findViewById(R.id.txtPhone)).setText(mobile);
		send(add);
		return add;
	}

	private static void send(Activity add) {
		// Taking the count before the click lets the wait see this invite's toast even when its
		// text matches an earlier one.
		int toasts = ShadowToast.shownToastCount();
		add.findViewById(R.id.btnInvite).performClick();
		Backend.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000);
	}
}
