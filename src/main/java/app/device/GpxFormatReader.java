/*
 * Reads or counts point data for an importer, and the int format picks the behaviour in each
 * overridden method. getFormat maps formats 1 and 2 to XML and format 3 to BINARY. onResult only
 * tallies files or tracks into ImportStats. parseFileContent walks the XmlReader taken from the
 * parse context, passes parsed features or points to the importer, and returns null on every
 * normal exit. The static lastErrorCode carries a waypoint's state between the outer and inner
 * parse loops.
 */
package app.device;

import app.map.util.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.kml.KmlParseContext;

import app.importer2.BaseImporter;

import app.locus.intents.IntentApiHelper;

import app.errors.CodedException;

import app.util15.AppHelpers;
import app.util15.MapUtils;

import kotlin.io.CloseableKt;

import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.Decode;
import com.garmin.fit.CourseMesgListener;
import com.garmin.fit.CoursePointMesgListener;
import com.garmin.fit.DeveloperDataIdMesgListener;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.EventMesgListener;
import com.garmin.fit.FileIdMesgListener;
import com.garmin.fit.LapMesgListener;
import com.garmin.fit.RecordMesgListener;
import com.garmin.fit.SportMesgListener;

import app.kml.Placemark;

import app.connectivity.StringUtils;

import app.convert.LooseValueParser;

import app.geo.intent.PointUtils;


import app.importer.ImportStats;

import app.xml.XmlReader;


import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

public final class GpxFormatReader extends IntentApiHelper {

    /**
     * Only 0 and 11 let a new waypoint start. parseFileContent sets 13 while a waypoint is open
     * and 0 when it closes, so a 13 left behind marks a waypoint whose parsing failed. Being
     * static, the value is shared by all readers.
     */
    public static int lastErrorCode;

    public final int format;

    public GpxFormatReader(int format) {
        super();
        this.format = format;
    }

    @Override
    public FileEncoding getFormat() {
        switch (this.format) {
        case 1:
        case 2:
            return FileEncoding.XML;
        case 3:
            return FileEncoding.BINARY;
        default:
            return super.getFormat();
        }
    }

    @Override
    public final void onResult(ImportStats statistics, String filePath) {
        switch (format) {
        case 0:
            statistics.addFiles(1);
            return;
        case 1: {
            // Format 1 hands the whole XML walk to KmlStatsHandler, which writes into the same
            // statistics object; the finally block closes the input even if parsing throws.
            XmlReader xml = new XmlReader(new File(filePath));
            try {
            xml.addPrefix("kml");
            KmlStatsHandler parser = new KmlStatsHandler();
            parser.stats = statistics;
            xml.parseElements(parser);
            } finally {
                xml.closeInput();
            }
            return;
        }
        case 2: {
            XmlReader xml = new XmlReader(new File(filePath));
            xml.addPrefix("kml");

            try {
            // Each element named waypoint, in any letter case, adds one track, so three waypoint
            // elements add 3. The loop leaves only by returning on token 1 or by an exception, so
            // control never falls into case 3, and the finally block closes the input on both
            // exits.
            while (true) {
                int token = xml.nextToken();
                if (token == 1) {
                    return;
                }

                if (token == 2) {
                    String tag = xml.getLocalName();
                    if (tag.equalsIgnoreCase("waypoint")) {
                        statistics.addTracks(1);
                    }
                } else if (token == 3) {
                    xml.getLocalName();
                }
            }
            } finally {
                xml.closeInput();
            }
        }
        case 3:
            // Format 3 and any unlisted format count one track per file without opening it.
            statistics.addTracks(1);
            return;
        default:
            statistics.addTracks(1);
        }
    }

