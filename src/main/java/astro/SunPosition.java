package astro;

import java.util.Calendar;
import java.util.TimeZone;

import altitude.LocationTracker;

import locus.api.objects.extra.Location;

/**
 * Position of the sun in the sky for a place and time: its azimuth (degrees clockwise from
 * north) and elevation above the horizon (degrees). Computed with NOAA's general solar position
 * equations (fractional year, equation of time, declination, hour angle), which are good to about
 * a degree, well enough for the sun marker of the compass (CompassView).
 */
public final class SunPosition {

    /** Azimuth of the sun, 0 to 360 degrees clockwise from north. */
    public final double azimuth;

    /** Elevation of the sun above the horizon in degrees (negative below it). */
    public final double elevation;

    public SunPosition(double azimuth, double elevation) {
        this.azimuth = azimuth;
        this.elevation = elevation;
    }

    /**
     * The sun as seen now from the device's last known location, or null while no location is
     * known yet (a location at 0, 0).
     */
    public static SunPosition current() {
        Location location = LocationTracker.getLastLocation(false);
        if (location == null || (location.getLatitude() == 0.0 && location.getLongitude() == 0.0)) {
            return null;
        }
        return compute(location.getLatitude(), location.getLongitude(), System.currentTimeMillis());
    }

    /**
     * The sun as seen from [latitude], [longitude] (degrees) at [timeMillis] (UTC epoch time).
     */
    public static SunPosition compute(double latitude, double longitude, long timeMillis) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(timeMillis);
        int dayOfYear = utc.get(Calendar.DAY_OF_YEAR);
        double minutes = utc.get(Calendar.HOUR_OF_DAY) * 60.0 + utc.get(Calendar.MINUTE)
                + utc.get(Calendar.SECOND) / 60.0;
        int daysInYear = utc.getActualMaximum(Calendar.DAY_OF_YEAR);

        // fractional year (radians)
        double gamma = 2.0 * Math.PI / daysInYear * (dayOfYear - 1 + (minutes / 60.0 - 12.0) / 24.0);
        // equation of time (minutes) and declination of the sun (radians)
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
                - 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
        double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
                - 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
                - 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);

        // true solar time (minutes) and hour angle (radians, negative before solar noon)
        double trueSolarTime = minutes + eqTime + 4.0 * longitude;
        double hourAngle = Math.toRadians(trueSolarTime / 4.0 - 180.0);

        double lat = Math.toRadians(latitude);
        double cosZenith = Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(hourAngle);
        double zenith = Math.acos(Math.max(-1.0, Math.min(1.0, cosZenith)));

        // azimuth measured from south towards west, turned to clockwise from north
        double fromSouth = Math.atan2(Math.sin(hourAngle),
                Math.cos(hourAngle) * Math.sin(lat) - Math.tan(decl) * Math.cos(lat));
        double azimuth = (Math.toDegrees(fromSouth) + 180.0) % 360.0;
        return new SunPosition(azimuth, 90.0 - Math.toDegrees(zenith));
    }
}
