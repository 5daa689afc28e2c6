/*
 * Lists the apps that are not marked as system apps and shows them in a searchable RecyclerView.
 * The AsyncTask first runs onPreExecute on the UI thread to show a progress dialog that cannot be
 * cancelled. It then runs doInBackground on a worker thread to fill appsList from the
 * PackageManager. Last, onPostExecute runs on the UI thread to dismiss the dialog, attach an
 * AppsAdapter over the list, sort the list and send SearchView queries to the adapter's filter.
 * Only the worker writes appsList, and the UI thread reads it only after the worker has finished.
 */
package com.solvefen.checker.software.update.junk.cleaner.asyntask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.adapter.AppsAdapter;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadInstalledApps extends AsyncTask<Void, Void, Void> {
    /**
     * The suppression applies to the Activity field below. The task keeps the Activity for its
     * whole run and uses it on both threads: for the PackageManager in the background and for the
     * layout manager and adapter afterwards.
     */
    @SuppressLint("StaticFieldLeak")

    private final Activity context;
    private final ArrayList<AppsModel> appsList;
    SearchView searchView;

    /**
     * These scratch fields are overwritten for each app. After the run they hold the last app's
     * values, so only the AppsModel objects keep data for each app.
     */
    private Drawable icon;
    private String appName;
    private String currentVersion;
    private long apkSize;
    private String packageName;
    private ProgressDialog progressDialog;
    private final RecyclerView recyclerView;

    long installTimeInMilliseconds,lastUpdateTimeInMilliseconds;
    String installDateString = null,lastUpdateDateString=null;

    public LoadInstalledApps(Activity context, RecyclerView recyclerView, ProgressDialog progressDialog, SearchView searchView) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.progressDialog = progressDialog;
        this.searchView = searchView;

        appsList = new ArrayList<>();

    }

    @Override
    protected Void doInBackground(Void... voids) {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : packages) {
            // This bitwise test keeps only apps without FLAG_SYSTEM. For example, flags of 0 pass,
            // while any flags value with bit 1 set is skipped.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                appName = applicationInfo.loadLabel(pm).toString();
                packageName = applicationInfo.packageName;

                try {
                    PackageInfo pi = pm.getPackageInfo(applicationInfo.packageName, 0);
                    installTimeInMilliseconds = pi.firstInstallTime;
                    installDateString = getDate(installTimeInMilliseconds, "dd-MM-yyyy");

                    lastUpdateTimeInMilliseconds = pi.lastUpdateTime;
                    lastUpdateDateString = getDate(lastUpdateTimeInMilliseconds, "dd-MM-yyyy");

                    currentVersion = pi.versionName;
                    // The size is the length of the base APK at sourceDir. File.length returns 0
                    // when the path is missing or unreadable, so such apps are listed with size 0
                    // rather than dropped.
                    apkSize = (new File(pi.applicationInfo.sourceDir)).length();
                    icon = pm.getApplicationIcon(applicationInfo);

                    appsList.add(new AppsModel(appName, packageName, currentVersion, "", icon, apkSize, false, installDateString, lastUpdateDateString));

                } catch (Exception e) {
                    // Any exception during the lookup skips only this app. Its label and package
                    // name, already read, are not added, and the loop continues with the next
                    // package.
                    Log.e("ERROR", "we could not get the user's apps");
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        progressDialog.dismiss();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        final AppsAdapter adapter = new AppsAdapter(appsList, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        try {
            // Names are compared with compareTo. For strings this is case-sensitive, so "Zoom"
            // sorts before "apple".
            Collections.sort(appsList, new Comparator<AppsModel>() {
                public int compare(AppsModel v1, AppsModel v2) {
                    return v1.getName().compareTo(v2.getName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submitting and every text change both run the adapter's filter, so the list narrows as
        // the user types. Returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog.setTitle("Loading Installed Apps");
        progressDialog.setMessage("Please Wait...");
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    //convert to date
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The date uses the default time zone and locale. For example, 86400000 ms with a UTC
        // default and "dd-MM-yyyy" gives "02-01-1970".
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
