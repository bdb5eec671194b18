package com.miririx.carowner.model;

/**
 * A team the carrier has joined, by its leader: the contact fields UserId, Name and Mobile.
 */
public class JoinTeamInfo extends ContactInfo {
}
