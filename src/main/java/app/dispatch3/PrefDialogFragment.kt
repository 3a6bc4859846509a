package app.dispatch3

import android.app.Dialog
import android.os.Bundle
import app.dialog.AppDialog
import app.dialog.BaseDialogFragment2
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * A factory must be assigned before the dialog is created, or no dialog is shown.
 */
abstract class PrefDialogFragment<T : PrefCustom> :
    BaseDialogFragment2() {
    @JvmField
    var shouldSave: Boolean = false
    lateinit var factory: PrefCustom

    /**
     * True once the dialog of this preference is built (its factory is set and [buildDialog]
     * returned), so [onShown] and later callbacks may use the factory and the dialog's views.
     */
    @JvmField
    var isReady: Boolean = false

    abstract fun buildDialog(
        savedInstanceState: Bundle?,
        factory: PrefCustom,
    ): AppDialog?

    override fun canShowDirectly(): Boolean = false

    override fun createDialog2(savedInstanceState: Bundle?): Dialog? {
        // Fails when the factory was never set.
        try {
            requireFactory()
        } catch (ex: UninitializedPropertyAccessException) {
            val category = LogCategory.DEFAULT
            // The warning is built and written only when the default category allows this
            // priority.
            if (category.minLevel.priority <= 5) {
                val logger: ILogger = Logger.logger ?: LoggerDefault
                logger.w(
                    Logger.createTag(category, null),
                    "createDialog($savedInstanceState), factory not ready to use",
                    ex,
                )
            }
            // Without a factory the dialog cannot be built, so it closes itself and returns null
            // instead of failing later.
            dismiss()
            return null
        }
        val dialog = buildDialog(savedInstanceState, requireFactory())
        // No dialog to show (the preference told the user why): the fragment closes itself.
        if (dialog == null) {
            dismiss()
            return null
        }
        isReady = true
        return dialog
    }

    /**
     * Called each time the built dialog becomes visible (from [onStart]), after the dialog's views
     * exist. Preferences load or check their values here.
     */
    open fun onShown() {
        // the base dialog has nothing to load; preferences with content override this
    }

    override fun onStart() {
        super.onStart()
        if (isReady) {
            onShown()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun requireFactory(): T = factory as T

    /** The preference this dialog edits ([factory]), as the dialog's own preference type. */
    @Suppress("UNCHECKED_CAST")
    fun getPref(): T = factory as T

    override fun onResume() {
        super.onResume()

        // The preference is written again on every resume while shouldSave stays true, not only
        // once.
        if (shouldSave) {
            requireFactory().setValueWithDefaults(Unit, true, true)
        }
    }
}
