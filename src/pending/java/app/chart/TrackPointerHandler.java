/*
 * Pointer input handler for a track chart, built with a radius, a SensorKey, a Track and a
 * selection callback; mode decides how these are used when the handler runs in a pointer scope.
 * Mode 0 launches a ChartCallback through ScopeHelper.launchBlock. Any other mode runs a
 * TrackPointerLambda, together with fixed helper callbacks, inside CoroutineUtils.runWith.
 */
package app.chart;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.coroutines.core.Continuation2;
import app.coroutines7.CoroutineBlock;
import app.coroutines7.CoroutineUtils;
import app.coroutines7.PointerDefaults;
import app.coroutines7.ScopeHelper;
import app.backup4.BackupActionLambda2;
import app.pointer.TrackPointerLambda;
import app.premium.PremiumActions;
import app.sensor4.SensorKey;
import app.values.Unit2;
import coroutines.blocks.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import locus.api.objects.geoData.Track;
import pointer.PointerIconSource;

public final class TrackPointerHandler implements PointerInputEventHandler {
    @Override
    public final Object invoke(PointerIconSource scope, Continuation2 continuation) {

        switch (mode) {
            case 0:
                // The launch result is returned directly as this handler's result.
                return ScopeHelper.launchBlock(scope, null, new ChartCallback(scope, radius, colors, track, onSelect, 0), continuation, 7);
            default:
                {

                    TrackPointerLambda trackPointerLambda = new TrackPointerLambda(scope, radius, colors, track, onSelect);
                    float f = PointerDefaults.DEFAULT_RADIUS;
                    BackupActionLambda2 chartCallbacks = new BackupActionLambda2(17);
                    PremiumActions premiumActions = new PremiumActions(28);
                    PremiumActions premiumActions2 = new PremiumActions(29);
                    Object obj = CoroutineUtils.runWith(scope, new CoroutineBlock(1, trackPointerLambda, premiumActions, null, chartCallbacks, premiumActions2), continuation);
                    // A suspended run returns the COROUTINE_SUSPENDED marker unchanged; a finished
                    // run reports Unit2.INSTANCE, whatever the block produced.
                    if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        obj = Unit2.INSTANCE;
                    }
                    return obj;
                }
        }
    }

    public final float radius;
    public final Track track;
    public final SensorKey colors;
    public final Function1 onSelect;
    public final int mode;

    /**
     * The latLon parameter is stored as track.
     */
    public TrackPointerHandler(float radius, SensorKey colors, Track latLon, Function1 onSelect, int mode) {
        this.mode = mode;
        this.radius = radius;
        this.colors = colors;
        this.track = latLon;
        this.onSelect = onSelect;
    }
}
