package weltatra.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;

import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;
import weltatra.android.utils.geometry.Point2D;
import weltatra.android.utils.geometry.RectD;

/**
 * Draws provider tiles around mCenter, which is held in map pixels of the current zoom level.
 */
public class OnlineMapLayer extends MapLayer {

	private static final String TAG = "OnlineMapLayer";

    /**
     * The current map provider.
     */
    private OnlineProvider provider;

    /**
     * The current map resolution.
     */
    private int zoom;

    /**
     * The current map map center Point relative to origin of the complete map
     * in pixels of current zoom level.
     */
    private Point2D.Double mCenter = new Point2D.Double();

    /**
     * The requested tiles.
     */
    private ArrayList<ImageRequest> mRequiredTiles = new ArrayList<ImageRequest>();

    /**
     * The previous requested tiles.
     */
    private ArrayList<ImageRequest> mRequiredTilesOld = new ArrayList<ImageRequest>();

    public OnlineMapLayer() {
        setProvider(A.getOnlineManager().getActiveProvider(), true);
	}

    @Override
    public String getProviderName() {
    	return provider.getProvider();
	}

    @Override
    public String getMapLayerName() {
		return A.getOnlineManager().getActiveProvider().getProvider() + 
				" (" + A.getOnlineManager().getActiveProvider().getMode() + ")";
	}


    /**
     * @return the current map zoom level.
     */
    public final int getZoomLevel() {
        return zoom;
    }

    public int getMaxZoomLevel() {
		return provider.getMaximumZoomLevel();
	}

	public int getMinZoomLevel() {
		return provider.getMinimumZoomLevel();
	}

	public int getNextZoomInLevel() {
		return getZoomLevel() + 1;
	}

	public int getNextZoomOutLevel() {
		return getZoomLevel() - 1;
	}


    /**
     * Set's the map zoom level to the absolute level.
     * @param zoom_level the zoom level
     */
    public void setZoomLevelAbsolute(int zoom_level) {
        if (provider != null) {
            if (zoom_level < provider.getMinimumZoomLevel()) {
                zoom_level = provider.getMinimumZoomLevel();
            } else if (zoom_level > provider.getMaximumZoomLevel()) {
                zoom_level = provider.getMaximumZoomLevel();
            }
        }

        // Rescales the center by the ratio of map sizes so the same spot stays centered, e.g.
        // sizes 512 to 1024 move x 300 to 600. oldMapSize must be read before zoom is updated.
        if (zoom_level != zoom) {
            // some immediate responses that are needed for smooth directed tap zoom
            if (mCenter == null) {
                // we need at least something
            	setCenterLocation(A.getLocationState().getLocation());
            }
            
            // save old mCenter
            final Point2D.Double oldCenter = mCenter;
            // save old map size
            final Point oldMapSize = provider.getMapSize(zoom);
            zoom = zoom_level;
            
            final Point size = provider.getMapSize(zoom_level);

            setCenterMapPixel(
				oldCenter.x * (size.x * 1d / oldMapSize.x * 1d), 
				oldCenter.y * (size.y * 1d / oldMapSize.y * 1d)
            );
        }
    }

    @Override
    public void pan(double dx, double dy)	{
        if (dx != 0 || dy != 0) {
        	setCenterMapPixel(mCenter.x + dx, mCenter.y + dy);
    	}
    }

    @Override
    public boolean drawMap(Canvas c, boolean screenChanged) {
		try {
			// Viewport bounds in scaled map pixels, centered on mCenter.
			RectD vpMapPixel = new RectD(mCenter.x * mLastMapScale - viewportWidth / 2,
					mCenter.y * mLastMapScale - viewportHeight / 2, 
					mCenter.x * mLastMapScale + viewportWidth / 2,
					mCenter.y * mLastMapScale + viewportHeight / 2);
			
			
			float tileSize = provider.getTileSize() * mLastMapScale;
			
			// Rounded up so a tile request covers the whole scaled tile.
			int tileSizeRounded = (int) Math.ceil(tileSize);
			
			// top left corner of the first tile to paint
			int topLeftTileX = (int) Math.floor(vpMapPixel.left / tileSize);
			int topLeftTileY = (int) Math.floor(vpMapPixel.top / tileSize);

			// bottom right corner of the last tile to paint
			int bottomRightTileX = (int) Math.floor((vpMapPixel.left + vpMapPixel.width()) / tileSize);
			int bottomRightTileY = (int) Math.floor((vpMapPixel.top + vpMapPixel.height()) / tileSize);

			// center of viewport
			int centerTileX = (int) Math.floor((vpMapPixel.left + vpMapPixel.width() / 2) / tileSize);
			int centerTileY = (int) Math.floor((vpMapPixel.top + vpMapPixel.height() / 2) / tileSize);

			// number of tiles around center point
			int numWide = bottomRightTileX - topLeftTileX + 1;
			int numHigh = bottomRightTileY - topLeftTileY + 1;

			// Request center tile first
			mRequiredTiles.add(getImage(centerTileX, centerTileY, zoom, tileSizeRounded));
	
			// then request surrounding tiles
			for (int x = 0; x < numWide; x++) {
				for (int y = 0; y < numHigh; y++) {
					int tileX = x + topLeftTileX;
					int tileY = y + topLeftTileY;
	
					// skip center tile
					if (tileX != centerTileX || tileY != centerTileY) {
						// add image to list
						mRequiredTiles.add(getImage(tileX, tileY, zoom, tileSizeRounded));
					}
				}
			}
			
			A.getTileCache().addNewRequests(mRequiredTiles);
			
			for (int i = 0; i < mRequiredTiles.size(); i++) {
				ImageRequest ir = mRequiredTiles.get(i);
				RectF tileBounds = new RectF((float) (ir.x * tileSize - vpMapPixel.left),
										     (float) (ir.y * tileSize - vpMapPixel.top),
										     (float) (ir.x * tileSize - vpMapPixel.left + tileSize), 
										     (float) (ir.y * tileSize - vpMapPixel.top + tileSize));
				
				// Rows with a negative y, or y not below the provider's map size, are filled gray
				// instead of drawing the tile.
				if (ir.y < 0 || ir.y >= provider.getMapSize(zoom).y) {
					Paint paint = new Paint();
					paint.setColor(0xff888888);
					paint.setStyle(Paint.Style.FILL);
					c.drawRect(tileBounds, paint);
				} else {
					ir.drawX = tileBounds.left;
					ir.drawY = tileBounds.top;
					
					MapImages.drawTile(c, ir, mLastMapScale, mLastMapScale);
				}
			}


			// clear old tiles
			mRequiredTilesOld.clear();
			
			// copy to list for next draw
			for (int i = 0, size = mRequiredTiles.size(); i < size; i++) { 
				mRequiredTilesOld.add(mRequiredTiles.get(i));
			}

			// clear required tiles
			mRequiredTiles.clear();
			return true;
		} catch(Exception e) {
			Logger.e(TAG, "drawMap()", e);
			return false;
		}
    }

