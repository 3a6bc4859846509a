/*
 * Runs one of three callbacks, chosen by opcode, against a fixed latitude and longitude. Opcodes 0
 * and 1 turn a geocoder result row into a Region2 or a Street; on a SQLException they log it with
 * the coordinates and return null. Any other opcode takes a SQLiteConnection, selects up to 50
 * geotagged images near the location, nearest first, and returns them with their thumbnails as a
 * list of GeotaggedMediaEntity. The MediaType and database constructors both fix opcode 2.
 */
package app.address2;

import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaEntity;
import com.dradenia.android.library.geotaggedMedia.data.local.model.GeotaggedMediaMetaEntity;
import com.dradenia.android.library.geotaggedMedia.data.local.model.TypeEntity;
import com.dradenia.android.library.logger.Logger;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.dialog.MiscUtilsKt;

import app.util10.AppHelpers;

import geotag.db.MediaType;

import kotlin.jvm.functions.Function1;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class GeotagQuery implements Function1 {
    public final double lat;
    public final double lon;

    // 0 and 1 read a geocoder row, 2 loads geotagged images near the location
    public final int opcode;

    /**
     * Keeps only the location; opcode 2 selects the media query.
     */
    public GeotagQuery(double lat, double lon, MediaType type) {
        this.opcode = 2;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * The media query (opcode 2) as the view models build it, handing over the geotagged-media
     * database whose connection the query then receives; like the MediaType form, the query itself
     * needs only the location.
     */
    public GeotagQuery(double lat, double lon, geotag.db.GeotagDatabase database) {
        this(lat, lon, (MediaType) null);
    }

    /**
     * The opcode comes from the caller: 0 and 1 pick a row reader, and any other value runs the
     * media query.
     */
    public GeotagQuery(OfflineGeocoder geocoder, double lat, double lon, int opcode) {
        this.opcode = opcode;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public final Object invoke(Object obj) {
        // Local copies feed both the error messages and the eight bound parameters.
        double lon = this.lon;
        double lat = this.lat;
        switch (this.opcode) {
            case 0: {
                ResultSet res = (ResultSet) obj;
                try {
                    Region2 region = new Region2();
                    // Fills the shared name fields from the row, then reads the language code from
                    // column 4.
                    OfflineGeocoder.readNameRow(region, res);
                    region.langCode = res.getString(4);
                    return region;
                } catch (SQLException e) {
                    // The message names getRegionContainsLocation with both coordinates; returning
                    // null tells the caller that no region was read.
                    Logger.logError(e, MiscUtilsKt.builderWithDouble("getRegionContainsLocation(", ", ", lat).append(lon).append(")").toString());
                    return null;
                }
            }
            case 1: {
                ResultSet res = (ResultSet) obj;
                try {
                    Street street = OfflineGeocoder.readGeometryRow(res);
                    return street;
                } catch (SQLException e) {
                    // Street rows are logged under the same getRegionContainsLocation label as
                    // region rows.
                    Logger.logError(e, MiscUtilsKt.builderWithDouble("getRegionContainsLocation(", ", ", lat).append(lon).append(")").toString());
                    return null;
                }
            }
            default: {
                SQLiteConnection databaseConnection = (SQLiteConnection) obj;
                databaseConnection.getClass();
                // Distance is the squared difference in degrees, with no scaling of longitude, so
                // 0.0001 is a radius of 0.01 degrees: an image 0.006 off in latitude and 0.008 in
                // longitude gives 0.000036 + 0.000064 = 0.0001 and is still included. The same
                // expression orders results nearest first, with at most 50 rows.
                SQLiteStatement prepareStatement = databaseConnection.prepare("\n        SELECT * FROM geotagged_media\n        WHERE type == 'IMAGE'\n            AND latitude IS NOT NULL\n            AND longitude IS NOT NULL\n            AND (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?) <= 0.0001\n        ORDER BY (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?) ASC\n        LIMIT 50\n    ");
                try {
                    // Placeholders are numbered in text order: 1 and 2 take latitude and 3 and 4
                    // take longitude in the filter, then 5 to 8 repeat that pattern for ORDER BY.
                    prepareStatement.bindDouble(1, lat);
                    prepareStatement.bindDouble(2, lat);
                    prepareStatement.bindDouble(3, lon);
                    prepareStatement.bindDouble(4, lon);
                    prepareStatement.bindDouble(5, lat);
                    prepareStatement.bindDouble(6, lat);
                    prepareStatement.bindDouble(7, lon);
                    prepareStatement.bindDouble(8, lon);
                    // Each column position is looked up once, by name, before stepping, so the row
                    // loop reads by stored index and does not rely on the column order of SELECT
                    // *.
                    int thumbnailColumn = AppHelpers.findColumnIndex(prepareStatement, "thumbnail");
                    int idColumn = AppHelpers.findColumnIndex(prepareStatement, "id");
                    int volumeColumn = AppHelpers.findColumnIndex(prepareStatement, "volume");
                    int relativePathColumn = AppHelpers.findColumnIndex(prepareStatement, "relative_path");
                    int nameColumn = AppHelpers.findColumnIndex(prepareStatement, "name");
                    int typeColumn = AppHelpers.findColumnIndex(prepareStatement, "type");
                    int createdColumn = AppHelpers.findColumnIndex(prepareStatement, "created");
                    int modifiedColumn = AppHelpers.findColumnIndex(prepareStatement, "modified");
                    int latitudeColumn = AppHelpers.findColumnIndex(prepareStatement, "latitude");
                    int longitudeColumn = AppHelpers.findColumnIndex(prepareStatement, "longitude");
                    int altitudeColumn = AppHelpers.findColumnIndex(prepareStatement, "altitude");
                    int azimuthColumn = AppHelpers.findColumnIndex(prepareStatement, "azimuth");
                    ArrayList arrayList = new ArrayList();
                    // step() moves to the next row and returns false after the last, so no matches
                    // give an empty list.
                    while (prepareStatement.step()) {
                        // Nullable columns are tested with isNull and stored as null or boxed
                        // values; id and type are read without that test.
                        byte[] thumbnail = prepareStatement.isNull(thumbnailColumn) ? null : prepareStatement.getBlob(thumbnailColumn);
                        long id = prepareStatement.getLong(idColumn);
                        String volume = prepareStatement.isNull(volumeColumn) ? null : prepareStatement.getText(volumeColumn);
                        String relativePath = prepareStatement.isNull(relativePathColumn) ? null : prepareStatement.getText(relativePathColumn);
                        String name = prepareStatement.isNull(nameColumn) ? null : prepareStatement.getText(nameColumn);
                        // MediaType.fromString maps the text type column to a TypeEntity.
                        TypeEntity type = MediaType.fromString(prepareStatement.getText(typeColumn));
                        Long created = prepareStatement.isNull(createdColumn) ? null : Long.valueOf(prepareStatement.getLong(createdColumn));
                        Long modified = prepareStatement.isNull(modifiedColumn) ? null : Long.valueOf(prepareStatement.getLong(modifiedColumn));
                        Double latitude = prepareStatement.isNull(latitudeColumn) ? null : Double.valueOf(prepareStatement.getDouble(latitudeColumn));
                        Double longitude = prepareStatement.isNull(longitudeColumn) ? null : Double.valueOf(prepareStatement.getDouble(longitudeColumn));
                        Double altitude = prepareStatement.isNull(altitudeColumn) ? null : Double.valueOf(prepareStatement.getDouble(altitudeColumn));
                        Double azimuth = prepareStatement.isNull(azimuthColumn) ? null : Double.valueOf(prepareStatement.getDouble(azimuthColumn));
                        // Metadata and thumbnail are wrapped together, one entity per row, in
                        // query order.
                        arrayList.add(new GeotaggedMediaEntity(new GeotaggedMediaMetaEntity(id, volume, relativePath, name, type, created, modified, latitude, longitude, altitude, azimuth), thumbnail));
                    }
                    return arrayList;
                } finally {
                    // Runs on every exit, including a failing bind or step, so the statement is
                    // always closed.
                    prepareStatement.close();
                }
            }
        }
    }
}
