/*
 * Holds the identifier, scroll and scale of the page currently shown, with a readable toString for
 * logs.
 */
package app.dialog2;

/**
 * Current page shown to user
 */
public final class PageVisible {

    public String pageId;

    public float pageScroll;

    public float pageScale;

    /**
     * Prints all three fields in one bracketed line, and a null pageId appears as "null".
     */
    @Override
    public final String toString() {
        String pageId = this.pageId;
        float pageScroll = this.pageScroll;
        float pageScale = this.pageScale;
        StringBuilder sb = new StringBuilder();
        sb.append("PageVisible [pageId: ");
        sb.append(pageId);
        sb.append(", pageScroll: ");
        sb.append(pageScroll);
        sb.append(", pageScale: ");
        sb.append(pageScale);
        sb.append("]");
        return sb.toString();
    }
}
