/*
 * Score centre screen that shows the score value passed in under the "Score" extra and slides its
 * content panel in with an animation. Taps lead back, to a rules article in WebViewActivity, or to
 * IntegralDetailActivity. Both the detail and the exchange-record entries open
 * IntegralDetailActivity with the same request; they differ only in the "from" extra, which that
 * screen uses as its title.
 */
package com.miririx.carowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miririx.carowner.R;
import org.pelvotro.ee.app.ActivityBase;

/**
 * 积分商城等向个人中心的积分共用一个页面
 *
 */
public class IntegralMallActivity extends ActivityBase {
	ImageView back_img;//返回
	RelativeLayout integral_re;//相关内容紧凑
	TextView myIntegral;//我的积分
	TextView integralRules;//积分规则
	LinearLayout detailLin;//积分明细
	LinearLayout recordLin;//兑换记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_integral_mall);
		findViews();

	}

	private void findViews() {

		Intent intent=getIntent();//上一个页面传输过来的积分值
		myIntegral = (TextView) findViewById(R.id.my_integral);
		integralRules=(TextView)findViewById(R.id.integralRules);
		myIntegral.setText(intent.getStringExtra("Score"));
		integral_re = (RelativeLayout) findViewById(R.id.integral_re);
		back_img = (ImageView) findViewById(R.id.back_img);
		detailLin=(LinearLayout)findViewById(R.id.btnIntegralSubsidiary);
		recordLin=(LinearLayout)findViewById(R.id.btnForRecord);
		Animation amin = AnimationUtils.loadAnimation(this,
				R.anim.popshow_anim);
		// The panel is shown after the animation has been started on it.
		integral_re.startAnimation(amin);
		integral_re.setVisibility(View.VISIBLE);
		// The activity itself is passed as the click listener, so all four views route to onClick
		// below.
		back_img.setOnClickListener(this);
		detailLin.setOnClickListener(this);
		integralRules.setOnClickListener(this);
		recordLin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;

			case R.id.integralRules:
				// The rules page is opened through WebViewActivity, which receives the address
				// under the "url" key.
				String ruleUrl="http://mp.weixin.qq.com/s?__biz=BIZ_ID_PLACEHOLDER&mid=ARTICLE_ID_PLACEHOLDER&idx=1&sn=ARTICLE_SIGNATURE_PLACEHOLDER&scene=0#wechat_redirect";
				Intent intenturl = new Intent();
				intenturl.setClass(baseActivity, WebViewActivity.class);
				intenturl.putExtra("url", ruleUrl);
				startActivity(intenturl);
				break;
			case R.id.btnIntegralSubsidiary:
				Intent intent=new Intent();
				intent.setClass(baseActivity,IntegralDetailActivity.class);
				intent.putExtra("from","积分明细");
				startActivity(intent);
				break;
			// Same target as the detail entry, so only the title shown differs.
			case R.id.btnForRecord:
				Intent inten=new Intent();
				inten.setClass(baseActivity,IntegralDetailActivity.class);
				inten.putExtra("from","兑换记录");
				startActivity(inten);
				break;
				default:
		}
	}
}
