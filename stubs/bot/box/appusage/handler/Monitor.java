package bot.box.appusage.handler;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import bot.box.appusage.contract.UsageContracts;
import bot.box.appusage.model.AppData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the usage library: reads the usage events of UsageStatsManager for today (0),
 * yesterday (1), the last 7 days (2) or the last 30 days (3) and hands the apps used, most used
 * first, to the view on the main thread.
 */
public class Monitor {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static Context context;
    private UsageContracts.View view;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean hasUsagePermission() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, context.getApplicationInfo().uid,
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static Monitor scan() {
        return new Monitor();
    }

    public Monitor getAppLists(UsageContracts.View view) {
        this.view = view;
        return this;
    }

    public void fetchFor(int duration) {
        long end = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start;
        switch (duration) {
            case 0: start = midnight.getTimeInMillis(); break;
            case 1: end = midnight.getTimeInMillis(); start = end - DAY; break;
            case 2: start = end - 7 * DAY; break;
            case 3: start = end - 30 * DAY; break;
            default: return;
        }

        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = manager.queryEvents(start, end);
        Map<String, AppData> apps = new HashMap<>();
        Map<String, Long> resumedAt = new HashMap<>();
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            String packageName = event.getPackageName();
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                resumedAt.put(packageName, event.getTimeStamp());
                appData(apps, packageName).mCount++;
            } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND && resumedAt.containsKey(packageName)) {
                appData(apps, packageName).mUsageTime += event.getTimeStamp() - resumedAt.remove(packageName);
            }
        }
        for (Map.Entry<String, Long> open : resumedAt.entrySet()) {
            appData(apps, open.getKey()).mUsageTime += end - open.getValue();
        }

        List<AppData> list = new ArrayList<>(apps.values());
        list.sort((a, b) -> Long.compare(b.mUsageTime, a.mUsageTime));
        long total = 0;
        for (AppData app : list) {
            total += app.mUsageTime;
        }
        final long totalTime = total;
        UsageContracts.View target = view;
        new Handler(Looper.getMainLooper()).post(() -> target.getUsageData(list, totalTime, duration));
    }

    private static AppData appData(Map<String, AppData> apps, String packageName) {
        AppData app = apps.get(packageName);
        if (app == null) {
            app = new AppData();
            app.mPackageName = packageName;
            PackageManager pm = context.getPackageManager();
            try {
                app.mName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                app.mName = packageName;
            }
            apps.put(packageName, app);
        }
        return app;
    }
}
