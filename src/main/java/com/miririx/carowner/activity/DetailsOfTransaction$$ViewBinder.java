/*
 * Looks up each required view of the transaction-details layout by resource id and stores it in
 * the matching field of the target activity, then wires three of those views to the activity's
 * click methods through debounced listeners. bind must run after the layout is in place, since
 * every lookup is required; unbind later clears the same set of fields. The description strings
 * passed with each lookup only feed error messages that name the field or method involved.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miririx.carowner.R;

public class DetailsOfTransaction$$ViewBinder<T extends DetailsOfTransaction> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception carrying its description if the id is absent
   * from source, so a layout missing any of these ids stops binding at that point and leaves every
   * later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set_re, "field 'setRe'");
    // castView converts the found View to the field's declared type; a layout element of another
    // class makes it throw with the same description.
    target.setRe = finder.castView(view, R.id.set_re, "field 'setRe'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.title_txt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.transactionAmount, "field 'transactionAmount'");
    target.transactionAmount = finder.castView(view, R.id.transactionAmount, "field 'transactionAmount'");
    // The description names both a field and a click method because this one view serves as each;
    // the listener is attached to the same local view right after the field is set.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    // The debouncing listener collapses rapid repeated taps into a single doClick, so one burst of
    // taps does not run the target's method several times; the view argument is ignored.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setBtnBack();
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
    target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.shipper_pic, "field 'shipperPic'");
    target.shipperPic = finder.castView(view, R.id.shipper_pic, "field 'shipperPic'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtNumber, "field 'txtNumber'");
    target.txtNumber = finder.castView(view, R.id.txtNumber, "field 'txtNumber'");
    view = finder.findRequiredView(source, R.id.name_lin, "field 'nameLin'");
    target.nameLin = finder.castView(view, R.id.name_lin, "field 'nameLin'");
    // Same field-plus-listener pattern as the back button; a tap ends in setCallImg, which reads
    // the activity's Mobile field.
    view = finder.findRequiredView(source, R.id.call_img, "field 'callImg' and method 'setCallImg'");
    target.callImg = finder.castView(view, R.id.call_img, "field 'callImg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.setCallImg();
      }
    });
    // The field and the click method share the name shipperMessage: the field holds the layout,
    // and the listener calls the method.
    view = finder.findRequiredView(source, R.id.shipper_message, "field 'shipperMessage' and method 'shipperMessage'");
    target.shipperMessage = finder.castView(view, R.id.shipper_message, "field 'shipperMessage'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.shipperMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.order_information, "field 'orderInformation'");
    target.orderInformation = finder.castView(view, R.id.order_information, "field 'orderInformation'");
    // The layout id payment_list is stored in the field paymentDetail, so a search by the id name
    // alone will not find this field.
    view = finder.findRequiredView(source, R.id.payment_list, "field 'paymentDetail'");
    target.paymentDetail = finder.castView(view, R.id.payment_list, "field 'paymentDetail'");
    view = finder.findRequiredView(source, R.id.serial_number, "field 'serialNumber'");
    target.serialNumber = finder.castView(view, R.id.serial_number, "field 'serialNumber'");
    view = finder.findRequiredView(source, R.id.trading_hours, "field 'tradingHours'");
    target.tradingHours = finder.castView(view, R.id.trading_hours, "field 'tradingHours'");
    view = finder.findRequiredView(source, R.id.resultString, "field 'resultString'");
    target.resultString = finder.castView(view, R.id.resultString, "field 'resultString'");
    view = finder.findRequiredView(source, R.id.payMentGoods, "field 'payMentGoods'");
    target.payMentGoods = finder.castView(view, R.id.payMentGoods, "field 'payMentGoods'");
    view = finder.findRequiredView(source, R.id.imageViewOne, "field 'imageViewOne'");
    target.imageViewOne = finder.castView(view, R.id.imageViewOne, "field 'imageViewOne'");
    view = finder.findRequiredView(source, R.id.txtApply, "field 'txtApply'");
    target.txtApply = finder.castView(view, R.id.txtApply, "field 'txtApply'");
    view = finder.findRequiredView(source, R.id.txtApplyTime, "field 'txtApplyTime'");
    target.txtApplyTime = finder.castView(view, R.id.txtApplyTime, "field 'txtApplyTime'");
    view = finder.findRequiredView(source, R.id.imageDealIcon, "field 'imageDealIcon'");
    target.imageDealIcon = finder.castView(view, R.id.imageDealIcon, "field 'imageDealIcon'");
    view = finder.findRequiredView(source, R.id.txtDeal, "field 'txtDeal'");
    target.txtDeal = finder.castView(view, R.id.txtDeal, "field 'txtDeal'");
    view = finder.findRequiredView(source, R.id.txtDealTime, "field 'txtDealTime'");
    target.txtDealTime = finder.castView(view, R.id.txtDealTime, "field 'txtDealTime'");
    view = finder.findRequiredView(source, R.id.imageViewFive, "field 'imageViewFive'");
    target.imageViewFive = finder.castView(view, R.id.imageViewFive, "field 'imageViewFive'");
    view = finder.findRequiredView(source, R.id.txtDealReason, "field 'txtDealReason'");
    target.txtDealReason = finder.castView(view, R.id.txtDealReason, "field 'txtDealReason'");
    view = finder.findRequiredView(source, R.id.txtInstructionOne, "field 'txtInstructionOne'");
    target.txtInstructionOne = finder.castView(view, R.id.txtInstructionOne, "field 'txtInstructionOne'");
    view = finder.findRequiredView(source, R.id.txtInstructionTwo, "field 'txtInstructionTwo'");
    target.txtInstructionTwo = finder.castView(view, R.id.txtInstructionTwo, "field 'txtInstructionTwo'");
    view = finder.findRequiredView(source, R.id.withdrawals_layout, "field 'withdrawalsLayout'");
    target.withdrawalsLayout = finder.castView(view, R.id.withdrawals_layout, "field 'withdrawalsLayout'");
    view = finder.findRequiredView(source, R.id.LinWhy, "field 'LinWhy'");
    target.LinWhy = finder.castView(view, R.id.LinWhy, "field 'LinWhy'");
    // viewTwo is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.viewTwo, "field 'viewTwo'");
    target.viewTwo = view;
  }

  /**
   * Clears every field set in bind so the target no longer references the layout's views; the
   * listeners attached in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.setRe = null;
    target.titleTxt = null;
    target.transactionAmount = null;
    target.btnBack = null;
    target.topBarTitle = null;
    target.txtAmount = null;
    target.shipperPic = null;
    target.txtName = null;
    target.txtNumber = null;
    target.nameLin = null;
    target.callImg = null;
    target.shipperMessage = null;
    target.orderInformation = null;
    target.paymentDetail = null;
    target.serialNumber = null;
    target.tradingHours = null;
    target.resultString = null;
    target.payMentGoods = null;
    target.imageViewOne = null;
    target.txtApply = null;
    target.txtApplyTime = null;
    target.imageDealIcon = null;
    target.txtDeal = null;
    target.txtDealTime = null;
    target.imageViewFive = null;
    target.txtDealReason = null;
    target.txtInstructionOne = null;
    target.txtInstructionTwo = null;
    target.withdrawalsLayout = null;
    target.LinWhy = null;
    target.viewTwo = null;
  }
}
