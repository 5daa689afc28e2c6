/*
 * Robolectric tests for the installed and system app lists and the detail screen. Packages are
 * installed with real APK files of chosen sizes so the size column can be checked, and rows are
 * read after the main looper idles. The tests expect rows ordered by name, 1024-based sizes, a
 * search that ignores case, and a detail screen built from the list and position in its Intent.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.activities.DetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.InstalledApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.SystemApplications;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest extends AppsTestBase {
    @Test
    public void installedAppsAreListedByNameWithSizeFilteredAndOpenTheirDetail() throws IOException {
        // The sizes hit each formatting case. 5,000,000 bytes is 4.77 MB, shown as "4.8 MB"; 2048
        // is exactly "2 KB"; and 0 takes the "0 B" branch.
        install("com.example.notes", "Notes", 5_000_000, 0);
        install("com.example.chat", "Chat", 2048, 0);
        // Camera has FLAG_SYSTEM, so it must not be among the four rows, even though its file
        // exists.
        install("com.android.camera", "Camera", 3000, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.zero", "Zero", 0, 0);
        InstalledApplicationActivity activity = Robolectric.buildActivity(InstalledApplicationActivity.class).setup().get();

        RecyclerView list = rows(activity, R.id.installed_recyclerView);
        // This app itself is a user app too: "App Update Checker".
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("App Update Checker", row(list, 0, R.id.appName_textView));
        assertEquals("Chat", row(list, 1, R.id.appName_textView));
        assertEquals("2 KB", row(list, 1, R.id.appSize_textView));
        assertEquals("Notes", row(list, 2, R.id.appName_textView));
        assertEquals("4.8 MB", row(list, 2, R.id.appSize_textView));
        assertEquals("0 B", row(list, 3, R.id.appSize_textView));
        // Runs only the background half of the adapter's filter, checking that the shown rows are
        // not changed off the main thread.
        assertFilteringKeepsTheShownRows(list);

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("NOT", false);
        list = rows(activity, R.id.installed_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // After filtering, row 0 is Notes, so the click must use the filtered list to open the
        // right app.
        list.getChildAt(0).findViewById(R.id.check_button).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Builds the detail from the very Intent that was started, so its extras alone must be
        // enough to show the app.
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals("Notes", text(screen, R.id.appName_textView));
        // "1.0" is the versionName that install gives every package.
        assertEquals("Current Version: 1.0", text(screen, R.id.appCurrVersion_textView));
    }

    @Test
    public void systemAppsListOnlyTheNamedOnes() throws IOException {
        install("com.android.camera", "Camera", 3000, ApplicationInfo.FLAG_SYSTEM);
        // Both are system apps, yet only Camera is expected, so the screen does not list every
        // system package. Notes is a user app and must stay out.
        install("com.android.secret", "Secret Tool", 3000, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.notes", "Notes", 3000, 0);
        SystemApplications activity = Robolectric.buildActivity(SystemApplications.class).setup().get();

        RecyclerView list = rows(activity, R.id.systemApps_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Camera", row(list, 0, R.id.appName_textView));
    }

    @Test
    public void detailUninstallsLaunchesAndUpdates() throws IOException {
        install("com.example.notes", "Notes", 3000, 0);
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Gives Notes a launcher activity so launching has a target; Ghost gets none.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);

        ArrayList<AppsModel> apps = new ArrayList<>();
        // Ghost is not installed and has no new version; at position 0 it drives the cannot-launch
        // path below.
        apps.add(new AppsModel("Ghost", "com.example.ghost", "2.0", ""));
        apps.add(new AppsModel("Notes", "com.example.notes", "1.0", "1.1"));
        // The detail screen takes the app at "position" from the "list" extra; position 1 is
        // Notes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("position", 1).putParcelableArrayListExtra("list", apps);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("Updated Version: 1.1", text(activity, R.id.appNewVersion_textView));

        // The handlers are called directly with a null View.
        activity.onUninstall(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        // Uninstall must be an ACTION_DELETE on the package: URI of the shown app.
        assertEquals("package:com.example.notes", started.getDataString());
        activity.onLaunch(null);
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        activity.onUpdate(null);
        // Update must open the market link that BaseClass.openApp builds first.
        assertEquals("market://details?id=com.example.notes", shadowOf(activity).getNextStartedActivity().getDataString());

        // Reuses the same Intent, now pointing at Ghost.
        intent.putExtra("position", 0);
        DetailActivity ghost = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ghost.onLaunch(null);
        // Ghost has no launch intent, so nothing starts and BaseClass.launchApp shows its toast
        // instead.
        assertNull(shadowOf(ghost).getNextStartedActivity());
        assertEquals("This app cannot be launched", ShadowToast.getTextOfLatestToast());
    }
}
