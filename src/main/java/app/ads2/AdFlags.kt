package app.ads2

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.MenuActionHandler
import app.dialog.BaseDrawerActivity
import app.geocaching.SensorScreens

/**
 * Action handler of the sensor manager action (id 3, as ActionRegistry registers it): opens the
 * sensors manager.
 */
class AdFlags(@JvmField val id: Int) : MenuActionHandler {

    // Its other roles (Firebase analytics component registrar, Google measurement flag supplier,
    // CreationExtras key text) are library internals that nothing in the program uses; they stand
    // in AdFlagsLibraryCopies, out of the build.

    /**
     * source and bundle are ignored. Every call opens SensorScreens on the given activity,
     * whatever the id.
     */
    override fun handle(activity: BaseDrawerActivity, source: ActionSource, bundle: Bundle?) {
        SensorScreens.openSensorManager(activity)
    }

}
