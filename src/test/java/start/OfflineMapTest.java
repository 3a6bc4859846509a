package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import addmaps.MapManagerScreen;
import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;
import app.dispatch2.FileMap;
import app.dispatch2.MapLoadMode;
import app.jobs.MapManager;
import app.map.action.MapContent;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import weltatra.android.locus.R;

/**
 * An MBTiles map in the maps folder is listed by the map manager, and once chosen there (the map
 * row's "open and centre") the main map draws its tiles at its place; a cache of its zoom levels cut short
 * is built again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineMapTest {

    private static final int COLOUR = Color.rgb(230, 20, 160);
    private static final double LAT = 50.08;
    private static final double LON = 14.42;

    @Test
    public void aChosenMbtilesMapDrawsItsTilesAtItsPlace() throws Exception {
        // the maps folder of the root directory that the start chooses: the first one the app may
        // take, as the only one that holds data (as -Dstart.files puts files there)
        File file = new File(app.locus.rootdir.RootDirHelper.getPossibleAppRootDirs().get(0).dir, "maps/test.mbtiles");
        writeMbtiles(file);

        Activity activity = Launcher.start();
        MapSourceInfo info = MapManager.findSourceInfo(file);
        assertNotNull("the map manager lists " + file, info);

        MapManagerScreen.openMapDetail(info, MapLoadMode.SILENT_CENTER);
        MapScreenView view = activity.findViewById(R.id.ma_map_screen);
        MapContent map = view.getMapContent();
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50 && picture.getPixel(view.getWidth() / 2, view.getHeight() / 2) != COLOUR; i++) {
            Launcher.run(Duration.ofMillis(200));
            Thread.sleep(100);
            picture.eraseColor(Color.TRANSPARENT);
            view.draw(new Canvas(picture));
        }
        assertTrue(map.isInitialized());
        assertEquals("test", map.getSubtitle());
        assertEquals(COLOUR, picture.getPixel(view.getWidth() / 2, view.getHeight() / 2));

        // the map manager's add button, then the menu's WMS entry: the dialog for the server's address
        Steps.run("action:screen_maps;tap:fab;tap:Menu add map wms title");
        FragmentActivity manager = (FragmentActivity) Launcher.task.get(Launcher.task.size() - 1).get();
        assertNotNull(manager.getSupportFragmentManager().findFragmentByTag("app.getstring.GetStringFragment"));

        // the map's cache of its zoom levels cut short (the app stopped while writing it): read again, the map
        // has its zoom levels and the cache is built again whole
        FileMap parsed = MapManager.parseMapPath(file.getPath());
        File cache = parsed.getCacheFile();
        byte[] whole = Files.readAllBytes(cache.toPath());
        Files.write(cache.toPath(), Arrays.copyOf(whole, 8));
        assertEquals(parsed.zoomLevels.size(), MapManager.parseMapPath(file.getPath()).zoomLevels.size());
        assertEquals(whole.length, cache.length());
    }

    /** An MBTiles file with zoom levels 10 and 11: the 2 x 2 tiles around the place, one colour. */
    private static void writeMbtiles(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        tile.eraseColor(COLOUR);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        tile.compress(Bitmap.CompressFormat.PNG, 100, png);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)");
            db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
            String[][] metadata = {{"name", "test"}, {"format", "png"}, {"type", "baselayer"},
                    {"minzoom", "10"}, {"maxzoom", "11"}};
            for (String[] row : metadata) {
                ContentValues values = new ContentValues();
                values.put("name", row[0]);
                values.put("value", row[1]);
                db.insert("metadata", null, values);
            }
            for (int zoom = 10; zoom <= 11; zoom++) {
                int n = 1 << zoom;
                double x = (LON + 180) / 360 * n;
                double lat = Math.toRadians(LAT);
                double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n;
                // the tiles whose corner is nearest to the place
                for (int col = (int) Math.round(x) - 1; col <= Math.round(x); col++) {
                    for (int row = (int) Math.round(y) - 1; row <= Math.round(y); row++) {
                        ContentValues values = new ContentValues();
                        values.put("zoom_level", zoom);
                        values.put("tile_column", col);
                        values.put("tile_row", n - 1 - row);
                        values.put("tile_data", png.toByteArray());
                        db.insert("tiles", null, values);
                    }
                }
            }
        } finally {
            db.close();
        }
    }
}
