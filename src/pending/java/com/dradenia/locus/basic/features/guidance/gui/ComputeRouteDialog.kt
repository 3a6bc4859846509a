/*
 * Lets the user pick a route compute source and then acts on it according to the mode passed in.
 * show writes all settings into the arguments. onCreate reads request code, mode and compute type,
 * and onCreateDialog builds the layout, the RouteDirectionsView and the MaterialDialog, assigning
 * the lateinit views. onStart then attaches the source listener, and onDismiss releases the
 * directions view. Picking a source either recalculates the guided route or saves the nav-hints
 * choice and posts a RouteEvents.ComputeRequest on EventBus; the dialog then dismisses itself.
 */
package com.dradenia.locus.basic.features.guidance.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.AppContext
import app.locus.background.PaidStorage as AppSettings
import o.ArrayUtils
import app.dialog.BaseDrawerActivity as CoreActivity
import o.DialogShower
import org.greenrobot.eventbus.EventBus
import o.MaterialDialog
import o.RouteDirectionsView
import o.RouteEvents
import o.RouteSource
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import o.ViewAnimations
import o.ViewUtils
/**
 * Dialog that lets user choose source of route compute and allows to confirm
 * request. Can be used both from navigation and, for example, route planner.
 */
class ComputeRouteDialog : DialogFragmentEx() {

    /**
     * Mode in which the dialog is used.
     */
    enum class ComputeMode {
        /**
         * Stored in the arguments by ordinal and read back by index, so reordering the constants
         * changes which mode a recreated dialog gets.
         */
        ROUTE_PLANNER,
        RECALCULATE
    }

    /* UI */
    private lateinit var chbIncludeNavHints: CheckBox
    /**
     * Like the checkbox above, these are assigned only in onCreateDialog; onStart, onDismiss and
     * the listeners depend on that having run first.
     */
    private lateinit var hintView: ColoredHintView
    private lateinit var directionsView: RouteDirectionsView

    /* corresponding mode of component */
    private var mode: ComputeMode? = null

    /* initial compute type */
    private var computeType: Int = 0

