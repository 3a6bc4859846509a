/*
 * Display listener that clears DisplaySizeHelper's cached display list and preview size, under the
 * helper's lock, whenever a display is added, changed or removed. The next getMaxSizeDisplay or
 * getPreviewSize call then recomputes them from the current displays, and the display id is not
 * used.
 */
package app.camera;

import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final DisplaySizeHelper helper;

    public DisplayChangeListener(DisplaySizeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
        DisplaySizeHelper helper = this.helper;
        synchronized (helper.lock) {
            helper.displays = null;
            helper.previewSize = null;
        }
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        DisplaySizeHelper helper = this.helper;
        synchronized (helper.lock) {
            helper.displays = null;
            helper.previewSize = null;
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
        DisplaySizeHelper helper = this.helper;
        synchronized (helper.lock) {
            helper.displays = null;
            helper.previewSize = null;
        }
    }
}
