/*
 * Tests leaving a team in TeamManageFragment, which show() adds over the shell's content view. The
 * first half joins a seeded team, confirms the leave dialog and checks that the backend dropped
 * the member. The second half makes the user lead a team with a member and checks that leaving is
 * refused with a toast. It then deletes that team from the state and re-attaches the fragment so
 * it reloads. After the reload, the TeamBoos preferences and the more menu's extras must show no
 * team led, and leaving opens the confirmation dialog.
 */
package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.TeamManageFragment;
import com.miririx.carowner.team.Teams;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J31 in the newest team screen (TeamManageFragment, shown in the shell): leaving a team one has joined. */
@RunWith(RobolectricTestRunner.class)
public class TeamManageTest {

	/** A team led by a fresh carrier with these members; the leader's id. */
	static int team(String name, int... members) {
		// Teams.create lists the leader first, then these members; the returned userId is the
		// team's key in state.teams.
		return Teams.create(Backend.signUp(), name, members).userId;
	}

	/** The fragment shown over the shell's pages. */
	static <T extends Fragment> T show(MainTabActivity shell, T screen) {
		shell.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commit();
		// executePendingTransactions applies the add immediately, so getView() is non-null when
		// callers search it.
		shell.getSupportFragmentManager().executePendingTransactions();
		return screen;
	}

	static View joined(TeamManageFragment screen) {
		ListView list = (ListView) screen.getView().findViewById(R.id.join_team_list);
		// Waits for exactly one joined-team row; in both scenarios the signed-in user is a member
		// of one team led by someone else.
		Backend.idleUntil(() -> list.getChildCount() == 1, 5000);
		return list.getChildAt(0);
	}

	@Test
	public void aMemberLeavesTheTeamButNotWhileLeadingATeamWithMembers() {
		Backend.Account me = Backend.signedIn();
		int joinedTeam = team("蓉城车队", me.userId);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		TeamManageFragment screen = show(shell, new TeamManageFragment());
		View row = joined(screen);
		assertEquals("蓉城车队", Ui.text(row, R.id.team_name));
		row.findViewById(R.id.txt_exit_team).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The confirm button belongs to the dialog's window, not to the fragment's view, so it is
		// found through getWindow().
		confirm.getWindow().findViewById(R.id.confirm_btn).performClick();
		// lin_join_team turning GONE shows the joined list emptied once the backend accepted the
		// leave.
		Backend.idleUntil(() -> screen.getView().findViewById(R.id.lin_join_team).getVisibility() == View.GONE, 5000);
		synchronized (Backend.state()) {
			assertFalse(Backend.state().teams.get(joinedTeam).members.contains(me.userId));
		}

		// A second signed-in account is a member of one team and also leads its own team, with the
		// first account as its member.
		Backend.Account leader = Backend.signedIn();
		team("申城车队", leader.userId);
		Teams.create(leader, "我的车队", me.userId);
		shell = App.next(App.launch(), MainTabActivity.class);
		TeamManageFragment mine = show(shell, new TeamManageFragment());
		Backend.idleUntil(() -> "我的车队".equals(Ui.text(mine.getView(), R.id.car_team_name)), 5000);
		joined(mine).findViewById(R.id.txt_exit_team).performClick();
		// Leaving is refused on the client while the user leads a team that still has members.
		assertEquals("车队成员未清空", ShadowToast.getTextOfLatestToast());

		// my team dissolved: once the screen loads again, its menu and the leave check know I lead none
		synchronized (Backend.state()) {
			// Only the backend loses the led team; the fragment keeps its earlier answer until it
			// reloads.
			Backend.state().teams.remove(leader.userId);
		}
		// Detaching and then attaching recreates the fragment's view and reruns its loading on the
		// same instance.
		shell.getSupportFragmentManager().beginTransaction().detach(mine).attach(mine).commit();
		shell.getSupportFragmentManager().executePendingTransactions();
		SharedPreferences boss = shell.getSharedPreferences("TeamBoos", Context.MODE_PRIVATE);
		// The default of true makes the poll wait until the fragment has actually written isBoss
		// false into TeamBoos.
		Backend.idleUntil(() -> !boss.getBoolean("isBoss", true), 5000);
		MainTabActivity.img_more_main.performClick();
		Intent more = shadowOf(shell).getNextStartedActivity();
		assertEquals(0, more.getIntExtra("isTeam", 1));
		assertFalse(more.getBooleanExtra("isBoos", true));
		// With no team led, the more menu gets isTeam 0, isBoos false and an empty Location member
		// list.
		assertEquals(0, ((List<?>) more.getSerializableExtra("Location")).size());
		joined(mine).findViewById(R.id.txt_exit_team).performClick();
		// This time the leader check passes, and the confirmation dialog opens.
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
