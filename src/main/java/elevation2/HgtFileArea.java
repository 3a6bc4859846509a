package elevation2;

import com.dradenia.locus.settings.Prefs;

import java.io.File;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * One 1x1 degree SRTM elevation tile, stored as an HGT file named after its south-west corner
 * (for example N50E014.hgt covers 50..51 N, 14..15 E). The file holds a square grid of big-endian
 * signed 16-bit heights in metres, rows from north to south: 1201 x 1201 samples at 3 arc-seconds
 * or 3601 x 3601 at 1 arc-second; -32768 marks a void.
 */
public final class HgtFileArea {

    /** Samples per side of a 3 arc-second tile. */
    public static final int SIZE_3_ARC = 1201;

    /** Samples per side of a 1 arc-second tile. */
    public static final int SIZE_1_ARC = 3601;

    /** Value of a sample without data. */
    public static final short VOID_VALUE = Short.MIN_VALUE;

    /** Longitude of the tile's western edge, in whole degrees (-180..179). */
    public final int lonIndex;

    /** Latitude of the tile's southern edge, in whole degrees (-90..89). */
    public final int latIndex;

    /** File name of the tile, such as "N50E014.hgt". */
    public final String fileName;

    /**
     * True once the tile's file is present in the elevation directory with the length of a full
     * 3 or 1 arc-second grid; checked on first use.
     */
    public final Lazy<Boolean> validSize;

    public HgtFileArea(int lonIndex, int latIndex) {
        this.lonIndex = lonIndex;
        this.latIndex = latIndex;
        this.fileName = buildFileName(lonIndex, latIndex);
        this.validSize = LazyKt.lazy(() -> {
            File file = getFile();
            return file != null && file.isFile() && getGridSize(file.length()) > 0;
        });
    }

    /**
     * Name of the tile whose south-west corner is at the given whole degrees.
     */
    public static String buildFileName(int lonIndex, int latIndex) {
        return String.format(Locale.US, "%s%02d%s%03d.hgt",
                latIndex >= 0 ? "N" : "S", Math.abs(latIndex),
                lonIndex >= 0 ? "E" : "W", Math.abs(lonIndex));
    }

    /**
     * Tile that holds the given coordinates.
     */
    public static HgtFileArea forLocation(double lon, double lat) {
        int lonIndex = (int) Math.floor(lon);
        int latIndex = (int) Math.floor(lat);
        // the eastern and northern limits belong to the last tile
        if (lonIndex >= 180) {
            lonIndex = 179;
        }
        if (latIndex >= 90) {
            latIndex = 89;
        }
        return new HgtFileArea(lonIndex, latIndex);
    }

    /**
     * Samples per side of a tile file of the given length, or 0 when the length fits no HGT grid.
     */
    public static int getGridSize(long fileLength) {
        if (fileLength == 2L * SIZE_3_ARC * SIZE_3_ARC) {
            return SIZE_3_ARC;
        }
        if (fileLength == 2L * SIZE_1_ARC * SIZE_1_ARC) {
            return SIZE_1_ARC;
        }
        return 0;
    }

    /**
     * Directory that holds the elevation files (the user's SRTM folder), or null when it has no
     * path on the file system.
     */
    public static File getDirectory() {
        String path = Prefs.getDirectoryS().getDirectory().getPath2();
        if (path == null || path.isEmpty()) {
            return null;
        }
        return new File(path);
    }

    /**
     * The tile's file in the elevation directory (it may not exist yet). A file whose name differs
     * only in case is accepted too.
     */
    public File getFile() {
        File dir = getDirectory();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        if (!file.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File candidate : files) {
                    if (candidate.getName().equalsIgnoreCase(fileName)) {
                        return candidate;
                    }
                }
            }
        }
        return file;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HgtFileArea)) {
            return false;
        }
        HgtFileArea other = (HgtFileArea) o;
        return lonIndex == other.lonIndex && latIndex == other.latIndex;
    }

    @Override
    public int hashCode() {
        return 31 * lonIndex + latIndex;
    }

    @Override
    public String toString() {
        return "HgtFileArea(" + fileName + ")";
    }
}
