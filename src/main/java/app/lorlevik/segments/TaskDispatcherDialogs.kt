package app.lorlevik.segments

import app.dialog.AppDialog
import app.taskstatus.GcOfflinizerInfoFragment
import com.dradenia.android.library.androidCore.ui.views.PanelButtons

// Names that TaskDispatcher's kind 27 (GcOfflinizerInfoFragment's "close window" step) reads.

/**
 * The offlinizer's dialog: the AppDialog that its createDialog2 built and that BaseDialogFragment2
 * handed to DialogFragment, or null before the dialog exists or when another dialog stands there.
 */
internal val GcOfflinizerInfoFragment.dialogContent: AppDialog?
    get() = getDialog() as? AppDialog

/** The panel with the dialog's buttons. */
internal fun AppDialog.getButtons(): PanelButtons = buttonsPanel
