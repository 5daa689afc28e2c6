/*
 * Shows one app taken from a parcelable ArrayList in the "list" extra, chosen by the "position"
 * extra, and offers uninstall, launch and update actions for it. onCreate prepares a
 * ProgressDialog and loads an interstitial. getBundle then copies the chosen entry into fields,
 * and setData writes those fields into the views, so getBundle must run first. Back, whether from
 * the key or the on-screen button, goes through adOnBack instead of a plain finish.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bot.box.appusage.utils.UsageUtils;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;
import com.solvefen.checker.software.update.junk.cleaner.utils.BaseClass;

import java.util.ArrayList;

public class DetailActivity extends BaseActivity {
    String                appName, appDate;
    Drawable              appIcon;
    ProgressDialog        progressDialog;
    String currentVersion, newVersion, packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        progressDialog = new ProgressDialog(this);

         loadAdmobInters();

        getBundle();
        setData();

    }

    @Override
    public void onBackPressed() {
        adOnBack();

    }

    private void getBundle() {
        ArrayList<AppsModel> list     = null;
        Bundle               bundle   = getIntent().getExtras();
        // Position defaults to 0; an index outside the list makes list.get throw.
        int                  position = getIntent().getIntExtra("position", 0);

        if (bundle != null) {

            list = bundle.getParcelableArrayList("list");
        }

        // Without a list, every field keeps its null default.
        if (list != null) {
            appName = list.get(position).getName();
            // The icon is looked up from the package name, with the launcher icon given as the
            // fallback resource.
            appIcon = UsageUtils.parsePackageIcon(list.get(position).getPackageName(), R.mipmap.ic_launcher);
            currentVersion = list.get(position).getCurrentVersion();
            newVersion = list.get(position).getNewVersion();
            appDate = list.get(position).getInstallDate();
            packageName = list.get(position).getPackageName();
        }

    }

    private void setData() {
        TextView appNameTextView        = findViewById(R.id.appName_textView);
        TextView currVersionTextView    = findViewById(R.id.appCurrVersion_textView);
        TextView newVersionTextView    = findViewById(R.id.appNewVersion_textView);
        TextView appSizeTextView        = findViewById(R.id.appSize_textView);
        ImageView appIconImageView      = findViewById(R.id.appIcon_imageView);

        appNameTextView.setText(appName);

        // Set current version
        currVersionTextView.setText("Current Version: " + currentVersion);

        // Update version
        if (newVersion == null || newVersion.equals(""))
            newVersionTextView.setText("");
        else
            newVersionTextView.setText("Updated Version: " + newVersion);

        // The install date goes into the view named for size.
        appSizeTextView.setText(appDate);
        appIconImageView.setImageDrawable(appIcon);
    }

    public void onUninstall(View view) {
        Intent uninstall = new Intent(Intent.ACTION_DELETE);
        // ACTION_DELETE with a "package:" URI asks the system to start uninstalling that package,
        // and the user still confirms it there.
        uninstall.setData(Uri.parse("package:" + packageName));
        startActivity(uninstall);
    }

    public void onLaunch(View view) {
        BaseClass.launchApp(this, packageName);
    }

    public void onUpdate(View view) {
        BaseClass.openApp(this, packageName,progressDialog);
    }

    public void backPressedBtn(View view) {
        adOnBack();
    }


}
