/*
 * Function bound to a store item whose behaviour depends on kind. With kind 0 it hands the item to
 * a GeometryItem; with any other kind it appends a subscription label to a TextBuilder. The label
 * is a "price from" text plus rich text for the first subscription when the item is a detail with
 * at least one subscription, and the plain subscription string in every other case. It always
 * returns the Unit2 instance.
 */
package app.dispatch9;

import app.context.ResourceUtils;
import app.ui.content.ActionDispatcher;
import app.ui6.RichTextComponents;
import app.ui6.TextBuilder;
import app.values.Unit2;

import com.dradenia.locus.api.v2.server.data.StoreDataItem;
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription;
import com.dradenia.locus.maps.items.utils.GeometryItem;

import kotlin.jvm.functions.Function1;

import java.util.Collection;

import locus.api.objects.geoData.GeoData;

import weltatra.android.locus.R;

public final class StoreItemAction implements Function1 {
    public final int kind;
    public final StoreDataItem item;

    public StoreItemAction(StoreDataItem storeDataItem, int i) {
        this.kind = i;
        this.item = storeDataItem;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        final StoreDataItem storeDataItem = this.item;
        // kind 0 attaches the item to a geometry, any other kind builds the subscription label
        switch (this.kind) {
            case 0:
                GeoData geometryItem = (GeometryItem) obj;
                // Throws NullPointerException before the item is passed on when obj is null.
                geometryItem.getClass();
                geometryItem.u(storeDataItem);
                break;
            default:
                final TextBuilder textBuilder = (TextBuilder) obj;
                textBuilder.getClass();
                // Plain StoreDataItem instances and details with an empty subscription list both
                // fall through to the plain subscription string below.
                if (storeDataItem instanceof StoreDataItemDetail) {
                    StoreDataItemDetail storeDataItemDetail = (StoreDataItemDetail) storeDataItem;
                    Collection storeItemSubscriptions = storeDataItemDetail.getStoreItemSubscriptions();
                    storeItemSubscriptions.getClass();
                    if (!storeItemSubscriptions.isEmpty()) {
                        // The format argument is an empty string, so the "from" text carries no
                        // amount; the price follows as separate rich text.
                        String stringFormat = ResourceUtils.getStringFormat(new Object[]{""}, R.string.store_price_from_X);
                        stringFormat.getClass();
                        TextBuilder.appendStyled(textBuilder, stringFormat, null, 0L, 0L, null, null, 510);
                        // Only the first subscription is shown, and get(0) cannot go out of range
                        // because emptiness was checked above.
                        Object first = storeDataItemDetail.getStoreItemSubscriptions().get(0);
                        first.getClass();
                        final StoreItemSubscription storeItemSubscription = (StoreItemSubscription) first;
                        // The ActionDispatcher wraps the subscription with kind 8 and is turned
                        // into rich text; the following break skips the fallback string.
                        textBuilder.append(RichTextComponents.buildRichText(new ActionDispatcher(storeItemSubscription, 8)), "");
                        break;
                    }
                }
                String stringRes = ResourceUtils.getStringRes(R.string.subscription);
                stringRes.getClass();
                TextBuilder.appendStyled(textBuilder, stringRes, null, 0L, 0L, null, null, 510);
                break;
        }
        return unit;
    }
}
