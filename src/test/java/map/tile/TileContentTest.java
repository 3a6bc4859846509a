package map.tile;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import app.maptiles.TileBitmaps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileContentTest {

    @Test
    public void theLoadingPlaceholderKeepsTheBackupOnDisplay() {
        TileContent content = new TileContent(1);
        Bitmap good = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        content.setBackupImage(good);
        content.setImage(TileBitmaps.loadingBitmap, false);
        assertSame(good, content.getDisplayImage(false));
    }
}
