/*
 * Reads a GPX document from a pull parser and hands each route, track and waypoint it finds to a
 * FileImportHandler, with onStart called first and onStop called last. One loop walks the
 * top-level tokens and builds Route objects from rte/trk elements and their points. Each wpt
 * element is consumed by a nested loop that also collects the groundspeak and cp cache extensions
 * into a GeocachingData attached to the waypoint. Both loops share the inherited sActual/sBefore
 * state pair, changed through setState, so a tag is only acted on inside the element that is
 * expected to contain it.
 */
package weltatra.android.geoData;

import android.location.Location;

import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;

import weltatra.android.R;
import weltatra.android.geoData.geocaching.GeocachingAttributes;
import weltatra.android.geoData.geocaching.GeocachingData;
import weltatra.android.geoData.geocaching.GeocachingLog;
import weltatra.android.geoData.geocaching.GeocachingTravelBug;
import weltatra.android.geoData.geocaching.GeocachingWaypoint;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;

import org.xmlpull.v1.XmlPullParser;

/**
 * GPX importer whose parsing is done entirely by static methods; what each tag is allowed to
 * change depends on the state values stored in sActual.
 */
public class DataImportGpx extends DataImport {
	
	private static final String TAG = "DataImportGpx";
	
	/**
	 * State codes kept in sActual, with 0 meaning top level: the first three mark the outer
	 * element being read, and the rest mark the cache sub-element inside a wpt.
	 */
	private static final int STATE_RTE = 11;
	private static final int STATE_TRK = 12;
	private static final int STATE_WPT = 13;
	
	private static final int STATE_CACHE = 14;
	private static final int STATE_CACHE_ATTRIBUT = 15;
	private static final int STATE_CACHE_LOG = 16;
	private static final int STATE_CACHE_TRAVEL_BUG = 17;
	private static final int STATE_CACHE_WAYPOINT = 18;

	
	
	/**
	 * Variant for input without a file name; on failure the error message is then built with an
	 * empty name.
	 */
	protected static void parseGpx(XmlPullParser xpp, 
			FileImportHandler handler) {
		parseGpx(null, xpp, handler);
	}
	
