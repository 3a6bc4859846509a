/*
 * One callback type serves every nested KML element reader. kind picks which element's children it
 * handles, and each invoke gets the reader, the object being filled and the child tag name, then
 * returns Unit2.INSTANCE. Cases build objects and parse them by handing new KmlTagParser instances
 * with other kinds back to the reader's parseChildren: Style goes to kind 6, ListStyle to kind 5
 * and StyleMap pairs to kind 8. The shared KmlParseContext carries the reader in its e field, so
 * nested parsers all use the same reader.
 */
package app.kml;

import app.convert.LooseValueParser;
import app.coroutine.AppUtils;
import app.hotspot.HotSpot;
import app.hotspot.HotSpotUnit;
import app.kml.color.CompositeNode;
import app.kml.color.CountableNode;
import app.kml.color.LocationNode;
import app.kml.color.NestedGroupNode;
import app.kml.style.HighlightMode;
import app.kml.style.KmlIconStyle;
import app.kml.style.KmlItemList;
import app.kml.style.KmlLabelStyle;
import app.kml.style.KmlLineStyle;
import app.kml.style.KmlNode;
import app.kml.style.KmlPolyStyle;
import app.kml.style.KmlStyle;
import app.kml.style.KmlStyleEntry;
import app.kml.style.KmlStyleList;
import app.kml.style.ListItemIcon;
import websource.LocationBounds;
import app.maps.model.QuadParser;
import app.menu.ui.MenuContent;
import app.kml.style.KmlIconStyleParser;
import app.settings.LambdaDispatcher;
import app.util15.AppHelpers;
import app.values.Unit2;
import app.xml.XmlReader;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import app.kml.KmlParseContext;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;
import locus.api.objects.extra.Location;

public final class KmlTagParser implements Function3 {

    /**
     * Chooses the branch in invoke: 0 ground overlay, 1 screen overlay, 2 track group, 3 composite
     * geometry, 4 single location, 5 list style, 6 style, 7 style map, and any other value a style
     * map pair.
     */
    public final int kind;

    /**
     * Passed to every nested parser and helper so they work on the same reader and context.
     */
    public final KmlParseContext context;

    public KmlTagParser(KmlParseContext str, int element) {
        this.kind = element;
        this.context = str;
    }

