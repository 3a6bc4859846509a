package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.startup.StartupState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen hands over to the start screen only while its pages are still to be shown. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

    @After
    public void reset() {
        startup.StartupState.startScreenPassed = false;
    }

    @Test
    public void pagesArePendingUntilTheStartScreenHasPassed() {
        // a new install: the loading page at least
        assertFalse(StartupState.getPendingItems().isEmpty());

        startup.StartupState.startScreenPassed = true;
        assertTrue(StartupState.getPendingItems().isEmpty());
    }
}
