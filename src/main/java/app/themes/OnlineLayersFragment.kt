/*
 * Lists the sublayers of one map layer's style as checkboxes, either inside a full-height dialog
 * or as a plain fragment view. Both routes build the view through createView. createView finds the
 * layer from the "layerId" argument, reads its StyleExtra, sets the toolbar title from it and puts
 * a vertical list of checkboxes into the frame layout. If no StyleExtra is found, it logs and goes
 * back. Each checkbox carries its LayerInfo as its tag, and a SelectionChangeListener that holds
 * the layer, this fragment and the list layout reacts to its changes.
 */
package app.themes

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.filemanager2.ActionClickListener
import app.layers.LayerInfo
import app.locus.lambda.MapThemes
import app.locus.lambda.StyleExtra
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map.online.AppActionTask
import app.map3.MapLayer
import app.storeitems.LoadingSwitcher
import app.ui4.ViewHelper
import app.ui4.ViewUtils
import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

class OnlineLayersFragment : BaseDialogFragment2() {

    lateinit var toolbarEx: TaggedHolder
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var cont: FrameLayout

    var layer: MapLayer? = null
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val actionQueue = AppActionTask(8)

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            screenName = "Online map layers",
            screenClass = "OnlineMapLayersFragment",
        )
    }

    /**
     * The dialog reuses createView with no parent container, so its content matches the embedded
     * view, and the dialog is given full height.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val b = DialogBuilder(requireActivity(), true)
        b.contentView = createView(
            inflater = LayoutInflater.from(context),
            container = null
        )
        b.fullHeight = true

        return b.create(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(
            inflater = inflater,
            container = container
        )
    }

    private fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // create main view
        val root = inflater.inflate(
            R.layout.base_screen_frame_layout,
            container, false
        )

        // initialize toolbar
        toolbarEx = TaggedHolder(requireContext(), root).apply {
            // The back arrow goes through the activity's back handling rather than only dismissing
            // the dialog.
            setNavigationIcon(R.drawable.ic_arrow_complex_left, View.OnClickListener {
                requireActivity().onBackPressed()
            })
        }

        // initialize loading switcher
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout, root)
        cont = root.findViewById(R.id.frame_layout)

        // compile last layer
        try {
            // The live map content is preferred, with the stored map state as a fallback. A
            // missing argument gives index -1. Any exception from the lookup or the cast is
            // swallowed and leaves layer unchanged, which the StyleExtra check below then handles.
            layer = (MapContent.currentInstance ?: LocusUtils.getMapState())
                .mapLayers[arguments?.getInt("layerId", -1) ?: -1] as MapLayer
        } catch (e: Exception) {
        }

        // get style extra
        val styleExtra = layer?.let {
            MapThemes.getStyleExtra(it)
        } as? StyleExtra
        // With no layer, or a style extra that is not a StyleExtra, there is nothing to list. The
        // screen logs, goes back and still returns the bare root, because both callers need a
        // View.
        if (styleExtra == null) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "generateView(), no valid layer defined", null)
            }
            activity?.onBackPressed()
            return root
        }
        with(ViewHelper) { (toolbarEx.secondary as Toolbar).setToolbarTitle(styleExtra.title) }

        // generate layers
        cont.apply {
            ViewUtils.unbindViews(this, false)
            // filterIsInstance keeps only LayerInfo entries of the style's layers; anything else
            // gets no checkbox.
            addView(generateView(styleExtra.layers.filterIsInstance<LayerInfo>()))
        }

        // finish initialization
        loadingSwitcher.postLoadingVisibility(false)

        return root
    }

    /**
     * Builds one checkbox per layer, in list order. Each is checked when isEnabled() is true and
     * disabled when the layer is not switchable, so fixed layers still show their state without
     * being changeable.
     */
    private fun generateView(layers: List<LayerInfo>): View {
        return ViewUtils.createLinearLayout(requireContext()).also { ll ->
            // initialize view
            ll.orientation = LinearLayout.VERTICAL

            // generate views
            layers.forEach { layer ->
                val cb = View.inflate(context, R.layout.view_simple_checkbox, null) as CheckBox
                cb.text = layer.label
                cb.isChecked = layer.isEnabled()
                cb.isEnabled = layer.switchable

                // store tag
                cb.tag = layer

                // add listener on changes
                cb.setOnCheckedChangeListener(SelectionChangeListener(layer, this, ll, 0))

                // and add to main layout
                ll.addView(cb)
            }
        }
    }
}
