package elevation2;

import app.progress.TaskContext;

import com.dradenia.android.library.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import locus.api.objects.extra.Location;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * Fills the altitudes of a set of locations from SRTM HGT files. On creation it works out which
 * 1x1 degree tiles the locations fall in and which of those files are still missing
 * ({@link #validAreas}, the files to download); {@link #processElevations2} then reads the heights.
 */
public final class ElevationProcessor {

    /** Approximate size of one downloaded 3 arc-second tile, in bytes (zipped). */
    private static final long APPROX_TILE_SIZE = 2_000_000L;

    /** Locations whose altitude is filled. */
    public final Location[] locations;

    /** Tiles the locations need, in order of first use. */
    public final ArrayList<HgtFileArea> areas = new ArrayList<>();

    /** Tiles whose files are missing or incomplete and must be downloaded first. */
    public final ArrayList<HgtFileArea> validAreas = new ArrayList<>();

    public ElevationProcessor(List<?> items) {
        this(toArray(items));
    }

    public ElevationProcessor(Location[] locations) {
        this.locations = locations;
        LinkedHashSet<HgtFileArea> needed = new LinkedHashSet<>();
        for (Location loc : locations) {
            if (loc != null) {
                needed.add(HgtFileArea.forLocation(loc.getLongitude(), loc.getLatitude()));
            }
        }
        areas.addAll(needed);
        for (HgtFileArea area : areas) {
            if (!area.validSize.getValue()) {
                validAreas.add(area);
            }
        }
    }

    /**
     * Processor for an area (x = longitude, y = latitude): one location at the centre of every
     * 1x1 degree tile the area touches, so its missing files are those the area needs. Null when
     * the area is empty or touches no tile.
     */
    public static ElevationProcessor forArea(Geometry area) {
        if (area == null || area.isEmpty()) {
            return null;
        }
        Envelope env = area.getEnvelopeInternal();
        int minLon = Math.max(-180, (int) Math.floor(env.getMinX()));
        int maxLon = Math.min(179, (int) Math.floor(env.getMaxX()));
        int minLat = Math.max(-90, (int) Math.floor(env.getMinY()));
        int maxLat = Math.min(89, (int) Math.floor(env.getMaxY()));
        GeometryFactory factory = area.getFactory();
        ArrayList<Location> centres = new ArrayList<>();
        for (int lat = minLat; lat <= maxLat; lat++) {
            for (int lon = minLon; lon <= maxLon; lon++) {
                Geometry cell = factory.toGeometry(new Envelope(lon, lon + 1, lat, lat + 1));
                if (area.intersects(cell)) {
                    centres.add(new Location(lat + 0.5, lon + 0.5));
                }
            }
        }
        if (centres.isEmpty()) {
            return null;
        }
        return new ElevationProcessor(centres.toArray(new Location[0]));
    }

    private static Location[] toArray(List<?> items) {
        ArrayList<Location> result = new ArrayList<>(items.size());
        for (Object item : items) {
            if (item instanceof Location) {
                result.add((Location) item);
            }
        }
        return result.toArray(new Location[0]);
    }

    /**
     * Approximate size of the files still to download, as shown to the user ("~4.0 MB").
     */
    public String approximateSizeText() {
        double mb = validAreas.size() * APPROX_TILE_SIZE / (1024.0 * 1024.0);
        return String.format(Locale.getDefault(), "~%.1f MB", mb);
    }

    /**
     * Sets the altitude of every location whose tile file is present and has data at that place
     * (bilinear interpolation of the four nearest samples; voids are skipped). Progress, when a
     * context is given, is the index of the location being processed; a cancelled context stops
     * the work.
     *
     * @return true when all locations were processed, false when cancelled or when a needed file
     * could not be read
     */
    public boolean processElevations2(TaskContext context) {
        Map<HgtFileArea, TileReader> readers = new HashMap<>();
        boolean success = true;
        try {
            for (int i = 0; i < locations.length; i++) {
                if (context != null) {
                    if (context.isCancelled()) {
                        return false;
                    }
                    context.setProgress(i);
                }
                Location loc = locations[i];
                if (loc == null) {
                    continue;
                }
                HgtFileArea area = HgtFileArea.forLocation(loc.getLongitude(), loc.getLatitude());
                TileReader reader = readers.get(area);
                if (reader == null && !readers.containsKey(area)) {
                    reader = TileReader.open(area);
                    readers.put(area, reader);
                }
                if (reader == null) {
                    success = false;
                    continue;
                }
                try {
                    double value = reader.getElevation(loc.getLongitude(), loc.getLatitude());
                    if (!Double.isNaN(value)) {
                        loc.setAltitude(value);
                    }
                } catch (IOException e) {
                    Logger.logError(e, "processElevations2(), " + area);
                    success = false;
                }
            }
        } finally {
            for (TileReader reader : readers.values()) {
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return success;
    }

    /**
     * Reads heights from one open HGT file.
     */
    private static final class TileReader {

        private final HgtFileArea area;
        private final RandomAccessFile file;
        private final int size;
        private final byte[] buffer = new byte[4];

        private TileReader(HgtFileArea area, RandomAccessFile file, int size) {
            this.area = area;
            this.file = file;
            this.size = size;
        }

        /** Opens the tile's file, or returns null when it is missing or not a full grid. */
        static TileReader open(HgtFileArea area) {
            File file = area.getFile();
            if (file == null || !file.isFile()) {
                return null;
            }
            int size = HgtFileArea.getGridSize(file.length());
            if (size == 0) {
                Logger.logError("TileReader.open(" + area + "), invalid file size " + file.length());
                return null;
            }
            try {
                return new TileReader(area, new RandomAccessFile(file, "r"), size);
            } catch (IOException e) {
                Logger.logError(e, "TileReader.open(" + area + ")");
                return null;
            }
        }

        /** Interpolated height in metres, or NaN when all surrounding samples are voids. */
        double getElevation(double lon, double lat) throws IOException {
            int last = size - 1;
            // position in the grid: column from west, row from north
            double x = (lon - area.lonIndex) * last;
            double y = (area.latIndex + 1 - lat) * last;
            x = Math.max(0.0, Math.min(last, x));
            y = Math.max(0.0, Math.min(last, y));
            int col = Math.min((int) Math.floor(x), last - 1);
            int row = Math.min((int) Math.floor(y), last - 1);
            double dx = x - col;
            double dy = y - row;

            int[] nw = readPair(row, col);
            int[] sw = readPair(row + 1, col);
            double[] values = {nw[0], nw[1], sw[0], sw[1]};
            double[] weights = {(1 - dx) * (1 - dy), dx * (1 - dy), (1 - dx) * dy, dx * dy};
            double sum = 0.0;
            double weightSum = 0.0;
            for (int i = 0; i < 4; i++) {
                if (values[i] != HgtFileArea.VOID_VALUE) {
                    sum += values[i] * weights[i];
                    weightSum += weights[i];
                }
            }
            if (weightSum <= 0.0) {
                return Double.NaN;
            }
            return sum / weightSum;
        }

        /** The samples at (row, col) and (row, col + 1). */
        private int[] readPair(int row, int col) throws IOException {
            file.seek(2L * ((long) row * size + col));
            file.readFully(buffer, 0, 4);
            short a = (short) (((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF));
            short b = (short) (((buffer[2] & 0xFF) << 8) | (buffer[3] & 0xFF));
            return new int[]{a, b};
        }

        void close() {
            try {
                file.close();
            } catch (IOException e) {
                Logger.logError(e, "TileReader.close(" + area + ")");
            }
        }
    }
}
