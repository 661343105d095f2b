/*
 * Reacts to interstitial load events: a successful load shows the ad at once, and a failed load is
 * only logged, with the error code turned into text by the manager.
 */
package com.elrimex.ciber.quehoraesen;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialListener extends AdListener {

    final InterstitialAd ad;
    final InterstitialManager manager;

    InterstitialListener(InterstitialManager manager, InterstitialAd ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        Log.d("interstitial", "onAdLoaded");
        ad.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String message = manager.errorMessage(errorCode);
        Log.d("interstitial", String.format("onAdFailedToLoad (%s)", message));
    }
}
