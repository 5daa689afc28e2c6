/*
 * Lists system apps whose label is on a fixed list and shows them in a searchable RecyclerView.
 * The AsyncTask follows three steps. onPreExecute shows the progress dialog. doInBackground passes
 * each installed package to loadSystemAppsModel, which decides whether to add it to appsList.
 * onPostExecute dismisses the dialog, attaches an AppsAdapter, sorts the list and connects the
 * SearchView to the adapter's filter. Entries are built with true in the argument position where
 * the installed-apps loader passes false, and with an empty last-update date.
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

public class LoadSystemApps extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    private final Activity context;
    /**
     * This list is filled only on the worker thread. The UI thread reads it only after
     * doInBackground has returned.
     */
    private final ArrayList<AppsModel> appsList;
    SearchView searchView;

    /**
     * These scratch fields are reused for every package. Only the AppsModel objects added to
     * appsList keep values for each app.
     */
    private Drawable icon;
    private String appName;
    private String currentVersion;
    private long apkSize;
    private String packageName;
    private ProgressDialog progressDialog;
    private final RecyclerView recyclerView;

    private long installTimeInMilliseconds;
    private String installDateString;

    public LoadSystemApps(Activity context, RecyclerView recyclerView, ProgressDialog progressDialog, SearchView searchView) {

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
            loadSystemAppsModel(applicationInfo, pm);
        }
        return null;
    }

    private void loadSystemAppsModel(ApplicationInfo applicationInfo, PackageManager pm) {
        // An app is accepted if FLAG_SYSTEM (1) or FLAG_UPDATED_SYSTEM_APP (128) is set. The mask
        // has no sign bit, so the AND is never negative, and "> 0" means at least one of the two
        // flags matched. For example, flags of 0 are rejected and flags of 129 are accepted.
        if ((applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) > 0) {

            appName = applicationInfo.loadLabel(pm).toString();
            packageName = applicationInfo.packageName;

            try {
                // This call throws for a package that cannot be found. The catch below logs the
                // error and skips that app without adding anything.
                PackageInfo pi = pm.getPackageInfo(applicationInfo.packageName, 0);
                currentVersion = pi.versionName;
                // File.length gives 0 for a missing or unreadable path, so a size of 0 means no
                // readable APK rather than an error.
                apkSize = (new File(pi.applicationInfo.sourceDir)).length();

                icon = pm.getApplicationIcon(applicationInfo);
                installTimeInMilliseconds = pi.firstInstallTime;
                // This loader formats dates as year-month-day, unlike the day-month-year format of
                // the installed-apps loader. For example, 86400000 ms with a UTC default gives
                // "1970-01-02" here.
                installDateString = getDate(installTimeInMilliseconds, "yyyy-MM-dd");

                // Only labels equal to one of these names, ignoring case, are kept, and every
                // other system app is dropped. For example, "calculator" matches "Calculator", but
                // "Calculator Pro" does not. The check runs after the package lookup, so a failed
                // lookup skips the app even if its label is on the list.
                if (appName.equalsIgnoreCase("YouTube")||
                        appName.equalsIgnoreCase("Google")||
                        appName.equalsIgnoreCase("Camera")||
                        appName.equalsIgnoreCase("Clock")||
                        appName.equalsIgnoreCase("Messages")||
                        appName.equalsIgnoreCase("Gmail")||
                        appName.equalsIgnoreCase("Duo")||
                        appName.equalsIgnoreCase("Google Play Music")||
                        appName.equalsIgnoreCase("Google Play Store")||
                        appName.equalsIgnoreCase("Phone")||
                        appName.equalsIgnoreCase("Drive")||
                        appName.equalsIgnoreCase("Maps")||
                        appName.equalsIgnoreCase("Contacts")||

                        appName.equalsIgnoreCase("Calculator")||
                        appName.equalsIgnoreCase("Chrome")||
                        appName.equalsIgnoreCase("Google Play services")||
                        appName.equalsIgnoreCase("Photos")||
                        appName.equalsIgnoreCase("Calendar")||
                        appName.equalsIgnoreCase("Settings")||

                        appName.equalsIgnoreCase("Gboard")||
                        appName.equalsIgnoreCase("File Manager")||
                        appName.equalsIgnoreCase("Skype")||
                        appName.equalsIgnoreCase("Email")||
                        appName.equalsIgnoreCase("Excel")||
                        appName.equalsIgnoreCase("OneDrive")||
                        appName.equalsIgnoreCase("Gallery")||
                        appName.equalsIgnoreCase("Word")||
                        appName.equalsIgnoreCase("PowerPoint")||
                        appName.equalsIgnoreCase("Facebook")) {

                    appsList.add(new AppsModel(
                            appName,
                            packageName,
                            currentVersion,
                            "",
                            icon,
                            apkSize,
                            true,
                            installDateString,
                            ""));
                }
            } catch (Exception e) {
                Log.e("ERROR", "we could not get the user's apps");
            }
        }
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
            // The comparison is compareTo on the names. For strings this is case-sensitive, so
            // "Zoom" sorts before "apple".
            Collections.sort(appsList, new Comparator<AppsModel>() {
                public int compare(AppsModel v1, AppsModel v2) {
                    return v1.getName().compareTo(v2.getName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Submitting and each keystroke both apply the query to the adapter's filter. Returning
        // false keeps SearchView's default handling.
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

        progressDialog.setTitle("Loading System Apps");
        progressDialog.setMessage("Please Wait...");
        // Unlike the installed-apps loader, this one does not call setCancelable. The dialog
        // therefore keeps the setting of the passed ProgressDialog, and dialogs are cancelable by
        // default.
        progressDialog.show();
    }

    //convert to date
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The date uses the default time zone. For example, 0 ms formatted in UTC with
        // "yyyy-MM-dd" gives "1970-01-01".
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
