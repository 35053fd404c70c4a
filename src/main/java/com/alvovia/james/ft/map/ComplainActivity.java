/*
 * Offers only two buttons: one finishes the screen, the other hands the complaint number to the
 * phone's dialer.
 */
package com.alvovia.james.ft.map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.galmerio.milk.R;

/**
 * Complaint screen: shows how to complain (string complain_string) and dials the complaint line.
 */
public class ComplainActivity extends Activity {
    /**
     * Number that the call button passes as a tel: URI.
     */
    public static final String COMPLAIN_PHONE = "12331";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ibCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + COMPLAIN_PHONE)));
            }
        });
    }
}
