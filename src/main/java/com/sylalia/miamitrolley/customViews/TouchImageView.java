/*
 * Feeds every touch to a ScaleGestureDetector and scales the view itself, using the view's pivot
 * and scale properties rather than an image matrix. The scale carries over between gestures and is
 * clamped at every step. There is no panning. Because onTouchEvent always returns true without
 * calling super, the view consumes every touch and ImageView's own click handling never runs.
 */
package com.sylalia.miamitrolley.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image a pinch zooms, between its own size and four times that, around the
 * pinch's focus.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, 3.5 × 1.5 = 5.25 is clamped to 4, and 1.0 × 0.8 = 0.8 is clamped to
                // 1, so pinching in never shrinks the view below its own size.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
