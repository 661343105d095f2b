/*
 * Animation subclass with no overrides, so it keeps plain Animation behaviour.
 */
package com.elrimex.ciber.quehoraesen;

import android.view.animation.Animation;

final class EmptyFadeAnimation extends Animation {
    EmptyFadeAnimation() {
    }
}
