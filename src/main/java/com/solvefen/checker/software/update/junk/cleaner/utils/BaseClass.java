package com.solvefen.checker.software.update.junk.cleaner.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class BaseClass {

    /**
     * Starts the package's launcher screen; a package without one gets a toast.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Toast.makeText(context, "This app cannot be launched", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the package's store page in the store app, or in the browser when no app takes the
     * market link.
     */
    public static void openApp(Context context, String packageName, ProgressDialog progressDialog) {
        progressDialog.setMessage("Opening store...");
        progressDialog.show();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        progressDialog.dismiss();
    }
}
