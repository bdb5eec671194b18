package com.miririx.carowner.activity;

/**
 * The action sheet of a team member (CarTeamDetail keeps a field of it; nothing is asked of it).
 */
public class ActionSheetMember {
}
