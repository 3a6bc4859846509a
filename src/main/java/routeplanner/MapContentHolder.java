/*
 * Event object that carries one MapContentState, fixed at construction and read through the public
 * final field.
 */
package routeplanner;

import app.ui4.ElmeVioEvent;

import com.dradenia.locus.maps.MapContentState;

public final class MapContentHolder implements ElmeVioEvent {

    public final MapContentState mapContentState;

    public MapContentHolder(MapContentState mapContentState) {
        this.mapContentState = mapContentState;
    }
}
