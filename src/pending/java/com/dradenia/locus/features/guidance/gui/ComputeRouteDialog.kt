package com.dradenia.locus.features.guidance.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R

import o.AnimUtils
import o.AppEventBus
import o.AppHolder
import o.AppPreferences
import o.ArrayTools
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import o.DialogBuilder
import o.DirectionsView
import o.FragmentActivityHost
import o.GuidingContent
import o.RouteSource
import o.changeVisibility
import o.deJ
import o.hideAnimated
import o.hide as hideView

/**
 * Dialog for computing route.
 */
class ComputeRouteDialog : DialogFragmentEx() {

	// MODE
	enum class ComputeMode {
		/**
		 * Order matters: mode is passed as its ordinal, and a missing "mode" key maps to index 0,
		 * ROUTE_PLANNER.
		 */
		ROUTE_PLANNER,
		RECALCULATE
	}

	// VIEWS
	private lateinit var chbIncludeNavHints: CheckBox
	private lateinit var hintView: ColoredHintView
	private lateinit var directionsView: DirectionsView

	// VARIABLES
	/** Activity request code. */
	private var requestCode: Int = 0
	/** Dialog mode for computing route. */
	private var mode: ComputeMode? = null
	/** Computing route type. */
	private var computeType: Int = 0

	/**
	 * Overrided onCreate for fragment.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// save extras values for future use
		computeType = 6
		arguments?.let {
			// source request
			requestCode = it.getInt("requestCode")

			// get mode
			mode = ComputeMode.values()[it.getInt("mode", 0)]
			computeType = it.getInt("computeType",
					6)
		}
	}

	/**
	 * Create dialog builder. Basic view with view mode.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// inflate view
		val v = View.inflate(activity, R.layout.compute_route_dialog, null)

		// prepare builder for dialog
		val builder = DialogBuilder.Builder(activity, true).apply {
			setTitle(arguments?.getCharSequence("title"),
					R.drawable.ic_directions)
			setView(v, false)
		}

		// find views
		chbIncludeNavHints = v.findViewById(R.id.checkbox_include_nav_hints)
		hintView = v.findViewById(R.id.colored_hint_view_compute_route)

		// initialize compute route view
		directionsView = DirectionsView(v, computeType, object : DirectionsView.Listener {
            // The first selection updates the hints without animation. Later selections fade them
            // in or out.
            private var progressed = false

            override fun onComputeTypeSelected(source: RouteSource, computeType: Int) {
                updateHintViews(source, computeType, progressed)
                progressed = true
            }

            override fun onComputeRequested(source: RouteSource, computeType: Int) {
                applyComputeMode(source, computeType)
            }

        }).apply {
			if (arguments?.getBoolean("allowNoCompute") == true) {
				setNoComputeAllowed(true)
			}
			setActionIcon(R.drawable.ic_ok)
			setActionEnabled(true)
		}

		// update compute source
		arguments?.let {
			// A negative source, including the default -1 from show(), means no source is set, and
			// the view keeps its own.
			val computeSource = it.getInt("computeSource", -1).let {
				if (it < 0) null else it
			}
			computeSource?.let {
				directionsView.setComputeSource(it)
			}
		}

		// create dialog
		return builder.create(DialogBuilder.DisplaySize.MAX_W)
	}

	/**
	 * directionsView is lateinit and is set in onCreateDialog, so release needs the dialog to have
	 * been created.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)

		// release directions view
		directionsView.release()
	}

	override fun onStart() {
		super.onStart()

		// update route info
		directionsView.setOnSourceUpdatedListener { route ->
			onRouteSourceUpdated(route)
		}
	}

	/**
	 * Event called when new route source is created and dialog is updated.
	 * @param route route source object.
	 */
	private fun onRouteSourceUpdated(route: RouteSource?) {
		// The instructions checkbox is only offered in route planner mode with a known route.
		if (route == null || mode != ComputeMode.ROUTE_PLANNER) {
			chbIncludeNavHints.hideView()
			return
		}

		// restore stored state of navigation instructions
		chbIncludeNavHints.isChecked = AppPreferences.getInstance()
				.load("KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS", true)
		// This is a restore, not a user change, so there is no animation.
		this@ComputeRouteDialog.updateHintViews(route, directionsView.getComputeType(), false)
	}

	/**
	 * Update view objects based on parameters.
	 * @param route route source object.
	 * @param computeType type of computing route.
	 * @param animated animate changes?
	 */
	private fun updateHintViews(route: RouteSource, computeType: Int,
								animated: Boolean) {
		// show checkbox only if compute type supports instructions
		val instructions = route.getInstructionComputeTypes()
		val animationType = if (animated) AnimUtils.Type.ALPHA else null
		// A null list of instruction compute types hides the checkbox, just as a list without this
		// type does.
		if (instructions != null && ArrayTools.contains(instructions, computeType)) {
			chbIncludeNavHints.changeVisibility(View.VISIBLE, animationType)
		} else {
			chbIncludeNavHints.changeVisibility(View.GONE, animationType)
		}

		// hint is visible only for compute type 100
		if (computeType == 100) {
			// Only compute type 100 shows the hint. Every other type fades it out.
			hintView.show()
		} else {
			hintView.hideAnimated(AnimUtils.Type.ALPHA)
		}
	}

	/**
	 * Method for definition of final event for building route based on initial settings.
	 * @param route route to be modified
	 * @param computeType type of computing route.
	 */
	private fun applyComputeMode(route: RouteSource, computeType: Int) {
		// perform last event for building route based on settings
		when (mode) {
			ComputeMode.ROUTE_PLANNER -> {
				// store state of navigation instructions
				AppPreferences.getInstance()
					.save("KEY_B_NAVIGATE_COMPUTE_INSTRUCTIONS",
							chbIncludeNavHints.isChecked)

				// post event with result
				deJ.ı().ɩ(AppEventBus.RouteComputeRequest(requestCode,
						route, directionsView.getComputeType(),
						chbIncludeNavHints.isChecked))
			}
			ComputeMode.RECALCULATE -> {
				val content: GuidingContent = AppHolder.getGuidingContent()
				val session = content.getSession()
				AppHolder.getCore().getGuidingManager().recalculate(session, computeType)

				// This assumes the dialog's activity is a FragmentActivityHost and is still
				// attached.
				NavigationMenuDialog.show((activity as FragmentActivityHost?)!!)
			}
		}
		// The dialog dismisses after either mode. onDismiss then releases directionsView.
		dismiss()
	}

	companion object {

		/**
		 * Show route computing dialog window.
		 * @param act activity which opens dialog
		 * @param requestCode request code for new route
		 * @param mode mode of fragment
		 * @param title title for dialog window
		 * @param source source for computing
		 * @param computeType type of computing route
		 * @param allowNoCompute allow finishing without computing
		 */
		fun show(act: FragmentActivityHost, requestCode: Int, mode: ComputeMode,
				 title: CharSequence, source: Int = -1, computeType: Int,
				 allowNoCompute: Boolean = false) {
			// init fragment
			val fragment = ComputeRouteDialog().apply {
				val bundle = Bundle().apply {
					putInt("requestCode", requestCode)
					// mode is stored as its ordinal, so onCreate reads it back by index into
					// values().
					putInt("mode", mode.ordinal)
					putCharSequence("title", title)
					putInt("computeSource", source)
					putInt("computeType", computeType)
					putBoolean("allowNoCompute", allowNoCompute)
				}
				arguments = bundle
			}
			act.showDialog(fragment, "DIALOG_TAG_COMPUTE_ROUTE_TYPE")
		}

	}

}
