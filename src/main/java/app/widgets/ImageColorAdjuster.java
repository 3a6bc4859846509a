/*
 * Builds an Android color matrix from saturation, contrast, temperature and brightness and sets it
 * as an image view's color filter. Separately, it keeps a locked progress record that can be
 * replayed to a listener. The no-argument constructor prepares the color use with every factor
 * neutral at 1.0. The float constructor prepares the progress use, storing its argument in
 * brightness and leaving the other floats at 0. In that use, setProgress maps a percent onto the
 * contrast to temperature range, attach replays everything, and finish reports 100 and the last
 * item.
 */
package app.widgets;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.core.CollectionUtils;

import app.initialize.ProgressItem;
import app.initialize.ProgressListener;

import app.ui6.AnnotatedText;

import java.util.ArrayList;
import java.util.Iterator;

// Serves two uses: adjusting the colors of an image, and reporting progress to a listener.
// For progress, matrixValues holds the items, resultMatrix the last info and scratchMatrix the listener,
// while contrast and temperature bound the range and saturation keeps the current value.
public final class ImageColorAdjuster {
    /**
     * In color use, a 20-float buffer in the 4 by 5 row-major layout that ColorMatrix.set reads;
     * each stage of applyTo overwrites it in full.
     */
    public final Object matrixValues;
    public Object resultMatrix;
    public Object scratchMatrix;
    public float brightness;
    public float saturation;
    public float contrast;
    public float temperature;

    public ImageColorAdjuster() {
        matrixValues = new float[20];
        resultMatrix = new ColorMatrix();
        scratchMatrix = new ColorMatrix();
        brightness = 1.0f;
        saturation = 1.0f;
        contrast = 1.0f;
        temperature = 1.0f;
    }

    /**
     * Fields not set here stay null or 0, so applyTo on an instance built this way fails its float
     * array cast with ClassCastException.
     */
    public ImageColorAdjuster(float initial) {
        brightness = initial;
        matrixValues = new ArrayList<>();
    }

    public void finish() {
        synchronized (this) {
            // An empty list skips everything, including the 100 percent report and the listener
            // call.
            if (!((ArrayList) matrixValues).isEmpty()) {
                setProgress(100, null);
                ProgressListener listener = (ProgressListener) this.scratchMatrix;
                if (listener != null) {
                    // After the 100 percent report, the listener receives the last item once more,
                    // even if attach already replayed it.
                    listener.onItem((ProgressItem) CollectionUtils.last((ArrayList) matrixValues));
                }
            }
        }
    }

