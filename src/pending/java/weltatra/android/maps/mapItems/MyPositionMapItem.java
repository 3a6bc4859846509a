/*
 * Draws the device's own position on the map overlay. A static initializer loads five icons,
 * taking a PNG from the icons folder under FileSystem.ROOT when one is there and otherwise a
 * bundled drawable, scaled to 48 dp (the view icon to twice that). drawItemPlastic converts the
 * location to a screen point and applies the map transform. It then picks an icon by provider and
 * speed, and can add an accuracy circle, a centre cross and a view-direction icon rotated by
 * getActualHeading. The static drawing flags are shared by every instance. The terrain, tap and
 * pan hooks do nothing, and initializeItem always reports success.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

import weltatra.android.R;
import weltatra.android.geoData.GeoData;
import weltatra.android.maps.MapScreenView;
import weltatra.android.maps.background.AbstractMapScreenBackground;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.settings.SettingValues;
import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

public class MyPositionMapItem extends MapItem {
    private static final String TAG = "MyPositionMapItem";
    
    /**
     * Pixel size for 48 dp, computed once when the class loads and used to scale every icon.
     */
    private static int size = (int) Utils.getDpPixels(48);
    private static Bitmap icGps;
    private static Bitmap icNetwork;
    private static Bitmap iCross;
    private static Bitmap icMove;
    private static Bitmap icView;
    /**
     * Static, yet each constructor reassigns it from Utils.getTextSize(1), so the most recently
     * built instance sets the value for all.
     */
    private static int textHeight;
    
    /**
     * Both flags are static and shared by all instances; the static initializer seeds them and the
     * public setters change them.
     */
    private static boolean mDrawCenterCross;
    private static boolean mDrawGpsPosition;
    
    public static int getCenterImageWidth() {
    	// When iCross is null a 25 dp square is reported instead, so callers always get a usable
    	// size.
    	return iCross != null ? iCross.getWidth() : (int) Utils.getDpPixels(25);
    }
    
    public static int getCenterImageHeight() {
    	return iCross != null ? iCross.getHeight() : (int) Utils.getDpPixels(25);
    }
    
    public static void setDrawCenterCross(boolean draw) {
    	mDrawCenterCross = draw;
    }
    
    public static void setDrawGpsPosition(boolean draw) {
    	mDrawGpsPosition = draw;
    }
    
    public boolean isDrawGpsPosition() {
    	return mDrawGpsPosition;
    }
    
    static {
        // Each icon follows the same pattern: decode the external file if it exists; if it is
        // missing or the field is still null afterwards, use the bundled drawable.
        String loc = FileSystem.ROOT + "icons/" + "ic_location_gps.png";
        if (FileSystem.exists(loc)) {
        	icGps = Images.resizeBitmap(BitmapFactory.decodeFile(loc), size);
        }
        if (icGps == null) {
        	icGps  = Images.resizeBitmap(Images.getImageB(R.drawable.ic_location_gps), size);
        }
        
        loc = FileSystem.ROOT + "icons/" + "ic_location_network.png";
        if (FileSystem.exists(loc)) {
        	icNetwork = Images.resizeBitmap(BitmapFactory.decodeFile(loc), size);
        }
        if (icNetwork == null) {
        	icNetwork = Images.resizeBitmap(Images.getImageB(R.drawable.ic_location_network), size);
        }
        
        loc = FileSystem.ROOT + "icons/" + "ic_location_cross.png";
        if (FileSystem.exists(loc)) {
        	iCross = Images.resizeBitmap(BitmapFactory.decodeFile(loc), size);
        }
        if (iCross == null) {
        	iCross = Images.resizeBitmap(Images.getImageB(R.drawable.ic_location_cross), size);
    	}

        loc = FileSystem.ROOT + "icons/" + "ic_location_move.png";
        if (FileSystem.exists(loc)) {
        	icMove = Images.resizeBitmap(BitmapFactory.decodeFile(loc), size);
        }
        if (icMove == null) {
        	icMove = Images.resizeBitmap(Images.getImageB(R.drawable.ic_location_move), size);
    	}
        
        loc = FileSystem.ROOT + "icons/" + "ic_location_view.png";
        if (FileSystem.exists(loc)) {
        	// The view-direction icon is scaled to twice the base size, 96 dp, so it surrounds the
        	// position icon it is drawn over.
        	icView = Images.resizeBitmap(BitmapFactory.decodeFile(loc), size * 2);
        }
        if (icView == null) {
        	icView = Images.resizeBitmap(Images.getImageB(R.drawable.ic_location_view), size * 2);
    	}
        
        // The centre cross follows the stored preference, defaulting to shown; GPS marker drawing
        // starts enabled.
        setDrawCenterCross(Settings.getPrefBoolean("KEY_B_MAP_SHOW_CENTER_CROSS", true));
        setDrawGpsPosition(true);
    }
    
    
    
    private Paint paintAccArea, paintAccBorder;
    private Paint paintHeading, paintHeadingBorder;
    private Paint paintText;
    
    public MyPositionMapItem() {
    	paintAccArea = new Paint();
    	paintAccArea.setColor(Color.BLUE);
    	paintAccArea.setAlpha(25);
    	paintAccArea.setStyle(Style.FILL);
    	paintAccArea.setAntiAlias(true);
     
    	// Copying the area paint keeps its blue colour and antialiasing; raising alpha from 25 to
    	// 100 and stroking gives a stronger rim around the faint fill.
    	paintAccBorder = new Paint(paintAccArea);
    	paintAccBorder.setAlpha(100);
    	paintAccBorder.setStyle(Style.STROKE);
    	paintAccBorder.setStrokeWidth(2);
     
    	paintHeading = new Paint();
    	paintHeading.setColor(Color.CYAN);
    	paintHeading.setStyle(Style.FILL);
     
    	paintHeadingBorder = new Paint();
    	paintHeadingBorder.setColor(Color.BLACK);
    	paintHeadingBorder.setStyle(Style.STROKE);
    	paintHeadingBorder.setStrokeWidth(2);
    	paintHeadingBorder.setAntiAlias(true);
    	
    	textHeight = Utils.getTextSize(1);
    	paintText = new Paint();
    	paintText.setColor(Color.RED);
    	paintText.setTextSize(textHeight);
    	paintText.setStrokeWidth(3);
    	paintText.setAntiAlias(true);
    	
    }
    
    @Override
    public void drawItemOnTerrain(Canvas c, MapScreenBackgroundTransform mapTransform) {
    	
    }
    
    @Override
    public void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransform) {
        try {
	        // With no actual map layer nothing is drawn. Any exception inside this block is logged
	        // and swallowed, so a failing frame just omits the marker.
	        if (A.getMapContent().getActualMapLayer() != null) {
	        	Location location = A.getLocationState().getLocation();
		        PointF actPoint = A.getMapContent().getActualMapLayer().convertGeoToScreen(location);
		        // True only for the GPS or network provider strings; any other provider makes it
		        // false, which later forces the centre cross and moves the view icon to screen
		        // centre.
		        boolean gpsPosition = location.getProvider().equals(LocationManager.GPS_PROVIDER) || location.getProvider().equals(LocationManager.NETWORK_PROVIDER);
		        		
	        	// A null screen point skips all drawing for this frame.
	        	if (actPoint != null) {
	        		actPoint = mapTransform.transformPoint(actPoint);
		        	float heading = getActualHeading(location);
		        	
	        		// With hardware GPS on or a simulation running, the marker depends on the
	        		// provider: for GPS a still icon at speed 0 and a rotated move icon otherwise;
	        		// for network always the network icon.
	        		if (A.getLocationState().isActuallyHardwareGpsOn() || A.getLocationState().isSimulating()) {
	        			if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
	        				if (mDrawGpsPosition) {
		        				if (location.getSpeed() == 0) {
			        				canvas.drawBitmap(icGps, 
			        							actPoint.x - icGps.getWidth() / 2, 
			        							actPoint.y - icGps.getHeight() / 2, null);
		        				} else {
		        					drawRotatingIcon(icMove, heading, canvas, actPoint);
		        				}
		        				
			        			if (SettingValues.MAP_SHOW_ACCURACY_CIRCLE) {
			        				drawAccuracyCircle(location, canvas, actPoint);
			        			}
	        				}
		        		} else if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
		        			if (mDrawGpsPosition) {
		        				canvas.drawBitmap(icNetwork, 
			        							actPoint.x - icNetwork.getWidth() / 2, 
			        							actPoint.y - icNetwork.getHeight() / 2, null);
		        				if (SettingValues.MAP_SHOW_ACCURACY_CIRCLE) {
			        				drawAccuracyCircle(location, canvas, actPoint);
			        			}
		        			}
			        	}
	        			
	        			// Here the cross is drawn when the map is not centred on the location or
	        			// the provider is neither GPS nor network.
	        			if (!A.getMapContent().isMapCenteredToActualLocation() || !gpsPosition) {
	        				drawCenteredRedCross(canvas);
	        			}
		        	} else {
		        		// Without GPS hardware or simulation, only a GPS fix on a centred map
		        		// suppresses the cross.
		        		if (!location.getProvider().equals(LocationManager.GPS_PROVIDER) || 
		        				!A.getMapContent().isMapCenteredToActualLocation()) {
		        			drawCenteredRedCross(canvas);
		        		}
		        	}
		        	
		        	/*
		        	 * Draw view direction icon when standing still
		        	 */
		        	if (mDrawGpsPosition && location.getSpeed() == 0f && 
		        			heading != 0.0f && MapScreenView.isPositionOrientationEnabled()) {
		        		if (gpsPosition) {
		        			drawRotatingIcon(icView, heading, canvas, actPoint);
		        		} else {
		        			// Without a GPS or network fix, the view icon is placed at the same
		        			// screen centre as the cross.
		        			drawRotatingIcon(icView, heading, canvas, new PointF(
			        				AbstractMapScreenBackground.ORIGINAL_WIDTH / 2, 
			        				AbstractMapScreenBackground.ORIGINAL_HEIGHT / 2));
		        		}
		        	}
		        }
	        }
        } catch (Exception e) {
	    	Logger.e(TAG, "drawItem()", e);
	    }
    }

    /**
     * Centres the cross by subtracting its size before halving; for a width of 480 and a 72 px
     * cross, x = (480 - 72) / 2 = 204. With the cross disabled, a 5 px circle in the black border
     * paint marks the centre.
     */
    private void drawCenteredRedCross(Canvas canvas) {
	    if (mDrawCenterCross) {
	    	canvas.drawBitmap(iCross, (AbstractMapScreenBackground.ORIGINAL_WIDTH - iCross.getWidth()) / 2, 
					(AbstractMapScreenBackground.ORIGINAL_HEIGHT - iCross.getHeight()) / 2, null);
	    } else {
	    	canvas.drawCircle(AbstractMapScreenBackground.ORIGINAL_WIDTH / 2, 
	    			AbstractMapScreenBackground.ORIGINAL_HEIGHT / 2, 5, paintHeadingBorder);
	    }
    }

    private void drawAccuracyCircle(Location location, Canvas canvas, PointF actPoint) {
	    float accuracy = location.getAccuracy();
		// An accuracy of 0 or less draws nothing.
		if (accuracy > 0.0) {
			// Meters become pixels at the current scale; at 0.5 px per meter a 40 m accuracy gives
			// a 20 px radius.
			float radius = getPixelsPerMeter() * accuracy;
			canvas.drawCircle(actPoint.x, actPoint.y, radius, paintAccArea);
			canvas.drawCircle(actPoint.x, actPoint.y, radius, paintAccBorder);
		}
    }
    
    private float getActualHeading(Location location) {
    	// Uses the compass rotation when orientation display is on and the compass preference is
    	// enabled (default true), otherwise the fix bearing.
    	boolean rotating = MapScreenView.isPositionOrientationEnabled() && 
    							Settings.getPrefBoolean("KEY_B_HARDWARE_COMPASS_SENSOR", true);
		float heading = 0;
		if (rotating) {
			heading = MapScreenView.getRotateDegree();
		} else {
			heading = location.getBearing();
		}
		
		// adjust heading according to map rotation if needed
		if (MapScreenView.isCanvasRotateEnabled()) {
			// Subtracting the map rotation makes the icon point correctly on a rotated canvas;
			// bearing 90 on a map rotated 30 gives 60. When the compass value is used and the
			// canvas also rotates, the two cancel to 0.
			heading -= MapScreenView.getRotateDegree();
		}
		
		return heading;
    }
    
    private void drawRotatingIcon(Bitmap icon, float heading, Canvas canvas, PointF actPoint) {
	    // assign rotation to arrow based on heading
		Matrix matrix = new Matrix();  
		matrix.setRotate(heading, icon.getWidth() / 2, icon.getHeight() / 2);    
		// A new bitmap is created on every call. Rotating by a non-right angle enlarges its
		// bounding box, so the centring below uses newBitmap's size, not the icon's.
		Bitmap newBitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true);    
		canvas.drawBitmap(newBitmap, actPoint.x - newBitmap.getWidth() / 2, 
						actPoint.y - newBitmap.getHeight() / 2, null);
    }

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect) {
		
	}

	@Override
	public void panItem(float moveX, float moveY) {
		
	}

	@Override
	protected boolean initializeItem() {
		// Nothing to precompute, so the item is always ready.
		return true;
	}
}
