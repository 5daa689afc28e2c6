/*
 * Base fragment that wraps the Ads helper calls shared by the screens. Each ad call passes
 * requireContext and requireActivity, which throw if the fragment is not attached to an activity.
 * Every ad method catches exceptions, so a failure there only prints a stack trace.
 * redirectActivityWithAds also starts the target activity itself when showing the interstitial
 * throws, so navigation still happens.
 */
package com.solvefen.checker.software.update.junk.cleaner.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.allnetworkads.Ads;
import com.example.allnetworkads.admob.ENUMS;
import com.solvefen.checker.software.update.junk.cleaner.R;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initialAdds(Activity mActivity, Activity splashActivity) {

        // Only the class of splashActivity is used. A new instance of that activity is started
        // from mActivity's context.
        Intent intent = new Intent(mActivity, splashActivity.getClass());
        startActivity(intent);
    }

    public void loadAdmobInters() {
        try {
            Ads.loadInter(requireContext(), requireActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void refreshAd(View rootview, int ad_type) {

        try {
            // ad_type is passed straight through, for example ENUMS.SMALL_ADS from the fragments,
            // together with the app name, the package name, ENUMS.BLACK and true.
            Ads.loadNative(requireContext(),
                    requireActivity(),
                    rootview,
                    getString(R.string.app_name),
                    requireContext().getPackageName(),
                    ad_type,
                    ENUMS.BLACK,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void openActivityWithArgs(int destination, View rootview, Bundle args, boolean isCrossPromotion) {


        try {
            Ads.showFragmentInterWithNavController(requireContext(),
                    requireActivity(),
                    destination,
                    rootview,
                    args,
                    isCrossPromotion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void redirectActivityWithAds(Intent intent, boolean isFinish) {
        try {
            Ads.showInter(requireContext(), requireActivity(), intent, isFinish);
        } catch (Exception e) {
            // If the ad call throws, this fallback starts the activity directly. When isFinish is
            // set it also finishes the host activity, as the ad call was asked to do.
            startActivity(intent);
            e.printStackTrace();
            if (isFinish) {
                requireActivity().finish();
            }
        }
    }

}
