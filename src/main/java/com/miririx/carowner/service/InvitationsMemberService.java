/*
 * Turns a JSON array of team invitations into InvitationsInfo objects, copying each entry's string
 * fields into a list in array order.
 */
package com.miririx.carowner.service;

import com.miririx.carowner.model.InvitationsInfo;
import com.miririx.carowner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationsMemberService {
	public static List<InvitationsInfo> getInvitationsMemberService(String semberListJSon) {

		// Returned as is, and empty when the array has no usable entries.
		List<InvitationsInfo> listteam=new ArrayList<InvitationsInfo>();
		JSONArray jArray=Tools.getJsonArray(semberListJSon);
		  for(int i=0;i<jArray.length();i++){
			  try {
				JSONObject jsonObject=(JSONObject) jArray.get(i);
				InvitationsInfo invitationsInfo=new InvitationsInfo();
				invitationsInfo.setTeamName(jsonObject.getString("TeamName"));
				invitationsInfo.setLeaderAvatar(jsonObject.getString("LeaderAvatar"));
				invitationsInfo.setLeaderMobile(jsonObject.getString("LeaderMobile"));
				 invitationsInfo.setLeaderName(jsonObject.getString("LeaderName"));
				 invitationsInfo.setAmount(jsonObject.getString("Amount"));
				 invitationsInfo.setInvitor(jsonObject.getString("Invitor"));
				 invitationsInfo.setInvitee(jsonObject.getString("Invitee"));
				listteam.add(invitationsInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		  }
		
		return listteam;
	}


}
