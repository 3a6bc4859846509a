package com.dradenia.locus.settings.values.soundVibrateNotify

import androidx.annotation.StringRes
import app.context.ResourceUtils
import app.descriptor.NotifySettings
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.dispatch3.PrefDialogFragment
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
) : PrefCustom(title, desc, key, Unit2.INSTANCE, null) {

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
    final override fun loadSettings(prefs: PaidStorage) {
        enabled = prefs.getValue(defaultEnabled, key)
        item = createItem(prefs)
    }

    /**
     * Writes the enabled flag, then delegates the sound and vibration details to item, so both
     * parts are stored together.
     */
    final override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(enabled, key)
        item.save(prefs)
    }

    /**
     * Fill title, summary and the menu action of the list item.
     */
    fun setupListItem(view: ListItemView, activity: BaseDrawerActivity) {
        view.setTextPrim(RichTextComponents.toSpannableString(prefValue))
        val summary = buildSummary(true)
        // A null summary shows as empty secondary text.
        view.setTextSec(if (summary != null) RichTextComponents.toSpannableString(summary) else "")
        view.setMenuItem(R.drawable.ic_arrow_simple_right) {
            showDialog(activity)
        }
    }

    /** Same as [setupListItem]: the name the settings screens (live tracking, ZenvaRio) call it by. */
    fun bindListItem(view: ListItemView, activity: BaseDrawerActivity) = setupListItem(view, activity)

    abstract fun createItem(prefs: PaidStorage): NotifySettings

    /**
     * Settings dialog of this notification (every subclass gives its own fragment).
     */
    abstract fun createFragment(activity: BaseDrawerActivity): PrefDialogFragment<*>?

    final override fun createDialog(activity: BaseDrawerActivity): PrefDialogFragment<*>? {
        return createFragment(activity)
    }

    /**
     * Label of the sound part of the summary: sound type 3 speaks the text (text-to-speech),
     * any other non-zero type plays a sound (the embedded beep or the custom sound).
     */
    private fun ringtoneLabel(item: NotifySettings): String {
        return if (item.soundType == 3) {
            ResourceUtils.getStringRes(R.string.text_to_speech)
        } else {
            ResourceUtils.getStringRes(R.string.notify_enabled_sound)
        }
    }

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
                if (item.soundType != 0) {
                    append(AnnotatedText(ringtoneLabel(item)), "")
                }
                if (item.vibrateType > 0) {
                    if (item.soundType != 0) {
                        append(AnnotatedText(", "), "")
                    }
                    append(AnnotatedText(ResourceUtils.getStringRes(R.string.vibrating)), "")
                }
            }
        }
    }
}
