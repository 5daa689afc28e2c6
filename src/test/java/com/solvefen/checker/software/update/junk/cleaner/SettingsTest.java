/*
 * Exercises the settings panel of HomeActivity. The reminder switch and frequency radios are
 * checked against Robolectric's AlarmManager shadow and the shared-preference flags. The test also
 * covers the receiver the alarm targets and the notification it posts, the share card and the rate
 * card. Each frequency's alarm is told apart by the request code of its PendingIntent, and each
 * check reads the alarm list afresh after a click. The rate test turns on activity resolution
 * checking, so an intent nothing can handle throws ActivityNotFoundException and the app's
 * fallback path runs.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;
import com.solvefen.checker.software.update.junk.cleaner.receiver.AlarmReceiver;
import com.solvefen.checker.software.update.junk.cleaner.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same application context that the activity writes through, so preferences and system
     * services read here match what the app stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears the activities recorded so far, so later getNextStartedActivity calls return only
     * what the settings actions themselves started.
     */
    private HomeActivity openSettings() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(activity, R.id.settings_button);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Fetched on every call rather than cached, so each assertion sees the alarms scheduled at
     * that moment.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void choiceSchedulesItsAlarmCancelsTheOthersAndIsRestored() throws Exception {
        HomeActivity activity = openSettings();
        // Expanding the reminder section turns reminders on. isFreq becomes true and one alarm
        // already exists with request code 0, the code the loop below expects for the daily
        // choice.
        activity.findViewById(R.id.log_files_arrow_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.log_files_hidden_view).getVisibility());
        assertTrue(SharedPrefUtils.getBooleanData(context, "isFreq"));
        assertEquals(0, shadowOf(alarms().get(0).operation).getRequestCode());

        // Parallel arrays: clicking choices[i] must leave exactly one alarm, with request code
        // codes[i]. For example, five_radio gives 5 and monthly_radio gives 30.
        int[] choices = {R.id.two_radio, R.id.five_radio, R.id.fifteen_radio, R.id.daily_radio, R.id.monthly_radio};
        int[] codes = {2, 5, 15, 0, 30};
        for (int i = 0; i < choices.length; i++) {
            activity.findViewById(choices[i]).performClick();
            // A count of one after every click shows that picking a choice cancels the alarm of
            // the previous one.
            assertEquals(1, alarms().size());
            assertEquals(codes[i], shadowOf(alarms().get(0).operation).getRequestCode());
            // Only the daily choice (code 0) is checked for its time: it must fire at hour 8 in
            // the default time zone and set isDaily.
            if (codes[i] == 0) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarms().get(0).triggerAtTime);
                assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
                assertTrue(SharedPrefUtils.getBooleanData(context, "isDaily"));
            }
        }
        // The loop ends on monthly, so only isMonthly stays true. isFifteenDays and isDaily, set
        // by earlier clicks, have been cleared, which shows the flags exclude one another.
        assertTrue(SharedPrefUtils.getBooleanData(context, "isMonthly"));
        assertFalse(SharedPrefUtils.getBooleanData(context, "isFifteenDays"));
        assertFalse(SharedPrefUtils.getBooleanData(context, "isDaily"));

        // Reopening the panel must show the stored monthly choice checked and the section still
        // expanded.
        click(activity, R.id.settings_button);
        assertTrue(((RadioButton) activity.findViewById(R.id.monthly_radio)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.daily_radio)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.log_files_hidden_view).getVisibility());

        // The alarm's broadcast goes to the receiver declared in the manifest, which posts the reminder.
        Intent alarm = shadowOf(alarms().get(0).operation).getSavedIntent();
        // getReceiverInfo throws NameNotFoundException when the alarm's component is not a
        // receiver declared in the manifest, which fails the test here.
        context.getPackageManager().getReceiverInfo(alarm.getComponent(), 0);
        // The receiver is called directly with the alarm's saved intent, since the test does not
        // wait for the alarm to fire.
        new AlarmReceiver().onReceive(context, alarm);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Check your apps for updates", shadowOf(reminder).getContentText());
        // Tapping the reminder must open HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Collapsing the section again turns reminders off and cancels every scheduled alarm.
        activity.findViewById(R.id.log_files_arrow_btn).performClick();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void shareOpensAChooserAndRateFallsBackToTheWebPage() {
        HomeActivity activity = openSettings();
        activity.findViewById(R.id.share_cardView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must hold a store details link for this app's own package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + context.getPackageName()));

        activity.findViewById(R.id.rate_cardView).performClick();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        String web = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_cardView).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
