package app.dialog

import app.ui4.StateProvider

/**
 * Abstract base class for all dialog fragments in application.
 */
abstract class BaseDialogFragment : androidx.fragment.app.DialogFragment(), StateProvider
