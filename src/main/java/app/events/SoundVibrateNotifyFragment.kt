package app.events

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import app.context.FormatUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.OnDialogButtonClick
import app.dispatch3.PrefDialogFragment
import app.feedback.AlertSettingsView
import app.feedback.NotificationHelper
import app.feedback.VibratorHelper
import app.sound.SoundClip
import app.storeitems.ContainerBuilder
import app.storeitems.StoreItemsHelper
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import app.widgets.setTextDrawable
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import weltatra.android.locus.R

/**
 * Base class to make it easier to operate with Sound / Vibrate notification settings.
 * This fragment is used when user enters notification settings.
 */
abstract class SoundVibrateNotifyFragment<T : APrefSoundVibrateNotify> : PrefDialogFragment<T>() {

    // flags
    @set:JvmName("assignNotifyEnabled")
    protected var notifyEnabled = false

    // content layout
    private lateinit var llContent: LinearLayout
    private lateinit var panelToggle: StoreItemsHelper
    /**
     * This stays null until buildDialog runs, which is why onDestroyView, the positive button and
     * onActivityResult all go through a null check.
     */
    private var soundVibrateController: AlertSettingsView? = null

    /**
     * Retrieve icon that is used as a title icon in dialog.
     */
    @get:DrawableRes
    abstract val prefIconRes: Int

    /**
     * Retrieve string representing title for current dialog
     */
    abstract val titleText: CharSequence?

    /**
     * Retrieve ringtone selector that is used as a notification.
     */
    abstract val ringtonePicker: NotificationHelper

    /**
     * Create extra views for current alert.
     * @param inflater provider for views
     * @param parent main fragment's root layout
     * @param pref shared preference instance
     * @return view or 'null' if there are no content views for current preference
     */
    abstract fun createExtraView(inflater: LayoutInflater, parent: LinearLayout,
            pref: T): View?

    /**
     * Check if current notification is disabled or is allowed to be
     * used.
     * @param pref shared preference instance
     */
    abstract fun isNotifyEnabled(pref: T): Boolean

    /**
     * This is final so that subclasses cannot skip releasing the sound player.
     */
    final override fun onDestroyView() {
        super.onDestroyView()

        // release media player to not cause resource leak
        soundVibrateController?.let { SoundClip.release(it.soundPlayer) }
    }

    /**
     * The template must be an APrefSoundVibrateNotify, or the cast throws. Its enabled flag seeds
     * notifyEnabled, which is then used for the toggle and for the initial enabled state of the
     * content.
     */
    final override fun buildDialog(savedInstanceState: Bundle?, template: PrefCustom): AppDialog {
        @Suppress("UNCHECKED_CAST") val pref = template as T
        notifyEnabled = pref.enabled

        // gain first dialog
        val containers = ContainerBuilder(requireContext(), null)
                .build(R.layout.pref_notify_base_view)
        this.llContent = containers.content as LinearLayout

        // create top panel
        this.panelToggle = StoreItemsHelper(llContent)
        panelToggle.apply {
            styleTextViews()
            setToggleChecked(notifyEnabled)
            setToggleListener { enabled -> this@SoundVibrateNotifyFragment.setNotifyEnabled(enabled) }
        }

        // create base sound / vibrate views for current layout
        this.soundVibrateController = AlertSettingsView(activity as BaseDrawerActivity,
                this, llContent, ringtonePicker, pref.item)
        // Devices without a vibrator do not get the soundDisableButton at all.
        if (!VibratorHelper.hasVibrator()) {
            soundVibrateController?.soundDisableButton?.visibility = View.GONE
        }

        // create child content views
        val viewExtra = createExtraView(LayoutInflater.from(requireContext()),
                llContent, pref)
        // The extra view is inserted at index 2, so the base layout must already hold at least two
        // children or addView throws. Adding it before setNotifyEnabled lets the extra view
        // receive the same enabled state as the rest of the content.
        viewExtra?.let {
            llContent.addView(it, 2)
        }

        // build dialog
        setNotifyEnabled(notifyEnabled)
        return DialogBuilder(requireContext(), true).run {
            setTitle(AnnotatedText(titleText.toString()), prefIconRes)
            contentView = containers.root
            positiveText = ResourceUtils.getStringRes(R.string.set)
            positiveClick = OnDialogButtonClick { _, _ ->
                // An invalid choice (toast shown by validate) or extra values the subclass refuses
                // (isNotifyEnabled reads and checks its extra views into pref) keep the dialog open.
                if (soundVibrateController?.validate() == false || !isNotifyEnabled(pref)) return@OnDialogButtonClick false
                soundVibrateController?.let {
                    // Builds the updated preference from the current controls and dispatches it.
                    // Nothing is dispatched when no controller exists.
                    val pref = soundVibrateController?.assignPreference(pref)
                    dispatchChanges(pref as T)
                }
                true
            }
            create(style)
        }
    }

