/*
 * Base class for dialog fragments shown as bottom sheets. onCreateDialog builds a SheetDialog,
 * installs the subclass's content view, wraps the Material sheet's BottomSheetBehavior in a
 * controller and sets lock-screen window flags, then hands off to configureDialog. While the
 * fragment is started, onStart sets up the full-screen window and pads the root view from a
 * window-insets flow. onResume limits the width on tablets and in landscape. The controller is
 * assigned only inside onCreateDialog, so getBehaviorWrapper can be used only after the dialog has
 * been created.
 */
package app.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import app.actions2.MainMenuFragment
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment
import app.system.AndroidVersion
import app.ui4.DialogDimens
import app.ui4.StateProvider
import app.ui4.windowInsetsFlow
import app.locus.intents.enableEdgeToEdge as setupFullScreenWindow
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import com.google.android.material.bottomsheet.BottomSheetBehavior
import bradanix.CoordinateGridItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import weltatra.android.locus.R
import app.locus.background.BoolPrefs

/**
 * Subclasses supply the content through createContentView and may override the open hooks below.
 */
abstract class BaseBottomSheetFragment : BaseDialogFragment(), SheetControls, StateProvider {

    private val helper = CoordinateGridItem(11)
    private lateinit var controller: BottomSheetBehaviorWrapper
    private var insetsJob: Job? = null

    /**
     * Unless a subclass overrides it, this is true only for MainMenuFragment instances.
     */
    open val isFullWidthSheet: Boolean
        get() = this is MainMenuFragment

    final override fun getBehaviorWrapper(): BottomSheetBehaviorWrapper = controller

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return SheetDialog(this, requireContext(), getTheme()).apply {
            setOnShowListener(SheetShowListener(this@BaseBottomSheetFragment))
            // A null result from createContentView throws here, before any sheet lookup.
            setContentView(
                createContentView(LayoutInflater.from(requireActivity()), savedInstanceState)!!
            )
            try {
                // The Material sheet container is looked up only after setContentView has run. A
                // failed lookup is logged by the catch below rather than rethrown.
                val bottomSheet: FrameLayout = findViewById(
                    com.google.android.material.R.id.design_bottom_sheet
                )!!
                controller = BottomSheetBehaviorWrapper(BottomSheetBehavior.from(bottomSheet))
                SheetControls.addCallback(this@BaseBottomSheetFragment, SheetStateListener(this@BaseBottomSheetFragment))
            } catch (e: Exception) {
                logE("onCreateDialog()", LogCategory.CORE, e)
            }

            window?.apply {
                // The preference is read again each time a dialog is created. It changes the
                // window only when EDGE_2_EDGE_ENABLED is false; otherwise the flags are left
                // untouched.
                val showWhenLocked = BoolPrefs.getBoolPref().currentValue as Boolean
                if (!AndroidVersion.EDGE_2_EDGE_ENABLED) {
                    if (showWhenLocked) {
                        addFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        )
                    } else {
                        clearFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        )
                    }
                }
            }

            // This runs last, so overrides see the controller and window flags already set.
            configureDialog(this, getBehaviorWrapper())

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setupFullScreenWindow()
            // Collection runs in lifecycleScope and is cancelled in onStop.
            insetsJob?.cancel()
            insetsJob = it.windowInsetsFlow()
                .onEach { insets ->
                    // ignore bottom facing insets
                    view?.updatePadding(
                        left = insets.left,
                        top = insets.top,
                        right = insets.right,
                    )
                }
                .launchIn(lifecycleScope)
        }
    }

    override fun onStop() {
        insetsJob?.cancel()
        insetsJob = null
        super.onStop()
    }

    override fun onResume() {
        // The width is capped at DialogDimens.maxWidth and the height fills the window when the
        // isTablet resource is true or the display is landscape. It runs before super.onResume.
        if (ResourceUtils.getBooleanRes(R.bool.isTablet, true) || DisplayUtils.isLandscape()) {
            dialog?.window?.setLayout(DialogDimens.maxWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        super.onResume()
    }

    protected abstract fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?,
    ): View?

    protected open fun configureDialog(dialog: SheetDialog, behavior: BottomSheetBehaviorWrapper) {
        // Overrides replace this landscape expansion unless they call super.
        if (DisplayUtils.isLandscape()) {
            expand()
        }
    }

    @StyleRes
    override fun getTheme(): Int = R.style.Aco_Base_BottomSheet_Dim

    protected open fun allowsBackPress(): Boolean {
        return false
    }

    protected open fun onDialogShown() {
    }

    protected open fun onDismissed() {
    }
}
