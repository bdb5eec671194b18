package com.miririx.carowner.activity;

import com.miririx.carowner.fragment.UserHelpFragment;

/**
 * 帮助 (from the Me tab): the help screen, UserHelpFragment, under the name the Me tab starts.
 */
public class UserHelpFragmentActivity extends UserHelpFragment {
}
