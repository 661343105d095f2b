// Stand-in for the ad SDK's built ad request (the real SDK can't be had here): the keywords it was built with.
package com.google.android.gms.ads;

import java.util.List;

public class d {
    public final List<String> keywords;

    d(List<String> keywords) {
        this.keywords = keywords;
    }
}
