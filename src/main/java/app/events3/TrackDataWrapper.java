/*
 * Holds one FileMap reference in a final public field named data.
 */
package app.events3;

import app.dispatch2.FileMap;

public final class TrackDataWrapper {
    public final FileMap data;

    public TrackDataWrapper(FileMap data) {
        this.data = data;
    }
}
