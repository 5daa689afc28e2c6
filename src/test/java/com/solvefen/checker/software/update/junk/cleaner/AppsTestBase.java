/*
 * Shared helpers for the list tests. They install fake packages into the shadow package manager,
 * make AsyncTasks run inline, and lay out a RecyclerView so its child views can be read. The
 * TemporaryFolder rule owns the APK files and deletes them after each test.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Installs packages with real APK files and reads the rows of a list. */
public abstract class AppsTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void runTasksInline() {
        // Background work runs at once on the calling thread, so loading is finished by the time a
        // test idles the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /** Installs a package whose APK is a file of the given size. */
    PackageInfo install(String packageName, String label, long size, int flags) throws IOException {
        // The file is named after the package; installing the same package twice in one test
        // fails, because newFile rejects an existing file.
        File apk = folder.newFile(packageName + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file its size without writing data, so a size read from
            // sourceDir equals the size argument.
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Every package gets the same version name and install time.
        info.versionName = "1.0";
        info.firstInstallTime = 1_700_000_000_000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        // The flags decide user or system app, for example FLAG_SYSTEM.
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    static RecyclerView rows(Activity activity, int id) {
        // Idles first so posted results are applied. The list is then measured and laid out at 480
        // by 2000, because a RecyclerView creates no child views until it is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static String row(RecyclerView list, int position, int id) {
        // getChildAt counts laid-out views, which lines up with adapter positions only while the
        // list is not scrolled; the short lists here never are.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** On a phone, performFiltering runs on a worker thread: the rows shown change only on publishResults. */
    static void assertFilteringKeepsTheShownRows(RecyclerView list) {
        int shown = list.getAdapter().getItemCount();
        // performFiltering is protected, hence the reflection. "zzz" matches no row, so a changed
        // count would mean the adapter swapped its data off the main thread.
        ReflectionHelpers.callInstanceMethod(((Filterable) list.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "zzz"));
        assertEquals(shown, list.getAdapter().getItemCount());
    }
}
