/*
 * Handles clicks for a TrackPopupItem by action code. Code 0 shows the track through the data
 * store, using the clicked view's Activity. Code 1 appends the track's resolved location to the
 * map selection and removes the label. Any other code only calls getActions.
 */
package app.map.popup;

import android.app.Activity;
import android.view.View;

import app.locus.util2.LocusUtils;

import locus.api.objects.geoData.Track;

/**
 * Class for handling clicks on track popup item.
 */
public final class PopupClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; the owner supplies geoData, mapScreen and resolveLocation for the
     * handlers.
     */
    public final int action;
    public final TrackPopupItem owner;

    /**
     * Main constructor.
     *
     * @param owner
     *          parent object
     * @param action
     *          performed action
     */
    public PopupClickListener(TrackPopupItem owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Casting the view's context to Activity requires the popup to be inflated with an
                // Activity context.
                LocusUtils.getDataStore().showTrack((Activity) v.getContext(), (Track) owner.geoData);
                break;
            case 1:
                // resolveLocation(false, false) returns null when the track is not visible or not
                // tap-selected, and that value is passed to addPointAtEnd unchanged.
                owner.mapScreen.getMapContent().getMapSelection().addPointAtEnd(owner.resolveLocation(false, false));
                owner.mapScreen.getMapLabels().removeLabel(true, true);
                break;
            default:
                LocusUtils.getDataStore().getActions();
                break;
        }
    }
}
