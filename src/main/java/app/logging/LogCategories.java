/*
 * Defines shared log categories as static constants, built once when the class initializes. Each
 * one pairs a tag prefix, a display name and a description with a numeric priority and a boolean
 * flag. Only initialization uses the constructor form that takes a LogPriority.
 */
package app.logging;

import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LogPriority;

public abstract class LogCategories {
    
    public static final LogCategory billing;
    
    public static final LogCategory dtmData;
    
    public static final LogCategory geocaching;
    
    public static final LogCategory fileManager;
    
    public static final LogCategory initialization;
    
    public static final LogCategory initMaps;
    
    public static final LogCategory sensors;
    
    public static final LogCategory location;
    
    public static final LogCategory mapsCore;
    
    public static final LogCategory mapTiles;
    
    public static final LogCategory mapsUi;
    
    public static final LogCategory routeCompute;
    
    public static final LogCategory routePlanner;
    
    static {
        // Billing, DTM data, geocaching and both route categories get 6, and the rest get 2, apart
        // from initialization. The boolean is false for those five and for mapTiles, and true for
        // every other category.
        billing = new LogCategory("BIL-", "Billing", "All round billing & purchases", 6, false);
        dtmData = new LogCategory("DTM-", "Dtm data", "Elevation offline data, computation, etc.", 6, false);
        geocaching = new LogCategory("GCA-", "Geocaching", "Geocaching system", 6, false);
        fileManager = new LogCategory("FMA-", "File manager", "File manager system", 2, true);
        // This form takes the priority as LogPriority.VERBOSE and puts the flag before the name
        // and description, unlike the other twelve.
        initialization = new LogCategory("INI-", LogPriority.VERBOSE, true, "Initialize", "App core initialization");
        initMaps = new LogCategory("INI-MAP-", "Initialize (maps)", "Initialize maps stuff", 2, true);
        sensors = new LogCategory("SE2-", "Sensors (V2)", "Logs for the sensor handler V2", 2, true);
        location = new LogCategory("LOC-", "Location & GNSS", "Logs for GNSS system and location state system", 2, true);
        mapsCore = new LogCategory("MAP-CORE-", "Maps (core)", "Logs related to work with the base map system", 2, true);
        mapTiles = new LogCategory("MAP-TIL-", "Maps (tile handling)", "Maps tile handling system, ...", 2, false);
        mapsUi = new LogCategory("MAP-UI-", "Maps (UI)", "Maps UI, Quick map switch, ...", 2, true);
        routeCompute = new LogCategory("RCO-", "Route compute", "Features related to the route compute system", 6, false);
        routePlanner = new LogCategory("RPL-", "Route planner", "Route planner activity, compute system", 6, false);
    }
}
