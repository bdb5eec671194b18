/*
 * City-level variant of the area picker. It shares the common_address layout and CityPicker1, but
 * converts the picker's code with ChinaAreaHelper.getCityID and returns that city code. Finish
 * replies with result code 100 and the "Address" and "Code" extras. Close and the back key finish
 * without a result. Every exit first sets AddRouteActivity.isClicks to true.
 */
package com.miririx.carowner.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miririx.carowner.activity.AddRouteActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.city.CityPicker1;

import org.pelvotro.ee.utils.ChinaAreaHelper;

public class CommonAddressCity extends Activity implements View.OnClickListener {
    CityPicker1 cityPicker;
    TextView btn_finish, btn_close;
    ChinaAreaHelper areaHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_address);
        // The helper is created before findview, so it exists before any click can reach onClick.
        areaHelper = new ChinaAreaHelper(this);
        findview();
    }

    private void findview() {
        cityPicker = (CityPicker1) findViewById(R.id.cityPicker);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        btn_close = (TextView) findViewById(R.id.btn_close);
        btn_finish.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AddRouteActivity.isClicks = true;
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_finish:
                String Address = cityPicker.getCity_string().trim();
                String Code = cityPicker.getCity_code_string();
                // The conversion runs before the fallback check, so an empty picker code still
                // goes through getCityID.
                String cityCode = areaHelper.getCityID(Code);
                Log.i("Address+Code", Address + "  cityCode  " + cityCode);
                Intent intent = new Intent();
                intent.putExtra("Address", Address);
                // Only for this exact trimmed address with an empty picker code is cityCode
                // replaced by the fixed city code. Otherwise whatever getCityID returned is sent.
                if (Address.equals("北京市北京市")) {
                    if (TextUtils.isEmpty(Code)) {
                        cityCode = "110100";
                    }

                }
                intent.putExtra("Code", cityCode);
                Log.i("Codeddddddddd", cityCode);
                setResult(100, intent);

                finish();

                break;
        }
    }

    /**
     * 按返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AddRouteActivity.isClicks = true;
            finish();
            return true;
        }
        // Keys other than back fall through to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
