package com.example.allnetworkads.adslib;

import android.content.Context;

/**
 * Stand-in for the ad library's remote ad settings: there are none to load.
 */
public class LiveAds {

    public static void getLiveAds(Context context, String packageName) {
    }
}
