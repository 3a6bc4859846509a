/*
 * Resolves integer SRID codes into CrsMetadata records and memoizes them. getCrsMetadata checks
 * the shared cache, then the user-registered map, then a fixed table of legacy definitions, and
 * finally asks ProjTransformer for the code. Each resolved path passes a CRS object and its proj4
 * text to buildMetadata, which derives units, axis order, bounds and ESRI WKT. Legacy and PROJ
 * results are stored in crsCache, user entries are returned without caching, and failures return
 * null uncached so a later call retries. coordinateDigits uses the resolved unit to choose a
 * display precision.
 */
package app.crs;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.locus.core.CollectionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import app.crs2.CrsMetadata;
import app.crs2.CrsUnit;
import app.crs2.GeoBounds;
import com.dradenia.android.library.mapCore.settings.PrefsMco;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import app.locus.ui.ProjTransformer;
import kotlin.text.Regex;
import app.values.Failure;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.opengis.metadata.Identifier;
import org.opengis.metadata.extent.Extent;
import org.opengis.metadata.extent.GeographicBoundingBox;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.crs.GeographicCRS;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.util.CodeList;
import org.osgeo.proj.ReferencingFormat;

public abstract class CrsRegistry {

   /**
    * Metadata registered at runtime, keyed by SRID. It is consulted after crsCache but before the
    * legacy table, so an entry here overrides a legacy or PROJ definition unless that code is
    * already cached. synchronizedMap makes each single get or put atomic.
    */
   public static final Map userCrs = Collections.synchronizedMap(new LinkedHashMap());
   // Systems resolved from their proj4 definition when the authority code is not known.
   public static final Map legacyCrsTable = MapsKt.mapOf(new Pair[]{new Pair(84, new LegacyCrs(84, "+proj=longlat +datum=WGS84 +no_defs", "WGS 84", "EPSG")), new Pair(3752, new LegacyCrs(3752, "+proj=merc +lon_0=100 +lat_ts=-41 +x_0=0 +y_0=0 +datum=WGS84 +units=m +no_defs", "WGS 84 / Mercator 41 (deprecated)", "EPSG")), new Pair(7009, new LegacyCrs(7009, "+proj=tmerc +lat_0=0 +lon_0=15 +k=0.9999 +x_0=5500000 +y_0=0 +ellps=bessel +units=m +no_defs", "HR GK 5", "EPSG")), new Pair(7393, new LegacyCrs(7393, "+proj=tmerc +lat_0=3.441883333 +lon_0=-76.5205625 +k=1 +x_0=1061900.18 +y_0=872364.63 +a=6379137 +b=6357748.961329674 +units=m +no_defs", "MAGNA Colombia Cali", "EPSG")), new Pair(7527, new LegacyCrs(7527, "+proj=lcc +lat_1=44 +lat_2=49 +lat_0=46.5 +lon_0=3 +x_0=700000 +y_0=6600000 +ellps=GRS80 +units=m +no_defs", "Lambert 93", "EPSG")), new Pair(22700, new LegacyCrs(22700, "+proj=lcc +lat_1=34.65 +lat_0=34.65 +lon_0=37.35 +k_0=0.9996256 +x_0=300000 +y_0=300000 +a=6378249.2 +b=6356515 +towgs84=-190.421,8.532,238.69,0,0,0,0 +units=m +no_defs", "Deir ez Zor / Levant Zone", "EPSG")), new Pair(54024, new LegacyCrs(54024, "+proj=bonne +lon_0=0 +lat_1=60 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs", "World Bonne", "ESRI")), new Pair(102067, new LegacyCrs(102067, "+proj=krovak +lat_0=49.5 +lon_0=24.83333333333333 +alpha=30.28813972222222 +k=0.9999 +x_0=0 +y_0=0 +ellps=bessel +towgs84=542.5,89.2,456.9,5.517,2.275,5.516,6.96 +pm=greenwich +units=m +no_defs", "S-JTSK Krovak East North", "ESRI")), new Pair(102748, new LegacyCrs(102748, "+proj=lcc +lat_1=47.5 +lat_2=48.73333333333333 +lat_0=47 +lon_0=-120.8333333333333 +x_0=500000.0000000002 +y_0=0 +ellps=GRS80 +datum=NAD83 +to_meter=0.3048006096012192 +no_defs", "NAD 1983 StatePlane Washington North FIPS 4601 Feet", "ESRI"))});
   /**
    * Shared memo of resolved metadata keyed by boxed SRID; only getCrsMetadata fills it.
    */
   public static final Map crsCache;

