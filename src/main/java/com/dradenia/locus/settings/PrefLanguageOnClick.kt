/*
 * Shows a dialog for picking the app language: a default entry, then one row per available
 * Language with a flag icon, an optional region subtitle and a translation-progress summary. The
 * current language is read from AppLanguage only when AppCompatDelegate holds application locales,
 * and its row gets a highlighted title. ListBuilder turns the rows into a recyclerview that
 * becomes the dialog content. The list click listener receives a shared reference before the
 * dialog exists, and the dialog is stored in it after creation. A neutral translation-help button
 * appears only when the remote-config translate uri passes the validity check.
 */
package com.dradenia.locus.settings

import app.dialog.BaseDrawerActivity
import app.context.ResourceUtils
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.remoteconfig.RemoteConfigKeys
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.onNeutral
import app.listing.setItems
import app.countries2.CountryFlags
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import kotlin.jvm.internal.Ref
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.background.AppLanguage
import app.locus.background.Language
import androidx.appcompat.app.AppCompatDelegate
import weltatra.android.locus.R
import app.ads.createStyledText
import app.support2.ObjectWrapper
import app.connectivity.StringUtils as StringChecks
import app.context.IntentHelper

class PrefLanguageOnClick(id: Int, order: Int) : PrefOnClick(id, order) {

    override fun onClick(section: BaseDrawerActivity) {
        // prepare list data
        // add default language
        val listItems = ArrayList<ListItemParams>()
        // The default row gets no payload, while each language row carries its Language as
        // payload.
        listItems.add(ListItemParams(0L).apply {
            // The default entry is highlighted when the application locales are empty or no current language
            // resolves; the same nullable check picks the highlighted language below.
            title = if ((if (AppCompatDelegate.getApplicationLocales().isEmpty()) null else AppLanguage.currentLanguage()) == null) {
                // highlight default language if no other language is selected
                ColorUtils.makeTitle(ResourceUtils.getStringRes(R.string.language_default))
            } else {
                ResourceUtils.getStringRes(R.string.language_default)
            }
        })

        // add language items
        Language.entries.forEach {
            if (it.isAvailable) {
                // normalize title and subtitle
                var title: CharSequence = it.label
                var subtitle = ""
                // Splits a label like "Name (Region)" at the first "(": index 5 gives title "Name
                // " and subtitle "Region", with the last character dropped. With no "(" or one at
                // position 0, the whole label stays the title and the subtitle is empty.
                val index = title.indexOf("(")
                if (index > 0) {
                    title = it.label.take(index)
                    subtitle = it.label.substring(index + 1, it.label.length - 1)
                }
                // highlight current language
                if (it == (if (AppCompatDelegate.getApplicationLocales().isEmpty()) null else AppLanguage.currentLanguage())) {
                    title = ColorUtils.makeTitle(title)
                }
                val item = ListItemParams(0L).apply {
                    this.title = title
                    this.subtitle = subtitle
                    payload = it
                    // Uses the country flag bitmap when loadFlagBitmap returns one, otherwise an
                    // empty placeholder icon.
                    extra = CountryFlags.loadFlagBitmap(it.flagCode) ?: IconBuilder()
                        .apply {
                            iconRes = R.drawable.var_empty_48
                            options = DefaultOptions.PLACEHOLDER
                        }
                        .build()
                }
                // A progressRes of 0 means no progress value, so no summary is added. Otherwise,
                // for example, 85 gets the low color, 95 the medium one and 100 or more the high
                // one.
                val progress = if (it.progressRes == 0) 0 else ResourceUtils.getIntRes(it.progressRes)
                if (progress > 0) {
                    val color = when {
                        progress < 90 -> ThemeColors.colorLow()
                        progress < 100 -> ThemeColors.colorMedium
                        else -> ThemeColors.colorHigh()
                    }
                    item.summary = createStyledText("$progress %", color = color)
                }
                listItems.add(item)
            }
        }

        // The click listener gets this holder now, but element is assigned only after create and
        // before show, so the dialog is in place before it appears.
        val dialogReference = Ref.ObjectRef<AppDialog>()
        ListBuilder(section)
            .apply {
                setItems(listItems)
                this.clickListener = ObjectWrapper(dialogReference, 22)
                useListIconDivider()
            }
            .createRecyclerView()
            .also { listViewBinding ->
                // create dialog builder
                val builder = DialogBuilder(section, true).apply {
                    setTitle(R.string.pref_language, null)
                    contentView = listViewBinding
                    fullHeight = true

                    // check URL (if set)
                    val url = RemoteConfigKeys.translateUri.getString()
                        .takeIf { url -> StringChecks.isValid(url) }

                    // neutral action
                    if (url != null) {
                        neutralText = ResourceUtils.getStringRes(R.string.help_with_translation)
                        // from its callers: the button opens the translation page (the remote-config uri) when it is set
                        onNeutral = { IntentHelper.viewUri(section, url) }
                    }
                }

                // create, store and show dialog
                val dialog = builder.create(builder.dialogSize)
                dialogReference.element = dialog
                dialog.show()
            }
    }
}
