/*
 * Fetches one voucher's detail by its id and parses the reply's voucherDetail object into a
 * StoreVoucherDetail.
 */
package app.auth3;

import com.dradenia.locus.api.v2.server.data.StoreVoucherDetail;

import json.JsonObject;

import okhttp3.HttpUrl;

public final class VoucherRequest
        implements StoreRequest {

    public final String voucherId;

    public VoucherRequest(String voucherId) {
        this.voucherId = voucherId;
    }

    @Override
    public HttpUrl buildUrl() {
        final HttpUrl.Builder bldr = StoreServerUtils.buildStoreUrl("rest", "vouchers");
        // addPathSegment encodes the id as a single segment, so a slash in it is escaped rather
        // than splitting the path.
        bldr.addPathSegment(this.voucherId);
        return bldr.build();
    }

    @Override
    public Object parseResponse(JsonObject response) {
        JsonObject jo = (JsonObject) response.get("voucherDetail");
        return new StoreVoucherDetail(jo);
    }
}
