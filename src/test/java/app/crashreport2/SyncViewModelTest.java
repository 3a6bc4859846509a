package app.crashreport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.NetworkSnapshots;
import app.network.NetworkState;

@RunWith(RobolectricTestRunner.class)
public class SyncViewModelTest {

    @Test
    public void aReadyReportFollowsTheNetworkGoingOnline() throws InterruptedException {
        NetworkSnapshots.getState().setValue(new NetworkState(false, false, false));
        SyncViewModel model = new SyncViewModel(new SavedStateHandle());
        for (int i = 0; i < 500 && !(model.getStatus().getValue() instanceof ReadyState); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(model.getStatus().getValue() instanceof ReadyState);
        assertEquals(NetworkStatus.OFFLINE, ((ReadyState) model.getStatus().getValue()).getNetworkStatus());

        NetworkSnapshots.getState().setValue(new NetworkState(true, false, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetworkStatus.OK, ((ReadyState) model.getStatus().getValue()).getNetworkStatus());
    }
}
