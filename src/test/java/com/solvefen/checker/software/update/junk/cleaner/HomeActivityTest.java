/*
 * Robolectric tests for the home screen and the two simple info screens. They cover tab switching
 * by the three buttons and the storage and RAM cards, fed from the shadow StatFs and
 * ActivityManager. They also check that each tool card starts its screen, and that the phone
 * information and battery saver screens close on back. The click and text helpers are shared with
 * the other test classes.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.solvefen.checker.software.update.junk.cleaner.activities.BatterySaverActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.InstalledApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.JunkDetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.PhoneInformation;
import com.solvefen.checker.software.update.junk.cleaner.activities.ScanApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.SystemApplications;
import com.solvefen.checker.software.update.junk.cleaner.fragments.AppUsageFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.HomeFragment;
import com.solvefen.checker.software.update.junk.cleaner.fragments.SettingFragment;
import com.yangp.ypwaveview.YPWaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsOnHomeAndEachButtonShowsItsTab() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first HomeFragment comes from the savedInstanceState == null branch of HomeActivity.
        assertTrue(current(activity) instanceof HomeFragment);
        // click idles the main looper, because commit runs the fragment transaction later.
        click(activity, R.id.usage_button);
        assertTrue(current(activity) instanceof AppUsageFragment);
        click(activity, R.id.settings_button);
        assertTrue(current(activity) instanceof SettingFragment);
        click(activity, R.id.home_button);
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void homeTabShowsStorageAndRamAndCardsOpenTheirScreens() {
        // 4096-byte blocks: 1,000,000 in all, 600,000 available -> 40% used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 600_000, 600_000);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GiB total with 2 GiB free leaves 6 GiB used, which is 75%.
        memory.totalMem = 8L << 30;
        memory.availMem = 2L << 30;
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Storage is 4,096,000,000 bytes, or 3.81 GiB shown as "3.8 GB". Used is 400,000 × 4096 =
        // 1,638,400,000 bytes, or 1.53 GiB shown as "1.5 GB".
        assertEquals("1.5 GB/3.8 GB", text(activity, R.id.storage_textView));
        assertEquals("Storage used\n40%", text(activity, R.id.storage_percent));
        // RAM sizes are whole GiB, so the format drops the fraction entirely.
        assertEquals("6 GB/8 GB", text(activity, R.id.ram_textView));
        assertEquals("RAM used\n75%", text(activity, R.id.ram_percent));
        // The wave views must get the same whole percentages as the labels.
        assertEquals(40, ((YPWaveView) activity.findViewById(R.id.storage_wave)).getProgress());
        assertEquals(75, ((YPWaveView) activity.findViewById(R.id.ram_wave)).getProgress());

        // Cards and screens are paired by index: each card must start the screen at the same
        // position.
        int[] cards = {R.id.scan_apps_cv, R.id.installed_apps_cv, R.id.system_apps, R.id.phone_info, R.id.clean_junk};
        Class<?>[] screens = {ScanApplicationActivity.class, InstalledApplicationActivity.class,
                SystemApplications.class, PhoneInformation.class, JunkDetailActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each pass checks only its
            // own card's start.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneInformationShowsBuildFieldsAndBackCloses() {
        PhoneInformation activity = Robolectric.buildActivity(PhoneInformation.class).setup().get();
        // The expected values come straight from Build, so the test holds under any device
        // configuration.
        assertEquals(Build.MODEL, text(activity, R.id.model_textView));
        assertEquals(Build.MANUFACTURER, text(activity, R.id.manufacturer_textView));
        assertEquals(Build.VERSION.RELEASE, text(activity, R.id.release_textView));
        assertEquals(Build.BRAND, text(activity, R.id.brand_textView));
        assertEquals(Build.ID, text(activity, R.id.id_textView));
        assertEquals(Build.HARDWARE, text(activity, R.id.hardware_textView));
        // Back must finish the screen rather than leave it open.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batterySaverOpensAndBackCloses() {
        ActivityController<BatterySaverActivity> controller = Robolectric.buildActivity(BatterySaverActivity.class).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Idles after the click so posted work, such as fragment commits, runs before the caller
     * asserts.
     */
    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns whatever fragment currently fills the container.
     */
    private static Object current(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
