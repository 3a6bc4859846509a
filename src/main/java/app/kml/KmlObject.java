package app.kml;

import app.xml.XmlReader;

/**
 * Base of the KML objects (features and styles): an element type and its "id" attribute. When the
 * element has no id, the object is marked as having a generated one, which subclasses then assign
 * to {@link #id}.
 */
public abstract class KmlObject {

    /** Element type, such as "Placemark" or "Style". */
    public final String type;

    /** The element's id; assigned by the subclass when {@link #isIdGenerated()} is true. */
    public String id;

    private final boolean idGenerated;

    public KmlObject(String type, String id) {
        this.type = type;
        this.id = id;
        this.idGenerated = id == null || id.length() == 0;
    }

    /** Takes the type from the element being parsed and the id from its "id" attribute. */
    public KmlObject(KmlParseContext context) {
        this(context.d, context.e == null ? null : ((XmlReader) context.e).getAttribute("id", false));
    }

    /** True when the element had no id of its own, so it needs a generated one. */
    public final boolean isIdGenerated() {
        return idGenerated;
    }
}
