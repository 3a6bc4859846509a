package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import app.dataimport.DataImportViewModel;
import app.dialog.BaseDrawerActivity;
import app.file.StorageFile;
import app.importer.FileImporter;
import app.locus.util2.LocusUtils;
import config.ConfigFactory;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import locus.api.objects.geocaching.GeocachingData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeocacheImportTest {

    private static final String GPX = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<gpx version=\"1.0\" creator=\"Groundspeak Pocket Query\" xmlns=\"http://www.topografix.com/GPX/1/0\">\n"
            + cache("50.08312", "14.42076", "GC8ABC1", "7001", "Old Town Bridge", "Traditional Cache", "Small", "2", "1.5",
                    "<groundspeak:log id=\"90001\"><groundspeak:date>2026-11-20T12:00:00Z</groundspeak:date>"
                    + "<groundspeak:type>Found it</groundspeak:type><groundspeak:finder id=\"201\">Walker</groundspeak:finder>"
                    + "<groundspeak:text encoded=\"False\">Quick find</groundspeak:text></groundspeak:log>"
                    + "<groundspeak:log id=\"90002\"><groundspeak:date>2026-11-10T09:30:00Z</groundspeak:date>"
                    + "<groundspeak:type>Didn't find it</groundspeak:type><groundspeak:finder id=\"202\">Seeker</groundspeak:finder>"
                    + "<groundspeak:text encoded=\"False\">Too many people</groundspeak:text></groundspeak:log>")
            + cache("50.09001", "14.40052", "GC9XYZ2", "7002", "Castle Steps", "Multi-cache", "Regular", "3.5", "4", "")
            + "<wpt lat=\"50.08950\" lon=\"14.39980\"><name>PK9XYZ2</name><desc>Parking</desc><sym>Parking Area</sym>"
            + "<type>Waypoint|Parking Area</type></wpt>\n</gpx>\n";

    private static String cache(String lat, String lon, String code, String id, String name, String type, String size,
            String difficulty, String terrain, String logs) {
        return "<wpt lat=\"" + lat + "\" lon=\"" + lon + "\"><name>" + code + "</name><sym>Geocache</sym>"
                + "<groundspeak:cache id=\"" + id + "\" available=\"True\" archived=\"False\" xmlns:groundspeak=\"http://www.groundspeak.com/cache/1/0/1\">"
                + "<groundspeak:name>" + name + "</groundspeak:name><groundspeak:owner>Tester</groundspeak:owner>"
                + "<groundspeak:type>" + type + "</groundspeak:type><groundspeak:container>" + size + "</groundspeak:container>"
                + "<groundspeak:difficulty>" + difficulty + "</groundspeak:difficulty><groundspeak:terrain>" + terrain + "</groundspeak:terrain>"
                + "<groundspeak:short_description html=\"False\">Short</groundspeak:short_description>"
                + "<groundspeak:long_description html=\"False\">Long</groundspeak:long_description>"
                + "<groundspeak:logs>" + logs + "</groundspeak:logs></groundspeak:cache></wpt>\n";
    }

    @Test
    public void aGeocacheGpxIsImportedAsGeocaches() throws Exception {
        BaseDrawerActivity main = (BaseDrawerActivity) Launcher.start();
        File file = new File(LocusUtils.getRootDirectoryPath(), "data/gpx/caches.gpx");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), GPX, StandardCharsets.UTF_8);

        // the file browser's import: the import dialog analyses the file, its "Import" stores it
        FileImporter.Companion.importFile2(main, new StorageFile(file), false);
        Fragment dialog = waitFor(main, null);
        new ViewModelProvider(dialog).get(DataImportViewModel.class).startImport();
        waitFor(main, dialog);
        Map<String, GeocachingData> caches = stored();

        assertEquals(2, caches.size());
        GeocachingData bridge = caches.get("GC8ABC1");
        assertNotNull(bridge);
        assertEquals(2.0f, bridge.I0, 0.001f);
        assertEquals(1.5f, bridge.J0, 0.001f);
        assertEquals("Small", bridge.b());
        assertEquals(2, bridge.Q0.size());
        GeocachingData steps = caches.get("GC9XYZ2");
        assertEquals(3.5f, steps.I0, 0.001f);
        assertEquals(1, steps.S0.size());
        assertEquals("Parking Area", steps.S0.get(0).e);
    }

    /** Runs the host until the import dialog is shown (after [shown] is gone, when given). */
    private static Fragment waitFor(BaseDrawerActivity main, Fragment shown) throws Exception {
        for (int i = 0; i < 100; i++) {
            Launcher.run(Duration.ofMillis(200));
            Thread.sleep(50);
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_DATA_IMPORT");
            if (shown == null ? dialog != null : dialog == null && !stored().isEmpty()) {
                return dialog;
            }
        }
        return null;
    }

    /** The stored points' geocache data by cache code. */
    private static Map<String, GeocachingData> stored() {
        Map<String, GeocachingData> caches = new HashMap<>();
        for (var item : ConfigFactory.getPointsDatabase().getItemsSimple2(null, null)) {
            // the item's id (its first field) keys its full geocache data
            GeocachingData data = ConfigFactory.getPointsDatabase().getPointGcData2(item.timestamp);
            if (data != null) {
                caches.put(data.b, data);
            }
        }
        return caches;
    }
}
