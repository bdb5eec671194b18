/*
 * Binds PaySettingPassActivity's three annotated views from the given source and connects the back
 * button to setBtnBack through a debouncing click listener; reset clears the same fields.
 * findRequiredView fails with the quoted description when an id is missing from the layout.
 */
package com.miririx.carowner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PaySettingPassActivity$$ViewInjector<T extends com.miririx.carowner.activity.PaySettingPassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The listener is attached to btnBack's view before view is reused for the next lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setBtnBack();
        }
      });
    view = finder.findRequiredView(source, R.id.imgPaySetPass, "field 'imgPaySetPass'");
    target.imgPaySetPass = finder.castView(view, R.id.imgPaySetPass, "field 'imgPaySetPass'");
    view = finder.findRequiredView(source, R.id.txt_ac_setPass_tip, "field 'txtAcSetPassTip'");
    target.txtAcSetPassTip = finder.castView(view, R.id.txt_ac_setPass_tip, "field 'txtAcSetPassTip'");
  }

  @Override public void reset(T target) {
    target.btnBack = null;
    target.imgPaySetPass = null;
    target.txtAcSetPassTip = null;
  }
}
