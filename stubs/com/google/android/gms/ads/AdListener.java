// Stand-in for the ad SDK's ad listener (its ads come from Google's servers, which can't be had here): the
// callbacks for a loaded ad and for a failed load, with its error code.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
