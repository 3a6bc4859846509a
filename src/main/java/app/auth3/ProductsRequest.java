/*
 * Builds the store server URL for product listings, search, autocomplete, map clusters,
 * suggestions or a single product, and parses the JSON reply into a StoreDetailState. Callers set
 * the public fields (query, ids, box, paging) before buildUrl reads them. buildUrl also reads the
 * last known location each time it is called. addLabelId and addRegionId add an id only when it is
 * absent. copy gives a request with the same settings and its own id lists.
 */
package app.auth3;

import app.livetrack.MapAreaComparator;
import kotlin.collections.CollectionsKt;
import app.layout.compose.ErrorReporter;
import app.store.ui.StoreDetailState;
import app.util5.ConvertUtils;

import altitude.LocationTracker;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreDataLabel;
import com.dradenia.locus.api.v2.server.data.StoreDataMenuFolder;
import com.dradenia.locus.api.v2.server.data.StoreDataRegion;

import app.geo.GeoRect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import json.JsonArray;
import json.JsonObject;

import locus.api.objects.extra.Location;

import okhttp3.HttpUrl;

public final class ProductsRequest
        implements StoreRequest {

    // request type
    public final StoreMenuType type;

    // parameters that can be assigned
    public String query = "";
    /**
     * Any value of zero or below selects the listing path chosen by type; a positive id requests
     * that one product and ignores type.
     */
    public long productId = -1L;
    /**
     * Each entry becomes its own labelid query parameter; the list reference is fixed but its
     * contents change.
     */
    public final ArrayList<Integer> labelIds = new ArrayList<>();
    public final ArrayList<Integer> regionIds = new ArrayList<>();
    /**
     * Sent as bbox only when non-null and not empty.
     */
    public GeoRect boundingBox;
    /**
     * Sent only when positive, so zero or less omits the parameter.
     */
    public int limit = 20;
    /**
     * Omitted at its default of zero.
     */
    public int offset;

    public ProductsRequest(StoreMenuType type) {
        this.type = type;
    }

    @Override
    public HttpUrl buildUrl() {
        // create proper URL base
        final HttpUrl.Builder bldr;
        // A positive product id always builds rest/products/<id>, whatever the type.
        if (this.productId <= 0) {
            switch (type) {
                case BASE_TOP:
                    bldr = StoreServerUtils.buildStoreUrl("rest", "menus", "top");
                    break;
                case SEARCH:
                    bldr = StoreServerUtils.buildStoreUrl("rest", "products", "search");
                    break;
                case SEARCH_AUTOCOMPLETE:
                    bldr = StoreServerUtils.buildStoreUrl("rest", "search", "autocomplete");
                    break;
                case SEARCH_MAP:
                    bldr = StoreServerUtils.buildStoreUrl("rest", "products", "search", "view", "map", "cluster");
                    break;
                case SUGGESTIONS:
                    bldr = StoreServerUtils.buildStoreUrl("rest", "products", "suggested");
                    break;
                // For any type not listed above it reports and returns null, so callers must
                // handle a missing URL.
                default:
                    ErrorReporter.reportUnexpected();
                    return null;
            }
        } else {
            bldr = StoreServerUtils.buildStoreUrl("rest", "products", String.valueOf(productId));
        }

        // append base query
        if (query.length() > 0) {
            bldr.addQueryParameter("query", query);
        }

        // append additional params
        for (final Integer i : labelIds) {
            bldr.addQueryParameter("labelid", String.valueOf(i));
        }
        for (final Integer i : regionIds) {
            bldr.addQueryParameter("regionid", String.valueOf(i));
        }

        if (boundingBox != null) {
            GeoRect area = (!boundingBox.isEmpty()) ? this.boundingBox : null;
            if (area != null) {
                // Locale.ROOT keeps a dot as the decimal separator; the order is left, top, right,
                // bottom with five decimals, e.g. 14.4, 50.1, 14.5, 50.0 gives
                // 14.40000,50.10000,14.50000,50.00000, and zoom 0 is sent with it.
                bldr.addQueryParameter("bbox", String.format(Locale.ROOT, "%.5f,%.5f,%.5f,%.5f", Arrays.copyOf(new Object[] {
                                Double.valueOf(area.left), Double.valueOf(area.top), Double.valueOf(area.right), Double.valueOf(area.bottom)
                        }, 4)));
                bldr.addQueryParameter("zoom", String.valueOf(0));
            }
        }
        if (limit > 0) {
            bldr.addQueryParameter("limit", String.valueOf(limit));
        }
        if (offset > 0) {
            bldr.addQueryParameter("offset", String.valueOf(offset));
        }

        // add current location if possible
        final Location location = LocationTracker.INSTANCE.findLastKnownLocation();
        if (location != null) {
            // Formats the location's E0 value, then its Z value, with five decimals and a dot
            // separator.
            bldr.addQueryParameter("lonlat", String.format(Locale.ROOT, "%.5f,%.5f", Arrays.copyOf(new Object[] {
                            Double.valueOf(location.E0),
                            Double.valueOf(location.Z)
                    }, 2)));
        }

        return bldr.build();
    }

    @Override
    public Object parseResponse(final JsonObject response) {
        // Each top-level key is optional and an absent key leaves that part of the state empty,
        // while a present key of the wrong JSON type fails its cast.
        StoreDetailState out = new StoreDetailState();

        // check menu folders
        if (response.containsKey("menuFolders")) {
            final Iterator iter = ((JsonArray) response.get("menuFolders")).iterator();
            while(iter.hasNext()) {
                JsonObject jo = (JsonObject) iter.next();
                out.folders.add(new StoreDataMenuFolder(jo));
            }
        }

        // check labels
        if (response.containsKey("labels")) {
            final Iterator iter = ((JsonArray) response.get("labels")).iterator();
            while(iter.hasNext()) {
                JsonObject jo = (JsonObject) iter.next();
                StoreDataLabel item = new StoreDataLabel(jo);
                // Remove-then-add moves a label equal to an earlier one to the end with the newer
                // object, so each equal label appears once and the last copy wins.
                if (out.labels.contains(item)) {
                    out.labels.remove(item);
                }
                out.labels.add(item);
            }
        }

        // check regions
        if (response.containsKey("regions")) {
            final Iterator iter = ((JsonArray) response.get("regions")).iterator();
            while(iter.hasNext()) {
                JsonObject jo = (JsonObject) iter.next();
                StoreDataRegion item = new StoreDataRegion(jo);
                // Same replace rule as for labels.
                if (out.regions.contains(item)) {
                    out.regions.remove(item);
                }
                out.regions.add(item);
            }
        }

        // check items
        if (response.containsKey("items")) {
            final Iterator iter = ((JsonArray) response.get("items")).iterator();
            while(iter.hasNext()) {
                JsonObject jo = (JsonObject) iter.next();
                StoreDataItem item = new StoreDataItem(jo);

                // correct itemId if needed
                if (item.getItemId() == 0) {
                    item.setItemId(System.nanoTime());
                }

                // sort labels
                List<StoreDataLabel> labels = item.getLabels();
                // Sorts the list getLabels returns in place with MapAreaComparator(17); the detail
                // below uses the same comparator, so both orders match.
                CollectionsKt.sortWith(labels, new MapAreaComparator(17));

                out.addItem(item, false);
            }
        }

        // check item detail
        if (response.containsKey("itemDetail")) {
            // A single object rather than an array; it sets only itemDetail.
            final JsonObject jo = (JsonObject) response.get("itemDetail");
            StoreDataItemDetail detail = new StoreDataItemDetail(jo);

            // sort labels
            List<StoreDataLabel> labels = detail.getLabels();
            CollectionsKt.sortWith(labels, new MapAreaComparator(17));

            // set detail
            out.itemDetail = detail;
        }

        return out;
    }

    /**
     * The scan collects equal values and the id is appended only when none was found, so ids added
     * this way stay unique and keep insertion order.
     */
    public final void addLabelId(int labelId) {
        final Iterable<Integer> iterator = this.labelIds;
        final List<Integer> collection = new ArrayList<>();
        for (Integer o : iterator) {
            final int intValue = o;
            if (intValue == labelId) {
                collection.add(o);
            }
        }
        Integer found;
        if (collection.isEmpty()) {
            found = null;
        } else {
            found = collection.get(0);
        }
        if (found == null) {
            this.labelIds.add(labelId);
        }
    }

    public final void addRegionId(final int n) {
        // contains compares boxed values with equals, so an id that is already present is skipped.
        if (!this.regionIds.contains(n)) {
            this.regionIds.add(n);
        }
    }

    /**
     * The id lists are new ArrayLists, so editing the copy's ids leaves the original alone, but
     * boundingBox is the same GeoRect object in both.
     */
    public final ProductsRequest copy() {
        final ProductsRequest request = new ProductsRequest(this.type);
        request.query = this.query;
        request.productId = this.productId;
        request.labelIds.clear();
        final Iterator<Integer> iterator = this.labelIds.iterator();
        while (iterator.hasNext()) {
            // Re-adding through addLabelId drops repeated label ids, while regionIds below are
            // copied as they are, duplicates included.
            request.addLabelId(iterator.next());
        }
        request.regionIds.addAll(this.regionIds);
        request.boundingBox = this.boundingBox;
        request.limit = this.limit;
        request.offset = this.offset;
        return request;
    }
}
