package com.elrimex.ciber.quehoraesen;

import android.util.Log;

import com.google.android.gms.ads.a_2;

/**
 * Once loading succeeds, the ad is shown at once. Failures are only logged and are not retried.
 */
class InterstitialListener extends a_2 {

    final com.google.android.gms.ads.g ad;
    final InterstitialManager manager;

    InterstitialListener(InterstitialManager manager, com.google.android.gms.ads.g ad) {
        this.manager = manager;
        this.ad = ad;
    }

    @Override
    public void a() {
        Log.d("interstitial", "onAdLoaded");
        ad.a();
    }

    @Override
    public void a(int errorCode) {
        // Unknown codes are logged with an empty message.
        String message = manager.errorMessage(errorCode);
        Log.d("interstitial", String.format("onAdFailedToLoad (%s)", message));
    }
}
