/*
 * Suspend lambda with two behaviours chosen by kind: kind 0 pairs a String with a Boolean, any
 * other kind turns a FileItem and a Boolean into a usable Track or null. invoke builds a fresh
 * instance for each call, stores the first two arguments in value and flag, and runs invokeSuspend
 * at once with Unit. Neither branch suspends, so the result comes back directly.
 */
package app.map.search;

import app.ads.AppHelpers;

import kotlin.Unit;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

import kotlin.ResultKt;

import app.resource.FileItem;
import app.resource.ResourceSuccess;

public final class LocationFilterSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public boolean flag;
    public Object value;
    /**
     * 0 selects the pairing branch; every other value selects the track filter.
     */
    public final int kind;

    public LocationFilterSuspend(int i, int i2, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                // A new instance per call keeps value and flag private to that call; 3 is the
                // arity passed to SuspendLambda.
                LocationFilterSuspend continuation2 = new LocationFilterSuspend(3, 0, (kotlin.coroutines.Continuation) obj3);
                continuation2.value = (String) obj;
                continuation2.flag = ((Boolean) obj2).booleanValue();
                return continuation2.invokeSuspend(unit);
            default:
                LocationFilterSuspend continuation22 = new LocationFilterSuspend(3, 1, (kotlin.coroutines.Continuation) obj3);
                continuation22.value = (FileItem) obj;
                continuation22.flag = ((Boolean) obj2).booleanValue();
                return continuation22.invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) this.value;
                boolean z = this.flag;
                // Rethrows if the resume value is a failed Result; the Unit passed by invoke goes
                // through.
                ResultKt.throwOnFailure(obj);
                return new kotlin.Pair(str, Boolean.valueOf(z));
            default:
                FileItem fileItem = (FileItem) this.value;
                boolean z2 = this.flag;
                ResultKt.throwOnFailure(obj);
                // Only a valid, timed track with recorded statistics is passed on.
                if (z2 && (fileItem instanceof ResourceSuccess)) {
                    Track track = (Track) ((ResourceSuccess) fileItem).item;
                    // The track must pass isTrackValid, and the last point's Y must exceed the
                    // first point's Y, which must itself be non-zero.
                    if (track != null && AppHelpers.isTrackValid(track, true)
                            && ((Location) kotlin.collections.CollectionsKt.last(track.G0)).Y > ((Location) kotlin.collections.CollectionsKt.first(track.G0)).Y
                            && ((Location) kotlin.collections.CollectionsKt.first(track.G0)).Y != 0L) {
                        TrackStats stats = track.L0;
                        // All three statistics must clear their limits, b above the constant and d
                        // and f strictly positive; failing any one gives null.
                        if (stats.b > 946080000000L && stats.d > 0.0f && stats.f > 0L) {
                            return track;
                        }
                    }
                }
                return null;
        }
    }
}
