/*
 * Shows a fixed battery saver layout with no further logic; the on-screen back button and the
 * system back key both just close the screen, with no ad.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.os.Bundle;
import android.view.View;

import com.solvefen.checker.software.update.junk.cleaner.R;

public class BatterySaverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
    }

    public void backPressedBtn(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
