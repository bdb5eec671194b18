/*
 * Shows one member's profile (name, phone, order amount, certification status, rating, avatar and
 * vehicle photo), filled in from whichever screen opened it. onCreate reads the 'from' extra and
 * takes one of three paths: 'CarTeam' and 'Friend' pick an entry by index from a serialized list,
 * while 'OrderDetail' receives each value as its own extra. Every path runs after setContentView
 * and ButterKnife.inject, which bind the view fields. The handler fills the same views from a JSON
 * reply and can replace UsId, which the rating image later sends to the evaluation screen.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.ImageLoader;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.model.ContactInfo;
import com.miririx.carowner.service.DownloadService;
import com.miririx.carowner.service.UploadService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentActivityBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息Activity
 */
@SuppressWarnings("deprecation")
public class MenberInfoFragmentActivity extends FragmentActivityBase {
	static final String TAG = "MenberInfoFragmentActivity";
	/**
	 * Certification status taken from the last what=100 reply; -1, 0 and 1 each select a label,
	 * and any other value leaves the labels as they were.
	 */
	private int Status;
	/**
	 * The shown member's user id (0 until known), set from the team or contact list or a what=100
	 * reply; the rating image sends it as 'UsId'.
	 */
	private int UsId;
	/**
	 * ButterKnife.inject in onCreate assigns these fields by id; each id must exist in
	 * user_detail_fragment_activity or inject throws before any extras are read.
	 */
	@InjectView(R.id.txt_motorcade_fleetname)
	TextView txtMotorcadeFleetname;
	@InjectView(R.id.btnBack)
	RelativeLayout btnBack;
	@InjectView(R.id.Rel_motorcade_more)
	RelativeLayout RelMotorcadeMore;
	@InjectView(R.id.top_bar_title)
	RelativeLayout topBarTitle;
	@InjectView(R.id.labName)
	TextView labName;
	@InjectView(R.id.ivSFRZ)
	ImageView ivSFRZ;
	@InjectView(R.id.labSFRZ)
	TextView labSFRZ;
	@InjectView(R.id.ivLevel)
	ImageView ivLevel;
	@InjectView(R.id.Lin_user_detail_level)
	LinearLayout LinUserDetailLevel;
	@InjectView(R.id.ivHeadPic)
	ImageView ivHeadPic;
	@InjectView(R.id.labPhoneNumber)
	TextView labPhoneNumber;
	@InjectView(R.id.labOrderAmount)
	TextView labOrderAmount;
	@InjectView(R.id.labZGRZ)
	TextView labZGRZ;
	@InjectView(R.id.btnZGRZ)
	LinearLayout btnZGRZ;
	@InjectView(R.id.labRealNameRZ)
	TextView labRealNameRZ;
	@InjectView(R.id.btnRealNameRZ)
	LinearLayout btnRealNameRZ;
	@InjectView(R.id.labScroe)
	TextView labScroe;
	@InjectView(R.id.img_user_detail_lp)
	ImageView imgUserDetailLp;
	@InjectView(R.id.btnExchange)
	LinearLayout btnExchange;
	@InjectView(R.id.ivComments)
	ImageView ivComments;
	@InjectView(R.id.img_user_detail_rating)
	ImageView imgUserDetailRating;
	@InjectView(R.id.img_user_detail_zgrz)
	ImageView imgUserDetailZgrz;
	@InjectView(R.id.btnComment)
	LinearLayout btnComment;
	@InjectView(R.id.ivTruckPhoto)
	ImageView ivTruckPhoto;
	@InjectView(R.id.rate_rating)
	RatingBar rateRating;
	@InjectView(R.id.car_pic_lin)
	LinearLayout carPicLin;

	private RatingBar ratingbar = null;
	public static String imgFile;
	private String imgUrl;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Avatar and vehicle photo URLs for the 'CarTeam' path, read later by its enlarge-photo click
	 * listeners.
	 */
	String avatar;
	String ivTruck;
	String fromHere;
	Intent intent;
	/**
	 * UserId string from an 'OrderDetail' intent, kept so the comment button can pass it on after
	 * onCreate returns.
	 */
	String id;

	/**
	 * The 'Friend' path's avatar and vehicle photo URLs, kept in fields so that path's click
	 * listeners can read them at tap time.
	 */
	String Pic;
	String CarPic;

