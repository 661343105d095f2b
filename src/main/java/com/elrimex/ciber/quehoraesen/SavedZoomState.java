/*
 * Snapshot of a TouchImageView's zoom level, focus point and scale type, together with the view it
 * came from. The constructor only stores the values it is given.
 */
package com.elrimex.ciber.quehoraesen;

import android.widget.ImageView;

class SavedZoomState {
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;
    public float zoom;
    final TouchImageView imageView;

    public SavedZoomState(TouchImageView tiv, float saveZoom, float saveFocusX, float saveFocusY, ImageView.ScaleType saveScaleType) {
        this.imageView = tiv;
        this.zoom = saveZoom;
        this.focusX = saveFocusX;
        this.focusY = saveFocusY;
        this.scaleType = saveScaleType;
    }
}
