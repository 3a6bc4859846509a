package app.wms.tiles

import android.os.Bundle
import android.view.View
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity
import app.locus.intents.IntentApiHelper
import ui.animation.TransitionStyle

/**
 * Names that [ActionFunction] calls, on the project's members that do the work.
 */

/**
 * Runs the action [actionId] (the app-info screen's lock action): [ActionRegistry2.executeActionWithDefaults]
 * in the compiled default-argument form (bit 4 of [mask]: no view, bit 16: no bundle).
 */
internal fun ActionRegistry2.handleLock(
    actionId: Long,
    activity: BaseDrawerActivity,
    view: View?,
    origin: ActionSource,
    bundle: Bundle?,
    mask: Int
): Boolean = ActionRegistry2.executeActionWithDefaults(actionId, activity, view, origin, bundle, mask)

/**
 * Shows [view] animated, as [IntentApiHelper.showViewWithCallback] does; a view holder without
 * the view (no labels container in its layout) has nothing to show.
 */
internal fun IntentApiHelper.Companion.showViewWithCallback(
    view: View?,
    callback: TransitionStyle?
): Boolean = if (view != null) showViewWithCallback(view, callback) else false
