/*
 * Holds one row of the POI database and turns it into a Locus Point for display. toPoint starts
 * from the name and location and builds a key from the truncated coordinates. It then walks the
 * tag list: tags whose key hash selects one of three branches become email, phone or URL
 * attachments, and every other tag goes into a JSON map that may also supply a display name. That
 * map and the source and entity fields are serialized to JSON and stored on the point, and POIS
 * and WAYS entities also get an OpenStreetMap link; equals, hashCode and toString cover all nine
 * fields.
 */
package app.callbacks3;

import app.address2.DataSource;

import app.context.ResourceUtils;

import app.dialog.MiscUtilsKt;

import app.map.util.LocusUtils;

import app.text2.StringUtils2;

import geometry.CoordinateKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import json.JsonWriterConfig;
import json.JsonObject;

import geometry.LocationUtils;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.AttachType;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import osm.OsmEntityType;

import v1.HashUtils;

/**
 * Represents a single data point of DB POIs.
 */
public final class DataNode {

    public final DataSource dbSource;

    public final long rowId;

    public final long entityId;

    public final OsmEntityType entityType;

    public final String name;

    /**
     * Compared by identity in equals, not by value.
     */
    public final Location loc;

    public final long folderRootId;

    public final long folderSubId;

    /**
     * Raw list whose elements toPoint casts to Tag, so an element of any other type throws
     * ClassCastException there.
     */
    public final ArrayList tags;

    public DataNode(
            DataSource dbSource,
            long rowId,
            long id,
            OsmEntityType entityType,
            String name,
            Location loc,
            long folderRootId,
            long folderSubId,
            ArrayList tags
    ) {
        this.dbSource = dbSource;
        this.rowId = rowId;
        this.entityId = id;
        this.entityType = entityType;
        this.name = name;
        this.loc = loc;
        this.folderRootId = folderRootId;
        this.folderSubId = folderSubId;
        // The list is stored by reference, so later changes to the caller's list show up in
        // toPoint, equals and hashCode.
        this.tags = tags;
    }

