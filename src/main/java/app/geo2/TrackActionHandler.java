/*
 * Runs one of three track actions for a drawer activity when invoked as a Kotlin one-argument
 * function, so it can be passed wherever a Function1 callback is expected. The action code is
 * fixed at construction. Code 0 shows the track through the data store, code 1 asks the user to
 * confirm deleting it, and any other value opens the guidance chooser dialog.
 */
package app.geo2;

import android.os.Bundle;

import app.actionlist.TrackActions;
import app.dialog.BaseDrawerActivity;
import app.dialog.DrawerTask;
import app.geocaching2.GeocachingUtils;
import com.dradenia.locus.basic.features.guidance.gui.ChooseGuidanceDialog;
import app.overlay.TrackItem;
import app.locus.util2.LocusUtils;
import app.track4.TrackUtils;

import locus.api.objects.geoData.Track;

import kotlin.jvm.functions.Function1;

public final class TrackActionHandler implements Function1 {
    public final int action;
    public final BaseDrawerActivity activity;
    public final Track track;

    /**
     * Defaults the action to 2, which falls through to the guidance dialog branch.
     */
    public TrackActionHandler(BaseDrawerActivity activity, Track track) {
        this.action = 2;
        this.track = track;
        this.activity = activity;
    }

    public TrackActionHandler(BaseDrawerActivity activity, Track track, int action) {
        this.action = action;
        this.activity = activity;
        this.track = track;
    }

    /**
     * The argument is ignored, and every call returns true.
     */
    @Override
    public final Object invoke(Object obj) {
        BaseDrawerActivity context = this.activity;
        Track track = this.track;
        switch (this.action) {
            case 0:
                TrackActions trackActions = LocusUtils.getDataStore();
                // Calling getClass() makes a null store fail here with a NullPointerException
                // before showTrack runs.
                trackActions.getClass();
                trackActions.showTrack(context, track);
                break;
            case 1:
                TrackUtils.confirmDeleteTrack(context, track, new DrawerTask(context, 1));
                break;
            default:
                // When no TrackItem exists for the track's a value, the dialog receives trackpoint
                // index -1.
                TrackItem s = LocusUtils.getSettings().getTrackItemById(track.a);
                int trackpointIndex = s != null ? s.getSelectedIndex() : -1;
                long j = track.a;
                context.getClass();
                androidx.fragment.app.DialogFragment fragment = new ChooseGuidanceDialog();
                Bundle args = new Bundle();
                args.putLong("trackId", j);
                args.putInt("trackpointIndex", trackpointIndex);
                fragment.setArguments(args);
                GeocachingUtils.showFragment(context, fragment, "DIALOG_TAG_TRACK_NAV_GUIDANCE");
                break;
        }
        return true;
    }
}
