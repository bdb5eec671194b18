/*
 * Order screen with three status tabs (quoting, transporting, complete) above an XListView.
 * onCreate hides the title bar, inflates ac_my_order, then binds the views. The activity itself
 * listens for taps on the three tab containers, and onClick passes them to ActivityBase. The
 * list's refresh and load-more callbacks have empty bodies.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import com.miririx.carowner.widget.listview.XListView;

import org.pelvotro.ee.app.ActivityBase;

public class MyOrderActivity extends ActivityBase implements XListView.IXListViewListener {
    private RelativeLayout quoted_re;
    private ImageView quoted_img;
    private TextView quoted_txt;
    private ImageView quoting_strip;
    private RelativeLayout transporting_re; //运输
    private ImageView transporting_img;
    private TextView transporting_txt;
    private ImageView transporting_strip;
    private RelativeLayout complete_re; // 完成
    private ImageView complete_img;
    private TextView complete_txt;
    private ImageView complete_strip;
    XListView xListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; Android rejects a window feature request after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_my_order);
        findviews();
    }

    private void findviews() {
        // The list is found by the platform id android.R.id.list, not an app id.
        xListView = (XListView) findViewById(android.R.id.list);
        quoted_re = (RelativeLayout) findViewById(R.id.quoted_re);
        quoted_img = (ImageView) findViewById(R.id.quoted_img);
        // The field is named quoted_txt but is bound to the quoting_txt id.
        quoted_txt = (TextView) findViewById(R.id.quoting_txt);
        quoting_strip = (ImageView) findViewById(R.id.quoting_strip);
        transporting_re = (RelativeLayout) findViewById(R.id.transporting_re);
        transporting_img = (ImageView) findViewById(R.id.transporting_img);
        transporting_txt = (TextView) findViewById(R.id.transporting_txt);
        transporting_strip = (ImageView) findViewById(R.id.transporting_strip);
        complete_re = (RelativeLayout) findViewById(R.id.complete_re);
        complete_img = (ImageView) findViewById(R.id.complete_img);
        complete_txt = (TextView) findViewById(R.id.complete_txt);
        complete_strip = (ImageView) findViewById(R.id.complete_strip);
        // Each tab container reports its taps to this activity's onClick.
        quoted_re.setOnClickListener(this);
        transporting_re.setOnClickListener(this);
        complete_re.setOnClickListener(this);
    }

    /**
     * Hands every tap to ActivityBase, so the tabs get no handling of their own here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
