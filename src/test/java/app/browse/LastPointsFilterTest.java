package app.browse;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastPointsFilterTest {

    @Test
    public void theLastPointsPresetIsNotNamedAsTheLastRecordedTracks() {
        assertNotEquals(LastRecordedTracksFilter.INSTANCE.getName().getText(),
                LastPointsFilter.LAST_POINTS.getName().getText());
    }
}
