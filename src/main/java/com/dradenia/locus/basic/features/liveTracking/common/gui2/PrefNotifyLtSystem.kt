/*
 * Edits the notification settings of a LiveTrackingItem, with mode picking one of two field sets:
 * mode 1 uses the secondary enabled flag, endpoint and timeout, and mode 2 the primary ones. Every
 * mode branch throws for any other value. The title and description resources come from titleRes
 * and descRes. createItem seeds the enabled state and endpoint from the item. The nested fragment
 * shows the stored timeout in an edit field and writes the flag and the typed timeout back to the
 * item when isNotifyEnabled runs.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.descriptor.NotifySettings
import app.dispatch3.PrefDialogFragment
import app.dialog.BaseDrawerActivity
import app.events.SoundVibrateNotifyFragment as ASoundVibrateNotifyFragment
import app.feedback.NotificationHelper
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import weltatra.android.locus.R

// 'mode' is 1 for the positive and 2 for the negative notification
class PrefNotifyLtSystem(
    val parameters: LiveTrackingItem,
    val mode: Int
) : APrefSoundVibrateNotify(
    "KEY_B_LT_NOTIFY_TEMP",
    false,
    titleRes(mode),
    descRes(mode),
) {

    init {
        // load current values
        attachPrefs(PaidStorage.test)
    }

    override fun createFragment(activity: BaseDrawerActivity): PrefDialogFragment<*> {
        return SoundVibrateNotifyFragment()
    }

    /**
     * Sets the inherited enabled flag as a side effect and returns the matching endpoint. Mode 1
     * reads the secondary fields and mode 2 the primary ones, so the dialog starts from the values
     * stored on the item.
     */
    override fun createItem(item: PaidStorage): NotifySettings {
        return when (mode) {
            1 -> {
                enabled = parameters.secondaryEnabled
                parameters.secondaryEndpoint
            }

            2 -> {
                enabled = parameters.primaryEnabled
                parameters.primaryEndpoint
            }

            else -> {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    // FRAGMENT CLASS
    // //////////////////////////////////////////////////////////////////////////////

    class SoundVibrateNotifyFragment : ASoundVibrateNotifyFragment<PrefNotifyLtSystem>() {

        /**
         * Assigned only in createExtraView. isNotifyEnabled reads it, so the extra view must be
         * created first, or Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var etNotifyEveryX: EditText

        /**
         * Lazy, so getPref() is first called when titleText is read rather than when the fragment
         * is constructed. Mode 1 yields the "is sent" string and mode 2 the "not sent" string.
         */
        private val summaryLazy = lazy<CharSequence> {
            when (getPref().mode) {
                1 -> {
                    ResourceUtils.getString(R.string.notify_if_X_is_sent)
                }

                2 -> {
                    ResourceUtils.getString(R.string.notify_if_X_not_sent)
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
        override val titleText: CharSequence
            get() = summaryLazy.value
        override val prefIconRes: Int = R.drawable.ic_edit
        override val ringtonePicker: NotificationHelper = LiveTrackingNotificationType()

        override fun createExtraView(
            inflater: LayoutInflater,
            parent: LinearLayout,
            notify: PrefNotifyLtSystem,
        ): View {
            val view =
                inflater.inflate(R.layout.live_tracking_notify_dialog_extra, parent, false)
            etNotifyEveryX =
                view.findViewById(R.id.edit_text_notify_not_sent)

            // set value
            when (getPref().mode) {
                1 -> {
                    etNotifyEveryX.setText(getPref().parameters.secondaryTimeout.toString())
                }

                2 -> {
                    etNotifyEveryX.setText(getPref().parameters.primaryTimeout.toString())
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }

            // set notify description
            val tvNotify1 = view.findViewById<TextView>(R.id.text_view_notify_1)
            val tvNotify2 = view.findViewById<TextView>(R.id.text_view_notify_2)
            val string = when (getPref().mode) {
                1 -> {
                    ResourceUtils.getString(R.string.notify_if_X_is_sent)
                }

                2 -> {
                    ResourceUtils.getString(R.string.notify_if_X_not_sent)
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            // Splits the text around the first "X" only, and the X itself is dropped. For "Notify
            // if X min", tvNotify1 gets "Notify if " and tvNotify2 gets " min", presumably leaving
            // room for the edit field between them. Without an X, the whole text goes to
            // tvNotify1.
            if (string.indexOf("X") >= 0) {
                tvNotify1.text = string.substring(
                    0,
                    string.indexOf("X")
                )
                tvNotify2.text = string.substring(
                    string.indexOf("X") + 1
                )
            } else {
                tvNotify1.text = string
                tvNotify2.text = ""
            }
            return view
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Live Chat notification",
                "PrefNotifyLtSystem.SoundVibrateNotifyFragment",
                null,
                null,
            )
        }

        /**
         * Copies the current notifyEnabled flag and the parsed timeout into the item, in the field
         * set chosen by mode. It returns true for modes 1 and 2, and any other mode throws before
         * returning.
         */
        override fun isNotifyEnabled(notify: PrefNotifyLtSystem): Boolean {
            // The timeout is parsed from the field text as it stands, with 0 passed as the first
            // argument to LooseValueParser.parseInt.
            val timeout = LooseValueParser.parseInt(
                0,
                etNotifyEveryX.text.toString()
            )
            when (getPref().mode) {
                1 -> {
                    getPref().parameters.secondaryEnabled = notifyEnabled
                    getPref().parameters.secondaryTimeout = timeout
                }

                2 -> {
                    getPref().parameters.primaryEnabled = notifyEnabled
                    getPref().parameters.primaryTimeout = timeout
                }

                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            return true
        }
    }
}

/**
 * Runs inside the superclass constructor call, so an unsupported mode fails construction before
 * init and attachPrefs run.
 */
private fun titleRes(mode: Int): Int {
    return when (mode) {
        1 -> R.string.live_tracking_notify_positive_title
        2 -> R.string.live_tracking_notify_negative_title
        else -> throw NoWhenBranchMatchedException()
    }
}

/**
 * Same mapping as titleRes: 1 gives the positive description, 2 the negative one, and any other
 * value throws.
 */
private fun descRes(mode: Int): Int {
    return when (mode) {
        1 -> R.string.live_tracking_notify_positive_desc
        2 -> R.string.live_tracking_notify_negative_desc
        else -> throw NoWhenBranchMatchedException()
    }
}
