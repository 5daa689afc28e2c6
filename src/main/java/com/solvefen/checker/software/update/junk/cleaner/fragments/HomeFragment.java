/*
 * Home screen that shows storage and RAM usage and opens the app's feature screens. onCreateView
 * inflates the layout, requests an interstitial ad and fills the memory widgets through
 * setMemoryInfo. It then gives five cards click handlers, each of which starts its activity
 * through redirectActivityWithAds. A native ad is requested into the layout last.
 */
package com.solvefen.checker.software.update.junk.cleaner.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.activities.InstalledApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.JunkDetailActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.PhoneInformation;
import com.solvefen.checker.software.update.junk.cleaner.activities.ScanApplicationActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.SystemApplications;
import com.solvefen.checker.software.update.junk.cleaner.utils.MemoryInfoUtils;
import com.yangp.ypwaveview.YPWaveView;

import org.jetbrains.annotations.NotNull;

public class HomeFragment extends BaseFragment {

    View view;
    CardView scan_apps_cardView, installed_apps_cardView, system_apps_cardView, phoneInfoCard, cleanJunkCard;


    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The interstitial is requested before any card handler exists, so every tap's
        // redirectActivityWithAds call comes after this load has started.
        loadAdmobInters();

        scan_apps_cardView = view.findViewById(R.id.scan_apps_cv);
        installed_apps_cardView = view.findViewById(R.id.installed_apps_cv);
        system_apps_cardView = view.findViewById(R.id.system_apps);
        phoneInfoCard = view.findViewById(R.id.phone_info);
        cleanJunkCard = view.findViewById(R.id.clean_junk);

        // This must run after inflate, because setMemoryInfo reads its views from the view field.
        setMemoryInfo();

        // Inside each lambda, the parameter named view is the tapped card and hides the view
        // field. isFinish is false, so the host activity is not asked to finish.
        scan_apps_cardView.setOnClickListener(view -> {
            Intent scanApplicationScreen = new Intent(getActivity(), ScanApplicationActivity.class);
            redirectActivityWithAds(scanApplicationScreen, false);
        });

        installed_apps_cardView.setOnClickListener(view -> {
            Intent installedAppsIntent = new Intent(getActivity(), InstalledApplicationActivity.class);
            redirectActivityWithAds(installedAppsIntent, false);
        });

        system_apps_cardView.setOnClickListener(view -> {
            Intent installedSystemAppsIntent = new Intent(getActivity(), SystemApplications.class);
            redirectActivityWithAds(installedSystemAppsIntent, false);

        });
        phoneInfoCard.setOnClickListener(view -> {
            Intent infoIntent = new Intent(getActivity(), PhoneInformation.class);
            redirectActivityWithAds(infoIntent, false);
        });
        cleanJunkCard.setOnClickListener(view -> {
            Intent junkIntent = new Intent(getActivity(), JunkDetailActivity.class);
            redirectActivityWithAds(junkIntent, false);
        });
        refreshAd(view, ENUMS.SMALL_ADS);
        return view;
    }

    public void setMemoryInfo() {
        YPWaveView storage_wave = view.findViewById(R.id.storage_wave);
        YPWaveView ram_wave = view.findViewById(R.id.ram_wave);

        TextView storage_percent = view.findViewById(R.id.storage_percent);
        TextView ram_percent = view.findViewById(R.id.ram_percent);
        TextView storage_text = view.findViewById(R.id.storage_textView);
        TextView ram_text = view.findViewById(R.id.ram_textView);

        // Sizes come back as ready-made strings and percentages as ints. This method only joins
        // and displays them.
        MemoryInfoUtils memoryInfoUtils = new MemoryInfoUtils(getContext());
        String totalMemory = memoryInfoUtils.getTotalInternalMemorySize();
        String usedMemory = memoryInfoUtils.getUsedInternalMemorySize();
        String totalRam = memoryInfoUtils.getTotalRamSize();
        String usedRam = memoryInfoUtils.getUsedRamSize();

        int memoryPercentage = memoryInfoUtils.getMemoryPercentage();
        int ramPercentage = memoryInfoUtils.getRamPercentage();


        // The values are joined as used/total. For example, "12 GB" and "64 GB" give "12 GB/64
        // GB".
        String storage = usedMemory + "/" + totalMemory;
        String ram = usedRam + "/" + totalRam;

        // The newline puts the caption and the value on separate lines. For example, 37 shows
        // "Storage used" above "37%".
        String memPercentage = "Storage used\n" + memoryPercentage + "%";
        String RamPercentage = "RAM used\n" + ramPercentage + "%";


        storage_text.setText(storage);
        ram_text.setText(ram);

        storage_percent.setText(memPercentage);
        ram_percent.setText(RamPercentage);

        // The waves get the same percentages as the labels, so each fill level matches its text.
        storage_wave.setProgress(memoryPercentage);
        ram_wave.setProgress(ramPercentage);
    }
}
