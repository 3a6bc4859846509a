package com.dradenia.locus.basic.features.elbeDor

import android.view.View
import android.widget.LinearLayout
import app.activity2.BaseDragPanel
import app.dispatch11.OptionsSectionLambda
import app.elbedor.ui.NotifyEditor
import app.screen.TrainingManager
import com.dradenia.locus.settings.PrefsExpert

/**
 * Id of a training: its creation time, the key that [app.screen.TrainingManager.findEventById]
 * looks a training up by.
 */
val TrainingEvent.id: Long
    get() = createdAt

/** The expert settings, read as a singleton: the [PrefsExpert] object itself. */
fun PrefsExpert.getInstance(): PrefsExpert = this

/**
 * Icon of a new item: the icon-selection preference, resolved (its default when the stored icon
 * can't be loaded).
 */
fun PrefsExpert.getDefaultIcon(): String = getIconSelectionPref().resolveIcon()

/** Builds the editor's view and adds it to [parent] ([NotifyEditor.inflateInto]). */
fun NotifyEditor.attach(parent: LinearLayout) {
    inflateInto(parent)
}

/**
 * Writes the editor's input back to its event ([NotifyEditor.validate]). With [isSaving] a wrong
 * input is shown to the user; the result is false then.
 */
fun NotifyEditor.save(isSaving: Boolean): Boolean = validate(isSaving)

/** The panel's view, inflated and filled on first use ([BaseDragPanel.getPanelView]). */
fun BaseDragPanel.createView(): View = getPanelView()

/**
 * The training of an editors holder, the one built as (activity, training, layout) (kind 15,
 * which keeps the training in [OptionsSectionLambda.secondary]).
 */
val OptionsSectionLambda.tag: Any?
    get() = secondary

/**
 * Releases the manager when the audio coach screen closes: with no training running,
 * [TrainingManager.destroy] saves the trainings, stops its location updates and drops the instance
 * (the next [TrainingManager.getInstance] loads them again); a running training keeps the manager
 * and its location updates (it speaks during the recording), and the trainings are saved. A manager
 * that is no longer the current one was released already.
 */
fun TrainingManager.release() {
    if (TrainingManager.instance === this) {
        if (activeEvent == null) {
            TrainingManager.destroy()
        } else {
            saveToStorage()
        }
    }
}

/**
 * The training that runs now ([TrainingManager.activeEvent]); the audio coach screen edits trainings
 * while one of them may be running.
 */
val TrainingManager.editedTraining
    get() = activeEvent

/**
 * Ends editing of the running training: its notifications start from zero again
 * ([TrainingEvent.triggerNotifications] clears their values, as on activation), so the edited
 * settings apply from now on.
 */
fun TrainingEvent.finishEditing() {
    triggerNotifications()
}
