package com.example.allnetworkads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the ad library: it shows no ads. Only its navigation part works: showInter starts
 * the intent (and finishes the activity when asked), adOnBack finishes the activity.
 */
public class Ads {

    public static void showInter(Context context, Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static void adOnBack(Context context, Activity activity) {
        activity.finish();
    }

    public static void loadInter(Context context, Activity activity) {
    }

    public static void showInterEmpty(Context context, Activity activity) {
    }

    public static void loadNative(Context context, Activity activity, View rootView, String appName, String packageName,
                                  int type, int theme, boolean isFragment) {
    }

    public static void showFragmentInterWithNavController(Context context, Activity activity, int destination, View rootView,
                                                          Bundle args, boolean isCrossPromotion) {
    }
}
