/*
 * Offers a three-row menu that opens AddRouteActivity, opens DeleteLineActivity, or cancels. Every
 * row sends its clicks to onClick, which tells them apart by view id. The add and delete rows also
 * finish this screen, so pressing back from the opened screen skips the menu. Cancel only
 * finishes.
 */
package com.miririx.carowner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class SelectAddAndDelete extends Activity implements View.OnClickListener {
	private LinearLayout add_line_lin, delete_line_lin, cancel_lin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_add_and_delete);
		findviews();
	}

	private void findviews() {
		add_line_lin = (LinearLayout) findViewById(R.id.add_line_lin);
		delete_line_lin = (LinearLayout) findViewById(R.id.delete_line_lin);
		cancel_lin = (LinearLayout) findViewById(R.id.cancel_lin);
		add_line_lin.setOnClickListener(this);
		delete_line_lin.setOnClickListener(this);
		cancel_lin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_line_lin:
			startActivity(new Intent(this, AddRouteActivity.class));
			finish();
			break;
		case R.id.delete_line_lin:
			startActivity(new Intent(this, DeleteLineActivity.class));
			finish();
			break;
		case R.id.cancel_lin:
			this.finish();
			break;

		default:
			break;
		}

	}
}
