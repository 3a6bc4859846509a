/*
 * List preference that shows its choices in the app's list dialog with optional per-entry icons
 * and descriptions. With useIcons on, it puts the chosen entry's label and icon into the summary.
 * setSummary and a real setValue change clear cachedSummary. getSummary rebuilds it from the
 * custom or base summary and then formats the matching entry into it. onClick builds one ListItem
 * per entry, marks the current value, and a pick goes through callChangeListener before setValue.
 */
package com.dradenia.android.library.core.settings.custom

import androidx.preference.PreferenceViewHolder as PrefViewHolder
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.ListPreference
import bd.DialogBuilder
import app.connectivity.StringUtils
import app.ui6.AnnotatedText as ErrorMessage
import me.ColorAlphaHelper
import me.ConfigHolder
import app.graphics.IconBuilder as DrawableBuilder
import me.ThemeColors
import weltatra.android.locus.R
import pn.DrawableTintUtils
import o.ListItem
import v8.ListDialogs
import e9.SummaryFormatter

class ListPreferenceEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ListPreference(context, attrs, 0, 0) {

    // cached summary
    private var summary: CharSequence? = null
    /**
     * Reset by every setSummary() and value change, and rebuilt lazily in getSummary().
     */
    private var cachedSummary: CharSequence? = null

    // data related to list
    var entryDescriptions: Array<CharSequence>? = null
    /**
     * In the dialog it is used only when its length equals entries. getSummary uses it whenever
     * the matched index fits.
     */
    var entryIcons: Array<Drawable>? = null
    var useIcons = false
    /**
     * When false, index 0 never matches in getSummary, so choosing the first entry leaves the
     * plain summary.
     */
    var hasDefaultEntry = false

    init {
        layoutResource = R.layout.layout_settings_core
    }

    override fun setSummary(newSummary: CharSequence?) {
        super.setSummary(newSummary)
        if (newSummary == null && summary != null) {
            summary = null
        } else if (newSummary != null && newSummary != summary) {
            summary = newSummary
        }
        cachedSummary = null
    }

    override fun setValue(value: String) {
        val oldValue = super.getValue()
        super.setValue(value)
        // TextUtils.equals treats two nulls as equal, so only a real change clears the cache and
        // calls notifyChanged.
        if (!TextUtils.equals(value, oldValue)) {
            cachedSummary = null
            notifyChanged()
        }
    }

    override fun getSummary(): CharSequence {
        val value = value
        if (cachedSummary == null) {
            // The custom summary is used only while a value is set. With no value, or no custom
            // summary, the base ListPreference summary is taken.
            cachedSummary = if (summary == null || value == null) super.getSummary() else summary
        }

        var entry: CharSequence = ""
        var pos = -1
        if (useIcons) {
            val valueEntries = entryValues
            for (i in 0 until valueEntries.size) {
                val valueEntry = valueEntries[i]
                // the first entry matches only when it is marked as a default entry
                if (!hasDefaultEntry && i == 0 || valueEntry != value) {
                    continue
                }
                pos = i
                entry = entries[i]
                break
            }
            // An empty entry means no match or an empty label, and either way the method falls
            // back to cachedSummary.
            if (StringUtils.hasText(entry)) {
                val bmp = entryIcons?.let {
                    // A shorter icon array drops the icon but keeps the label.
                    if (it.size > pos) {
                        DrawableTintUtils.toBitmap(it[pos], ConfigHolder.defaultConfig)
                    } else {
                        null
                    }
                }
                bmp?.let {
                    entry = ColorAlphaHelper.createSpannedIcon(it, entry)
                }
                // For example, value "b" at index 1 with icons turns the label into a span built
                // from the icon bitmap, then formats it with the cached summary.
                return SummaryFormatter.format(entry, cachedSummary ?: "", isEnabled)
            }
        }
        return cachedSummary ?: ""
    }


    override fun onBindViewHolder(holder: PrefViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as TextView).apply {
            // Lets long summaries, such as an entry label plus description, wrap to ten lines.
            maxLines = 10
        }
    }

    override fun onClick() {
        // prepare data
        val arrayList = ArrayList<ListItem>()
        val valueCurrent = value
        var pos = -1
        val size = entries.size
        // Icons and descriptions apply only when their lengths match entries. Otherwise tinted
        // marked or blank radio icons stand in, and no subtitles are shown.
        val icons: Array<Drawable>? = entryIcons?.let {
            if (it.size == size) it else null
        }
        val tips: Array<CharSequence>? = entryDescriptions?.let {
            if (it.size == size) it else null
        }

        repeat(size) {
            val w1 = ListItem(it)
            val text = entries[it]
            // When several entries share the current value, each is marked selected as it is
            // reached, because isSelected compares with pos right away.
            if (entryValues[it] == valueCurrent) {
                pos = it
            }

            // Each entry must be non-null, or the !! throws.
            w1.title = text!!
            w1.isSelected = pos == it
            if (icons != null) {
                w1.icon = icons[it]
            } else {
                if (w1.isSelected) {
                    w1.icon = DrawableBuilder()
                        .apply {
                            resId = R.drawable.ic_radiobox_marked
                            tintColor = ThemeColors.accent
                        }
                        .buildDrawable()
                } else {
                    w1.icon = DrawableBuilder()
                        .apply {
                            resId = R.drawable.ic_radiobox_blank
                            tintColor = ThemeColors.muted
                        }
                        .buildDrawable()
                }

            }
            if (tips != null) {
                w1.setSubtitle(tips[it])
            }
            arrayList.add(w1)
        }

        // create new builder for this event
        val titleText = title.toString()
        DialogBuilder(context, true).apply {
            setTitle(ErrorMessage(titleText), R.drawable.ic_edit)

            ListDialogs.showListDialog(
                this,
                arrayList
            ) { position: Int ->
                val newValue = entryValues[position].toString()
                // The change listener can veto the pick. entryValues must be at least as long as
                // entries for this lookup.
                if (callChangeListener(newValue)) {
                    setValue(newValue)
                }
                true
            }
        }
    }
}
