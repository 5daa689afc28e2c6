/*
 * Scans the user-installed apps for newer Play Store releases and then opens UpdatesActivity with
 * the ones found. GetAllApps reads each non-system package from the PackageManager into
 * installedAppsList while a progress dialog shows, and its onPostExecute starts ScanUpdates when a
 * connection exists. ScanUpdates fetches a store date for each package off the main thread and
 * hands it to checkUpdate on the UI thread. checkUpdate appends hits to AppUpdatesList and
 * refreshes the on-screen app name, icon and counter. The shared scanStopped flag lets the cancel
 * dialog, the tasks and the finishing step agree that the results screen opens at most once.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;
import com.solvefen.checker.software.update.junk.cleaner.utils.InternetConnectionUtils;
import com.solvefen.checker.software.update.junk.cleaner.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScanApplicationActivity extends BaseActivity {

    /**
     * Holds the updates found by checkUpdate. It is created only in GetAllApps.onPostExecute and
     * is sent to UpdatesActivity under the key "list".
     */
    ArrayList<AppsModel> AppUpdatesList;
    /**
     * Set when the results screen opens or the user confirms cancel. The task steps and
     * checkUpdate check it and do no more work once it is set, and it keeps
     * startActivityIfScanFinish from running twice.
     */
    boolean scanStopped = false;
    TextView appNameTxt, appfound_txt;


    ImageView appIconImg;

    /**
     * Counts the apps reached by the background loop while a connection was available.
     */
    int noOfApps = 0;
    /**
     * Counts the updates found so far, shown in appfound_txt as "Update Found: n".
     */
    int noOfUpdates = 0;
    ProgressDialog progressDialog;

    /**
     * Set to the size of installedAppsList when ScanUpdates starts, and used as the bound of the
     * scan loop.
     */
    int totalApps = 0;
    /**
     * Filled by GetAllApps in the background and read later by ScanUpdates. ScanUpdates only
     * starts from GetAllApps.onPostExecute, so the list is complete before it is read.
     */
    List<AppsModel> installedAppsList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_application);

        enableFullScreenMode();

        appNameTxt = findViewById(R.id.appName_textView);
        appfound_txt = findViewById(R.id.appfound_txt);
        appIconImg = findViewById(R.id.appIcon_imageView);
        // The name label stays hidden until checkUpdate shows the first scanned app.
        appNameTxt.setVisibility(View.GONE);

        // Shared with GetAllApps, which shows it before loading and dismisses it once the list is
        // built.
        progressDialog = new ProgressDialog(ScanApplicationActivity.this);

        installedAppsList = new ArrayList<AppsModel>();

        new GetAllApps(this, progressDialog).execute();



        loadAdmobInters();
        refreshAd(ENUMS.SMALL_ADS);

    }

    /**
     * Back is not passed to the superclass, so it never leaves the screen directly and asks for
     * confirmation instead.
     */
    @Override
    public void onBackPressed() {



        showDialog();

    }


    /**
     * These handlers take a View, the form used for click handlers, so the stop and back buttons
     * open the same confirmation.
     */
    public void onStopScan(View view) {
        showDialog();
    }

    public void onBackPressed(View view) {
        showDialog();
    }



    /**
     * "No" only closes the dialog and the scan carries on. "Yes" goes through stopScan to the
     * results screen with what has been found so far.
     */
    public void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ScanApplicationActivity.this);
        builder.setTitle("Cancel Scan");
        builder.setMessage("Are you sure you want to cancel scan?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopScan(dialog);
            }
        });
        builder.create().show();
    }

    /**
     * If scanStopped is already true, the results were already opened, so a second "Yes" or a
     * "Yes" after the scan ended does nothing.
     */
    private void stopScan(DialogInterface dialog)
    {
        if (scanStopped == false) {
            scanStopped = true;
            dialog.cancel();
            startActivityIfScanFinish();
        }
    }

    /**
     * Hides the action bar when there is one and makes the window full screen.
     */
    private void enableFullScreenMode() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Setting scanStopped here also makes a still-running ScanUpdates loop skip the remaining apps
     * and makes any queued checkUpdate calls return at once. finish() removes the scan screen, so
     * pressing back from the results does not return to it.
     */
    private void startActivityIfScanFinish() {
        scanStopped = true;
        Intent intent = new Intent(ScanApplicationActivity.this, UpdatesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", AppUpdatesList);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }



    /**
     * Collects the installed apps off the main thread. The per-app fields are overwritten on each
     * pass and handed to a new AppsModel.
     */
    private class GetAllApps extends AsyncTask<Void, Void, Void> {

        Context context;
        ProgressDialog progress;

        String appPackageName;
        String appName;
        String currentAppVersion;
        Drawable appIcon;
        long appApkSize;
        String installDateString;
        long installTimeInMilliseconds;

        public GetAllApps(Context context, ProgressDialog progressDialog) {
            this.context = context;
            this.progress = progressDialog;
        }


        @Override
        protected Void doInBackground(Void... params) {
            PackageManager pm = context.getPackageManager();
            for (ApplicationInfo ai : pm.getInstalledApplications(0)) {
                // Only user-installed apps, system apps are skipped
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                    // Passed as AppsModel's second argument, which ScanUpdates reads back through
                    // getPackageName().
                    appPackageName = ai.packageName;
                    appName = ai.loadLabel(pm).toString();


                    // If any lookup below fails for a package, it is logged and left out, and the
                    // loop moves on to the next app.
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(ai.packageName, 0);
                        currentAppVersion = packageInfo.versionName;


                        appIcon = pm.getApplicationIcon(ai);


                        // This is the size in bytes of the base APK at sourceDir. File.length()
                        // returns 0 if the file cannot be read.
                        File file = new File(packageInfo.applicationInfo.sourceDir);
                        appApkSize = file.length();


                        installTimeInMilliseconds = packageInfo.firstInstallTime;
                        // Formatted in the device's default time zone, so an install close to
                        // midnight can land on either neighbouring day.
                        installDateString = getDate(installTimeInMilliseconds, "yyyy-MM-dd");


                        AppsModel singleApp = new AppsModel(appName, appPackageName, currentAppVersion,
                                "",appIcon,
                                appApkSize,
                                false, installDateString, "");
                        installedAppsList.add(singleApp);

                    } catch (Exception e) {
                        Log.e("ERROR", "we could not get the user's apps");
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // Created before the scan starts, so checkUpdate always has a list to add to.
                AppUpdatesList = new ArrayList<>();


                progress.dismiss();
                // A cancel confirmed while the apps were loading has already opened the results,
                // so the scan is not started.
                if (scanStopped) return;

                // When offline, only a toast is shown. No scan runs, and the results open only
                // through the cancel dialog.
                if (InternetConnectionUtils.checkConnection(getApplicationContext())) {
                    new ScanUpdates(getApplicationContext()).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            progress.setTitle("Preparing");
            progress.setMessage("Wait...");
            progress.show();
            super.onPreExecute();
        }
    }



    /**
     * Checks each loaded app against its Play Store listing in the background and applies each
     * result on the UI thread through checkUpdate.
     */
    private class ScanUpdates extends AsyncTask<Void, String, String> {

        Context context;


        ScanUpdates(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Void... voids) {

            if (scanStopped == false) {

                PackageManager localPackageManager = getPackageManager();
                try {


                    totalApps = installedAppsList.size();


                    for (int i = 0; i < totalApps; i++) {

                        // The connection is checked for each app. An app reached while offline is
                        // skipped and not counted, and the loop keeps going.
                        if (InternetConnectionUtils.checkConnection(context)) {
                            noOfApps++;
                            long packageLastUpdateTime;
                            final AppsModel singleAppInfo = installedAppsList.get(i);

                            if (scanStopped == false) {
                                final String appName = String.valueOf(singleAppInfo.getName());
                                final String finalNewVersion = String.valueOf(singleAppInfo.getNewVersion());
                                final String appCurrVersion = String.valueOf(singleAppInfo.getCurrentVersion());
                                final String packageName = singleAppInfo.getPackageName();
                                String play_storeAppUpdateDate;
                                try {
                                    packageLastUpdateTime = localPackageManager.getPackageInfo(singleAppInfo.getPackageName(), 0).lastUpdateTime;
                                } catch (PackageManager.NameNotFoundException e) {
                                    // Uninstalled mid-scan: only this app is skipped.
                                    continue;
                                }
                                // Apps that are not live on the store are skipped without touching
                                // the screen.
                                if (Utils.isAppLiveOnPlayStore(packageName)) {
                                    play_storeAppUpdateDate = Utils.getJsoupResultForApps(packageName);
                                    // The views and AppUpdatesList are only changed on the UI
                                    // thread, so the result is posted there rather than handled in
                                    // the background.
                                    ScanApplicationActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Drawable appIcon = singleAppInfo.getIcon();
                                            checkUpdate(finalNewVersion, appName, packageName, appCurrVersion, appIcon, packageLastUpdateTime, play_storeAppUpdateDate);
                                        }
                                    });
                                }

                            }
                        }

                    }

                } catch (Exception e) {
                    // Any other exception ends the whole loop. onPostExecute still opens the results.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The runnables posted with runOnUiThread are already queued on the main thread ahead
            // of this callback, so AppUpdatesList holds every hit by now. If a cancel was
            // confirmed, the results have already been opened and nothing more is done.
            if (scanStopped == false) {
                startActivityIfScanFinish();
            }
        }

        /**
         * Runs on the UI thread for one app. newVersion and currentVersion are passed unchanged
         * into the result model.
         */
        private void checkUpdate(String newVersion, String appName, String packageName, String currentVersion, Drawable icon, long packageLastUpdateTime, String play_storeAppUpdateDate) {


            if (scanStopped == false) {

                // The store date is parsed in the default locale and time zone to midnight at the
                // start of that day. For example, an app updated locally at 10:00 on the listed
                // day has a later lastUpdateTime, so no update is reported. An app last updated
                // the day before is reported.
                SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy");

                try {
                    // An update exists when the store date is newer than the local install update time
                    if (dayFormat.parse(play_storeAppUpdateDate).getTime() > packageLastUpdateTime) {

                        noOfUpdates++;


                        AppUpdatesList.add(new AppsModel(appName, packageName, currentVersion, newVersion));
                        appfound_txt.setText("Update Found: " + noOfUpdates);
                    } else {
                        Log.i("MyLog", "No Update found");
                    }
                    // The current-app display refreshes whether or not an update was found, but
                    // not when the store date fails to parse.
                    appIconImg.setImageDrawable(icon);
                    appNameTxt.setVisibility(View.VISIBLE);
                    appNameTxt.setText(appName);


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    /**
     * Converts epoch milliseconds to text in the default time zone using the given
     * SimpleDateFormat pattern. For example, "yyyy-MM-dd" gives the year, month and day joined by
     * hyphens.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }


}
