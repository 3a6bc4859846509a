package weltatra.android.locus.core.utils;

import android.location.Location;

import weltatra.android.gui.extension.DataInfo;

/**
 * Class define one state. 
 */
public class State {

	private static final String TAG = "State";
	
    public double latTop;
    public double lonLeft;
    public double latBottom;
    public double lonRight;
    public String name;
    
    /**
     * Create new State object
     * @param lonLeft
     * @param latBottom
     * @param lonRight
     * @param latTop
     */
    public State(double lonLeft, double latBottom, 
    		double lonRight, double latTop, String name) {
    	// Argument order is left, bottom, right, top, unlike the field order.
    	this.name = name;
        this.latTop = latTop;
        this.lonLeft = lonLeft;
        this.latBottom = latBottom;
        this.lonRight = lonRight;
    }
    
    /**
     * Get as data info view
     * @return
     */
    public DataInfo getAsDataInfo(int id) {
    	return new DataInfo(id, name);
    }
    
    /**
     * Get top left
     * @return
     */
    public Location getLocationTopLeft() {
    	// The provider name given to Location is the TAG "State".
    	Location loc = new Location(TAG);
    	loc.setLatitude(latTop);
    	loc.setLongitude(lonLeft);
    	return loc;
    }
    
    /**
     * Get bottom right
     * @return
     */
    public Location getLocationBottomRight() {
    	Location loc = new Location(TAG);
    	loc.setLatitude(latBottom);
    	loc.setLongitude(lonRight);
    	return loc;
    }
    
    /**
     * Get state center location
     * @return
     */
    public Location getLocationCenter() {
    	// This is a plain arithmetic mean. For example, latTop 50 and latBottom 48 give 49.
    	// Longitudes are not wrapped, so 170 and -170 give 0.
    	double latC = (latTop + latBottom) / 2.0;
    	double lonC = (lonRight + lonLeft) / 2.0;
    	
    	Location loc = new Location(TAG);
    	loc.setLatitude(latC);
    	loc.setLongitude(lonC);
    	return loc;
    }
}
