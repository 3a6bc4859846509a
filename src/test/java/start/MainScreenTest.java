package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import com.dradenia.locus.maps.MapScreenView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theLauncherEndsOnTheMainScreenShowingTheMap() throws Exception {
        Activity activity = Launcher.start();

        assertEquals(MainActivityMap.class, activity.getClass());
        View map = activity.findViewById(R.id.ma_map_screen);
        assertTrue(map instanceof MapScreenView);
        assertTrue(map.isShown());
        assertTrue(map.getWidth() > 0 && map.getHeight() > 0);

        // the restart request opens the start screen, which hands over to the main screen again
        Steps.run("broadcast:weltatra.android.locus/com.dradenia.locus.core.RestartRequestReceiver|packageName=weltatra.android.locus");
        Activity restarted = Launcher.task.get(Launcher.task.size() - 1).get();
        assertEquals(MainActivityMap.class, restarted.getClass());
        assertTrue(restarted.findViewById(R.id.ma_map_screen).isShown());
    }
}
