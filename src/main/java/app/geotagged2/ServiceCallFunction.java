/*
 * Adapts one GeotaggedMediaThumbnailLoader call to a suspend task chosen by type. Type 0 runs a
 * database action for a numeric id through Room's DBUtil.performSuspending on the loader's
 * database. Type 1 loads all thumbnails, and any other value loads thumbnails for a list of ids.
 */
package app.geotagged2;

import app.coroutines6.GeotaggedMediaThumbnailLoader;
import app.data.DatabaseQueryAction;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;

import kotlin.Unit;

import app.helpers.SuspendTask;

import java.util.List;

public final class ServiceCallFunction extends SuspendTask {

    public final int type;
    public final GeotaggedMediaThumbnailLoader service;

    public ServiceCallFunction(GeotaggedMediaThumbnailLoader service, int type) {
        this.type = type;
        service.getClass();
        // Every branch stores the same service, so type only affects execute.
        switch (type) {
            case 1:
                this.service = service;
                return;
            case 2:
                this.service = service;
                return;
            default:
                this.service = service;
        }
    }

    @Override
    public final Object execute(Object obj, Continuation continuation) {
        int type = this.type;
        switch (type) {
            case 0: {
                long id = ((Number) obj).longValue();
                return DBUtil.performSuspending(service.dao.db, true, false, new DatabaseQueryAction(id, 19), continuation);
            }
            case 1: {
                // The Unit input carries no data and is cast only to check its type.
                Unit unit = (Unit) obj;
                return service.loadThumbnails(continuation);
            }
            default: {
                // Any input here that is not a List throws ClassCastException.
                List ids = (List) obj;
                return service.loadThumbnailsByIds(ids, continuation);
            }
        }
    }
}
