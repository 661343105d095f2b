// Stand-in for the ad SDK's request builder (the real SDK can't be had here): a(int) a flag, a(String) a keyword, a() builds.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private final List<String> keywords = new ArrayList<>();

    public d_2 a(int flag) {
        return this;
    }

    public d_2 a(String keyword) {
        keywords.add(keyword);
        return this;
    }

    public d a() {
        return new d(keywords);
    }
}
