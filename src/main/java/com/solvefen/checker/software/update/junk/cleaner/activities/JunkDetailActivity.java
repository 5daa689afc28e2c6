/*
 * Shows a junk breakdown built from four random numbers and lets the user toggle three categories
 * before cleaning. onCreate finds the views and calls calculateJunk to fill proc1 to proc4. It
 * then derives the total and three category figures from them and wires the clean button to open
 * CleanJunk with the total in the "totaljunk" extra. Each category has an image and a layout that
 * hide and show each other on click, so the toggle state exists only as visibility. The selections
 * never change the total that is sent.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;

import java.util.Random;

public class JunkDetailActivity extends BaseActivity {
    Button cleanBtn;
    int count = 0;
    TextView totalJunkTxt, memoryJunkTxt, systemJunkTxt, storageJunkTxt;
    RelativeLayout click_image, click_image2, click_image3;
    RadioButton memoryRb, storageRb, systemRb;
    ImageView memory_radioButton, storage_radioButton, system_radioButton;
    int proc1, proc2, proc3, proc4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_detail);
        refreshAd(ENUMS.SMALL_ADS);


        cleanBtn = findViewById(R.id.clean_button);
        totalJunkTxt = findViewById(R.id.totalJunk_textView);
        memoryJunkTxt = findViewById(R.id.memory_textView);
        systemJunkTxt = findViewById(R.id.system_textView);
        storageJunkTxt = findViewById(R.id.storage_textView);
        memory_radioButton = findViewById(R.id.memory_radioButton);
        storage_radioButton = findViewById(R.id.storage_radioButton);
        system_radioButton = findViewById(R.id.system_radioButton);
        click_image = findViewById(R.id.click_image);
        click_image2 = findViewById(R.id.click_image2);
        click_image3 = findViewById(R.id.click_image3);

        // Must run after totalJunkTxt is found, since calculateJunk writes to it.
        calculateJunk();

        int total = proc1 + proc2 + proc3 + proc4;
        // Shown as a bare number, overwriting the "MB" text that calculateJunk set.
        totalJunkTxt.setText("" + total);

        // The categories overlap, because proc2 and proc3 count in both memory and system. For
        // example, with 10, 12, 20 and 15 the total is 57, while memory is 42, system 47 and
        // storage 15.
        int memoryJunk = proc1 + proc2 + proc3;
        memoryJunkTxt.setText(memoryJunk + " MB");

        int systemJunk = proc4 + proc2 + proc3;
        systemJunkTxt.setText(systemJunk + " MB");

        storageJunkTxt.setText(proc4 + " MB");

        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JunkDetailActivity.this, CleanJunk.class);
                // total is effectively final, so the listener captures the value fixed when the
                // screen was created.
                intent.putExtra("totaljunk", total);
                startActivity(intent);
            }
        });

        memory_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the image and showing its layout marks the category as toggled; clicking
                // the layout reverses it.
                memory_radioButton.setVisibility(View.INVISIBLE);
                click_image.setVisibility(View.VISIBLE);
            }
        });

        click_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memory_radioButton.setVisibility(View.VISIBLE);
                click_image.setVisibility(View.INVISIBLE);
            }
        });

        storage_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storage_radioButton.setVisibility(View.INVISIBLE);
                click_image2.setVisibility(View.VISIBLE);
            }
        });

        click_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_image2.setVisibility(View.INVISIBLE);
                storage_radioButton.setVisibility(View.VISIBLE);
            }
        });

        system_radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                system_radioButton.setVisibility(View.INVISIBLE);
                click_image3.setVisibility(View.VISIBLE);
            }
        });

        click_image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_image3.setVisibility(View.INVISIBLE);
                system_radioButton.setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * Uses the same ranges as in CleanJunk, so the total is between 40 and 126; the values are
     * drawn at random, and nothing is read from the device.
     */
    public void calculateJunk() {

        Random rand = new Random();
        proc1 = rand.nextInt(20) + 5; // 5 to 24
        proc2 = rand.nextInt(15) + 10; // 10 to 24
        proc3 = rand.nextInt(30) + 15; // 15 to 44
        proc4 = rand.nextInt(25) + 10; // 10 to 34

        int total = proc1 + proc2 + proc3 + proc4;
        totalJunkTxt.setText(total + " MB");
    }

    public void backPressedBtn(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
