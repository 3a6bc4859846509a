/*
 * Importer that appends qualifying tracks to the caller's list in arrival order. It accepts every
 * file, and its start and end hooks do nothing.
 */
package app.device;

import java.io.File;
import java.util.ArrayList;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import app.importer2.BaseImporter;

/**
 * Importer that ignores points and collects only tracks with at least two points.
 */
public final class TrackCollector extends BaseImporter {

    public final ArrayList<Track> tracks;

    public TrackCollector(ArrayList<Track> tracks) {
        super();
        this.tracks = tracks;
    }

    @Override
    public final boolean acceptFile(File file) {
        return true;
    }

    @Override
    public final void onImportStart() {
    }

    @Override
    public final void onImportEnd() {
    }

    @Override
    public final void addPointCache(Point point) {
    }

    @Override
    public final void addTrackCache(Track track) {
        // A track whose G0 list has 0 or 1 entries is dropped, and one with 2 or more is appended;
        // duplicates are kept because add does not check for them.
        if (track.G0.size() >= 2) {
            tracks.add(track);
        }
    }
}
