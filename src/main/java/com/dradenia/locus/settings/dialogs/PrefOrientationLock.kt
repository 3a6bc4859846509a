/*
 * Holds two screen-orientation settings as Ints and edits them in one dialog. orientationLock
 * picks where locking applies (0 system setting, 1 all screens, 2 map screen) and alone drives the
 * summary. orientationLockMode picks the locked orientation, saved as the tag of the chosen radio
 * button rather than its position. The fragment writes each radio change straight into the
 * preference, and the mode buttons and their hint are disabled while orientationLock is 0.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import app.ui6.AnnotatedText

import app.dispatch3.PrefDialogFragment
import app.dialog.AppDialog as CustomDialog
import app.dialog.DialogBuilder as CustomDialogBuilder
import app.dialog.DialogSize
import graphics.IconFactory
import app.ui4.AnalyticsParams
import weltatra.android.locus.R
import app.locus.background.PaidStorage
import app.dialog.BaseDrawerActivity
import app.context.ResourceUtils
import widgets.RadioButtonGroup

/**
 * Preference which define locking of the orientation
 */
class PrefOrientationLock : PrefCustom(
        R.string.pref_lock_orientation,
        R.string.pref_lock_orientation_desc,
        "KEY_DIA_ORIENTATION_LOCK",
        emptyList<Any>(),
        null) {

    /**
     * Define mode of screen orientation lock
     */
    var orientationLock: Int = 0

    /**
     * Define mode of lock orientation
     */
    var orientationLockMode: Int = 0

    init {
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Both values are read as Ints, each with its current field value passed alongside its key.
     */
    override fun loadSettings(p: PaidStorage) {
        // load orientation lock
        orientationLock = p.getValue(
                this.orientationLock, "KEY_I_SCREENS_LOCK_ORIENTATION")

        this.orientationLockMode = p.getValue(
                this.orientationLockMode, "KEY_I_SCREENS_LOCK_ORIENTATION_MODE")
    }

    /**
     * Writes the same two keys loadSettings reads, so the two methods must stay in step.
     */
    override fun saveSettings(p: PaidStorage) {
        // save orientation lock
        p.putPref(orientationLock, "KEY_I_SCREENS_LOCK_ORIENTATION")

        // save orientation lock type
        p.putPref(orientationLockMode, "KEY_I_SCREENS_LOCK_ORIENTATION_MODE")
    }

    override fun defaultSummary(): AnnotatedText = AnnotatedText(getSummaryText().toString())

    fun getSummaryText(): CharSequence {
        // Any value outside 0..2 gives an empty summary.
        return when (orientationLock) {
            0 -> {
                ResourceUtils.getStringRes(R.string.pref_map_screen_lock_orientation_system)
            }
            1 -> {
                ResourceUtils.getStringRes(R.string.all_screens)
            }
            2 -> {
                ResourceUtils.getStringRes(R.string.map_screen)
            }
            else -> ""
        }
    }

    override fun createDialog(act: BaseDrawerActivity): PrefDialogFragment<*> {
        return OrientationLockFragment()
    }

    /**
     * Base fragment for settings dialog
     */
    class OrientationLockFragment : PrefDialogFragment<PrefOrientationLock>() {

        /**
         * Main view for this dialog
         */
        lateinit var mainView: View

        /**
         * GUI object which contains radio group of all possible screen lock types
         */
        lateinit var rgMode: RadioButtonGroup

        override fun buildDialog(
                savedInstanceState: Bundle?,
                p: PrefCustom): CustomDialog {

            // initialize view
            val sett = p as PrefOrientationLock

            // Assigned here because updateViewsEnabled reads mainView; it and rgMode are lateinit,
            // so that method only works after buildDialog has set both.
            mainView = View.inflate(context, R.layout.pref_orientation_lock, null)

            // init mode of application
            val rgScreenLock = RadioButtonGroup().apply {
                // Position in this group is the stored orientationLock value, in the same order as
                // the summary: 0 system settings, 1 all screens, 2 map screen.
                add(mainView.findViewById(R.id.radio_button_system_settings))
                add(mainView.findViewById(R.id.radio_button_all_screens))
                add(mainView.findViewById(R.id.radio_button_map_screen))
            }

            // init mode of screen lock
            rgMode = RadioButtonGroup()
            // Tags, not positions, carry the saved mode: portrait 0, landscape 1, reversed
            // portrait 3, reversed landscape 2. Since the buttons are added in this order, the
            // third button (index 2) stores 3 and the fourth stores 2.
            val rbOrientationPort = mainView.findViewById<RadioButton>(R.id.radio_button_portrait).apply {
                val icon = IconFactory.fromRes(R.drawable.ic_screen_lock_portrait).apply {
                    color = ResourceUtils.getColorRes(R.color.color_on_background_sel)
                }
                icon.applyTo(this)
                tag = 0
            }
            rgMode.add(rbOrientationPort)

            val rbOrientationLand = mainView.findViewById<RadioButton>(R.id.radio_button_landscape).apply {
                val icon = IconFactory.fromRes(R.drawable.ic_screen_lock_landscape).apply {
                    color = ResourceUtils.getColorRes(R.color.color_on_background_sel)
                }
                icon.applyTo(this)
                tag = 1
            }
            rgMode.add(rbOrientationLand)

            val rbOrientationPortRev = mainView.findViewById<RadioButton>(R.id.radio_button_portrait_rev).apply {
                val icon = IconFactory.fromRes(R.drawable.ic_screen_lock_portrait_rev).apply {
                    color = ResourceUtils.getColorRes(R.color.color_on_background_sel)
                }
                icon.applyTo(this)
                tag = 3
            }
            rgMode.add(rbOrientationPortRev)

            val rbOrientationLandRev = mainView.findViewById<RadioButton>(R.id.radio_button_landscape_rev).apply {
                val icon = IconFactory.fromRes(R.drawable.ic_screen_lock_landscape_rev).apply {
                    color = ResourceUtils.getColorRes(R.color.color_on_background_sel)
                }
                icon.applyTo(this)
                tag = 2
            }
            rgMode.add(rbOrientationLandRev)

            // set current values
            rgScreenLock.select(sett.orientationLock)
            // The mode is restored by finding the button whose tag equals the stored value and
            // clicking it through the group; a stored value with no matching tag leaves no mode
            // selected.
            for (one in rgMode.buttons) {
                if ((one.tag as Int) == sett.orientationLockMode) {
                    rgMode.onClick(one)
                    break
                }
            }
            // Applies the enabled state for the restored orientationLock before either change
            // listener is set.
            updateViewsEnabled()

            // react on changes
            rgScreenLock.onChangeListener = {
                sett.orientationLock = rgScreenLock.selectedIndex
                updateViewsEnabled()
            }
            // Maps the selected position back through its button's tag, so position 2 saves mode 3
            // (reversed portrait). Changes reach the preference at once; the dialog sets no
            // confirm or cancel action.
            rgMode.onChangeListener = {
                sett.orientationLockMode = rgMode.buttons[rgMode.selectedIndex].tag as Int
            }

            // build dialog
            return CustomDialogBuilder(requireContext(), true).apply {
                setTitle(sett.titleRes, R.drawable.ic_settings_global)
                contentView = mainView
                scrollable = true
                size = DialogSize.MIDDLE
            }.create(DialogSize.MIDDLE)
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                    "Orientation lock",
                    "PrefOrientationLock.PrefFragment",
                    null)
        }

        /**
         * Reads the value from getPreference rather than a captured reference, then enables the
         * mode group and the reversed-portrait hint only when orientationLock is not 0; with 0
         * (system) both are greyed out.
         */
        fun updateViewsEnabled() {
            val preference = getPreference() as PrefOrientationLock
            rgMode.setEnabled(preference.orientationLock != 0)
            mainView.findViewById<TextView>(R.id.text_view_portrait_rev_hint)
                    .setEnabled(preference.orientationLock != 0)
        }
    }
}