    /* used request code */
    private var requestCode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 6 is the compute type both without arguments and when the key is missing; without
        // arguments mode also stays null.
        computeType = 6
        arguments?.also { b ->
            requestCode = b.getInt(DIALOG_FIELD_REQUEST_CODE)
            // A missing key gives ordinal 0, which is ROUTE_PLANNER; an ordinal outside the enum
            // throws ArrayIndexOutOfBoundsException.
            mode = ComputeMode.values()[b.getInt(DIALOG_FIELD_COMPUTE_MODE, 0)]
            computeType = b.getInt(
                /* key = */ DIALOG_FIELD_COMPUTE_TYPE,
                /* defaultValue = */ 6
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate main view where everything is inserted
        val act = activity

        // init main view
        //noinspection InflateParams
        val v = View.inflate(act, R.layout.compute_route_dialog, null)

        // inflate dialog
        val builder = MaterialDialog.AlertDialogBuilder(act, true)
        val args = this.arguments
        builder.setTitle(
            /* title = */ args?.getCharSequence(DIALOG_FIELD_TITLE),
            /* icon = */ weltatra.android.locus.R.drawable.ic_directions
        )
        builder.setMenu(weltatra.android.locus.R.drawable.ic_settings_navigation, ComputeRouteDialogButtonListener)
        builder.setContentView(
            /* view = */ v,
            /* useScrollView = */ false
        )

        // init checkbox for including nav hints
        chbIncludeNavHints = v.findViewById(R.id.checkbox_include_nav_hints)

        // init small hint view
        hintView = v.findViewById(R.id.colored_hint_view_compute_route)

        // set compute panels
        directionsView = RouteDirectionsView(v, computeType, object :
            RouteDirectionsView.Listener {
            // The first hint update is applied without animation and every later one is animated,
            // since hintShown becomes true only after the first call.
            private var hintShown = false;
            override fun onSourceSelected(source: RouteSource, position: Int) {
                applyRouteAction(source, position)
            }

            override fun onHintSource(source: RouteSource, position: Int) {
                updateHintViews(source = source, anim = hintShown, position = position)
                hintShown = true;
            }
        })

        //set allow "do not compute"
        if (args != null && args.getBoolean(DIALOG_FIELD_ALLOW_NO_COMPUTE)) {
            directionsView.allowNoCompute = true
        }
        directionsView.okIcon = weltatra.android.locus.R.drawable.ic_ok
        directionsView.isExpanded = true
        if (args != null) {
            // -1, the default in show, means no preselection; only a non-negative source index is
            // selected in the view.
            val computeSource = args.getInt("computeSource", -1)
            if (computeSource >= 0) {
                directionsView.select(computeSource)
            }
        }
        // create built dialog
        return builder.create(MaterialDialog.DialogSize.MAX_W)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // release directions view
        directionsView.release()
    }

    /**
     * Runs on each start, after onCreateDialog has created the view, and updates the nav-hints
     * checkbox for every reported source.
     */
    override fun onStart() {
        super.onStart()
        directionsView.setSourceListener { updateNavHints(it) }
    }

    /**
     * With ROUTE_PLANNER and a source, the checkbox is restored from
     * KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS (default true) and the hint views refresh without
     * animation. In RECALCULATE mode, with no mode, or for a null source, the checkbox is hidden.
     */
    private fun updateNavHints(source: RouteSource?) {
        if (source != null && mode == ComputeMode.ROUTE_PLANNER) {
            // select nav hints
            val hints = AppSettings.prim.getValue(
                true,
                "KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS"
            )
            chbIncludeNavHints.isChecked = hints

            // update hint views
            updateHintViews(source, directionsView.getSelectedType(), false)
        } else {
            ViewUtils.hide(chbIncludeNavHints)
        }
    }

    /**
     * The checkbox shows only when the source's types contain position, with an alpha animation
     * when anim is true. At position 100 hintView applies its own visibility; any other position
     * goes through animateVisibility.
     */
    private fun updateHintViews(source: RouteSource, position: Int, anim: Boolean) {
        // update hints check box
        val types = source.types

        val atype: ViewAnimations.Type? = if (anim) ViewAnimations.Type.ALPHA else null
        if (types != null && ArrayUtils.contains(types, position)) {
            ViewUtils.setVisibility(chbIncludeNavHints, android.view.View.VISIBLE, atype)
        } else {
            ViewUtils.setVisibility(chbIncludeNavHints, android.view.View.GONE, atype)
        }

        // update hint icon
        if (position == 100) {
            hintView.applyVisibility()
        } else {
            ViewUtils.animateVisibility(hintView, ViewAnimations.Type.ALPHA)
        }
    }

    /**
     * With a null mode nothing is computed, but the dialog still dismisses.
     */
    private fun applyRouteAction(source: RouteSource, position: Int) {
        // by usage look method
        when (mode) {
            ComputeMode.RECALCULATE -> {
                // start recalculation event
                val route = AppContext.getGuidingContent().route
                // The received position is passed as the recalculation type; the bottom sheet is
                // then dismissed through the hosting activity, asserted non-null.
                AppContext.instance().navigation.recalculate(route, position)

                // close navigation bottom menu
                NavigationMenuBottomSheet.dismiss((activity as CoreActivity?)!!)
            }

            ComputeMode.ROUTE_PLANNER -> {
                // notify route planner to calculate path
                AppSettings.prim.apply {
                    // Saving to the same key that updateNavHints reads carries the choice over to
                    // the next dialog.
                    putPref(
                        chbIncludeNavHints.isChecked,
                        "KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS"
                    )
                }
                // The request carries the request code from the arguments and the view's currently
                // selected type, not the position this method received.
                EventBus.getDefault().post(
                    RouteEvents.ComputeRequest(
                        requestCode,
                        source,
                        directionsView.getSelectedType(),
                        chbIncludeNavHints.isChecked
                    )
                )

            }

            null -> {}
        }

        // close dialog
        dismiss()
    }

    companion object {

        /**
         * The computeSource key is a literal shared with onCreateDialog; the dialog is shown under
         * a fixed tag.
         */
        fun show(
            act: CoreActivity,
            requestCode: Int,
            mode: ComputeMode,
            title: CharSequence,
            computeSource: Int = -1,
            computeType: Int,
            allowNoCompute: Boolean = false
        ) {
            // create new instance of dialog
            val d = ComputeRouteDialog()

            // prepare arguments
            val args = Bundle()
            args.putInt(DIALOG_FIELD_REQUEST_CODE, requestCode)
            args.putInt(DIALOG_FIELD_COMPUTE_MODE, mode.ordinal)
            args.putCharSequence(DIALOG_FIELD_TITLE, title)
            args.putInt("computeSource", computeSource)
            args.putInt(
                /* key =  */ DIALOG_FIELD_COMPUTE_TYPE,
                /* value =  */ computeType
            )
            args.putBoolean(DIALOG_FIELD_ALLOW_NO_COMPUTE, allowNoCompute)
            d.arguments = args

            // show dialog
            DialogShower.show(d, act, "DIALOG_TAG_COMPUTE_ROUTE_TYPE")
        }

        private const val DIALOG_FIELD_TITLE = "title"
        private const val DIALOG_FIELD_REQUEST_CODE = "requestCode"

        private const val DIALOG_FIELD_COMPUTE_MODE = "mode"
        private const val DIALOG_FIELD_COMPUTE_TYPE = "computeType"
        private const val DIALOG_FIELD_ALLOW_NO_COMPUTE = "allowNoCompute"
    }
}
