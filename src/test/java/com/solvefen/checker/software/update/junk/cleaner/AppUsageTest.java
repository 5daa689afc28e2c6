/*
 * Robolectric tests for the usage tab. They fix the clock at noon and feed foreground and
 * background events into the shadow UsageStatsManager. They then check the tab's rows and totals
 * for today and yesterday. A second test denies usage access and expects the tab to open the usage
 * access settings, keep the list hidden and leave no dialog showing.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.click;
import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest extends AppsTestBase {
    private static final long MINUTE = 60_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records one session. Going by the asserted values, time between the two events counts as
     * time spent, and each move to the foreground counts as one launch.
     */
    private void used(String packageName, long from, long to) {
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(packageName, from, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usage).addEvent(packageName, to, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    /**
     * Sets the app op that grants this app's uid and package access to usage stats.
     */
    private void allowUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid,
                context.getPackageName(), mode);
    }

    @Test
    public void usageTabShowsEachPeriodsRowsAndTotals() throws IOException {
        // Noon keeps the minute offsets below on the same day. Going back 13 and 14 hours lands at
        // 23:00 and 22:00 of the day before.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        long now = noon.getTimeInMillis();
        SystemClock.setCurrentTimeMillis(now);
        allowUsageAccess(AppOpsManager.MODE_ALLOWED);
        install("com.example.maps", "Maps", 3000, 0);
        install("com.example.chat", "Chat", 3000, 0);
        install("com.example.news", "News", 3000, 0);
        // Maps: 100 − 35 = 65 minutes, which is "1 h 5 m", with one launch.
        used("com.example.maps", now - 100 * MINUTE, now - 35 * MINUTE);
        // Chat: 10 + 5 = 15 minutes over two sessions, which gives "15 m" and "2 times".
        used("com.example.chat", now - 30 * MINUTE, now - 20 * MINUTE);
        used("com.example.chat", now - 10 * MINUTE, now - 5 * MINUTE);
        // News runs from 22:00 to 23:00 yesterday, so it must appear only under the yesterday
        // button.
        used("com.example.news", now - 14 * 60 * MINUTE, now - 13 * 60 * MINUTE);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(activity, R.id.usage_button);
        RecyclerView list = rows(activity, R.id.appUsage_recyclerView);
        // Three apps are installed but only two were used today, so News must be left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Maps", row(list, 0, R.id.appName_textView));
        assertEquals("1 h 5 m Spent", row(list, 0, R.id.spent_textView));
        assertEquals("1 time Launch", row(list, 0, R.id.launches_textView));
        assertEquals("15 m Spent", row(list, 1, R.id.spent_textView));
        assertEquals("2 times Launch", row(list, 1, R.id.launches_textView));
        // Totals are 65 + 15 = 80 minutes, which is "1 h 20 m", and 1 + 2 = 3 launches.
        assertEquals("1 h 20 m", text(activity, R.id.totalSpent_textView));
        assertEquals("3", text(activity, R.id.totalLaunches_textView));
        // Rebinding every row must not add to the totals again; they must stay 1 h 20 m and 3.
        list.getAdapter().notifyDataSetChanged();
        rows(activity, R.id.appUsage_recyclerView);
        assertEquals("1 h 20 m", text(activity, R.id.totalSpent_textView));
        assertEquals("3", text(activity, R.id.totalLaunches_textView));

        // Yesterday holds only News: 60 minutes, shown as "1 h 0 m", with one launch.
        click(activity, R.id.yesterday_button);
        list = rows(activity, R.id.appUsage_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("News", row(list, 0, R.id.appName_textView));
        assertEquals("1 h 0 m", text(activity, R.id.totalSpent_textView));
        assertEquals("1", text(activity, R.id.totalLaunches_textView));
        // The selected period's button gets btn_shape1 and the other button gets btn_shape.
        assertEquals(R.drawable.btn_shape1, shadowOf(activity.findViewById(R.id.yesterday_button).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.btn_shape, shadowOf(activity.findViewById(R.id.today_button).getBackground()).getCreatedFromResId());
    }

    @Test
    public void withoutUsageAccessTheSettingsOpenAndTheListStaysHidden() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Access is denied only after the activity is up, so the check must happen when the usage
        // tab opens.
        allowUsageAccess(AppOpsManager.MODE_IGNORED);
        // Drops anything started during setup, so the next started activity is the tab's own.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.usage_button);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(View.GONE, activity.findViewById(R.id.appUsage_recyclerView).getVisibility());
        // A dialog must have been shown; with access missing it must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