    /**
     * This disables or enables the whole content tree first, then re-enables the toggle panel and
     * its switch. The switch must stay usable so that a disabled notification can be turned back
     * on, so reversing this order would lock it.
     */
    fun setNotifyEnabled(enabled: Boolean) {
        notifyEnabled = enabled

        // manipulate with content
        llContent.let { ViewUtils.applyViewTreeState(llContent, notifyEnabled, true) }
        panelToggle.let { ViewUtils.applyViewTreeState(it.owner, true, true) }
        (panelToggle.extra as CompoundButton).isEnabled = true
        soundVibrateController?.setControlsEnabled(notifyEnabled)
    }

    /**
     * A subclass option changed (for example the guidance-point notify type): the sound and
     * vibrate controls re-apply their enabled state, since the ringtone picker's shouldSkip may
     * depend on that option.
     */
    fun notifyOptionChanged() {
        soundVibrateController?.updateEnabledState()
    }

    /**
     * Stores the dialog's result: the toggle becomes the preference's enabled flag, then the
     * preference is written to its storage and its listeners are told (the same write as
     * PrefDialogFragment.onResume).
     */
    fun dispatchChanges(pref: T) {
        pref.enabled = notifyEnabled
        pref.setValueWithDefaults(Unit, true, true)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the ringtone picker are handled here; any other request goes to the
        // parent.
        if (requestCode == ringtonePicker.notificationId) {
            soundVibrateController?.let {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val notification = data.getParcelableExtra<Uri>(
                            RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                    // RingtoneManager returns a null URI when the silent entry is picked, so the
                    // stored ringtone may become null.
                    it.ringtoneUri = notification

                } else if (it.ringtoneUri == null) {
                    // If the picker was cancelled and no ringtone was set before, the sound group
                    // falls back to option 0 instead of keeping a selection with no ringtone
                    // behind it.
                    it.soundGroup.clickButtonAt(0)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        @JvmStatic
        fun readRepeatNotify(v: Array<View>?): Int {
            // The array must be exactly [checkbox, edit text], as returned by bindRepeatNotify.
            // For example, checked with "30" gives 30. Unchecked, unparsable text, null or a wrong
            // size all give 0.
            if (v != null && v.size == 2) {
                val cbRepeatNotify = v[0] as CheckBox
                val etRepeatNotify = v[1] as EditText
                val notifyRepeat = LooseValueParser.parseIntOr(0, etRepeatNotify.text.toString())
                if (cbRepeatNotify.isChecked) {
                    return notifyRepeat
                }
            }
            return 0
        }

        @JvmStatic
        fun setupDistanceInput(view: View, distance: Float): InputTextLayout {
            val layout = view.findViewById<View>(R.id.edit_text_distance) as InputTextLayout
            // The distance is shown in the user's current distance units.
            FormatUtils.setTextNumber(layout.editText, distance.toDouble(), FormatUtils.lengthUnits, -1)
            return layout
        }

        @JvmStatic
        fun bindRepeatNotify(repeatNotify: Int, view: View): Array<View> {
            val cbRepeatNotify = view.findViewById<View>(R.id.checkbox_repeat_notify) as CheckBox
            cbRepeatNotify.isChecked = repeatNotify > 0
            val etRepeatNotify = view.findViewById<View>(R.id.edit_text_repeat_notify) as EditText
            etRepeatNotify.setTextDrawable(R.drawable.ic_label_second)
            if (repeatNotify > 0) {
                etRepeatNotify.setText("" + repeatNotify)
            }
            return arrayOf(cbRepeatNotify, etRepeatNotify)
        }
    }
}
