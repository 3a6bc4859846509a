/*
 * Asks the store for updates to downloaded items. buildUrl reads every row of the store_items
 * table from the downloads database. It sends the item ids and version ids as two parallel
 * comma-separated lists. parseResponse turns the reply's items array into a list of StoreDataItem.
 * With no rows, the URL carries no ids.
 */
package app.auth3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.ConfigFactory;
import app.storeitems.StoreItemsDownloads;
import app.util15.MapUtils;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import json.JsonObject;

import okhttp3.HttpUrl;

public final class UpdatesRequest
        implements StoreRequest {

    @Override
    public HttpUrl buildUrl() {
        // start query
        final HttpUrl.Builder bldr = StoreServerUtils.buildStoreUrl("rest", "products", "updates");

        final StoreItemsDownloads items = StoreItemsDownloads.getDownloadsInstance();
        // prepare() runs before the config database is taken from the same instance.
        items.prepare();

        // setup store items update
        HashMap<Long, Long> params = null;

        // add known items IDs
        SQLiteDatabase db = items.getConfigDatabase();
        Cursor c = null;
        try {
            // Columns are requested as id, item_id, version_id, so indexes 1 and 2 below read
            // item_id and version_id.
            c = db.query(false, "store_items", new String[] {
                    "id",
                    "item_id",
                    "version_id"
            }, null, null, null, null, null, null);
            int count = c.getCount();
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);
                long itemId = c.getLong(1);
                long versionId = c.getLong(2);

                if (params == null) {
                    params = new HashMap<Long, Long>();
                }
                // Keyed by item id, so a repeated item id keeps the version from its last row.
                params.put(itemId, versionId);
            }
        } catch (Throwable e) {
            if (c != null) {
                MapUtils.closeQuietly(c);
            }
            throw e;
        }
        MapUtils.closeQuietly(c);

        // decide if continue or not
        if (params != null && params.isEmpty()) {
            params = null;
        }

        // if we have our params
        if (params != null) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            // One pass writes both lists, so the nth item id pairs with the nth version id even
            // though HashMap order is unspecified; e.g. {5=2, 9=7} gives itemIds 5,9 with
            // versionIds 2,7, or 9,5 with 7,2.
            for (Map.Entry<Long, Long> entry : params.entrySet()) {
                Long itemId = entry.getKey();
                Long versionId = entry.getValue();
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(itemId.longValue());
                if (stringBuilder2.length() > 0) {
                    stringBuilder2.append(",");
                }
                stringBuilder2.append(versionId.longValue());
            }
            // Added as already encoded, so the commas stay literal characters.
            bldr.addEncodedQueryParameter("itemIds", stringBuilder.toString());
            bldr.addEncodedQueryParameter("versionIds", stringBuilder2.toString());
        }

        return bldr.build();
    }

    @Override
    public Object parseResponse(JsonObject response) {
        ArrayList<StoreDataItem> storeItemList = new ArrayList<StoreDataItem>();

        // get list of items
        AbstractCollection responseList = ConfigFactory.getArray(response, "items");
        if (responseList != null) {
            for (Object obj : responseList) {
                JsonObject jsonItem = (JsonObject) obj;
                StoreDataItem dataItem = new StoreDataItem(jsonItem);
                storeItemList.add(dataItem);
            }
        }

        return storeItemList;
    }
}
