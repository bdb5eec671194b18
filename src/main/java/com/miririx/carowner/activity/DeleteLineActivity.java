/*
 * Lets the user tick saved routes and delete them. Each time the screen resumes, it fetches the
 * route list with request code 100, and the handler refreshes mlist and the adapter. Ticked routes
 * are recorded as ids in idList, which also restores checkbox state when rows are reused. Pressing
 * re_managen sends one delete request with code 101 for each selected id. A successful delete
 * clears the selection and reloads the list, and the screen closes once no routes remain.
 */
package com.miririx.carowner.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.miririx.carowner.adapter.CommonAdapter;
import com.miririx.carowner.adapter.ViewHolder;
import org.pelvotro.ee.app.ActivityBase;
import com.miririx.carowner.model.LineInfo;
import com.miririx.carowner.service.LineListService;
import com.miririx.carowner.utils.Tools;
import com.miririx.carowner.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.pelvotro.ee.app.Tracer;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:路线管理
 */
	public class DeleteLineActivity extends ActivityBase {
		/**
		 * Converts each route's from and to values into the city names shown in the row.
		 */
		ChinaAreaHelper areaHelper;	
		ProgressDialog dialog;
		private ImageView btnBack;
		private ListView listView;
		CommonAdapter<LineInfo> mAdapter;
		private RelativeLayout re_managen;
		List<LineInfo> mlist = new ArrayList<LineInfo>();
		/**
		 * The selected route ids. Checkbox state in every row is derived from this list.
		 */
		List<Integer> idList = new ArrayList<Integer>();
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ac_detele_line);
			findViews();
			mAdapter=new CommonAdapter<LineInfo>(this,mlist,R.layout.de_slide_listview_item) {
				@Override
				public void convert(ViewHolder helper, LineInfo item, int postion) {
					final CheckBox checkBox=(CheckBox) helper.getView(R.id.imgSelectCheck);
					// The old listener is removed before the checkbox state is restored, so that
					// restoring a reused row does not change idList.
					helper.setOnCheckLinsener(R.id.imgSelectCheck, null);
					checkBox.setChecked(idList.contains(item.getId()));
					checkBox.setVisibility(View.VISIBLE);
					LinearLayout lin=(LinearLayout) helper.getView(R.id.forward_layout);
					lin.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							// Tapping anywhere on the row toggles the checkbox, which in turn
							// fires the listener set below.
							if(checkBox.isChecked()){
								checkBox.setChecked(false);
							}else{
								checkBox.setChecked(true);
							}							
						}
					});					
					String from_drss = mlist.get(postion).getFrom();
					String to_drss = mlist.get(postion).getTo();
					helper.setText(R.id.from, areaHelper.getCityName(from_drss));
					helper.setText(R.id.to, areaHelper.getCityName(to_drss));
					// 记录选中的路线id
					CompoundButton.OnCheckedChangeListener lisener = new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Unchecking removes the first matching id, and checking appends the
							// route's id.
							if (!isChecked) {
								int pos = -1;
								for (int i = 0; i < idList.size(); i++) {
									if (idList.get(i) == item.getId()) {
										pos = i;
										break;
									}
								}
								if (pos > -1) {
									idList.remove(pos);
								}

							} else {
								idList.add(item.getId());
							}
						}
					};
					// The listener is attached only after the initial state is set, so only user
					// changes reach idList.
					helper.setOnCheckLinsener(R.id.imgSelectCheck, lisener);
				}};
				listView.setAdapter(mAdapter);
		}
		private void findViews() {
			areaHelper = new ChinaAreaHelper(this);
			listView = (ListView) findViewById(R.id.lineList);
			btnBack = (ImageView) findViewById(R.id.btnBack);
			re_managen=(RelativeLayout) findViewById(R.id.re_managen);	
			btnBack.setOnClickListener(this);
			re_managen.setOnClickListener(this);			
		}	

		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
				
			case R.id.re_managen:
				if(idList.size()>0){
				HashMap<String, String> map = new HashMap<String, String>();
					// The handler dismisses this dialog when any response arrives.
					dialog = createDialog(R.string.dialog_loading);
						if(ClientStatus.getNetWork(this)){
							for (int i = 0; i < idList.size(); i++) {
								int id=idList.get(i);
								LineInfo line = null;
								// Looks up the selected route by id. If no route has that id, it
								// falls back to the route at the same position as the id in
								// idList.
								for (LineInfo candidate : mlist) {
									if (candidate.getId() == id) {
										line = candidate;
										break;
									}
								}
								if (line == null) {
									line = mlist.get(i);
								}
									// One map is reused for every route, but each URL is built
									// right away, so each request carries that route's values.
									map.put("action", "delete");
									map.put("from", line.getFrom());
									map.put("to", line.getTo());
									map.put("id", String.valueOf(id));
									// Each delete runs on its own thread, so responses may arrive
									// in any order.
									getURLData(URLUtils.getURL(this, map, "http://api.carowner.example/bearer/line/edit.ashx?"),101);
									}
								}
				}else{
					toastFast(getResources().getString(R.string.a_selecte_line));
				}
				break;
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// The list is refetched on every resume, and the handler also calls onResume after
			// each successful delete.
			Url();
		}
		
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String json = (String) msg.obj;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (json != null) {
					try {
						List<LineInfo> data = new ArrayList<LineInfo>();
						JSONObject jsonObject = new JSONObject(json);
						int result = jsonObject.getInt("Result");
						if (result == 0) {
							switch (msg.arg1) {
							case 100:
								String lines = jsonObject.getString("Lines");
								data = LineListService.getLineListService(lines);
								mlist.clear();
								mlist.addAll(data);
								mAdapter.notifyDataSetChanged();
								// An empty list closes the screen, for example after the last
								// route is deleted.
								if(mlist.size()<=0){
									finish();
								}
								break;
							case 101:
								// The first successful delete clears the whole selection, even
								// while other deletes are still in flight.
								idList.clear();
								onResume();
								break;
							}
						} else if (result == -1) {
							Tools.ExitLogin(baseActivity);
						} else if (result == -2) {
							switch (msg.arg1) {
							case 100:
							toastSlow(jsonObject.getString("Message"));
							break;
							case 101:
								toastSlow(jsonObject.getString("Message"));
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		private void Url() {			
			HashMap<String, String> map = new HashMap<String, String>();					
			getURLData(URLUtils.getURL(this, map, "http://api.carowner.example/bearer/line/list.ashx?"),100);
			
		}


		private void getURLData(final String url, final int load) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String jsonStr = Tools.GetMethod(url);
					Tracer.w("DeletaLine", load+" "+url + "\n" + jsonStr);
					Message message = new Message();
					message.arg1 = load;
					message.what = 100;
					message.obj = jsonStr;
					handler.sendMessage(message);
				}
			}).start();
		}	
}