    @Override
    public final String parseFileContent(KmlParseContext param, BaseImporter importer) throws CodedException, IOException {
        DataInputStream stream = null;
        switch (this.format) {
        case 1: {
            // The context's e field must already hold an XmlReader; otherwise the cast throws
            // ClassCastException.
            XmlReader kmlReader = (XmlReader) param.e;
            kmlReader.addPrefix("kml");

            while (true) {
                int token = kmlReader.nextToken();
                if (token == 1) {
                    return null;
                }

                if (token == 2) {
                    String tagName = kmlReader.getLocalName();
                    // NetworkLinkControl is skipped even when AppHelpers.isContainerTag accepts
                    // it, and a null feature is dropped without reaching the importer.
                    if (!tagName.equalsIgnoreCase("NetworkLinkControl") && AppHelpers.isContainerTag(tagName)) {
                        Placemark cache = AppHelpers.parseKmlFeature(tagName, param, null);
                        if (cache != null) {
                            KmlFeatureImport.handleFeature(cache, param, importer);
                        }
                    }
                } else if (token == 3) {
                    String tagName = kmlReader.getLocalName();
                    // Reading stops at the closing Kml element, in any letter case, so nothing
                    // after it is read.
                    if (tagName.equalsIgnoreCase("Kml")) {
                        return null;
                    }
                }
            }
        }
        case 2: {
            ILogger defaultLogger = LoggerDefault.INSTANCE;
            // The code is reset at the start of each format-2 parse, so an error left by an
            // earlier file does not abort this one.
            lastErrorCode = 0;
            XmlReader kmlReader = (XmlReader) param.e;
            // Geocache data is created only by a loc element whose src is groundspeak, in any
            // letter case. It then stays in place for every later waypoint, and a loc with another
            // src or none leaves the previous value as it is.
            GeocachingData currentGd = null;

            outer:
            while (true) {
                int token = kmlReader.nextToken();
                if (token == 1) {
                    return null;
                }

                if (token == 2) {
                    String tagName = kmlReader.getLocalName();
                    if (tagName.equalsIgnoreCase("loc")) {
                        String attrSrc = kmlReader.getAttribute("src", false);
                        if (attrSrc != null && attrSrc.length() != 0 && attrSrc.equalsIgnoreCase("groundspeak")) {
                            currentGd = new GeocachingData();
                        }
                        continue;
                    }

                    if (tagName.equalsIgnoreCase("waypoint")) {
                        try {
                            int errorCode = lastErrorCode;
                            // Example: if the previous waypoint threw partway through, the code is
                            // still 13, so this waypoint logs a warning and the whole parse
                            // returns null, and later points are never imported.
                            if (errorCode != 0 && errorCode != 11) {
                                LogCategory category = LogCategory.CORE;
                                if (category.minPriority.level <= 5) {
                                    ILogger instance = Logger.instance;
                                    if (instance == null) {
                                        instance = defaultLogger;
                                    }

                                    instance.warn(Logger.buildTag(category, null), "parseData(), 'waypoint' name error!!!", null);
                                }
                                return null;
                            }

                            lastErrorCode = 13;
                            // Each waypoint starts with an empty name and a new Location; child
                            // elements fill it in, in whatever order they arrive.
                            Point wpt = new Point("", new Location());

                            while (true) {
                                token = kmlReader.nextToken();
                                if (token != 2) {
                                    // Only the closing waypoint element ends the point: it clears
                                    // the error code, passes the point to importer.addPointImport2
                                    // and resumes the outer loop. Any other non-start token is
                                    // skipped.
                                    if (token == 3 && kmlReader.getLocalName().equalsIgnoreCase("waypoint")) {
                                        lastErrorCode = 0;
                                        importer.addPointImport2(wpt, param);
                                        continue outer;
                                    }
                                    continue;
                                }

                                tagName = kmlReader.getLocalName();
                                if (tagName.equalsIgnoreCase("container")) {
                                    if (currentGd != null) {
                                        // Container text that does not parse gives 0. Container,
                                        // difficulty and terrain are ignored while no geocache
                                        // data is active.
                                        currentGd.H0 = LooseValueParser.parseIntOr(0, kmlReader.readText());
                                    }
                                } else if (tagName.equalsIgnoreCase("coord")) {
                                    // Missing or unparsable lat and lon both become 0.0, so a
                                    // coord with no attributes puts the point at 0, 0.
                                    double lat = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("lat", false));
                                    double lon = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("lon", false));
                                    Location loc = new Location();
                                    loc.y(lat);
                                    loc.A(lon);
                                    PointUtils.applyLocation(wpt, loc, false, false);
                                    // Altitude is set on the location only after applyLocation has
                                    // run, and an altitude of exactly 0.0 counts as absent.
                                    double alt = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("alt", false));
                                    if (alt != 0.0D) {
                                        loc.p(alt);
                                    }
                                } else if (tagName.equalsIgnoreCase("difficulty")) {
                                    if (currentGd != null) {
                                        currentGd.I0 = LooseValueParser.parseFloatOrZero(kmlReader.readText());
                                    }
                                } else if (tagName.equalsIgnoreCase("link")) {
                                    String linkType = kmlReader.getAttribute("text", false);
                                    String linkUrl = kmlReader.readText();
                                    LocusUtils.addAttachmentUrl(wpt, linkUrl, linkType);
                                } else if (tagName.equalsIgnoreCase("name")) {
                                    if (currentGd != null) {
                                        // With geocache data active, if getAttribute gives null
                                        // for a missing id, getClass throws NullPointerException;
                                        // the catch below logs it and the code stays 13.
                                        String cacheId = kmlReader.getAttribute("id", false);
                                        cacheId.getClass();
                                        currentGd.f(cacheId);
                                    }

                                    String name = kmlReader.readText();
                                    if (currentGd != null) {
                                        currentGd.f = name;
                                    }

                                    wpt.b = name;
                                } else if (tagName.equalsIgnoreCase("terrain") && currentGd != null) {
                                    currentGd.J0 = LooseValueParser.parseFloatOrZero(kmlReader.readText());
                                }
                            }
                        } catch (Exception e) {
                            // A failure inside a waypoint is logged at error level when CORE
                            // allows level 6 and is also printed, and parsing then goes on with
                            // the outer loop.
                            LogCategory category = LogCategory.CORE;
                            if (category.minPriority.level <= 6) {
                                ILogger instance = Logger.instance;
                                if (instance == null) {
                                    instance = defaultLogger;
                                }

                                instance.error(Logger.buildTag(category, null), "parseData()", e);
                            }

                            e.printStackTrace();
                        }
                    }
                    continue;
                }

                // A closing loc element ends the format-2 parse, so a second loc block in the same
                // stream is never read.
                if (token == 3 && kmlReader.getLocalName().equalsIgnoreCase("loc")) {
                    return null;
                }
            }
        }
        default:
            // Formats 0 (packet stream), 3 and the header form are built by no site (Utils builds 1 and 2);
            // their lines stand in GpxFormatReaderUnbuiltCases.
            throw new IllegalStateException("GpxFormatReader: format " + this.format + " is built by no site; its lines stand in GpxFormatReaderUnbuiltCases");
        }
    }
}
