/*
 * Gives access to a spatial SQL POI database. It loads the root and sub folder lists once at
 * construction, keeps SQL fragments, and builds query strings for listing points by folder or
 * around a location. Both query builders filter by optional folder ids and a name fragment, order
 * rows by an approximate squared distance to a center, and page them 100 at a time.
 * loadPointsWithTags runs such a query through a row handler, then fetches the tags of the found
 * ids in batches of 1000. The static display-name cache is shared with DataNode and PoiFolder.
 */
package app.callbacks3;

import app.auth4.TargetHolder;

import app.dialog.MiscUtilsKt;

import app.settings.ui2.PanelActionHandler2;

import app.context.ResourceUtils;

import app.dispatch20.PathUtils;

import helpers.AppHelpers;

import app.connectivity.StringUtils;

import app.convert.LooseValueParser;

import pointer.PointerUtils;

import app.locus.lambda.DispatchLambda;

import app.collections.LongList;

import geometry.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;


import locus.api.objects.extra.Location;

import weltatra.android.locus.R;


import spatial.SpatialDatabase;

import app.notify2.SqliteHelper;

/**
 * Access to the POI database: folders, point queries and tags.
 */
public final class Directories extends TargetHolder {
    /**
     * Maps raw names to display text and is filled lazily by getDisplayName; the two composite
     * names are not stored in it.
     */
    public static final HashMap displayNameCache = new HashMap<>();

    /**
     * Passed to the handler of the FoldersRoot query in the constructor; findRootFolder expects
     * PoiFolder elements.
     */
    public final ArrayList rootFolders;

    public final ArrayList subFolders;

    /**
     * Point columns without folder ids, used in buildAreaQuery's inner select, while pointColumns
     * names the outer columns.
     */
    public final String pointSelect;

    public final String pointSelectWithFolders;

    public final String pointColumns;

    public final String areaQueryFormat;

    /**
     * Its single %s receives a comma-separated id list in loadPointsWithTags; the LEFT OUTER JOINs
     * keep a tag row even when its key or value id has no match, which yields null names.
     */
    public final String tagQueryFormat;

    public Directories(SpatialDatabase dbRef) {
        super(dbRef);

        String metaVersion = AppHelpers.readMetadataValue(dbRef, "versiondbpoi");
        if (StringUtils.isNotEmpty(metaVersion)) {
            if (LooseValueParser.parseIntOr(0, metaVersion) > 0) {
                LooseValueParser.parseIntOr(0, metaVersion);
            }
        }

        // The lists exist before the folder queries run, because the handlers receive them as
        // arguments.
        this.rootFolders = new ArrayList();
        this.subFolders = new ArrayList();

        String query0 = "SELECT \"id\", \"name\" FROM " + "FoldersRoot";
        dbRef.executeQuery(query0, new PanelActionHandler2(this, rootFolders, 1, 3));

        String query1 = "SELECT \"id\", \"name\" FROM " + "FoldersSub";
        dbRef.executeQuery(query1, new PanelActionHandler2(this, subFolders, 2, 3));

        this.pointSelect = "p.rowid, id, type, name, ST_X(geom) AS cooX, ST_Y(geom) AS cooY";
        this.pointSelectWithFolders =
                "p.rowid, id, type, name, ST_X(geom) AS cooX, ST_Y(geom) AS cooY, FoldersRoot_id, FoldersSub_id";
        this.pointColumns = "rowid, id, type, name, cooX, cooY, FoldersRoot_id, FoldersSub_id";
        this.areaQueryFormat = " SELECT p.rowid, id, type, name, ST_X(geom) AS cooX, ST_Y(geom) AS cooY, FoldersRoot_id, FoldersSub_id FROM Points AS p   JOIN Points_Root_Sub ON Points_Root_Sub.Points_id = p.rowid WHERE p.rowid IN (   SELECT rowid   FROM SpatialIndex   WHERE f_table_name = 'Points'     AND search_frame = GeomFromText('POLYGON((%s %s, %s %s, %s %s, %s %s))'));";
        this.tagQueryFormat =
                "SELECT Points_id, TK.name AS tagKey, TV.name AS tagValue FROM Points_Key_Value AS PKV LEFT OUTER JOIN TagKeys AS TK ON TK.id=PKV.TagKeys_id LEFT OUTER JOIN TagValues AS TV ON TV.id=PKV.TagValues_id WHERE Points_id IN (%s)";


    }

