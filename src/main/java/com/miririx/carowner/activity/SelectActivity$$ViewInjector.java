/*
 * Binds SelectActivity's ten view fields to their layout ids and clears them again, in the shape
 * ButterKnife.inject uses for that activity. inject looks up each id in source with
 * findRequiredView, whose description string names the field to blame if the view is missing. It
 * then casts the view to the field's type.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SelectActivity$$ViewInjector<T extends SelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.announce_lin, "field 'announceLin'");
    target.announceLin = finder.castView(view, R.id.announce_lin, "field 'announceLin'");
    view = finder.findRequiredView(source, R.id.look_member_lin, "field 'lookMemberLin'");
    target.lookMemberLin = finder.castView(view, R.id.look_member_lin, "field 'lookMemberLin'");
    view = finder.findRequiredView(source, R.id.add_member_lin, "field 'addMemberLin'");
    target.addMemberLin = finder.castView(view, R.id.add_member_lin, "field 'addMemberLin'");
    view = finder.findRequiredView(source, R.id.delete_member_lin, "field 'deleteMemberLin'");
    target.deleteMemberLin = finder.castView(view, R.id.delete_member_lin, "field 'deleteMemberLin'");
    view = finder.findRequiredView(source, R.id.dissolve_member_lin, "field 'dissolveMemberLin'");
    target.dissolveMemberLin = finder.castView(view, R.id.dissolve_member_lin, "field 'dissolveMemberLin'");
    view = finder.findRequiredView(source, R.id.exit_team_lin, "field 'exitTeamLin'");
    target.exitTeamLin = finder.castView(view, R.id.exit_team_lin, "field 'exitTeamLin'");
    view = finder.findRequiredView(source, R.id.cancel_lin, "field 'cancelLin'");
    target.cancelLin = finder.castView(view, R.id.cancel_lin, "field 'cancelLin'");
    view = finder.findRequiredView(source, R.id.quit_txt, "field 'quitTxt'");
    target.quitTxt = finder.castView(view, R.id.quit_txt, "field 'quitTxt'");
    view = finder.findRequiredView(source, R.id.notice_txt, "field 'noticeTxt'");
    target.noticeTxt = finder.castView(view, R.id.notice_txt, "field 'noticeTxt'");
    view = finder.findRequiredView(source, R.id.exit_txt, "field 'exitTxt'");
    target.exitTxt = finder.castView(view, R.id.exit_txt, "field 'exitTxt'");
  }

  /**
   * This clears the same fields that inject set, so any field added to one method must be added to
   * the other too.
   */
  @Override public void reset(T target) {
    target.announceLin = null;
    target.lookMemberLin = null;
    target.addMemberLin = null;
    target.deleteMemberLin = null;
    target.dissolveMemberLin = null;
    target.exitTeamLin = null;
    target.cancelLin = null;
    target.quitTxt = null;
    target.noticeTxt = null;
    target.exitTxt = null;
  }
}
