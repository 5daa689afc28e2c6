package bot.box.appusage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import bot.box.appusage.handler.Monitor;

/**
 * Stand-in for the usage library's helpers: readable durations and package icons.
 */
public class UsageUtils {

    public static String humanReadableMillis(long millis) {
        long minutes = millis / 60000;
        if (minutes >= 60) {
            return minutes / 60 + " h " + minutes % 60 + " m";
        }
        return minutes > 0 ? minutes + " m" : millis / 1000 + " s";
    }

    /**
     * The package's icon, or the drawable fallbackResId when the package is not installed.
     */
    public static Drawable parsePackageIcon(String packageName, int fallbackResId) {
        Context context = Monitor.getContext();
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getDrawable(fallbackResId);
        }
    }
}
