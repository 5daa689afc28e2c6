/*
 * Shows device details read from android.os.Build: model, manufacturer, release, brand, build ID
 * and hardware name. onCreate loads an interstitial, binds the six text views and then fills them,
 * so setPhoneInfo must run only after the views are found. Both back paths go through adOnBack.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvefen.checker.software.update.junk.cleaner.R;

public class PhoneInformation extends BaseActivity {
    TextView model, manufacturer, release, brand, id, hardware;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_information);

         loadAdmobInters();
        model= findViewById(R.id.model_textView);
        manufacturer = findViewById(R.id.manufacturer_textView);
        release = findViewById(R.id.release_textView);
        brand = findViewById(R.id.brand_textView);
        id = findViewById(R.id.id_textView);
        hardware = findViewById(R.id.hardware_textView);

        setPhoneInfo();
    }

    public void backPressedBtn(View view) {
        adOnBack();
    }

    public void setPhoneInfo() {
        model.setText(Build.MODEL);
        manufacturer.setText(Build.MANUFACTURER);
        release.setText(Build.VERSION.RELEASE);
        brand.setText(Build.BRAND);
        // Build.ID is the build's label string, not a device serial number.
        id.setText(Build.ID);
        hardware.setText(Build.HARDWARE);
    }

    @Override
    public void onBackPressed() {
        adOnBack();
    }
}
