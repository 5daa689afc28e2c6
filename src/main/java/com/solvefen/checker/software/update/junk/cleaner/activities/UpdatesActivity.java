/*
 * Lists the updates that ScanApplicationActivity passed under the key "list", sorted by name and
 * searchable. onCreate connects the SearchView to the adapter's filter and prepares the
 * RecyclerView. getBundle then builds the UpdateAppsAdapter and switches between the list and the
 * empty-state text.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvefen.checker.software.update.junk.cleaner.R;
import com.solvefen.checker.software.update.junk.cleaner.adapter.UpdateAppsAdapter;
import com.solvefen.checker.software.update.junk.cleaner.model.AppsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UpdatesActivity extends BaseActivity {

   RecyclerView recyclerView;
   TextView emptyTxt;
   SearchView searchView;

    UpdateAppsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updates);

        emptyTxt = findViewById(R.id.empty_textView);


        searchView = findViewById(R.id.searchView);
        // Each change to the query and each submit filters the adapter, which is created later in
        // getBundle. Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }

        });

            // Must be set up before getBundle, which attaches the adapter to it.
            recyclerView = findViewById(R.id.updates_recyclerView);
            LinearLayoutManager layoutmanager = new LinearLayoutManager(UpdatesActivity.this);
            recyclerView.setLayoutManager(layoutmanager);

        getBundle();
    }

    private void getBundle() {

        Bundle bundle = getIntent().getExtras();
        // Without extras, no adapter is created and the views keep their layout defaults.
        if(bundle != null)
        {
            ArrayList<AppsModel> list = bundle.getParcelableArrayList("list");

            adapter = new UpdateAppsAdapter(list, UpdatesActivity.this);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (list != null) {
                try {
                    // String.compareTo orders by character code, so upper case sorts first: "Zoom"
                    // comes before "alpha".
                    Collections.sort(list, new Comparator<AppsModel>() {
                        @Override
                        public int compare(AppsModel m1, AppsModel m2) {
                            return m1.getName().compareTo(m2.getName());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (list!=null)
            {
                // An empty list shows the empty text instead of the RecyclerView. A null list
                // leaves both views as laid out.
                if (list.isEmpty())
                {
                    emptyTxt.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyTxt.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }
            }

        }

    }


    public void backPressedBtn(View view) {
        onBackPressed();
    }
}
