/*
 * Animation listener that, when its animation finishes, sets the background of the view it was
 * given to transparent. Start and repeat events do nothing.
 */
package com.elrimex.ciber.quehoraesen;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

final class ClearBackgroundListener implements Animation.AnimationListener {
    final View view;
    ClearBackgroundListener(View fondo){
        this.view=fondo;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        this.view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
