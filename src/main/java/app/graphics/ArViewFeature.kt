package app.graphics

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.MenuActionHandler
import app.ar.ArViewFragment
import app.dialog.BaseDrawerActivity
import dialogs.DialogHelper

/**
 * The "ar_view" menu action (ActionRegistry, shown where the device has a camera): opens the AR
 * view ([ArViewFragment]) over the activity. The extras the action was run with become the
 * screen's arguments, so a "point" payload (a point's bytes) names the AR view's destination.
 */
class ArViewFeature : MenuActionHandler {

    override fun handle(baseDrawerActivity: BaseDrawerActivity, actionSource: ActionSource, bundle: Bundle?) {
        val fragment = ArViewFragment()
        if (bundle != null) {
            fragment.arguments = Bundle(bundle)
        }
        DialogHelper.showDialogForClass(fragment, baseDrawerActivity)
    }
}
