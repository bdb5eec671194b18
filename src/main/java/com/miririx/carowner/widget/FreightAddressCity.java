/*
 * Area picker for the freight screen, built on FreightPicker with the freight_city_picker1 layout,
 * that returns the county-level address and code the picker reports. Finish replies with result
 * code 100 plus the "Address" and "Code" extras. Close and the back key finish without a result.
 * Every exit first sets FreightActivity.isClick to true, the same flag CommonAddress sets.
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

import com.miririx.carowner.activity.FreightActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.city.FreightPicker;

import org.pelvotro.ee.utils.ChinaAreaHelper;

public class FreightAddressCity extends Activity implements View.OnClickListener {
    FreightPicker cityPicker;
    TextView btn_finish, btn_close;
    ChinaAreaHelper areaHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freight_city_picker1);
        areaHelper = new ChinaAreaHelper(this);
        findview();
    }

    private void findview() {
        cityPicker = (FreightPicker) findViewById(R.id.cityPicker);
        btn_finish = (TextView) findViewById(R.id.btn_finish);
        btn_close = (TextView) findViewById(R.id.btn_close);
        btn_finish.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        FreightActivity.isClick = true;
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_finish:
                String Address = cityPicker.getCouny_string().trim();
                String Code = cityPicker.getCouny_code_string();
                // cityCode goes only to the log line; the reply below carries the picker's county
                // code.
                String cityCode = areaHelper.getCityID(Code);
                Log.i("Address+Code", Address + "  cityCode  " + cityCode);
                Intent intent = new Intent();
                intent.putExtra("Address", Address);
                // For this exact trimmed address, an empty county code becomes the fixed code. Any
                // other address sends the picker's code unchanged, even when it is empty.
                if (Address.equals("北京市北京市东城区")) {
                    if (TextUtils.isEmpty(Code)) {
                        Code = "110101";
                    }

                }
                Log.i("Codeddddddddd", Code);
                intent.putExtra("Code", Code);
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
            FreightActivity.isClick = true;
            finish();
            // Consuming the back key keeps the default handler from running as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
