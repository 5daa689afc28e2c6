/*
 * Lists apps as cards showing name, icon and current version, with a name filter driven by a
 * search query. As in AppsAdapter, appsList holds the full set and filteredAppsList the rows
 * shown, and both start as the same reference. Tapping a card or its update button opens
 * DetailActivity with the filtered list and the row's index, started directly on the given Context
 * with no ad step.
 */
package com.solvefen.checker.software.update.junk.cleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import bot.box.appusage.utils.UsageUtils;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.activities.DetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;

import java.util.ArrayList;

public class UpdateAppsAdapter extends RecyclerView.Adapter<UpdateAppsAdapter.UpdatesViewHolder> implements Filterable {
    /**
     * appsList is what the filter searches. filteredAppsList feeds the rows and the detail intent,
     * so row positions refer to it.
     */
    ArrayList<AppsModel> appsList, filteredAppsList;
    Context context;

    public UpdateAppsAdapter(ArrayList<AppsModel> appsList, Context context) {
        this.appsList = appsList;
        this.filteredAppsList = appsList;
        this.context = context;
    }

    @Override
    public UpdatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UpdatesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_update_apps, parent, false));
    }

    @Override
    public void onBindViewHolder( UpdatesViewHolder holder, final int position) {
        AppsModel currentApp = filteredAppsList.get(position);
        holder.appName.setText(currentApp.getName());

        // Fetches the icon by package name through UsageUtils, falling back to the launcher icon
        // resource, instead of using an icon stored on the model.
        holder.appIcon.setImageDrawable(UsageUtils.parsePackageIcon(currentApp.getPackageName(), R.mipmap.ic_launcher));
        // The version string goes into the view with id appDate_textView, which the holder keeps
        // as appVersion.
        holder.appVersion.setText(currentApp.getCurrentVersion());

        // The card and the update button open the same detail screen for the position captured at
        // bind time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(position);
            }
        });

        holder.updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(position);
            }
        });

    }

    /**
     * The index travels with the filtered list so the receiver can pick out the tapped app. For
     * example, with a filter that leaves four apps, tapping the last row sends position 3 along
     * with those four apps.
     */
    private void startNewActivity(int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", filteredAppsList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return filteredAppsList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // This runs on a worker thread, so the shown list is left alone until
                // publishResults.
                FilterResults filterResults = new FilterResults();
                // An empty query hands back appsList itself, so the full set comes back without
                // copying.
                if (query.isEmpty()) {
                    filterResults.values = appsList;
                } else {
                    ArrayList<AppsModel> lstFiltered = new ArrayList<>();
                    for (AppsModel app : appsList) {
                        // Keeps an app when its lowercased name contains the lowercased query. For
                        // example, "cam" keeps "Camera" and drops "Clock".
                        if (app.getName().toLowerCase().contains(query.toLowerCase())) {
                            lstFiltered.add(app);
                        }
                    }
                    filterResults.values = lstFiltered;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list on the main thread and redraws every row from it.
                filteredAppsList = (ArrayList<AppsModel>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Row views are looked up once for each inflated custom_update_apps layout. The update button
     * is found by the id check_button.
     */
    class UpdatesViewHolder extends RecyclerView.ViewHolder {
        TextView appName, appVersion;
        ImageView appIcon;
        CardView cardView;
        Button updateButton;

        UpdatesViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.appName_textView);
            appIcon = itemView.findViewById(R.id.appIcon_imageView);
            appVersion = itemView.findViewById(R.id.appDate_textView);
            cardView = itemView.findViewById(R.id.cardView);
            updateButton = itemView.findViewById(R.id.check_button);
        }
    }
}
