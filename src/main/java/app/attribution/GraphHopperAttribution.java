/*
 * Builds a fixed attribution text once, in a static initializer: a plain lead-in followed by a
 * span that links to the service's site.
 */
package app.attribution;

import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;

// Attribution text shown for results served by GraphHopper.
public abstract class GraphHopperAttribution {
    public static final AnnotatedText attribution;

    static {
        TextBuilder b = new TextBuilder();
        TextBuilder.appendStyled(b, "Powered by ", null, 0L, 0L, null, null, 510);
        TextBuilder.appendStyled(b, "GraphHopper API", "https://www.graphhopper.com", 0L, 0L, null, null, 508);
        // Only the finished text is kept in the static field; the builder is not stored.
        attribution = b.text;
    }
}
