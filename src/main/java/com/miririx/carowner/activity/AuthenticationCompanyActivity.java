/*
 * Shows the company certification state passed in the launching intent by switching which of three
 * panels is visible. It fills in the approved company name when certification has passed. Back
 * closes the screen, and resubmit replaces it with the certification form.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;

public class AuthenticationCompanyActivity extends ActivityBase {
    @Bind(R.id.back_img)
    ImageView backImg;
    @Bind(R.id.more_img)
    ImageView moreImg;
    @Bind(R.id.order_title)
    RelativeLayout orderTitle;
    @Bind(R.id.state_img)
    ImageView stateImg;
    @Bind(R.id.state_txt)
    TextView stateTxt;
    @Bind(R.id.txt_ac_certification_verify_tip)
    TextView txtAcCertificationVerifyTip;
    @Bind(R.id.audit_lin)
    LinearLayout auditLin;
    @Bind(R.id.name_img)
    ImageView nameImg;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.name_fill_txt)
    TextView nameFillTxt;
    @Bind(R.id.name_ed)
    TextView nameEd;
    @Bind(R.id.order_btn)
    Button orderBtn;
    @Bind(R.id.has_passed_lin)
    LinearLayout hasPassedLin;
    @Bind(R.id.resubmit_btn)
    Button resubmitBtn;
    @Bind(R.id.not_by_lin)
    LinearLayout notByLin;

    Intent intent;
    /**
     * 认证状态 -2拒绝 0 审核中 1已通过
     */
    private int Status ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_company_certificationing);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, so a launch without Status shows the under-review panel.
        Status= getIntent().getIntExtra("Status",0);

        // Only 0, 1 and -2 change the layout; any other value leaves every panel as the layout
        // inflated it. The -2 branch does not touch auditLin, so that panel keeps its layout
        // visibility.
        switch (Status) {
            case 0:
                auditLin.setVisibility(View.VISIBLE);
                hasPassedLin.setVisibility(View.GONE);
                notByLin.setVisibility(View.GONE);
                break;
            case 1:
                intent = getIntent();
                // This local name shadows the bound TextView field of the same name, and only
                // nameEd receives the text. A launch without the Name extra passes null here.
                String name = intent.getStringExtra("Name");
                nameEd.setText(name);
                auditLin.setVisibility(View.GONE);
                hasPassedLin.setVisibility(View.VISIBLE);
                notByLin.setVisibility(View.GONE);
                break;
            case -2:
                hasPassedLin.setVisibility(View.GONE);
                notByLin.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.back_img)
    void setbackImg() {
        finish();
    }

    @OnClick(R.id.resubmit_btn)
    void setResubmitBtn() {
        Intent intent2 = new Intent(AuthenticationCompanyActivity.this, CompanyCertification.class);
        // Finishing after the start removes this screen from the back stack, so backing out of the
        // form does not return to the old status.
        startActivity(intent2);
        finish();
    }
}
