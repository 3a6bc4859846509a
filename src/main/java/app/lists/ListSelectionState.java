package app.lists;

import app.ui4.ElmeVioEvent;

import java.util.ArrayList;

/**
 * Event carrying the lists; the list reference is kept as passed.
 */
public final class ListSelectionState implements ElmeVioEvent {
    public final ArrayList lists;

    public ListSelectionState(ArrayList lists) {
        this.lists = lists;
    }
}