    /**
     * Empty input gives an empty string, the two fixed composite names join two localized strings
     * with ' & ', and any other name goes through the cache. A name is treated as untranslated
     * when the resource lookup returns the name itself.
     */
    public static String getDisplayName(String name) {
        if (!StringUtils.isNotEmpty(name)) {
            return "";
        } else if (name.equals("hiking_cycling")) {
            return ResourceUtils.getStringRes(R.string.hiking) + " & " + ResourceUtils.getStringRes(R.string.cycling);
        } else if (name.equals("mine_cave")) {
            return ResourceUtils.getStringRes(R.string.mine) + " & " + ResourceUtils.getStringRes(R.string.cave);
        } else {
            HashMap cache = displayNameCache;
            // A cache hit returns the stored text without any resource lookup.
            if (cache.containsKey(name)) {
                Object cached = cache.get(name);
                return (String) cached;
            }

            String translated = ResourceUtils.getStringByName(name, name);
            if (translated.equals(name)) {
                // Only the first character is upper-cased and only the rest has underscores
                // replaced: 'picnic_site' becomes 'Picnic site'.
                String firstUpper = name.substring(0, 1).toUpperCase();

                translated = firstUpper + name.substring(1).replace("_", " ");
            }

            cache.put(name, translated);

            return translated;
        }
    }


    /**
     * Appends ordering by squared distance, longitude scaled by the degree length at the location's latitude.
     */
    public static void appendOrderByDistance(StringBuilder sb, Location loc) {

        // The four %s slots are filled with loc.E0 twice for the cooX terms and loc.Z twice for
        // the cooY terms; %s uses Double.toString, so the decimal separator stays a dot in any
        // locale. The sum is a squared distance, which orders rows the same way as the distance,
        // so no square root is needed.
        double lonDeg = GeometryUtils.lonDegreeLength(loc.Z);

        String formatted = String.format(
                PathUtils.appendValueAndGet(
                        MiscUtilsKt.builderWithDouble(" ORDER BY (((cooX - %s) * (cooX - %s) * ", " * ", lonDeg),
                        lonDeg,
                        ") + ((cooY - %s) * (cooY - %s) * 111194.92664455873 * 111194.92664455873))"),
                loc.E0, loc.E0, loc.Z, loc.Z
        );

        sb.append(formatted);
    }

    /**
     * A negative rootId drops both folder filters, and subId applies only together with a
     * non-negative rootId. For example, rootId 3 with subId -1 filters on FoldersRoot_id=3 alone.
     */
    public final String buildPointsQuery(
            long rootId,
            long subId,
            Location centerLoc,
            String filterText,
            int start
    ) {
        String cols = this.pointSelectWithFolders;

        StringBuilder sb = SqliteHelper.newBuilder("SELECT ");
        sb.append(cols);

        sb.append(
                " FROM Points AS p INNER JOIN (  " +

                        "SELECT Points_id, FoldersRoot_id, FoldersSub_id  " +
                        "FROM " + "Points_Root_Sub"
        );

        if (rootId >= 0) {
            sb.append("  " + "WHERE" + " " + "FoldersRoot_id" + "=" + rootId);
        }
        if (rootId >= 0 && subId >= 0) {
            sb.append("  " + "AND" + " " + "FoldersSub_id" + "=" + subId);
        }

        sb = sb.append(") table2 ON p.rowid=table2.Points_id");


        // Single quotes are doubled so the text stays inside the SQL literal, and the fragment
        // matches anywhere in p.name.
        if (!filterText.isEmpty()) {
            String column = "p.name";
            String inner = " " +
                    "WHERE" + " " +
                    column +
                    " " + "LIKE" + " '%" +
                    filterText.replace("'", "''");
            String likeClause = inner + "%'";
            sb.append(likeClause);
        }

        appendOrderByDistance(sb, centerLoc);

        // LIMIT takes offset then count: start 200 returns rows 201 to 300 in distance order, and
        // a negative start returns all rows.
        if (start >= 0) {
            sb.append(" LIMIT " + start + ", 100");
        }

        return sb.toString();
    }

