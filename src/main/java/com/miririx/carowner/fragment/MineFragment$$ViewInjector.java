/*
 * Binds MineFragment's annotated view fields to the views of an inflated layout and attaches its
 * click handlers. ButterKnife.inject calls inject with the fragment's root view as source, and
 * ButterKnife.reset calls reset to drop the references again. Eight of the fifteen fields also get
 * a click listener that forwards to the matching fragment method.
 */
package com.miririx.carowner.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.activity.R;

/**
 * The type parameter lets one injector serve MineFragment or a subclass; the fields it assigns
 * must not be private for these assignments to compile.
 */
public class MineFragment$$ViewInjector<T extends MineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; every listener below calls through target rather than this variable,
    // so reusing it is harmless.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id looked up here must exist in it.
    view = finder.findRequiredView(source, R.id.labName, "field 'labName'");
    // castView casts the found view to the field's declared type; a layout view of another type
    // fails at this point.
    target.labName = finder.castView(view, R.id.labName, "field 'labName'");
    view = finder.findRequiredView(source, R.id.ivSFRZ, "field 'ivSFRZ'");
    target.ivSFRZ = finder.castView(view, R.id.ivSFRZ, "field 'ivSFRZ'");
    view = finder.findRequiredView(source, R.id.labSFRZ, "field 'labSFRZ'");
    target.labSFRZ = finder.castView(view, R.id.labSFRZ, "field 'labSFRZ'");
    view = finder.findRequiredView(source, R.id.ivLevel, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.ivLevel, "field 'ivLevel'");
    view = finder.findRequiredView(source, R.id.Lin_user_detail_level, "field 'LinUserDetailLevel'");
    target.LinUserDetailLevel = finder.castView(view, R.id.Lin_user_detail_level, "field 'LinUserDetailLevel'");
    // The description names both the field and the click method, so a lookup error points at
    // either annotation.
    view = finder.findRequiredView(source, R.id.ivHeadPic, "field 'ivHeadPic' and method 'setIvHeadPic'");
    target.ivHeadPic = finder.castView(view, R.id.ivHeadPic, "field 'ivHeadPic'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setIvHeadPic(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFriend, "field 'btnFriend' and method 'openFriendActivity'");
    target.btnFriend = finder.castView(view, R.id.btnFriend, "field 'btnFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openFriendActivity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnWallet, "field 'btnWallet' and method 'openWalletActivity'");
    target.btnWallet = finder.castView(view, R.id.btnWallet, "field 'btnWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openWalletActivity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnMessage, "field 'btnMessage' and method 'openMessageActivity'");
    target.btnMessage = finder.castView(view, R.id.btnMessage, "field 'btnMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openMessageActivity(p0);
      }
    });
    // click_the_lin is both a field and a method of the fragment; the field is assigned here and
    // the method is called from the listener.
    view = finder.findRequiredView(source, R.id.click_the_lin, "field 'click_the_lin' and method 'click_the_lin'");
    target.click_the_lin = finder.castView(view, R.id.click_the_lin, "field 'click_the_lin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click_the_lin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSetting, "field 'btnSetting' and method 'openSettingActivity'");
    target.btnSetting = finder.castView(view, R.id.btnSetting, "field 'btnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openSettingActivity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnHelp, "field 'btnHelp' and method 'openHelpActivity'");
    target.btnHelp = finder.castView(view, R.id.btnHelp, "field 'btnHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openHelpActivity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnTool, "field 'btnTool' and method 'openToolActivity'");
    target.btnTool = finder.castView(view, R.id.btnTool, "field 'btnTool'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openToolActivity(p0);
      }
    });
    // set_remind and message_remind are bound as fields only, with no click handler.
    view = finder.findRequiredView(source, R.id.set_remind, "field 'setRemind'");
    target.setRemind = finder.castView(view, R.id.set_remind, "field 'setRemind'");
    view = finder.findRequiredView(source, R.id.message_remind, "field 'messageRemind'");
    target.messageRemind = finder.castView(view, R.id.message_remind, "field 'messageRemind'");
  }

  /**
   * Nulls all fifteen fields set by inject; the click listeners are not removed from the views.
   */
  @Override public void reset(T target) {
    target.labName = null;
    target.ivSFRZ = null;
    target.labSFRZ = null;
    target.ivLevel = null;
    target.LinUserDetailLevel = null;
    target.ivHeadPic = null;
    target.btnFriend = null;
    target.btnWallet = null;
    target.btnMessage = null;
    target.click_the_lin = null;
    target.btnSetting = null;
    target.btnHelp = null;
    target.btnTool = null;
    target.setRemind = null;
    target.messageRemind = null;
  }
}
