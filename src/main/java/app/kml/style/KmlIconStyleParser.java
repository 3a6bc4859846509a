package app.kml.style;

import app.convert.LooseValueParser;
import app.hotspot.HotSpot;
import app.hotspot.HotSpotUnit;
import app.kml.KmlParseContext;
import app.util15.AppHelpers;
import app.xml.XmlReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Per-tag callback for the children of a KML IconStyle element (XmlReader.parseChildren with a
 * {@link KmlIconStyle} target): color, colorMode, scale, Icon (its href) and hotSpot. Other tags
 * (heading, ...) are left to the reader, which skips them.
 */
public final class KmlIconStyleParser implements Function3 {

    public final KmlParseContext context;

    public KmlIconStyleParser(KmlParseContext context) {
        this.context = context;
    }

    @Override
    public Object invoke(Object readerArg, Object styleArg, Object tagArg) {
        XmlReader reader = (XmlReader) readerArg;
        KmlIconStyle style = (KmlIconStyle) styleArg;
        String tag = (String) tagArg;
        if (tag.equalsIgnoreCase("color")) {
            style.color = AppHelpers.parseHexColor(reader.readText());
        } else if (tag.equalsIgnoreCase("colorMode")) {
            // Only "random", in any letter case, selects RANDOM, as for the other color styles.
            style.colorMode = reader.readText().equalsIgnoreCase("random") ? ColorMode.RANDOM : ColorMode.NORMAL;
        } else if (tag.equalsIgnoreCase("scale")) {
            style.iconScale = LooseValueParser.parseFloatOrZero(reader.readText());
        } else if (tag.equalsIgnoreCase("Icon")) {
            reader.parseEachChild(tag, (r, child) -> {
                if (child.equalsIgnoreCase("href")) {
                    // Surrounding whitespace is trimmed and backslashes become forward slashes,
                    // as for the href of an overlay icon.
                    style.iconHref = r.readText().trim().replace("\\", "/");
                }
                return Unit.INSTANCE;
            });
        } else if (tag.equalsIgnoreCase("hotSpot")) {
            style.iconImage = readHotSpot(reader, style.iconImage);
        }
        return Unit.INSTANCE;
    }

    /**
     * The hotSpot attributes x, y (numbers) and xunits, yunits ("fraction", "pixels",
     * "insetPixels"); a missing or unreadable value keeps the one of {@code fallback} (the icon
     * center set before parsing).
     */
    static HotSpot readHotSpot(XmlReader reader, HotSpot fallback) {
        HotSpot base = fallback != null ? fallback : HotSpot.CENTER;
        double x = readNumber(reader.getAttribute("x", false), base.x);
        double y = readNumber(reader.getAttribute("y", false), base.y);
        HotSpotUnit xUnits = readUnit(reader.getAttribute("xunits", false));
        HotSpotUnit yUnits = readUnit(reader.getAttribute("yunits", false));
        return new HotSpot(x, xUnits, y, yUnits);
    }

    private static double readNumber(String text, double fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static HotSpotUnit readUnit(String text) {
        if (text != null) {
            String unit = text.trim();
            if (unit.equalsIgnoreCase("pixels")) {
                return HotSpotUnit.PIXELS;
            }
            if (unit.equalsIgnoreCase("insetPixels")) {
                return HotSpotUnit.INSET_PIXELS;
            }
        }
        // KML's default unit
        return HotSpotUnit.FRACTION;
    }
}
