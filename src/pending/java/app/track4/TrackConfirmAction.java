/*
 * Acts on a yes/no result for one Track. A refusal shows a failure toast and nothing else. For a
 * track in state 1, acceptance first stores its points in a transaction and then tags the track,
 * creates a session and updates its meta id. Every other accepted path goes straight to the
 * success toast and a TrackIdHolder event carrying the track's id.
 */
package app.track4;

import app.device2.ActionHandler;
import ads.AppHelpers;
import bus.MessageBus;
import app.dialog2.ElevationCallback;
import app.db2.BaseItemsDatabase;
import app.dispatch19.CallbackDispatcher;
import app.events3.TrackIdHolder;
import app.trackedit.TrackSessions;
import app.toast.Toaster;
import transactions.Transactions;
import app.util7.AppUtils;

import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class TrackConfirmAction extends ElevationCallback {

    public final Track track;

    public TrackConfirmAction(Track track) {
        this.track = track;
    }

    @Override
    public void onConfirmed(boolean accepted) {
        Toaster toaster = Toaster.INSTANCE;
        if (!accepted) {
            toaster.showUnsuccessful();
            return;
        }
        Track track = this.track;
        // Only state 1 touches the database. Any other state falls through to the success toast
        // and the event.
        switch (AppUtils.getTrackState(track)) {
            case 1:
                BaseItemsDatabase tracksDB = AppUtils.getTracksDatabase();
                ArrayList<Location> points = track.G0;
                // A false result from the transaction shows the failure toast and returns before
                // tagging, so no success toast or event follows.
                if (!((Boolean) Transactions.runInTransaction(tracksDB.database, new CallbackDispatcher(18, points, track))).booleanValue()) {
                    toaster.showUnsuccessful();
                    return;
                }
                // The tag, session and meta id update run only after the points were stored.
                AppHelpers.setTrackTag(3, track);
                TrackSessions.createTrackSession(track, new ActionHandler(27));
                TrackUtils.updateMetaIdDb2(track, false);
                break;
        }
        Toaster.showShort(toaster, R.string.process_successful);
        // Posted after the success toast on every accepted path that did not fail, so listeners
        // can refresh that track by id.
        MessageBus.getInstance().post(new TrackIdHolder(track.a));
    }
}
