/*
 * Tests the update scan against StoreServer on loopback, whose address reaches the app through the
 * Utils.STORE_URL_PROPERTY system property. ScanApplicationActivity compares each installed app's
 * lastUpdateTime with the date on its store page, shows the count of newer apps and opens
 * UpdatesActivity with them in the "list" extra. Other tests cover stopping the scan through its
 * dialog before the background work runs, an offline scan and the search filter and detail
 * navigation in UpdatesActivity. Background work and posted results run only when the test idles
 * the main looper or drains the queued executor tasks.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.activities.DetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.ScanApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.UpdatesActivity;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;
import com.solvefen.checker.software.update.junk.cleaner.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateScanTest extends AppsTestBase {
    /**
     * Started only by the tests that scan against the store; null in the others, hence the check
     * in stopStore.
     */
    private HttpServer store;

    /**
     * Stops the server at once and clears the property, so a later test cannot reach a port that
     * is no longer served.
     */
    @After
    public void stopStore() {
        if (store != null) {
            store.stop(0);
        }
        System.clearProperty(Utils.STORE_URL_PROPERTY);
    }

    /**
     * The date is parsed in the catalogue's own "MMM dd, yyyy" pattern with Locale.US, giving
     * local midnight of that day in milliseconds. "Feb 01, 2026" thus compares with "Mar 10, 2026"
     * day by day.
     */
    private void installUpdatedOn(String packageName, String label, String lastUpdate) throws Exception {
        install(packageName, label, 3000, 0).lastUpdateTime =
                new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(lastUpdate).getTime();
    }

    @Test
    public void scanOpensTheAppsWhoseStoreDateIsNewer() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is then built from the port
        // actually bound. The app appends a package name after "id=".
        store = StoreServer.start(Paths.get("stubs/store/catalogue.tsv"), 0);
        System.setProperty(Utils.STORE_URL_PROPERTY, "http://127.0.0.1:" + store.getAddress().getPort() + "/details?id=");
        // The catalogue: notes updated Mar 10, 2026, chat Jan 05, 2026, weather Nov 20, 2026.
        installUpdatedOn("com.example.notes", "Notes", "Feb 01, 2026");
        installUpdatedOn("com.example.chat", "Chat", "Feb 01, 2026");
        installUpdatedOn("com.example.weather", "Weather", "Feb 01, 2026");
        // By the catalogue dates, notes (Mar 10) and weather (Nov 20) are newer than Feb 01, while
        // chat (Jan 05) is older. The unknown package gets a 404 page, so it is not counted, and 2
        // updates are expected.
        installUpdatedOn("com.example.unknown", "Unknown", "Feb 01, 2020");

        ScanApplicationActivity activity = Robolectric.buildActivity(ScanApplicationActivity.class).setup().get();
        // Runs the main-thread work queued by the scan, including the result it posts, before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Update Found: 2", text(activity, R.id.appfound_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appName_textView).getVisibility());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatesActivity.class.getName(), results.getComponent().getClassName());
        ArrayList<AppsModel> found = results.getParcelableArrayListExtra("list");
        assertEquals(2, found.size());
        UpdatesActivity updates = Robolectric.buildActivity(UpdatesActivity.class, results).setup().get();
        RecyclerView list = rows(updates, R.id.updates_recyclerView);
        // The rows must come in the order Notes then Weather.
        assertEquals("Notes", row(list, 0, R.id.appName_textView));
        assertEquals("Weather", row(list, 1, R.id.appName_textView));
    }

    @Test
    public void cancelBeforeTheAppsAreLoadedOpensTheResultsOnce() throws Exception {
        store = StoreServer.start(Paths.get("stubs/store/catalogue.tsv"), 0);
        System.setProperty(Utils.STORE_URL_PROPERTY, "http://127.0.0.1:" + store.getAddress().getPort() + "/details?id=");
        List<Runnable> pending = new ArrayList<>();
        // Background AsyncTask work is queued in pending instead of run, so the scan is stopped
        // before any app has been checked.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ScanApplicationActivity activity = Robolectric.buildActivity(ScanApplicationActivity.class).setup().get();
        // The stop handler is called directly with a null view. The dialog's positive button then
        // confirms the stop.
        activity.onStopScan(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdatesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Each queued task runs and the looper is idled after it, letting its posted results run.
        // No second UpdatesActivity may start, so the results open only once.
        while (!pending.isEmpty()) {
            pending.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineScanWaitsUntilTheCancelDialogOpensTheResults() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device count as offline, and the scan toasts instead of
        // checking apps.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ScanApplicationActivity activity = Robolectric.buildActivity(ScanApplicationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the scan screen open and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onStopScan(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the stop finishes the scan screen and opens the results with an empty list.
        assertTrue(activity.isFinishing());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdatesActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getParcelableArrayListExtra("list").isEmpty());

        UpdatesActivity updates = Robolectric.buildActivity(UpdatesActivity.class, results).setup().get();
        assertEquals(View.VISIBLE, updates.findViewById(R.id.empty_textView).getVisibility());
        // With no apps, the empty message shows and the list is GONE.
        assertEquals(View.GONE, updates.findViewById(R.id.updates_recyclerView).getVisibility());
    }

    @Test
    public void updatesListFiltersByNameAndOpensTheDetail() {
        ArrayList<AppsModel> apps = new ArrayList<>();
        apps.add(new AppsModel("Weather", "com.example.weather", "3.0", ""));
        apps.add(new AppsModel("Notes", "com.example.notes", "1.0", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatesActivity.class)
                .putParcelableArrayListExtra("list", apps);
        UpdatesActivity updates = Robolectric.buildActivity(UpdatesActivity.class, intent).setup().get();
        assertFilteringKeepsTheShownRows(rows(updates, R.id.updates_recyclerView));

        ((SearchView) updates.findViewById(R.id.searchView)).setQuery("weath", false);
        // The list is fetched again after the query. setQuery with submit false filters as the
        // text changes, so "weath" keeps only Weather.
        RecyclerView list = rows(updates, R.id.updates_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("3.0", row(list, 0, R.id.appDate_textView));
        list.getChildAt(0).findViewById(R.id.cardView).performClick();

        Intent detail = shadowOf(updates).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<AppsModel> sent = detail.getParcelableArrayListExtra("list");
        // The position extra must index the sent list at the tapped app, Weather.
        assertEquals("Weather", sent.get(detail.getIntExtra("position", -1)).getName());
    }
}
