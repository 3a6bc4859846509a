/*
 * Event carrying an ArrayList of lists; the constructor stores the reference it is given.
 */
package app.lists;

import app.ui4.ElmeVioEvent;

import java.util.ArrayList;

public final class ListImportState implements ElmeVioEvent {
    public final ArrayList lists;

    public ListImportState(ArrayList lists) {
        this.lists = lists;
    }
}
