/*
 * Runs photo uploads as a suspend task by passing the request and continuation straight to the
 * repository's uploadPhoto, without going through RetrofitFactory.
 */
package app.catalog;

import app.drarino.remote.PoiRepository;
import app.drarino.request.UploadPhotoRequest;
import app.drarino.source.PoiSource;
import kotlin.coroutines.Continuation;
import app.helpers.SuspendTask;

public final class ListRequestHandler extends SuspendTask {

    public final PoiSource source;

    public ListRequestHandler(PoiSource source) {
        super();
        source.getClass(); // ensure source not null
        this.source = source;
    }

    @Override
    public final Object execute(Object obj, Continuation continuation) {
        // Input of any other type throws ClassCastException before the repository is touched.
        UploadPhotoRequest req = (UploadPhotoRequest) obj;
        PoiRepository source = (PoiRepository) this.source;
        return source.uploadPhoto(req, continuation);
    }
}
