/*
 * Base for KML features that hold nested features. A container is built from an explicit name, id
 * and parent, or from the parse context, whose d value gives the name and whose reader gives the
 * id attribute; addChild then turns child tags into child features.
 */
package app.kml;

import app.util15.AppHelpers;
import app.xml.XmlReader;

import app.kml.KmlParseContext;

import java.util.ArrayList;
import java.util.Objects;

public abstract class KmlContainer extends Placemark {

    public final ArrayList children = new ArrayList();

    public KmlContainer(String name, String id, Placemark parent) {
        super(name, id, parent);
    }

    public KmlContainer(KmlParseContext config, Placemark parent) {
        this(Objects.requireNonNull((String) config.d), Objects.requireNonNull((XmlReader) config.e).getAttribute("id", false), parent);
    }

    public final void addChild(String string, KmlParseContext str) {
        // A tag that parseElement consumes never becomes a child, and a null result from
        // parseKmlFeature is dropped, so children only holds parsed features, in the order they
        // were added.
        if (!parseElement(string, str) && AppHelpers.isContainerTag(string)) {
            Placemark kmlFeature = AppHelpers.parseKmlFeature(string, str, this);
            if (kmlFeature != null) {
                children.add(kmlFeature);
            }
        }
    }
}
