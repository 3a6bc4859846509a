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

import app.ads.SubscriptionUpdateParams;

import app.importer.ImportStats;

import app.xml.XmlReader;

import static app.binary.BinaryStreams.readLeInt;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

/**
 * format selects both the encoding and the parser. 0 is a packet stream, 1 is KML features, 2 is
 * waypoints inside loc, 3 is binary records, and any other value is binary records after a header.
 */
public final class GpxFormatReader extends IntentApiHelper {

    /**
     * This value is static and therefore shared by every instance. It is 13 while a format 2
     * waypoint is open and 0 after the waypoint closes.
     */
    public static int lastErrorCode;

    public final int format;

    public GpxFormatReader(int format) {
        super();
        this.format = format;
    }

    public static String readString(DataInputStream stream, int size) throws IOException {
        // size counts two bytes per character plus two extra bytes. For example, size 12 gives 5
        // characters read from 10 bytes. A size below 3, including a negative one, gives an empty
        // string, and the two extra bytes are not consumed.
        final int len = (size - 2) / 2;
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < len; ++i) {
            byte value = stream.readByte();
            // the second byte of each character is skipped
            stream.readByte();
            result.append((char) ((short) value & 0xffff));
        }

        return result.toString();
    }

    @Override
    public FileEncoding getFormat() {
        // Formats 1 and 2 are XML and 3 is binary. Anything else uses the superclass default.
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
        // Format 0 counts a file and format 1 fills the statistics through the parser. Format 2
        // counts waypoint start tags, and all other formats count one track.
        switch (format) {
        case 0:
            statistics.addFiles(1);
            return;
        case 1: {
            XmlReader xml = new XmlReader(new File(filePath));
            xml.addPrefix("kml");
            SubscriptionUpdateParams parser = new SubscriptionUpdateParams();
            parser.stats = statistics;
            xml.parseElements(parser);
            xml.closeInput();
            return;
        }
        case 2: {
            XmlReader xml = new XmlReader(new File(filePath));
            xml.addPrefix("kml");

            while (true) {
                // Token 1 ends the loop. 2 and 3 are handled as opening and closing tags.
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
        }
        case 3:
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
        case 0: {
            TrackRecorder packetHandler = new TrackRecorder();
            MesgBroadcaster dispatcher = new MesgBroadcaster();
            // One recorder is registered for every listed tag, so all handled packets feed the
            // same track.
            dispatcher.addListener((CourseMesgListener) packetHandler);
            dispatcher.addListener((CoursePointMesgListener) packetHandler);
            dispatcher.addListener((DeveloperDataIdMesgListener) packetHandler);
            dispatcher.addListener((DeviceInfoMesgListener) packetHandler);
            dispatcher.addListener((EventMesgListener) packetHandler);
            dispatcher.addListener((SportMesgListener) packetHandler);
            dispatcher.addListener((LapMesgListener) packetHandler);
            dispatcher.addListener((RecordMesgListener) packetHandler);
            dispatcher.addListener((FileIdMesgListener) packetHandler);
            Decode packetParser = new Decode();
            UnhandledMessageLogger unhandled = new UnhandledMessageLogger();
            // The contains check keeps the logger from being added twice.
            packetParser.addListener(unhandled);

            BufferedInputStream input = new BufferedInputStream(new FileInputStream((File) param.b), 8192);

            try {
                packetParser.read(input, dispatcher);
            } catch (Throwable e) {
                // On any failure the stream is closed with the error attached, and then the error
                // is rethrown.
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(input, e);
                }
            }

            input.close();
            // This runs only after the stream is closed and before the track is handed to the
            // importer.
            packetHandler.finalize();
            importer.addTrackImport2(packetHandler.track, param);
            return null;
        }
        case 1: {
            // Formats 1 and 2 read from the XmlReader already held in param.e. The other formats
            // open the File in param.b.
            XmlReader kmlReader = (XmlReader) param.e;
            kmlReader.addPrefix("kml");

            while (true) {
                int token = kmlReader.nextToken();
                if (token == 1) {
                    return null;
                }

                if (token == 2) {
                    String tagName = kmlReader.getLocalName();
                    // NetworkLinkControl is skipped even when it counts as a container tag.
                    if (!tagName.equalsIgnoreCase("NetworkLinkControl") && AppHelpers.isContainerTag(tagName)) {
                        Placemark cache = AppHelpers.parseKmlFeature(tagName, param, null);
                        if (cache != null) {
                            StringUtils.handleFeature(cache, param, importer);
                        }
                    }
                } else if (token == 3) {
                    String tagName = kmlReader.getLocalName();
                    // The closing Kml tag ends the parse, so anything after it is ignored.
                    if (tagName.equalsIgnoreCase("Kml")) {
                        return null;
                    }
                }
            }
        }
        case 2: {
            ILogger defaultLogger = LoggerDefault.INSTANCE;
            // The shared code is reset so that an earlier run cannot block this one.
            lastErrorCode = 0;
            XmlReader kmlReader = (XmlReader) param.e;
            GeocachingData currentGd = null;

            outer:
            while (true) {
                int token = kmlReader.nextToken();
                if (token == 1) {
                    return null;
                }

                if (token == 2) {
                    String tagName = kmlReader.getLocalName();
                    // A geocaching object is created only for a loc whose src is "groundspeak" in
                    // any case. A loc with another source keeps the previous object.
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
                            // Any code other than 0 or 11 ends the whole parse. After an exception
                            // inside a waypoint the code stays at 13, so the next waypoint stops
                            // parsing.
                            if (errorCode != 0 && errorCode != 11) {
                                LogCategory category = LogCategory.Companion.getCORE();
                                if (category.getMinPriority().getValue() <= 5) {
                                    ILogger instance = Logger.instance;
                                    if (instance == null) {
                                        instance = defaultLogger;
                                    }

                                    instance.warn(Logger.buildTag(category, null), "parseData(), 'waypoint' name error!!!", null);
                                }
                                return null;
                            }

                            lastErrorCode = 13;
                            Point wpt = new Point("", new Location());

                            while (true) {
                                token = kmlReader.nextToken();
                                if (token != 2) {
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
                                        // Unparsable text becomes 0.
                                        currentGd.H0 = LooseValueParser.parseIntOr(0, kmlReader.readText());
                                    }
                                } else if (tagName.equalsIgnoreCase("coord")) {
                                    // A missing or unparsable lat or lon becomes 0.
                                    double lat = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("lat", false));
                                    double lon = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("lon", false));
                                    Location loc = new Location();
                                    loc.y(lat);
                                    loc.A(lon);
                                    PointUtils.applyLocation(wpt, loc, false, false);
                                    double alt = LooseValueParser.parseDoubleOrZero(kmlReader.getAttribute("alt", false));
                                    // An altitude of exactly 0 is treated as absent.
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
                                        String cacheId = kmlReader.getAttribute("id", false);
                                        // A missing id attribute throws here. The catch below logs
                                        // it and leaves the code at 13.
                                        cacheId.getClass();
                                        currentGd.f(cacheId);
                                    }

                                    String name = kmlReader.readText();
                                    if (currentGd != null) {
                                        currentGd.f = name;
                                    }

                                    // The point is named whether or not a geocaching object
                                    // exists.
                                    wpt.b = name;
                                } else if (tagName.equalsIgnoreCase("terrain") && currentGd != null) {
                                    currentGd.J0 = LooseValueParser.parseFloatOrZero(kmlReader.readText());
                                }
                            }
                        } catch (Exception e) {
                            LogCategory category = LogCategory.Companion.getCORE();
                            if (category.getMinPriority().getValue() <= 6) {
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

                // The closing loc tag ends the parse.
                if (token == 3 && kmlReader.getLocalName().equalsIgnoreCase("loc")) {
                    return null;
                }
            }
        }
        case 3:
            try {
                File file = (File) param.b;
                // A null or absent file fails before any stream is opened.
                if (file == null || !file.exists()) {
                    throw new IOException("Unable to open file " + (File) param.b);
                }

                stream = new DataInputStream(new BufferedInputStream(new FileInputStream((File) param.b), 8192));
                ArrayList<RawWaypoint> rawWaypoints = new ArrayList<>();

                while (stream.available() > 0) {
                    byte pointType = stream.readByte();
                    if (pointType == 0) {
                        // The length includes the type byte and the length itself, which is 5
                        // bytes. For example, a length of 20 skips 15 bytes.
                        stream.skipBytes(readLeInt(stream) - 5);
                        continue;
                    }

                    if (pointType == 1) {
                        // Five integers, or 20 bytes, are read and dropped, and no waypoint is
                        // added.
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                        continue;
                    }

                    if (pointType != 2 && pointType != 3) {
                        // Any other type aborts the file with code 17, and the finally block still
                        // closes the stream.
                        throw new CodedException("Invalid record type: " + (int) pointType, 17);
                    }

                    int size = readLeInt(stream);
                    // Coordinates are stored in hundred-thousandths. For example, 1432100 becomes
                    // 14.321.
                    double lon = readLeInt(stream) * 1.0D / 100000.0D;
                    double lat = readLeInt(stream) * 1.0D / 100000.0D;
                    // The 13 bytes are the type, size, lon and lat. For example, size 33 leaves 20
                    // description bytes. The size is checked against the bytes that remain.
                    int descLength = size - 13;
                    if (descLength < 0 || descLength > stream.available()) {
                        throw new CodedException("Error reading record type: " + (int) pointType, 17);
                    }
                    byte[] desc = new byte[descLength];
                    // One read must fill the buffer completely, and a short read is treated as an
                    // error.
                    if (stream.read(desc) != descLength) {
                        throw new CodedException("Error reading record type: " + (int) pointType, 17);
                    }

                    RawWaypoint waypoint = new RawWaypoint();
                    // Records of type 2 and type 3 are both stored as 2.
                    waypoint.pointType = 2;
                    waypoint.longitude = lon;
                    waypoint.latitude = lat;
                    waypoint.descriptionBytes = desc;
                    rawWaypoints.add(waypoint);
                }

                // keep at most one of consecutive type 1 records, walking from the end
                int consecutive = 0;
                for (int i = rawWaypoints.size() - 1; -1 < i; --i) {
                    if (rawWaypoints.get(i).pointType == 1) {
                        int next = consecutive + 1;
                        if (next > 1) {
                            rawWaypoints.remove(i);
                        } else {
                            consecutive = next;
                        }
                    } else {
                        consecutive = 0;
                    }
                }

                for (RawWaypoint waypoint : rawWaypoints) {
                    // Points are imported with no source parameter.
                    importer.addPointImport2(waypoint.toPoint(), null);
                }
            } finally {
                if (stream != null) {
                    MapUtils.closeQuietly2(stream);
                }
            }

            return null;
        default:
            try {
                File file = (File) param.b;
                if (file == null || !file.exists()) {
                    throw new IOException("Unable to open file " + (File) param.b);
                }

                stream = new DataInputStream(new BufferedInputStream(new FileInputStream((File) param.b), 8192));
                // The header is two length-prefixed strings, each followed by a char, with 10
                // bytes between them. Everything is read and discarded, and the array's initial
                // contents are overwritten.
                readString(stream, stream.readByte());
                stream.readChar();
                stream.read(new byte[]{2, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                readString(stream, stream.readByte());
                stream.readChar();

                while (stream.available() > 0) {
                    byte pointType = stream.readByte();
                    // Any other byte is consumed on its own, which also steps over bytes that
                    // readString leaves behind.
                    if (pointType == 1) {
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                        readLeInt(stream);
                    } else if (pointType == 3) {
                        int size = readLeInt(stream);
                        double lon = readLeInt(stream) * 1.0D / 100000.0D;
                        double lat = readLeInt(stream) * 1.0D / 100000.0D;
                        // readString consumes only 2*((size-15)/2) bytes. For example, size 25
                        // reads 5 characters from 10 bytes.
                        String name = readString(stream, size - 13);
                        Location loc = new Location(lat, lon);
                        importer.addPointImport2(new Point(name, loc), null);
                    }
                }
            } finally {
                if (stream != null) {
                    MapUtils.closeQuietly2(stream);
                }
            }

            return null;
        }
    }
}
