package app.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.kml.KmlGroundOverlay;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.draw.TileBitmap;
import android.graphics.RectF;
import kotlin.text.StringsKt;
import locus.api.objects.extra.Location;
import o.Logger;
import websource.LocationBounds;
import websource.WebMapSource;

/**
 * Overlay which draws a ground overlay image (or a solid color) placed by its four corners.
 */
public final class RouteLineOverlay extends AutoUpdateOverlay {
    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Drops bitmap references while drawing is skipped.
     */
    @Override
    public void onDrawSkipped() {
        if (currentTile != null && currentTile.bitmap != null) {
            currentTile.bitmap = null;
        }
        if (previousTile != null && previousTile.bitmap != null) {
            previousTile.bitmap = null;
        }
    }
    /**
     * Source class
     */
    public final KmlGroundOverlay source;

    public final Paint paint;
    public TileBitmap visibleTile;
    public TileBitmap currentTile;
    public TileBitmap previousTile;
    public int tileIndex;
    public float alpha;
    public boolean localSource;
    public int overlayColor;
    /**
     * Whether the overlay's opacity setting applies: only an image source is drawn with alpha, a
     * plain color overlay is drawn with its own color.
     */
    public boolean opacityApplicable;

    public RouteLineOverlay(KmlGroundOverlay groundOverlay) {
        this.source = groundOverlay;
        this.paint = new Paint(ColorUtils.filterPaint);
        this.alpha = 1.0f;
        // Corners are added as TileBitmap.updateMatrix maps the image's top-left, top-right,
        // bottom-left and bottom-right: cornerTwo (north-west), then the upper-right (north-east)
        // and lower-left (south-west) corners held below as southEast and northEast, then
        // cornerOne (south-east). quadCoords holds longitude, latitude pairs (lower-left,
        // lower-right, upper-right, upper-left).
        ArrayList<Location> groundLocations = new ArrayList<>();
        Location cornerTwo = this.source.getCornerTwo();
        groundLocations.add(cornerTwo);
        LocationBounds latLonBox = this.source.latLonBox;
        float[] quadCoords = this.source.quadCoords;
        Location southEast;
        if (latLonBox != null) {
            southEast = latLonBox.northEast;
        } else if (quadCoords != null) {
            southEast = new Location();
            southEast.setLatitude(quadCoords[5]);
            southEast.setLongitude(quadCoords[4]);
        } else {
            // With neither a box nor quad coordinates, a null corner is still added.
            southEast = null;
        }
        groundLocations.add(southEast);
        LocationBounds latLonBox2 = this.source.latLonBox;
        float[] quadCoords2 = this.source.quadCoords;
        Location northEast;
        if (latLonBox2 != null) {
            northEast = latLonBox2.southWest;
        } else if (quadCoords2 != null) {
            northEast = new Location();
            northEast.setLatitude(quadCoords2[1]);
            northEast.setLongitude(quadCoords2[0]);
        } else {
            northEast = null;
        }
        groundLocations.add(northEast);
        Location cornerOne = this.source.getCornerOne();
        groundLocations.add(cornerOne);
        setLocations(groundLocations);
        WebMapSource icon = this.source.icon;
        String iconUrl = icon != null ? icon.buildUrl() : null;

        // An image source keeps overlayColor at 0, so drawing takes the tile path. localSource
        // marks a URL that is an existing file.
        if (iconUrl != null && !StringsKt.isBlank(iconUrl)) {
            this.opacityApplicable = true;
            this.localSource = new File(iconUrl).exists();
            return;
        }

        this.overlayColor = this.source.color;
        // A source with neither an icon URL nor a color is rejected; throw null raises
        // NullPointerException.
        if (overlayColor == 0) {
            Logger.error("overlayColor cannot be 0!");
            throw null;
        }
    }

    @Override
    public void drawItem(Canvas canvas, int canvasWidth, int canvasHeight) {
        // Alpha -1 is treated as fully opaque.
        float alphaValue = alpha == -1.0f ? 1.0f : alpha;
        Paint paintStyle = paint;
        if (overlayColor != 0) {
            paintStyle.setColor(this.overlayColor);
            float[] coordinates = this.screenPoints;
            // Points 0-1 (top-left) and 6-7 (bottom-right) are opposite corners, so this draws an
            // axis-aligned rectangle.
            canvas.drawRect(coordinates[0], coordinates[1], coordinates[6], coordinates[7], paintStyle);
            return;
        }
        // tileIndex is the on-screen diagonal in pixels. Below 2 pixels, or with no alpha, bitmaps
        // are released instead of drawn.
        if (!(alphaValue <= 0.0f) && tileIndex >= 2) {
            TileBitmap tile = visibleTile;
            if (tile != null) {
                Bitmap bitmap = tile.getBitmap();
                if (bitmap != null) {
                    // The final alpha is scaled by the source color's alpha; for example, 0.5 with
                    // color alpha 200 gives 100.
                    paintStyle.setAlpha((int) (alphaValue * Color.alpha(source.color)));
                    canvas.drawBitmap(bitmap, visibleTile.matrix, paintStyle);
                }
            }
        } else {
            if (currentTile != null && currentTile.bitmap != null) {
                currentTile.bitmap = null;
            }
            if (previousTile != null && previousTile.bitmap != null) {
                previousTile.bitmap = null;
            }
        }
    }

