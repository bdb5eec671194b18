/*
 * Filters a car team, passed in as a serialized list, by whatever the user types, and shows the
 * matches in a list whose rows open a member's details or location. models holds the full team and
 * is not changed after onCreate, while modelList is the list the adapter displays. Each edit
 * clears modelList, refills it from models and notifies the adapter. getPhoneContacts separately
 * walks the device's phone contacts and decodes each one's photo.
 */
package com.miririx.carowner.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.service.QCloudService;
import com.miririx.carowner.utils.ScrollViewForListView;
import com.miririx.carowner.utils.pinyin.AssortPinyinList;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.Guard;

public class CarTeamSearchActivity extends ActivityBase {
    @Bind(R.id.edtSearch)
	EditText edtSearch;
    @Bind(R.id.LinSearch)
	LinearLayout LinSearch;
    @Bind(R.id.btnCancel)
	TextView btnCancel;
    @Bind(R.id.listVSearch)
    ScrollViewForListView listVSearch;
    @Bind(R.id.scroll_collection)
    ScrollView scrollCollection;
    @Bind(R.id.btnConfirm)
    Button btnConfirm;

	/**
	 * The index constants below are positions in this projection, so reordering it means changing
	 * them to match.
	 */
	private static final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	CommonAdapter<CarMemberInfo> adapter;
	List<CarMemberInfo> models = new ArrayList<CarMemberInfo>();
	List<CarMemberInfo> modelList = new ArrayList<CarMemberInfo>();
	/**
	 * Created with the activity on the main thread, so posted filter runs execute on the UI
	 * thread, where the adapter may be updated.
	 */
	Handler myhandler = new Handler();
	AssortPinyinList assort = new AssortPinyinList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carteam_search);

        ButterKnife.bind(this);
		// The adapter is built on this same list object, so it must stay the one instance that is
		// cleared and refilled. Reassigning modelList after carTeamAdapter would leave the adapter
		// showing the old list.
		modelList=(List<CarMemberInfo>) getIntent().getSerializableExtra("Team");
		getmData(modelList);
		models.addAll(modelList);

		carTeamAdapter();
		listVSearch.setAdapter(adapter);
		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Posting defers the filter until the current edit has been applied. An empty
				// query still runs it, and because every string contains the empty string, the
				// full team comes back.
				myhandler.post(eChanged);
			}
		});
		
		
	}

	/**
	 * 当Eidtext改变触发该方法
	 */
	Runnable eChanged = new Runnable() {

		@Override
		public void run() {
			
			// Example: typing "zs" gives "ZS", which is checked against each member's name,
			// mobile, pinyin initials and full pinyin.
			String data = edtSearch.getText().toString().toUpperCase();
			modelList.clear();
			
			getmDataSub(modelList, data);
			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * 按名字、手机号、拼音首字母或全拼筛选车队成员
	 */
	private void getmDataSub(List<CarMemberInfo> mDataSubs, String data) {
		int modelsLenth=models.size();
		for (int i = 0; i < modelsLenth; i++) {
			// Appending "" turns the pinyin helper results into strings for the contains checks
			// below.
			String pName =AssortPinyinList.getPinYinHeadChar(models.get(i).getName())+"";
			String fullName =AssortPinyinList.converterToSpell(models.get(i).getName())+"";
			
			if (models.get(i).getName().contains(data)|| models.get(i).getMobile().contains(data)||
					pName.contains(data.toUpperCase())||fullName.contains(data.toUpperCase())){
				mDataSubs.add(models.get(i));
			}
		}
	}

    @OnClick(R.id.btnCancel)
	void setBtnCancel() {
		finish();
	}

	/**
	 * Adds models to the given list; in onCreate it runs before models is filled, so there it adds
	 * nothing.
	 */
	private void getmData(List<CarMemberInfo> mDatas) {
		mDatas.addAll(models);
	}

	private void carTeamAdapter() {

		adapter = new CommonAdapter<CarMemberInfo>(CarTeamSearchActivity.this, modelList,
				R.layout.listview_motor_cade) {

			@Override
			public void convert(ViewHolder helper,final  CarMemberInfo item, final int postion) {
				// 名字
				helper.setText(R.id.menmber_name, item.getName());
				// 车牌
				helper.setText(R.id.car_number, item.getPlate());
				//头像
				ImageView carPhoto=(ImageView) helper.getView(R.id.car_img);
				String photo=item.getAvatar();
				// Members without an avatar get the bundled placeholder, and QCloudService loads
				// the rest asynchronously into the row's image.
				if (!Guard.isNullOrEmpty(photo)) {
					QCloudService.asyncDisplayImage(baseActivity, photo, carPhoto, true);
				}else {
                    carPhoto.setImageDrawable(getResources().getDrawable(R.drawable.w_icon_tjzp));
                }

			helper.getView(R.id.menberinfo).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						Intent intent=new Intent();
						intent.setClass(CarTeamSearchActivity.this, MenberInfoFragmentActivity.class);
						// Passes the filtered list with the row position, so the position indexes
						// the current matches. For example, with two matches, tapping the second
						// sends position 1 of that two-element list, not of the full team.
						intent.putExtra("ItemTeamMembers",(Serializable) modelList);
						intent.putExtra("postion",postion);
						intent.putExtra("from", "CarTeam");
						startActivity(intent);
					}
				});

			helper.getView(R.id.adress_lin).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						boolean itemCarTeam=true;
						Intent intent=new Intent();
						intent.setClass(CarTeamSearchActivity.this, MyCarLocation.class);
						intent.putExtra("ItemCarTeam", itemCarTeam);
						intent.putExtra("Latitude",item.getLatitude());
						intent.putExtra("Longitude", item.getLongitude());
						startActivity(intent);
					}
				});
			}

		};
	}

	/**
	 * 得到手机通讯录联系人信息
	 **/
	public void getPhoneContacts(Context context,List<CarMemberInfo> list) {
		ContentResolver resolver = context.getContentResolver();

		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);

		// query can return null, in which case nothing is read; the cursor is closed on this path
		// after all rows are walked.
		if (phoneCursor != null) {

			while (phoneCursor.moveToNext()) {

				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				//当手机号码为空的或者为空字段 跳过当前循环
				if (Guard.isNullOrEmpty(phoneNumber))
					continue;

				//得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				//得到联系人ID
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				//得到联系人头像ID
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

				//得到联系人头像Bitamp
				Bitmap contactPhoto = null;

				//photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
				if (photoid > 0) {
					// The photo stream is opened by contact id, not photo id; the photo id only
					// decides whether to try. Other contacts decode the placeholder drawable
					// instead.
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactid);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver,uri);
					contactPhoto = BitmapFactory.decodeStream(input);
				} else {
					contactPhoto = BitmapFactory.decodeResource(context.getResources(),R.drawable.w_icon_tjzp);
				}

			}
			phoneCursor.close();
		}
	}
}
