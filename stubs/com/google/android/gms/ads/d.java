// Stand-in for the ad SDK's built ad request (the real SDK can't be had here).
package com.google.android.gms.ads;

public class d {
}
