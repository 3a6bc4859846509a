/*
 * Settings row that shows how many geocaching field notes exist and, on tap, opens a delete-type
 * confirmation dialog. The summary and the dialog message both come from fieldNotesLabel, so they
 * show the same count. The row is drawn in Compose with a click handler that is remembered across
 * recompositions.
 */
package com.dradenia.locus.basic.settings

import app.dialog.BaseDrawerActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dispatch4.MultiLambda
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.context.ResourceUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import weltatra.android.geoData.geocaching.GeocachingFieldNotes
import app.geocaching.mapitems.ContainerToggle
import weltatra.android.locus.R
import modifiers.themedContent
import app.ui6.AnnotatedText
import rows.ConfigFactory

class GcDeleteFieldNotesPref(key: Int, titleRes: Int) : PrefOnClick(key, titleRes) {
    companion object {
        /**
         * Example result: "3 " followed by the localized field notes word. The count is read again
         * on every call.
         */
        fun fieldNotesLabel(): String {
            return GeocachingFieldNotes.getFieldNotesCount().toString() + " " + ResourceUtils.getStringRes(R.string.field_notes)
        }
    }

    @Composable
    override fun drawPreference(activity: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        val title = prefValue
        val summary = buildSummaryComposable()
        // Keyed on this preference and the activity, so one handler is kept across recompositions
        // and a new one is built only if either changes.
        val onClick = remember(this, activity) { MultiLambda(24, this, activity) }
        ConfigFactory.PreferenceRow(
                text = title,
                summary = summary,
                enabled = enabled,
                modifier = themedContent(Modifier, enabled, null, onClick)
        )
    }

    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText(fieldNotesLabel())
    }

    override fun onClick(activity: BaseDrawerActivity) {
        // With no field notes a tap does nothing and no dialog appears.
        if (GeocachingFieldNotes.getFieldNotesCount() == 0) {
            return
        }
        // generate dialog
        val builder = DialogBuilder(activity, DialogType.DELETE, null)
        builder.setMessageItemName(fieldNotesLabel())
        // Sets the action for the dialog's positive button, then posts the dialog through
        // postPositiveAction.
        builder.positiveListener = ContainerToggle(this, 2)
        DialogBuilder.postPositiveAction(builder)
    }
}
