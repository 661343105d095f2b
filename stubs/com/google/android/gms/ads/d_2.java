// Stand-in for the ad SDK's request builder (the real SDK can't be had here): a(int) a flag, a(String) a keyword, a() builds.
package com.google.android.gms.ads;

public class d_2 {
    public d_2 a(int flag) {
        return this;
    }

    public d_2 a(String keyword) {
        return this;
    }

    public d a() {
        return new d();
    }
}
