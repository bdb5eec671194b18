/*
 * Holds one team invitation as a serializable bean of strings: team name, invitee, invitor, the
 * leader's name, mobile and avatar, and an amount, each behind a plain getter and setter.
 */
package com.miririx.carowner.model;

import java.io.Serializable;

public class InvitationsInfo implements Serializable {

    String TeamName;      //车队名称
	String Invitee;
	String LeaderAvatar;
	String LeaderMobile;
    String LeaderName;
	/**
	 * Amount is a String, so any count or sum must be parsed by the caller; an unset value is
	 * null, not 0.
	 */
	String Amount;
	String Invitor;

	public String getTeamName() {
		return TeamName;
	}

	public void setTeamName(String teamName) {
		TeamName = teamName;
	}

	public String getInvitee() {
		return Invitee;
	}

	public void setInvitee(String invitee) {
		Invitee = invitee;
	}

	public String getLeaderAvatar() {
		return LeaderAvatar;
	}

	public void setLeaderAvatar(String leaderAvatar) {
		LeaderAvatar = leaderAvatar;
	}

	public String getLeaderMobile() {
		return LeaderMobile;
	}

	public void setLeaderMobile(String leaderMobile) {
		LeaderMobile = leaderMobile;
	}

	public String getLeaderName() {
		return LeaderName;
	}

	public void setLeaderName(String leaderName) {
		LeaderName = leaderName;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getInvitor() {
		return Invitor;
	}

	public void setInvitor(String invitor) {
		Invitor = invitor;
	}
}
