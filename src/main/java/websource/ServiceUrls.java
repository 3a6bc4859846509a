/*
 * Mutable holder of a title, description and URL template string.
 */
package websource;

public final class ServiceUrls {

    public String title;

    public String description;

    public String urlTemplate;
}
