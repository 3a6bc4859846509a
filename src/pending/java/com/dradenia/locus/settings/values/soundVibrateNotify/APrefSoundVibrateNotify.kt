package com.dradenia.locus.settings.values.soundVibrateNotify

import androidx.annotation.StringRes
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import app.values.Unit2
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import weltatra.android.locus.R

/**
 * Base class for preferences related to sound and vibration notifications.
 */
abstract class APrefSoundVibrateNotify(
    key: String,
    private val defaultEnabled: Boolean,
    @StringRes title: Int,
    @StringRes desc: Int
) : PrefCustom(title, desc, key, Unit2, null) {

    @JvmField
    var enabled = false

    /**
     * Set only in load(); reading it earlier, for example from defaultSummary() or save(), throws
     * because it is lateinit.
     */
    lateinit var item: NotifySettings

    /**
     * The enabled flag uses this preference's own key, and its default comes from the constructor.
     * The ringtone and vibration details live in the NotifySettings built by createItem().
     */
    final override fun load(prefs: PaidStorage) {
        enabled = prefs.getPref(defaultEnabled, key)
        item = createItem(prefs)
    }

    /**
     * Writes the enabled flag, then delegates the sound and vibration details to item, so both
     * parts are stored together.
     */
    final override fun save(prefs: PaidStorage) {
        prefs.putPref(enabled, key)
        item.save(prefs)
    }

    /**
     * Fill title, summary and the menu action of the list item.
     */
    fun setupListItem(view: ListItemView, activity: BaseDrawerActivity) {
        view.setTextPrim(RichTextComponents.toCharSequence(getTitle()))
        val summary = getSummary(true)
        // A null summary shows as empty secondary text.
        view.setTextSec(if (summary != null) RichTextComponents.toCharSequence(summary) else "")
        view.setMenuItem(R.drawable.ic_arrow_simple_right) {
            openDialog(activity)
        }
    }

    abstract fun createItem(prefs: PaidStorage): NotifySettings

    /**
     * A disabled preference has an empty summary. When enabled, the summary is the ringtone label
     * if sound is on, then the vibrating text if vibrateMode is above 0. The ", " separator is
     * added only when both are present.
     */
    final override fun defaultSummary(): AnnotatedText {
        return if (!enabled) {
            AnnotatedText("")
        } else {
            RichTextComponents.buildRichText {
                if (item.playSound) {
                    append(item.ring.ringtoneLabel)
                }
                if (item.vibrateMode > 0) {
                    if (item.playSound) {
                        append(", ")
                    }
                    append(ResourceUtils.getStringRes(R.string.vibrating))
                }
            }
        }
    }
}
