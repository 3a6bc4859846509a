package app.settings.ui2;

import com.dradenia.locus.settings.values.PrefAutoZoom;

/**
 * Setter for zoom-related boolean preferences on {@link PrefAutoZoom}.
 * Handles "zoom on rescale" and "auto zoom" toggle assignments
 * based on the mode flag.
 */
public final class AutoZoomSetter implements kotlin.jvm.functions.Function0 {
    public final int mode;
    public final PrefAutoZoom zoom;
    public final boolean enabled;

    public AutoZoomSetter(PrefAutoZoom zoom, boolean enabled, int mode) {
        this.mode = mode;
        this.zoom = zoom;
        this.enabled = enabled;
    }

    /**
     * Mode 0 sets zoomOnCommandRescale, and every other mode sets autoZoomEnabled. Either way the
     * same unit value is returned.
     */
    @Override
    public final Object invoke() {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean enabled = this.enabled;
        PrefAutoZoom zoom = this.zoom;
        switch (mode) {
            case 0:
                zoom.setZoomOnCommandRescale(enabled);
                return unit;
            default:
                zoom.setAutoZoomEnabled(enabled);
                return unit;
        }
    }
}
