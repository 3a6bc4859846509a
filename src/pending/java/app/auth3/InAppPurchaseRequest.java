/*
 * Builds the fixed in-app purchase URL. applyHeaders passes the purchase's JSON, with type
 * application/json, to j_2.h together with the request builder. parseResponse reads the reply's
 * clientInAppPurchaseGgl object back into a purchase.
 */
package app.auth3;

import com.dradenia.android.library.androidCore.utils.http.okhttp.j_2;
import com.dradenia.locus.api.v2.client.ClientInAppPurchaseGgl;

import json.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class InAppPurchaseRequest
        implements StoreRequest {

    public final ClientInAppPurchaseGgl purchase;

    public InAppPurchaseRequest(ClientInAppPurchaseGgl purchase) {
        this.purchase = purchase;
    }

    @Override
    public HttpUrl buildUrl() {
        final HttpUrl.Builder bldr = StoreServerUtils.buildStoreUrl("rest", "inappggl", "purchases");
        // The URL itself carries no purchase data; only applyHeaders uses the purchase.
        return bldr.build();
    }

    @Override
    public void applyHeaders(Request.Builder builder) {
        JsonObject json = this.purchase.toJson();
        j_2.h(builder, json, "application/json");
    }

    @Override
    public Object parseResponse(JsonObject response) {
        JsonObject jo = (JsonObject) response.get("clientInAppPurchaseGgl");
        return new ClientInAppPurchaseGgl(jo);
    }
}
