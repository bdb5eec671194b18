package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Car teams and car positions (jobs J24-J33, J51): create a team, invite by mobile, accept or decline, the notice,
 * remove members, leave or dissolve; the position the app reports (trace/append) is the one the team sees.
 * A team's id is its leader's user id. team/info answers the older app on its own host (the team the user leads,
 * else the first one joined; -2 with none) and the newer app on api.fleet-service.example (MyTeam, the team the user
 * leads or null, and Teams, the teams joined).
 */
final class TeamApi implements Api {
	@Override
	public void register(Routes routes, State state) {
		routes.signed("/bearer/team/create.ashx", (request, session) -> {
			String name = request.param("name", "").trim();
			if (name.isEmpty()) {
				return Reply.fail(-2, "请输入车队名称");
			}
			if (state.teams.containsKey(session.user.id)) {
				return Reply.fail(-2, "您已创建车队");
			}
			State.Team team = new State.Team();
			team.userId = session.user.id;
			team.name = name;
			team.members.add(session.user.id);
			state.teams.put(team.userId, team);
			return Reply.ok();
		});
		routes.signed("/bearer/team/info.ashx", (request, session) -> {
			int me = session.user.id;
			State.Team led = state.teams.get(me);
			if (request.host.startsWith("api.fleet-service.")) {
				JsonArray joined = new JsonArray();
				for (State.Team team : state.teams.values()) {
					if (team.userId != me && team.members.contains(me)) {
						State.User leader = state.user(team.userId);
						JsonObject json = new JsonObject();
						json.addProperty("UserId", team.userId);
						json.addProperty("Name", team.name);
						json.addProperty("Mobile", leader.mobile);
						joined.add(json);
					}
				}
				return Reply.ok().put("MyTeam", led == null ? JsonNull.INSTANCE : team(state, led))
						.put("Teams", joined.size() == 0 ? "" : joined);
			}
			State.Team team = mine(state, me);
			if (team == null) {
				return Reply.fail(-2, "您还没有车队");
			}
			JsonObject json = team(state, team);
			return Reply.ok().put("Team", json.get("Team")).put("TeamMembers", json.get("TeamMembers"));
		});
		routes.signed("/bearer/team/invitation.ashx", (request, session) -> {
			String mobile = request.param("mobile");
			if (mobile == null) {
				JsonArray list = new JsonArray();
				for (State.Invitation invitation : state.invitations) {
					State.Team team = state.teams.get(invitation.invitor);
					if (invitation.invitee.equals(session.user.mobile) && team != null) {
						State.User leader = state.user(team.userId);
						JsonObject json = new JsonObject();
						json.addProperty("TeamName", team.name);
						json.addProperty("LeaderAvatar", leader.avatar);
						json.addProperty("LeaderMobile", leader.mobile);
						json.addProperty("LeaderName", leader.name);
						json.addProperty("Amount", team.members.size());
						json.addProperty("Invitor", team.userId);
						json.addProperty("Invitee", invitation.invitee);
						list.add(json);
					}
				}
				return Reply.ok().put("Invitations", list);
			}
			State.Team team = state.teams.get(session.user.id);
			if (team == null) {
				return Reply.fail(-2, "请先创建车队");
			}
			State.User invitee = state.userByMobile(mobile);
			if (invitee != null && team.members.contains(invitee.id)) {
				return Reply.fail(-2, "该用户已是车队成员");
			}
			if (invitation(state, team.userId, mobile) != null) {
				return Reply.fail(-2, "已邀请过该用户");
			}
			State.Invitation invitation = new State.Invitation();
			invitation.invitor = team.userId;
			invitation.invitee = mobile;
			state.invitations.add(invitation);
			return Reply.ok();
		});
		routes.signed("/bearer/team/accept.ashx", (request, session) -> {
			State.Invitation invitation = invitation(state, request.intParam("invitor", 0), session.user.mobile);
			if (invitation == null || !state.teams.containsKey(invitation.invitor)) {
				return Reply.fail(-2, "邀请不存在");
			}
			state.invitations.remove(invitation);
			state.teams.get(invitation.invitor).members.add(session.user.id);
			return Reply.ok();
		});
		routes.signed("/bearer/team/cancle.ashx", (request, session) -> {
			State.Invitation invitation = invitation(state, request.intParam("invitor", 0), session.user.mobile);
			if (invitation == null) {
				return Reply.fail(-2, "邀请不存在");
			}
			state.invitations.remove(invitation);
			return Reply.ok();
		});
		routes.signed("/bearer/team/notice.ashx", (request, session) -> {
			State.Team team = mine(state, session.user.id);
			return team == null ? Reply.fail(-2, "您还没有车队") : Reply.ok().put("Team", team(state, team).get("Team"));
		});
		routes.signed("/bearer/team/noticeedit.ashx", (request, session) -> {
			State.Team team = state.teams.get(session.user.id);
			if (team == null) {
				return Reply.fail(-2, "只有队长可以发布公告");
			}
			team.message = request.param("message", "");
			return Reply.ok();
		});
		routes.signed("/bearer/team/remove.ashx", (request, session) -> {
			State.Team team = state.teams.get(session.user.id);
			int id = request.intParam("id", 0);
			if (team == null || id == session.user.id || !team.members.remove(Integer.valueOf(id))) {
				return Reply.fail(-2, "不能移除该成员");
			}
			return Reply.ok();
		});
		routes.signed("/bearer/team/quit.ashx", (request, session) -> {
			int me = session.user.id;
			State.Team team = state.teams.get(request.intParam("teamid", me));
			if (team == null || team.userId != me) {
				team = joined(state, me, request.intParam("teamid", 0));
			}
			if (team == null) {
				return Reply.fail(-2, "您还没有车队");
			}
			if (team.userId != me) {
				team.members.remove(Integer.valueOf(me));
			} else if (team.members.size() > 1) {
				return Reply.fail(-2, "车队成员未清空");
			} else {
				state.teams.remove(me);
				state.invitations.removeIf(i -> i.invitor == me);
			}
			return Reply.ok();
		});
	}

