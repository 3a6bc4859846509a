/*
 * Lists the release channels, each carrying the display label given in its constructor.
 */
package app.channel;

public enum ReleaseChannel {
    PUBLIC("Public"),
    FEATURES("Features"),
    DEVELOPMENT("Development"),
    TESTING("Testing");

    public final String label;

    ReleaseChannel(String label) {
        this.label = label;
    }
}
