/*
 * Supplies a link as a string through a single getter.
 */
package app.share.api;

public interface LinkProvider {

    public String getLink();
}
