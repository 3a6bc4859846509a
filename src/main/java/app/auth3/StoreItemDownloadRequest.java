package app.auth3;

import com.dradenia.locus.api.v2.server.data.StoreFileDownload;

import json.JsonObject;

import okhttp3.HttpUrl;

/**
 * Asks the store for the download data of one version of an item (its direct download URL, the
 * key of encrypted data and what to do with the file afterwards), as ActionDownloadStore needs
 * before it downloads the file. Sent through {@link StoreServerUtils#sendRequest(StoreRequest)},
 * so the client info travels in the Authorization header as with every store request.
 */
public final class StoreItemDownloadRequest implements StoreRequest {

    /**
     * From its callers: no file of this version gives the address of this store call, so it goes
     * to a host under the reserved ".example" domain named after the service (lead's decision on
     * server addresses); the request fails as a network error until the real address is known.
     */
    private static final String DOWNLOAD_URL = "https://store-download.example/item/download";

    private final long itemId;
    private final long versionId;
    private final boolean resume;

    /**
     * @param itemId    the store item
     * @param versionId the version of it to download
     * @param resume    true when part of the file is already downloaded (a resumed download)
     */
    public StoreItemDownloadRequest(long itemId, long versionId, boolean resume) {
        this.itemId = itemId;
        this.versionId = versionId;
        this.resume = resume;
    }

    @Override
    public HttpUrl buildUrl() {
        return HttpUrl.get(DOWNLOAD_URL).newBuilder()
                .addQueryParameter("itemId", String.valueOf(itemId))
                .addQueryParameter("versionId", String.valueOf(versionId))
                .addQueryParameter("resume", String.valueOf(resume))
                .build();
    }

    /**
     * From its callers: the answer is read as StoreFileDownload's JSON form (downloadUrl,
     * encryptKey, actionUnpack, actionDeleteSource), next to the responseStatus that
     * StoreServerUtils checks.
     */
    @Override
    public Object parseResponse(JsonObject response) {
        return new StoreFileDownload(response);
    }

    @Override
    public String toString() {
        return "StoreItemDownloadRequest(" + itemId + ", " + versionId + ", " + resume + ")";
    }
}