    /**
     * Overridden for internal movement. By default it forces to update item with new location (if there will be
     * such request).
     *
     * @param dx         coordinate changes on X axe
     * @param dy         coordinate changes on Y axe
     * @param finalMove this is final move call
     */
    @Override
    public void moveInternal(float dx, float dy, boolean finalMove) {
        super.moveInternal(dx, dy, finalMove);
        translate(dx, dy);
        // Update bitmap transformation matrices for imagery
        if (currentTile != null && currentTile.valid) {
            currentTile.matrix.postTranslate(dx, dy);
        }
        if (previousTile != null && previousTile.valid) {
            previousTile.matrix.postTranslate(dx, dy);
        }
    }

    @Override
    public void setVisible(boolean enabled) {
        super.setVisible(enabled);
        if (!enabled) {
            if (currentTile != null) {
                currentTile.recycle(false);
            }
            if (previousTile != null) {
                previousTile.recycle(false);
            }
        }
    }

    /**
    * Check if is updating of overlay needed.
    *
    * @return start updating if is <code>true</code>
    */
    @Override
    public boolean isUpdateNeeded() {
        // Make sure screen points are up-to-date
        if (!initAllPoints()) {
            return false;
        }
        // check environment validity
        if (this.screenPoints == null || this.screenPoints.length < 8 || currentTile == null) {
            return false;
        }
        // Diagonal size of the overlay on screen
        float x1 = this.screenPoints[0];
        float x2 = this.screenPoints[6];
        float y1 = this.screenPoints[1];
        float y2 = this.screenPoints[7];
        // The diagonal runs from corner 0 to corner 3; for example, (0,0) to (300,400) gives 500.
        float diagonalScreenSize = (float) Math.sqrt((float) Math.pow(x1 - x2, 2.0) + (float) Math.pow(y1 - y2, 2.0));
        tileIndex = (int) diagonalScreenSize;
        if (this.overlayColor != 0) {
            // Everything's fine if we have solid colour not image (drawn rectangle automatically fits screen)
            return true;
        } else {
            // Reset image variable
            visibleTile = null;
            // check current tile
            boolean updateNeeded = currentTile.updateMatrix(
                    this.screenPoints, tileIndex);
            // The current tile is ready, so it is shown and the previous tile is released.
            if (updateNeeded) {
                visibleTile = currentTile;

                // remove old version of tile if exists
                if (previousTile != null) {
                    previousTile.recycle(!localSource);
                }
                previousTile = null;
                // no need to update previous layer
                return updateNeeded;
            }
            // Check previous layer
            if (previousTile != null) {
                updateNeeded = previousTile.updateMatrix(
                        this.screenPoints, tileIndex);
                if (updateNeeded) {
                    visibleTile = previousTile;
                }
            }
            return updateNeeded;
        }
    }

    /**
     * Perform necessary steps to make overlay ready to use with new map data (usually update center).
     */
    @Override
    public void onUpdate() {
        // Remove old tile if exist
        if (previousTile != null) {
            previousTile.recycle(!localSource);
        }
        previousTile = null;
        // let's refresh tile only for usual image layers
        if (this.overlayColor != 0) {
            return;
        }
        // Update tiles. Old one is used as previous so as to smooth the change
        previousTile = currentTile;
        currentTile = MapItem.createTileBitmap(source);
        MapContent content = MapItem.mapView;
        content.repaintView();
    }

    /**
     * Free internal resources. Called it is necessary to recycle or destroy any bitmap or unused
     * source class.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (currentTile != null) {
            currentTile.recycle(false);
        }
        if (previousTile != null) {
            previousTile.recycle(false);
        }
    }

    @Override
    public void drawOnMap(Canvas canvas, CameraProjector projector) {
    }

    /**
     * Get configuration of automatic updates.
     *
     * @return current configuration
     */
    @Override
    public WebMapSource getUpdateConfig() {
        return source.icon;
    }

    @Override
    public void collectItems(ArrayList collectInto, RectF bounds, RepaintReason reason) {
    }
}
