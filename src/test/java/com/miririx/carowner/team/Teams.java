package com.miririx.carowner.team;

import com.miririx.carowner.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import standin.State;

/** Teams put straight into the stand-in's state, for the screens that start with a team. */
final class Teams {
	private Teams() {
	}

	/** A team led by this account, with these users as members after the leader. */
	static State.Team create(Backend.Account leader, String name, int... members) {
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
}
