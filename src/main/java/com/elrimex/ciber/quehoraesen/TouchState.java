package com.elrimex.ciber.quehoraesen;

/**
 * Touch modes of a TouchImageView; ScaleListener switches between ZOOM and NONE.
 */
enum TouchState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
