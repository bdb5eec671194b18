package com.miririx.carowner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miririx.carowner.R;

import org.pelvotro.ee.view.TopActionBar;

public class PayResultActivity$$ViewBinder<T extends PayResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view: if the id is absent from the layout, binding fails with an error naming the
    // field.
    view = (View) finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    // castView reports a type mismatch against the same field name.
    target.topBar = (TopActionBar) finder.castView(view, R.id.topBar, "field 'topBar'");
    view = (View) finder.findRequiredView(source, R.id.imgResult, "field 'imgResult'");
    target.imgResult = (ImageView) finder.castView(view, R.id.imgResult, "field 'imgResult'");
    view = (View) finder.findRequiredView(source, R.id.txtPayMoney, "field 'txtPayMoney'");
    target.txtPayMoney = (TextView) finder.castView(view, R.id.txtPayMoney, "field 'txtPayMoney'");
    view = (View) finder.findRequiredView(source, R.id.txtRewardMoney, "field 'txtRewardMoney'");
    target.txtRewardMoney = (TextView) finder.castView(view, R.id.txtRewardMoney, "field 'txtRewardMoney'");
    view = (View) finder.findRequiredView(source, R.id.LinReward, "field 'LinReward'");
    target.LinReward = (LinearLayout) finder.castView(view, R.id.LinReward, "field 'LinReward'");
    view = (View) finder.findRequiredView(source, R.id.LinSuccPay, "field 'LinSuccPay'");
    target.LinSuccPay = (LinearLayout) finder.castView(view, R.id.LinSuccPay, "field 'LinSuccPay'");
    view = (View) finder.findRequiredView(source, R.id.LinFailPay, "field 'LinFailPay'");
    target.LinFailPay = (LinearLayout) finder.castView(view, R.id.LinFailPay, "field 'LinFailPay'");
  }

  /**
   * Clears every bound field so the target stops holding its views.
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
