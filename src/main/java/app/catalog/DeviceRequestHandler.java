/*
 * Forwards upload-metadata requests to a POI repository through RetrofitFactory.executeSuspend,
 * passing on the caller's continuation.
 */
package app.catalog;

import app.api.RetrofitFactory;
import app.locus.intents.ApiRequestHandler;
import app.drarino.remote.ApiCallContinuation;
import app.drarino.remote.PoiRepository;
import app.drarino.request.UploadMetadataRequest;
import app.drarino.source.PoiSource;
import kotlin.coroutines.Continuation;

public final class DeviceRequestHandler extends ApiRequestHandler {

    public final PoiSource source;

    public DeviceRequestHandler(PoiSource source) {
        source.getClass(); // ensure source not null
        this.source = source;
    }

    @Override
    public final Object handleRequest(Object input, Continuation continuation) {
        UploadMetadataRequest req = (UploadMetadataRequest) input;
        // The source must really be a PoiRepository; any other PoiSource throws ClassCastException
        // on each request, not in the constructor.
        PoiRepository source = (PoiRepository) this.source;
        source.getClass();
        return RetrofitFactory.executeSuspend(new ApiCallContinuation(source, req, 6), continuation);
    }
}
