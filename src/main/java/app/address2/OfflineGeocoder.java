package app.address2;

import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connectivity.StringUtils;
import app.convert.LooseValueParser;
import app.dashboard.edit.ResultLambda;
import app.data.DatabaseQueryAction;
import app.jobs.SourceComparator;
import app.locus.background.AppLanguage;
import helpers.AppHelpers;
import app.ui.common.CommonUtils;

import com.dradenia.android.library.logger.Logger;
import app.auth4.TargetHolder;

import spatial.SpatialDatabase;
import geometry.GeometryConverter;
import geometry.GeometryUtils;
import geometry.LocationUtils;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Point;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import locus.api.objects.extra.Location;

/**
 * Class related to searching inside Geocoder database and obtain required information.
 */
public final class OfflineGeocoder extends TargetHolder {

    public static final Object LOCK = new Object();

    // basic data
    public final String countryName;
    public int searchLevel = 0;

    /**
     * Class constructor.
     */
    public OfflineGeocoder(@NonNull SpatialDatabase database, @NonNull String countryName) {
        super(database);
        this.countryName = countryName;

        // obtain version of geocoding data
        final String strVer = AppHelpers.readMetadataValue(database, "versiondbaddress");
        if (StringUtils.isNotEmpty(strVer)) {
            // A missing, unparsable or non-positive value leaves searchLevel at 0.
            int ver = LooseValueParser.parseIntOr(0, strVer);
            if (ver > 0) {
                this.searchLevel = ver;
            }
        }
    }

    /**
     * The geocoding database this geocoder reads (the object held by the TargetHolder base).
     */
    @NonNull
    public final SpatialDatabase getDatabase() {
        return (SpatialDatabase) this.a;
    }

    /**
     * The database file this geocoder was opened on ({@link SpatialDatabase#getFile()}).
     */
    @Nullable
    public final java.io.File getDatabaseFile() {
        return getDatabase().getFile();
    }

