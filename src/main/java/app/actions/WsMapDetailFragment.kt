/*
 * Shows details of a web map service, WMS or WMTS, as a dialog or inline. onAttach deserializes a
 * ProviderSimple from the "service" byte-array argument, picks the manager for its type, and loads
 * the map by URL into map. It dismisses the fragment when no map results. createContentView builds
 * info sections for WMS and WMTS providers and falls back to an empty detail layout for anything
 * else.
 */
package app.actions

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.layout.compose.ErrorReporter
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import app.maps.tiles.TileMapManager
import app.maps.wmts.WmtsSource
import app.maps.wmts.WmtsProvider
import app.provider.MapProviderManager
import app.provider.ServiceProvider2
import app.storage.ObjectFactory
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.AnalyticsParams
import locus.api.utils.DataReaderBigEndian
import app.views.observeVisibility
import app.actions.InfoSection as WsMapInfoSections
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.ProviderSimple
import weltatra.android.locus.R
import wms.WmsProviderFactory
import wms.WmsProvider

class WsMapDetailFragment : BaseDialogFragment2() {

    /**
     * Set in onAttach; stays null when the argument is missing or the lookup fails.
     */
    @JvmField
    var map: ServiceProvider2? = null

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        return if (displayStyle == DisplayMode.INLINE) {
            Dialog(requireContext())
        } else {
            DialogBuilder(requireContext(), true).apply {
                setTitle(R.string.web_services, null)
                setCustomView(createContentView())
            }.create(true)
        }
    }

    /**
     * Both provider kinds use the same section class. Any other type, or a null map, inflates the
     * plain detail layout.
     */
    fun createContentView(): View {
        return map?.let { map ->
            when (map) {
                is WmsProvider -> {
                    WsMapInfoSections(map, this@WsMapDetailFragment).createView(requireContext())
                }

                is WmtsProvider -> {
                    WsMapInfoSections(map, this@WsMapDetailFragment).createView(requireContext())
                }

                else -> {
                    View.inflate(requireActivity() as BaseDrawerActivity, R.layout.view_detail_screen, null)
                }
            }
        } ?: View.inflate(requireActivity() as BaseDrawerActivity, R.layout.view_detail_screen, null)
    }

    override fun getState() = AnalyticsParams(
        "WS map detail",
        "WsMapDetailFragment",
        null,
        null
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { args ->
            ((args.getByteArray("service")?.let {
                // The service bytes are read big-endian into a ProviderSimple; a missing argument
                // skips the whole lookup.
                ObjectFactory.readObject(ProviderSimple::class.java, DataReaderBigEndian(it))
            }) as ProviderSimple?)?.let { service ->
                // pick manager by service type
                val manager: MapProviderManager = when (service.type.ordinal) {
                    1 -> WmsProviderFactory.SHARED_CACHE.value as MapProviderManager
                    2 -> WmtsSource.Companion.value as MapProviderManager
                    0 -> TileMapManager.getInstance()
                    else -> {
                        ErrorReporter.report()
                        // An unknown type is reported, and onAttach returns at once.
                        return
                    }
                }
                // The map is looked up by the service URL in the chosen manager.
                map = manager.getMap3(service.url, null)
                if (map == null) {
                    // log debug message if allowed for this category
                    val category = LogCategory.CORE
                    if (category.config.minLevel <= 3) {
                        (Logger.logger ?: LoggerDefault).d(Logger.getTag(category, null),
                            "onAttach($context), map ${service.type}:${service.url} does not exists", null)
                    }
                    // A failed lookup shows a short warning toast, and then the fragment is
                    // dismissed below.
                    ToastBuilder(MessageType.WARNING, ToastDuration.SHORT).apply {
                        text = ResourceUtils.getStringRes(R.string.problem_with_loading_wms_map)
                    }.show(0L)
                }
            }
        }
        // This check also covers a missing or unreadable "service" argument.
        if (map == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (displayStyle == DisplayMode.INLINE) {
            createContentView().apply {
                // In inline mode the view is returned here with observeVisibility(false) applied;
                // dialog mode returns null.
                observeVisibility(false)
            }
        } else {
            null
        }
    }
}
