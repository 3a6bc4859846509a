package com.dradenia.android.library.core.gui.bottomSheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import com.dradenia.android.library.core.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import o.BottomSheetController
import com.google.android.material.bottomsheet.BottomSheetDialog as BottomSheetDialogBase
import o.BottomSheetOwner
import o.DeviceUtils
import app.ui4.DialogDimens
import o.Logger
import app.context.DisplayUtils as ScreenUtils
import app.locus.intents.enableEdgeToEdge

/**
 * Dialog fragment displayed as a bottom sheet.
 */
abstract class BottomSheetDialogFragmentEx : AppCompatDialogFragment(), BottomSheetOwner {

    /**
     * Represents reference to associated [BottomSheetBehavior].
     */
    override lateinit var controller: BottomSheetController

    /**
     * Flag, if behavior can collapse.
     */
    open val isCollapsible: Boolean = false

    /**
     * This theme is also passed to the dialog constructor in onCreateDialog.
     */
    override fun getTheme(): Int {
        return R.style.Aco_Base_BottomSheet_Dim
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // create dialog
        val dia = object : BottomSheetDialogBase(requireContext(), theme) {
            // A back press is swallowed while isBackPressBlocked returns true.
            override fun onBackPressed() {
                // check if back press is blocked or not
                if (!isBackPressBlocked()) {
                    super.onBackPressed()
                }
            }
        }

        // adjust layout once dialog is shown
        dia.setOnShowListener {
            // fix layout
            val isWide = DeviceUtils.isTablet() || ScreenUtils.isLandscape()
            // Any tablet or any wide screen is enough here. The layout is set in the show
            // listener, and -1 is MATCH_PARENT for the height.
            if (isWide) {
                dia.window?.setLayout(DialogDimens.maxWidth, -1)
            }
            onDialogShown()
        }

        // create and set dialog content
        val inflater = LayoutInflater.from(requireActivity())
        val contentView = createContentView(inflater, savedInstanceState)
        dia.setContentView(contentView)

        // pre-initialize behavior
        try {
            // The sheet container exists only after setContentView, so content must be set first.
            // A missing container throws here, and the error is only logged.
            val mainView = dia.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from(mainView)
            controller = BottomSheetController(behavior)
            addStateCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                /**
                 * Contains previous state saved behavior.
                 */
                private var lastState = BottomSheetBehavior.STATE_HIDDEN

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    Logger.info("onStateChanged($bottomSheet, $newState)")

                    // lastState starts as HIDDEN. Transitional states return before it is updated,
                    // so it always holds the last settled state, EXPANDED included.
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // sheet collapsed from expanded state
                            if (isCollapsible && lastState == BottomSheetBehavior.STATE_EXPANDED) {
                                if (isFullyExpanded) {
                                    // no action defined for this case
                                }
                            }
                        }

                        BottomSheetBehavior.STATE_DRAGGING,
                        BottomSheetBehavior.STATE_SETTLING,
                        BottomSheetBehavior.STATE_HALF_EXPANDED ->
                            // transitional or unsupported state, keep previous state
                            return

                        // A sheet hidden by swiping also dismisses the fragment.
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            dismiss()
                        }
                    }

                    // cache previous state
                    lastState = newState
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        } catch (e: Exception) {
            Logger.error(e, "onCreateDialog()")
        }

        // setup window
        dia.window?.let {
            it.enableEdgeToEdge()
        }

        // notify about dialog creation
        onDialogCreated(dia, controller)

        return dia
    }

    /**
     * Check if back press should be blocked.
     */
    open fun isBackPressBlocked(): Boolean {
        // By default back presses are never blocked.
        return false
    }

    /**
     * Notification about dialog creation.
     *
     * @param dia real dialog
     */
    open fun onDialogCreated(dia: BottomSheetDialogBase, controller: BottomSheetController) {}

    /**
     * Notification about dialog being fully shown.
     */
    open fun onDialogShown() {}

    /**
     * Create main content view.
     */
    abstract fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View

    /**
     * Helper method to determine if the dialog should be shown full screen or not.
     */
    open fun isFullscreen(): Boolean {
        return isStandardDialog() && !isCustomized()
    }

    /**
     * True while this fragment is shown in its own dialog window ([showsDialog]), not embedded
     * in a layout.
     */
    open fun isStandardDialog(): Boolean {
        return showsDialog
    }

    /**
     * True when a subclass replaced the default bottom sheet theme ([getTheme]).
     */
    open fun isCustomized(): Boolean {
        return theme != R.style.Aco_Base_BottomSheet_Dim
    }
}