   static {
      // LruCrsCache gets accessOrder false, so eviction past 100 entries drops the earliest
      // inserted code, not the least recently read one. The synchronized wrapper guards single
      // calls, not the get-then-put in getCrsMetadata, so concurrent misses on one code each
      // resolve it and the later put replaces the earlier one.
      Map cache = Collections.synchronizedMap(new LruCrsCache(128, 0.75F, false));
      crsCache = cache;
   }

   /**
    * Combines facts from the proj4 text (units, to_meter) with facts queried from the CRS object
    * (geographic or not, axis directions, domain of validity, ESRI WKT). Each CRS query is wrapped
    * so that a thrown error degrades to a default instead of failing the call: latitude-first
    * false, null bounds, null WKT. authSrid is passed to two CrsMetadata constructor slots.
    */
   public static final CrsMetadata buildMetadata(CoordinateReferenceSystem crs, String proj4, String title, String authName, int authSrid, boolean isProj4Only) {
      Pattern unitsPattern = Pattern.compile("\\+units=(\\S+)");
      boolean latitudeFirst = false;
      MatchResult unitsMatch = new Regex(unitsPattern.pattern()).find(proj4, 0);
      String axisAbbreviation = "";
      // Group 1 of "+units=(\S+)" is the unit token, such as "m" or "us-ft". No match leaves an
      // empty string, which the unit choice below treats as unspecified.
      String units = unitsMatch != null ? (String)CollectionsKt.getOrNull(unitsMatch.getGroupValues(), 1) : null;
      if (units == null) {
         units = "";
      }

      String toMeterRegex = "\\+to_meter=([\\d.]+)";
      Pattern toMeterPattern = Pattern.compile(toMeterRegex);
      MatchResult toMeterMatch = new Regex(toMeterPattern.pattern()).find(proj4, 0);
      String toMeterText = toMeterMatch != null ? (String)CollectionsKt.getOrNull(toMeterMatch.getGroupValues(), 1) : null;
      Double toMeter;
      if (toMeterText != null) {
         toMeter = StringsKt.toDoubleOrNull(toMeterText);
      } else {
         toMeter = null;
      }

      boolean isGeographic = crs instanceof GeographicCRS;
      CrsUnit degree = CrsUnit.DEGREE;
      CrsUnit foot = CrsUnit.FOOT;
      CrsUnit unit;
      // Geographic CRS always get DEGREE. Otherwise a units token containing "ft" (case-sensitive)
      // gives FOOT, and anything else gives METRE, switched to FOOT only when there is no units
      // token and to_meter lies in [0.29, 0.32]. Example: the ESRI 102748 definition has no +units
      // and to_meter 0.3048006096012192, so it becomes FOOT.
      if (isGeographic) {
         unit = degree;
      } else if (!StringsKt.contains(units, "ft", false)) {
         unit = CrsUnit.METRE;
         if (units.length() <= 0) {
            double factor;
            if (toMeter != null) {
               factor = toMeter.doubleValue();
            } else {
               factor = 1.0;
            }

            // a conversion factor close to one foot
            if (0.29 <= factor && factor <= 0.32) {
               unit = foot;
            }
         }
      } else {
         unit = foot;
      }

      // Metres per unit; stays 1.0 for DEGREE, and for metres without to_meter. An explicit
      // to_meter wins, then "us-ft" gets the US survey foot, then any other foot unit gets 0.3048.
      // Example: "+units=us-ft" without to_meter gives 0.3048006096012192, and "+units=ft" gives
      // 0.3048.
      double unitToMeter = 1.0;
      if (unit != degree) {
         if (toMeter != null) {
            unitToMeter = toMeter.doubleValue();
         } else if (units.equals("us-ft")) {
            unitToMeter = 0.3048006096012192;
         } else if (unit == foot) {
            unitToMeter = 0.3048;
         }
      }

      Object axisResult;
      try {
         // Reads two axes; if getAxis or any other call here throws, the catch turns it into a
         // Failure and latitude-first becomes false.
         CoordinateSystem coordinateSystem = crs.getCoordinateSystem();
         CodeList firstDirection = coordinateSystem.getAxis(0).getDirection();
         String firstName;
         String first;
         if (firstDirection != null && (firstName = firstDirection.name()) != null) {
            // Locale.ROOT keeps the lower-casing independent of the device locale, so the
            // comparisons with "north", "east" and so on hold everywhere.
            first = firstName.toLowerCase(Locale.ROOT);
         } else {
            first = "";
         }

         CodeList secondDirection = coordinateSystem.getAxis(1).getDirection();
         String secondName;
         String second;
         if (secondDirection != null && (secondName = secondDirection.name()) != null) {
            second = secondName.toLowerCase(Locale.ROOT);
         } else {
            second = "";
         }

         boolean firstIsNorthSouth = first.equals("north") || first.equals("south");
         // Latitude comes first when the first axis is north/south and the second east/west,
         // or when both are north/south and the first axis is abbreviated as latitude.
         if (!firstIsNorthSouth || !second.equals("east") && !second.equals("west")) {
            if (firstIsNorthSouth && (second.equals("north") || second.equals("south"))) {
               // Here both axes run north/south, so the first axis abbreviation decides: "N" or
               // "Lat", in any case, marks latitude first.
               String abbreviation = coordinateSystem.getAxis(0).getAbbreviation();
               if (abbreviation != null) {
                  axisAbbreviation = abbreviation.toLowerCase(Locale.ROOT);
               }

               if (axisAbbreviation.equals("n") || axisAbbreviation.equals("lat")) {
                  latitudeFirst = true;
               }
            }
         } else {
            latitudeFirst = true;
         }

         axisResult = latitudeFirst;
      } catch (Throwable e) {
         axisResult = new Failure(e);
      }

      // A failed axis inspection counts as not latitude-first.
      boolean isLatitudeFirst = (Boolean)(axisResult instanceof Failure ? Boolean.FALSE : axisResult);

      Object boundsResult;
      try {
         Extent domainOfValidity = crs.getDomainOfValidity();
         if (domainOfValidity != null) {
            Collection geographicElements = domainOfValidity.getGeographicElements();
            if (geographicElements != null) {
               ArrayList boxes = new ArrayList();
               // Only GeographicBoundingBox elements are kept, and the first one wins; other
               // geographic element kinds are ignored.
               for (Object element : geographicElements) {
                  if (element instanceof GeographicBoundingBox) {
                     boxes.add(element);
                  }
               }

               GeographicBoundingBox box = (GeographicBoundingBox)CollectionUtils.firstOrNull(boxes);
               if (box != null) {
                  double westBoundLongitude = box.getWestBoundLongitude();
                  double northBoundLatitude = box.getNorthBoundLatitude();
                  double eastBoundLongitude = box.getEastBoundLongitude();
                  double southBoundLatitude = box.getSouthBoundLatitude();
                  // GeoBounds receives its arguments in west, north, east, south order.
                  boundsResult = new GeoBounds(westBoundLongitude, northBoundLatitude, eastBoundLongitude, southBoundLatitude);
               } else {
                  boundsResult = null;
               }
            } else {
               boundsResult = null;
            }
         } else {
            boundsResult = null;
         }
      } catch (Throwable e) {
         boundsResult = new Failure(e);
      }

      GeoBounds bounds = (GeoBounds)(boundsResult instanceof Failure ? null : boundsResult);

      String displayTitle;
      // A null or blank title falls back to "authName:authSrid", for example "EPSG:2056".
      if (title != null && !StringsKt.isBlank(title)) {
         displayTitle = title;
      } else {
         displayTitle = new StringBuilder(authName).append(":").append(authSrid).toString();
      }

      Object wktResult;
      try {
         ReferencingFormat format = new ReferencingFormat();
         // Produces ESRI-flavoured WKT1. Any formatting failure leaves esriWkt null rather than
         // aborting the build.
         format.setConvention(ReferencingFormat.Convention.WKT1_ESRI);
         wktResult = format.format(crs);
      } catch (Throwable e) {
         wktResult = new Failure(e);
      }

      String esriWkt = (String)(!(wktResult instanceof Failure) ? wktResult : null);
      return new CrsMetadata(displayTitle, authName, authSrid, esriWkt, proj4, unit, unitToMeter, isLatitudeFirst, bounds, authSrid, isProj4Only);
   }

