package com.dradenia.android.library.core.settings.values

import android.app.Dialog
import android.os.Bundle
import androidx.preference.Preference
import com.dradenia.android.library.core.gui.DialogFragmentEx
import kotlin.UninitializedPropertyAccessException
import o.Logger
import common.PrefFactory
import o.u4c0u1c0

/**
 * Base dialog fragment used to display and modify preference items. In most cases
 * this should be absolutely enough. Just need to override [createDialogContent]
 * method to provide ready to use dialog.
 */
abstract class PrefDialogUi<T : PrefFactory> : DialogFragmentEx() {

    /**
     * Instance of preference being shown/modified by this dialog.
     */
    lateinit var factory: T
        private set

    /**
     * Instance of [Preference] holder.
     */
    private var preference: Preference? = null

    /**
     * If current model was modified and it's necessary to refresh view
     * before next dialog re-shown
     */
    private var reloadNeeded = false

    /**
     * Bind UI dialog to proper preference instance.
     * @param pref preference itself
     * @param preference instance of preference holder
     */
    @Suppress("UNCHECKED_CAST")
    fun bind(pref: PrefFactory, preference: Preference?) {
        // The cast to T is unchecked, so a factory of the wrong type passes here and only fails
        // later, where a subclass uses it as T.
        this.factory = pref as T
        this.preference = preference
    }

    /**
     * All items that change internal state of this fragment should call this
     * method to mark fragment dirty and schedule refresh of view.
     */
    fun markDirty() {
        this.reloadNeeded = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog? {
        try {
            // This throws when bind was never called on this instance. In that case the dialog
            // closes itself and returns null instead of building content.
            factory.prepare()
        } catch (e: UninitializedPropertyAccessException) {
            Logger.warn("PrefDialogUi", "createDialog($savedInstanceState), factory not ready to use")
            dismiss()
            return null
        }

        // initialize dialog itself
        return createDialogContent(savedInstanceState, factory)
    }

    /**
     * Main holder of all operation with dialog. Just add buttons, change type
     * of dialog or apply some other changes.
     *
     * @param savedInstanceState  saved instance state
     * @param factory main factory bound with dialog
     * @return [Dialog] instance to be shown
     */
    protected abstract fun createDialogContent(
            savedInstanceState: Bundle?,
            factory: T
    ): u4c0u1c0

    override fun isDismissable(): Boolean {
        return false
    }

    /**
     * The model is refreshed only after markDirty was called. The summary is refreshed on every
     * resume.
     */
    override fun onResume() {
        super.onResume()

        // check for model refresh
        if (reloadNeeded) {
            // update preference
            factory.refresh(Unit, true, true)
        }

        // and update preference UI
        refreshViewDescription()
    }

    /**
     * Refresh view of preference.
     */
    private fun refreshViewDescription() {
        // If bind received a null preference, no summary is set and only a warning is logged.
        preference?.apply {
            summary = factory.describe()
        } ?: Logger.warn("PrefDialogUi", "refreshViewDescription(), preference not registered")
    }

    companion object {
    }
}
