/*
 * Binds each view field of a RatingActivity to its layout view by id and wires its two click
 * handlers. inject looks up every required view in source, casts it into the matching target
 * field, and gives the back and confirm buttons listeners that forward clicks to the activity.
 * reset nulls the same fields so the activity keeps no view references afterwards. inject must run
 * before any of these fields is read.
 */
package com.miririx.carowner.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

public class RatingActivity$$ViewInjector<T extends RatingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted description only names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.txt_motorcade_fleetname, "field 'txtMotorcadeFleetname'");
    target.txtMotorcadeFleetname = finder.castView(view, R.id.txt_motorcade_fleetname, "field 'txtMotorcadeFleetname'");
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap calls setBtnBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.setBtnBack(view);
      }
    });
    view = finder.findRequiredView(source, R.id.Rel_motorcade_more, "field 'RelMotorcadeMore'");
    target.RelMotorcadeMore = finder.castView(view, R.id.Rel_motorcade_more, "field 'RelMotorcadeMore'");
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.rate_rating, "field 'rateRating'");
    target.rateRating = finder.castView(view, R.id.rate_rating, "field 'rateRating'");
    view = finder.findRequiredView(source, R.id.edt_rating_rate, "field 'edtRatingRate'");
    target.edtRatingRate = finder.castView(view, R.id.edt_rating_rate, "field 'edtRatingRate'");
    view = finder.findRequiredView(source, R.id.btn_rating_comfirm, "field 'btnRatingComfirm' and method 'setBtnRatingComfirm'");
    target.btnRatingComfirm = finder.castView(view, R.id.btn_rating_comfirm, "field 'btnRatingComfirm'");
    // setBtnRatingComfirm takes no view, so the clicked view is dropped here; debouncing keeps a
    // double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.setBtnRatingComfirm();
      }
    });
  }

  /**
   * Clears the same seven fields inject assigned; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.txtMotorcadeFleetname = null;
    target.btnBack = null;
    target.RelMotorcadeMore = null;
    target.topBarTitle = null;
    target.rateRating = null;
    target.edtRatingRate = null;
    target.btnRatingComfirm = null;
  }
}
