/*
 * ViewFlipper whose detach from the window tolerates an IllegalArgumentException thrown by the
 * base implementation.
 */
package com.dradenia.android.library.androidCore.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewFlipperSafe extends ViewFlipper {

    public ViewFlipperSafe(Context context) {
        super(context);
    }

    public ViewFlipperSafe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Override onDetachedFromWindow and capture potential exception
     */
    @Override
    public final void onDetachedFromWindow() {
       try {
           super.onDetachedFromWindow();
       } catch (IllegalArgumentException e) {
           // After a failed detach, stopFlipping keeps automatic flipping from continuing on the
           // detached view.
           stopFlipping();
       }
    }
}
