/*
 * Binds the profile screen's views to the fields of a UserShipperFragmentActivity and routes
 * clicks to its handler methods. inject looks up each view by its layout ID in source, casts it to
 * the field's declared type and stores it on target. For five of the views (ivHeadPic, btnBack,
 * btnZGRZ, picOneLin, btnComment) it also attaches a debouncing click listener that calls the
 * matching method on target. reset undoes only the field half by nulling all twenty fields; the
 * listeners stay on the views.
 */
package com.miririx.carowner.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.miririx.carowner.R;

/**
 * The bound on T lets this binder write the package-visible fields and call the package-visible
 * click methods of the activity or any subclass.
 */
public class UserShipperFragmentActivity$$ViewInjector<T extends UserShipperFragmentActivity> implements ButterKnife.Injector<T> {
    /**
     * One local view is reused for every lookup, so each listener must be attached right after its
     * own lookup and before the next one reassigns view. If a lookup or cast throws, the fields
     * bound before it stay set and the later ones stay null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error when the ID is absent from source; the quoted text
        // only names the field in that error message.
        view = finder.findRequiredView(source, R.id.labName, "field 'labName'");
        target.labName = finder.castView(view, R.id.labName, "field 'labName'");
        view = finder.findRequiredView(source, R.id.ivSFRZ, "field 'ivSFRZ'");
        target.ivSFRZ = finder.castView(view, R.id.ivSFRZ, "field 'ivSFRZ'");
        view = finder.findRequiredView(source, R.id.labSFRZ, "field 'labSFRZ'");
        target.labSFRZ = finder.castView(view, R.id.labSFRZ, "field 'labSFRZ'");
        view = finder.findRequiredView(source, R.id.ivLevel, "field 'ivLevel'");
        target.ivLevel = finder.castView(view, R.id.ivLevel, "field 'ivLevel'");
        view = finder.findRequiredView(source, R.id.rate_rating, "field 'rateRating'");
        target.rateRating = finder.castView(view, R.id.rate_rating, "field 'rateRating'");
        // The description also names setIvHeadPic because this lookup serves both the field and
        // the click binding. target is final so the anonymous listener can capture it.
        view = finder.findRequiredView(source, R.id.ivHeadPic, "field 'ivHeadPic' and method 'setIvHeadPic'");
        target.ivHeadPic = finder.castView(view, R.id.ivHeadPic, "field 'ivHeadPic'");
        // The listener is set on the found view rather than on the cast field, but both are the
        // same object.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // The clicked view is passed through as the handler's argument.
                        target.setIvHeadPic(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.img_user_detail_rating, "field 'imgUserDetailRating'");
        target.imgUserDetailRating = finder.castView(view, R.id.img_user_detail_rating, "field 'imgUserDetailRating'");
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.setBtnBack(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.labPhoneNumber, "field 'labPhoneNumber'");
        target.labPhoneNumber = finder.castView(view, R.id.labPhoneNumber, "field 'labPhoneNumber'");
        view = finder.findRequiredView(source, R.id.labOrderAmount, "field 'labOrderAmount'");
        target.labOrderAmount = finder.castView(view, R.id.labOrderAmount, "field 'labOrderAmount'");
        view = finder.findRequiredView(source, R.id.labZGRZ, "field 'labZGRZ'");
        target.labZGRZ = finder.castView(view, R.id.labZGRZ, "field 'labZGRZ'");
        view = finder.findRequiredView(source, R.id.btnZGRZ, "field 'btnZGRZ' and method 'btnZGRZ'");
        target.btnZGRZ = finder.castView(view, R.id.btnZGRZ, "field 'btnZGRZ'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.btnZGRZ(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.labRealNameRZ, "field 'labRealNameRZ'");
        target.labRealNameRZ = finder.castView(view, R.id.labRealNameRZ, "field 'labRealNameRZ'");
        // btnRealNameRZ and btnExchange are bound as fields only, so clicks on them reach no
        // handler from here.
        view = finder.findRequiredView(source, R.id.btnRealNameRZ, "field 'btnRealNameRZ'");
        target.btnRealNameRZ = finder.castView(view, R.id.btnRealNameRZ, "field 'btnRealNameRZ'");
        view = finder.findRequiredView(source, R.id.labScroe, "field 'labScroe'");
        target.labScroe = finder.castView(view, R.id.labScroe, "field 'labScroe'");
        view = finder.findRequiredView(source, R.id.btnExchange, "field 'btnExchange'");
        target.btnExchange = finder.castView(view, R.id.btnExchange, "field 'btnExchange'");
        view = finder.findRequiredView(source, R.id.pic_one_lin, "field 'picOneLin' and method 'setPicOneLin'");
        target.picOneLin = finder.castView(view, R.id.pic_one_lin, "field 'picOneLin'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.setPicOneLin(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ivComments, "field 'ivComments'");
        target.ivComments = finder.castView(view, R.id.ivComments, "field 'ivComments'");
        view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment' and method 'setBtnComment'");
        target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.setBtnComment(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ivTruckPhoto, "field 'ivTruckPhoto'");
        target.ivTruckPhoto = finder.castView(view, R.id.ivTruckPhoto, "field 'ivTruckPhoto'");
    }

    /**
     * After reset, any code that reads these fields on target gets null. The click listeners set
     * in inject remain on the views, so they can still call target.
     */
    @Override public void reset(T target) {
        target.labName = null;
        target.ivSFRZ = null;
        target.labSFRZ = null;
        target.ivLevel = null;
        target.rateRating = null;
        target.ivHeadPic = null;
        target.imgUserDetailRating = null;
        target.btnBack = null;
        target.labPhoneNumber = null;
        target.labOrderAmount = null;
        target.labZGRZ = null;
        target.btnZGRZ = null;
        target.labRealNameRZ = null;
        target.btnRealNameRZ = null;
        target.labScroe = null;
        target.btnExchange = null;
        target.picOneLin = null;
        target.ivComments = null;
        target.btnComment = null;
        target.ivTruckPhoto = null;
    }
}
