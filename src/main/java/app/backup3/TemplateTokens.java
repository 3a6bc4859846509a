package app.backup3;

import com.dradenia.android.library.logger.Logger;

import app.util15.MapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Base class holding the custom-screen template tokens (e.g. "{lat_gps}"); the position of
// a token in the array is the index used to bind a view to a source value.
public abstract class TemplateTokens {

    // all tokens that can be used in template
    public static final String[] tokens = {
            // location
            "{lat_gps}",
            "{lon_gps}",
            "{altitude}",
            "{accuracy}",
            "{gps_sats_used}",
            "{gps_sats_all}",
            // device orientation
            "{declination}",
            "{orient_course}",
            "{orient_course_opposit}",
            "{orient_pitch}",
            "{orient_roll}",
            "{orient_gps_shift}",
            "{orient_gps_angle}",
            // track recording
            "{time}",
            "{speed}",
            "{rec_dist}",
            "{rec_dist_down}",
            "{rec_dist_up}",
            "{rec_alt_min}",
            "{rec_alt_max}",
            "{rec_alt_down}",
            "{rec_alt_up}",
            "{rec_alt_cumu}",
            "{rec_time}",
            "{rec_time_move}",
            "{rec_speed_avg}",
            "{rec_speed_avg_move}",
            "{rec_speed_max}",
            "{rec_points}",
            "{rec_pace}",
            // map
            "{map_center_lat}",
            "{map_center_lon}",
            "{map_rotate}",
            // guiding
            "{guide_wpt_name}",
            "{guide_wpt_lat}",
            "{guide_wpt_lon}",
            "{guide_wpt_alt}",
            "{guide_wpt_dist}",
            "{guide_wpt_dist_to_finish}",
            "{guide_wpt_azim}",
            "{guide_wpt_angle}",
            "{guide_wpt_time}",
            "{guide_wpt_time_to_finish}"
    };

    // extended tokens to be used as actions
    public static final String[] trackTokens = {
            "{track_record_start}",
            "{track_record_stop}",
            "{track_record_pause}",
            "{map_zoom_in}",
            "{map_zoom_out}",
            "{map_center}"
    };

    /**
     * Returns the bytes of the first non-directory entry whose name equals entryName ignoring
     * case, or null if the file is missing, its name does not end in ".zip" in any case, no entry
     * matches or reading fails.
     */
    public static byte[] readZipEntry(File file, String entryName) {
        // basic check if ZIP file
        if (!file.exists() || !file.getName().toLowerCase(Locale.ROOT).endsWith(".zip")) {
            return null;
        }

        // try to read all content of given entry
        ZipFile zipFile = null;
        ZipEntry entry;
        InputStream dataIn = null;
        ByteArrayOutputStream dataOut = null;
        byte[] data;
        try {
            // iterate over elements in zip
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> e = zipFile.entries();
            while (e.hasMoreElements()) {
                entry = e.nextElement();
                // Directories are skipped, so a folder with the searched name cannot match.
                if (entry.isDirectory()) {
                    continue;
                }

                // check if current entry is searched one
                String name = entry.getName();
                if (name.equalsIgnoreCase(entryName)) {
                    dataIn = zipFile.getInputStream(entry);
                    dataOut = new ByteArrayOutputStream();

                    // read all data from stream to output
                    int r;
                    byte[] buffer = new byte[1024 * 10];
                    // Copies in 10 KiB chunks until read returns -1.
                    while ((r = dataIn.read(buffer)) > 0) {
                        dataOut.write(buffer, 0, r);
                    }
                    MapUtils.closeQuietly2(dataIn);

                    // request for all collected data
                    data = dataOut.toByteArray();
                    return data;
                }
            }
        } catch (Exception e) {
            // Errors are logged and end in null, the same result as a missing entry.
            Logger.logError(e, "compute() - unzipping data");
        } finally {
            if (dataOut != null) {
                MapUtils.closeQuietly2(dataOut);
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
