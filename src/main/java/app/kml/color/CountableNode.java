/*
 * Base for KML parse nodes that report their item count through getSize.
 */
package app.kml.color;

import app.kml.KmlObject;

import app.kml.KmlParseContext;

public abstract class CountableNode extends KmlObject {
    public abstract int getSize();

    public CountableNode(KmlParseContext source) {
        super(source);
    }
}
