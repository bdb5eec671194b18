/*
 * Binds the seven views of PayResultActivity to its fields and clears them again. bind looks up
 * each view by id as required, so a missing view fails with the given field description, then
 * casts it to the field's declared type. unbind sets the same seven fields back to null.
 */
package com.miririx.carowner.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.miririx.carowner.R;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is followed by a cast to the target field's type; the description string names the
   * field in the error raised when the view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.imgResult, "field 'imgResult'");
    target.imgResult = finder.castView(view, R.id.imgResult, "field 'imgResult'");
    view = finder.findRequiredView(source, R.id.txtPayMoney, "field 'txtPayMoney'");
    target.txtPayMoney = finder.castView(view, R.id.txtPayMoney, "field 'txtPayMoney'");
    view = finder.findRequiredView(source, R.id.txtRewardMoney, "field 'txtRewardMoney'");
    target.txtRewardMoney = finder.castView(view, R.id.txtRewardMoney, "field 'txtRewardMoney'");
    view = finder.findRequiredView(source, R.id.LinReward, "field 'LinReward'");
    target.LinReward = finder.castView(view, R.id.LinReward, "field 'LinReward'");
    view = finder.findRequiredView(source, R.id.LinSuccPay, "field 'LinSuccPay'");
    target.LinSuccPay = finder.castView(view, R.id.LinSuccPay, "field 'LinSuccPay'");
    view = finder.findRequiredView(source, R.id.LinFailPay, "field 'LinFailPay'");
    target.LinFailPay = finder.castView(view, R.id.LinFailPay, "field 'LinFailPay'");
  }

  /**
   * Nulls every field that bind set, so the activity keeps no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.imgResult = null;
    target.txtPayMoney = null;
    target.txtRewardMoney = null;
    target.LinReward = null;
    target.LinSuccPay = null;
    target.LinFailPay = null;
  }
}
