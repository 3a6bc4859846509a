package actions;

import app.dialog.BaseDrawerActivity;
import locus.api.objects.geoData.GeoData;

/**
 * What the track panel's buttons and menu items act on: the panel's track, the activity that
 * shows the panel, and the callback that closes the panel. Built once per rebuild of the panel's
 * button bar (TrackButtonsBuilder) and handed to every TrackMenuHandler / TrackMenuBuilder.
 */
public final class TrackActionContext {

    /** The panel's item (a Track). */
    public final GeoData data;
    public final BaseDrawerActivity activity;
    /** Closes the panel; may be null when the panel has nothing to close. */
    public final kotlin.jvm.functions.Function0 onClose;

    public TrackActionContext(GeoData data, BaseDrawerActivity activity, kotlin.jvm.functions.Function0 onClose) {
        this.data = data;
        this.activity = activity;
        this.onClose = onClose;
    }

    public final GeoData getItem() {
        return data;
    }

    /**
     * Closes the panel through the callback it was built with. The flag is passed by the callers
     * (false from the "hide" button); the callback takes no argument, so it does not change what
     * happens here.
     */
    public final void close(boolean flag) {
        if (onClose != null) {
            onClose.invoke();
        }
    }
}
