package com.dradenia.locus.utils.geo.solarPositioning;

import java.util.Calendar;

import locus.api.objects.extra.Location;

/**
 * Astronomical device utils class.
 *
 */
public final class Astro {
	
	/**
	 * Sun angle in degrees from SUN center (real zenith+90).
	 * 
	 */
	public enum Zenith {
		/** Astronomical zenith (108). */
		ASTRONOMICAL(108.0),
		/** Nautical zenith (102). */
		NAUTICAL(102.0),
		/** Civil zenith (96). */
		CIVIL(96.0),
		/** Official zenith (90.8333). */
		OFFICIAL(90.8333);
		
		/** Angle of zenith. */
		private final double angle;

		/**
		 * Constructor.
		 * @param angle angle of zenith
		 */
		private Zenith(double angle) {
			this.angle = angle;
		}
		
		/**
		 * Get zenith angle.
		 * @return angle of zenith
		 */
		public final double getAngle() {
			return angle;
		}
	}
	
	/**
	 * Compute time of sunset or sunrise for specified input data. Returned
	 * time is corrected also for Daylight Saving Time.
	 *
	 * @param zenith sun zenith
	 * @param p observer location
	 * @param c current time
	 * @param sunrise flag for sunset/sunrise
	 * @return time of sun event
	 */
	public static double computeSunriseSunset(Astro.Zenith zenith, final Location p,
			final Calendar c, final boolean sunrise) {
		// The result is an hour of the day as a fraction, for example 6.5 for 06:30, or NaN when
		// the sun never crosses the zenith angle on that day. The values 6 and 18 are the first
		// guesses for the event time.
		double start = (sunrise ? 6 : 18);
		double lngHour = getLongitudeHour(p);
		double timeOfDay = start - lngHour;		
		// This is the day of year plus a fraction of a day. For example, day 100 with timeOfDay 6
		// gives 100.25.
		double d = c.get(Calendar.DAY_OF_YEAR) + (timeOfDay / 24);
		double mean = (0.9856 * d) - 3.289;
		double sunLongitude = mean + (1.916 * Math.sin(Math.toRadians(mean))) 
				+ (0.02 * Math.sin(Math.toRadians(mean * 2)))
				+ 282.634;
		if (sunLongitude > 360) sunLongitude -= 360;
		double sCH = 0.39782 * Math.sin(Math.toRadians(sunLongitude));
		double cosSL = Math.cos(Math.asin(sCH));
		double csH = (Math.cos(Math.toRadians(zenith.getAngle())) 
				- (sCH * Math.sin(Math.toRadians(p.getLatitude())))) 
					/ (cosSL * Math.cos(Math.toRadians(p.getLatitude())));
		// A cosine outside -1..1 has no acos. The sun stays entirely above or entirely below the
		// zenith angle that day.
		if (csH < -1 || csH > 1) return Double.NaN;
		// For sunrise the angle is mirrored to 360 - h, which places the event before noon.
		double h = (sunrise ? 360 - Math.toDegrees(Math.acos(csH)) 
			: Math.toDegrees(Math.acos(csH)));
		double hAngle = h / 15;
		double rightAscTan = 0.91764 * Math.tan(Math.toRadians(sunLongitude));
		double rightA = Math.toDegrees(Math.atan(Math.toRadians(Math.toDegrees(rightAscTan))));
		if (rightA < 0) rightA += 360;
		else if (rightA > 360) rightA -= 360;
		// atan only yields -90..90, so the right ascension is moved into the same 90-degree
		// quadrant as sunLongitude.
		double lQuadrant  = Math.floor(sunLongitude / 90) * (90);
		double raQuadrant = Math.floor(rightA / 90) * 90;
		rightA = rightA + (lQuadrant - raQuadrant);
		rightA = rightA / 15;
		double localTime = hAngle + rightA - (0.06571 * d) - 6.622;
		// The time is wrapped back into 0..24 hours.
		if (localTime < 0) localTime += 24;
		else if (localTime > 24) localTime -= 24;
		double localUTTime = localTime - lngHour;
		// ZONE_OFFSET is in milliseconds without daylight saving. 3,600,000 ms gives 1 hour.
		double localCLocTime = localUTTime//GMT time
			+ (c.get(Calendar.ZONE_OFFSET) / (60.0 * 60 * 1000));//local CET time
		//daylight time - focused on Europe:-(
		if (c.getTimeZone().inDaylightTime(c.getTime())) {
			localCLocTime += 1;
		}
		if (localCLocTime > 24) localCLocTime -= 24;
		return localCLocTime;
	}
		
	/** 
	 * Returns longitude in hours.
	 * @param p observer location
	 * @return longitude of location in hours
	 */
	private static double getLongitudeHour(Location p) {
		// 15 degrees make one hour (360 / 24). For example, 30 gives 2.
		return p.getLongitude() / 15;
	}
}
