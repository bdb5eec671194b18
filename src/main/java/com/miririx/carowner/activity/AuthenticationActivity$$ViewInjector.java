/*
 * Binds the views of AuthenticationActivity's layout to its fields and wires two click handlers,
 * in the ButterKnife Injector form. inject looks up each id with findRequiredView, which throws
 * when the view is absent, then casts the view into the matching field. For btn_Back and
 * resubmit_btn it also attaches a DebouncingOnClickListener that calls setBtnBack or
 * setResubmitBtn. reset clears every field that inject set. Assignment is direct, so the target
 * fields cannot be private.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

/**
 * 认证通知
 */
public class AuthenticationActivity$$ViewInjector<T extends AuthenticationActivity> implements ButterKnife.Injector<T> {

  /**
   * The quoted descriptions name the field, and the method where one exists. ButterKnife puts them
   * into its error message when a lookup or cast fails.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");		//返回键
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    // The same view both fills btnBack and receives the back listener, so the lookup describes
    // both.
    view = finder.findRequiredView(source, R.id.btn_Back, "field 'btnBack' and method 'setBtnBack'");
    target.btnBack = finder.castView(view, R.id.btn_Back, "field 'btnBack'");
    // DebouncingOnClickListener ignores a second click that arrives before the first is processed,
    // so a double tap cannot finish twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.setBtnBack();
        }
      });
    view = finder.findRequiredView(source, R.id.more_img, "field 'moreImg'");
    target.moreImg = finder.castView(view, R.id.more_img, "field 'moreImg'");
    view = finder.findRequiredView(source, R.id.order_title, "field 'orderTitle'");
    target.orderTitle = finder.castView(view, R.id.order_title, "field 'orderTitle'");
    view = finder.findRequiredView(source, R.id.state_img, "field 'stateImg'");		//图标
    target.stateImg = finder.castView(view, R.id.state_img, "field 'stateImg'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");		//主标题
    target.stateTxt = finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");		//申请人
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.car_number_ed, "field 'carNumberEd'");		//车牌号
    target.carNumberEd = finder.castView(view, R.id.car_number_ed, "field 'carNumberEd'");
    view = finder.findRequiredView(source, R.id.car_length_ed, "field 'carLengthEd'");		//车型
    target.carLengthEd = finder.castView(view, R.id.car_length_ed, "field 'carLengthEd'");
    view = finder.findRequiredView(source, R.id.load_ed, "field 'loadEd'");		//载重
    target.loadEd = finder.castView(view, R.id.load_ed, "field 'loadEd'");
    view = finder.findRequiredView(source, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");		//状态
    target.txtAcCertificationVerifyTip = finder.castView(view, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");
    view = finder.findRequiredView(source, R.id.audit_lin, "field 'auditLin'");		//审核中
    target.auditLin = finder.castView(view, R.id.audit_lin, "field 'auditLin'");
    view = finder.findRequiredView(source, R.id.order_btn, "field 'orderBtn'");		//返回按钮
    target.orderBtn = finder.castView(view, R.id.order_btn, "field 'orderBtn'");
    view = finder.findRequiredView(source, R.id.has_passed_lin, "field 'hasPassedLin'");		//通过
    target.hasPassedLin = finder.castView(view, R.id.has_passed_lin, "field 'hasPassedLin'");
    view = finder.findRequiredView(source, R.id.not_by_lin, "field 'notByLin'");		//未通过
    target.notByLin = finder.castView(view, R.id.not_by_lin, "field 'notByLin'");
    // This view both fills resubmitBtn and triggers setResubmitBtn, mirroring btn_Back above.
    view = finder.findRequiredView(source, R.id.resubmit_btn, "field 'resubmitBtn' and method 'setResubmitBtn'");		//重新提交
    target.resubmitBtn = finder.castView(view, R.id.resubmit_btn, "field 'resubmitBtn'");
    // The debounce also keeps a quick double tap from starting AuthCropPhotoActivityNew twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.setResubmitBtn();
        }
      });
  }

  /**
   * Nulls all 16 fields assigned in inject. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.backImg = null;
    target.btnBack = null;
    target.moreImg = null;
    target.orderTitle = null;
    target.stateImg = null;
    target.stateTxt = null;
    target.nameEd = null;
    target.carNumberEd = null;
    target.carLengthEd = null;
    target.loadEd = null;
    target.txtAcCertificationVerifyTip = null;
    target.auditLin = null;
    target.orderBtn = null;
    target.hasPassedLin = null;
    target.notByLin = null;
    target.resubmitBtn = null;
  }
}
