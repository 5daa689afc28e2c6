package com.solvefen.checker.software.update.junk.cleaner;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;
import com.solvefen.checker.software.update.junk.cleaner.fragments.AppUsageFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.HomeFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsOnHomeAndEachButtonShowsItsTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(current(activity) instanceof HomeFragment);
        activity.findViewById(R.id.usage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof AppUsageFragment);
        activity.findViewById(R.id.settings_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof SettingFragment);
        activity.findViewById(R.id.home_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof HomeFragment);
    }

    private static Object current(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
