// Stand-in for the ad SDK's interstitial ad (the real SDK can't be had here): a load answers "loaded" on the main
// thread, so the listener set after the load still hears it; showing draws nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.a();
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
    }
}
