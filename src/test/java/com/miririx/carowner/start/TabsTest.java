/*
 * Exercises the shell's team tab and Me tab. invite() writes a team led by a fresh carrier,
 * together with a pending invitation for the given mobile, straight into the backend state. The
 * first test declines one of two invitations and accepts the other. It then checks the team header
 * and the extras of the intent the more button starts. The second test clicks each view in a table
 * of ids and compares the class name of each started component.
 */
package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.MessageActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.activity.UserHelpFragmentActivity;
import com.miririx.carowner.activity.UserShipperFragmentActivity;
import com.miririx.carowner.activity.UserToolFragmentActivity;
import com.miririx.carowner.activity.UserWalletFragmentActivity;
import com.miririx.carowner.fragment.UserFriendFragment;
import com.miririx.carowner.fragment.UserSettingFragment;
import com.miririx.carowner.team.Teams;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.RealTabHost;
import com.miririx.carowner.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.State;

/** J25, J27: the team tab with a team and with invitations; J34: the Me tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TabsTest {

	/** A team led by a fresh carrier, inviting this mobile. */
	static void invite(String name, String mobile) {
		// Teams.create makes the new signup the leader and only member; its userId is both the
		// team's key and the invitation's invitor.
		State.Team team = Teams.create(Backend.signUp(), name);
		State state = Backend.state();
		// The invitation is appended while holding the state's monitor.
		synchronized (state) {
			State.Invitation invitation = new State.Invitation();
			invitation.invitor = team.userId;
			invitation.invitee = mobile;
			state.invitations.add(invitation);
		}
	}

	static void tap(View row, int id) {
		// performClick runs the child view's click listener directly, without any touch handling.
		row.findViewById(id).performClick();
	}

	@Test
	public void declineOneInvitationAcceptTheOtherAndTheTeamTabShowsThatTeam() {
		Backend.Account me = Backend.signedIn();
		invite("蓉城车队", me.mobile);
		invite("申城车队", me.mobile);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		Ui.click(shell, R.id.tabTrack);
		((TabHost) shell.findViewById(R.id.tabHost)).setCurrentTab(1);
		App.idle(100);
		assertEquals(View.VISIBLE, MainTabActivity.img_more_main.getVisibility());
		ListView list = (ListView) shell.findViewById(R.id.car_team_list);
		// Two invitations were seeded, so two rows appear; create_car_team stays visible while the
		// user belongs to no team.
		Backend.idleUntil(() -> list.getChildCount() == 2, 5000);
		assertEquals(View.VISIBLE, shell.findViewById(R.id.create_car_team).getVisibility());

		// Row 0 is the first invitation; declining it leaves only the second team's row.
		tap(list.getChildAt(0), R.id.disagree_text);
		Backend.idleUntil(() -> list.getChildCount() == 1, 5000);
		assertEquals("申城车队", Ui.text(list.getChildAt(0), R.id.team_name));
		tap(list.getChildAt(0), R.id.agreed_txt);
		Backend.idleUntil(() -> "申城车队".equals(Ui.text(shell, R.id.car_team_name)), 5000);
		// After accepting, the header shows the joined team with two people, its leader plus this
		// user, and the create button is gone.
		assertEquals("2人", Ui.text(shell, R.id.number_of));
		assertEquals(View.GONE, shell.findViewById(R.id.create_car_team).getVisibility());

		MainTabActivity.img_more_main.performClick();
		Intent more = shadowOf(shell).getNextStartedActivity();
		assertEquals(SelectActivity.class.getName(), more.getComponent().getClassName());
		// The more menu gets isTeam 1, and isDissolution false because the team has two members.
		assertEquals(1, more.getIntExtra("isTeam", 0));
		assertFalse(more.getBooleanExtra("isDissolution", true));
	}

	@Test
	public void theMeTabShowsTheCarrierAndOpensItsScreens() {
		Backend.signedIn();
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		Ui.click(shell, R.id.tabMine);
		// labSFRZ is filled from the backend; a fresh signup is unverified, so reaching that label
		// text shows the profile load finished.
		Backend.idleUntil(() -> "未认证".equals(Ui.text(shell, R.id.labSFRZ)), 5000);
		// Each pair holds a view id and the class expected in the started intent's component;
		// fragment classes are compared by name only.
		Object[][] opens = {{R.id.ivHeadPic, UserShipperFragmentActivity.class}, {R.id.btnFriend, UserFriendFragment.class},
				{R.id.btnWallet, UserWalletFragmentActivity.class}, {R.id.btnMessage, MessageActivity.class},
				{R.id.btnSetting, UserSettingFragment.class}, {R.id.btnHelp, UserHelpFragmentActivity.class},
				{R.id.btnTool, UserToolFragmentActivity.class}};
		for (Object[] open : opens) {
			Ui.click(shell, (Integer) open[0]);
			// idle(100) lets each click's start be recorded before the next started activity is
			// popped, so each assertion consumes exactly one start.
			App.idle(100);
			assertEquals(((Class<?>) open[1]).getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
