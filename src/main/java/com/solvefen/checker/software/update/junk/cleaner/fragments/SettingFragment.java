/*
 * Settings screen that shares the app's store link, opens its store page, and schedules reminder
 * broadcasts to AlarmReceiver. A switch, kept under the "isFreq" preference, shows or hides a
 * radio group with five frequencies: daily, or every two, five, fifteen or thirty days. Each
 * frequency has its own PendingIntent, keyed by request code 0, 2, 5, 15 or 30. Choosing one
 * cancels the other four by rebuilding their PendingIntents with the same codes, then schedules
 * its own and stores the choice as five boolean keys, one true and four false. onCreateView
 * restores the switch and radio state before attaching listeners, so restoring the screen does not
 * reschedule any alarm.
 */
package com.solvefen.checker.software.update.junk.cleaner.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.receiver.AlarmReceiver;
import com.solvefen.checker.software.update.junk.cleaner.utils.SharedPrefUtils;

import java.util.Calendar;
import java.util.Objects;

public class SettingFragment extends BaseFragment {

    CardView rateCard;
    CardView shareCard;
    RadioButton daily_rb;
    RadioButton two_rb;
    RadioButton five_rb;
    RadioButton fifteen_rb;
    View view;
    RadioGroup radioGroup;
    RadioButton monthly_rb;
    CardView cardView;
    /**
     * Panel holding the frequency radio group; it is visible only while freqSwitch is on.
     */
    LinearLayout freqView;
    /**
     * Its checked state mirrors the "isFreq" preference, written on every change.
     */
    Switch freqSwitch;
    public SettingFragment() {
        // Required empty public constructor
    }

