/*
 * Shared base for ground and screen overlays that parses the tags both kinds have: color,
 * drawOrder and Icon. parseOverlayTag first offers the tag to the base element parser and returns
 * true whenever it has consumed the tag, so subclasses handle only the tags it returns false for.
 */
package app.kml;

import android.graphics.Color;

import app.convert.LooseValueParser;
import app.coroutines7.CompositeLambda;
import app.dashboard.items.MiscActionHandler;
import websource.RefreshPolicy;
import websource.WebMapSource;
import app.util15.AppHelpers;
import app.xml.XmlReader;

import com.dradenia.android.library.logger.Logger;
import app.kml.KmlParseContext;

import java.util.Objects;

public abstract class KmlOverlay extends Placemark {

    /**
     * Opaque white is non-zero, so it passes the ground overlay's icon-or-color test until a color
     * tag changes it.
     */
    public int color = Color.parseColor("#ffffffff");

    public WebMapSource icon;

    public KmlOverlay(KmlParseContext config, Placemark parent) {
        super(config, parent);
    }

    public final boolean parseOverlayTag(String token, KmlParseContext str) {
        if (parseElement(token, str)) {
            return true;
        } else if (token.equalsIgnoreCase("color")) {
            try {
                color = AppHelpers.parseHexColor(((XmlReader) str.e).readText());
                return true;
            } catch (Exception e) {
                Logger.logError(e, "parseOverlay(" + str + "), tag:" + token);
                return true;
            }
        } else if (token.equalsIgnoreCase("drawOrder")) {
            LooseValueParser.parseIntOr(0, ((XmlReader) str.e).readText());
            return true;
        } else if (token.equalsIgnoreCase("icon")) {
            XmlReader simpleReader = (XmlReader) str.e;
            simpleReader.getAttribute("id", false);

            final WebMapSource webMapSource = new WebMapSource(Objects.requireNonNull((String) str.c));
            CompositeLambda compositeDispatch = new CompositeLambda(19, webMapSource, str);
            ((XmlReader) str.e).parseFiltered((kotlin.jvm.functions.Function1) compositeDispatch, new MiscActionHandler(4));
            // The default template is applied only after the Icon children are read, so an
            // explicit template in the file wins; the bracketed placeholders are stored as plain
            // text.
            if (webMapSource.refreshPolicy == RefreshPolicy.ON_STOP) {
                String string3 = webMapSource.bboxTemplate;
                if (string3 == null || string3.length() == 0) {
                    webMapSource.bboxTemplate = "BBOX=[bboxWest],[bboxSouth],[bboxEast],[bboxNorth]";
                }
            }
            icon = webMapSource;
            return true;
        } else {
            return false;
        }
    }
}
