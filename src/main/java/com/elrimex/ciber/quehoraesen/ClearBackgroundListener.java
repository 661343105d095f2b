package com.elrimex.ciber.quehoraesen;

import android.view.View;
import android.view.animation.Animation;

/**
 * Clears the background of the given view once the animation it listens to finishes.
 */
final class ClearBackgroundListener implements Animation.AnimationListener {
    final View view;
    ClearBackgroundListener(View fondo){
        this.view=fondo;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        // Color 0 is fully transparent, so the view's background disappears.
        this.view.setBackgroundColor(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
