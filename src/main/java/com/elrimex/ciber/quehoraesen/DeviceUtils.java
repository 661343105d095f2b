/*
 * Reports whether the screen-size class, masked out of the configuration's screenLayout bits, is
 * large or bigger.
 */
package com.elrimex.ciber.quehoraesen;

import android.content.Context;
import android.content.res.Configuration;

class DeviceUtils {

    /**
     * True on large and extra-large screens.
     */
    static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
