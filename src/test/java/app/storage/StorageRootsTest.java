package app.storage;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageRootsTest {

    @Test
    public void noEmulatedAppDataDirectoryGivesNoDirectoryInsteadOfACrash() {
        // The test's external files dirs lie in a temporary folder, not under /storage/emulated/.
        assertNull(StorageRoots.INSTANCE.getDirIntAndroidData());
    }
}
