// Stand-in for the ad SDK's interstitial ad (its ads come from Google's servers, which can't be had here): a load
// answers "loaded" on the main thread, so the listener set after the load still hears it; showing draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows nothing; the SDK opens a full-screen ad.
     */
    public void show() {
    }
}
