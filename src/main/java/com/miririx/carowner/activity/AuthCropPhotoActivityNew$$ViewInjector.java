/*
 * Connects each widget field and click handler of AuthCropPhotoActivityNew to the views in its
 * layout through ButterKnife. inject goes through the view ids in a fixed order. For each id it
 * finds the view through the Finder, casts it to the field's declared type and stores it on the
 * target. For six of the ids it also installs a click listener that forwards to a handler method
 * on the target. reset undoes the field side by setting every bound field back to null. inject has
 * to run after the layout is set, because every lookup is for a required view.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

/**
 * Typed to T so any subclass of AuthCropPhotoActivityNew gets the same bindings; it writes the
 * target's fields and calls its handlers directly, so those members must stay visible within this
 * package.
 */
public class AuthCropPhotoActivityNew$$ViewInjector<T extends AuthCropPhotoActivityNew> implements ButterKnife.Injector<T> {
  /**
   * One local view is reused for every lookup. Each findRequiredView call fails with an error
   * naming the quoted field or method if the id is missing from source, so a layout that drops any
   * of these ids breaks here rather than later with a null field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg'");
    // castView converts the found view to the field's declared type, ImageView here; a layout
    // element of an incompatible type fails with the same descriptive text.
    target.backImg = finder.castView(view, R.id.back_img, "field 'backImg'");
    // The description names both the field and the method because this one view feeds both the
    // btnAddBack field and the click handler set just below.
    view = finder.findRequiredView(source, R.id.btn_add_Back, "field 'btnAddBack' and method 'setBtnAddBack'");
    target.btnAddBack = finder.castView(view, R.id.btn_add_Back, "field 'btnAddBack'");
    // DebouncingOnClickListener ignores further clicks, on any view bound this way, until a task
    // it posts to the main thread re-enables it, so a fast double tap calls setBtnAddBack only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // target is final so the anonymous listener can capture it; p0 is the clicked view, passed
        // on unchanged.
        @Override public void doClick(android.view.View p0) {
          target.setBtnAddBack(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more_img, "field 'moreImg'");
    target.moreImg = finder.castView(view, R.id.more_img, "field 'moreImg'");
    view = finder.findRequiredView(source, R.id.order_title, "field 'orderTitle'");
    target.orderTitle = finder.castView(view, R.id.order_title, "field 'orderTitle'");
    view = finder.findRequiredView(source, R.id.state_img, "field 'stateImg'");
    target.stateImg = finder.castView(view, R.id.state_img, "field 'stateImg'");
    view = finder.findRequiredView(source, R.id.state_txt, "field 'stateTxt'");
    target.stateTxt = finder.castView(view, R.id.state_txt, "field 'stateTxt'");
    view = finder.findRequiredView(source, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");
    target.txtAcCertificationVerifyTip = finder.castView(view, R.id.txt_ac_certification_verify_tip, "field 'txtAcCertificationVerifyTip'");
    view = finder.findRequiredView(source, R.id.name_img, "field 'nameImg'");
    target.nameImg = finder.castView(view, R.id.name_img, "field 'nameImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.name_fill_txt, "field 'nameFillTxt'");
    target.nameFillTxt = finder.castView(view, R.id.name_fill_txt, "field 'nameFillTxt'");
    view = finder.findRequiredView(source, R.id.name_ed, "field 'nameEd'");
    target.nameEd = finder.castView(view, R.id.name_ed, "field 'nameEd'");
    view = finder.findRequiredView(source, R.id.car_number_img, "field 'carNumberImg'");
    target.carNumberImg = finder.castView(view, R.id.car_number_img, "field 'carNumberImg'");
    view = finder.findRequiredView(source, R.id.car_number, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_number, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.car_fill_txt, "field 'carFillTxt'");
    target.carFillTxt = finder.castView(view, R.id.car_fill_txt, "field 'carFillTxt'");
    view = finder.findRequiredView(source, R.id.car_number_ed, "field 'carNumberEd'");
    target.carNumberEd = finder.castView(view, R.id.car_number_ed, "field 'carNumberEd'");
    view = finder.findRequiredView(source, R.id.car_length_img, "field 'carLengthImg'");
    target.carLengthImg = finder.castView(view, R.id.car_length_img, "field 'carLengthImg'");
    view = finder.findRequiredView(source, R.id.car_length, "field 'carLength'");
    target.carLength = finder.castView(view, R.id.car_length, "field 'carLength'");
    view = finder.findRequiredView(source, R.id.car_length_fill_txt, "field 'carLengthFillTxt'");
    target.carLengthFillTxt = finder.castView(view, R.id.car_length_fill_txt, "field 'carLengthFillTxt'");
    view = finder.findRequiredView(source, R.id.car_length_ed, "field 'carLengthEd' and method 'carLengthEd'");
    // carLengthEd is declared as a TextView, and the handler bound below, carLengthEd(View), opens
    // the vehicle model screen when it is tapped.
    target.carLengthEd = finder.castView(view, R.id.car_length_ed, "field 'carLengthEd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.carLengthEd(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.load_img, "field 'loadImg'");
    target.loadImg = finder.castView(view, R.id.load_img, "field 'loadImg'");
    view = finder.findRequiredView(source, R.id.load, "field 'load'");
    target.load = finder.castView(view, R.id.load, "field 'load'");
    view = finder.findRequiredView(source, R.id.load_fill_txt, "field 'loadFillTxt'");
    target.loadFillTxt = finder.castView(view, R.id.load_fill_txt, "field 'loadFillTxt'");
    view = finder.findRequiredView(source, R.id.load_ed, "field 'loadEd'");
    target.loadEd = finder.castView(view, R.id.load_ed, "field 'loadEd'");
    view = finder.findRequiredView(source, R.id.driving_licence, "field 'drivingLicence'");
    target.drivingLicence = finder.castView(view, R.id.driving_licence, "field 'drivingLicence'");
    // The three photo views share one pattern: bind the ImageView field, then route taps to the
    // handler that starts choosing that picture.
    view = finder.findRequiredView(source, R.id.driving_licence_pic, "field 'drivingLicencePic' and method 'setDrivingLicencePic'");
    target.drivingLicencePic = finder.castView(view, R.id.driving_licence_pic, "field 'drivingLicencePic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.setDrivingLicencePic(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vehicle_license, "field 'vehicleLicense'");
    target.vehicleLicense = finder.castView(view, R.id.vehicle_license, "field 'vehicleLicense'");
    view = finder.findRequiredView(source, R.id.vehicle_license_pic, "field 'vehicleLicensePic' and method 'setVehicleLicensePic'");
    target.vehicleLicensePic = finder.castView(view, R.id.vehicle_license_pic, "field 'vehicleLicensePic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.setVehicleLicensePic(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.car_photo_txt, "field 'carPhotoTxt'");
    target.carPhotoTxt = finder.castView(view, R.id.car_photo_txt, "field 'carPhotoTxt'");
    view = finder.findRequiredView(source, R.id.car_photo, "field 'carPhoto' and method 'setCarPhoto'");
    target.carPhoto = finder.castView(view, R.id.car_photo, "field 'carPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.setCarPhoto(p0);
        }
      });
    // Confirm button: a tap runs comfirmVerify, which validates the form and submits it.
    view = finder.findRequiredView(source, R.id.btn_ac_certification_comfirm, "field 'btnAcCertificationComfirm' and method 'comfirmVerify'");
    target.btnAcCertificationComfirm = finder.castView(view, R.id.btn_ac_certification_comfirm, "field 'btnAcCertificationComfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.comfirmVerify(p0);
        }
      });
  }

  /**
   * Sets each bound field on target to null so the activity no longer holds its views; only fields
   * are touched, so the listeners set in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.backImg = null;
    target.btnAddBack = null;
    target.moreImg = null;
    target.orderTitle = null;
    target.stateImg = null;
    target.stateTxt = null;
    target.txtAcCertificationVerifyTip = null;
    target.nameImg = null;
    target.name = null;
    target.nameFillTxt = null;
    target.nameEd = null;
    target.carNumberImg = null;
    target.carNumber = null;
    target.carFillTxt = null;
    target.carNumberEd = null;
    target.carLengthImg = null;
    target.carLength = null;
    target.carLengthFillTxt = null;
    target.carLengthEd = null;
    target.loadImg = null;
    target.load = null;
    target.loadFillTxt = null;
    target.loadEd = null;
    target.drivingLicence = null;
    target.drivingLicencePic = null;
    target.vehicleLicense = null;
    target.vehicleLicensePic = null;
    target.carPhotoTxt = null;
    target.carPhoto = null;
    target.btnAcCertificationComfirm = null;
  }
}
