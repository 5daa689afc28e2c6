/*
 * Shows usage for each app, plus total time and total launches, for a chosen period, using the
 * bot.box.appusage Monitor. onCreateView wires four period buttons. Each button highlights itself,
 * opens the progress dialog, stores its period in choice and calls onResume directly. onResume
 * checks usage permission, asks Monitor to fetch data for choice with this fragment as the
 * callback, and attaches a new adapter through init. Results arrive through the contract
 * callbacks: getUsageData passes the rows to the adapter, and totalUsage fills in the totals and
 * closes the dialog. The single dialog is shared state: showDialog opens it, and either totalUsage
 * or a missing permission in onResume closes it.
 */
package com.solvefen.checker.software.update.junk.cleaner.fragments;

import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.contract.PackageContracts;
import bot.box.appusage.contract.UsageContracts;
import bot.box.appusage.handler.Monitor;
import bot.box.appusage.model.AppData;

import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.adapter.AppUsageAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class AppUsageFragment extends BaseFragment implements UsageContracts.View, PackageContracts.View, AppUsageAdapter.CallBack {
    AppUsageAdapter appUsageAdapter;
    RecyclerView recyclerView;
    TextView totalTime, totalLaunch;
    Button yesterday, today, week, month;
    private ProgressDialog progressDialog;
    private View view;

    /**
     * This is the period index passed to Monitor.fetchFor. The button handlers set it to 0 for
     * today, 1 for yesterday, 2 for week and 3 for month.
     */
    int choice = 0;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_usage, container, false);
        totalLaunch = view.findViewById(R.id.totalLaunches_textView);
        totalTime = view.findViewById(R.id.totalSpent_textView);
        recyclerView = view.findViewById(R.id.appUsage_recyclerView);
        progressDialog = new ProgressDialog(getContext());

        yesterday = view.findViewById(R.id.yesterday_button);
        today = view.findViewById(R.id.today_button);
        week = view.findViewById(R.id.week_button);
        month = view.findViewById(R.id.month_button);

        // Today is the period loaded first, so its button starts highlighted.
        today.setBackgroundResource(R.drawable.btn_shape1);

        today.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onToday();
                    }
                });

        yesterday.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onYesterday();
                    }
                });

        week.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWeek();
                    }
                });

        month.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMonth();
                    }
                });

        // If the usage-stats app op is not yet allowed, this sends the user to the system
        // usage-access settings screen. The fragment keeps building its view underneath.
        if (!isAccessGranted()) {
            startActivity(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS) : null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isAccessGranted()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        // The dialog is dismissed in totalUsage, or in onResume when usage access is missing.
        showDialog();
        choice = 0;
        // onResume is called here by hand to start the first fetch. The fragment lifecycle also
        // calls it when the fragment resumes.
        onResume();

        refreshAd(view,ENUMS.SMALL_ADS);

        return view;
    }

    public void onToday() {
        // All four buttons are reset to the plain shape before this one gets the highlighted
        // shape, so exactly one period appears selected.
        today.setBackgroundResource(R.drawable.btn_shape);
        yesterday.setBackgroundResource(R.drawable.btn_shape);
        week.setBackgroundResource(R.drawable.btn_shape);
        month.setBackgroundResource(R.drawable.btn_shape);
        today.setBackgroundResource(R.drawable.btn_shape1);
        showDialog();
        choice = 0;
        onResume();
    }

    public void onYesterday() {
        today.setBackgroundResource(R.drawable.btn_shape);
        yesterday.setBackgroundResource(R.drawable.btn_shape);
        week.setBackgroundResource(R.drawable.btn_shape);
        month.setBackgroundResource(R.drawable.btn_shape);
        yesterday.setBackgroundResource(R.drawable.btn_shape1);
        showDialog();
        choice = 1;
        onResume();
    }

    public void onWeek() {
        today.setBackgroundResource(R.drawable.btn_shape);
        yesterday.setBackgroundResource(R.drawable.btn_shape);
        week.setBackgroundResource(R.drawable.btn_shape);
        month.setBackgroundResource(R.drawable.btn_shape);
        week.setBackgroundResource(R.drawable.btn_shape1);
        showDialog();
        choice = 2;
        onResume();
    }

    public void onMonth() {
        today.setBackgroundResource(R.drawable.btn_shape);
        yesterday.setBackgroundResource(R.drawable.btn_shape);
        week.setBackgroundResource(R.drawable.btn_shape);
        month.setBackgroundResource(R.drawable.btn_shape);
        month.setBackgroundResource(R.drawable.btn_shape1);
        showDialog();
        choice = 3;
        onResume();
    }

    /**
     * Reads the GET_USAGE_STATS app op for this app's uid and package. Only MODE_ALLOWED counts,
     * so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false. A failed package lookup also
     * gives false.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each call creates a new AppUsageAdapter with this fragment as its callback and attaches it
     * to the list. hideProgress is empty in this class, so that call has no effect.
     */
    private void init() {

        appUsageAdapter = new AppUsageAdapter(getContext(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(appUsageAdapter);
        hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On Lollipop and later the list is hidden first. It is shown again below only when
        // Monitor reports usage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (Monitor.hasUsagePermission()) {
            // choice is passed to fetchFor unchanged. A value outside 0 to 3 fetches nothing, but
            // the list is still shown and init still runs.
            switch (choice) {
                case 0:
                    Monitor.scan().getAppLists(this).fetchFor(0);
                    break;
                case 1:
                    Monitor.scan().getAppLists(this).fetchFor(1);
                    break;
                case 2:
                    Monitor.scan().getAppLists(this).fetchFor(2);
                    break;
                case 3:
                    Monitor.scan().getAppLists(this).fetchFor(3);
                    break;
            }
            recyclerView.setVisibility(View.VISIBLE);
            this.init();
        } else {
            recyclerView.setVisibility(View.GONE);
            // Without access nothing is fetched, so no totalUsage will close the dialog.
            progressDialog.dismiss();
        }

    }

    @Override
    public void getUsageData(@NotNull List<AppData> appUsageData, long total, int firstOrSecond) {
        // Replaces the adapter's rows with the fetched list. The total and firstOrSecond arguments
        // are not used here.
        appUsageAdapter.updateData(appUsageData);

    }

    /**
     * No-op; the dialog is shown by showDialog and closed in totalUsage or onResume instead.
     */
    @Override
    public void showProgress() {

    }

    /**
     * This is empty, so init's call to it changes nothing. The dialog is closed in totalUsage or
     * onResume instead.
     */
    @Override
    public void hideProgress() {

    }

    /**
     * This screen does not use usage for a single package, so this callback ignores its arguments.
     */
    @Override
    public void getUsageForPackage(@NotNull String appUsage, long total, int firstOrSecond) {

    }

    @Override
    public void totalUsage(String usageTime, long totalLaunches) {
        // usageTime is shown as given. The launch count is written as decimal text, so 42 becomes
        // "42".
        totalTime.setText(usageTime);
        totalLaunch.setText(String.valueOf(totalLaunches));
        // This closes the dialog that showDialog opened for the fetch.
        progressDialog.dismiss();
    }


    /**
     * Reuses the single ProgressDialog created in onCreateView. setCancelable is never called, so
     * the dialog keeps the default cancelable setting.
     */
    public void showDialog() {
        progressDialog.setTitle("Loading App Usage");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }


}
