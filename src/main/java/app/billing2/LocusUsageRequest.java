/*
 * Store server request that reports usage of the app. It targets the
 * rest/users/apps/usage/external path, sends a PUT with a JSON client description, and ignores the
 * response body.
 */
package app.billing2;

import app.auth3.StoreRequest;
import app.auth3.StoreServerUtils;

import com.dradenia.locus.api.v2.client.ClientApplication;

import json.JsonWriterConfig;
import json.JsonObject;

import locus.api.android.objects.LocusVersion;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.RequestBody.Companion;

import okhttp3.MediaType;

import app.values.Unit2;

public final class LocusUsageRequest implements StoreRequest {
    public final LocusVersion locusVersion;

    public LocusUsageRequest(LocusVersion locusVersion) {
        this.locusVersion = locusVersion;
    }

    @Override
    public final HttpUrl buildUrl() {
        return StoreServerUtils.buildStoreUrl("rest", "users", "apps", "usage", "external").build();
    }

    @Override
    public final Object parseResponse(JsonObject content) {
        // Response content is not read; success yields Unit2.
        return Unit2.INSTANCE;
    }

    @Override
    public final void applyHeaders(Request.Builder builder) {
        // The payload is built from the LocusVersion's c field plus fixed values.
        JsonObject payload = new ClientApplication(1, this.locusVersion.c, 0, 0L).toJson();
        RequestBody.Companion requestBodyCompanion = RequestBody.Companion;
        String body = JsonObject.toJsonString(payload, JsonWriterConfig.DEFAULT);
        MediaType.Companion mediaTypeCompanion = MediaType.Companion;
        MediaType type = null;
        try {
            // If the media type cannot be parsed, type stays null and the body is created with no
            // media type.
            type = MediaType.Companion.get("application/json");
        } catch (IllegalArgumentException e) {}
        builder.method("PUT", RequestBody.Companion.create(body, type));
    }
}
