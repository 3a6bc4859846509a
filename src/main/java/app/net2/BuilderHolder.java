/*
 * Holds one HtmlBuilder, fixed when the holder is constructed.
 */
package app.net2;

public final class BuilderHolder {
    public BuilderHolder(HtmlBuilder builder) {
        this.builder = builder;
    }

    public final HtmlBuilder builder;
}
