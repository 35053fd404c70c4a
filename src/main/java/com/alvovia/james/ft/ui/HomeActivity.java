/*
 * Entry screen with five buttons, each of which starts one feature screen without extras. When
 * created, it also has Method_Static_Util.doUpdate check for a new release.
 */
package com.alvovia.james.ft.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvovia.james.ft.map.ComplainActivity;
import com.alvovia.james.ft.map.MapActivityImpl;
import com.alvovia.james.ft.utils.Method_Static_Util;
import com.galmerio.milk.R;

/**
 * 首页：扫码、输入追溯码、购买登记、附近商家、投诉
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.scan_code2).setOnClickListener(this);
        findViewById(R.id.input_code).setOnClickListener(this);
        findViewById(R.id.submit_purchase_info).setOnClickListener(this);
        findViewById(R.id.nearby_seller).setOnClickListener(this);
        findViewById(R.id.complaints).setOnClickListener(this);
        Method_Static_Util.doUpdate(this, false);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all five buttons and dispatches on the clicked view's id; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.scan_code2:
                startActivity(new Intent(this, QrCodeActivity.class));
                break;
            case R.id.input_code:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.submit_purchase_info:
                startActivity(new Intent(this, SubmitPurchaseInfoActivity.class));
                break;
            case R.id.nearby_seller:
                startActivity(new Intent(this, MapActivityImpl.class));
                break;
            case R.id.complaints:
                startActivity(new Intent(this, ComplainActivity.class));
                break;
            default:
                break;
        }
    }
}
