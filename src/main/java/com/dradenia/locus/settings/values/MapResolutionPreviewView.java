/*
 * A custom view that draws the fragment's preview bitmap in the middle of the canvas. When scaling
 * is turned on in the factory, the bitmap is enlarged around the view's centre. If the bitmap is
 * missing or has zero width or height, onDraw logs a warning and draws nothing. Otherwise it saves
 * the canvas, scales, draws with ColorUtils.filterPaint and restores in a finally block.
 */
package com.dradenia.locus.settings.values;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.graphics.ColorUtils;
import app.ui4.ViewActionTask;
import app.ui4.ViewUtils;

public final class MapResolutionPreviewView extends View {
    public final PrefMapResolution.MapResolutionFragment pref;

    public MapResolutionPreviewView(PrefMapResolution.MapResolutionFragment mapResolutionFragment, Context context) {
        super(context);
        this.pref = mapResolutionFragment;
        Typeface typeface = ViewUtils.condensedTypeface;
        // View.post queues the task, so it runs after the constructor returns, not inside it.
        post(new ViewActionTask(2, this));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PrefMapResolution.MapResolutionFragment fragment = this.pref;
        boolean z = true;
        // A null or zero-sized preview counts as not ready.
        if (fragment.getPreview() == null || fragment.getPreview().getWidth() == 0 || fragment.getPreview().getHeight() == 0) {
            z = false;
        }
        if (!z) {
            LogCategory logCategory = LogCategory.CORE;
            // The warning is written only when the CORE level priority is 5 or lower.
            if (logCategory.level.priority <= 5) {
                ILogger instance = Logger.instance;
                ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
                logger.warn(Logger.buildTag(logCategory, null), "onDraw(" + canvas + "), image:" + fragment.getPreview() + ", not valid", null);
            }
            return;
        }
        // The saved count lets the finally block undo the scale even if drawing throws, so later
        // drawing on the canvas is not scaled.
        int counter = canvas.save();
        PrefMapResolution.MapResolutionFragment fragment2 = this.pref;
        try {
            boolean z2 = ((PrefMapResolution) fragment2.requireFactory()).getScaleEnabled();
            // The scale rises by 0.25 per scaleValue step, starting from 1.25. For example,
            // scaleValue 0 gives 1.25 and scaleValue 3 gives 2.0. With scaling off, it stays 1.0.
            float scale = z2 ? (((PrefMapResolution) fragment2.requireFactory()).scaleValue * 0.25f) + 1.25f : 1.0f;
            // Scaling about the canvas centre keeps the centred bitmap in the middle. The pivot
            // coordinates use int division.
            canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
            Bitmap bitmap = fragment2.getPreview();
            // These offsets centre the bitmap using int arithmetic, so odd differences round
            // toward zero. For example, 101 px of spare width gives an offset of 50. A bitmap
            // larger than the canvas gets a negative offset.
            float width = (canvas.getWidth() - fragment2.getPreview().getWidth()) / 2;
            float height = (canvas.getHeight() - fragment2.getPreview().getHeight()) / 2;
            canvas.drawBitmap(bitmap, width, height, ColorUtils.filterPaint);
        } finally {
            canvas.restoreToCount(counter);
        }
    }
}
