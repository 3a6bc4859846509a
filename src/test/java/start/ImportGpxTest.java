package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.dashboard3.DashboardItems;
import app.db2.DbTracksProvider;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import locus.api.objects.geoData.Track;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class ImportGpxTest {

    @Test
    public void aGpxFileFromAnotherAppIsImportedIntoTheLibrary() throws Exception {
        FragmentActivity main = (FragmentActivity) Launcher.start();

        // two waypoints and a walk north of 30 points 50 m apart, climbing 3 m a point
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
                + "<wpt lat=\"50.081\" lon=\"14.421\"><time>2024-05-01T09:00:00Z</time><name>Alpha Spring</name></wpt>\n"
                + "<wpt lat=\"50.095\" lon=\"14.43\"><time>2024-05-01T09:30:00Z</time><name>Beta Rock</name><desc>Spring under the rock</desc></wpt>\n"
                + "<trk><name>Hill Walk</name><trkseg>\n");
        for (int i = 0; i < 30; i++) {
            gpx.append(String.format(java.util.Locale.ROOT, "<trkpt lat=\"%.7f\" lon=\"14.42\"><ele>%d</ele>"
                    + "<time>2024-05-01T10:%02d:00Z</time></trkpt>\n", 50.08 + i * 50 / 111_195.0, 200 + 3 * i, i));
        }
        gpx.append("</trkseg></trk>\n</gpx>\n");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.gpx");
        Files.writeString(file.toPath(), gpx);

        // another app's VIEW intent: the import dialog, whose import stores into the library
        Launcher.open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Launcher.run(Duration.ofSeconds(2));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_DATA_IMPORT");
        Launcher.tap(dialog, main.getString(R.string.import_action));
        Track stored = null;
        for (int i = 0; i < 20 && stored == null; i++) {
            Thread.sleep(100);
            Launcher.run(Duration.ofMillis(500));
            stored = DbTracksProvider.getInstance().getTrackByQuery(null, false);
        }
        assertNotNull(stored);
        Track track = DbTracksProvider.getInstance().queryItem("_id==" + stored.a);
        assertEquals("Hill Walk", track.getName());
        assertEquals(30, track.G0.size());
        assertEquals(29 * 50, track.L0.d, 5);

        // the side panel's nearest points (to the GPS fix, here none: to the map centre, 50.08 14.42) list the imported points, nearest first
        app.actions7.ActionItem.performAction(app.actions7.ActionRegistry2.findAction("nearest_points"), (app.dialog.BaseDrawerActivity) main,
                null, app.actions5.ActionSource.MAIN_MENU, null, 0);
        Launcher.run(Duration.ofSeconds(1));
        androidx.recyclerview.widget.RecyclerView list = ((app.dispatch4.NearestPointsFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.drawer_layout_content)).rvData;
        for (int i = 0; i < 20 && list.getChildCount() < 2; i++) {
            Thread.sleep(100);
            Launcher.run(Duration.ofMillis(500));
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Alpha Spring", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.text_view_top)).getText().toString());
        assertEquals("Beta Rock", ((android.widget.TextView) list.getChildAt(1).findViewById(R.id.text_view_top)).getText().toString());

        // the point with a description opens its screen from the library's row: description, coordinates
        Steps.run("action:data_manager;tap:Beta Rock*");
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Spring under the rock"));
        assertTrue(shown, shown.contains("N 50° 05.7000', E 014° 25.8000'"));

        // the track's screen guides along it (its button ic_directions_fork, the menu's guidance): with the GPS on and
        // fixes on its points, the guide panel's distance to the target is the track's length left
        Steps.run("back;allow;broadcast:com.dradenia.locus.ACTION_TASK|tasks={\"gps_on_off\":{\"action\":\"on\"}};allow;gps:50.08,14.42;"
                + "scroll;tap:Hill Walk;tap:ic_directions_fork;tap:fab_start_guide;wait:2");
        for (int point : new int[] {2, 6, 10}) {
            Steps.run(String.format(java.util.Locale.ROOT, "gps:%.7f,14.42;wait:3", 50.08 + point * 50 / 111_195.0));
            // the panel may follow the fix a moment of real time later (as the clean-clone run showed)
            for (int i = 0; i < 30 && Math.abs(distanceToTarget(main.getWindow().getDecorView()).value - (29 * 50 - point * 50)) > 5.0; i++) {
                Thread.sleep(100);
                Launcher.run(Duration.ofMillis(100));
            }
            assertEquals(29 * 50 - point * 50, distanceToTarget(main.getWindow().getDecorView()).value, 5.0);
        }

        // the main search's library row counts the point whose name holds the text and opens My Library searching it
        Steps.run("action:search;type:Alpha;wait:2;tap:Points count 1");
        android.app.Activity library = Launcher.task.get(Launcher.task.size() - 1).get();
        String listed = texts(library.getWindow().getDecorView());
        assertTrue(listed, library instanceof MyLibraryActivity && listed.contains("Alpha Spring"));
    }

    /** The texts of the window's Compose nodes, one after another. */
    private static String texts(View window) {
        StringBuilder texts = new StringBuilder();
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(Launcher.compose(window).getSemanticsOwner(), true, true)) {
            texts.append(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null));
        }
        return texts.toString();
    }

    /** The guide panel's value of the distance to the target (null: none shown). */
    private static DashboardItemBasicView distanceToTarget(View view) {
        if (view instanceof DashboardItemBasicView && ((DashboardItemBasicView) view).getItemType() == DashboardItems.distanceToTarget.id) {
            return (DashboardItemBasicView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DashboardItemBasicView found = distanceToTarget(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
