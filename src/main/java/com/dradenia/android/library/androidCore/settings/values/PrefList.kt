/*
 * Shows a string preference whose choices come from parallel arrays supplied by subclasses: stored
 * values, visible items, and optional per-item summaries and icons. drawPreference draws a row
 * whose click runs DispatchTask case 13 with a saveable visibility flag. While that flag is true,
 * showList merges the arrays into SlotHolders and opens a list dialog with the current value
 * preselected, sending item clicks to MultiCaseCallback case 4. createCopy and defaultSummary read
 * the same arrays, so a subclass only has to implement getValues and getItems.
 */
package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.ui.callbacks.MultiCaseCallback
import app.compose.RouteDialogs
import app.compose.SlotHolder
import app.locus.dispatch.DispatchTask
import java.util.HashMap
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import app.ui6.TextBuilder
import rows.ConfigFactory

/**
 * Preference with a list of values to select from.
 */
abstract class PrefList(
    id: Int,
    order: Int,
    key: String,
    defaultValue: String,
    extras: HashMap<String, *>? = null
): PrefString(id, order, key, defaultValue, extras) {

    /**
     * Values of this preference, one for each item.
     */
    abstract fun getValues(): Array<String>

    /**
     * List of items for this preference (visible items for user to select)
     */
    abstract fun getItems(): Array<AnnotatedText>

    /**
     * Items (visible in list) to show for user summary for each variant (item is optional)
     */
    open fun getItemSummaries(): Array<AnnotatedText>? = null

    /**
     * Items (visible in list as icon) to evaluate in UI (item is optional)
     */
    open fun getItemIcons(): Array<out ContentHolder?>? = null

    @Composable
    override fun drawPreference(context: BaseDrawerActivity) {
        // enabled state in composition
        val itemEnabled = isEnabledInCompose()

        // open dialog
        val isDialogVisible = rememberSaveable {
            // rememberSaveable keeps the dialog open when the activity is recreated, not just
            // across recompositions.
            mutableStateOf(false)
        }

        // prepare preference item
        ConfigFactory.preferenceRow(
            enabled = itemEnabled,
            text = prefValue,
            subtext = buildSummaryComposable(),
            modifier = Modifier.clickable(
                enabled = itemEnabled,
                onClick = remember(this, context, isDialogVisible) {
                    // The task is created once per preference, context and state, then wrapped in
                    // a plain lambda so clickable receives a () -> Unit.
                    DispatchTask(13, this, context, isDialogVisible)
                }.let { task -> { task() } }
            )
        )

        if (isDialogVisible.value) {
            // Setting the flag to false removes the dialog on the next recomposition, because this
            // branch no longer runs.
            showList(remember(isDialogVisible) {
                { isDialogVisible.value = false }
            })
        }
    }

    @Composable
    private fun showList(dialogDisplayState: () -> Unit) {
        // values
        val values = getValues()

        // title
        val overallTitle = prefValue

        // list of items
        val items = getItems().toList()

        // parse item summaries
        val overallSummaries: List<AnnotatedText?>? = getItemSummaries()?.takeIf {
            // A summary array whose length differs from the item count is dropped entirely, so
            // get(idx) below cannot go out of range. For example, 3 items with 2 summaries show no
            // summaries at all.
            it.size == items.size
        }?.toList()

        // parse images
        val overallImages: List<ContentHolder?>? = getItemIcons()?.takeIf {
            it.size == items.size
        }?.toList()

        // combine arrays into list
        val combined: List<SlotHolder> =
            items.mapIndexed { idx, item ->
                SlotHolder(
                    overallImages?.get(idx),
                    item,
                    overallSummaries?.get(idx)
                )
            }

        // This is -1 when the current value is not in values, for example a stored string no
        // longer offered; it is passed to the dialog as is.
        val selected = values.indexOfFirst { it == currentValue }

        // list callback
        val onClickCallback: (Any?) -> Any? =
            remember(this, values) {
                // The callback is rebuilt only when the preference or the values array instance
                // changes.
                MultiCaseCallback(4, this, values)
            }

        // show dialog
        RouteDialogs.showTrackList(
            overallTitle,
            ArrayList(combined),
            selected,
            onClickCallback,
            dialogDisplayState,
            R.drawable.ic_edit.let { id -> ResourceImage(id) },
            currentComposer,
            0
        )
    }

    /**
     * The copy keeps this preference's default and extras and delegates every array to the
     * original, so it always shows the original's current choices.
     */
    final override fun createCopy(): AbstractPreference {
        // copy that takes its values and items from this preference
        return object : PrefList(id, order, key, defaultValue as String, extras) {

            override fun getValues(): Array<String> {
                return this@PrefList.getValues()
            }

            override fun getItems(): Array<AnnotatedText> {
                return this@PrefList.getItems()
            }

            override fun getItemSummaries(): Array<AnnotatedText>? {
                return this@PrefList.getItemSummaries()
            }

            override fun getItemIcons(): Array<out ContentHolder?>? {
                return this@PrefList.getItemIcons()
            }
        }
    }

    final override fun defaultSummary(): AnnotatedText {
        val values = getItems()
        // The index is looked up in values but used to read items, so the check below covers both
        // a missing value and a values array longer than items. For example, with 3 values and 2
        // items, the third value gives level 2, which yields empty text.
        val level = getValues().indexOfFirst {
            it == currentValue
        }
        if (level < 0 || level >= values.size)
            return AnnotatedText("")
        // An icon is used only when the icon count matches the item count; otherwise, or when the
        // entry is null, the plain item text is returned.
        val imageHolder = getItemIcons()?.takeIf {
            it.size == values.size
        }?.getOrNull(
            level
        )
        return if (imageHolder == null) {
            values[level]
        } else {
            TextBuilder().apply {
                // The icon is written before the item text, so the summary reads as icon then
                // label.
                TextBuilder.appendText(this, imageHolder, 0L, 0L, null, 22)
                append(values[level], " ")
            }.text
        }
    }
}
