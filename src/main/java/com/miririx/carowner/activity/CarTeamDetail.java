/*
 * Shows a team's members in a swipe-to-delete list, and its more button opens SelectActivity for a
 * result. The adapter wraps mlist, which starts empty. Both the list and the adapter report
 * deletes and taps back to this activity through the listener interfaces. isCandelete answers
 * false for every position. The action-sheet callback deletes the list's current item when button
 * 0 is chosen and then refreshes the adapter.
 */
package com.miririx.carowner.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.adapter.MembersAdapter;
import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.widget.DelSlideListView;
import com.miririx.carowner.widget.ListViewonSingleTapUpListenner;
import com.miririx.carowner.widget.OnDeleteListioner;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;

import java.util.ArrayList;
import java.util.List;

import org.pelvotro.ee.app.ActivityBase;

public class CarTeamDetail extends ActivityBase implements OnDeleteListioner,
ListViewonSingleTapUpListenner, ActionSheet.OnActionSheetSelected, OnCancelListener {
	private RelativeLayout btn_Back, more_re;
	private TextView car_team_name;

	String name;
	private DelSlideListView mDelSlideListView;

	private ProgressDialog dialog;
	private MembersAdapter mMyAdapter;
	/**
	 * The adapter keeps this same list, so changing mlist and then calling notifyDataSetChanged
	 * redraws the rows.
	 */
	List<CarMemberInfo> mlist = new ArrayList<CarMemberInfo>();
	ActionSheetMember actionSheet;
	Dialog dlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_team_list);
		findViews();

	}

	private void findViews() {
		name = getIntent().getStringExtra("car_name");

		btn_Back = (RelativeLayout) findViewById(R.id.btn_Back);
		more_re = (RelativeLayout) findViewById(R.id.more_re);
		mDelSlideListView = (DelSlideListView) findViewById(R.id.car_team_list);
		mMyAdapter = new MembersAdapter(this, mlist);
		mDelSlideListView.setAdapter(mMyAdapter);
		// 设置删除监听
		mDelSlideListView.setDeleteListioner(this);
		// 设置单击监听
		mDelSlideListView.setSingleTapUpListenner(this);
		// The adapter also reports deletions to this activity, in addition to the list's own
		// delete listener above.
		mMyAdapter.setOnDeleteListioner(this);
		car_team_name = (TextView) findViewById(R.id.car_team_name);

		btn_Back.setOnClickListener(this);
		more_re.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Back:
			finish();
			break;
		case R.id.more_re:
			// Request code 100 identifies this launch in any result sent back.
			startActivityForResult(new Intent(CarTeamDetail.this,
					SelectActivity.class), 100);
			break;
		}
	}

	@Override
	public void onBack() {
	}

	@Override
	public void onSingleTapUp() {
	}

	@Override
	public void onDelete(int ID) {

	}

	@Override
	public boolean isCandelete(int position) {
		return false;
	}

	@Override
	public void onClick(int whichButton) {
		// Only button 0 acts. The item is removed through the list first, and notifyDataSetChanged
		// then makes the adapter redraw the remaining rows.
		switch (whichButton) {
		case 0:
			mDelSlideListView.deleteItem();
			mMyAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onCancel(DialogPlus dialog) {
		
	}
}
