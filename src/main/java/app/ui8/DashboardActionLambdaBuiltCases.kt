package app.ui8

import android.view.View

/**
 * The kind of the merged callback class that the program builds: 5, the click on a button of the
 * map panel (MapPanelFragment). The other kinds are built by no site; their lines stand in
 * DashboardActionLambda.kt (DashboardActionLambdaUnbuiltCases), out of the build.
 */
class DashboardActionLambda(
    val receiver: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(result: Any?): Any? {
        return when (kind) {
            5 -> {
                val panel = receiver as app.bottombar.MapPanelFragment
                val view = result as View
                val featureManager = panel.activity.featureManager
                // The event is always logged. The delayed action runs only for the panel's own
                // content view, and only while LocusUtils reports inactive.
                featureManager.showFeatures(103)
                if (view == panel.panelMap.centerButton && !app.locus.util2.LocusUtils.getInstance().isActive()) {
                    app.ui4.ViewUtils.runOnMainThreadDelayed(2000L, app.about2.SwitchLambda(panel, 19))
                }
                Unit
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
