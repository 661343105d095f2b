package com.elrimex.ciber.quehoraesen;

import android.view.ScaleGestureDetector;

/**
 * Pinch callbacks for a TouchImageView. Scale begin sets ZOOM. Each scale step applies the
 * detector's factor around the focus point and notifies any zoom listener. Scale end sets NONE
 * and, when the zoom has gone past maxScale or below minScale, posts an animated zoom back to that
 * limit, centred on the view.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView imageView;

    ScaleListener(TouchImageView tiv) {
        this.imageView = tiv;
    }
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        this.imageView.scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        if (this.imageView.zoomListener != null) {
            this.imageView.zoomListener.onZoom();
        }
        // Returning true makes the detector measure the next factor from this step, so each call
        // applies only the change since the last one.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        this.imageView.setState(TouchState.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        this.imageView.setState(TouchState.NONE);
        boolean animateToZoomBoundary = false;
        // Example: with maxScale 3 and currentZoom 3.4, the target becomes 3 and a snap-back is
        // posted. Within the limits, nothing is posted.
        float targetZoom = this.imageView.currentZoom;
        if (this.imageView.currentZoom > this.imageView.maxScale) {
            targetZoom = this.imageView.maxScale;
            animateToZoomBoundary = true;
        } else if (this.imageView.currentZoom < this.imageView.minScale) {
            targetZoom = this.imageView.minScale;
            animateToZoomBoundary = true;
        }
        if (animateToZoomBoundary) {
            // Half the view width and height make the view centre the focus of the snap-back.
            AnimatedZoom snapBack = new AnimatedZoom(this.imageView, targetZoom, this.imageView.viewWidth / 2, this.imageView.viewHeight / 2, true);
            this.imageView.postOnAnimation(snapBack);
        }
    }
}
