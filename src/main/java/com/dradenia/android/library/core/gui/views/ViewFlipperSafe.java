/*
 * ViewFlipper whose detach-from-window handling catches an IllegalArgumentException thrown by the
 * parent's detach and stops flipping instead, so the exception does not propagate.
 */
package com.dradenia.android.library.core.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * Basic view flipper extended with catching of Java exceptions
 */
public class ViewFlipperSafe extends ViewFlipper {

    public ViewFlipperSafe(Context context) {
        super(context);
    }

    public ViewFlipperSafe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // The parent's detach did not finish, so flipping is stopped here explicitly.
            stopFlipping();
        }
    }
}
