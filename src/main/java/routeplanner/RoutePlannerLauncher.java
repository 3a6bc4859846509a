/*
 * Deferred launch action: the constructor stores a context, payload, two flags and an extra, and
 * invoke forwards them to one of two launchers chosen by kind, returning Unit. Kind 0 needs an
 * Activity, a Track and a Long; every other kind needs an Intent.
 */
package routeplanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import routing.RoutePlannerIntentLauncher;
import kotlin.Unit;


import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import locus.api.objects.geoData.Track;

public final class RoutePlannerLauncher implements Function0 {
    public final int kind;
    public final Context context;
    public final boolean flagOne;
    public final Serializable extra;
    public final boolean flagTwo;
    public final Object payload;

    /**
     * The payload comes second and kind last; no types are checked here, so a mismatch shows up
     * only as a ClassCastException when invoke casts.
     */
    public RoutePlannerLauncher(Context context, Object object, boolean bl, boolean bl2, Serializable serializable, int n) {
        this.kind = n;
        this.context = context;
        this.payload = object;
        this.flagOne = bl;
        this.flagTwo = bl2;
        this.extra = serializable;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        Unit unit = Unit.INSTANCE;
        Object object = this.extra;
        boolean bl = this.flagTwo;
        boolean bl2 = this.flagOne;
        Object object2 = this.payload;
        Context context = this.context;
        switch (n) {
            case 0: {
                context = (Activity)context;
                object2 = (Track)object2;
                object = (Long)object;
                // flagOne then flagTwo are passed in that order; a null extra passes the Long cast
                // and reaches show as null.
                RoutePlannerLauncher2.INSTANCE.show((Activity)context, (Track)object2, bl2, bl, (Long)object);
                return unit;
            }
            default: {
                object2 = (Intent)object2;
                RoutePlannerIntentLauncher.launchFromIntent(context, (Intent)object2, bl2, bl, object);
                return unit;
            }
        }
    }
}
