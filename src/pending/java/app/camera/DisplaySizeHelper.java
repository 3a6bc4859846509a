/*
 * Picks the largest display, derives a landscape preview size from it for camera use, and caches
 * both values. getPreviewSize computes the size once under the lock through computePreviewSize,
 * which gets its display from getMaxSizeDisplay and that method's own cached display list.
 * DisplayChangeListener, registered in the constructor on the main looper, clears both caches
 * under the same lock on any display change. Quirks held in two holders can replace a size that is
 * too small or one smaller than a verified size.
 */
package app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;

import app.camera7.SurfaceType;
import app.errors.StateErrors;
import app.holder4.TaggedHolder;
import app.platform.StateHolder;
import app.size.SizeUtils;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public final class DisplaySizeHelper {
    public static volatile DisplaySizeHelper instance;
    public static final DisplayCameraFactory FACTORY = new DisplayCameraFactory();
    public static final Size MAX_PREVIEW_SIZE = new Size(1920, 1080);
    public static final Size MIN_DISPLAY_SIZE = new Size(320, 240);
    public static final Size FALLBACK_DISPLAY_SIZE = new Size(640, 480);
    /**
     * Cached result of DisplayManager.getDisplays; null means reload on next use.
     */
    public volatile Display[] displays;
    /**
     * Cached result of computePreviewSize; null means recompute on next use.
     */
    public volatile Size previewSize;
    public final StateHolder extraCroppingHolder = new StateHolder(0, (byte) 0);
    public final TaggedHolder smallDisplayHolder = new TaggedHolder(1);
    public final Object lock = new Object();
    public final DisplayManager displayManager;

    /**
     * The lock and the caches are field initializers and exist before this body runs, so a
     * listener callback arriving on the main thread right after registration finds them ready.
     */
    public DisplaySizeHelper(Context context) {
        DisplayChangeListener listener = new DisplayChangeListener(this);
        Object systemService = context.getSystemService("display");
        DisplayManager manager = (DisplayManager) systemService;
        manager.registerDisplayListener(listener, new Handler(Looper.getMainLooper()));
        displayManager = manager;
    }

    public final Size computePreviewSize() {
        Point point = new Point();
        getMaxSizeDisplay(false).getRealSize(point);
        // E.g. a 1080x2400 display: its area is above 320x240, it is swapped to 2400x1080, and its
        // area of 2,592,000 exceeds 1920x1080's 2,073,600, so 1920x1080 is used unless the
        // cropping quirk gives a larger verified size.
        Size size = new Size(point.x, point.y);
        // too small displays get a size from the quirk table or a fallback
        if (SizeUtils.area(size) < SizeUtils.area(DisplaySizeHelper.MIN_DISPLAY_SIZE)) {
            Size quirkSize;
            // Without the quirk, or for a model missing from its map a, the size falls back to
            // 640x480; the map key is the model name upper-cased in the root locale.
            if ((SmallDisplaySizeQuirk) smallDisplayHolder.quirk != null) {
                Map sizes = SmallDisplaySizeQuirk.a;
                String model = Build.MODEL;
                String key = model.toUpperCase(Locale.ROOT);
                Object value = sizes.get(key);
                quirkSize = (Size) value;
            } else {
                quirkSize = null;
            }
            size = quirkSize == null ? FALLBACK_DISPLAY_SIZE : quirkSize;
        }
        // landscape orientation
        if (size.getHeight() > size.getWidth()) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        Size maxSize = MAX_PREVIEW_SIZE;
        // The cap compares areas, not sides, so 2560x720 (1,843,200) stays unchanged even though
        // it is wider than 1920.
        if (SizeUtils.area(maxSize) < SizeUtils.area(size)) {
            size = maxSize;
        }
        StateHolder holder = this.extraCroppingHolder;
        if ((ExtraCroppingQuirk) holder.quirk != null) {
            // The verified size from b replaces the computed size only when its area is strictly
            // larger.
            Size verifiedSize = ExtraCroppingQuirk.b(SurfaceType.PRIV);
            if (verifiedSize != null) {
                int width = verifiedSize.getWidth();
                int area = verifiedSize.getHeight() * width;
                int width1 = size.getWidth();
                if (area > size.getHeight() * width1) {
                    return verifiedSize;
                }
            }
        }
        return size;
    }

    /**
     * A single display is returned directly. Otherwise the largest by real pixel area is returned,
     * or, with preferActive, the largest display not in the off state if there is one. Ties keep
     * the earlier display because the comparisons are strict, and an empty list reaches
     * StateErrors.fail.
     */
    public final Display getMaxSizeDisplay(boolean preferActive) {
        Display[] displays;
        synchronized (this.lock) {
            // The array is fetched and cached under the lock but scanned outside it; a listener
            // clearing the field meanwhile leaves this local copy intact.
            displays = this.displays;
            if (displays == null) {
                displays = displayManager.getDisplays();
                this.displays = displays;
            }
        }
        int length = displays.length;
        int index = 0;
        if (length == 1) {
            return displays[0];
        }
        int length1 = displays.length;
        int maxArea = -1;
        int maxActiveArea = -1;
        Display maxDisplay = null;
        Display maxActiveDisplay = null;
        for (; index < length1; index++) {
            Display display = displays[index];
            Point point = new Point();
            display.getRealSize(point);
            int area = point.x * point.y;
            if (area > maxArea) {
                maxDisplay = display;
                maxArea = area;
            }
            // 1 is the "off" display state
            if (display.getState() != 1) {
                int activeArea = point.x * point.y;
                if (activeArea > maxActiveArea) {
                    maxActiveDisplay = display;
                    maxActiveArea = activeArea;
                }
            }
        }
        if (preferActive && maxActiveDisplay != null) {
            maxDisplay = maxActiveDisplay;
        }
        if (maxDisplay != null) {
            return maxDisplay;
        }
        String text = Arrays.toString(displays);
        StateErrors.fail("No displays found from ", 33, text);
        return null;
    }

    /**
     * Computing under the lock gives concurrent callers one computation and keeps the listener
     * from clearing the cache midway; Java monitors are reentrant, so getMaxSizeDisplay taking the
     * same lock inside does not block.
     */
    public final Size getPreviewSize() {
        Size size;
        synchronized (this.lock) {
            if (this.previewSize == null) {
                this.previewSize = computePreviewSize();
                Size computed = this.previewSize;
                return computed;
            }
            size = this.previewSize;
        }
        return size;
    }
}
