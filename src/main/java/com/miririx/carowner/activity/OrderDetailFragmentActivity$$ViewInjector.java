/*
 * Connects each view field of the order detail activity to a view looked up by resource id in the
 * given source, and clears the same fields again. inject performs one findRequiredView then
 * castView pair per field, in the same order as the fields are declared in the activity, and reset
 * sets each of those fields back to null. The activity calls ButterKnife.inject(this) right after
 * setContentView, and that call runs inject with the activity as both target and source, so every
 * field is set before the activity reads any of them.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.pelvotro.ee.view.CircleImageView;
import org.pelvotro.ee.view.TopActionBar;

/**
 * T is bounded by the activity type so that inject and reset can write its package-private view
 * fields directly. No state is kept between calls.
 */
public class OrderDetailFragmentActivity$$ViewInjector<T extends OrderDetailFragmentActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, the finder looks up the view by id in source and then casts it to the field's
   * declared type. The quoted string on each line, such as "field 'topBar'", is used only in the
   * error message if the lookup or the cast fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local variable holds each found view in turn, because every result is stored in its
    // target field straight away.
    View view;
    // With ButterKnife, findRequiredView throws instead of returning null when the id is absent
    // from the layout, so a missing view stops injection at that field. The fields before it stay
    // assigned and the fields after it stay null.
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    // castView takes its result type from the field being assigned, TopActionBar here. A view of a
    // different class raises an error that names this field.
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.labOrderStatus, "field 'labOrderStatus'");
    target.labOrderStatus = finder.castView(view, R.id.labOrderStatus, "field 'labOrderStatus'");
    view = finder.findRequiredView(source, R.id.labOrderId, "field 'labOrderId'");
    target.labOrderId = finder.castView(view, R.id.labOrderId, "field 'labOrderId'");
    // The head picture field is a CircleImageView, so the view under this id must be of that class
    // or a subclass.
    view = finder.findRequiredView(source, R.id.ivHeadPic, "field 'ivHeadPic'");
    target.ivHeadPic = finder.castView(view, R.id.ivHeadPic, "field 'ivHeadPic'");
    view = finder.findRequiredView(source, R.id.labName, "field 'labName'");
    target.labName = finder.castView(view, R.id.labName, "field 'labName'");
    view = finder.findRequiredView(source, R.id.labCPH, "field 'labCPH'");
    target.labCPH = finder.castView(view, R.id.labCPH, "field 'labCPH'");
    view = finder.findRequiredView(source, R.id.labPhoneNumber, "field 'labPhoneNumber'");
    target.labPhoneNumber = finder.castView(view, R.id.labPhoneNumber, "field 'labPhoneNumber'");
    // Here and at btnPhoto the field type is ImageButton, not Button. Changing a field's type in
    // the activity changes what this cast expects.
    view = finder.findRequiredView(source, R.id.btnPhoneCall, "field 'btnPhoneCall'");
    target.btnPhoneCall = finder.castView(view, R.id.btnPhoneCall, "field 'btnPhoneCall'");
    view = finder.findRequiredView(source, R.id.labHPrice, "field 'labHPrice'");
    target.labHPrice = finder.castView(view, R.id.labHPrice, "field 'labHPrice'");
    view = finder.findRequiredView(source, R.id.labPriceUnit, "field 'labPriceUnit'");
    target.labPriceUnit = finder.castView(view, R.id.labPriceUnit, "field 'labPriceUnit'");
    view = finder.findRequiredView(source, R.id.labTotalPrice, "field 'labTotalPrice'");
    target.labTotalPrice = finder.castView(view, R.id.labTotalPrice, "field 'labTotalPrice'");
    view = finder.findRequiredView(source, R.id.labPriceExpress, "field 'labPriceExpress'");
    target.labPriceExpress = finder.castView(view, R.id.labPriceExpress, "field 'labPriceExpress'");
    view = finder.findRequiredView(source, R.id.labHPayStatus, "field 'labHPayStatus'");
    target.labHPayStatus = finder.castView(view, R.id.labHPayStatus, "field 'labHPayStatus'");
    view = finder.findRequiredView(source, R.id.labHPayMethod, "field 'labHPayMethod'");
    target.labHPayMethod = finder.castView(view, R.id.labHPayMethod, "field 'labHPayMethod'");
    // btnComment gets only its reference here. Its text, visibility and click listener are chosen
    // later by the activity from the order status.
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
    view = finder.findRequiredView(source, R.id.labFrom, "field 'labFrom'");
    target.labFrom = finder.castView(view, R.id.labFrom, "field 'labFrom'");
    view = finder.findRequiredView(source, R.id.labTo, "field 'labTo'");
    target.labTo = finder.castView(view, R.id.labTo, "field 'labTo'");
    view = finder.findRequiredView(source, R.id.labFromAddress, "field 'labFromAddress'");
    target.labFromAddress = finder.castView(view, R.id.labFromAddress, "field 'labFromAddress'");
    // The opt* fields are cast to LinearLayout, so each of these ids must refer to a LinearLayout
    // or a subclass of it.
    view = finder.findRequiredView(source, R.id.optFrom, "field 'optFrom'");
    target.optFrom = finder.castView(view, R.id.optFrom, "field 'optFrom'");
    view = finder.findRequiredView(source, R.id.labToAddress, "field 'labToAddress'");
    target.labToAddress = finder.castView(view, R.id.labToAddress, "field 'labToAddress'");
    view = finder.findRequiredView(source, R.id.optTo, "field 'optTo'");
    target.optTo = finder.castView(view, R.id.optTo, "field 'optTo'");
    view = finder.findRequiredView(source, R.id.labGoodsStyle, "field 'labGoodsStyle'");
    target.labGoodsStyle = finder.castView(view, R.id.labGoodsStyle, "field 'labGoodsStyle'");
    view = finder.findRequiredView(source, R.id.labAmount, "field 'labAmount'");
    target.labAmount = finder.castView(view, R.id.labAmount, "field 'labAmount'");
    view = finder.findRequiredView(source, R.id.labTransStyle, "field 'labTransStyle'");
    target.labTransStyle = finder.castView(view, R.id.labTransStyle, "field 'labTransStyle'");
    // linearLayout4 is bound like every other field even though the activity code never reads it.
    // Removing the view from the layout would still make injection throw.
    view = finder.findRequiredView(source, R.id.linearLayout4, "field 'linearLayout4'");
    target.linearLayout4 = finder.castView(view, R.id.linearLayout4, "field 'linearLayout4'");
    view = finder.findRequiredView(source, R.id.labTruckStyle, "field 'labTruckStyle'");
    target.labTruckStyle = finder.castView(view, R.id.labTruckStyle, "field 'labTruckStyle'");
    view = finder.findRequiredView(source, R.id.labTruckLength, "field 'labTruckLength'");
    target.labTruckLength = finder.castView(view, R.id.labTruckLength, "field 'labTruckLength'");
    view = finder.findRequiredView(source, R.id.optTruckStyle, "field 'optTruckStyle'");
    target.optTruckStyle = finder.castView(view, R.id.optTruckStyle, "field 'optTruckStyle'");
    view = finder.findRequiredView(source, R.id.labBeginTime, "field 'labBeginTime'");
    target.labBeginTime = finder.castView(view, R.id.labBeginTime, "field 'labBeginTime'");
    view = finder.findRequiredView(source, R.id.optBeginTime, "field 'optBeginTime'");
    target.optBeginTime = finder.castView(view, R.id.optBeginTime, "field 'optBeginTime'");
    view = finder.findRequiredView(source, R.id.labEndTime, "field 'labEndTime'");
    target.labEndTime = finder.castView(view, R.id.labEndTime, "field 'labEndTime'");
    view = finder.findRequiredView(source, R.id.optEndTime, "field 'optEndTime'");
    target.optEndTime = finder.castView(view, R.id.optEndTime, "field 'optEndTime'");
    view = finder.findRequiredView(source, R.id.labPrice, "field 'labPrice'");
    target.labPrice = finder.castView(view, R.id.labPrice, "field 'labPrice'");
    view = finder.findRequiredView(source, R.id.optPrice, "field 'optPrice'");
    target.optPrice = finder.castView(view, R.id.optPrice, "field 'optPrice'");
    view = finder.findRequiredView(source, R.id.labInvoice, "field 'labInvoice'");
    target.labInvoice = finder.castView(view, R.id.labInvoice, "field 'labInvoice'");
    view = finder.findRequiredView(source, R.id.labGoodsUnit, "field 'labGoodsUnit'");
    target.labGoodsUnit = finder.castView(view, R.id.labGoodsUnit, "field 'labGoodsUnit'");
    view = finder.findRequiredView(source, R.id.optInvoice, "field 'optInvoice'");
    target.optInvoice = finder.castView(view, R.id.optInvoice, "field 'optInvoice'");
    view = finder.findRequiredView(source, R.id.labPayMethod, "field 'labPayMethod'");
    target.labPayMethod = finder.castView(view, R.id.labPayMethod, "field 'labPayMethod'");
    view = finder.findRequiredView(source, R.id.optPayMethod, "field 'optPayMethod'");
    target.optPayMethod = finder.castView(view, R.id.optPayMethod, "field 'optPayMethod'");
    // txtMemo, txtName and txtPhone are cast to TextView, and the activity only writes text into
    // them.
    view = finder.findRequiredView(source, R.id.txtMemo, "field 'txtMemo'");
    target.txtMemo = finder.castView(view, R.id.txtMemo, "field 'txtMemo'");
    view = finder.findRequiredView(source, R.id.btnPressSay, "field 'btnPressSay'");
    target.btnPressSay = finder.castView(view, R.id.btnPressSay, "field 'btnPressSay'");
    view = finder.findRequiredView(source, R.id.btnPhoto, "field 'btnPhoto'");
    target.btnPhoto = finder.castView(view, R.id.btnPhoto, "field 'btnPhoto'");
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.optGoodsStyle, "field 'optGoodsStyle'");
    target.optGoodsStyle = finder.castView(view, R.id.optGoodsStyle, "field 'optGoodsStyle'");
    view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.optAmount, "field 'optAmount'");
    // This is the last lookup. Once it returns, every field listed in reset has a view assigned.
    target.optAmount = finder.castView(view, R.id.optAmount, "field 'optAmount'");
  }

  /**
   * reset clears the same fields that inject sets, so the activity holds no references to old
   * views after it runs. It performs no lookups and cannot fail on a missing view.
   */
  @Override public void reset(T target) {
    // The null assignments follow the same order as in inject. A field added to inject needs a
    // matching line here, or it keeps its old view.
    target.topBar = null;
    target.labOrderStatus = null;
    target.labOrderId = null;
    target.ivHeadPic = null;
    target.labName = null;
    target.labCPH = null;
    target.labPhoneNumber = null;
    target.btnPhoneCall = null;
    target.labHPrice = null;
    target.labPriceUnit = null;
    target.labTotalPrice = null;
    target.labPriceExpress = null;
    target.labHPayStatus = null;
    target.labHPayMethod = null;
    target.btnComment = null;
    target.labFrom = null;
    target.labTo = null;
    target.labFromAddress = null;
    target.optFrom = null;
    target.labToAddress = null;
    target.optTo = null;
    target.labGoodsStyle = null;
    target.labAmount = null;
    target.labTransStyle = null;
    target.linearLayout4 = null;
    target.labTruckStyle = null;
    target.labTruckLength = null;
    target.optTruckStyle = null;
    target.labBeginTime = null;
    target.optBeginTime = null;
    target.labEndTime = null;
    target.optEndTime = null;
    target.labPrice = null;
    target.optPrice = null;
    target.labInvoice = null;
    target.labGoodsUnit = null;
    target.optInvoice = null;
    target.labPayMethod = null;
    target.optPayMethod = null;
    target.txtMemo = null;
    target.btnPressSay = null;
    target.btnPhoto = null;
    target.txtName = null;
    target.optGoodsStyle = null;
    target.txtPhone = null;
    // After this line, any code in the activity that reads a view field gets null until inject
    // runs again.
    target.optAmount = null;
  }
}
