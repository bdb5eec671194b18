/*
 * Shows the add_contact layout as a three-row chooser. One row starts UserAddFriendFragment, one
 * starts DeleteConctact, and one cancels. Each of the three rows finishes this activity.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.miririx.carowner.R;
import com.miririx.carowner.fragment.UserAddFriendFragment;

import org.pelvotro.ee.app.ActivityBase;

public class SelectAddContact extends ActivityBase{
	
	private LinearLayout add_line_lin;
	private LinearLayout delete_line_lin;
	private LinearLayout cancel_lin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_contact);
		findviews();
	}

	private void findviews() {
		add_line_lin = (LinearLayout) findViewById(R.id.add_line_lin);
		delete_line_lin = (LinearLayout) findViewById(R.id.delete_line_lin);
		cancel_lin = (LinearLayout) findViewById(R.id.cancel_lin);
		
		// The activity itself is passed as the listener. This compiles only because ActivityBase
		// implements View.OnClickListener, and the onClick below overrides it.
		add_line_lin.setOnClickListener(this);
		delete_line_lin.setOnClickListener(this);
		cancel_lin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_line_lin:
			startActivity(new Intent(this,UserAddFriendFragment.class));
			// Finishing right after starting the next screen removes this chooser from the back
			// stack, so pressing Back there does not return to it.
			finish();
			break;
		case R.id.delete_line_lin:
			//开始删除好友界面
			startActivity(new Intent(this,DeleteConctact.class));
			finish();
			break;
			
		case R.id.cancel_lin://取消，直接结束
			finish();
			break;

		default:
			break;
		}
		
	}
	
	
}
