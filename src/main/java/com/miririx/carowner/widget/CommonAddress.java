/*
 * Area picker built on CityPicker1 that returns the chosen address and area code to its caller.
 * Finish replies with result code 100 and the "Address" and "Code" extras. Close and the back key
 * finish without setting a result. Every exit first sets FreightActivity.isClick to true.
 */
package com.miririx.carowner.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miririx.carowner.activity.FreightActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.widget.city.CityPicker1;

public class CommonAddress extends Activity implements View.OnClickListener {
    CityPicker1 cityPicker;
    TextView btn_finish, btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_address);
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
        // The flag is set before the switch, so both buttons raise it.
        FreightActivity.isClick = true;
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_finish:
                String Address = cityPicker.getCity_string().trim();
                String Code = cityPicker.getCity_code_string();
                Intent intent = new Intent();
                intent.putExtra("Address", Address);
                // The trimmed address must match this exact text. Only then is an empty code
                // replaced by the fixed code; any other address keeps whatever the picker
                // returned, empty included.
                if (Address.equals("北京市北京市东城区")) {
                    if (TextUtils.isEmpty(Code)) {
                        Code = "110101";
                    }

                }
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
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