	/**
	 * The handler gets onStart before anything is read and onStop exactly once at the end, with a
	 * null error on success or a message after any exception.
	 */
	protected static void parseGpx(String fileName, XmlPullParser xpp, 
			FileImportHandler handler) {
		Logger.d(TAG, "parseGpx(" + fileName + ")");
		
		handler.onStart(fileName);
		
		String error = null;
		
		try {
	        // The state fields are static and keep their values between calls, so they must be
	        // reset to top level before each document.
	        sBefore = 0;
	        sActual = 0;
	        
	        // Route being built, its name, and the point currently open; all three are cleared
	        // again when the route or point ends.
	        String actualRteName = null;
	        Route actualRte = null;
			Waypoint actualWpt = null;
	        
	        // nextToken also reports text, comments and whitespace, which match no branch and are
	        // skipped; the loop ends at the gpx end tag, at END_DOCUMENT, or on an exception.
	        while (true) {
				int eventType = xpp.nextToken();
				if (eventType == XmlPullParser.START_TAG) {
					String TagName = xpp.getName();
					// nextText reads the element's text and leaves the parser on its end tag, so
					// end tags of elements read this way never reach the END_TAG branch below.
					if (TagName.equalsIgnoreCase("desc")) {
						if (sActual == STATE_RTE || sActual == STATE_TRK) {
							if (actualWpt != null) {
								actualWpt.addParameter(
										xpp.nextText().trim(), 
										10);
							}
						}
					} else if (TagName.equalsIgnoreCase("ele")) {
						if (sActual == STATE_RTE || (sActual == STATE_TRK && actualWpt != null)) {
							actualWpt.getLocation().setAltitude(
									Utils.parseDouble(xpp.nextText()));
						}
					} else if (TagName.equalsIgnoreCase("extensions")) {
						if (sActual == STATE_RTE) {
							
						} else if (sActual == STATE_TRK) {
							
						}
					} else if (TagName.equalsIgnoreCase("name")) {
						// A name seen while no point is open, such as one before the first point
						// or between points, becomes the route name instead.
						if (sActual == STATE_RTE || sActual == STATE_TRK) {
							if (actualWpt != null) {
								actualWpt.setName(xpp.nextText().trim());
							} else {
								actualRteName = xpp.nextText().trim();
							}
						}
					} else if (TagName.equalsIgnoreCase("rte")) {
						// Routes and tracks are only opened at top level, so one nested inside
						// another element is ignored.
						if (sActual == 0) {
							setState(STATE_RTE);
							actualRte = new Route();
						}
					} else if (TagName.equalsIgnoreCase("rtept")) {
						if (sActual == STATE_RTE) {
							// The point is created from its start tag's lat/lon and stamped with
							// the current time, which a following time element replaces.
							actualWpt = new Waypoint("");
							
							Location loc = new Location("gps");
							loc.setLatitude(Utils.parseDouble(xpp.getAttributeValue(null, "lat")));
							loc.setLongitude(Utils.parseDouble(xpp.getAttributeValue(null, "lon")));
							loc.setTime(System.currentTimeMillis());
							actualWpt.setLocation(loc, true);
						}
					} else if (TagName.equalsIgnoreCase("time")) {
						if (sActual == STATE_RTE || sActual == STATE_TRK) {
							if (actualWpt != null) {
								// For "2011-05-03T10:20:30Z", d becomes "2011-05-03" and t becomes
								// "10:20:30", because the last character is dropped.
								String l = xpp.nextText();
								String d = l.substring(0, l.indexOf("T"));
								String t = l.substring(d.length() + 1, l.length() - 1);
								
								StringTokenizer st = new StringTokenizer(d, "-");
								// Date.UTC counts years from 1900 and months from 0, so both
								// fields are shifted before the call.
								int year = Utils.parseInt(st.nextToken()) - 1900;
								int month = Utils.parseInt(st.nextToken()) - 1;
								int day = Utils.parseInt(st.nextToken());
								st = new StringTokenizer(t, ":");
								int hours = Utils.parseInt(st.nextToken());
								int minutes = Utils.parseInt(st.nextToken());
								int seconds = Utils.parseInt(st.nextToken());
								// The trace above gives Date.UTC(111, 4, 3, 10, 20, 30), the
								// milliseconds since the epoch for that instant read as UTC.
								long time = Date.UTC(year, month, day, hours, minutes, seconds);
								
								actualWpt.getLocation().setTime(time);
							}
						}
					} else if (TagName.equalsIgnoreCase("trk")) {
						if (sActual == 0) {
							setState(STATE_TRK);
							actualRte = new Route();
						}
					} else if (TagName.equalsIgnoreCase("trkpt")) {
						// trkseg elements are not tracked, so the points of every segment of a
						// track end up in the same Route.
						if (sActual == STATE_TRK) {
							actualWpt = new Waypoint("");
							
							Location loc = new Location("gps");
							loc.setLatitude(Utils.parseDouble(xpp.getAttributeValue(null, "lat")));
							loc.setLongitude(Utils.parseDouble(xpp.getAttributeValue(null, "lon")));
							loc.setTime(System.currentTimeMillis());
							actualWpt.setLocation(loc, true);
						}
					} else if (TagName.equalsIgnoreCase("type")) {
						if (sActual == STATE_RTE || sActual == STATE_TRK) {
							if (actualWpt != null) {
								actualWpt.addParameter(xpp.nextText(), 10);
							}
						}
					} else if (TagName.equalsIgnoreCase("wpt")) {
						// The state in force before this waypoint is saved so that it can be
						// restored when the wpt end tag is reached.
						int outerState = sActual;
						int outerBefore = sBefore;
						if (sActual == 0 || sActual == STATE_RTE) {
							setState(STATE_WPT);
						} else {
							// jina chyba ..
							Logger.w(TAG, "parseGpx() - 'wpt' error, " + 
									"last:" + sActual + ", " + sBefore);
							// Skipping here leaves this waypoint's child elements to the outer
							// loop, which treats them as ordinary tags.
							continue;
						}
						
						Location loc = new Location("DataImportGpx");
						loc.setLatitude(Utils.parseDouble(xpp.getAttributeValue(null, "lat")));
						loc.setLongitude(Utils.parseDouble(xpp.getAttributeValue(null, "lon")));
						loc.setTime(System.currentTimeMillis());
						
						Waypoint wpt = new Waypoint("");
						wpt.setLocation(loc, false);
						
						GeocachingData actCacheData = null;
						GeocachingLog actCacheLog = null;
						GeocachingTravelBug actTravelBug = null;
						GeocachingWaypoint actWaypoint = null;
						
						// waypoint time, used as fallback for the cache hidden date
						String cacheLoc = "";
						// This loop consumes the whole wpt element up to its end tag, so none of
						// its children are seen by the outer loop.
						while (true) {
							int eventType2 = xpp.nextToken();
							if (eventType2 == XmlPullParser.START_TAG) {
								String TagName2 = xpp.getName();
								// Both comment and description are appended as parameters of the
								// waypoint, in document order.
								if (TagName2.equalsIgnoreCase("cmt")) {
									wpt.addParameter(xpp.nextText(), 10);
								} else if (TagName2.equalsIgnoreCase("desc")) {
									wpt.addParameter(xpp.nextText(), 10);
								} else if (TagName2.equalsIgnoreCase("ele")) {
									wpt.getLocation().setAltitude(Utils.parseFloat(xpp.nextText()));
								} else if (TagName2.equalsIgnoreCase("name")) {
									// A later groundspeak:name inside the cache data overwrites
									// this name.
									wpt.setName(xpp.nextText());
								} else if (TagName2.equalsIgnoreCase("sym")) {
									wpt.styleName = xpp.nextText();
								} else if (TagName2.equalsIgnoreCase("time")) {
									cacheLoc = xpp.nextText();
								} else if (TagName2.equalsIgnoreCase("url")) {
									wpt.addUrl(xpp.nextText());
								} else if (TagName2.equalsIgnoreCase("groundspeak:attribute")) {
									if (sActual == STATE_CACHE) {
										setState(STATE_CACHE_ATTRIBUT);
										GeocachingAttributes att = new GeocachingAttributes();
										
										// The inc flag moves the id into a separate range: id 6
										// with inc 1 gives 106, while id 6 with inc 0 stays 6.
										int attId = Utils.parseInt(xpp.getAttributeValue(null, "id"));
										int inc = Utils.parseInt(xpp.getAttributeValue(null, "inc"));
									    attId += inc*100;
									    // Only when id and inc add up to 0 is the attribute
									    // identified by its image URL instead.
									    if (attId != 0) {
									    	att.setById(attId);
									    } else {
									    	String imgUrl = xpp.getAttributeValue(null, "cpImg");
											if (imgUrl != null && imgUrl.length() > 0) {
												att.setByImgUrl(imgUrl);
											}
									    }
									    
										actCacheData.addAttribute(att);
										setState(STATE_CACHE);
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:cache")) {
									// A new cache record is started whatever the current state; it
									// is attached to the waypoint only when its end tag is reached
									// in STATE_CACHE.
									actCacheData = new GeocachingData();
									actCacheData.setId(Utils.parseInt(xpp.getAttributeValue(null, "id")));
									actCacheData.setCacheID(
											xpp.getAttributeValue(null, "cpWPT"));
									actCacheData.available = Boolean.parseBoolean(
											xpp.getAttributeValue(null,  "available"));
									actCacheData.archived = Boolean.parseBoolean(
											xpp.getAttributeValue(null,  "archived"));
									// some fix for bad names
									if (actCacheData.getCacheID().length() == 0 
											&& wpt.getName().startsWith("GC") 
											&& wpt.getName().length() > 5 
											&& wpt.getName().length() < 9) {
										// The waypoint name is only known here if its name element
										// came before the cache element; "GC1A2B3" (7 characters)
										// passes the check, "GC12" does not.
										actCacheData.setCacheID(wpt.getName());
									}
									setState(STATE_CACHE);
								} else if (TagName2.equalsIgnoreCase("groundspeak:container")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setContainer(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:country")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setCountry(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:date")) {
									if (sActual == STATE_CACHE_LOG) {
										actCacheLog.date = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:difficulty")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setDifficulty(
												Utils.parseFloat(xpp.nextText()));
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:encoded_hints")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setEncodedHints(
												xpp.nextText());
									}
								}  else if (TagName2.equalsIgnoreCase("groundspeak:exported")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setExported(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:finder")) {
									if (sActual == STATE_CACHE_LOG) {
										// Attributes can only be read while the parser is on the
										// start tag, so cpTotalFound is taken before nextText
										// moves on to the end tag.
										actCacheLog.finderFound = Utils.parseInt(
												xpp.getAttributeValue(null, "cpTotalFound"));
										actCacheLog.finder = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:lastUpdated")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setLastUpdated(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:log")) {
									if (sActual == STATE_CACHE) {
										actCacheLog = new GeocachingLog();
										setState(STATE_CACHE_LOG);
									}
								}  else if (TagName2.equalsIgnoreCase("groundspeak:long_description")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setLongDescription(
												xpp.nextText());
									}
								}  else if (TagName2.equalsIgnoreCase("groundspeak:name")) {
									// The cache name replaces whatever name the waypoint had so
									// far.
									if (sActual == STATE_CACHE) {
										actCacheData.setName(xpp.nextText());
										wpt.setName(actCacheData.getName());
									} else if (sActual == STATE_CACHE_TRAVEL_BUG) {
										actTravelBug.name = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:owner")) {
									if (sActual == STATE_CACHE) {
										// The hidden date comes from cpHidden, and the waypoint's
										// time text is used instead only if that is empty and a
										// time element was already read.
										actCacheData.setHidden(
												xpp.getAttributeValue(
														null, "cpHidden"));
										if (actCacheData.getHidden().length() == 0 && 
												cacheLoc.length() > 0) {
											actCacheData.setHidden(cacheLoc);
										}
										actCacheData.setOwner(xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:placed_by")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setPlacedBy(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:short_description")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setShortDescription(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:state")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setState(
												xpp.nextText());
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:terrain")) {
									if (sActual == STATE_CACHE) {
										actCacheData.setTerrain(
												Utils.parseFloat(xpp.nextText()));
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:text")) {
									if (sActual == STATE_CACHE_LOG) {
										actCacheLog.logText = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:travelbug")) {
									if (sActual == STATE_CACHE) {
										actTravelBug = new GeocachingTravelBug();
										
										// When both ref and guid are present, the guid link is set
										// last and wins.
										String travelBugA = xpp.getAttributeValue(null, "ref");
										if (travelBugA != null) {
											actTravelBug.srcDetails =
													"http://www.geocaching.com/track/details.aspx?tracker=" + travelBugA;
										}
										travelBugA = xpp.getAttributeValue(null, "cpImg");
										if (travelBugA != null) {
											actTravelBug.imgUrl = travelBugA;
										}
										travelBugA = xpp.getAttributeValue(null, "guid");
										if (travelBugA != null) {
											actTravelBug.srcDetails =
													"http://www.geocaching.com/track/details.aspx?guid=" + travelBugA;
										}
										setState(STATE_CACHE_TRAVEL_BUG);
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:type")) {
									// The same tag sets the cache type or the log type depending
									// on the state; inside a travel bug it is ignored.
									if (sActual == STATE_CACHE) {
										actCacheData.setType(xpp.nextText());
									} else if (sActual == STATE_CACHE_LOG) { 
										actCacheLog.setType(xpp.nextText()); 
									}
								} else if (TagName2.equalsIgnoreCase("cp:AdditionalWaypoint")) {
									if (sActual == STATE_CACHE) {
										actWaypoint = new GeocachingWaypoint();
										// Coordinates of an extra waypoint come from the latit and
										// longtit attributes, not from lat/lon.
										actWaypoint.lat = Utils.parseDouble(xpp.getAttributeValue(null, "latit"));
										actWaypoint.lon = Utils.parseDouble(xpp.getAttributeValue(null, "longtit"));
										setState(STATE_CACHE_WAYPOINT);
									}
								} else if (TagName2.equalsIgnoreCase("cp:Type")) {
									if (sActual == STATE_CACHE_WAYPOINT) {
										// The image attribute is read before nextText for the same
										// reason as with cpTotalFound.
										actWaypoint.typeImagePath =
												xpp.getAttributeValue(null, "img");
										actWaypoint.type = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("cp:Name")) {
									if (sActual == STATE_CACHE_WAYPOINT) {
										actWaypoint.name = xpp.nextText();
									}
								} else if (TagName2.equalsIgnoreCase("cp:Note")) {
									if (sActual == STATE_CACHE_WAYPOINT) {
										actWaypoint.description = xpp.nextText();
									}
								} 
							} else if (eventType2 == XmlPullParser.END_TAG) {
								String TagName2 = xpp.getName();
								// The waypoint is handed over here, after both states are
								// restored, and the inner loop ends.
								if (TagName2.equalsIgnoreCase("wpt")) {
									// Leaving a waypoint returns to the state it was entered
									// from.
									sActual = outerState;
									sBefore = outerBefore;
									handler.addWaypoint(wpt);
									
									break;
								} else if (TagName2.equalsIgnoreCase("groundspeak:cache")) {
									// The data is attached only when every log, travel bug and
									// extra waypoint inside it has been closed and the state is
									// back to STATE_CACHE.
									if (sActual == STATE_CACHE) {
										wpt.geoCachingData = actCacheData;
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:log")) {
									if (sActual == STATE_CACHE_LOG) {
										// Each closed log, travel bug or extra waypoint is added
										// to the cache record, and the state goes back to
										// STATE_CACHE.
										actCacheData.addLog(actCacheLog);
										setState(STATE_CACHE);
									}
								} else if (TagName2.equalsIgnoreCase("groundspeak:travelbug")) {
									if (sActual == STATE_CACHE_TRAVEL_BUG) {
										actCacheData.addTravelBug(actTravelBug);
										setState(STATE_CACHE);
									}
								} else if (TagName2.equalsIgnoreCase("cp:AdditionalWaypoint")) {
									if (sActual == STATE_CACHE_WAYPOINT) {
										actCacheData.addWaypoint(actWaypoint);
										setState(STATE_CACHE);
									}
								} 
							}
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) { 
					String TagName = xpp.getName();
					// Anything after the closing gpx tag is not read.
					if (TagName.equalsIgnoreCase("gpx")) {
						break;
					} else if (TagName.equalsIgnoreCase("rte") || TagName.equalsIgnoreCase("trk")) {
						// Routes and tracks without a name both get the localized "track" string.
						if (actualRteName != null) {
							actualRte.setName(actualRteName);
						} else {
							actualRte.setName(Loc.get(R.string.track));
						}
						
						handler.addRoute(actualRte);
						actualRte = null;
						actualRteName = null;
						
						// The route or track ends and the state goes back to the one saved in
						// sBefore.
						setState(sBefore);
					} else if (TagName.equalsIgnoreCase("rtept") || TagName.equalsIgnoreCase("trkpt")) {
						// A point is added to the route only at its end tag, and only while a
						// route is open.
						if (actualRte != null && actualWpt != null) {
							actualRte.addWaypoint(actualWpt);
							actualWpt = null;
						}
					}
				} else if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
	        } 
		} catch (Exception e) { 
			// Any exception, including malformed XML, ends parsing; routes and waypoints already
			// passed to the handler are not taken back.
			Logger.w(TAG, "parseGpx(" + xpp + ", " + handler + "), e:" + e);
			// Only the file's base name goes into the message, or an empty string when no name was
			// given.
			error = Loc.get(R.string.problem_with_file_X, 
					fileName != null ? new File(fileName).getName() : "");
		} 
		
		// Runs after both success and failure, so the handler always sees the import end.
		handler.onStop(error);
	}
}