    private ImageRequest getImage(int x, int y, int z, int tileSize) {
        ImageRequest ir = null;
        // search for image in previous request
        for (int i = 0, size = mRequiredTilesOld.size(); i < size; i++) {
        	ImageRequest old = mRequiredTilesOld.get(i);
			if (old.x == x && old.y == y && old.z == z) {
				ir = mRequiredTilesOld.remove(i);
				break;
			}
        }
        
        // if we have not found a required image create new image request
        if (ir == null) {
			ir = new ImageRequest(provider, provider.getTile(x, y, z), tileSize, tileSize, x, y, z);
		} else {
			// The scale may have changed since the request was made.
			ir.tileSizeX = tileSize;
			ir.tileSizeY = tileSize;
		}

        if (!ir.imgValid) {
        	// During pinch zoom, missing tiles get a blank image at native size and are not
        	// downloaded.
        	if (MapContentZoom.isPinchZoomActive()) {
        		// draw blank tile
        		ir.img = MapImages.getImageBlank();
        		ir.tileSizeX = provider.getTileSize();
        		ir.tileSizeY = provider.getTileSize();
        		ir.downloadTile = false;
        	} else {
        		A.getTileCache().getImage(ir);
        	}
		}
        return ir;
    }


    @Override
	protected void setZoomForRect(Rect rect) {
	}
    
    @Override
    public void setCenterLocation(Location loc) {
        // Uses the current zoom, so the zoom must be set before the center.
        Point2D.Double p = provider.geoToPixel(loc, zoom);
        setCenterMapPixel(p.x, p.y);
    }
    
    @Override
	public void setCenterMapPixel(double mapX, double mapY) {
    	mCenter.x = mapX;
    	mCenter.y = mapY;
	}

	@Override
    public Point2D.Double convertScreenToMap(double x, double y) {
        // Example: a viewport 480 wide with scale 2 puts x=480 at mCenter.x + 120.
        Point2D.Double p = new Point2D.Double(
				mCenter.x + (x - viewportWidth / 2) / mLastMapScale, 
				mCenter.y + (y - viewportHeight / 2) / mLastMapScale);
        return p;
    }

	@Override
	public Location convertMapToGeo(Point2D.Double point) {
        return provider.pixelToGeo(point, getZoomLevel());
	}

	@Override
    public Point2D.Double convertGeoToMap(Location loc) {
        return provider.geoToPixel(loc, zoom);
    }

	@Override
	public PointF convertMapToScreen(Point2D.Double p) {
		return new PointF(
				(float) ((p.x - mCenter.x) * mLastMapScale + viewportWidth / 2),
				(float) ((p.y - mCenter.y) * mLastMapScale + viewportHeight / 2));
	}

	@Override
	public Location getLocationCentre() {
		return convertScreenToGeo(viewportWidth / 2, viewportHeight / 2);
	}

	
    /**
     * Returns the OnlineProvider interface of this OnlineMapLayer if it is a valid reference.
     * This interface can be used to request information about the map.
     * @return the current map provider.
     */
    public final OnlineProvider getProvider() {
        return provider;
    }

    /**
     * Sets the map provider for this OnlineMapLayer.
     * @param provider The MapProvider.
     * @param defaultZoom Sets the map zoom level to the default zoom level.
     */
    public final void setProvider(OnlineProvider provider, boolean defaultZoom) {
        this.provider = provider;

        // old tile requests can not reused
        mRequiredTilesOld.clear();

        // With defaultZoom false the current level is kept but clamped to the new provider's
        // range.
        setZoomLevelAbsolute(defaultZoom ? provider.getDefaultZoomLevel() : getZoomLevel());
    }

}