    /**
     * Reverse geocoding using local geocoding database. Input is GPS latitude
     * and longitude and set of result is address.
     *
     * @param longitude geographical longitude
     * @param latitude  geographical latitude
     * @param depth     depth in how much in detail should be search to be performed
     * @return found address or <code>null</code> in case of failure
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    @Nullable
    public final Address reverseGeocode(double longitude, double latitude, int depth) {
        final boolean onlySpatial = depth == 1;

        try {
            // get address data
            Object[] obj = findBestMatch(longitude, latitude, onlySpatial);
            House hn = obj[1] != null ? (House) obj[1] : null;
            Street street = obj[0] != null ? (Street) obj[0] : null;

            // find city
            City2 city = findCityAt(longitude, latitude, Integer.MAX_VALUE, false);

            // find region
            Region2 region;
            // A region is looked up only for depth 1. Otherwise it stays null, and the
            // nearest-city search below is not limited to a region.
            if (depth == 1) {
                SpatialDatabase db = (SpatialDatabase) this.a;
                final String strSql = String.format(REGION_SPATIAL_QUERY,
                        GeometryUtils.bufferLocation2(longitude, latitude, 1d).toString(), longitude, latitude);
                region = (Region2) db.queryFirst(strSql, null,
                        new ResultLambda(4, new GeotagQuery(this, longitude, latitude, 0)));
            } else {
                region = null;
            }

            // in case we don't have anything yet, find nearest city
            if (city == null) {
                if (street != null) {
                    // search for specified city
                    ArrayList<City2> list = queryCities(String.format(CITIES_OF_STREET_QUERY, street.id), true, false);
                    // CITIES_OF_STREET_QUERY orders by Cities.type, so the first row has the
                    // lowest type.
                    city = list.size() > 0 ? list.get(0) : null;
                } else {
                    // search for nearest city
                    long regionId = region == null ? 0 : region.id;
                    city = findNearestCity(regionId, longitude, latitude);
                }
            }

            // fill cities
            if (city != null) {
                ArrayList<City2> cities = new ArrayList<>();
                cities.add(city);
                // Despite the name, this attaches the parent city, which buildAddress then uses as
                // locality.
                fillRegions(cities);
            }

            // construct address
            Address ad = buildAddress(region, city, street, hn);
            // Overwrites the house, street or city position set by buildAddress with the queried
            // point.
            ad.setLongitude(longitude);
            ad.setLatitude(latitude);

            // finally return result
            return ad;
        } catch (Exception e) {
            Logger.logWarning(e, new StringBuilder()
                    .append("findAddress(")
                    .append(longitude).append(", ").append(latitude)
                    .append(")")
                    .toString());
        }
        return null;
    }

    /**
     * Construct correct address object based on provided parameters.
     *
     * @param region found region at specified coordinates
     * @param city   found city at specified coordinates
     * @param street found nearest street
     * @param loc    found nearest house
     * @return final address information
     */
    @NonNull
    public final Address buildAddress(
            @Nullable Region2 region,
            @Nullable City2 city,
            @Nullable Street street,
            @Nullable House loc) {
        // The address has no position until one is set, so the hasLatitude checks below give the
        // order house, then street centre, then city centre.
        Address ad = new Address(Locale.getDefault());

        // find address line 0
        String addressLine0 = "";
        if (loc != null) {
            addressLine0 = loc.getDisplayNumber();
            ad.setLongitude(loc.location.E0);
            ad.setLatitude(loc.location.Z);

            // fill postcode
            if (loc.postCodeId != 0) {
                // postCodeId 0 means no postcode, and that case never reaches this query.
                long codeId = loc.postCodeId;
                SpatialDatabase db = (SpatialDatabase) this.a;
                String strSql = String.format(POSTCODE_QUERY, codeId);
                String code = (String) db.queryFirst(strSql, null,
                        new ResultLambda(4, new DatabaseQueryAction(codeId, 17)));
                if (StringUtils.isNotEmpty(code)) {
                    ad.setPostalCode(code);
                }
            }
        }
        if (street != null) {
            // The street name goes before the house number, for example "Main 12".
            addressLine0 = StringUtils.isNotEmpty(addressLine0) ?
                    (street.getDisplayName() + " " + addressLine0) : street.getDisplayName();

            if (!ad.hasLatitude() && !ad.hasLongitude()) {
                Location locCenter = street.getLocation();
                if (locCenter != null) {
                    ad.setLongitude(locCenter.E0);
                    ad.setLatitude(locCenter.Z);
                }
            }
        }

        if (StringUtils.isNotEmpty(addressLine0)) {
            ad.setAddressLine(0, addressLine0);
        }

        if (city != null) {
            AddressEntity2 parent = city.parent;
            // When a parent city exists it becomes the locality and this city the sub-locality.
            if (parent != null) {
                ad.setLocality(parent.getDisplayName());
                ad.setSubLocality(city.getDisplayName());
            } else {
                ad.setLocality(city.getDisplayName());
            }

            if (!ad.hasLatitude() && !ad.hasLongitude()) {
                // Skips city coordinates that fail the validity check, so that no invalid position
                // is written.
                if (GeometryUtils.isValidPosition(city.longitude, city.latitude, false)) {
                    ad.setLongitude(city.longitude);
                    ad.setLatitude(city.latitude);
                }
            }
        }

        if (region != null) {
            ad.setAdminArea(region.getDisplayName());
        }

        String countryName = this.countryName;
        if (StringUtils.isNotEmpty(countryName)) {
            ad.setCountryName(countryName);
        }

        return ad;
    }

