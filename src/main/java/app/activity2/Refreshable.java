package app.activity2;

/**
 * Common interface for content refreshing.
 */
public interface Refreshable {
    /**
     * Refreshes the content.
     */
    void refresh();
}
