/*
 * Butter Knife binder for the company certification screen. It looks up each view in the source,
 * casts it into the matching field of the target activity, and attaches click handlers to the back
 * icon and the resubmit button. bind must run after the layout is set, because every lookup is
 * required. unbind clears the same fields, so the activity stops holding the views.
 */
package com.miririx.carowner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

public class AuthenticationCompanyActivity$$ViewBinder<T extends AuthenticationCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted description when the id
   * is absent from the inflated layout. A renamed or removed id therefore breaks here at bind
   * time, not later as a null field. The local view is reused for every id, so a listener must be
   * attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'setbackImg'");
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    // The debouncing wrapper filters rapid repeated taps, so a double tap on the back icon calls
    // setbackImg once rather than finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setbackImg();
      }
    });
    view = finder.findRequiredView(source, R.id.more_img, "field 'moreImg'");
    target.moreImg = finder.castView(view, R.id.more_img, "field 'moreImg'");
    view = finder.findRequiredView(source, R.id.order_title, "field 'orderTitle'");
    target.orderTitle = finder.castView(view, R.id.order_title, "field 'orderTitle'");
    view = finder.findRequiredView(source, R.id.state_img, "field 'stateImg'");
    target.stateImg = finder.castView(view, R.id.state_img, "field 'stateImg'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = finder.findRequiredView(source, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");
    target.txtAcCertificationVerifyTip = finder.castView(view, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");
    view = finder.findRequiredView(source, R.id.audit_lin, "field 'auditLin'");
    target.auditLin = finder.castView(view, R.id.audit_lin, "field 'auditLin'");
    view = finder.findRequiredView(source, R.id.name_img, "field 'nameImg'");
    target.nameImg = finder.castView(view, R.id.name_img, "field 'nameImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.name_fill_txt, "field 'nameFillTxt'");
    target.nameFillTxt = finder.castView(view, R.id.name_fill_txt, "field 'nameFillTxt'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.order_btn, "field 'orderBtn'");
    target.orderBtn = finder.castView(view, R.id.order_btn, "field 'orderBtn'");
    view = finder.findRequiredView(source, R.id.has_passed_lin, "field 'hasPassedLin'");
    target.hasPassedLin = finder.castView(view, R.id.has_passed_lin, "field 'hasPassedLin'");
    view = finder.findRequiredView(source, R.id.resubmit_btn, "field 'resubmitBtn' and method 'setResubmitBtn'");
    target.resubmitBtn = finder.castView(view, R.id.resubmit_btn, "field 'resubmitBtn'");
    // The same wrapper keeps a quick double tap on resubmit from starting the certification form
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setResubmitBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.not_by_lin, "field 'notByLin'");
    target.notByLin = finder.castView(view, R.id.not_by_lin, "field 'notByLin'");
  }

  /**
   * Nulls exactly the fifteen fields set in bind; a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.backImg = null;
    target.moreImg = null;
    target.orderTitle = null;
    target.stateImg = null;
    target.stateTxt = null;
    target.txtAcCertificationVerifyTip = null;
    target.auditLin = null;
    target.nameImg = null;
    target.name = null;
    target.nameFillTxt = null;
    target.nameEd = null;
    target.orderBtn = null;
    target.hasPassedLin = null;
    target.resubmitBtn = null;
    target.notByLin = null;
  }
}
