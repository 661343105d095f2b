// Stand-in for the ad SDK's banner listener (the real SDK can't be had here): a() is "loaded", b() the other callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }
}
