/*
 * Holds the NoGoPlace reference passed in; it is neither copied nor checked.
 */
package app.events3;

import com.dradenia.locus.data.directions.nogo.NoGoPlace;

public final class NoGoPlaceChanged {
    public final NoGoPlace place;

    public NoGoPlaceChanged(NoGoPlace place) {
        this.place = place;
    }
}
