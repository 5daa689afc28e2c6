/*
 * Binds a list of per-app usage records into RecyclerView rows, each showing the app's name, icon,
 * time spent and launch count. The owner builds it with a CallBack, then passes each new list to
 * updateData, which sums the totals for the callback before the rows redraw.
 */
package com.solvefen.checker.software.update.junk.cleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.model.AppData;
import bot.box.appusage.utils.UsageUtils;

import com.solvefen.checker.software.update.junk.cleaner.R;

import java.util.List;

/**
 * Lists per-app usage rows and reports the totals of usage time and launch count over all rows to
 * the listener when the data arrives.
 */
public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.AppUsageViewHolder> {
    private final Context context;
    private List<AppData> data;
    /**
     * Receives the summed totals once for each updateData call.
     */
    CallBack listener;

    public AppUsageAdapter(Context context, CallBack callBack) {
        this.context = context;
        this.listener = callBack;
    }

    /**
     * Replaces the list reference, reports its totals and redraws every row. Until this is called,
     * data is null.
     */
    public void updateData(List<AppData> result) {
        this.data = result;
        long time = 0;
        long countLaunch = 0;
        // Adds up into longs. For example, two apps at 90000 ms and 30000 ms with 3 and 4 launches
        // report humanReadableMillis(120000) and a count of 7.
        for (AppData app : result) {
            time += app.mUsageTime;
            countLaunch += app.mCount;
        }
        listener.totalUsage(UsageUtils.humanReadableMillis(time), countLaunch);
        notifyDataSetChanged();
    }


    public interface CallBack {
        void totalUsage(String usageTime, long totalCount);
    }

    /**
     * Returns the entry at position, or null when position is at or past the end of the current
     * list.
     */
    private AppData getUsageByPosition(int position) {
        if (data.size() > position) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public AppUsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppUsageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_usage_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(AppUsageViewHolder holder, int position) {
        AppData appData = getUsageByPosition(position);
        holder.appName.setText(appData.mName);
        // Looks the icon up by package name, passing the launcher icon resource as the fallback.
        holder.appIcon.setImageDrawable(UsageUtils.parsePackageIcon(appData.mPackageName, R.mipmap.ic_launcher));

        holder.spent.setText(UsageUtils.humanReadableMillis(appData.mUsageTime)+ " Spent");

        // mCount is printed as the number and also chooses the plural form of times_launched, so a
        // count of 1 and a count of 5 can use different wording from the resources.
        holder.launches.setText(appData.mCount+" "+
                context.getResources().getQuantityString(R.plurals.times_launched, appData.mCount)+ " Launch");
    }

    @Override
    public int getItemCount() {
        // Reports zero rows while data is null, so onBindViewHolder never runs before updateData
        // supplies a list.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Caches the four row views, found once for each inflated custom_usage_apps layout, so binding
     * does not search the view tree again.
     */
    class AppUsageViewHolder extends RecyclerView.ViewHolder {
        TextView appName, launches, spent;
        ImageView appIcon;

        AppUsageViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.appName_textView);
            launches = view.findViewById(R.id.launches_textView);
            spent = view.findViewById(R.id.spent_textView);
            appIcon = view.findViewById(R.id.appIcon_imageView);
        }
    }
}
