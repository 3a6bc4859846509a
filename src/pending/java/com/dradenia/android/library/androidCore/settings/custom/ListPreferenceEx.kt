/*
 * List preference with a cached summary and its own list dialog. A keeps the passed summary as
 * defaultSummary. f computes a summary once and reuses it until A, or a value change through H,
 * clears the cache. With showIcons on, f combines the matching entry's text, and its icon when
 * available, with that summary through TextFormat.format. n builds one item per entry and passes
 * the picked entry's value from g1 to H when a returns true for its index.
 */
package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.ListPreference
import be.TextFormat
import fe.DialogBuilder
import app.connectivity.StringUtils
import km0.MathUtils
import l9.PreferenceHolder
import weltatra.android.locus.R
import oe.DialogMessage
import sf.IconBuilder
import sf.IconColors
import sf.IconSize
import sf.ImageText
import y70.BitmapUtils
import o.ListItem
import java.util.ArrayList

class ListPreferenceEx (context: Context, attrs: AttributeSet? = null): ListPreference(context, attrs, 0, 0) {

    /**
     * Optional per-entry descriptions; n shows them only when their count equals the number of
     * entries in f1.
     */
    var descriptions: Array<CharSequence>? = null

    /**
     * Optional per-entry drawables. n uses them only when their count matches f1, while f uses one
     * whenever the array is longer than the selected index.
     */
    var icons: Array<Drawable>? = null

    /**
     * When false, f never selects the entry at index 0, so a value matching the first entry gets
     * no entry text and f returns the plain summary.
     */
    var ignoreFirst: Boolean = false
        set(ignore) {
            if (ignore != field) {
                field = ignore
            }
        }

    var showIcons: Boolean = false
        set(display) {
            if (display != field) {
                field = display
            }
        }

    private var cachedSummary: CharSequence? = null

    private var defaultSummary: CharSequence? = null

    init {
        W0 = R.layout.layout_settings_core
    }

    override fun A(summary: CharSequence?) {
        super.A(summary)

        when {
            summary == null && defaultSummary != null -> defaultSummary = null
            summary != null && summary != defaultSummary -> defaultSummary = summary
        }

        // Clear the cached summary.
        cachedSummary = null
    }

    override fun H(value: String) {
        val preValue = h1

        super.H(value)

        // Only a real change of value clears the cache and calls i, so setting the same value
        // again keeps the cached summary.
        if (!TextUtils.equals(value, preValue)) {
            cachedSummary = null
            i()
        }
    }

    override fun f(): CharSequence {
        val currentValue = h1

        // Computed once and reused until A or a value change clears it. The default summary is
        // used only once a value is set.
        if (cachedSummary == null) {
            cachedSummary = when (defaultSummary) {
                null -> super.f()
                else -> if (currentValue == null) {
                    super.f()
                } else {
                    defaultSummary
                }
            }
        }

        when (showIcons) {
            true -> {
                // Example: with g1 = [a, b, c], value b and ignoreFirst false, index 1 matches and
                // text becomes f1[1]. With value a, index 0 is skipped, text stays empty and f
                // falls through to the cached summary.
                var selectedIndex = -1
                var text: CharSequence = ""

                for (i in g1.indices) {
                    when (g1[i] == currentValue) {
                        true -> {
                            if (ignoreFirst || i != 0) {
                                selectedIndex = i
                                text = f1[i]
                                break
                            }
                        }
                    }
                }

                when (StringUtils.isNotEmpty(text)) {
                    true -> {
                        var icon: Bitmap? = null
                        // Text is non-empty only after a match set selectedIndex, so the index is
                        // at least 0 here; the size check covers a shorter icons array.
                        if (icons != null && icons!!.size > selectedIndex) {
                            icon = BitmapUtils.toBitmap(icons!![selectedIndex], IconSize.MEDIUM)
                        }

                        if (icon != null) {
                            text = ImageText.combine(icon, text)
                        }

                        val style = g()

                        return TextFormat.format(text, cachedSummary ?: "", style)
                    }
                }
            }
        }

        return cachedSummary ?: ""
    }

    override fun m(holder: PreferenceHolder) {
        super.m(holder)

        holder.findViewById(android.R.id.summary).apply {
            (this as TextView).maxLines = 10
        }
    }

    override fun n() {
        val listItems = ArrayList<ListItem>()
        val currentValue = h1
        val options = f1
        val numOptions = options.size
        // When either array lacks exactly one element per entry, radio marks replace the icons and
        // descriptions are left out.
        val validIcons = icons != null && icons!!.size == numOptions
        val validDescriptions = descriptions != null && descriptions!!.size == numOptions

        for (i in 0 until numOptions) {
            val listItem = ListItem(i)
            val option = options[i]

            val value = g1[i]

            val isSelected = value == currentValue

            listItem.title = option
            listItem.selected = isSelected

            if (validIcons) {
                listItem.icon = icons!![i]
            } else {
                var iconRes: Int
                var iconColors = IconColors.DEFAULT

                when (isSelected) {
                    true -> {
                        iconRes = R.drawable.ic_radiobox_marked
                        iconColors = IconColors.ACCENT
                    }
                    else -> {
                        iconRes = R.drawable.ic_radiobox_blank
                    }
                }

                listItem.icon = IconBuilder().apply {
                    this.iconRes = iconRes
                    colors = iconColors
                }.build()
            }

            if (validDescriptions) {
                val description = descriptions!![i]
                listItem.setDescription(description)
            }

            listItems.add(listItem)
        }

        // Show the entries in a list dialog.
        DialogBuilder(a, true).apply {
            setHeader(DialogMessage("$Y"), R.drawable.ic_edit)
        }.run {
            MathUtils.showListDialog(this, listItems) action@{ list: List<ListItem> ->
                val item = list.firstOrNull { it.isVisible } ?: return@action
                if (this@ListPreferenceEx.a(item.id)) {
                    // The item's id is its index from ListItem(i), so g1[item.id] is the value of
                    // the picked entry.
                    this@ListPreferenceEx.H(this@ListPreferenceEx.g1[item.id].toString())
                }
            }
        }
    }
}
