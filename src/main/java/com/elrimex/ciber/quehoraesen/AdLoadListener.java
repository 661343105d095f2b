package com.elrimex.ciber.quehoraesen;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

/**
 * Banner ad callback: once the ad loads, it moves the ad view into the capaGoogle container.
 */
class AdLoadListener extends AdListener {
    final MainActivity activity;
    AdLoadListener(MainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onAdLoaded() {
        LinearLayout banner1 = this.activity.findViewById(R.id.capaGoogle);
        // Removes any earlier content, so repeated callbacks never add the ad view twice.
        banner1.removeAllViews();
        banner1.addView(this.activity.adView);
    }
}