    /**
     * Convert Data DB point to a Locus point.
     */
    public final Point toPoint() {
        String name = this.name;

        Location loc = this.loc;

        Point result = new Point(name, loc);

        LocusUtils.setGeoDataByte(result, (byte) 57);
        app.geo.intent.PointUtils.applyLocation(result, loc, true, false);
        // The key below reads the point's own location after applyLocation, and it uses result.b
        // as it stands before the tag loop, so a display name set later from a tag does not enter
        // the key. The (int) cast truncates toward zero: 48.123456 gives 481234 and then 48.1234,
        // and -2.34567 gives -2.3456.
        Location pointLoc = result.G0;
        // key from the coordinates truncated to 4 decimal places and the name
        result.a = CoordinateKeys.build((int) (pointLoc.Z * 10000.0) / 10000.0,
                (int) (pointLoc.E0 * 10000.0) / 10000.0, result.b);

        HashMap jsonTags = new JsonObject();
        // With an empty name, the first tag that reaches the general branch supplies the display
        // name; later tags cannot replace it.
        boolean needName = (name.length() == 0);

        // Each tag takes exactly one branch: three chosen by key hash attach contact data or links
        // and are left out of the JSON tag map, and all others go into it.
        Iterator it = tags.iterator();

        while (it.hasNext()) {
            Tag t = (Tag) it.next();
            String value = t.value;

            int keyHash = t.keyHash;
            HashMap cache = Directories.displayNameCache;

            if (keyHash == 96619420) {

                // Multi-valued tags are split on '|' and each token is trimmed; blank tokens, such
                // as the middle of 'a||b', are skipped.
                StringTokenizer tokenizer = new StringTokenizer(value, "|");

                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    String trimmed2 = token.trim();

                    if (trimmed2.length() > 0) {
                        GeoDataExtra extra = result.e;
                        // The extra object is created lazily; if the first add into a fresh one
                        // returns false it is dropped again, so result.e stays null rather than
                        // holding an empty extra.
                        boolean isNew = false;

                        if (extra == null) {
                            extra = new GeoDataExtra();
                            result.e = extra;
                            isNew = true;
                        }

                        boolean added = extra.a(AttachType.EMAIL, null, trimmed2);

                        if (!added && isNew) {
                            result.e = null;
                        }
                    }
                }

            } else if (keyHash == 106642798) {

                StringTokenizer tokenizer = new StringTokenizer(value, "|");

                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();
                    String trimmed2 = token.trim();

                    if (trimmed2.length() > 0) {
                        // Same lazy create-and-drop handling as the email branch, here for PHONE
                        // entries.
                        GeoDataExtra extra = result.e;
                        boolean isNew = false;

                        if (extra == null) {
                            extra = new GeoDataExtra();
                            result.e = extra;
                            isNew = true;
                        }

                        boolean added = extra.a(AttachType.PHONE, null, trimmed2);

                        if (!added && isNew) {
                            result.e = null;
                        }
                    }
                }


            } else if (keyHash == 116079) {


                StringTokenizer tokenizer = new StringTokenizer(value, "|");
                while (tokenizer.hasMoreTokens()) {
                    String url = tokenizer.nextToken();
                    String trimmed2 = url.trim();

                    if (trimmed2.length() > 0) {
                        if (!StringUtils2.startsWith(trimmed2, "http", false)) {
                            trimmed2 = "https://".concat(trimmed2);
                        }
                        LocusUtils.addAttachmentUrl(result, trimmed2, null);
                    }
                }


            } else {
                // A repeated key keeps only its last value in the map.
                jsonTags.put(t.key, value);

                if (needName) {
                    // Uses the tag value, not the key, passed through the shared display-name
                    // cache in Directories.
                    String displayName = Directories.getDisplayName(value);
                    result.b = displayName;
                    needName = false;
                }
            }
        }


        // The JSON holds dbSource by enum name, the entity id, the entity type code and the
        // general tags map.
        HashMap jsonAttrs = new JsonObject();
        jsonAttrs.put("dbSource", this.dbSource.name());
        long entityId = this.entityId;
        jsonAttrs.put("entityId", entityId);
        OsmEntityType type = this.entityType;
        jsonAttrs.put("entityType", type.code);

        jsonAttrs.put("tags", jsonTags);

        // Only POIS and WAYS get a link, labelled with the localized more_on_openstreetmap string;
        // other entity types get none.
        if (type == OsmEntityType.POIS) {
            String url = MiscUtilsKt.concatWithLong(entityId, "https://www.openstreetmap.org/node/");
            LocusUtils.addAttachmentUrl(result, url, ResourceUtils.getStringRes(R.string.more_on_openstreetmap));
        } else if (type == OsmEntityType.WAYS) {
            String url = MiscUtilsKt.concatWithLong(entityId, "https://www.openstreetmap.org/way/");
            LocusUtils.addAttachmentUrl(result, url, ResourceUtils.getStringRes(R.string.more_on_openstreetmap));
        }

        result.a(13, JsonObject.toJsonString(jsonAttrs, JsonWriterConfig.DEFAULT));

        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in the same order that hashCode folds them: name and tags by equals,
        // the rest by ==.
        if (this == other) return true;

        return
                other instanceof DataNode &&
                        ((DataNode) other).dbSource == this.dbSource &&
                        ((DataNode) other).rowId == this.rowId &&
                        ((DataNode) other).entityId == this.entityId &&
                        ((DataNode) other).entityType == this.entityType &&
                        this.name.equals(((DataNode) other).name) &&
                        ((DataNode) other).loc == this.loc &&
                        ((DataNode) other).folderRootId == this.folderRootId &&
                        ((DataNode) other).folderSubId == this.folderSubId &&
                        this.tags.equals(((DataNode) other).tags);
    }

    @Override
    public int hashCode() {
        // Chains the same nine fields that equals compares, in the same order, with 31 as
        // multiplier; tags are added last with no further multiply.
        int hash = MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong(this.dbSource.hashCode() * 31, this.rowId, 31),
                this.entityId, 31);
        hash = HashUtils.hashString((this.entityType.hashCode() + hash) * 31, 31, this.name);
        hash = MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong((this.loc.hashCode() + hash) * 31, this.folderRootId, 31),
                this.folderSubId, 31);
        hash = this.tags.hashCode() + hash;

        return hash;
    }

    @Override
    public String toString() {
        // Gives text of the form DataNode(dbSource=..., rowId=..., ..., tags=[...]); the tags
        // print through Tag.toString, so they show key and value hashes.
        StringBuilder sb = new StringBuilder("DataNode(dbSource=");
        sb.append(this.dbSource).append(", rowId=");
        sb.append(this.rowId);

        HashUtils.appendWithLong(sb, ", entityId=", this.entityId, ", entityType=");
        sb.append(this.entityType).append(", name=")
          .append(this.name).append(", loc=")
          .append(this.loc).append(", folderRootId=")
          .append(this.folderRootId);
        HashUtils.appendWithLong(sb, ", folderSubId=", this.folderSubId, ", tags=");
        sb.append(this.tags).append(")");


        return sb.toString();
    }
}
