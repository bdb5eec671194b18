/*
 * Binds the views of MenberInfoFragmentActivity's layout to its fields and wires two click
 * handlers, in the shape ButterKnife.inject expects of an Injector. inject resolves each id
 * through the Finder against source, then casts the found view to the field's type; reset releases
 * the field references again. inject has to run after the layout is set, because every lookup here
 * is required and one missing id stops the binding partway through.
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
 * T is bounded by the activity so this class can assign the activity's package-private view fields
 * directly; a subclass instance as target is bound the same way.
 */
public class MenberInfoFragmentActivity$$ViewInjector<T extends MenberInfoFragmentActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.txt_motorcade_fleetname, "field 'txtMotorcadeFleetname'");
		target.txtMotorcadeFleetname = finder.castView(view, R.id.txt_motorcade_fleetname, "field 'txtMotorcadeFleetname'");
		view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setBtnBack'");
		target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
		// DebouncingOnClickListener lets one tap through and ignores further taps until it
		// re-enables, so a quick double tap on back reaches setBtnBack only once. The anonymous
		// class captures target, which is why the parameter is final.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View clickedView) {
				target.setBtnBack(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.Rel_motorcade_more, "field 'RelMotorcadeMore'");
		target.RelMotorcadeMore = finder.castView(view, R.id.Rel_motorcade_more, "field 'RelMotorcadeMore'");
		view = finder.findRequiredView(source, R.id.top_bar_title, "field 'topBarTitle'");
		target.topBarTitle = finder.castView(view, R.id.top_bar_title, "field 'topBarTitle'");
		view = finder.findRequiredView(source, R.id.labName, "field 'labName'");
		target.labName = finder.castView(view, R.id.labName, "field 'labName'");
		view = finder.findRequiredView(source, R.id.ivSFRZ, "field 'ivSFRZ'");
		target.ivSFRZ = finder.castView(view, R.id.ivSFRZ, "field 'ivSFRZ'");
		view = finder.findRequiredView(source, R.id.labSFRZ, "field 'labSFRZ'");
		target.labSFRZ = finder.castView(view, R.id.labSFRZ, "field 'labSFRZ'");
		view = finder.findRequiredView(source, R.id.ivLevel, "field 'ivLevel'");
		target.ivLevel = finder.castView(view, R.id.ivLevel, "field 'ivLevel'");
		view = finder.findRequiredView(source, R.id.Lin_user_detail_level, "field 'LinUserDetailLevel'");
		target.LinUserDetailLevel = finder.castView(view, R.id.Lin_user_detail_level, "field 'LinUserDetailLevel'");
		view = finder.findRequiredView(source, R.id.ivHeadPic, "field 'ivHeadPic'");
		target.ivHeadPic = finder.castView(view, R.id.ivHeadPic, "field 'ivHeadPic'");
		view = finder.findRequiredView(source, R.id.labPhoneNumber, "field 'labPhoneNumber'");
		target.labPhoneNumber = finder.castView(view, R.id.labPhoneNumber, "field 'labPhoneNumber'");
		view = finder.findRequiredView(source, R.id.labOrderAmount, "field 'labOrderAmount'");
		target.labOrderAmount = finder.castView(view, R.id.labOrderAmount, "field 'labOrderAmount'");
		view = finder.findRequiredView(source, R.id.labZGRZ, "field 'labZGRZ'");
		target.labZGRZ = finder.castView(view, R.id.labZGRZ, "field 'labZGRZ'");
		view = finder.findRequiredView(source, R.id.btnZGRZ, "field 'btnZGRZ'");
		target.btnZGRZ = finder.castView(view, R.id.btnZGRZ, "field 'btnZGRZ'");
		view = finder.findRequiredView(source, R.id.labRealNameRZ, "field 'labRealNameRZ'");
		target.labRealNameRZ = finder.castView(view, R.id.labRealNameRZ, "field 'labRealNameRZ'");
		view = finder.findRequiredView(source, R.id.btnRealNameRZ, "field 'btnRealNameRZ'");
		target.btnRealNameRZ = finder.castView(view, R.id.btnRealNameRZ, "field 'btnRealNameRZ'");
		view = finder.findRequiredView(source, R.id.labScroe, "field 'labScroe'");
		target.labScroe = finder.castView(view, R.id.labScroe, "field 'labScroe'");
		view = finder.findRequiredView(source, R.id.img_user_detail_lp, "field 'imgUserDetailLp'");
		target.imgUserDetailLp = finder.castView(view, R.id.img_user_detail_lp, "field 'imgUserDetailLp'");
		view = finder.findRequiredView(source, R.id.btnExchange, "field 'btnExchange'");
		target.btnExchange = finder.castView(view, R.id.btnExchange, "field 'btnExchange'");
		view = finder.findRequiredView(source, R.id.ivComments, "field 'ivComments'");
		target.ivComments = finder.castView(view, R.id.ivComments, "field 'ivComments'");
		// The second and last view that gets a method: it is stored in imgUserDetailRating and
		// also given a debounced listener that forwards to setImgUserDetailRating.
		view = finder.findRequiredView(source, R.id.img_user_detail_rating, "field 'imgUserDetailRating' and method 'setImgUserDetailRating'");
		target.imgUserDetailRating = finder.castView(view, R.id.img_user_detail_rating, "field 'imgUserDetailRating'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(android.view.View clickedView) {
				target.setImgUserDetailRating(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.img_user_detail_zgrz, "field 'imgUserDetailZgrz'");
		target.imgUserDetailZgrz = finder.castView(view, R.id.img_user_detail_zgrz, "field 'imgUserDetailZgrz'");
		view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
		target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
		view = finder.findRequiredView(source, R.id.ivTruckPhoto, "field 'ivTruckPhoto'");
		target.ivTruckPhoto = finder.castView(view, R.id.ivTruckPhoto, "field 'ivTruckPhoto'");
		view = finder.findRequiredView(source, R.id.rate_rating, "field 'rateRating'");
		target.rateRating = finder.castView(view, R.id.rate_rating, "field 'rateRating'");
		view = finder.findRequiredView(source, R.id.car_pic_lin, "field 'carPicLin'");
		target.carPicLin = finder.castView(view, R.id.car_pic_lin, "field 'carPicLin'");
	}

	@Override
	public void reset(T target) {
		target.txtMotorcadeFleetname = null;
		target.btnBack = null;
		target.RelMotorcadeMore = null;
		target.topBarTitle = null;
		target.labName = null;
		target.ivSFRZ = null;
		target.labSFRZ = null;
		target.ivLevel = null;
		target.LinUserDetailLevel = null;
		target.ivHeadPic = null;
		target.labPhoneNumber = null;
		target.labOrderAmount = null;
		target.labZGRZ = null;
		target.btnZGRZ = null;
		target.labRealNameRZ = null;
		target.btnRealNameRZ = null;
		target.labScroe = null;
		target.imgUserDetailLp = null;
		target.btnExchange = null;
		target.ivComments = null;
		target.imgUserDetailRating = null;
		target.imgUserDetailZgrz = null;
		target.btnComment = null;
		target.ivTruckPhoto = null;
		target.rateRating = null;
		target.carPicLin = null;
	}
}