    /**
     * Search for street at given latitude and longitude. In case of failure
     * return empty array, otherwise return found street and house.
     *
     * @param longitude geographical longitude
     * @param latitude  geographical latitude
     * @param findHouse define if nearest house should be returned as well
     * @return object array with defined street and house
     */
    @NonNull
    public final Object[] findBestMatch(double longitude, double latitude,
                                        boolean findHouse) {
        // prepare default point with allowed offset
        final Coordinate pt = new Coordinate(longitude, latitude);
        final Point pc = GeometryConverter.FACTORY.createPoint(pt);

        // prepare spatial query and execute it
        final String strFrame = GeometryUtils.bufferLocation2(longitude, latitude, 150d).toString();
        final String strSql = String.format(STREET_SPATIAL_QUERY, strFrame);
        List<Street> exMatches = ((SpatialDatabase) this.a).queryList(strSql,
                new GeotagQuery(this, longitude, latitude, 1));

        // in case we found nothing, return empty array
        if (exMatches.isEmpty()) {
            // The result always has length 2: index 0 is the street and index 1 is the house, and
            // either may be null.
            return new Object[2];
        }

        // in case we have only one way and we don't want to search already for
        // points, return first
        if (exMatches.size() == 1 && !findHouse) {
            // With one candidate and no house wanted there is nothing to compare, so the distance
            // pass is skipped.
            return new Object[]{exMatches.get(0), null};
        }

        double minDistance = Double.MAX_VALUE;
        Street minWay = null;
        double distStreet;

        // construct location from latitude and longitude
        final Location srcLoc = new Location(latitude, longitude);

        // iterate over all lines and find nearest
        for (Street uls : exMatches) {
            // Streets with no nearest point are left out of the comparison.
            Coordinate nPt = GeometryUtils.nearestPoint(uls.geom, pc);
            if (nPt == null) {
                continue;
            }

            distStreet = LocationUtils.computeDistance(longitude, latitude, nPt.x, nPt.y);
            if (distStreet < minDistance) {
                // update distance
                minDistance = distStreet;
                minWay = uls;
            }
        }

        // detect correct street
        ArrayList<Street> streets = new ArrayList<>();
        // When minWay is null, minDistance is still MAX_VALUE, so every candidate goes into the
        // house search.
        if (minDistance <= 5d) {
            streets.add(minWay);
        } else {
            streets.addAll(exMatches);
        }

        double minHnDistance = Double.MAX_VALUE;
        Street minStreet = null;
        House minHn = null;
        for (Street uls : streets) {
            for (House hn : uls.getHouses2()) {
                double d = LocationUtils.computeDistance(
                        srcLoc.E0, srcLoc.Z,
                        hn.location.E0, hn.location.Z);
                if (d < minHnDistance) {
                    minHnDistance = d;
                    minStreet = uls;
                    minHn = hn;
                }
            }
        }
        // The house is dropped only after it has been used to choose minStreet, so the nearest
        // house still decides the street even when no house is requested.
        if (!findHouse) {
            minHn = null;
        }

        // check and return result
        if (minWay == null) {
            return new Object[]{minStreet, minHn};
        }
        if (minStreet == null) {
            return new Object[]{minWay, null};
        }
        // The thresholds are in the units of LocationUtils.computeDistance. A house within 50 wins
        // over the nearest street line, and a street line within 150 is the fallback.
        if (minHnDistance < 50d) {
            return new Object[]{minStreet, minHn};
        }
        if (minDistance < 150d) {
            return new Object[]{minWay, null};
        }

        // return nothing
        return new Object[2];
    }