    /**
     * Looks up every view first, because selectFrequency and radioButtonControl read and set them
     * right away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_setting, container, false);

        freqView = view.findViewById(R.id.log_files_hidden_view);
        daily_rb = view.findViewById(R.id.daily_radio);
        monthly_rb = view.findViewById(R.id.monthly_radio);
        two_rb = view.findViewById(R.id.two_radio);
        five_rb = view.findViewById(R.id.five_radio);
        fifteen_rb = view.findViewById(R.id.fifteen_radio);
        radioGroup = view.findViewById(R.id.radioGroup);
        cardView = view.findViewById(R.id.base_cardview);
        freqSwitch = view.findViewById(R.id.log_files_arrow_btn);
        shareCard = view.findViewById(R.id.share_cardView);
        rateCard = view.findViewById(R.id.rate_cardView);


        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               try
               {
                   Intent myIntent = new Intent(Intent.ACTION_SEND);
                   myIntent.setType("text/plain");
                   // The link is built from the running package name, so the shared store URL
                   // always points at this app's own listing.
                   String body = "\nLets use this amazing application\n\nhttps://play.google.com/store/apps/details?id=" + requireActivity().getPackageName()+ "\n\n";
                   String sub = "Software Update";
                   myIntent.putExtra(Intent.EXTRA_SUBJECT,sub);
                   myIntent.putExtra(Intent.EXTRA_TEXT,body);
                   // The chooser lets the user pick any app that accepts plain text with a subject
                   // and body.
                   startActivity(Intent.createChooser(myIntent, "Share Via"));
               }
               catch (Exception e)
               {
                   // Any failure, including requireActivity throwing when the fragment is
                   // detached, is shown to the user as a short toast instead of crashing.
                   Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
               }
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme opens the store app directly when one is installed.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles market links, startActivity throws
                    // ActivityNotFoundException and the same listing opens through its https URL
                    // instead.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                }
            }
        });

        selectFrequency();
        radioButtonControl();

        return view;
    }

    private void selectFrequency() {
        // The switch is set before its listener is registered, so restoring the saved state does
        // not start or cancel alarms.
        freqSwitch.setChecked(SharedPrefUtils.getBooleanData(requireActivity(), "isFreq"));
        // Both branches write the value they just read back to "isFreq" and animate the panel's
        // visibility change inside the card.
        if(freqSwitch.isChecked())
        {

            TransitionManager.beginDelayedTransition(cardView,
                    new AutoTransition());
            SharedPrefUtils.saveData(requireActivity(),"isFreq",true);
            freqView.setVisibility(View.VISIBLE);
        }
        else
        {
            TransitionManager.beginDelayedTransition(cardView,
                    new AutoTransition());
            SharedPrefUtils.saveData(requireActivity(),"isFreq",false);
            freqView.setVisibility(View.GONE);
        }


        // Only user toggles after this point reach the listener and change the alarm schedule.
        freqSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if(isChecked)
            {
                // Checking daily_rb fires the radio group listener, which starts the daily alarm.
                // Checking an already checked button fires none, so the alarm is started here.
                if (daily_rb.isChecked()) {
                    startDailyAlarm();
                }
                daily_rb.setChecked(true);
                TransitionManager.beginDelayedTransition(cardView,
                        new AutoTransition());
                SharedPrefUtils.saveData(requireActivity(),"isFreq",true);
                freqView.setVisibility(View.VISIBLE);
            }
            else
            {
                // The transition is started before the visibility change so that the collapse is
                // animated.
                TransitionManager.beginDelayedTransition(cardView,
                        new AutoTransition());
                SharedPrefUtils.saveData(requireActivity(),"isFreq",false);
                freqView.setVisibility(View.GONE);
                // Turning the reminders off stops whichever alarm was scheduled.
                cancelDailyAlarm();
                cancelTwoDaysAlarm();
                cancelFiveDaysAlarm();
                cancelFifteenDaysAlarm();
                cancelMonthlyDaysAlarm();
            }
        });
    }

    private void radioButtonControl() {

        // Restores the saved choice. Because the radio group listener is attached later, none of
        // these setChecked calls schedules an alarm. Example: on a fresh install all five keys
        // read false, so daily falls through to the default branch and becomes checked. If a key
        // for two, five or fifteen days is true, the later setChecked calls move the group's
        // single check to that button.
        if(SharedPrefUtils.getBooleanData(requireActivity(),"isMonthly"))
        {
            monthly_rb.setChecked(SharedPrefUtils.getBooleanData(requireActivity(),"isMonthly"));
        }
        if(SharedPrefUtils.getBooleanData(requireActivity(),"isDaily"))
        {
            daily_rb.setChecked(SharedPrefUtils.getBooleanData(requireActivity(),"isDaily"));
        }
        else if(!SharedPrefUtils.getBooleanData(requireActivity(),"isMonthly"))
        {
            daily_rb.setChecked(true);
        }

        if(SharedPrefUtils.getBooleanData(requireActivity(),"isTwoDays"))
        {
            two_rb.setChecked(SharedPrefUtils.getBooleanData(requireActivity(),"isTwoDays"));

        }

        if(SharedPrefUtils.getBooleanData(requireActivity(),"isFifteenDays"))
        {
            fifteen_rb.setChecked(SharedPrefUtils.getBooleanData(requireActivity(),"isFifteenDays"));

        }

        if(SharedPrefUtils.getBooleanData(requireActivity(),"isFiveDays"))
        {
            five_rb.setChecked(SharedPrefUtils.getBooleanData(requireActivity(),"isFiveDays"));

        }


        // Each case cancels the four other frequencies' alarms, schedules its own, and stores its
        // key as the only true one. Checking a button that is already checked does not run this
        // listener again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId)
            {
                case R.id.daily_radio:
                {
                    // The other frequencies' alarms are cancelled before daily is scheduled, so at
                    // most one reminder schedule stays registered.
                    cancelFifteenDaysAlarm();
                    cancelFiveDaysAlarm();
                    cancelMonthlyDaysAlarm();
                    cancelTwoDaysAlarm();
                    daily_rb.setChecked(true);
                    addValueOfRadioBtnToPref("isDaily","isTwoDays","isFiveDays","isFifteenDays","isMonthly");
                    startDailyAlarm();

                }
                break;


                case R.id.two_radio:
                {
                    two_rb.setChecked(true);
                    cancelDailyAlarm();
                    cancelFifteenDaysAlarm();
                    cancelFiveDaysAlarm();
                    cancelMonthlyDaysAlarm();
                    // The day count doubles as the request code, which matches the code 2 that
                    // cancelTwoDaysAlarm rebuilds.
                    setIntervalTime(2,2);
                    addValueOfRadioBtnToPref("isTwoDays","isDaily","isFiveDays","isFifteenDays","isMonthly");
                }
                break;

                case R.id.five_radio:
                {
                    five_rb.setChecked(true);
                    cancelDailyAlarm();
                    cancelFifteenDaysAlarm();
                    cancelTwoDaysAlarm();
                    cancelMonthlyDaysAlarm();
                    // Code 5 matches cancelFiveDaysAlarm.
                    setIntervalTime(5,5);
                    addValueOfRadioBtnToPref("isFiveDays","isDaily","isTwoDays","isFifteenDays","isMonthly");

                }
                break;

                case R.id.fifteen_radio:
                {
                    fifteen_rb.setChecked(true);
                    cancelDailyAlarm();
                    cancelTwoDaysAlarm();
                    cancelFiveDaysAlarm();
                    cancelMonthlyDaysAlarm();
                    // Code 15 matches cancelFifteenDaysAlarm.
                    setIntervalTime(15,15);
                    addValueOfRadioBtnToPref("isFifteenDays","isDaily","isTwoDays","isFiveDays","isMonthly");

                }
                break;

                case R.id.monthly_radio:
                {
                    cancelFifteenDaysAlarm();
                    cancelFiveDaysAlarm();
                    cancelTwoDaysAlarm();
                    cancelDailyAlarm();
                    monthly_rb.setChecked(true);
                    // Thirty days stands for monthly here, and code 30 matches
                    // cancelMonthlyDaysAlarm.
                    setIntervalTime(30,30);
                    addValueOfRadioBtnToPref("isMonthly","isDaily","isTwoDays","isFiveDays","isFifteenDays");

                }
                break;
            }
        });

    }

    /**
     * Schedules a wall-clock reminder at the next 8:00 and repeats it every day, under request
     * code 0.
     */
    private void startDailyAlarm(){

        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // Request code 0 is the same code that cancelDailyAlarm rebuilds, so both refer to the
        // same scheduled alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, intent,   PendingIntent.FLAG_IMMUTABLE);
        alarmMgr.cancel(alarmIntent);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // Only hour, minute and second are changed, so the date stays today. Example: at 9:30 the
        // target 8:00 today has passed, so a day is added and the first alarm is at 8:00 tomorrow.
        // At 7:45 it stays at 8:00 today.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if(now.after(calendar)){
            Log.d("Hey","Added a day");
            calendar.add(Calendar.DATE, 1);
        }
        // RTC_WAKEUP follows the wall clock and wakes the device, so the alarm keeps to 8:00 as
        // the device's time changes.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);