   /**
    * Returns the number of decimals for showing coordinates: 6 for degree-based systems (8 with
    * the high-precision preference) and 2 for everything else (3 with it). An unresolvable code
    * gives null metadata and is treated as non-degree. Each call goes through getCrsMetadata, so
    * it may resolve and cache the code.
    */
   public static final int coordinateDigits(int sridCode) {
      CrsMetadata metadata = getCrsMetadata(sridCode);
      if (metadata != null && metadata.getLinearUnit() == CrsUnit.DEGREE) {
         if (((Boolean)PrefsMco.getPREF_UNITS_COO_HIGH_PRECISION().getValue()).booleanValue()) {
            return 8;
         }

         return 6;
      }

      if (((Boolean)PrefsMco.getPREF_UNITS_COO_HIGH_PRECISION().getValue()).booleanValue()) {
         return 3;
      }

      return 2;
   }

   /**
    * Returns metadata for an SRID, or null when no source resolves it. Codes present in the legacy
    * table always return from that branch and never reach crsForCode. Only results built here are
    * cached; a user entry is returned directly and a null is never stored, so a failing code is
    * attempted again on every call.
    */
   public static final CrsMetadata getCrsMetadata(int sridCode) {
      ILogger defaultLogger = LoggerDefault.INSTANCE;
      // sridCode is autoboxed to Integer, which LruCrsCache needs: its get returns null for any
      // non-Integer key.
      CrsMetadata cached = (CrsMetadata)crsCache.get(sridCode);
      if (cached != null) {
         return cached;
      }

      CrsMetadata userMetadata = (CrsMetadata)userCrs.get(sridCode);
      if (userMetadata != null) {
         return userMetadata;
      }

      LegacyCrs legacy = (LegacyCrs)legacyCrsTable.get(sridCode);
      if (legacy != null) {
         Object byCodeResult;
         try {
            int transformCount = ProjTransformer.transformCount;
            // Tries the authority code first, such as "ESRI:54024". A thrown error and a null
            // result both lead to the proj4 fallback below.
            byCodeResult = ProjTransformer.parseCrs(legacy.authName + ":" + legacy.authSrid);
         } catch (Throwable e) {
            byCodeResult = new Failure(e);
         }

         CoordinateReferenceSystem byCode = (CoordinateReferenceSystem)(byCodeResult instanceof Failure ? null : byCodeResult);
         CoordinateReferenceSystem crs;
         if (byCode == null) {
            try {
               int transformCount = ProjTransformer.transformCount;
               // Fallback parse of the stored proj4 text. Only Exception is caught here, so an
               // Error thrown by the parser reaches the caller.
               crs = ProjTransformer.parseCrs(legacy.proj4);
            } catch (Exception e) {
               LogCategory category = LogCategory.CORE;
               // Logging happens only when the CORE category's minimum priority value is 6 or
               // lower. Either way the method returns null without caching.
               if (category.minPriority.getValue() <= 6) {
                  ILogger logger = Logger.instance;
                  if (logger == null) {
                     logger = defaultLogger;
                  }

                  StringBuilder message = new StringBuilder();
                  message.append("getCrsMetadata(");
                  message.append(sridCode);
                  message.append("), legacy proj4 resolution failed");
                  logger.error(Logger.buildTag(category, (String)null), message.toString(), e);
               }

               return null;
            }
         } else {
            crs = byCode;
         }

         // isProj4Only is true exactly when the authority-code parse gave no CRS, so the metadata
         // marks that it came from the proj4 text.
         CrsMetadata metadata = buildMetadata(crs, legacy.proj4, legacy.title, legacy.authName, legacy.authSrid, byCode == null);
         crsCache.put(sridCode, metadata);
         return metadata;
      }

      CoordinateReferenceSystem crs;
      try {
         int transformCount = ProjTransformer.transformCount;
         // Reached only by codes absent from the user map and the legacy table. The authority is
         // recorded as "EPSG" below, whatever PROJ resolved.
         crs = ProjTransformer.crsForCode(sridCode);
      } catch (Exception e) {
         LogCategory category = LogCategory.CORE;
         if (category.minPriority.getValue() <= 6) {
            ILogger logger = Logger.instance;
            if (logger == null) {
               logger = defaultLogger;
            }

            StringBuilder message = new StringBuilder();
            message.append("getCrsMetadata(");
            message.append(sridCode);
            message.append("), PROJ resolution failed");
            logger.error(Logger.buildTag(category, (String)null), message.toString(), e);
         }

         return null;
      }

      Object projResult;
      try {
         ReferencingFormat format = new ReferencingFormat();
         // Exports the resolved CRS back to proj4 text, which buildMetadata needs to parse units
         // and to_meter. A CRS that cannot be written this way is logged and yields null.
         format.setConvention(ReferencingFormat.Convention.PROJ_4);
         projResult = format.format(crs);
      } catch (Throwable e) {
         projResult = new Failure(e);
      }

      String proj4 = (String)(projResult instanceof Failure ? null : projResult);
      if (proj4 != null) {
         Object code;
         try {
            Identifier name = crs.getName();
            if (name != null) {
               code = name.getCode();
            } else {
               code = null;
            }
         } catch (Throwable e) {
            code = new Failure(e);
         }

         // The CRS name code becomes the title when it can be read. A null or failed name falls
         // back inside buildMetadata to "EPSG:<code>".
         CrsMetadata metadata = buildMetadata(crs, proj4, (String)(!(code instanceof Failure) ? code : null), "EPSG", sridCode, false);
         crsCache.put(sridCode, metadata);
         return metadata;
      }

      LogCategory category = LogCategory.CORE;
      if (category.minPriority.getValue() <= 6) {
         ILogger logger = Logger.instance;
         if (logger == null) {
            logger = defaultLogger;
         }

         StringBuilder message = new StringBuilder();
         message.append("getCrsMetadata(");
         message.append(sridCode);
         message.append("), resolved but has no proj4 representation");
         logger.error(Logger.buildTag(category, (String)null), message.toString(), (Throwable)null);
      }

      return null;
   }
}
