/*
 * Animates the image view's zoom from its current value to a target over ZOOM_TIME milliseconds.
 * The constructor marks the view ANIMATE_ZOOM and records the start zoom and time. Each run()
 * applies one step and reposts itself for the next frame, then sets NONE once time is up.
 */
package com.elrimex.ciber.quehoraesen;

import android.os.SystemClock;

/**
 * Brings the view's zoom to a target over a short time, one animation frame at a time.
 */
class AnimatedZoom implements Runnable {
    static final float ZOOM_TIME = 300f;

    final TouchImageView imageView;
    final float startZoom;
    final float targetZoom;
    final float focusX;
    final float focusY;
    final boolean stretch;
    final long startTime;

    AnimatedZoom(TouchImageView tiv, float targetZoom, float focusX, float focusY, boolean stretch) {
        tiv.setState(TouchState.ANIMATE_ZOOM);
        this.imageView = tiv;
        this.startZoom = tiv.currentZoom;
        this.targetZoom = targetZoom;
        this.focusX = focusX;
        this.focusY = focusY;
        this.stretch = stretch;
        this.startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void run() {
        float t = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / ZOOM_TIME);
        float zoom = startZoom + t * (targetZoom - startZoom);
        // scaleImage takes a factor relative to the present zoom, so dividing by currentZoom aims
        // at the interpolated value. For example, from 1 to 3, at 150 ms t is 0.5 and zoom is 2.
        imageView.scaleImage(zoom / imageView.currentZoom, focusX, focusY, stretch);
        if (t < 1f) {
            imageView.postOnAnimation(this);
        } else {
            imageView.setState(TouchState.NONE);
        }
    }
}
