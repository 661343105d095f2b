// Stand-in for the ad SDK's interstitial listener (the real SDK can't be had here): a() loaded, a(int) failed with a code.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }
}
