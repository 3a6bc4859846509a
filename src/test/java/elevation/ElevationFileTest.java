package elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The embedded geoid model, extracted from the app's assets, against NGA's EGM96 check values. */
@RunWith(RobolectricTestRunner.class)
public class ElevationFileTest {

    @Test
    public void geoidHeightsMatchTheModelsCheckPoints() {
        ElevationFile model = new ElevationFile();
        assertTrue(model.initialize().isOk());

        // 15' grid interpolated: within a few decimetres of the harmonic model's values
        assertEquals(-31.628, model.getElevation(269.779155, 38.628155), 0.3);
        assertEquals(-2.969, model.getElevation(305.021114, -14.621217), 0.3);
        assertEquals(-43.575, model.getElevation(102.448729, 46.874319), 0.3);
        assertEquals(15.871, model.getElevation(133.874712, -23.617446), 0.3);
        assertEquals(50.066, model.getElevation(-0.0005, 38.625473), 0.3);
        assertEquals(17.329, model.getElevation(0.0023, -0.466744), 0.3);
    }
}
