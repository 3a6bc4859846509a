/*
 * Builds a fixed table of map styles once, at class load, and picks one for a shape. Point2 shapes
 * get one of three line styles by type range. Closed PolyShapes get an area style from
 * areaStyleFor and open ones a label style from lineStyleFor. Any other shape is reported through
 * ErrorReporter and gets null. Every style is a shared static final instance, so the same type
 * always yields the same object.
 */
package app.style;

import app.layout.compose.ErrorReporter;
import android.graphics.Color;
import mapshape.MapShapeData;
import mapshape.Point2;
import mapshape.PolyShape;

public abstract class PathStyles {
    public static final LineStyle2 casingLineStyle;
    public static final LineStyle2 borderLineStyle;
    public static final LineStyle2 trackLineStyle;
    public static final LabelStyle2 footpathStyle;
    public static final LabelStyle2 mainRoadStyle;
    public static final LabelStyle2 secondaryRoadStyle;
    public static final LabelStyle2 tertiaryRoadStyle;
    public static final LabelStyle2 residentialStyle;
    public static final LabelStyle2 serviceStyle;
    public static final LabelStyle2 dashedPathStyle;
    public static final LabelStyle2 cycleRouteStyle;
    public static final LabelStyle2 railwayStyle;
    public static final LabelStyle2 ferryStyle;
    public static final PolygonStyle buildingFillStyle;
    public static final PolygonStyle landFillStyle;
    public static final PolygonStyle forestFillStyle;
    public static final PolygonStyle waterStyle;
    public static final PolygonStyle parkStyle;
    public static final PolygonStyle areaStyle;

    static {
        // The three LineStyle2 entries differ in width (50, 80 and 60) and in colour. All of them
        // use -1, opaque white in packed ARGB, as the stroke and set outlined.
        int line50Color = Color.rgb(51, 51, 51);
        int line50Stroke = -1;
        casingLineStyle = new LineStyle2(50, null, line50Color, new Color2(line50Stroke), true);
        int black = Color.rgb(0, 0, 0);
        int border80Stroke = -1;
        borderLineStyle = new LineStyle2(80, null, black, new Color2(border80Stroke), true);
        int midGrey = Color.rgb(64, 64, 64);
        int darkBrown = Color.rgb(64, 32, 0);
        int track60Color = Color.rgb(96, 64, 32);
        int track60Stroke = -1;
        trackLineStyle = new LineStyle2(60, null, track60Color, new Color2(track60Stroke), true);
        int footFill = Color.rgb(128, 128, 128);
        footpathStyle = new LabelStyle2(30, footFill, null, 1.0f, 0.0f, null, null, 224);
        int secondaryCasing = Color.rgb(255, 200, 128);
        int secondaryLine = Color.rgb(192, 96, 0);
        // Colour values are reused across entries: darkBrown backs the first two road styles, and
        // line50Color backs several of the later ones.
        mainRoadStyle = new LabelStyle2(90, secondaryCasing, new Color2(secondaryLine), 4.0f, 5.5f, null, new Color2(darkBrown), 160);
        int tertiaryCasing = Color.rgb(255, 229, 160);
        int tertiaryLine = Color.rgb(176, 112, 32);
        secondaryRoadStyle = new LabelStyle2(80, tertiaryCasing, new Color2(tertiaryLine), 3.0f, 4.0f, null, new Color2(darkBrown), 160);
        int residentialCasing = Color.rgb(255, 253, 192);
        int residentialLine = Color.rgb(144, 144, 96);
        tertiaryRoadStyle = new LabelStyle2(70, residentialCasing, new Color2(residentialLine), 2.5f, 3.5f, null, new Color2(line50Color), 160);
        int serviceCasing = -1;
        residentialStyle = new LabelStyle2(60, serviceCasing, new Color2(footFill), 1.8f, 2.4f, null, new Color2(line50Color), 160);
        int standardLine = Color.rgb(160, 160, 160);
        serviceStyle = new LabelStyle2(50, -1, new Color2(standardLine), 1.4f, 1.8f, null, new Color2(line50Color), 160);
        int dashColor = Color.rgb(160, 128, 96);
        float[] dashPattern = new float[]{4.0f, 3.0f};
        dashedPathStyle = new LabelStyle2(40, dashColor, null, 1.0f, 0.0f, dashPattern, new Color2(track60Color), 128);
        float[] cycleRoutePattern = new float[]{8.0f, 4.0f};
        cycleRouteStyle = new LabelStyle2(75, midGrey, null, 1.5f, 0.0f, cycleRoutePattern, new Color2(line50Color), 128);
        int railwayColor = Color.rgb(96, 160, 224);
        int railwayStroke = Color.rgb(32, 96, 160);
        railwayStyle = new LabelStyle2(35, railwayColor, null, 1.5f, 0.0f, null, new Color2(railwayStroke), 160);
        int ferryColor = Color.rgb(192, 128, 64);
        ferryStyle = new LabelStyle2(20, ferryColor, null, 0.5f, 0.0f, null, null, 224);
        // The polygon styles use the masked PolygonStyle constructor. 56 is 8+16+32, so bit 8
        // forces a border width of 0.5 and bit 32 forces a null hatch colour.
        buildingFillStyle = new PolygonStyle(10, Color.rgb(224, 224, 224), null, 0.0f, null, 56);
        landFillStyle = new PolygonStyle(15, Color.rgb(232, 224, 208), null, 0.0f, null, 56);
        forestFillStyle = new PolygonStyle(20, Color.rgb(192, 224, 160), null, 0.0f, null, 56);
        // Mask 16 sets neither bit 8 nor bit 32, so water keeps its given 0.5 width and its hatch
        // colour.
        waterStyle = new PolygonStyle(25, Color.rgb(168, 204, 236), new Color2(Color.rgb(96, 128, 160)), 0.5f, new Color2(Color.rgb(32, 64, 128)), 16);
        // Mask 24 sets bit 8, so the width becomes 0.5 over the 0.0 passed.
        parkStyle = new PolygonStyle(5, Color.rgb(160, 200, 232), null, 0.0f, null, 24);
        // Mask 48 sets bit 32, which drops any hatch colour, but it leaves out bit 8, so the 1.5
        // border width is kept.
        areaStyle = new PolygonStyle(30, Color.rgb(192, 160, 128), new Color2(midGrey), 1.5f, null, 48);
    }

