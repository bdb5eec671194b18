package com.miririx.carowner.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.MenberInfoFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.CarManagementFragmentNew;
import com.miririx.carowner.fragment.CarNewTeamFragment;
import com.miririx.carowner.fragment.CarTeamFragment;
import com.miririx.carowner.fragment.LocationFragmentNew;
import com.miririx.carowner.fragment.TeamManageFragment;
import com.miririx.carowner.team.Teams;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25's other versions of the team tab, shown in the shell as the team tab would show them: each finds my team. */
@RunWith(RobolectricTestRunner.class)
public class OlderTeamTabsTest {

	/** The place each row of the screen's member list shows, in order. */
	private static List<String> places(Fragment screen, int list) {
		// Only the ListView's laid-out children are read, not the adapter's items, so the result
		// follows what is actually drawn.
		ListView rows = (ListView) screen.getView().findViewById(list);
		List<String> places = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			places.add(Ui.text(rows.getChildAt(i), R.id.city_adress));
		}
		return places;
	}

	@Test
	public void eachOlderTeamTabShowsTheTeamILead() {
		Backend.Account me = Backend.signedIn();
		Backend.Account member = Backend.signUp();
		synchronized (Backend.state()) {
			// Coordinates are changed under the State lock. The expected texts below are these
			// values with six decimals; for example, 30.5728 becomes 30.572800.
			Backend.state().user(me.userId).latitude = 30.5728;
			Backend.state().user(me.userId).longitude = 104.0668;
			Backend.state().user(member.userId).latitude = 31.2;
			Backend.state().user(member.userId).longitude = 121.4;
		}
		// each member's row shows that member's own place (the geocoders answer with the coordinates)
		List<String> places = List.of("30.572800,104.066800", "31.200000,121.400000");
		Teams.create(me, "蓉城车队", member.userId);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);

		CarManagementFragmentNew tabs = TeamManageTest.show(shell, new CarManagementFragmentNew());
		Ui.click(tabs.getView(), R.id.car_team_re);
		// The team name is awaited first. The rows are then polled until both places match in
		// order: my row, then the member's.
		Backend.idleUntil(() -> "蓉城车队".equals(Ui.text(tabs.getView(), R.id.car_team_name)), 5000);
		Backend.idleUntil(() -> places.equals(places(tabs, R.id.car_team_list)), 5000);
		// the menu knows I lead the team, whichever row was drawn last
		MainTabActivity.img_more_main.performClick();
		assertTrue(shadowOf(shell).getNextStartedActivity().getBooleanExtra("isBoos", false));

		CarTeamFragment team = TeamManageTest.show(shell, new CarTeamFragment());
		Backend.idleUntil(() -> "2人".equals(Ui.text(team.getView(), R.id.number_of)), 5000);
		Backend.idleUntil(() -> places.equals(places(team, R.id.car_team_list)), 5000);
		// a member's photo opens that member's card
		ListView rows = (ListView) team.getView().findViewById(R.id.car_team_list);
		// Child 1 is the member's row, as the places order shows; tapping its photo must open that
		// member's card.
		rows.getChildAt(1).findViewById(R.id.car_img).performClick();
		MenberInfoFragmentActivity card = App.next(shell, MenberInfoFragmentActivity.class);
		assertEquals(member.mobile, Ui.text(card, R.id.labPhoneNumber));

		CarNewTeamFragment newer = TeamManageTest.show(shell, new CarNewTeamFragment());
		Backend.idleUntil(() -> places.equals(places(newer, R.id.car_team_list)), 5000);
		TeamManageFragment newest = TeamManageTest.show(shell, new TeamManageFragment());
		Backend.idleUntil(() -> places.equals(places(newest, R.id.my_team_list)), 5000);
		// the member moves, and the tab loads the team again
		synchronized (Backend.state()) {
			Backend.state().user(member.userId).latitude = 29.563;
			Backend.state().user(member.userId).longitude = 106.5516;
		}
		// Detaching and attaching recreates the fragment's view, so it loads the team again. The
		// member's row must then show the new place while my row keeps the old one.
		shell.getSupportFragmentManager().beginTransaction().detach(newer).attach(newer).commit();
		shell.getSupportFragmentManager().executePendingTransactions();
		// 29.563 is formatted as 29.563000, following the six-decimal pattern above.
		Backend.idleUntil(() -> List.of(places.get(0), "29.563000,106.551600").equals(places(newer, R.id.car_team_list)), 5000);

		LocationFragmentNew teams = TeamManageTest.show(shell, new LocationFragmentNew());
		// After tapping Lin_orderTime, the first row of listView_car must come to show the team's
		// name.
		Ui.click(teams.getView(), R.id.Lin_orderTime);
		Backend.idleUntil(() -> {
			View row = ((android.widget.ListView) teams.getView().findViewById(R.id.listView_car)).getChildAt(0);
			return row != null && "蓉城车队".equals(Ui.text(row, R.id.txt_listview_location_motor_fleetName));
		}, 5000);
	}

	@Test
	public void theOlderTabAnswersTheInvitationOfTheRowTapped() {
		Backend.Account me = Backend.signedIn();
		TabsTest.invite("蓉城车队", me.mobile);
		// Two invitations from different teams give the list two rows to choose between.
		TabsTest.invite("申城车队", me.mobile);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		CarManagementFragmentNew tabs = TeamManageTest.show(shell, new CarManagementFragmentNew());
		Ui.click(tabs.getView(), R.id.car_team_re);
		ListView list = (ListView) tabs.getView().findViewById(R.id.car_team_list);
		Backend.idleUntil(() -> list.getChildCount() == 2, 5000);
		// Declining the first row must drop only that invitation, leaving the row of the second
		// team.
		TabsTest.tap(list.getChildAt(0), R.id.disagree_text);
		Backend.idleUntil(() -> list.getChildCount() == 1, 5000);
		assertEquals("申城车队", Ui.text(list.getChildAt(0), R.id.team_name));
	}

	@Test
	public void teamTabsLeftBeforeTheirAnswerStayQuiet() {
		// without a team: each tab, once answered, would go on to ask for my invitations
		Backend.signedIn();
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);
		// Each fragment is shown and then removed at once, so any answer to its requests comes
		// back after its view is gone. The final 500 ms idle gives those answers time to return,
		// and the test passes only if none of them throws.
		for (Fragment tab : new Fragment[] { new CarManagementFragmentNew(), new CarNewTeamFragment(), new CarTeamFragment() }) {
			remove(shell, TeamManageTest.show(shell, tab));
		}
		App.idle(500);
	}

	private static void remove(MainTabActivity shell, Fragment screen) {
		// executePendingTransactions applies the removal immediately instead of on a later pass of
		// the main looper.
		shell.getSupportFragmentManager().beginTransaction().remove(screen).commit();
		shell.getSupportFragmentManager().executePendingTransactions();
	}
}
