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
 * Formats 0 (packet stream), 3 (binary records) and the header form of GpxFormatReader.parseFileContent, with
 * readString that only the header form reads, moved here with their lines unchanged: the reader's one site,
 * app.listeners2.Utils.getFileReader, builds formats 1 (KML) and 2 (loc) only. Out of the build; GpxFormatReader
 * throws for these formats.
 */
final class GpxFormatReaderUnbuiltCases {
    public final int format = 0;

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
            result.append((char) (value & 0xff));
        }

        return result.toString();
    }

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
