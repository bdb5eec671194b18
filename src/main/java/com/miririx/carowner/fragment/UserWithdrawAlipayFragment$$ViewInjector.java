/*
 * Binds the withdrawal fragment's five views (three text fields, a coupon row and the confirm
 * button) from its layout into the fragment's fields, and clears them again.
 */
package com.miririx.carowner.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.miririx.carowner.activity.R;

public class UserWithdrawAlipayFragment$$ViewInjector<T extends com.miririx.carowner.fragment.UserWithdrawAlipayFragment> implements ButterKnife.Injector<T>
{
    /**
     * Each view is looked up as required, so a layout lacking one of these ids fails here with the
     * quoted field name in the message; the cast targets the field's declared type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtAccount, "field 'txtAccount'");
        target.txtAccount = finder.castView(view, R.id.txtAccount, "field 'txtAccount'");
        view = finder.findRequiredView(source, R.id.txtRealname, "field 'txtRealname'");
        target.txtRealname = finder.castView(view, R.id.txtRealname, "field 'txtRealname'");
        view = finder.findRequiredView(source, R.id.txtMoney, "field 'txtMoney'");
        target.txtMoney = finder.castView(view, R.id.txtMoney, "field 'txtMoney'");
        view = finder.findRequiredView(source, R.id.btnCoupon, "field 'btnCoupon'");
        target.btnCoupon = finder.castView(view, R.id.btnCoupon, "field 'btnCoupon'");
        view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
        target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    }

    /**
     * Nulls every bound field so the fragment keeps no view references once its view is gone.
     */
    @Override public void reset(T target) {
        target.txtAccount = null;
        target.txtRealname = null;
        target.txtMoney = null;
        target.btnCoupon = null;
        target.btnConfirm = null;
    }
}
