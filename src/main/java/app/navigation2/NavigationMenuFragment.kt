/*
 * Shows a bottom sheet with navigation controls: an optional picture-in-picture toolbar button, a
 * quick menu panel, a voice mute checkbox and a volume slider for the sound player's stream. The
 * checkbox and the voice-command preference are inverses. While the sheet is started it is forced
 * to the expanded state and listens on the default EventBus. Any DataWrapper event it receives
 * logs a warning and closes the sheet.
 */
package app.navigation2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.slider.Slider
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode
import app.bottomsheet.BaseBottomSheetFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.events3.DataWrapper
import app.ui4.AnalyticsParams
import app.actions7.ActionRegistry2
import app.dispatch10.SwitchLambda
import app.dispatch11.OptionsSectionLambda
import app.bookmark.quick.QuickMenuAdapter
import app.sound.SoundPlayer
import app.util2.ServerHelper
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper
import com.dradenia.locus.settings.Prefs

class NavigationMenuFragment : BaseBottomSheetFragment() {

    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        // create view
        val layout = inflater.inflate(R.layout.navigation_menu_sheet, null)

        // setup toolbar
        OptionsSectionLambda(requireContext(), layout).apply {
            // ...show picture-in-picture button if its action is available, otherwise hide toolbar
            val pipAction = ActionRegistry2.getAction(10805L)
            // The title and button appear only when the action exists and its formatter reports it
            // available. Otherwise the whole secondary toolbar is hidden.
            if (pipAction != null && pipAction.formatter.isAvailable()) {
                setTitle(R.string.navigation)
                OptionsSectionLambda.setupToolbarMenuItem(this, 0, 0, R.drawable.ic_picture_in_picture,
                        SwitchLambda(15, this@NavigationMenuFragment, pipAction))
            } else {
                (secondary as Toolbar).visibility = View.GONE
            }
        }

        // set quick menu
        val dashboardContainer = layout.findViewById<ViewGroup>(R.id.dashboard_container)
        dashboardContainer.addView(QuickMenuAdapter(this).panelView)

        // mute voice
        val muteCheckBox = layout.findViewById<CheckBox>(R.id.checkbox_volume_mute)
        val volumeSlider = layout.findViewById<Slider>(R.id.slider_volume)
        muteCheckBox.text = ResourceUtils.getStringRes(R.string.mute_sounds_navigation)
        // Checking the box turns voice commands off and disables the slider. Unchecking it does
        // the reverse.
        muteCheckBox.setOnCheckedChangeListener { _, isChecked ->
            Prefs.navigationPlayVoiceCommands.setValueWithDefaults(!isChecked)
            volumeSlider.isEnabled = !isChecked
        }

        // volume slider
        val currentVolume = SoundPlayer.getAudioManager().getStreamVolume(SoundPlayer.getStreamType())
        val maxVolume = SoundPlayer.getAudioManager().getStreamMaxVolume(SoundPlayer.getStreamType())
        // The slider starts at the stream's current volume, ranges up to its maximum, and moves in
        // steps of 1.
        IntentApiHelper.setupSlider(volumeSlider, currentVolume.toFloat(),
                maxVolume.toFloat(), 1f, ServerHelper(maxVolume, 19))

        // fill settings from initial setup
        muteCheckBox.isChecked = !(Prefs.navigationPlayVoiceCommands.currentValue as Boolean)
        volumeSlider.isEnabled = Prefs.navigationPlayVoiceCommands.currentValue as Boolean
        return layout
    }

    override fun onStart() {
        super.onStart()

        (behaviorWrapper.b as BottomSheetBehavior<*>).state = BottomSheetBehavior.STATE_EXPANDED
        // Registration here is paired with unregistration in onStop, so events are delivered only
        // while the sheet is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    override fun getState(): AnalyticsParams = AnalyticsParams("Navigation menu", "NavigationMenuFragment")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataWrapper) {
        val category = LogCategory.CORE
        // The warning is written only when the category's minimum level is at most 5.
        if (category.settings.minLevel <= 5) {
            (Logger.instance ?: LoggerDefault).logW(Logger.createTag(category, null), "onEvent($event)", null)
        }

        // close the menu
        dismiss()
    }
}
