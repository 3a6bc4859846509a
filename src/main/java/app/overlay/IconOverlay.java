/*
 * Draws one bitmap fixed to the screen rather than to the map. The constructor requires a
 * non-empty icon URL from the KML screen overlay settings and builds a tile bitmap from those
 * settings. initializeCore makes sure the bitmap's dimensions are known. drawItem then places the
 * icon's overlayXY anchor onto the canvas's screenXY anchor. Map-space drawing, item collection
 * and movement do nothing, so the icon stays put while the map pans.
 */
package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.kml.KmlScreenOverlay;
import app.spatial.NearestCollector;
import app.map.camera.CameraProjector;
import app.map.draw.TileBitmap;
import android.graphics.RectF;
import o.Logger;
import websource.WebMapSource;

/**
 * Class which adds the icon on current screen. Icon position is given by its anchors on the icon and
 * on the screen.
 */
public final class IconOverlay extends MapItem {

    public final KmlScreenOverlay settings;
    public final Paint paint;
    public final TileBitmap icon;

    public IconOverlay(KmlScreenOverlay iconSettings)  {
        settings = iconSettings;

        WebMapSource source = iconSettings.icon;
        String iconUrl;
        if (source != null) {
            iconUrl = source.buildUrl();
        } else {
            iconUrl = null;
        }
        // A missing source, or a URL that builds to null or empty, is logged and construction
        // fails by throwing, so no instance exists without an icon URL.
        if (iconUrl == null || iconUrl.length() == 0) {
            Logger.error("icon URL '" + iconUrl + "', cannot be empty!");
            throw null;
        }

        this.icon = MapItem.createTileBitmap(iconSettings);
        this.paint = new Paint(ColorUtils.filterPaint);
    }

    @Override
    public boolean initializeCore() {
        // Dimensions are read only once; after that, sizeKnown short-circuits to true.
        return icon.sizeKnown ? true : icon.readDimensions();
    }

    @Override
    public void moveInternal(float dx, float dy, boolean finalMove) { }

    @Override
    public void drawItem(Canvas canvas, int canvasWidth, int canvasHeight) {
        TileBitmap iconTile = icon;
        Bitmap bitmap = iconTile.getBitmap();
        if (bitmap == null) {
            return;
        }
        KmlScreenOverlay overlay = this.settings;
        // Only the alpha channel of the KML color is used, and the 1.0f factor leaves it
        // unchanged, so a color alpha of 128 gives a paint alpha of 128.
        paint.setAlpha((int) (1.0f * Color.alpha(overlay.color)));
        double[] srcOffset = NearestCollector.computeOffsets(overlay.overlayXY, iconTile.width, iconTile.height);
        double[] dstOffset = NearestCollector.computeOffsets(overlay.screenXY, canvasWidth, canvasHeight);
        // Subtracting the icon's anchor offset from the screen's anchor offset puts the icon
        // anchor exactly on the screen anchor; with a screen offset of (100, 50) and an icon
        // offset of (16, 16), the top-left corner is drawn at (84, 34).
        canvas.drawBitmap(bitmap, (float) (dstOffset[0] - srcOffset[0]),
                (float) (dstOffset[1] - srcOffset[1]), this.paint);
    }

    @Override
    public void drawOnMap(Canvas canvas, CameraProjector projector) {
    }


    @Override
    public void collectItems(ArrayList collectInto, RectF bounds, RepaintReason reason) {
    }
}
