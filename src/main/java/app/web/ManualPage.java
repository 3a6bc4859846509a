package app.web;

/**
 * A page of the online user manual: its address (the remote manual base followed by the page
 * path) and an optional anchor inside the page. ManualLinks builds one for each known manual ID
 * and opens {@link #getUrl()} in the browser.
 */
public final class ManualPage {

    private final String url;

    /** Section of the page to scroll to, without the "#"; empty for the top of the page. */
    private String anchor = "";

    public ManualPage(String url) {
        this.url = url;
    }

    /** Points the page at one of its sections (an anchor of the page, given without "#"). */
    public static void setAnchor(ManualPage page, String anchor) {
        page.anchor = anchor == null ? "" : anchor;
    }

    /** Full address of the page, with "#anchor" appended when a section is set. */
    public String getUrl() {
        return anchor.isEmpty() ? url : url + "#" + anchor;
    }

    @Override
    public String toString() {
        return "ManualPage[" + getUrl() + "]";
    }
}
