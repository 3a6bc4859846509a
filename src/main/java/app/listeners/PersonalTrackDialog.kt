/*
 * A dialog fragment that lets the user set a duration and message for personal live tracking and
 * shows the state of a running session. createDialog2 inflates the layout, binds the views, wires
 * the click listeners and collects the view model's notifier for the fragment's lifecycle. Each
 * emitted state drives the loading switcher and, once a profile exists, calls updateViews. The
 * message is stored through saveMessage on stop and before a start, and updateViews reloads it
 * from the same preference key. Views are bound only in createDialog2, so updateViews and
 * saveMessage need it to have run first.
 */
package app.listeners

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import app.actions2.LiveTrackingProfileHeader
import app.auth4.LocusWorldUser
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.graphics.ThemeColors
import app.helpers.AppHelpers
import app.locus.background.PaidStorage
import app.locus.intents.IntentApiHelper
import app.settings.AppSettings
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.math.floor
import kotlin.math.max

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import weltatra.android.locus.R

class PersonalTrackDialog : BaseDialogFragment2() {

    lateinit var viewMain: ViewGroup
    lateinit var scrollHelper: LoadingSwitcher

    lateinit var cvProfileHeader: ComposeView
    /**
     * The nullable views are still dereferenced with !! in updateViews and the click listener, so
     * the layout must contain them.
     */
    var fabAction: FloatingActionButton? = null
    lateinit var itMessage: InputTextLayout
    var buttonCopy: Button? = null
    var buttonShare: Button? = null
    var timerTitle: SubHeader? = null
    var playAfterTimeLayout: LinearLayout? = null
    var playAfterTimeView: TextView? = null
    lateinit var hintViewLimit: ColoredHintView

    // saved values
    // The delegate's private getter would clash with getViewModel() on the JVM.
    @get:JvmName("viewModelDelegate")
    private val viewModel: PersonalTrackViewModel by viewModels()

    /**
     * Gives the listener classes in this package access to the fragment-scoped view model, so the
     * fragment and its clicks work on the same instance.
     */
    fun getViewModel() = viewModel

    override fun onStop() {
        super.onStop()

        // Saving on stop keeps the message when the dialog is hidden or closed without a start
        // click.
        saveMessage()
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // create view
        @SuppressLint("InflateParams")
        val view = View.inflate(
            requireContext(),
            R.layout.live_tracking_personal_dialog,
            null
        )

        // find views
        viewMain = view.findViewById(R.id.layout_container)
        scrollHelper = LoadingSwitcher(R.id.scroll_view_main, view).apply {
            postLoadingVisibility(false)
        }
        cvProfileHeader = view.findViewById(R.id.compose_view_user_profile_header)
        fabAction = viewMain.findViewById(R.id.fab_action)
        itMessage = viewMain.findViewById(R.id.input_text_layout_message)
        itMessage.setCounter(0, 160, null)
        buttonCopy = viewMain.findViewById(R.id.button_copy)
        buttonShare = viewMain.findViewById(R.id.button_share)
        timerTitle = viewMain.findViewById(R.id.subheader_timer_title)
        playAfterTimeLayout = viewMain.findViewById(R.id.linear_layout_text_view_play_after_time)
        playAfterTimeView = viewMain.findViewById(R.id.text_view_play_after_time)

        viewMain.findViewById<ImageButton>(R.id.image_button_duration_help).apply {
            setImageResource(R.drawable.ic_question_circle)
            // The help button opens the duration hint through the shared click listener.
            setOnClickListener(PersonalDialogClickListener(this@PersonalTrackDialog, PersonalDialogClickListener.L_DURATION))
        }

        hintViewLimit = viewMain.findViewById(R.id.colored_hint_view_lt_personal)
        hintViewLimit.setButton(R.string.live_tracking_personal_free_limit_btn, TrackingHintAction(this, 0) as () -> Unit)

        // dialog builder
        DialogBuilder(requireContext(), true).apply {
            setTitle(R.string.live_tracking_personal, R.drawable.ic_live_tracking)
            contentView = view
            fullHeight = true

            // observe loading data
            viewModel.notifier.onEach {

                // Each emitted state is passed to the switcher before the views are refreshed.
                scrollHelper.setState(it)

                // get profile from view model
                viewModel.profile?.let { p -> updateViews(p, viewModel.durationMillis, it !is app.resource.ResourceLoading) }
            }.launchIn(lifecycleScope)

            return create(cancelable)
        }
    }

