/*
 * Hosts the app's three tabs in one container, fragment_container. Each bottom button swaps in a
 * new fragment, and a first start shows the home tab. The activity also asks for the notification
 * permission, which the notifications posted by AlarmReceiver rely on.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.fragments.AppUsageFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.HomeFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.SettingFragment;

/**
 * The app's start: the home tab, with buttons for the usage and settings tabs.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Every click builds a new fragment, so a tab's state is not kept when the user switches
        // away and back.
        findViewById(R.id.home_button).setOnClickListener(v -> showFragment(new HomeFragment()));
        findViewById(R.id.usage_button).setOnClickListener(v -> showFragment(new AppUsageFragment()));
        findViewById(R.id.settings_button).setOnClickListener(v -> showFragment(new SettingFragment()));

        // Runs only on a fresh start. After recreation the fragment manager restores the tab that
        // was shown, and adding HomeFragment here would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        // The update reminder's notifications need this permission from Android 13 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /**
     * replace, not add, keeps exactly one tab in the container at a time.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
