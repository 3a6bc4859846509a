package app.ui4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsDelayedRunTest {

    @Test
    public void anActionPostedAgainBeforeItRunsRunsOnlyOnce() {
        int[] runs = {0};
        Function0<Object> action = () -> runs[0]++;
        ViewUtils.runOnMainThreadDelayed(100L, action);
        ViewUtils.runOnMainThreadDelayed(100L, action);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, runs[0]);
    }
}
