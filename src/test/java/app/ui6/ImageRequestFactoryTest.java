package app.ui6;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestFactoryTest {

    @Test
    public void aNetworkAddressBecomesARemoteImageAndAContentAddressALocalOne() {
        assertTrue(ImageRequestFactory.toImageRequest("https://example.com/a.png", null, 2) instanceof RemoteUriImage);
        assertTrue(ImageRequestFactory.toImageRequest("content://media/external/images/1", null, 2) instanceof LocalUriImage);
    }
}
