/*
 * Lets the user choose the map control style, which is stored as a string under a key taken from
 * resources and parsed into the int field style. The companion resolves the key, the default and
 * both style values from resources once, when it is first initialized. ControlStyleFragment lists
 * two entries, the app and Google, checks the one matching style, and on a tap stores that entry's
 * id in style and dismisses. defaultSummary shows the app name when style is 0 and "Google"
 * otherwise.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import android.view.Window
import androidx.recyclerview.widget.RecyclerView
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.listing.ItemClickListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.kmp.logger.logE
import weltatra.android.locus.R

class PrefMapControlStyle : PrefCustom(
    R.string.pref_map_control_style,
    R.string.pref_map_control_style_desc,
    "PREF_MAP_CONTROL_STYLE",
    Unit,
    null
) {
    companion object {
        /**
         * Resolved once when the companion is first initialized and never read again, so later
         * resource changes are not picked up.
         */
        val KEY_S_MAP_CONTROL_STYLE: kotlin.String = ResourceUtils.getStringRes(
            R.string.KEY_S_MAP_CONTROL_STYLE
        )
        val DEFAULT_MAP_CONTROL_STYLE: kotlin.String = ResourceUtils.getStringRes(
            R.string.DEFAULT_MAP_CONTROL_STYLE
        )
        val VALUE_MAP_CONTROL_STYLE_LOCUS: Int = ResourceUtils.getIntRes(
            R.integer.VALUE_MAP_CONTROL_STYLE_LOCUS
        )
        val VALUE_MAP_CONTROL_STYLE_GOOGLE: Int = ResourceUtils.getIntRes(
            R.integer.VALUE_MAP_CONTROL_STYLE_GOOGLE
        )

        /** [VALUE_MAP_CONTROL_STYLE_GOOGLE] under the name MapTapListener reads from Java. */
        @JvmField
        val googleStyleValue: Int = VALUE_MAP_CONTROL_STYLE_GOOGLE
    }

    /**
     * Selected control style.
     */
    @JvmField
    var style = 0

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(context: ActivityContext): PrefDialogFragment<*> {
        return ControlStyleFragment()
    }

    override fun loadSettings(h: PaidStorage) {
        // The stored string is parsed with 0 as the fallback value; for example a stored "1" gives
        // 1, and when no value is saved the DEFAULT_MAP_CONTROL_STYLE string is parsed instead.
        style = LooseValueParser.parseIntOr(
            0, h.getPref(
                DEFAULT_MAP_CONTROL_STYLE,
                KEY_S_MAP_CONTROL_STYLE
            )
        )
    }

    override fun saveSettings(h: PaidStorage) {
        // Written as a string to match the string read and parse in loadSettings.
        h.putPref(style.toString() + "", KEY_S_MAP_CONTROL_STYLE)
    }

    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText(
            if ((style == 0)) try {
                ResourceUtils.getStringRes(R.string._app_name)
            } catch (e: Exception) {
                logE("appName", e)
                "App"
            } else "Google"
        )
    }

    class ControlStyleFragment : PrefDialogFragment<PrefMapControlStyle>() {
        override fun buildDialog(savedInstanceState: Bundle?, factory: PrefCustom): AppDialog {
            val pref = factory as PrefMapControlStyle
            // prepare list items
            val items: kotlin.collections.MutableList<ListItemParams> =
                ArrayList<ListItemParams>()
            items.add(
                ListItemParams(VALUE_MAP_CONTROL_STYLE_LOCUS.toLong()).apply {
                    title = ResourceUtils.getStringRes(R.string._app_name)
                    checked = pref.style == VALUE_MAP_CONTROL_STYLE_LOCUS
                }
            )
            items.add(
                ListItemParams(VALUE_MAP_CONTROL_STYLE_GOOGLE.toLong()).apply {
                    title = "Google"
                    icon = R.drawable.ic_logo_google_maps
                    subtitle = ResourceUtils.getStringRes(R.string.pref_map_control_style_google)
                        .replace("\n", "<br />", false)
                    checked = pref.style == VALUE_MAP_CONTROL_STYLE_GOOGLE
                }
            )

            // prepare list builder
            val activity = requireActivity() as BaseDrawerActivity
            val listBuilder: ListBuilder = ListBuilder(activity) { builder ->
                (builder as ListBuilder).createAdapter(items)
                builder.clickListener = ItemClickListener { _, item, _ ->
                // mark selected item and store its style
                items.forEach { it.checked = it.id == item.id }
                pref.style = item.id.toInt()
                dismiss()
                }
            }
            val view: RecyclerView = listBuilder.createRecyclerView()

            // build dialog
            val b = DialogBuilder(activity, true)
            b.setTitle(R.string.pref_map_control_style, null)
            b.contentView = view
            b.fullHeight = true
            val d: AppDialog = b.create(b.dialogSize)
            val window: Window? = d.getWindow()
            // The window can be null, so the default width is applied only when one exists.
            if (window != null) {
                with(ViewHelper) { window.setDefaultWidth() }
            }
            return d
        }

        override fun getState(): AnalyticsParams
            {
                return AnalyticsParams(
                    "Map control style", "PrefMapControlStyle.PrefFragment",
                    null, null
                )
            }
    }
}
