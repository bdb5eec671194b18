/*
 * Butter Knife binder for the team search screen. It finds each required view in the source,
 * stores it in the matching target field, and routes clicks on the cancel text to setBtnCancel;
 * unbind clears those six fields.
 */
package com.miririx.carowner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

public class CarTeamSearchActivity$$ViewBinder<T extends CarTeamSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.LinSearch, "field 'LinSearch'");
    target.LinSearch = finder.castView(view, R.id.LinSearch, "field 'LinSearch'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'setBtnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    // The debouncing listener filters rapid repeated taps, so a double tap on cancel does not call
    // finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtnCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.listVSearch, "field 'listVSearch'");
    target.listVSearch = finder.castView(view, R.id.listVSearch, "field 'listVSearch'");
    view = finder.findRequiredView(source, R.id.scroll_collection, "field 'scrollCollection'");
    target.scrollCollection = finder.castView(view, R.id.scroll_collection, "field 'scrollCollection'");
    // btnConfirm is bound but gets no click handler here.
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
  }

  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.LinSearch = null;
    target.btnCancel = null;
    target.listVSearch = null;
    target.scrollCollection = null;
    target.btnConfirm = null;
  }
}