    public void attach(ProgressListener listener) {
        synchronized (this) {
            // The listener is stored before the replay so later setProgress calls reach it. The
            // replay sends every stored item in order, then the current value truncated to int and
            // the last info, which is null before any setProgress.
            this.scratchMatrix = listener;
            Iterator iterator = ((ArrayList) matrixValues).iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                listener.onItem((ProgressItem) item);
            }
            listener.onProgress((int) saturation, (AnnotatedText) resultMatrix);
        }
    }

    public void setProgress(int progress, AnnotatedText info) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "setProgress(" + progress + ", " + info + ")", null);
        }
        this.resultMatrix = info;
        float max = this.temperature;
        float min = this.contrast;
        // Linear interpolation from contrast at 0 percent to temperature at 100: with contrast 10
        // and temperature 60, progress 50 gives (60 − 10) × 50 / 100 + 10 = 35.0, reported as 35.
        float value = saturation = (max - min) * progress / 100.0f + min;
        ProgressListener listener = (ProgressListener) this.scratchMatrix;
        if (listener != null) {
            listener.onProgress((int) value, info);
        }
    }

    public void applyTo(ImageView view) {
        float[] values = (float[]) this.matrixValues;
        ColorMatrix scratch = (ColorMatrix) this.scratchMatrix;
        ColorMatrix result = (ColorMatrix) this.resultMatrix;
        // Starts from identity; each stage whose factor differs from 1.0 is post-concatenated, so
        // colors pass through saturation, then contrast, temperature and brightness.
        result.reset();
        boolean changed = false;
        float saturation = this.saturation;
        // Saturation blends each channel with a gray weighted 0.2999, 0.587 and 0.114. At 0 every
        // channel becomes that gray, values above 1 push colors away from it, and at 0.5 the
        // red-from-red entry is 0.14995 + 0.5 = 0.64995. Being the first stage, it is set straight
        // into result.
        if (saturation != 1.0f) {
            float inverse = 1.0f - saturation;
            float red = 0.2999f * inverse;
            float green = 0.587f * inverse;
            float blue = inverse * 0.114f;
            values[0] = red + saturation;
            values[1] = green;
            values[2] = blue;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = red;
            values[6] = green + saturation;
            values[7] = blue;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = red;
            values[11] = green;
            values[12] = blue + saturation;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            result.set(values);
            changed = true;
        }
        float contrast = this.contrast;
        if (contrast != 1.0f) {
            // Contrast only scales R, G and B by the factor, with no offset and alpha kept; 1.2
            // multiplies each channel by 1.2.
            scratch.setScale(contrast, contrast, contrast, 1.0f);
            result.postConcat(scratch);
            changed = true;
        }
        float temperature = this.temperature;
        if (temperature != 1.0f) {
            // scaled = 5000 / temperature / 100, so 2.0 gives 25 and 0.5 gives 100; a value of 0
            // or below is replaced by 0.01, giving 5000.
            float scaled = 5000.0f / (temperature <= 0.0f ? 0.01f : temperature) / 100.0f;
            float red;
            float green;
            // Above 66, red and green fall off along power curves of scaled minus 60; at or below
            // 66, red stays full and green follows a log curve of scaled.
            if (scaled > 66.0f) {
                double offset = scaled - 60.0f;
                red = (float) Math.pow(offset, -0.13320475816726685) * 329.69873f;
                green = (float) Math.pow(offset, 0.07551485300064087) * 288.12216f;
            } else {
                green = (float) Math.log(scaled) * 99.4708f - 161.11957f;
                red = 255.0f;
            }
            // Blue is 255 at 66 or above, 0 at 19 or below, and follows a log curve of scaled
            // minus 10 in between; each channel is then clamped to 0..255.
            float blue = scaled < 66.0f ? scaled > 19.0f ? (float) Math.log(scaled - 10.0f) * 138.51773f - 305.0448f : 0.0f : 255.0f;
            float redValue = Math.min(255.0f, Math.max(red, 0.0f));
            float greenValue = Math.min(255.0f, Math.max(green, 0.0f));
            float blueValue = Math.min(255.0f, Math.max(blue, 0.0f));
            // References come from the same curves at scaled 50: red full, green from log 50 and
            // blue from log 40. Dividing by them makes a temperature near 1.0 give channel scales
            // near 1.
            float referenceGreen = (float) Math.log(50.0) * 99.4708f - 161.11957f;
            float referenceBlue = (float) Math.log(40.0) * 138.51773f - 305.0448f;
            float referenceRedValue = Math.min(255.0f, Math.max(255.0f, 0.0f));
            float referenceGreenValue = Math.min(255.0f, Math.max(referenceGreen, 0.0f));
            float blueScale = blueValue / Math.min(255.0f, Math.max(referenceBlue, 0.0f));
            values[0] = redValue / referenceRedValue;
            values[1] = 0.0f;
            values[2] = 0.0f;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = 0.0f;
            values[6] = greenValue / referenceGreenValue;
            values[7] = 0.0f;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = 0.0f;
            values[11] = 0.0f;
            values[12] = blueScale;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            scratch.set(values);
            result.postConcat(scratch);
            changed = true;
        }
        float brightness = this.brightness;
        // Brightness multiplies R, G and B equally and leaves alpha alone; 0.5 halves each
        // channel.
        if (brightness != 1.0f) {
            values[0] = brightness;
            values[1] = 0.0f;
            values[2] = 0.0f;
            values[3] = 0.0f;
            values[4] = 0.0f;
            values[5] = 0.0f;
            values[6] = brightness;
            values[7] = 0.0f;
            values[8] = 0.0f;
            values[9] = 0.0f;
            values[10] = 0.0f;
            values[11] = 0.0f;
            values[12] = brightness;
            values[13] = 0.0f;
            values[14] = 0.0f;
            values[15] = 0.0f;
            values[16] = 0.0f;
            values[17] = 0.0f;
            values[18] = 1.0f;
            values[19] = 0.0f;
            scratch.set(values);
            result.postConcat(scratch);
            changed = true;
        }
        // When every factor is 1.0, any filter already on the view is removed instead of an
        // identity matrix being set.
        if (changed) {
            view.setColorFilter(new ColorMatrixColorFilter(result));
            return;
        }
        view.clearColorFilter();
    }
}
