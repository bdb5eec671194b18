/*
 * Binds the title TextView of XGReceiverActivity through ButterKnife. inject finds
 * txt_xgreceiver_title in the source, casts it and stores it on the target, and reset clears that
 * field again.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class XGReceiverActivity$$ViewInjector<T extends XGReceiverActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, and the quoted field name goes into
    // its message.
    view = finder.findRequiredView(source, R.id.txt_xgreceiver_title, "field 'txtXgreceiverTitle'");
    target.txtXgreceiverTitle = finder.castView(view, R.id.txt_xgreceiver_title, "field 'txtXgreceiverTitle'");
  }

  @Override public void reset(T target) {
    target.txtXgreceiverTitle = null;
  }
}
