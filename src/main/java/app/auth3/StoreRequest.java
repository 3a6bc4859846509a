/*
 * Store call contract: build a URL, optionally adjust headers, parse the JSON reply.
 */
package app.auth3;

import json.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.Request;

public interface StoreRequest {

    HttpUrl buildUrl();

    default void applyHeaders(Request.Builder builder) { }

    Object parseResponse(JsonObject response);
}
