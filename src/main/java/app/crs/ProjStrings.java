/*
 * Builds proj4 definition strings for common projections and datums. datumParams turns a datum
 * name into an ellipsoid and towgs84 fragment that callers can place into swissProj,
 * transverseMercatorProj or utmProj. transverseMercatorProj and utmProj substitute "+datum=WGS84"
 * for a null datum. defaultProj returns a lazily computed string, and utmProjForLongitude derives
 * the zone from a longitude.
 */
package app.crs;

import kotlin.text.StringsKt;
import app.locus.ui.ConfigSupplier;
import app.values.LazyValue;

import java.util.Arrays;
import java.util.Locale;

public final class ProjStrings {

   public static final LazyValue lazyDefault = new LazyValue(new ConfigSupplier(19));

   // Maps a known datum name to its ellipsoid and towgs84 parameters, WGS84 otherwise.
   public static final String datumParams(String datumName) {
      // Null or empty names give plain WGS84. The Pulkovo 1942 / S42 family is matched by
      // substring and every other datum by whole-name case-insensitive comparison, so "DHDN" alone
      // falls through to WGS84, while "gda94" maps to GRS80.
      if (datumName != null && datumName.length() != 0) {
         Locale locale = Locale.ROOT;
         String lowerName = datumName.toLowerCase(locale);
         if (!StringsKt.contains(lowerName, "pulkovo 1942", false) && !StringsKt.contains(lowerName, "s42", false) && !StringsKt.contains(lowerName, "s-42", false)) {
            if (lowerName.equalsIgnoreCase("Potsdam Rauenberg DHDN")) {
               return "+ellps=bessel +towgs84=598.1,73.7,418.2,0.202,0.045,-2.455,6.7";
            } else if (lowerName.equalsIgnoreCase("ch-1903")) {
               return "+ellps=bessel +towgs84=674.4,15.1,405.3,0,0,0,0";
            } else if (lowerName.equalsIgnoreCase("Rome 1940")) {
               return "+ellps=intl +towgs84=-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68";
            } else {
               return !lowerName.equalsIgnoreCase("Australian Geocentric 1994") && !lowerName.equalsIgnoreCase("GDA94") ? "+datum=WGS84" : "+ellps=GRS80 +towgs84=0,0,0,0,0,0,0";
            }
         } else {
            return "+ellps=krass +towgs84=23.92,-141.27,-80.9,-0,0.35,0.82,-0.12";
         }
      } else {
         return "+datum=WGS84";
      }
   }

   public static final String defaultProj() {
      // The supplier computes the value on first access; the cast expects it to produce a String.
      return (String)lazyDefault.getValue();
   }

   public static final String longlatProj() {
      StringBuilder builder = new StringBuilder();
      builder.append("+proj=longlat");
      builder.append(" ");
      builder.append("+datum=WGS84");
      return builder.toString();
   }

   public static final String swissProj(String datumName) {
      StringBuilder builder = new StringBuilder();
      // datumName is inserted verbatim between the projection and unit parameters, so a fragment
      // such as datumParams("ch-1903") yields a complete definition.
      builder.append("+proj=somerc +lat_0=46.95240555555556 +lon_0=7.439583333333333 +k_0=1 +x_0=600000 +y_0=200000 ");
      builder.append(datumName);
      builder.append(" +units=m +no_defs");
      return builder.toString();
   }

   public static final String transverseMercatorProj(double easting, double northing, double scaleFactor, double longitudeOfNaturalOrigin, double latitudeOfNaturalOrigin, String datumName) {
      String format = "+proj=tmerc +lon_0=%f +lat_0=%f +k=%f +x_0=%f +y_0=%f %s +units=m +no_defs";
      String datum = datumName;
      if (datumName == null) {
         datum = "+datum=WGS84";
      }

      // Locale.ENGLISH keeps '.' as the decimal separator on any device. Each %f prints six
      // decimals, so 0.9996 becomes 0.999600.
      Locale locale = Locale.ENGLISH;
      Object[] args = new Object[]{easting, northing, scaleFactor, longitudeOfNaturalOrigin, latitudeOfNaturalOrigin, datum};
      String result = String.format(locale, format, Arrays.copyOf(args, 6));
      return result;
   }

   public static final String utmProj(String datumName, int zone, boolean isSouthernHemisphere) {
      StringBuilder builder = new StringBuilder();
      builder.append("+proj=utm +zone=");
      builder.append(zone);
      builder.append(" ");
      if (datumName != null) {
         // Zone 33 with a null datum in the northern hemisphere gives "+proj=utm +zone=33
         // +datum=WGS84 +units=m +no_defs". A southern zone adds " +south" before the units.
         datumName = builder.append(datumName).toString();
      } else {
         datumName = builder.append("+datum=WGS84").toString();
      }

      builder = new StringBuilder(datumName);
      if (isSouthernHemisphere) {
         builder.append(" +south");
      }

      builder.append(" +units=m +no_defs");
      return builder.toString();
   }

   public static final String utmProjForLongitude(String datumName, double longitude) {
      double clamped;
      // Clamping to [-180, 180) keeps a longitude of 180 in zone 60 rather than 61.
      if (longitude >= (double)180.0F) {
         clamped = 179.999999999;
      } else if (longitude < (double)-180.0F) {
         clamped = (double)-180.0F;
      } else {
         clamped = longitude;
      }

      // Zones are six degrees wide, numbered from 1 at -180. Longitude 15 gives floor(195 / 6) + 1
      // = 33. The hemisphere is always northern here.
      int zone = (int)Math.floor((clamped + (double)180.0F) / (double)6) + 1;
      return utmProj(datumName, zone, false);
   }
}
