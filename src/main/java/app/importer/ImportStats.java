/*
 * Mutable counters of tracks, waypoints and files, plus a validity flag. It is used both for each
 * analysed file and for running totals.
 */
package app.importer;

public final class ImportStats {

    public int tracks;
    public int waypoints;
    public int files;
    public boolean valid;

    // negative counts are ignored
    public final void addTracks(int i) {
        int current = tracks;
        tracks = current + (i < 0 ? 0 : i);
    }

    // negative counts are ignored
    public final void addFiles(int i) {
        int current = files;
        files = current + (i < 0 ? 0 : i);
    }
}
