/*
 * Lists installed apps by handing the recycler view, a new ProgressDialog and the search box to a
 * LoadInstalledApps task, which does the loading and binding. The activity keeps no list of its
 * own. Back, from either the key or the on-screen button, just finishes the screen.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.asyntask.LoadInstalledApps;

public class InstalledApplicationActivity extends BaseActivity {

    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed_application);

        RecyclerView recyclerView = findViewById(R.id.installed_recyclerView);
        ProgressDialog progressDialog = new ProgressDialog(this);
        searchView = findViewById(R.id.searchView);
        // call Asyntask
        new LoadInstalledApps(InstalledApplicationActivity.this, recyclerView, progressDialog,searchView).execute();

    }

    public void backPressedBtn(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
