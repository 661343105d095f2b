/*
 * Image view that zooms its picture through its own matrix. Every touch goes to a
 * ScaleGestureDetector fed with a ScaleListener. currentZoom holds the total scale applied so far,
 * and each scaleImage call multiplies both it and the matrix. state records whether a gesture or
 * an AnimatedZoom is under way.
 */
package com.elrimex.ciber.quehoraesen;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture zooms with two fingers, within minScale and maxScale.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onZoom();
    }

    float currentZoom = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    int viewWidth;
    int viewHeight;
    TouchState state = TouchState.NONE;
    OnTouchImageViewListener zoomListener;
    final Matrix matrix = new Matrix();
    final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    void setState(TouchState state) {
        this.state = state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the gesture, so the view keeps getting the later move and up
        // events.
        return true;
    }

    /**
     * Scales the picture round the focus, keeping the zoom within the limits, or within a quarter
     * beyond them while a pinch stretches it.
     */
    void scaleImage(double deltaScale, float focusX, float focusY, boolean stretch) {
        float lower = stretch ? minScale * 0.75f : minScale;
        float upper = stretch ? maxScale * 1.25f : maxScale;
        // For example, with currentZoom 2.8 and delta 1.2 the request is 3.36. A stretch keeps it
        // under the bound of 3.75, while without a stretch it is clamped to 3, giving a factor of
        // 3/2.8.
        float zoom = (float) Math.max(lower, Math.min(upper, currentZoom * deltaScale));
        float factor = zoom / currentZoom;
        currentZoom = zoom;
        // postScale composes with the scales already in the matrix, so zooms accumulate around
        // each call's own focus.
        matrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(matrix);
    }
}
