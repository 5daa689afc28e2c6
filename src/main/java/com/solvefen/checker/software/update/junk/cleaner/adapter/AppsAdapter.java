/*
 * Shows installed apps as tappable cards with name, install date, icon and formatted APK size, and
 * filters them by name from a search query. Two lists are kept: appsList, the full set given at
 * construction, and filteredAppsList, which the rows are drawn from. Both start as the same
 * reference, and the filter swaps only the second. Tapping a card or its button hands the filtered
 * list and the row index to DetailActivity through the hosting BaseActivity.
 */
package com.solvefen.checker.software.update.junk.cleaner.adapter;

import android.app.Activity;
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

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.activities.BaseActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.DetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;
import com.solvefen.checker.software.update.junk.cleaner.utils.MemoryInfoUtils;

import java.util.ArrayList;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppsViewHolder> implements Filterable {

    /**
     * The full set that every filter pass searches. It is assigned only in the constructor.
     */
    private ArrayList<AppsModel> appsList;
    /**
     * The rows currently shown. getItemCount, binding and the detail intent all read this list, so
     * positions index into it and not into appsList.
     */
    ArrayList<AppsModel> filteredAppsList;
    private Activity context;

    public AppsAdapter(ArrayList<AppsModel> appsList, Activity context) {
        try {
            this.appsList = appsList;
            this.context = context;
            this.filteredAppsList = appsList;
            // Expects the host to be a BaseActivity. If the cast or loadAdmobInters throws, the
            // exception is printed and the fields assigned above stay set.
            BaseActivity activity = (BaseActivity) context;
            activity.loadAdmobInters();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public AppsViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new AppsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_installed_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppsViewHolder holder, final int position) {
        final AppsModel currentApp = filteredAppsList.get(position);
        holder.appNameTxt.setText(currentApp.getName());
        holder.appDateTxt.setText(currentApp.getInstallDate());
        holder.appIconImg.setImageDrawable(currentApp.getIcon());

        // The size text is MemoryInfoUtils.format applied to getApkSize.
        holder.appSizeTxt.setText(MemoryInfoUtils.format(currentApp.getApkSize()));

        // The card and the check button both open the detail screen for the position captured when
        // this row was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(position);
            }
        });


        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startNewActivity(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the whole filtered list plus the index, so DetailActivity can find the tapped app by
     * position. For example, after filtering down to three apps, tapping the second sends that
     * three-item list with position 1. Navigation goes through redirectActivityWithAds with false
     * rather than a direct startActivity.
     */
    private void startNewActivity(int position) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", filteredAppsList);
        intent.putExtras(bundle);
        BaseActivity activity = (BaseActivity) context;
        activity.redirectActivityWithAds(intent,false);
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
                // An empty query restores the full list by handing back appsList itself, not a
                // copy.
                if (query.isEmpty()) {
                    filterResults.values = appsList;
                } else {
                    ArrayList<AppsModel> lstFiltered = new ArrayList<>();
                    for (AppsModel app : appsList) {
                        // Matches a case-insensitive substring of the name using default-locale
                        // lowercasing. For example, the query "edit" keeps "Photo Editor" but
                        // drops "Gallery".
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
                // Runs on the main thread. Swapping the reference and calling notifyDataSetChanged
                // redraws every row from the new list.
                filteredAppsList = (ArrayList<AppsModel>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Holds the six row views, looked up once for each inflated custom_installed_apps layout.
     */
    class AppsViewHolder extends RecyclerView.ViewHolder {
        ImageView appIconImg;
        TextView appNameTxt, appDateTxt, appSizeTxt;
        Button checkButton;
        CardView cardView;

        AppsViewHolder(View view) {
            super(view);
            appIconImg = view.findViewById(R.id.appIcon_imageView);
            checkButton = view.findViewById(R.id.check_button);
            cardView = view.findViewById(R.id.cardView);
            appNameTxt = view.findViewById(R.id.appName_textView);
            appSizeTxt = view.findViewById(R.id.appSize_textView);
            appDateTxt = view.findViewById(R.id.appDate_textView);
        }
    }
}