    fun updateViews(user: LocusWorldUser, duration: Long, enableEdit: Boolean) {
        // profile layout
        cvProfileHeader.setContent {
            LiveTrackingProfileHeader(user)
        }

        // update title for running or new tracking
        val isLive = LiveTrackingDradeniaService.isPersonalTracking()
        // The title shows the duration label for a new session and the remaining-time label while
        // personal tracking runs.
        timerTitle!!.setText(
            when {
                !isLive -> R.string.live_tracking_personal_duration
                else -> R.string.live_tracking_personal_remaining
            }
        )

        // bind time
        val difMins = max(0, (duration / 60_000L).toInt())
        val hour = floor((difMins / 60).toDouble()).toInt()
        val min = floor((difMins % 60).toDouble()).toInt()
        AppHelpers.bindTimeRow(requireContext(), hour, min, playAfterTimeLayout!!, playAfterTimeView!!)

        // The row is editable only when no personal session runs and the state is not loading;
        // otherwise it is disabled and shown as a bold, coloured value.
        if (!isLive && enableEdit) {
            playAfterTimeLayout!!.isEnabled = true
            playAfterTimeView!!.setTypeface(Typeface.DEFAULT)
            playAfterTimeView!!.setTextColor(ThemeColors.textPrimary)
            ViewUtils.setBackgroundFromAttr(R.attr.editTextBackground, playAfterTimeView!!)
        } else {
            playAfterTimeLayout!!.isEnabled = false
            playAfterTimeView!!.setTypeface(Typeface.DEFAULT_BOLD)
            when {
                // The colour follows the minutes: 3 gives the error colour, 10 gives the warning
                // colour, and 15 or more gives the success colour.
                difMins < 5 -> playAfterTimeView!!.setTextColor(ThemeColors.colorError())
                difMins < 15 -> playAfterTimeView!!.setTextColor(ThemeColors.colorWarning())
                else -> playAfterTimeView!!.setTextColor(ThemeColors.colorSuccess())
            }
            ViewUtils.setBackgroundColorKeepPadding(Color.TRANSPARENT, playAfterTimeView!!)
        }

        // hint
        getViewModel()
        // The limit hint is hidden for premium users and during a running personal session, and
        // shown in every other case.
        if (AppSettings.instance.isPremium || LiveTrackingDradeniaService.isPersonalTracking()) {
            IntentApiHelper.hideViewWithCallback(hintViewLimit, null)
        } else {
            IntentApiHelper.showViewWithCallback(hintViewLimit, null)
        }

        // update input
        getViewModel()
        // Each refresh replaces the field with the stored message, which is why saveMessage runs
        // on stop and before starting.
        itMessage.setText(
            PaidStorage.sec.getPref(
                "",
                "KEY_S_LIVE_TRACKING_PERSONAL_MESSAGE") as String)

        // show/hide share button
        viewMain.findViewById<LinearLayout>(R.id.linear_layout_share_container)?.visibility =
            if (LiveTrackingDradeniaService.isPersonalTracking()) View.VISIBLE else View.GONE
    }

    /**
     * Null text is stored as an empty string. During a running personal session the live item's
     * message is also updated, so the new text applies without a restart.
     */
    fun saveMessage() {
        getViewModel()
        val text = itMessage.getText(false) ?: ""
        PaidStorage.sec.putPref(text, "KEY_S_LIVE_TRACKING_PERSONAL_MESSAGE")

        if (LiveTrackingDradeniaService.isPersonalTracking()) {
            LiveTrackingDradeniaService.currentItem?.message = text
        }
    }

    /**
     * Reports this screen to analytics with a fixed screen name and class label.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("My live location", "LiveTrackingPersonalFragment", null, null)
    }
}