	/** {Team: {UserId, Name, Message}, TeamMembers: [{Id, TeamId, UserId, BearerUser, Bearer}]}, the leader first. */
	private static JsonObject team(State state, State.Team team) {
		JsonObject head = new JsonObject();
		head.addProperty("UserId", team.userId);
		head.addProperty("Name", team.name);
		head.addProperty("Message", team.message);
		JsonArray members = new JsonArray();
		for (int id : team.members) {
			State.User user = state.user(id);
			JsonObject member = new JsonObject();
			member.addProperty("Id", id);
			member.addProperty("TeamId", team.userId);
			member.addProperty("UserId", id);
			member.add("BearerUser", AccountApi.bearerUser(user));
			member.add("Bearer", AccountApi.bearer(user));
			members.add(member);
		}
		JsonObject json = new JsonObject();
		json.add("Team", head);
		json.add("TeamMembers", members);
		return json;
	}

	/** The team the user leads, else the first one joined, else null. */
	private static State.Team mine(State state, int userId) {
		State.Team led = state.teams.get(userId);
		return led != null ? led : joined(state, userId, 0);
	}

	/** The team (not led by this user) that the user joined: the one of that leader, or the first with teamId 0. */
	private static State.Team joined(State state, int userId, int teamId) {
		for (State.Team team : state.teams.values()) {
			if (team.userId != userId && team.members.contains(userId) && (teamId == 0 || teamId == team.userId)) {
				return team;
			}
		}
		return null;
	}

	private static State.Invitation invitation(State state, int invitor, String invitee) {
		for (State.Invitation invitation : state.invitations) {
			if (invitation.invitor == invitor && invitation.invitee.equals(invitee)) {
				return invitation;
			}
		}
		return null;
	}
}
