package o

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Handle of a bottom-sheet dialog's sheet: the [BottomSheetBehavior] of its sheet container, made
 * by BottomSheetDialogFragmentEx once the dialog content is set. Its users change the sheet
 * through [behavior] (e.g. `controller.behavior.state = STATE_EXPANDED`).
 */
class BottomSheetController(val behavior: BottomSheetBehavior<*>)
