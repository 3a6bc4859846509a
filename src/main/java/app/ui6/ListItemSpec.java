/*
 * Abstract data for a list row: leading and supporting content, a trailing Alignable, colors and
 * an enabled flag.
 */
package app.ui6;

public abstract class ListItemSpec {
    public final ContentHolder leading;
    public final Alignable trailing;
    public final AnnotatedText colors;
    public final boolean enabled;
    public final ContentHolder supporting;

    /**
     * Bit 1 of extraData drops the leading argument and bit 2 the trailing one, and supporting is
     * always null; e.g. extraData 3 nulls both, 2 keeps only leading.
     */
    public ListItemSpec(ContentHolder downloadComponent, Alignable bannerComponent, AnnotatedText layoutStyle, boolean headers, int extraData) {
        this((extraData & 1) != 0 ? null : downloadComponent,
              (extraData & 2) != 0 ? null : bannerComponent, layoutStyle, headers, null);
    }

    public ListItemSpec(ContentHolder avatarComponent, Alignable statusComponent, AnnotatedText itemStyle, boolean icons, ContentHolder attachment) {
        this.leading = avatarComponent;
        this.trailing = statusComponent;
        this.colors = itemStyle;
        this.enabled = icons;
        this.supporting = attachment;
    }
}
