/*
 * Holds one NoGoPlace reference, unchecked, in a final public field named place.
 */
package app.events3;

import com.dradenia.locus.data.directions.nogo.NoGoPlace;

public final class NoGoPlaceRemoved {
    public final NoGoPlace place;

    public NoGoPlaceRemoved(NoGoPlace place) {
        this.place = place;
    }
}
