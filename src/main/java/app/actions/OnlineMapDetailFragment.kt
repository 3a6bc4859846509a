/*
 * Shows the details of one online map layer, either as a titled dialog or inline inside another
 * screen. onAttach runs first: it looks up the map by the "mapId" argument through OnlineManager
 * and reads the "action" argument, and it dismisses the fragment when no map is found.
 * createDialog2 and onCreateView then build the content through OnlineMapInfoSections, which reads
 * onlineMap and action back from this fragment.
 */
package app.actions

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.dispatch20.MultiActionListener
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

class OnlineMapDetailFragment : BaseDialogFragment2() {

    /**
     * Assigned only in onAttach; because it is lateinit, any read before that or after a failed
     * lookup throws.
     */
    lateinit var onlineMap: OnlineMapLayer
    @JvmField
    var action: Int = 0


    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        return if (displayStyle == DisplayMode.INLINE) {
            Dialog(requireContext())
        } else {
            DialogBuilder(requireContext(), true).apply {
                setTitle(R.string.online_maps, null)
                contentView = OnlineMapInfoSections(this@OnlineMapDetailFragment).createView(requireContext())
                // Confirm and cancel buttons appear only for action 1 or 2. Confirm dispatches id
                // 1 back to this fragment.
                if (action == 1 || action == 2) {
                    setPositiveButton(R.string.confirm, MultiActionListener(this@OnlineMapDetailFragment, 1))
                    setNegativeCancel()
                }
            }.create(true)
        }
    }

    override fun getState() = AnalyticsParams(
        "Online map detail",
        "OnlineMapDetailFragment",
        null,
        null
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            // A missing "mapId" becomes -1. If the lookup returns null, onlineMap stays
            // uninitialized and the check below catches it.
            OnlineManager.INSTANCE.getMap(it.getInt("mapId", -1))?.let { map -> onlineMap = map }
            action = it.getInt("action", action)
        }
        if (!::onlineMap.isInitialized) {
            // log warning if allowed for this category
            val category = LogCategory.CORE
            if (category.config.minLevel <= 5) {
                (Logger.logger ?: LoggerDefault).w(Logger.getTag(category, null),
                    "onAttach($context), map not initialized", null)
            }
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inline mode returns the content here, and the Dialog from createDialog2 stays bare;
        // dialog mode returns null.
        return if (displayStyle == DisplayMode.INLINE) {
            OnlineMapInfoSections(this@OnlineMapDetailFragment).createView(requireContext())
        } else {
            null
        }
    }
}
