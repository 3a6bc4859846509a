/*
 * Runs one of two deferred actions as a no-argument function, with the constructor used fixing the
 * mode. Mode 0 shows a recorded track in the fragment's activity and then runs a callback, or
 * shows a warning toast when enabled is false. Mode 1 forwards a query to a DriveFileSystem. The
 * three Object fields hold different types per mode, and invoke casts them back according to mode.
 */
package app.dispatch4;

import app.actionlist.TrackActions;
import app.context.ResourceUtils;
import app.drive.DriveFileSystem;
import app.filebrowser.model.FileEntry;
import app.locus.util2.LocusUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import kotlin.Unit;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TrackActionRunner implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final int mode;
    /**
     * Holds a TrackRecordFragment in mode 0 and a DriveFileSystem in mode 1. Likewise, track and
     * callback hold a Track and a Function0 in mode 0, or a FileEntry and a query string in mode
     * 1.
     */
    public final Object target;
    public final Object track;
    public final Object callback;

    public TrackActionRunner(DriveFileSystem driveFileSystem, FileEntry fileEntry, String query, boolean selectedOnly) {
        this.mode = 1;
        this.target = driveFileSystem;
        this.track = fileEntry;
        this.callback = query;
        this.enabled = selectedOnly;
    }

    public TrackActionRunner(boolean enabled, TrackRecordFragment fragment, Track track, kotlin.jvm.functions.Function0 callback) {
        this.mode = 0;
        this.enabled = enabled;
        this.target = fragment;
        this.track = track;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        Unit unit;
        String string;
        switch (this.mode) {

            case 0: {

                // With enabled false, no track is shown and the callback is not run; only the
                // warning toast appears.
                if (this.enabled) {
                    TrackActions dataStore = LocusUtils.getDataStore();
                    androidx.fragment.app.Fragment fragment = (TrackRecordFragment) this.target;
                    dataStore.getClass();
                    // requireActivity throws IllegalStateException when the fragment is not
                    // attached, and in that case the callback after this call is never reached.
                    dataStore.showTrack(fragment.requireActivity(), (Track) this.track);
                    ((kotlin.jvm.functions.Function0) this.callback).invoke();
                } else {
                    string = ResourceUtils.getStringRes(R.string.no_recorded_points);
                    // getClass() throws NullPointerException here if the string lookup returned
                    // null, before any toast is built.
                    string.getClass();
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    toastBuilder.text = string;
                    toastBuilder.show(0L);
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            // Passes the FileEntry, the query string and the flag to queryEntries in the order the
            // constructor received them.
            default: {

                // Unlike mode 0, this returns the query result rather than Unit.INSTANCE.
                return ((DriveFileSystem) this.target).queryEntries((FileEntry) this.track, (String) this.callback, this.enabled);
            }
        }
    }
}
