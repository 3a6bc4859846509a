package app.dialog

import androidx.fragment.app.DialogFragment
import app.ui4.StateProvider

/**
 * Abstract base class for fragments in application.
 */
abstract class BaseFragment : DialogFragment(), StateProvider