        Log.d("Test","Alarms set for everyday 8 am.");

    }

    /**
     * Schedules an inexact repeating reminder every noOfDays days, counted on the elapsed-time
     * clock, under the given request code.
     */
    private void setIntervalTime(int noOfDays,int requestCode) {

        AlarmManager mgrAlarm = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intentAlarm = new Intent(getActivity(), AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), requestCode, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
        mgrAlarm.cancel(alarmIntent);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Elapsed realtime counts from boot and includes deep sleep, so wall-clock changes do not
        // shift this schedule.
        long firstMillis = SystemClock.elapsedRealtime();
        // The int is widened to long before multiplying. Example: 5 × 86,400,000 ms = 432,000,000
        // ms, and 30 days gives 2,592,000,000 ms, which is past the int range but fits in a long.
        long intervalMillis = noOfDays * AlarmManager.INTERVAL_DAY;
        // first alarm fires one interval from now
        mgrAlarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstMillis + intervalMillis, intervalMillis, alarmIntent);

    }
    /**
     * A PendingIntent rebuilt for the same receiver with the same request code matches the one
     * that was scheduled, so cancel removes that alarm. If nothing is scheduled, cancel has
     * nothing to remove.
     */
    private void cancelDailyAlarm(){
        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 0, intent,PendingIntent.FLAG_IMMUTABLE);
        Objects.requireNonNull(alarmMgr).cancel(alarmIntent);
    }

    /**
     * The first key is set true and the other four false. Every caller passes all five frequency
     * keys, so after any choice exactly one of them is true.
     */
    private void addValueOfRadioBtnToPref(String value1, String value2, String value3, String value4, String value5) {

        SharedPrefUtils.saveData(requireActivity(),value1,true);
        SharedPrefUtils.saveData(requireActivity(),value2,false);
        SharedPrefUtils.saveData(requireActivity(),value3,false);
        SharedPrefUtils.saveData(requireActivity(),value4,false);
        SharedPrefUtils.saveData(requireActivity(),value5,false);
    }

    private void cancelTwoDaysAlarm(){
        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // Code 2 pairs with setIntervalTime(2,2).
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 2, intent,PendingIntent.FLAG_IMMUTABLE);
        Objects.requireNonNull(alarmMgr).cancel(alarmIntent);
    }

    private void cancelFiveDaysAlarm(){
        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // Code 5 pairs with setIntervalTime(5,5).
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 5, intent,PendingIntent.FLAG_IMMUTABLE);
        Objects.requireNonNull(alarmMgr).cancel(alarmIntent);
    }

    private void cancelFifteenDaysAlarm(){
        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // Code 15 pairs with setIntervalTime(15,15).
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 15, intent,PendingIntent.FLAG_IMMUTABLE);
        Objects.requireNonNull(alarmMgr).cancel(alarmIntent);
    }

    private void cancelMonthlyDaysAlarm(){
        AlarmManager alarmMgr = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        // Code 30 pairs with setIntervalTime(30,30).
        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), 30, intent,PendingIntent.FLAG_IMMUTABLE);
        Objects.requireNonNull(alarmMgr).cancel(alarmIntent);
    }


}
