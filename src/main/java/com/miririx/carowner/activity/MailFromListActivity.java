/*
 * Lists the phone's contacts for picking a team member. readContacts fills the shared list from
 * the contacts provider before the adapter is set on it. Each row shows the name and the
 * normalised number, and a tap hands that number to AddMembers as extra mobile and closes this
 * list.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import com.miririx.carowner.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.ActivityBase;

/**
 * 从通讯录选择: the phone's contacts (Android's contacts provider); the picked one's number goes to
 * AddMembers, which invites it to the team.
 */
public class MailFromListActivity extends ActivityBase {
	/**
	 * The cursor reads its columns by position, so index 0 is the display name and 1 the number,
	 * in this order.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };

	private RelativeLayout btnBack;
	private ListView listContacts;
	List<ContactInfo> list = new ArrayList<ContactInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mail_from_list);
		btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		listContacts = (ListView) findViewById(R.id.listContacts);
		btnBack.setOnClickListener(this);
		readContacts();
		listContacts.setAdapter(new CommonAdapter<ContactInfo>(this, list, R.layout.mail_list_item) {
			@Override
			public void convert(ViewHolder helper, ContactInfo item, int position) {
				helper.setText(R.id.menmber_name, item.getName());
				helper.setText(R.id.txtPhone, item.getMobile());
			}
		});
		listContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MailFromListActivity.this, AddMembers.class);
				intent.putExtra("mobile", list.get(position).getMobile());
				startActivity(intent);
				// Finishing here means that back from AddMembers skips this list.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	/** Each contact with a number, the number's digits only (a +86 prefix dropped). */
	private void readContacts() {
		// The provider returns one row per phone number, so a contact with two numbers appears
		// twice; a null cursor leaves the list empty.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			if (Guard.isNullOrEmpty(number)) {
				continue;
			}
			// Removing every non-digit drops spaces, dashes and a leading plus; a +86 prefix
			// before an 11-digit number then gives 13 digits, and keeping the last 11 drops the
			// 86, while shorter numbers stay whole.
			number = number.replaceAll("\\D", "");
			ContactInfo info = new ContactInfo();
			info.setName(cursor.getString(0));
			info.setMobile(number.length() > 11 ? number.substring(number.length() - 11) : number);
			list.add(info);
		}
		cursor.close();
	}
}
