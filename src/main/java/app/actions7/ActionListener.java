/*
 * Pairs an id test with a callback for a selected ActionItem.
 */
package app.actions7;

public interface ActionListener {
    boolean matchesId(long id);

    void onItemSelected(ActionItem actionItem);
}