    /**
     * Fill parent cities inside given list of cities.
     */
    public final void fillRegions(@NonNull ArrayList<City2> cities) {
        // check if it's needed to read anything
        if (cities.size() == 0) {
            return;
        }

        // compute list of parent city ids
        StringBuilder cityIds = new StringBuilder();
        for (City2 ci : cities) {
            // The sixth column, which the city queries select as Cities.parentcityid, is read into
            // createdTime. Here it is treated as a parent city id, and 0 means there is no parent.
            if (ci.createdTime == 0) {
                continue;
            }

            if (cityIds.length() > 0) {
                cityIds.append(",");
            }
            cityIds.append(ci.createdTime);
        }

        // query & construct parent cities
        if (StringUtils.isNotEmpty(cityIds.toString())) {
            String strSql = String.format(CITY_BY_ID_QUERY, cityIds.toString());
            ArrayList<City2> list = queryCities(strSql, false, false);

            for (City2 city : cities) {
                for (City2 ci : list) {
                    // Matches on the parent id read into createdTime. The first row with that id
                    // wins, and sortByLanguage has already ordered those rows.
                    if (city.createdTime == ci.id) {
                        city.parent = ci;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Search for cities for given parameters. Resulting list is sorted and
     * limited to 100 items.
     *
     * @param query search query
     * @param loc   location center to use for search
     * @return list of found cities
     */
    @NonNull
    public final ArrayList<City2> searchCities(@NonNull String query, @NonNull Location loc) {
        // LOCK is static, so searches from every instance run one at a time.
        synchronized (LOCK) {
            // prepare string parameters
            final String X = String.valueOf(loc.E0);
            final String Y = String.valueOf(loc.Z);
            String strFind = CommonUtils.normalizeText(query, true);
            // Search terms are lowercased only when the database metadata reports level 2 or
            // higher.
            if (searchLevel >= 2) {
                strFind = strFind.toLowerCase();
            }

            // execute standard search
            String strSql = String.format(CITY_SEARCH_QUERY, strFind.replace("'", "''"), X, Y);
            ArrayList<City2> newCities = queryCities(strSql, true, true);

            // sort data by some default comparator
            Collections.sort(newCities, new SourceComparator(this, strFind));
            return newCities;
        }
    }

    /**
     * Execute query with results for cities. After loading data, sort results
     * by language and also fill parent cities and regions for given cities.
     *
     * @param strSql         query to execute
     * @param obtainParents  define if also parent city should be loaded
     * @param obtainRegions  define if region should be loaded
     * @return list of loaded cities
     */
    @NonNull
    public final ArrayList<City2> queryCities(@NonNull String strSql, boolean obtainParents, boolean obtainRegions) {
        // load raw data
        SpatialDatabase db = (SpatialDatabase) this.a;
        ArrayList<City2> list = sortByLanguage(db.queryList(strSql, new ActionHandler(this, 0)));

        // fill parent cities
        if (obtainParents) {
            fillRegions(list);
        }

        // fill regions
        if (obtainRegions && list.size() != 0) {
            // prepare city ids
            StringBuilder cityIds = new StringBuilder();
            for (AddressEntity2 ci : list) {
                if (cityIds.length() > 0) {
                    cityIds.append(",");
                }
                cityIds.append(ci.id);
            }

            // query & construct regions
            strSql = String.format(REGION_BY_CITY_QUERY, cityIds.toString());
            ArrayList<Region2> listR = sortByLanguage(db.queryList(strSql, new ActionHandler(this, 1)));

            // fill regions
            for (City2 city : list) {
                for (Region2 reg : listR) {
                    // modifiedTime comes from the seventh column (Cities.regionid), so cities are
                    // linked to regions through it.
                    if (city.modifiedTime == reg.id) {
                        city.region = reg;
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * Search for city at given coordinates with given threshold value. If no
     * city found, return <code>null</code>.
     *
     * @param X       geographical longitude
     * @param Y       geographical latitude
     * @param maxType max city type that has to be obtained
     * @return first found city or <code>null</code>
     */
    @Nullable
    public final City2 findCityAt(double X, double Y, int maxType, boolean loadParents) {
        // construct bounding box and location
        Polygon bb = GeometryUtils.bufferLocation2(X, Y, 1d);

        // prepare SQL query
        final String strSql = String.format(CITY_SPATIAL_QUERY,
                bb.toString(), X, Y, maxType);

        // execute the query and return first result
        ArrayList<City2> cities = queryCities(strSql, true, loadParents);
        // Returns null when the query finds nothing.
        return cities.size() > 0 ? cities.get(0) : null;
    }

    @Nullable
    public final City2 findNearestCity(long regionId, double x, double y) {
        // generate nearby points
        final Coordinate leftPt = LocationUtils.computeDestination(x, y, 25000d, 0d, false);
        final Coordinate rightPt = LocationUtils.computeDestination(x, y, 25000d, 90d, false);
        final Coordinate upPt = LocationUtils.computeDestination(x, y, 25000d, 180d, false);
        final Coordinate downPt = LocationUtils.computeDestination(x, y, 25000d, 270d, false);

        // prepare SQL query
        String strSql;
        if (regionId == 0) {
            strSql = String.format(NEAREST_CITY_QUERY,
                    downPt.x * 100000d, rightPt.x * 100000d, upPt.y * 100000d, leftPt.y * 100000d, x, y);
        } else {
            strSql = String.format(NEAREST_CITY_IN_REGION_QUERY,
                    downPt.x * 100000d, rightPt.x * 100000d, upPt.y * 100000d, leftPt.y * 100000d, x, y, regionId);
        }

        // execute SQL query and return valid result
        ArrayList<City2> cities = queryCities(strSql, true, false);
        return cities.size() > 0 ? cities.get(0) : null;
    }

    /**
     * Merge two lists of city objects - definition City name object and local
     * symbol city name object to one object.
     *
     * @param dst list of destination objects to make merge to
     * @param src list of source city objects
     */
    public static <T extends AddressEntity2> void mergeNames(@NonNull ArrayList<T> dst,
                                                             @NonNull List<T> src) {
        // cycle over source objects
        for (int i0 = (src.size() - 1); i0 >= 0; i0--) {
            // preload cityFromSrc
            T cityFromSrc = src.get(i0);

            // find item with same id
            for (T ciCand : dst) {
                if (ciCand.id != cityFromSrc.id) {
                    continue;
                }

                // we have same city object, do merge
                ciCand.nameDef = ciCand.name != null ? ciCand.name : "";
                ciCand.name = cityFromSrc.name != null ? cityFromSrc.name : "";
                // A merged entry leaves src, so it is not appended again later by sortByLanguage.
                src.remove(i0);
                break;
            }
        }
    }

    /**
     * Sort list of cities by their language. Make sure that English ('en') and
     * default ('def') are on top of the list.
     *
     * @param src original source list of cities
     * @return result sorted list
     */
    @NonNull
    public static <T extends AddressEntity2> ArrayList<T> sortByLanguage(@NonNull List<T> src) {
        // create array
        ArrayList<T> arr = new ArrayList<T>();

        // move all cities with def language to start
        for (int i0 = (src.size() - 1); i0 >= 0; i0--) {
            if (src.get(i0).langCode.equals("def")) {
                arr.add(0, src.remove(i0));
            }
        }
        mergeNames(arr, src);

        // check remaining cities and move english to top
        for (int i0 = (src.size() - 1); i0 >= 0; i0--) {
            if (src.get(i0).langCode.equals("en")) {
                arr.add(0, src.remove(i0));
            }
        }
        // Merges rows in the remaining languages into the "def" or "en" entry with the same id.
        // Any unmatched rows are appended after them.
        mergeNames(arr, src);

        // add remaining cities
        arr.addAll(src);

        return arr;
    }

    /**
     * Build SELECT clause from given columns.
     */
    public static String buildSelect(boolean distinct, String... columns) {
        StringBuilder result = new StringBuilder();

        Iterator<String> it = Arrays.stream(columns).iterator();
        while (it.hasNext()) {
            String column = it.next();
            if (result.length() > 0) {
                result.append(", ");
            }
            // Columns are trimmed. With no columns the result is just "SELECT ".
            result.append(column.trim());
        }

        if (distinct) {
            result.insert(0, "SELECT DISTINCT ");
        } else {
            result.insert(0, "SELECT ");
        }

        return result.toString();
    }

    @NonNull
    public static City2 readStreetRow2(@NonNull ResultSet cursor) throws SQLException {
        City2 data = new City2();
        readNameRow(data, cursor);
        data.nameLocal = cursor.getString(3);
        data.langCode = cursor.getString(4);
        data.type = cursor.getInt(5);
        data.createdTime = cursor.getLong(6);
        data.modifiedTime = cursor.getLong(7);

        // and now coordinates
        data.longitude = cursor.getDouble(8) / 100000.0;
        data.latitude = cursor.getDouble(9) / 100000.0;

        return data;
    }

    @NonNull
    public static String langFilter(String colName) {
        StringBuilder result = new StringBuilder();
        // Its output is baked into the static query strings when the class loads, so those queries
        // keep the language code that was current at that moment.
        result.append("(" + colName + "='def' OR " + colName + "='en'");
        // Skips the third clause when the current language is English, which already has its own
        // clause.
        if (!AppLanguage.currentLanguageCode().equalsIgnoreCase("en")) {
            result.append(" OR " + colName + "='" + AppLanguage.currentLanguageCode() + "'");
        }
        result.append(")");
        return result.toString();
    }

    public static String nameLikeFilter(int index, String colName) {
        StringBuilder result = new StringBuilder();
        result.append("(");
        // Builds a format template, not finished SQL. "%%" becomes a literal "%" once
        // String.format runs. For index 1 and the term "abc" the result is "(col LIKE 'abc%' OR
        // col LIKE '% abc%')", which matches names that start with the term or contain a word
        // starting with it.
        result.append(colName + " LIKE '%" + index + "$s%%' OR ");
        result.append(colName + " LIKE '%% %" + index + "$s%%')");
        return result.toString();
    }

    public static void readNameRow(AddressEntity2 data, ResultSet cursor) {
        try {
            data.id = cursor.getLong(1);
            data.name = cursor.getString(2);
            data.name = data.name != null ? data.name : "";

            // use normalized name in case name is empty
            if (!StringUtils.isNotEmpty(data.name)) {
                data.name = cursor.getString(3);
                data.name = data.name != null ? data.name : "";
            }
        } catch (Throwable t) {
            // Passes SQLException and any other failure up unwrapped, even though this method
            // declares no checked exceptions.
            throw sneakyRethrow(t);
        }
    }

    // QUERIES

    public static String buildNearestCityQuery(boolean limitByRegion) {
        // which columns should be used while looking for nearest city
        ArrayList<String> contents = new ArrayList<>();
        contents.add(buildSelect(false,
                "Cities_Names.cityid",
                "Cities_Names.name",
                "Cities_Names.namenorm",
                "Cities_Names.langcode",
                "Cities.type",
                "Cities.parentcityid",
                "Cities.regionid",
                "Cities.lon",
                "Cities.lat",
                "(((Cities.lon / 100000.0) - %5$s) * ((Cities.lon / 100000.0) - %5$s)) + (((Cities.lat / 100000.0) - %6$s) * ((Cities.lat / 100000.0) - %6$s)) as distance"));
        contents.add("FROM Cities ");
        contents.add("  JOIN Cities_Names ON Cities_Names.cityid = Cities.id");
        contents.add("WHERE (Cities.lon > %1$s) ");
        contents.add("  AND (Cities.lon < %2$s) ");
        contents.add("  AND (Cities.lat > %3$s) ");
        contents.add("  AND (Cities.lat < %4$s) ");
        contents.add("  AND " + langFilter("Cities_Names.langcode"));
        contents.add("  AND Cities.type < 7 ");
        if (limitByRegion) {
            contents.add("  AND Cities.regionid = %7$s");
        }
        // The distance column is the squared difference in degrees. It is only good for ordering,
        // and LIMIT 1 keeps the single closest row.
        contents.add("ORDER BY distance");
        contents.add("LIMIT 1");

        return joinStatements(contents);
    }

    public static String joinStatements(ArrayList<String> items) {
        StringBuilder sb = new StringBuilder();

        Iterator<String> it = items.iterator();
        while (it.hasNext()) {
            String line = it.next();
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(line);
        }
        // Items are joined by single spaces, and every statement ends with ";".
        sb.append(";");

        return sb.toString();
    }


    public static final String STREET_BY_CITY_QUERY = buildSelect(false,
            "Streets.id",
            "Streets.name",
            "Streets.namenorm",
            "Streets.data",
            "AsBinary(geom)")
            + " FROM Streets JOIN Street_In_Cities ON streetid=Streets.id WHERE cityid=%1$s AND "
            + nameLikeFilter(2, "Streets.namenorm") + " ORDER BY namenorm";

    public static final String STREET_COUNT_QUERY = buildSelect(false,
            "COUNT(*)")
            + " FROM Street_In_Cities WHERE Street_In_Cities.cityid = %1$s";

    /**
     * The SpatialIndex subquery restricts rows to those whose bounds meet the search frame.
     */
    public static final String STREET_SPATIAL_QUERY = buildSelect(false,
            "Streets.id",
            "Streets.name",
            "Streets.namenorm",
            "Streets.data",
            "AsBinary(geom)")
            + " FROM Streets WHERE Streets.rowid IN (SELECT rowid FROM SpatialIndex WHERE f_table_name = 'Streets' AND search_frame = GeomFromText('%1$s'));";

    public static final String CITIES_BY_STREET_QUERY;

    static {
        ArrayList<String> contents = new ArrayList<>();
        contents.add(buildSelect(false,
                "Cities_Names.cityid",
                "Cities_Names.name",
                "Cities_Names.namenorm",
                "Cities_Names.langcode",
                "Street_In_Cities.streetid"));
        contents.add("FROM Street_In_Cities");
        contents.add("  JOIN Cities_Names ON Cities_Names.cityid=Street_In_Cities.cityid");
        contents.add("  JOIN Cities ON Street_In_Cities.cityid=Cities.id");
        contents.add("WHERE Street_In_Cities.streetid IN (%1$s)");
        contents.add("  AND Cities.type >= 5");
        contents.add("  AND " + langFilter("Cities_Names.langcode"));
        CITIES_BY_STREET_QUERY = joinStatements(contents);
    }

    public static final String CITY_SEARCH_QUERY = buildSelect(false,
            "Cities_Names.cityid",
            "Cities_Names.name",
            "Cities_Names.namenorm",
            "Cities_Names.langcode",
            "Cities.type",
            "Cities.parentcityid",
            "Cities.regionid",
            "Cities.lon",
            "Cities.lat")
            + " FROM Cities JOIN Cities_Names ON Cities_Names.cityid=Cities.id WHERE "
            + nameLikeFilter(1, "Cities_Names.namenorm") + " AND " + langFilter("Cities_Names.langcode")
            + " AND Cities.type < 5 ORDER BY Cities.type,Cities_Names.namenorm LIMIT 100;";

    public static final String NEAREST_CITY_QUERY;
    public static final String NEAREST_CITY_IN_REGION_QUERY;

    static {
        NEAREST_CITY_QUERY = buildNearestCityQuery(false);
        NEAREST_CITY_IN_REGION_QUERY = buildNearestCityQuery(true);
    }

    public static final String CITY_SPATIAL_QUERY = buildSelect(false,
            "Cities_Names.cityid",
            "Cities_Names.name",
            "Cities_Names.namenorm",
            "Cities_Names.langcode",
            "Cities.type",
            "Cities.parentcityid",
            "Cities.regionid",
            "Cities.lon",
            "Cities.lat",
            "1.0 / Cities.type as weight")
            + " FROM Cities JOIN Cities_Names ON Cities_Names.cityid = Cities.id "
            + "WHERE Cities.rowid IN (SELECT rowid FROM SpatialIndex WHERE "
            + "f_table_name = 'Cities' AND f_geometry_column = 'geom' "
            + "AND search_frame = GeomFromText('%1$s')) "
            + "AND Contains(Cities.geom, ST_GeomFromText('POINT(%2$s %3$s)',"
            + "4326"
            + ")) = 1 AND " + langFilter("Cities_Names.langcode") + " AND " +
            "Cities.type <=%4$s ORDER BY weight";

    public static final String CITIES_OF_STREET_QUERY;

    static {
        ArrayList<String> contents = new ArrayList<>();
        contents.add(buildSelect(false,
                "Cities_Names.cityid",
                "Cities_Names.name",
                "Cities_Names.namenorm",
                "Cities_Names.langcode",
                "Cities.type",
                "Cities.parentcityid",
                "Cities.regionid",
                "Cities.lon",
                "Cities.lat"));
        contents.add("FROM Street_In_Cities");
        contents.add("  JOIN Cities_Names ON Street_In_Cities.cityid=Cities_Names.cityid");
        contents.add("  JOIN Cities ON Cities.id=Street_In_Cities.cityid");
        contents.add("WHERE Street_In_Cities.streetid = %1$s");
        contents.add("  AND " + langFilter("Cities_Names.langcode"));
        contents.add("ORDER BY Cities.type");
        CITIES_OF_STREET_QUERY = joinStatements(contents);
    }

    public static final String CITY_BY_ID_QUERY;

    static {
        ArrayList<String> contents = new ArrayList<>();
        contents.add(buildSelect(false,
                "Cities_Names.cityid",
                "Cities_Names.name",
                "Cities_Names.namenorm",
                "Cities_Names.langcode",
                "Cities.type",
                "Cities.parentcityid",
                "Cities.regionid",
                "Cities.lon",
                "Cities.lat"));
        contents.add("FROM Cities");
        contents.add("  JOIN Cities_Names ON Cities.id = Cities_Names.cityid");
        contents.add("WHERE Cities_Names.cityid IN (%1$s)");
        contents.add("  AND " + langFilter("Cities_Names.langcode"));
        CITY_BY_ID_QUERY = joinStatements(contents);
    }

    public static final String REGION_BY_CITY_QUERY;

    static {
        ArrayList<String> contents = new ArrayList<>();
        contents.add(buildSelect(true,
                "Regions_Names.regionid",
                "Regions_Names.name",
                "Regions_Names.namenorm",
                "Regions_Names.langcode"));
        contents.add("FROM Regions_Names");
        contents.add("  JOIN Cities ON Cities.regionid = Regions_Names.regionid");
        contents.add("WHERE Cities.id IN (%1$s)");
        contents.add("  AND " + langFilter("Regions_Names.langcode"));
        REGION_BY_CITY_QUERY = joinStatements(contents);
    }

    public static final String REGION_SPATIAL_QUERY = buildSelect(false,
            "Regions_Names.regionid",
            "Regions_Names.name",
            "Regions_Names.namenorm",
            "Regions_Names.langcode")
            + " FROM Regions JOIN Regions_Names ON Regions_Names.regionid = Regions.id "
            + "WHERE Regions.rowid IN (SELECT rowid FROM SpatialIndex WHERE f_table_name = 'Regions'"
            + "AND search_frame = GeomFromText('%1$s')) AND Contains(Regions.geom, "
            + "ST_GeomFromText('POINT(%2$s %3$s)',"
            + "4326"
            + ")) = 1 AND " + langFilter("Regions_Names.langcode");

    public static final String POSTCODE_QUERY = "SELECT Postcodes.postcode FROM Postcodes WHERE Postcodes.id = %1$s";

    /**
     * Column order follows the street queries: 1 id, 2 name, 3 namenorm, 4 data, 5 geometry as WKB
     * from AsBinary.
     */
    public static Street readGeometryRow(@NonNull ResultSet cursor) throws SQLException {
        Street street = new Street();
        readNameRow(street, cursor);
        street.code = cursor.getString(3);
        street.housesRaw = cursor.getBytes(4);
        street.geom = GeometryUtils.INSTANCE.fromWkb(cursor.getBytes(5));
        return street;
    }

    /**
     * Rethrow given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so any Throwable, checked or not, leaves
        // here unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyRethrow(t)" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
