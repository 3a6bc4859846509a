/*
 * Base for a settings entry that pairs an on/off flag with a sound and vibration item for one kind
 * of notification. loadSettings reads the flag under key and builds item through the subclass's
 * createItem. saveSettings writes both back, and getSummary describes them. Because item is
 * lateinit, loadSettings must run before getSummary or saveSettings. The list row's arrow calls
 * screen.openPref(this), and createDialog returns a new fragment from createFragment on each call.
 */
package com.dradenia.locus.settings.dialogs.soundVibrateNotify

import com.dradenia.android.library.core.gui.listTools.ListItemView
import com.dradenia.android.library.core.settings.values.PrefCustom
import dialogs.FragmentDialog
import app.events.SoundVibrateNotifyFragment
import weltatra.android.locus.R
import app.descriptor.NotifySettings as SoundVibrateNotifyItem
import app.locus.background.PaidStorage as PreferenceSection
import screens.PrefScreen
import androidx.fragment.app.FragmentActivity as PresenterView
import app.context.ResourceUtils

abstract class APrefSoundVibrateNotify(
    key: String,
    private val defaultEnabled: Boolean,
    titleRes: Int,
    summaryRes: Int
) : PrefCustom(titleRes, summaryRes, key, Unit, null) {

    /**
     * Fills a list row with the title, the summary and an arrow icon whose action asks the screen
     * to open this entry.
     */
    fun bindListItem(liv: ListItemView, screen: PrefScreen) {
        liv.setTextPrim(getTitleText())
        liv.setTextSec(getSummaryText(true))
        liv.setMenuItem(R.drawable.ic_arrow_simple_right) {
            screen.openPref(this)
        }
    }

    /**
     * Enabled/Disabled settings.
     */
    var enabled = false
    /**
     * Assigned only in loadSettings, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: SoundVibrateNotifyItem

    abstract fun createFragment(): SoundVibrateNotifyFragment<*>

    abstract fun createItem(settingsEx: PreferenceSection): SoundVibrateNotifyItem

    /**
     * Final, so subclasses shape the loaded item only through createItem. The flag falls back to
     * defaultEnabled when nothing is stored under key.
     */
    final override fun loadSettings(settingsEx: PreferenceSection) {
        // load basic settings
        enabled = settingsEx.getValue(defaultEnabled, key)

        // sound
        item = createItem(settingsEx)
    }

    final override fun saveSettings(settingsEx: PreferenceSection) {
        // save enabled
        settingsEx.putPref(enabled, key)

        // sound
        item.save(settingsEx)
    }

    /**
     * Builds nothing when disabled and returns an empty builder. Example: with soundType 3 and
     * vibrateType 1 the result is the text-to-speech label, then ", ", then the vibrate label.
     * With soundType 0 and vibrateType 1 it is only the vibrate label.
     */
    final override fun getSummary(): CharSequence {
        val sb = StringBuilder()
        if (enabled) {
            // soundType 3 is tested first, so it gets the text-to-speech label instead of the
            // generic sound label.
            if (item.soundType == 3) {
                sb.append(ResourceUtils.getStringRes(R.string.text_to_speech))
            } else if (item.soundType != 0) {
                sb.append(ResourceUtils.getStringRes(R.string.notify_enabled_sound))
            }
            if (item.vibrateType != 0) {
                // The separator goes in only when a sound label came first, so the text never
                // starts with ", ".
                if (sb.isNotEmpty()) {
                    sb.append(", ")
                }
                sb.append(ResourceUtils.getStringRes(R.string.notify_enabled_vibrate))
            }
        }
        return sb
    }

    /**
     * Returns a freshly created fragment from createFragment each time.
     */
    final override fun createDialog(act: PresenterView): FragmentDialog? {
        return createFragment()
    }
}
