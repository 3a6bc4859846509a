package com.dradenia.android.library.androidCore.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

import rows.ConfigFactory
import app.geocaching2.GeocachingUtils
import zc.AppHelpers
import app.dispatch3.AbstractPreference
import app.dispatch3.PrefDialogFragment
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.persistent3.ComposableLambdaFactory

import java.util.HashMap

abstract class PrefCustom(
    type: Int,
    label: Int,
    key: String?,
    value: Any?,
    json: HashMap<String, Any?>?
) : AbstractPreference(type, label, key, value, json) {

    /**
     * Form of the subclasses that name their arguments: title and description resources, the
     * key and the default value. They give no custom summary (`customSummaryId = null`, the only
     * value this form takes), so the row keeps the description as its summary.
     */
    constructor(
        titleId: Int,
        descriptionId: Int,
        key: String?,
        defaultValue: Any?,
        customSummaryId: Nothing?
    ) : this(titleId, descriptionId, key, defaultValue, null as HashMap<String, Any?>?)

    /**
     * Form with only the title, the description and the key: the value has no stored default of
     * its own ([Unit]), the subclass keeps its data in [loadSettings] / [saveSettings].
     */
    constructor(titleId: Int, sumId: Int, prefsKey: String?)
            : this(titleId, sumId, prefsKey, Unit, null as HashMap<String, Any?>?)

    var dialogRequested = false

    // true while the dialog content is in composition
    var dialogShown = false

    @Composable
    override fun drawPreference(screenContext: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        // Saveable state, so an open dialog survives configuration changes.
        val showDialogState = rememberSaveable { mutableStateOf(false) }
        val text = prefValue
        val summary = buildSummaryComposable()
        ConfigFactory.PreferenceRow(
            text = text,
            summary = summary,
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled) {
                // Compose dialogs open through state here; all others go through showDialog, which
                // builds a fragment.
                if (needsDialog()) {
                    showDialogState.value = true
                } else {
                    showDialog(screenContext)
                }
            }
        )
        if (showDialogState.value) {
            // cb clears the flag, which removes the dialog content from composition.
            val cb = remember(showDialogState) {
                { showDialogState.value = false }
            }
            drawContent(screenContext, cb)
        }
    }

    /**
     * Show settings dialog: the Compose content if [needsDialog] is true, otherwise
     * the fragment from [createDialog].
     */
    fun showDialog(activity: BaseDrawerActivity) {
        // An unavailable preference only notifies the user and opens nothing.
        if (!prefState.isAvailable()) {
            prefState.handleAction2(activity, "Pref '$key'")
            return
        }

        if (!needsDialog()) {
            // A null from createDialog shows nothing; otherwise the fragment gets this preference
            // as its factory before it is shown.
            createDialog(activity)?.also { dialog ->
                dialog.factory = this
                GeocachingUtils.showFragment(dialog, activity, key)
            }
        } else if (!activity.isFinishing && !activity.isDestroyed) {
            // dialogShown stops a second copy from being drawn while the content is already in
            // composition.
            if (!dialogShown) {
                val content = @Composable { onDismiss: () -> Unit ->
                    drawContent(activity, onDismiss)
                }
                AppHelpers.runIfActivityAlive(activity, null, ComposableLambdaFactory.instance(content, true, -1287036711))
            }
        } else {
            // The activity is finishing or destroyed: nothing is shown, and a warning is logged
            // only when the default category allows priority 5.
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                val logger: ILogger = Logger.logger ?: LoggerDefault
                logger.w(
                    Logger.getTag(category, null),
                    "showDialog($activity), pref: $key, activity is already gone",
                    null
                )
            }
        }
    }

    /**
     * Override to provide a dialog for the preference. Nothing is
     * shown if the returned [PrefDialogFragment] is null.
     */
    open fun createDialog(activity: BaseDrawerActivity): PrefDialogFragment<*>? {
        return null
    }

    /**
     * If true, [showDialog] shows the Compose dialog content instead of [createDialog].
     */
    open fun needsDialog() = false

    @Composable
    fun drawContent(screenContext: BaseDrawerActivity, cb: () -> Unit) {
        // dialogShown follows the content's time in composition; onDispose resets it when the
        // content leaves.
        DisposableEffect(this) {
            dialogShown = true
            onDispose { dialogShown = false }
        }
        drawDialogContent(screenContext, cb)
    }

    @Composable
    open fun drawDialogContent(screenContext: BaseDrawerActivity, onDismiss: () -> Unit) {
        // The default content dismisses itself at once, so a subclass that returns true from
        // needsDialog must override this.
        LaunchedEffect(Unit) {
            onDismiss()
        }
    }

    final override fun createCopy(): AbstractPreference {
        // The copy is made reflectively through the no-argument constructor, so each concrete
        // subclass needs one or newInstance throws.
        return Class.forName(javaClass.name).newInstance() as AbstractPreference
    }

    override fun onInit(prefs: PaidStorage, restoring: Boolean) {
        // Listeners are notified only after the data is restored, with restoring passed on.
        loadSettings(prefs)
        notifyListeners(restoring)
    }

    override fun onPrefsChanged(prefs: PaidStorage) {
        saveSettings(prefs)
        // Sensors that follow this setting (the orientation source) restart with the new values.
        ensureSensorsStarted()
    }

    /**
     * Starts the sensors that this preference's values drive, after its values changed.
     * Preferences that drive no sensor have nothing to start.
     */
    open fun ensureSensorsStarted() {
    }

    /**
     * Restore data from the [target] storage.
     */
    abstract fun loadSettings(target: PaidStorage)

    /**
     * Store actual data into the [target] storage.
     */
    abstract fun saveSettings(target: PaidStorage)
}
