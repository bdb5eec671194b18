package com.miririx.carowner.start;

import android.view.View;

import com.miririx.carowner.activity.MainTabActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.fragment.CarManagementFragmentNew;
import com.miririx.carowner.fragment.CarTeamFragment;
import com.miririx.carowner.fragment.LocationFragmentNew;
import com.miririx.carowner.team.Teams;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25's other versions of the team tab, shown in the shell as the team tab would show them: each finds my team. */
@RunWith(RobolectricTestRunner.class)
public class OlderTeamTabsTest {

	@Test
	public void eachOlderTeamTabShowsTheTeamILead() {
		Backend.Account me = Backend.signedIn();
		Teams.create(me, "蓉城车队", Backend.signUp().userId);
		MainTabActivity shell = App.next(App.launch(), MainTabActivity.class);

		CarManagementFragmentNew tabs = TeamManageTest.show(shell, new CarManagementFragmentNew());
		Ui.click(tabs.getView(), R.id.car_team_re);
		Backend.idleUntil(() -> "蓉城车队".equals(Ui.text(tabs.getView(), R.id.car_team_name)), 5000);

		CarTeamFragment team = TeamManageTest.show(shell, new CarTeamFragment());
		Backend.idleUntil(() -> "2人".equals(Ui.text(team.getView(), R.id.number_of)), 5000);

		LocationFragmentNew teams = TeamManageTest.show(shell, new LocationFragmentNew());
		Ui.click(teams.getView(), R.id.Lin_orderTime);
		Backend.idleUntil(() -> {
			View row = ((android.widget.ListView) teams.getView().findViewById(R.id.listView_car)).getChildAt(0);
			return row != null && "蓉城车队".equals(Ui.text(row, R.id.txt_listview_location_motor_fleetName));
		}, 5000);
	}
}
