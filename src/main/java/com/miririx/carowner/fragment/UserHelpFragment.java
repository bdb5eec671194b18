/*
 * A help screen with three entries, of which only the service-phone entry acts: it opens the phone
 * dialer with a fixed number filled in.
 */
package com.miririx.carowner.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miririx.carowner.activity.R;

import org.pelvotro.ee.app.ActivityBase;

public class UserHelpFragment extends ActivityBase {
	private LinearLayout btnGuide, btnServicePhone, btnFeedback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_help_fragment);
		findViews();
	}

	private void findViews() {
		btnGuide = (LinearLayout) findViewById(R.id.btnGuide);
		btnServicePhone = (LinearLayout) findViewById(R.id.btnServicePhone);
		btnFeedback = (LinearLayout) findViewById(R.id.btnFeedback);
		btnGuide.setOnClickListener(this);
		btnServicePhone.setOnClickListener(this);
		btnFeedback.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// ActivityBase sees the click first, then the entries below are handled.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnGuide:
			break;
		case R.id.btnServicePhone:
			Toast.makeText(this,"iiiii",Toast.LENGTH_SHORT).show();
			// ACTION_DIAL only pre-fills the dialer and leaves placing the call to the user, so no
			// call permission is needed.
			Intent intent=new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:10000000000");
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.btnFeedback:
			break;
		}
	}

}
