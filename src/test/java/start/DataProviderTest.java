package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import app.dispatch5.DeviceUtils;
import app.uri.UriBuilder;
import locus.api.android.features.periodicUpdates.UpdateContainer;
import locus.api.android.objects.LocusInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another app reads the running app's state through the add-on API's data provider. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private static final String PROVIDER = "content://weltatra.android.locus.free.LocusDataProvider/";

    @Test
    public void theDataProviderAnswersTheAppsInfoAndAnUnpaidPurchaseState() throws Exception {
        Activity activity = Launcher.start();
        ContentResolver resolver = activity.getContentResolver();

        try (Cursor info = resolver.query(Uri.parse(PROVIDER + "info"), null, null, null, null)) {
            assertNotNull(info);
            assertTrue(info.moveToFirst());
            LocusInfo read = DeviceUtils.readLocusInfo(info);
            System.out.println("[provider] info: package " + read.a + ", running " + read.b + ", root " + read.d
                    + ", backup " + read.e + ", units length " + read.s);
            assertEquals(activity.getPackageName(), read.a);
            assertTrue(read.b);
        }
        // the binary forms, as RootMoveActions reads another edition's info
        LocusInfo fromBytes = new LocusInfo();
        fromBytes.read(UriBuilder.INSTANCE.readBytes(activity, Uri.parse(PROVIDER + "data/locusInfo")));
        assertEquals(activity.getPackageName(), fromBytes.a);
        byte[] update = UriBuilder.INSTANCE.readBytes(activity, Uri.parse(PROVIDER + "data/updateContainer"));
        UpdateContainer state = new UpdateContainer();
        state.read(update);
        System.out.println("[provider] updateContainer: " + update.length + " bytes, map visible " + state.K0);
        try (Cursor profiles = resolver.query(Uri.parse(PROVIDER + "trackRecordProfileNames"), null, null, null, null)) {
            assertTrue(profiles.moveToFirst());
            System.out.println("[provider] track-record profiles: " + profiles.getCount() + ", first " + profiles.getString(1));
        }
        try (Cursor purchase = resolver.query(Uri.parse(PROVIDER + "itemPurchaseState/5943264947470336"), null, null,
                null, null)) {
            assertNotNull(purchase);
            assertTrue(purchase.moveToFirst());
            System.out.println("[provider] purchaseState: " + purchase.getInt(1));
            assertNotEquals(1, purchase.getInt(1));
        }
    }
}
