package app.draw2;

import com.dradenia.locus.settings.Prefs;

import app.directions.ComputeTypeRegistry;
import app.directions.DirectionsKt;

import weltatra.android.locus.R;

import app.overlay.MapItem;
import app.overlay.TrackItem;

import app.callback3.DirectionsSource;

import app.locus.util2.LocusUtils;

public final class PointGroup {
    public int groupId;
    public final TrackItem[] points;

    public int imageRes = R.drawable.ic_edit;
    public MapItem[] extras = new MapItem[0];

    /**
     * Any exception during the icon lookup, including one from a missing source, leaves imageRes
     * at the default edit icon.
     */
    public PointGroup(int groupId, TrackItem[] points) {
        this.points = points;

        final DirectionsKt directions = (DirectionsKt) LocusUtils.getDataStore().getFormatter();
        int id = Prefs.getNavigationSource().getComputeSource();
        final DirectionsSource source = ComputeTypeRegistry.getComputer(id);
        try {
            this.imageRes = source.getTypeById(groupId).getImageRes();
        } catch (Exception e) {
            // unknown type, keep the default icon
        }
    }
}
