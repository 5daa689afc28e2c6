/*
 * Gives every screen of the app one place to call into an ads library, so a subclass can load,
 * show or fall back from an ad with a single call. onCreate installs MultiDex before the
 * superclass setup and then requests ad settings keyed by the package name. Each helper catches
 * any exception the library throws and prints it, so an ad failure does not crash the screen.
 */
package com.solvefen.checker.software.update.junk.cleaner.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;
import com.example.allnetworkads.adslib.LiveAds;
import com.solvefen.checker.software.update.junk.cleaner.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        try {
            LiveAds.getLiveAds(this, getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void adOnBack() {

        try {
            Ads.adOnBack(BaseActivity.this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void loadAdmobInters() {
        try {
            Ads.loadInter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showing the interstitial throws, the target screen is still opened and the finish flag is
     * still honoured, so navigation does not depend on the ads library.
     */
    public void redirectActivityWithAds(Intent activity, boolean finish) {
        try {
            Ads.showInter(this, this, activity, finish);
        } catch (Exception e) {
            startActivity(activity);
            e.printStackTrace();
            if (finish)
                finish();
        }
    }

    public void refreshAd(int type) {

        try {
            Ads.loadNative(this, this, null, getString(R.string.app_name), getPackageName(), type, ENUMS.BLACK, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmptyADs() {
        try {
            Ads.showInterEmpty(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