	/**
	 * Deserialized copies of the caller's lists; the 'postion' or 'pos' extra indexes into them.
	 */
	List<CarMemberInfo> list;
	List<ContactInfo> FriendList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inject, which looks up every required id in it.
		// btnExchange is hidden through findViewById first; inject then binds the same view again,
		// so it stays GONE.
		setContentView(R.layout.user_detail_fragment_activity);
		btnExchange = (LinearLayout) findViewById(R.id.btnExchange);
		btnExchange.setVisibility(View.GONE);
		ButterKnife.inject(this);

		// Chooses the path below; a value other than the three handled ones leaves the layout
		// unfilled.
		fromHere = getIntent().getStringExtra("from");

		if (fromHere.equals("CarTeam")) {
			list = (List<CarMemberInfo>) getIntent().getSerializableExtra("ItemTeamMembers");
			// -1 means no index was passed: the fills below are skipped and the comment button
			// does nothing.
			final int postion = getIntent().getIntExtra("postion", -1);
			hideview();

			final UploadService serviceDownload = UploadService.getInstance();
			serviceDownload.init(this);

			final Map<Integer, Object> map = new HashMap<Integer, Object>();

			if (postion > -1) {

				avatar = list.get(postion).getAvatar();
				// An empty or missing avatar URL shows the placeholder drawable instead of
				// starting a download.
				if (!Guard.isNullOrEmpty(avatar)) {
					DownloadService.getInstance().init(avatar, ivHeadPic, MenberInfoFragmentActivity.this);
				} else {
					ivHeadPic.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
				}

				ivTruck = list.get(postion).getVehiclePhoto();
				if (!Guard.isNullOrEmpty(ivTruck)) {
					DownloadService.getInstance().init(ivTruck, ivTruckPhoto, MenberInfoFragmentActivity.this);
				} else {
					ivTruckPhoto.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
				}

				labName.setText(list.get(postion).getName());
				UsId = list.get(postion).getUserId();
				labPhoneNumber.setText(list.get(postion).getMobile());
				labOrderAmount.setText(list.get(postion).getOrderAmount() + "");
				// Maps the member's status to the certification label; for example status 1 shows
				// hint_authenticationed, and a value outside -1..1 keeps the layout's text.
				switch (list.get(postion).getStatus()) {
				case -1:
					labZGRZ.setText(getResources().getString(R.string.not_certification));
					break;
				case 0:
					labZGRZ.setText(getResources().getString(R.string.hint_authentication));
					break;
				case 1:
					labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
					break;
				default:
					break;
				}
				rateRating.setRating((float) list.get(postion).getRate());

			}

			// The enlarge listener is attached only when there is an avatar URL, so tapping the
			// placeholder does nothing.
			if (!Guard.isNullOrEmpty(avatar)) {
				ivHeadPic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MenberInfoFragmentActivity.this, EnlargePhotoActivity.class);
						intent.putExtra("srcPath", avatar);
						MenberInfoFragmentActivity.this.startActivity(intent);
					}
				});
			}

			// Unlike the avatar, this listener is attached in every case and passes whatever
			// ivTruck holds at tap time.
			ivTruckPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MenberInfoFragmentActivity.this, EnlargePhotoActivity.class);
					intent.putExtra("srcPath", ivTruck);
					MenberInfoFragmentActivity.this.startActivity(intent);
				}
			});

			if (postion > -1) {
				Log.i("GGGGG", list.get(postion).getUserId() + "");
			}

			btnComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returning here keeps list from being indexed with -1.
					if (postion < 0) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(MenberInfoFragmentActivity.this, EvaluationRecordsActivity.class);
					// On this path the user id travels as a String built from the int.
					intent.putExtra("UsId", String.valueOf(list.get(postion).getUserId()));
					MenberInfoFragmentActivity.this.startActivity(intent);
				}
			});
		}
		else {
			if (fromHere.equals("Friend")) {
				FriendList = (List<ContactInfo>) getIntent().getSerializableExtra("ItemFriend");

				final int postion = getIntent().getIntExtra("pos", -1);
				hideview();

				final UploadService serviceDownload = UploadService.getInstance();
				serviceDownload.init(this);

				final Map<Integer, Object> map = new HashMap<Integer, Object>();

				if (postion > -1) {

					// These locals shadow the avatar and ivTruck fields, which stay unset on this
					// path; Pic and CarPic below hold the values the click listeners read.
					String avatar = FriendList.get(postion).getAvatar();
					if (!Guard.isNullOrEmpty(avatar)) {
						DownloadService.getInstance().init(avatar, ivHeadPic, MenberInfoFragmentActivity.this);
					}

					String ivTruck = FriendList.get(postion).getVehiclePhoto();

					Pic = FriendList.get(postion).getAvatar();
					CarPic = FriendList.get(postion).getVehiclePhoto();

					Log.e("CarPic", FriendList.get(postion).getVehiclePhoto() + "");

					// Unlike the 'CarTeam' path, an empty URL sets no placeholder, so the layout's
					// default image stays.
					if (!Guard.isNullOrEmpty(ivTruck)) {
						DownloadService.getInstance().init(ivTruck, ivTruckPhoto, MenberInfoFragmentActivity.this);
					}

					labName.setText(FriendList.get(postion).getName());
					// The contact's user id is a String; Integer.parseInt throws
					// NumberFormatException when it is not a decimal integer.
					UsId = Integer.parseInt(FriendList.get(postion).getUserId());
					labPhoneNumber.setText(FriendList.get(postion).getMobile());
					labOrderAmount.setText(FriendList.get(postion).getOrderAmount() + "");
					// Contacts always get the certified label; no status is consulted on this
					// path.
					labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
					rateRating.setRating((float) FriendList.get(postion).getRate());

				}

				ivHeadPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MenberInfoFragmentActivity.this, EnlargePhotoActivity.class);
						intent.putExtra("srcPath", Pic);
						MenberInfoFragmentActivity.this.startActivity(intent);
					}
				});

				ivTruckPhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MenberInfoFragmentActivity.this, EnlargePhotoActivity.class);
						intent.putExtra("srcPath", CarPic);
						MenberInfoFragmentActivity.this.startActivity(intent);
					}
				});

				btnComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (postion < 0) {
							return;
						}
						Intent intent = new Intent();
						intent.setClass(MenberInfoFragmentActivity.this, EvaluationRecordsActivity.class);
						// Passes the contact's original String id rather than the parsed UsId.
						intent.putExtra("UsId", FriendList.get(postion).getUserId());
						MenberInfoFragmentActivity.this.startActivity(intent);
					}
				});
			}
 
			else {
				if (fromHere.equals("OrderDetail")) {
					// The order path shows neither the vehicle photo area nor the qualification
					// image.
					carPicLin.setVisibility(View.GONE);
					
					imgUserDetailZgrz.setVisibility(View.GONE);
					intent = getIntent();
					// 接受传来的意图，取出相应的值

					final String Avatar = intent.getStringExtra("Avatar");
					String Name = intent.getStringExtra("Name");
					String Mobile = intent.getStringExtra("Mobile");
					String OrderAmount = intent.getStringExtra("OrderAmount");
					String Score = intent.getStringExtra("Score");
					id = intent.getStringExtra("UserId");
					// A missing rate defaults to 0, so the bar shows no stars.
					double Rate = intent.getDoubleExtra("Rate", 0);
					// 认证状态
					int intentStatus = intent.getIntExtra("intentStatus", intent.getIntExtra("ownerStatus", 0));

					// The avatar is used only as the enlarge source here; nothing is downloaded
					// into ivHeadPic on this path.
					if (!Avatar.equals("")) {
						ivHeadPic.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(MenberInfoFragmentActivity.this, EnlargePhotoActivity.class);
								intent.putExtra("srcPath", Avatar);
								MenberInfoFragmentActivity.this.startActivity(intent);
							}
						});
					}
					labName.setText(Name);
					labPhoneNumber.setText(Mobile);
					// The order amount arrives as a string and is shown as received.
					labOrderAmount.setText(OrderAmount);
					rateRating.setRating((float) Rate);

					// intentStatus falls back to 'ownerStatus' and then to 0; for example, an
					// intent with only ownerStatus=1 gives 1, which sets labZGRZ alone, while -1
					// and 0 set both labels.
					switch (intentStatus) {
					case -1:
						labZGRZ.setText(getResources().getString(R.string.hint_unAuthentication));
						labSFRZ.setText(getResources().getString(R.string.hint_unAuthentication));
						break;
					case 0:
						labZGRZ.setText(getResources().getString(R.string.hint_authentication));
						labSFRZ.setText(getResources().getString(R.string.hint_authentication));
						break;
					case 1:
						labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
						break;
					default:
						break;
					}

					btnComment.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							// Opens OrderEvaluationRecordsActivity, not the
							// EvaluationRecordsActivity used by the list paths, passing the raw
							// UserId string.
							intent.setClass(MenberInfoFragmentActivity.this, OrderEvaluationRecordsActivity.class);
							intent.putExtra("UsId", id);
							MenberInfoFragmentActivity.this.startActivity(intent);
						}
					});
				}
			}
		}
	}

	/**
	 * INVISIBLE keeps the hidden images' space in the layout so the rows don't shift; the rating
	 * image is made visible.
	 */
	private void hideview() {

		imgUserDetailLp.setVisibility(View.INVISIBLE);

		imgUserDetailZgrz.setVisibility(View.INVISIBLE);

		imgUserDetailRating.setVisibility(View.VISIBLE);
		imgUserDetailRating.setVisibility(View.VISIBLE);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the activity and can update views directly. It expects msg.obj to be the server's reply
	 * string; a null or empty reply shows the server-error toast, and a 'Result' of 0 means
	 * success for both message kinds.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// getInt throws JSONException when 'Result' is missing or not a number; the
					// catch below then prints it and leaves every view unchanged.
					int s = jsonObject.getInt("Result");
					switch (msg.what) {

					case 100:
						if (s == 0) {

							// BearerUser and Bearer hold JSON objects encoded as strings inside
							// the reply, so each is parsed a second time.
							String beareUser = jsonObject.getString("BearerUser");
							String Bearer = jsonObject.getString("Bearer");

							JSONObject obj = new JSONObject(beareUser);
							Status = obj.getInt("Status");
							labPhoneNumber.setText(obj.getString("Mobile"));
							// Overwrites the id set in onCreate, so the rating image afterwards
							// opens records for this user.
							UsId = obj.getInt("UserId");
							Log.i("IDDDDD", obj.getString("UserId"));
							String Avatar = obj.getString("Avatar");

							// When Bearer is empty, the name and vehicle photo keep their earlier
							// values.
							if (!Guard.isNullOrEmpty(Bearer)) {
								jsonObject = new JSONObject(Bearer);
								labName.setText(jsonObject.getString("Name"));
								String VehiclePhoto = jsonObject.getString("VehiclePhoto");
								if (!Guard.isNullOrEmpty(VehiclePhoto)) {
									// The vehicle photo loads through ImageLoader, while the
									// avatar below loads through DownloadService.
									ImageLoader.getInstance().loadImage(VehiclePhoto, ivTruckPhoto);
								}

							}
							if (!TextUtils.isEmpty(Avatar)) {
								DownloadService.getInstance().init(Avatar, ivHeadPic, MenberInfoFragmentActivity.this);
							}

							switch (Status) {
							case -1:
								labZGRZ.setText(getResources().getString(R.string.hint_unAuthentication));
								labSFRZ.setText(getResources().getString(R.string.hint_unAuthentication));
								break;
							case 0:
								labZGRZ.setText(getResources().getString(R.string.hint_authentication));
								labSFRZ.setText(getResources().getString(R.string.hint_authentication));
								break;
							case 1:
								labZGRZ.setText(getResources().getString(R.string.hint_authenticationed));
								break;
							default:
								break;
							}
						}
						break;
					// Only a successful grab is reported; a non-zero Result shows nothing.
					case 101:
						if (s == 0) {
							toastFast(R.string.grab_sucess);
						}
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					// Malformed JSON is only printed; unlike an empty reply, it shows no toast.
					e.printStackTrace();
				}
			} else {
				toastFast(R.string.tip_server_error);
			}
		}
	};

	/**
	 * Reached through the injector's debounced listener, so repeated taps finish the activity
	 * once.
	 */
	@OnClick(R.id.btnBack)
	void setBtnBack(View v) {
		finish();
	};

	/**
	 * Sends UsId as an int extra, while the comment buttons send a String under the same key.
	 */
	@OnClick(R.id.img_user_detail_rating)
	void setImgUserDetailRating(View v) {
		Intent intent = new Intent();
		intent.setClass(MenberInfoFragmentActivity.this, EvaluationRecordsActivity.class);
		// UsId is 0 until the member is known from the list or a what=100 reply.
		intent.putExtra("UsId", UsId);
		MenberInfoFragmentActivity.this.startActivity(intent);
	};

}
