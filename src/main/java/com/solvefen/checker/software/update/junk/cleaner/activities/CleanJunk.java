/*
 * Plays a cleaning animation for a junk total passed in the "totaljunk" extra, then reports
 * success and returns to HomeActivity. Two timed steps on one Handler drive it: after 9.5 seconds
 * the GIF stops and the message replaces the total, and 2 seconds later a toast shows and the home
 * screen opens. onDestroy clears that Handler, so neither step runs once the screen is gone.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;

import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

public class CleanJunk extends BaseActivity {
    TextView totalJunkTxt, message, junk;
    ImageView cleanGif;
    int proc1, proc2, proc3, proc4;
    // Posts the delayed steps, so that leaving the screen can cancel them.
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_junk);
        refreshAd(ENUMS.SMALL_ADS);

        totalJunkTxt = findViewById(R.id.totalJunk_textView);
        message = findViewById(R.id.message);
        junk = findViewById(R.id.junk_memory_tv2);
        cleanGif = findViewById(R.id.clean_gif);

        // Defaults to 0 when the extra is absent, so the screen then reads "0 MB".
        int total = getIntent().getIntExtra("totaljunk", 0);

        totalJunkTxt.setText(total + " MB");

        // Code for GIF
        handler.postDelayed(() -> {
            ((GifDrawable) cleanGif.getDrawable()).stop();

            // Runs once the animation has played, replacing both junk figures with the finished
            // message.
            message.setVisibility(View.VISIBLE);
            totalJunkTxt.setVisibility(View.INVISIBLE);
            junk.setVisibility(View.INVISIBLE);

            // Return to the home screen after a short pause
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CleanJunk.this, "Junk Cleaned Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CleanJunk.this, HomeActivity.class);
                    startActivity(intent);
                    // Finishing here drops this screen from the back stack, so pressing back on
                    // the home screen does not return to the ended animation.
                    finish();
                }
            }, 2000);
        }, 9500);


    }

    /**
     * Passes the four values that calculateJunk sets; if calculateJunk has not run, they are all
     * 0.
     */
    public void gotoClean() {

        Intent intent = new Intent(CleanJunk.this, JunkDetailActivity.class);
        intent.putExtra("proc1", proc1);
        intent.putExtra("proc2", proc2);
        intent.putExtra("proc3", proc3);
        intent.putExtra("proc4", proc4);
        startActivity(intent);
    }

    /**
     * Draws four random amounts in fixed ranges and shows their sum, so the total lies between 40
     * and 126 MB; for example, 10 + 12 + 20 + 15 gives 57 MB.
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

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this Handler, which cancels
        // both delayed steps.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