    /**
     * Unlike buildPointsQuery, this first narrows points through the spatial index to a WKT area
     * buffered by 20000 around the center. It then joins the folder links and applies the same
     * folder, name, order and paging rules.
     */
    public final String buildAreaQuery(
            long rootId,
            long subId,
            Location centerLoc,
            String filterText,
            int start
    ) {
        StringBuilder sb = new StringBuilder();

        // bufferLocation2 receives E0 before Z, the same order the ORDER BY uses for cooX and
        // cooY.
        String wkt = GeometryUtils.toWkt(GeometryUtils.bufferLocation2(
                centerLoc.E0, centerLoc.Z, 20_000.0));

        sb.append(" SELECT ");
        String columns = this.pointColumns;
        sb.append(columns);
        sb.append(" FROM (   SELECT ");

        String cols2 = this.pointSelect;

        PointerUtils.appendStrings(
                sb,
                cols2,
                "   FROM Points AS p   WHERE p.rowid IN (     SELECT rowid     FROM SpatialIndex     WHERE f_table_name='Points'     AND search_frame=GeomFromText('",
                wkt,
                "')   ) ) AS q INNER JOIN Points_Root_Sub AS prs ON q.rowid=prs.Points_id"
        );

        if (rootId >= 0) {
            sb.append(" WHERE FoldersRoot_id=" + rootId);
        }
        if (rootId >= 0 && subId >= 0) {
            sb.append("  AND FoldersSub_id=" + subId);
        }

        if (!(filterText.isEmpty())) {
            // Quotes are doubled as in buildPointsQuery.
            String sub2 = " AND q.name LIKE '%" + filterText.replace("'", "''");

            String likeClause = sub2 + "%'";
            sb.append(likeClause);
        }

        appendOrderByDistance(sb, centerLoc);

        if (start >= 0) {

            sb.append(" LIMIT " + start + ", 100");

        }

        return sb.toString();
    }

    /**
     * Linear scan: with duplicate ids the first match wins, and an unknown id returns null.
     */
    public final PoiFolder findRootFolder(long id) {
        ArrayList folders = this.rootFolders;
        int count = folders.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                return null;
            }
            PoiFolder folder = (PoiFolder) folders.get(i);
            if (folder.id == id) {
                return folder;
            }
            i += 1;
        }
    }

    /**
     * Same scan as findRootFolder, over subFolders.
     */
    public final PoiFolder findSubFolder(long id) {
        ArrayList folders = this.subFolders;
        int count = folders.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                return null;
            }
            PoiFolder folder = (PoiFolder) folders.get(i);
            if (folder.id == id) {
                return folder;
            }
            i += 1;
        }
    }

    // queryArea (another version's, uncalled) stands in DirectoriesUnresolved.java, out of the build.

    /**
     * The POI database file these queries run on ({@link SpatialDatabase#getFile()}).
     */
    public final java.io.File getFile() {
        return ((SpatialDatabase) this.a).getFile();
    }

    /**
     * The values of a map that {@link #loadPointsWithTags} filled, typed as the DataNode rows it
     * stores there (a value of another type throws ClassCastException).
     */
    public final ArrayList<DataNode> castRecords(java.util.Collection<?> values) {
        ArrayList<DataNode> rows = new ArrayList<>(values.size());
        for (Object value : values) {
            rows.add((DataNode) value);
        }
        return rows;
    }

    /**
     * out and ids go to the row handler of the first query; once that query returns, ids drive the
     * tag queries, whose handler also receives out.
     */
    public final void loadPointsWithTags(String sql, HashMap out) {
        LongList ids = new LongList((long[]) null);

        SpatialDatabase db = (SpatialDatabase) this.a;

        db.executeQuery(
                sql,
                new DispatchLambda(18, this, out, ids)
        );

        // load tags for the found points in chunks of ids
        int chunkSize = 1000;
        // The loop runs size/1000 + 1 times: 2500 ids give slices 0–1000, 1000–2000 and 2000–2500.
        // For an exact multiple such as 2000, or for no ids, the last slice is empty and its query
        // has an empty IN list.
        int totalChunks = ids.size / chunkSize;

        for (int pos = 0; pos <= totalChunks; pos++) {
            // End index of this batch, capped at ids.size.
            int remaining = Math.min(
                    chunkSize + (pos * chunkSize),
                    ids.size
            );

            LongList chunk = ids.slice(pos * chunkSize, remaining);

            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < chunk.size; k++) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Ids are longs, so they join into the IN list without quoting.
                sb.append(chunk.values[k]);
            }

            String tagSql = String.format(this.tagQueryFormat, sb);

            db.executeQuery(tagSql, new DispatchingFunction(out, 0));
        }
    }
}
