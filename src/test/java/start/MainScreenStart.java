package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.base2.MainActivityBase;
import app.features.Feature;
import app.map.action.MapContent;
import com.dradenia.locus.maps.MapScreenView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import main.menu.MainMenuSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import weltatra.android.locus.R;

/**
 * The README's start command (run by name, not among the tests): starts the program (see
 * {@link Launcher}), prints what its main screen shows and saves a picture of it
 * (app/target/main-screen.png, or the path in -Dstart.picture); with -Dstart.steps it runs the
 * user's steps first (see {@link Steps}) and the picture shows the top screen after them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenStart {

    @Test
    public void start() throws Exception {
        Steps.copyFiles();
        Activity activity = Launcher.start();
        MainActivityBase main = (MainActivityBase) activity;
        System.out.println("== main screen: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());

        MapScreenView mapView = activity.findViewById(R.id.ma_map_screen);
        MapContent map = mapView.getMapContent();
        System.out.println("map view: " + mapView.getWidth() + " x " + mapView.getHeight() + " px, shown: " + mapView.isShown()
                + ", initialized: " + map.isInitialized());
        System.out.println("map: centre " + map.cameraState.latitude + ", " + map.cameraState.longitude + ", zoom " + map.getCameraZoom()
                + ", mode " + map.getCameraMode() + ", rotated: " + map.isMapRotated());
        for (int i = 0; i < map.mapLayers.size(); i++) {
            System.out.println("map layer " + map.mapLayers.keyAt(i) + ": " + map.mapLayers.valueAt(i).getLayerName());
        }

        System.out.println("main menu:");
        for (long id : MainMenuSettings.panelIds) {
            ActionItem action = ActionRegistry2.getAction(id);
            System.out.println("  " + id + ": " + (action == null ? "-" : title(activity, action.title)));
        }
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  options menu: " + menu.getItem(i).getTitle());
            }
        }

        System.out.println("panels:");
        for (Feature feature : main.featureManager.getFeatures()) {
            System.out.println("  " + feature.getClass().getSimpleName() + (feature.isVisible() ? " (shown)" : " (hidden)"));
            for (View view : feature.getViews()) {
                Steps.print(view, "    ");
            }
        }

        Steps.run();

        // the top screen: its activity's window and the dialogs and popups over it
        List<View> windows = Steps.windows();
        if (windows.isEmpty()) {
            System.out.println("picture: none, no screen is shown");
            return;
        }
        View root = windows.get(0);
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            // a screen whose start threw before it was shown has no size
            System.out.println("picture: none, the top screen was never laid out");
            return;
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        int[] at = new int[2];
        for (View window : windows) {
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        String path = System.getProperty("start.picture", "");
        File file = new File(path.isEmpty() ? "target/main-screen.png" : path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath() + " (" + picture.getWidth() + " x " + picture.getHeight() + ")");
    }

    private static String title(Activity activity, Object title) {
        return title instanceof Integer ? activity.getString((Integer) title) : String.valueOf(title);
    }
}
