package app.premium

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.auth4.LocusWorldUser
import app.bottombar.ScaleViewController
import app.context.BrowserRegistry
import app.dialog.BaseDrawerActivity
import app.prefs.AppPrefs
import app.ui4.InsetsLayoutParams
import com.dradenia.android.library.androidCore.ui.views.CircleButton
import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import app.dispatch2.MapUtils
import app.error.ErrorInfo
import app.map.layers.OnlineMapLayer
import insets.InsetsHelper
// The map screen's controls (map_screen_view_components.xml) stand in a LinearLayout, so their
// params are MarginLayoutParams: the system-bar insets go into the margins (from its callers).
import android.view.ViewGroup.MarginLayoutParams as CircleLayoutParams
import app.bottombar.AttributionButtonController
import panels.MapPanel

/**
 * The cases of the shared two-argument function that the app builds, chosen by [index]; [context]
 * is the value captured where it is built. The other cases of the first commit (which no built
 * site creates) stay in DispatchingFunction.kt as DispatchingFunctionUnbuiltCases.
 *
 * - 0: ActionRunner's UserManager2.load callback: opens the premium screen with the captured
 *   extras once the user is loaded.
 * - 5: AddMapsBackAction's MapUtils.runWithMapCallback: once the online map is ready, it is set
 *   as the base map of the download screen's map (listeners not notified).
 * - 21: AttributionButtonController's inset tracking of the attribution button.
 * - 22: ScaleViewController's inset tracking of the scale view.
 */
class DispatchingFunction : Function2<Any?, Any?, Any?> {

    @JvmField
    val context: Any?

    @JvmField
    val index: Int

    constructor(context: Any?, index: Int) {
        this.context = context
        this.index = index
    }

    /**
     * parameterCount is not stored, so both constructors produce the same state.
     */
    constructor(context: Any?, parameterCount: Int, index: Int) {
        this.index = index
        this.context = context
    }

    override fun invoke(first: Any?, second: Any?): Any? {
        when (index) {
            0 -> {
                val bundle = context as Bundle?
                val activity = first as BaseDrawerActivity
                second as LocusWorldUser
                val helper = BrowserRegistry.helper
                val intent = Intent(activity, PremiumScreen::class.java)
                if (bundle != null) {
                    intent.putExtras(bundle)
                }
                // The extras are copied only when a bundle was captured. The request code 8
                // identifies this launch when its result comes back.
                activity.startActivityForResult(intent, 8)
                return Unit
            }

            5 -> {
                val activity = context as MapDownloadConfigActivity
                // MapUtils.runWithMapCallback's answer: the error info and the online map found
                val result = first as ErrorInfo
                val source = second as OnlineMapLayer?
                if (result.isOk) {
                    val mapContent = activity.mapFragment.getMapContent()
                    // A confirmed result requires a non-null source, or the !! throws
                    // NullPointerException.
                    MapUtils.setMapEnabled(mapContent, source!!.mapId, false)
                }
                return Unit
            }

            21 -> {
                val insetTypes = InsetsHelper.insetTypes
                val holder = context as AttributionButtonController
                first as InsetsLayoutParams
                val insets = second as WindowInsetsCompat
                // the attribution button: AttributionButtonController.getViews' single entry
                val screen = holder
                val button: View? = screen.getViews()[0] as CircleButton?
                val layoutParams = button?.layoutParams
                var circleParams: CircleLayoutParams? = null
                // circleParams stays null when the button is missing or its params are not
                // CircleLayoutParams, and then no inset is written.
                if (layoutParams is CircleLayoutParams) {
                    circleParams = layoutParams
                }
                if (circleParams != null) {
                    circleParams.topMargin = InsetsHelper.top(insets, insetTypes)
                }
                if (!(AppPrefs.drawerOnRight().get() as Boolean)) {
                    if (circleParams != null) {
                        circleParams.rightMargin = InsetsHelper.right(insets, insetTypes)
                    }
                } else if (circleParams != null) {
                    circleParams.leftMargin = InsetsHelper.left(insets, insetTypes)
                }
                val updatedButton: View? = screen.getViews()[0] as CircleButton?
                updatedButton?.setLayoutParams(circleParams)
                return Unit
            }

            22 -> {
                val controller = context as ScaleViewController
                first as InsetsLayoutParams
                val insets = second as WindowInsetsCompat
                val scaleView: View? = controller.scaleView
                val layoutParams = scaleView?.layoutParams
                var circleParams: CircleLayoutParams? = null
                if (layoutParams is CircleLayoutParams) {
                    circleParams = layoutParams
                }
                if (circleParams != null) {
                    circleParams.topMargin = InsetsHelper.top(insets, InsetsHelper.insetTypes)
                }
                val updatedView: View? = controller.scaleView
                // The same re-assignment applies the new top inset to the scale view.
                updatedView?.setLayoutParams(circleParams)
                return Unit
            }

            else -> throw IllegalStateException("case $index not written")
        }
    }
}
