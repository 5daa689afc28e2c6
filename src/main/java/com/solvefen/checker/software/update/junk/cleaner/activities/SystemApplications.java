/*
 * Shows system apps. onCreate finds the RecyclerView and SearchView and passes them to
 * LoadSystemApps, together with a new ProgressDialog and this activity. It then starts that task
 * at once with execute().
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.asyntask.LoadSystemApps;

public class SystemApplications extends BaseActivity {


    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_applications);





        RecyclerView systemApps_recyclerView = findViewById(R.id.systemApps_recyclerView);

        ProgressDialog progressDialog = new ProgressDialog(SystemApplications.this);

        searchView = findViewById(R.id.searchView);


        new LoadSystemApps(SystemApplications.this,systemApps_recyclerView, progressDialog, searchView).execute();


    }

    /**
     * Runs the normal back handling and then calls finish(), so the screen closes even if
     * onBackPressed leaves it open.
     */
    public void backPressedBtn(View view)
    {
        onBackPressed();
        finish();
    }
}
