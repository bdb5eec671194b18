package com.miririx.carowner.team;

import android.content.Intent;

import com.miririx.carowner.activity.SelectActivity;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.service.CarMemberInfoService;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.State;

/** Teams put straight into the stand-in's state, and the team screens started as the team tab starts them. */
public final class Teams {
	private Teams() {
	}

	/** A team led by this account, with these users as members after the leader. */
	public static State.Team create(Backend.Account leader, String name, int... members) {
		State state = Backend.state();
		synchronized (state) {
			State.Team team = new State.Team();
			team.userId = leader.userId;
			team.name = name;
			team.members.add(leader.userId);
			for (int member : members) {
				team.members.add(member);
			}
			state.teams.put(team.userId, team);
			return team;
		}
	}

	/** A carrier signed up (the app keeps its own session), with a name, a plate and the position it last reported. */
	static Backend.Account carrier(String name, String plate, double latitude, double longitude) {
		Backend.Account account = Backend.signUp();
		State state = Backend.state();
		synchronized (state) {
			State.User user = state.user(account.userId);
			user.name = name;
			user.plate = plate;
			user.latitude = latitude;
			user.longitude = longitude;
		}
		return account;
	}

	/** The mobiles this leader's team has invited (call synchronized on the state). */
	static List<String> invited(Backend.Account leader) {
		List<String> mobiles = new ArrayList<>();
		for (State.Invitation invitation : Backend.state().invitations) {
			if (invitation.invitor == leader.userId) {
				mobiles.add(invitation.invitee);
			}
		}
		return mobiles;
	}

	/** The signed-in user's team members, as the team tab loads them (team/info.ashx, CarMemberInfoService). */
	static List<CarMemberInfo> members() throws JSONException {
		String url = URLUtils.getURL(RuntimeEnvironment.getApplication(), new HashMap<String, String>(),
				"http://203.0.113.10/bearer/team/info.ashx?");
		return CarMemberInfoService.getCarMemberList(new JSONObject(Tools.GetMethod(url)).getString("TeamMembers"));
	}

	/** The team's "more" menu with the extras the team tab (CarNewTeamFragment) puts. */
	static SelectActivity more(boolean leader) throws JSONException {
		List<CarMemberInfo> list = members();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class);
		intent.putExtra("isTeam", 1);
		intent.putExtra("isBoos", leader);
		intent.putExtra("isDissolution", list.size() < 2);
		intent.putExtra("Location", (Serializable) list);
		return Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
	}
}
