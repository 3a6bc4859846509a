package app.actions

import android.app.Activity
import altitude.GnssSourceManager
import app.context.IntentHelper
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import location.source.GmsLocationProvider

/**
 * One-argument callback whose [kind] selects what it does (with the captured [target] where the
 * site hands one in); each kind is the work of the site that builds it:
 * - 5: AddEditReviewFragment's comment check ([app.form.ValidatedStateHolder.updateIf]): true
 *   (invalid) when the comment has no more than 2 characters;
 * - 6: the removal of a [app.dashboard.DashboardOverlay] from the map screen (its
 *   [app.base2.BaseComponents.eventBus], the counterpart of its showDashboard store): every
 *   dashboard container of the map screen is hidden and no dashboard counts as shown any more;
 * - 19: GmsLocationProvider's "getting location is disabled" toast action: the location settings
 *   (through Play services' settings check where it is available) are opened over the activity;
 * - 20: GmsLocationProvider's "background location permission missing" toast action and
 *   - 22: PermissionCallback's "location permission denied permanently" toast action: the app's
 *   system settings page (its permissions) is opened;
 * - 21: the result of GmsLocationProvider's background location permission request: when granted,
 *   the need of GPS is checked again so that the location source starts.
 */
class ActionDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    constructor(kind: Int) : this(null, kind)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            5 -> return (p1?.toString()?.trim()?.length ?: 0) <= 2

            6 -> {
                val containers = (p1 as MainActivityMap).dashboardController
                listOfNotNull(
                    containers.container,
                    containers.insertedTop,
                    containers.top,
                    containers.bottom,
                    containers.insertedBottom
                ).forEach { containers.hidePanel(it) }
                containers.dashboardView = null
            }

            19 -> GmsLocationProvider.requestLocationSettings(p1 as Activity)

            20, 22 -> IntentHelper.openAppSettings(p1 as Activity)

            21 -> if (p1 as Boolean) {
                GnssSourceManager.checkGpsNeeded()
            }

            else -> throw IllegalStateException("ActionDispatcher: unknown kind $kind")
        }
        return Unit
    }
}
