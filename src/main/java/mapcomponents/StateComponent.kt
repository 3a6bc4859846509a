package mapcomponents

import app.base2.MainActivityBase
import app.features.Feature
import kotlinx.coroutines.flow.Flow

/**
 * A feature of the main screen that publishes a state of its own as a flow. MapSuspendAction
 * (any kind but 0) emits the [stateFlow] of the screen's StateComponent, found through the
 * activity's FeatureManager, and falls back to a null state when the screen has none.
 */
abstract class StateComponent(activity: MainActivityBase) : Feature(activity) {

    /** The feature's current state and its changes. */
    abstract val stateFlow: Flow<Any?>
}
