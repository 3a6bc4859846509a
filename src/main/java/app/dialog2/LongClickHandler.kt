/*
 * Serves as one long-click listener for several views, with type choosing how target is cast and
 * handled: 0 a web view fragment, 1 a buttons bar, 2 an info panel, 3 a left buttons panel, and
 * any other value a track record button. A target of the wrong class for its type throws
 * ClassCastException. Every branch except part of type 0 consumes the long click.
 */
package app.dialog2

import android.view.View
import android.webkit.WebView
import altitude.LocationTracker
import app.actions5.ActionSource
import app.bottombar.LeftButtonsPanel
import app.bottombar.TrackRecordButton
import app.context.IntentHelper
import app.guide.mode.StopReason
import app.locus.util2.ClipboardHelper
import app.locus.util2.LocusUtils
import app.track5.RecordingActions
import app.track5.StopMode
import app.ui.infopanel.InfoPanel
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

class LongClickHandler(
    val target : Any,
    val type : Int
) : View.OnLongClickListener {

    override fun onLongClick(v: View) : Boolean {
        when (type) {
            0 -> {
                val fragment = target as WebViewFragment
                // check touch target
                val hr = fragment.webView.hitTestResult
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 3) {
                    (Logger.instance ?: LoggerDefault).d(Logger.getTag(category, null),
                            "generateView(), res:${hr.type}, extra:${hr.extra}", null)
                }

                // handle long click
                when (hr.type) {
                    // A link opens its URI. A linked image asks the WebView to fill a message from
                    // fragment.helper with the link target, which that handler receives later.
                    // Other hit types fall through to false, so the view's default long-click
                    // handling runs.
                    WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                        IntentHelper.viewUri(fragment.requireActivity(), hr.extra)

                        // consume long click
                        return true
                    }
                    WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {

                        // request link target through handler
                        val handler = fragment.helper.obtainMessage()
                        fragment.webView.requestFocusNodeHref(handler)

                        // consume long click
                        return true
                    }
                }
            }
            1 -> {
                // extract button ID
                val bar = target as ButtonsBar
                // The button's registered listener gets the click if one exists; the long click is
                // consumed even when none is registered.
                val barId = bar.findButtonId(v)

                // long click was performed
                val l = bar.longClickListeners[barId]
                l?.onLongClick(v)
                return true
            }
            2 -> {
                val infoPanel = target as InfoPanel

                // update feature state
                val activity = infoPanel.context
                activity.featureManager.showFeatures(1, null)

                // copy location to clipboard directly for format 1
                val format = infoPanel.pref.getValue()
                // Only coordinate format 1 copies the last location to the clipboard with a toast;
                // other formats just update the feature state.
                if (format == 1) {
                    val loc = LocationTracker.getLastLocation(true)
                    ClipboardHelper.copyWithToast(activity,
                            InfoPanel.formatCoordinates(loc.E0, loc.Z, false))
                }

                // consume long click
                return true
            }
            3 -> {
                // reset guide type
                val lbPanel = target as LeftButtonsPanel
                val btn = lbPanel.currentGuideButton
                // Guidance stops only when the long-clicked view is the current guide button; the
                // click is consumed either way.
                if (v == btn) {
                    LocusUtils.cache.stopGuidance(StopReason.BASIC)
                }

                // consume long click
                return true
            }
            else -> {
                // Any unlisted type, including negative ones, stops recording with the profile
                // stop mode from the main screen.
                val trb = target as TrackRecordButton
                RecordingActions.stop(trb.activity, StopMode.PROFILE, ActionSource.SCREEN_MAIN)

                // consume long click
                return true
            }
        }

        // we can call standard call
        return false
    }
}
