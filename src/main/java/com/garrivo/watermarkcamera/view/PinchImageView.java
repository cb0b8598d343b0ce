/*
 * Zooms the image view in place by scaling the view itself about the pinch focus, keeping the zoom
 * between 1x and 4x.
 */
package com.garrivo.watermarkcamera.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that two fingers zoom, from its own size up to four times, about their focus.
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PinchImageView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale builds up across events and is clamped, so at 3.5 a factor of 1.5
                // gives 5.25, which is stored as 4.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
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
        if (event.getPointerCount() > 1 || scale > 1f) {
            // While two fingers are down or the image stays zoomed, this stops parents such as a
            // pager from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consumes the event so that later pointers keep arriving here.
        return true;
    }
}
