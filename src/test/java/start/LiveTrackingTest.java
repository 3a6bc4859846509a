package start;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ViewAnimator;
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {

    @Test
    public void aRestoredDetailsPageWhoseProfileIsGoneShowsTheProfiles() throws Exception {
        Launcher.start();
        // Android restores the screen on a profile's details, but that profile is no longer stored
        Bundle saved = new Bundle();
        saved.putInt("EXTRA_I_LAST_PAGE", 1);
        saved.putString("EXTRA_S_PROFILE_NAME", "Deleted profile");
        LiveTrackingChooserV2Activity chooser = Robolectric.buildActivity(LiveTrackingChooserV2Activity.class).setup(saved).get();
        assertEquals(0, ((ViewAnimator) chooser.findViewById(R.id.view_flipper_main)).getDisplayedChild());
    }
}
