package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.search5.QueryResults;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboveMapSearchTest {

    @Test
    public void aSearchAboveTheMapShowsItsViewWithItsModel() throws Exception {
        MainActivityMap activity = (MainActivityMap) Launcher.start();

        activity.showAboveMapSearch(new QueryResults("cafe", null));
        Launcher.run(Duration.ofSeconds(2));

        // the view is injected with its model's factory when it is made, so its model is there
        LoSearchAboveMapView view = activity.findSearchView();
        assertNotNull(view);
        assertEquals(activity.getMapSource(), view.getViewModel().getMapSource().getValue());
    }
}
