/*
 * Shows the result of setting a payment password: the settingStatus boolean extra picks a tick or
 * cross icon and the matching success or failure tip, and a missing extra counts as failure.
 * ButterKnife fills the annotated views, so inject runs after setContentView and before they are
 * used. The back button only closes the screen.
 */
package com.miririx.carowner.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import org.pelvotro.ee.app.ActivityBase;

public class PaySettingPassActivity extends ActivityBase {

    /**
     * Not private, so the generated injector can assign it directly.
     */
    @InjectView(R.id.btnBack)
    RelativeLayout btnBack;

    @InjectView(R.id.imgPaySetPass)
    ImageView imgPaySetPass;
    @InjectView(R.id.txt_ac_setPass_tip)
    TextView txtAcSetPassTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting_pass);
        ButterKnife.inject(this);
        boolean isSettingPassSuccess = getIntent().getBooleanExtra("settingStatus", false);
        if (isSettingPassSuccess) {
            imgPaySetPass.setImageResource(R.drawable.zfmm_icon_right);
            txtAcSetPassTip.setText(getResources().getString(R.string.hint_setPass_success_tip));
        } else {
            imgPaySetPass.setImageResource(R.drawable.zfmm_icon_wrong);
            txtAcSetPassTip.setText(getResources().getString(R.string.hint_setPass_failed_tip));
        }
    }

    @OnClick(R.id.btnBack)
    void setBtnBack() {
        finish();
    }

}
