/*
 * Pairs a RecordingState with a String name; the constructor takes the state first, then the name.
 */
package app.events3;

import app.track5.RecordingState;

public final class NamedItem {
    public final String name;
    public final RecordingState item;

    public NamedItem(RecordingState item, String name) {
        this.item = item;
        this.name = name;
    }
}