    public static Style styleFor(MapShapeData shape) {
        // Point2 types 1 to 17 get the border style, and 64 to 79 or 96 to 102 get the track
        // style. Every other value, 0 and negatives included, gets the casing style.
        if (shape instanceof Point2) {
            int type = ((Point2) shape).getType();
            if (1 <= type && type < 18) {
                return PathStyles.borderLineStyle;
            }
            if ((64 <= type && type < 80) || (96 <= type && type < 103)) {
                return PathStyles.trackLineStyle;
            }
            return PathStyles.casingLineStyle;
        }
        if (shape instanceof PolyShape) {
            PolyShape polyShape = (PolyShape) shape;
            boolean closed = polyShape.getClosed();
            int type2 = polyShape.getType();
            // Closedness, not the type number, picks the table, so one type number can map to
            // different styles for open and closed shapes.
            if (closed) {
                return areaStyleFor(type2);
            }
            return lineStyleFor(type2);
        }
        // A shape of neither class is reported and gets null, so callers must handle a null style.
        ErrorReporter.report();
        return null;
    }

    /**
     * Only the listed values and half-open ranges match. 0, negatives, 16 to 19, 21 to 23 and 38
     * upward all fall to the footpath style. For example, type 25 lies in 24 to 31 and gets
     * railwayStyle.
     */
    public static LabelStyle2 lineStyleFor(int type) {
        if (type == 1) {
            return PathStyles.mainRoadStyle;
        }
        if (type == 2) {
            return PathStyles.secondaryRoadStyle;
        }
        if (type == 3) {
            return PathStyles.tertiaryRoadStyle;
        }
        if (4 <= type && type < 7) {
            return PathStyles.residentialStyle;
        }
        if (7 <= type && type < 10) {
            return PathStyles.serviceStyle;
        }
        if (10 <= type && type < 16) {
            return PathStyles.dashedPathStyle;
        }
        if (type == 20) {
            return PathStyles.cycleRouteStyle;
        }
        if (24 <= type && type < 32) {
            return PathStyles.railwayStyle;
        }
        if (32 <= type && type < 38) {
            return PathStyles.ferryStyle;
        }
        return PathStyles.footpathStyle;
    }

    /**
     * The ranges are half-open, so 16 <= type < 21 covers 16 to 20. Type 22 plus 23 to 26 give
     * forest for 22 to 26. Any unmatched type, such as 0 or 21, gets the building fill.
     */
    public static PolygonStyle areaStyleFor(int type) {
        if (1 <= type && type < 4) {
            return PathStyles.landFillStyle;
        }
        if (type == 10 || (16 <= type && type < 21)) {
            return PathStyles.areaStyle;
        }
        if (type == 22 || (23 <= type && type < 27)) {
            return PathStyles.forestFillStyle;
        }
        if (type == 40 || type == 50 || (59 <= type && type < 69)) {
            return PathStyles.waterStyle;
        }
        if (74 <= type && type < 77) {
            return PathStyles.parkStyle;
        }
        return PathStyles.buildingFillStyle;
    }
}
