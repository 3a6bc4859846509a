package content;

import androidx.compose.runtime.Composer;

import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorsListHeaderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Composable content of the sensors manager built by SensorScreens' static block, picked by kind.
 * Kind 21 is the header of the sensors list (SensorScreens.sensorListLambda, which every
 * SensorScreenModel takes as its headerContent and SensorsManagerFragment invokes with the
 * screen's RoutePlannerHolder): {@link SensorsListHeaderKt#SensorsListHeader}.
 *
 * From its callers: kinds 19 and 20 are wrapped into composable lambdas that SensorScreens drops
 * at once, so nothing can invoke them; invoking one throws.
 */
public final class ContentLambda implements Function3 {

    public final int kind;

    public ContentLambda(int kind) {
        if (kind != 19 && kind != 20 && kind != 21) {
            throw new IllegalArgumentException("ContentLambda kind " + kind + " is not built");
        }
        this.kind = kind;
    }

    @Override
    public Object invoke(Object holder, Object composer, Object changed) {
        if (kind != 21) {
            throw new IllegalStateException("ContentLambda kind " + kind + " is dropped where it is built");
        }
        SensorsListHeaderKt.SensorsListHeader((RoutePlannerHolder) holder, (Composer) composer,
                ((Integer) changed).intValue() & 0xE);
        return Unit.INSTANCE;
    }
}