    @Override
    public Object invoke(Object customItem, Object geometries, Object cameraView) {
        switch (kind) {
            case 0: {
                XmlReader geometryEditDialog = (XmlReader) customItem;
                KmlGroundOverlay itemDrawable = (KmlGroundOverlay) geometries;
                String itemIndex = (String) cameraView;
                // Tags common to all overlays are tried first; only tags that parseOverlayTag
                // leaves unconsumed reach the cases below.
                if (!itemDrawable.parseOverlayTag(itemIndex, this.context)) {
                    if (itemIndex.equalsIgnoreCase("altitude")) {
                        LooseValueParser.parseDoubleOrZero(geometryEditDialog.readText());
                    } else if (itemIndex.equalsIgnoreCase("altitudeMode")) {
                        geometryEditDialog.readText();
                    } else if (itemIndex.equalsIgnoreCase("LatLonBox")) {
                        LocationBounds latLng = new LocationBounds();
                        // The reader fills the box edges before any corner is worked out, so every
                        // corner below depends on parseChildren having run first.
                        geometryEditDialog.parseChildren("LatLonBox", latLng, new MenuContent(24));
                        // corners of the box, rotated around its center
                        double centerLon = (latLng.left + latLng.right) / 2.0;
                        double centerLat = (latLng.top + latLng.bottom) / 2.0;
                        // Angles are in degrees; 57.29577951308232 is 180/π, which turns them into
                        // the radians that Math.cos and Math.sin expect.
                        double cosLat = Math.cos(centerLat / 57.29577951308232);
                        // left holds the box's east edge and right its west edge (MenuContent 24)
                        double halfWidth = (latLng.left - latLng.right) * cosLat / 2.0;
                        // The half width is scaled by the cosine of the center latitude so the
                        // rotation works in roughly equal east-west and north-south distances;
                        // dividing the offsets by cosLat below turns them back into degrees of
                        // longitude.
                        double halfHeight = (latLng.top - latLng.bottom) / 2.0;
                        // zoom carries the rotation angle in degrees.
                        double sinRotation = Math.sin(latLng.zoom / 57.29577951308232);
                        double cosRotation = Math.cos(latLng.zoom / 57.29577951308232);
                        double widthCos = halfWidth * cosRotation;
                        double heightSin = halfHeight * sinRotation;
                        double lonOffsetSum = (widthCos + heightSin) / cosLat;
                        double lonOffsetDiff = (widthCos - heightSin) / cosLat;
                        Location location = new Location();
                        // With top 50, bottom 48, left (east) 16, right (west) 14 and rotation 0,
                        // the center is 49/15. NorthWest becomes 50/14, northEast 50/16, southEast
                        // 48/16 and southWest 48/14.
                        location.setLongitude(centerLon - lonOffsetSum);
                        // With the same box and rotation 90, sin is 1 and cos is 0, so the
                        // 1-degree half height becomes a longitude offset of 1/cos(49°) ≈ 1.52 and
                        // the half width a latitude offset of about 0.66: northWest lands near
                        // 48.34/13.48 and northEast near 49.66/13.48, a counter-clockwise turn.
                        double widthSin = halfWidth * sinRotation;
                        double latMinusWidth = centerLat - widthSin;
                        double heightCos = halfHeight * cosRotation;
                        location.setLatitude(latMinusWidth + heightCos);
                        latLng.northWest = location;
                        Location location1 = new Location();
                        location1.setLongitude(centerLon + lonOffsetDiff);
                        double latPlusWidth = centerLat + widthSin;
                        location1.setLatitude(latPlusWidth + heightCos);
                        latLng.northEast = location1;
                        Location location2 = new Location();
                        location2.setLongitude(centerLon - lonOffsetDiff);
                        location2.setLatitude(latMinusWidth - heightCos);
                        latLng.southWest = location2;
                        Location location3 = new Location();
                        location3.setLongitude(centerLon + lonOffsetSum);
                        location3.setLatitude(latPlusWidth - heightCos);
                        latLng.southEast = location3;
                        // latLonBox is set only once all four corners are filled, and from then on
                        // the overlay's corner getters prefer it over quadCoords.
                        itemDrawable.latLonBox = latLng;
                    } else if (itemIndex.equalsIgnoreCase("gx:LatLonQuad")) {
                        try {
                            // A malformed quad is logged and skipped rather than stopping the
                            // overlay; QuadParser gets the overlay itself so it can store what it
                            // reads.
                            geometryEditDialog.parseEachChild("gx:LatLonQuad", (kotlin.jvm.functions.Function2) new QuadParser(itemDrawable, 1));
                        } catch (Exception e) {
                            Logger.logError(e, "parseGxLatLonQuad(" + geometryEditDialog + ")");
                        }
                    }
                }
                return Unit2.INSTANCE;
            }

            case 1: {
                XmlReader geometryEditDialog2 = (XmlReader) customItem;
                KmlScreenOverlay itemDrawable2 = (KmlScreenOverlay) geometries;
                String itemIndex2 = (String) cameraView;
                if (!itemDrawable2.parseOverlayTag(itemIndex2, this.context)) {
                    if (itemIndex2.equalsIgnoreCase("overlayXY")) {
                        // overlayXY and screenXY are parsed as hot spots by the same helper and
                        // stored on the overlay.
                        itemDrawable2.overlayXY = AppHelpers.parseHotSpot(geometryEditDialog2);
                    } else if (itemIndex2.equalsIgnoreCase("screenXY")) {
                        itemDrawable2.screenXY = AppHelpers.parseHotSpot(geometryEditDialog2);
                    } else if (itemIndex2.equalsIgnoreCase("rotationXY")) {
                        AppHelpers.parseHotSpot(geometryEditDialog2);
                    } else if (itemIndex2.equalsIgnoreCase("size")) {
                        AppHelpers.parseHotSpot(geometryEditDialog2);
                    } else if (itemIndex2.equalsIgnoreCase("rotation")) {
                        LooseValueParser.parseFloatOrZero(geometryEditDialog2.readText());
                    }
                }
                return Unit2.INSTANCE;
            }

            case 2: {
                XmlReader geometryEditDialog3 = (XmlReader) customItem;
                NestedGroupNode customNestedGroupItem = (NestedGroupNode) geometries;
                String itemIndex3 = (String) cameraView;
                if (itemIndex3.equalsIgnoreCase("altitudeMode")) {
                    geometryEditDialog3.readText();
                } else if (itemIndex3.equalsIgnoreCase("gx:interpolate")) {
                    LooseValueParser.parseBooleanOr(geometryEditDialog3.readText(), false);
                } else if (itemIndex3.equalsIgnoreCase("gx:Track")) {
                    // Each gx:Track child is built through the shared context and appended, so
                    // items keeps the tracks in file order.
                    customNestedGroupItem.items.add(AppHelpers.buildTrack(this.context));
                }
                return Unit2.INSTANCE;
            }

            case 3: {
                CompositeNode customItem2 = (CompositeNode) geometries;
                String propKey = (String) cameraView;
                // Only tags recognised as geometries are parsed, and a null geometry is skipped,
                // so unknown or failed children leave items unchanged.
                if (AppHelpers.isGeometryTag(propKey)) {
                    CountableNode geometry = AppHelpers.parseKmlGeometry(propKey, this.context);
                    if (geometry != null) {
                        customItem2.items.add(geometry);
                    }
                }
                return Unit2.INSTANCE;
            }

            case 4: {
                XmlReader geometryEditDialog5 = (XmlReader) customItem;
                LocationNode customItem3 = (LocationNode) geometries;
                String propKey2 = (String) cameraView;
                if (propKey2.equalsIgnoreCase("coordinates")) {
                    ArrayList allLocations = AppHelpers.parseLocations(geometryEditDialog5.readText());
                    // Exactly one location is needed: text that yields none, or two such as a line
                    // with two coordinate tuples, leaves location unchanged and logs a warning.
                    if (allLocations.size() == 1) {
                        customItem3.location = (Location) allLocations.get(0);
                    } else {
                        LogCategory logCategory = LogCategory.CORE;
                        // The warning is only built when the CORE category's minimum priority is 5
                        // or lower, and it falls back to LoggerDefault when no logger instance is
                        // installed.
                        if (logCategory.minPriority.getValue() <= 5) {
                            ILogger logger = com.dradenia.kmp.logger.Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }
                            logger.warn(com.dradenia.kmp.logger.Logger.buildTag(logCategory, null), "parse(" + this.context + "), problem with parsing of coordinates", null);
                        }
                    }
                }
                return Unit2.INSTANCE;
            }

            case 5: {
                XmlReader geometryEditDialog6 = (XmlReader) customItem;
                KmlItemList customItem4 = (KmlItemList) geometries;
                String propKey3 = (String) cameraView;
                if (propKey3.equalsIgnoreCase("listItemType")) {
                    String string = geometryEditDialog6.readText();
                    if (!string.equalsIgnoreCase("checkOffOnly") && !string.equalsIgnoreCase("checkHideChildren")) {
                        string.equalsIgnoreCase("radioFolder");
                    }
                } else if (propKey3.equalsIgnoreCase("bgColor")) {
                    AppHelpers.parseHexColor(geometryEditDialog6.readText());
                } else if (propKey3.equalsIgnoreCase("ItemIcon")) {
                    // Each ItemIcon child becomes a new ListItemIcon appended to items, so the
                    // list must exist before parsing, as the ListStyle case creates it.
                    ArrayList items = customItem4.items;
                    KmlParseContext context = this.context;
                    XmlReader parser = (XmlReader) context.e;
                    ListItemIcon item = new ListItemIcon();
                    parser.parseChildren("ItemIcon", item, (kotlin.jvm.functions.Function3) new LambdaDispatcher(14));
                    items.add(item);
                }
                return Unit2.INSTANCE;
            }

            case 6: {
                KmlStyle list = (KmlStyle) geometries;
                String tag = (String) cameraView;
                if (tag.equalsIgnoreCase("IconStyle")) {
                    KmlIconStyle customArray = new KmlIconStyle(this.context);
                    // Defaults are set before parseChildren so values in the element override
                    // them: scale 1 and a hot spot at the icon's center, half its width and half
                    // its height.
                    customArray.iconScale = 1.0f;
                    customArray.iconImage = new HotSpot(0.5d, HotSpotUnit.FRACTION, 0.5d, HotSpotUnit.FRACTION);
                    ((XmlReader) this.context.e).parseChildren("IconStyle", customArray, new KmlIconStyleParser(this.context));
                    list.iconStyle = customArray;
                } else if (tag.equalsIgnoreCase("LabelStyle")) {
                    // Each sub-style gets a fresh object, has its defaults set before its children
                    // are read, and is stored on the style only after parsing, replacing any
                    // earlier one for the same tag.
                    KmlLineStyle customArray2 = new KmlLineStyle(this.context);
                    customArray2.lineWidth = 1.0f;
                    ((XmlReader) this.context.e).parseChildren("LabelStyle", customArray2, (kotlin.jvm.functions.Function3) new LambdaDispatcher(12));
                    list.lineStyle = customArray2;
                } else if (tag.equalsIgnoreCase("LineStyle")) {
                    KmlPolyStyle customArray3 = new KmlPolyStyle(this.context);
                    customArray3.scaleX = 1.0f;
                    ((XmlReader) this.context.e).parseChildren("LineStyle", customArray3, (kotlin.jvm.functions.Function3) new LambdaDispatcher(13));
                    list.polyStyle = customArray3;
                } else if (tag.equalsIgnoreCase("PolyStyle")) {
                    KmlLabelStyle customArray4 = new KmlLabelStyle(this.context);
                    customArray4.filled = true;
                    customArray4.outlined = true;
                    ((XmlReader) this.context.e).parseChildren("PolyStyle", customArray4, (kotlin.jvm.functions.Function3) new LambdaDispatcher(15));
                    list.labelStyle = customArray4;
                } else if (tag.equalsIgnoreCase("BalloonStyle")) {
                    ((XmlReader) this.context.e).parseChildren("BalloonStyle", new KmlNode(this.context), (kotlin.jvm.functions.Function3) new LambdaDispatcher(11));
                } else if (tag.equalsIgnoreCase("ListStyle")) {
                    KmlItemList customArray5 = new KmlItemList(this.context);
                    // Created here because kind 5 appends ItemIcon entries to this list.
                    customArray5.items = new ArrayList();
                    ((XmlReader) this.context.e).parseChildren("ListStyle", customArray5, new KmlTagParser(this.context, 5));
                }
                return Unit2.INSTANCE;
            }

            case 7: {
                KmlStyleList bitmapArray = (KmlStyleList) geometries;
                String tag4 = (String) cameraView;
                // Each Pair becomes its own KmlStyleEntry, added after its children are parsed, so
                // entries keep file order and a Pair with no children still adds an entry.
                if (tag4.equalsIgnoreCase("Pair")) {
                    ArrayList item7 = bitmapArray.items;
                    KmlStyleEntry item8 = new KmlStyleEntry();
                    ((XmlReader) this.context.e).parseChildren("Pair", item8, new KmlTagParser(this.context, 8));
                    item7.add(item8);
                }
                return Unit2.INSTANCE;
            }

            // Kind 8 and any other kind not listed above land here, filling one style map pair.
            default: {
                XmlReader geometryEditDialog8 = (XmlReader) customItem;
                KmlStyleEntry customItemIntArray = (KmlStyleEntry) geometries;
                String tag2 = (String) cameraView;
                if (tag2.equalsIgnoreCase("Key")) {
                    // Only the text highlight, in any letter case, selects HIGHLIGHT; normal,
                    // empty or any other text gives NORMAL.
                    customItemIntArray.styleMode = geometryEditDialog8.readText().equalsIgnoreCase("highlight") ? HighlightMode.HIGHLIGHT : HighlightMode.NORMAL;
                } else if (tag2.equalsIgnoreCase("StyleUrl")) {
                    String substring2 = geometryEditDialog8.readText();
                    // A leading '#' is dropped, so "#pin" becomes "pin".
                    customItemIntArray.styleId = substring2.startsWith("#") ? substring2.substring(1) : substring2;
                } else if (tag2.equalsIgnoreCase("Style")) {
                    // An inline Style inside the Pair is parsed with kind 6 and replaces any style
                    // set earlier on the entry.
                    KmlStyle list5 = new KmlStyle(this.context);
                    ((XmlReader) this.context.e).parseChildren("Style", list5, new KmlTagParser(this.context, 6));
                    customItemIntArray.style = list5;
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
