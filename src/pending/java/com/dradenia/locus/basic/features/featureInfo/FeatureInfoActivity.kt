/*
 * Shows one feature action with the buttons offered for it. onCreate finds the action by the ID in
 * its intent and closes the screen if none exists, then inflates the layout and calls
 * updateContent. updateContent rebuilds the button panel, toolbar, extra text and action content
 * from the action's info and trial. It runs again on each ContentEvent, so it clears or resets
 * what it binds.
 */
package com.dradenia.locus.basic.features.featureInfo

import actions.ActionRepository
import actions.FeatureAction
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.views.ViewUtils as ViewAnimationUtils
import app.activity2.BaseActivity
import binding.ActivityUtils
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.google.android.material.appbar.CollapsingToolbarLayout
import dagger.hilt.android.AndroidEntryPoint
import events.ContentEvent
import factory.ContentFactory
import feature.FeatureButtonListener
import feature.FeatureMode
import inflater.ContentInflater
import logconfig.LogSettings
import logging.LogWriter
import logutils.LogHelper
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.context.ResourceUtils
import screen.FeatureInfoContent
import toolbar.ToolbarHolder
import app.ui4.AnalyticsParams as ScreenInfo
import ui.ViewVisibility

@AndroidEntryPoint
class FeatureInfoActivity : BaseActivity() {
    // components variables
    private lateinit var content: FeatureInfoContent

    // arguments
    private lateinit var action: FeatureAction
    /**
     * Overwritten in onCreate by the FeatureMode.byId entry for the mode extra; if that entry is
     * null, the ACTION check in updateContent is false.
     */
    private var mode: FeatureMode? = FeatureMode.ACTION


    override fun getState(): ScreenInfo {
        return ScreenInfo("Feature info", "FeatureInfoActivity", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // check arguments incoming actions
        val actionId = intent.getLongExtra("EXTRA_L_ACTION_ID", 0L)
        // A missing extra gives ID 0, which goes through the same lookup and ends the screen if no
        // action has that ID.
        val action = ActionRepository.getAction(actionId)
        if (action == null) {
            // log error if the error level is enabled
            val settings = LogSettings.DEFAULT
            if (LogHelper.levelToPriority(settings.level) <= 6) {
                LogWriter.logError(
                    null,
                    LogHelper.formatTag(0, settings.tag, StringBuilder()),
                    "onCreate(), invalid action ID:$actionId"
                )
            }
            // Returning right after finish stops the method before the lateinit action and content
            // are set, since updateContent would throw on them.
            finish()
            return
        }
        this.action = action
        // With no mode extra the key is DEFAULT_MODE, 0.
        this.mode = FeatureMode.byId[intent.getIntExtra("EXTRA_I_MODE", DEFAULT_MODE)]

        // initialize view
        content = ContentInflater(this, ContentFactory(26)).inflate(R.layout.feature_info_inner)
        setContentView(content.root)
        updateContent()
    }

    // EVENT BUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContentEvent) {
        // Rebuilds the whole screen on the main thread for each ContentEvent.
        updateContent()
    }


    // PRIVATE METHODS

    private fun updateContent() {
        // update buttons panel
        val panelButtons = content.panelButtons as PanelButtons
        // Cleared first so each rebuild starts from an empty panel.
        panelButtons.clearButtons()

        var toolbarSubtitle = ""

        // set buttons with unlocked items
        if (action.info.isFree()) {
            // A free action gets one button at slot -1; each of the five setButton branches passes
            // a different number, 0 to 4, to FeatureButtonListener.
            panelButtons.setButton(
                -1,
                R.string.ive_got_it,
                FeatureButtonListener(this, 0)
            )
        } else {
            // get free trial
            val trial = action.trial
            // A trial that exists and is available gets two buttons; slot -2 reads try_it only in
            // ACTION mode, otherwise ive_got_it.
            if (trial != null && trial.isAvailable) {
                // there is still some time left for free
                panelButtons.setButton(
                    -2,
                    if (mode == FeatureMode.ACTION) R.string.try_it else R.string.ive_got_it,
                    FeatureButtonListener(this, 1)
                )
                panelButtons.setButton(
                    -1,
                    R.string.continu,
                    FeatureButtonListener(this, 2)
                )
                panelButtons.setButtonColorHighlight(-1)
                toolbarSubtitle = "Limited"
            } else {
                // not free anymore - show regular subscription info
                toolbarSubtitle = action.info.getSubtitle()
                // Without an available trial the subtitle comes from the action info, and the two
                // buttons use ive_got_it and continu.
                panelButtons.setButton(
                    -2,
                    R.string.ive_got_it,
                    FeatureButtonListener(this, 3)
                )
                panelButtons.setButton(
                    -1,
                    R.string.continu,
                    FeatureButtonListener(this, 4)
                )
                panelButtons.setButtonColorHighlight(-1)
            }
        }

        // bind toolbar
        val toolbarHolder = content.toolbar as ToolbarHolder
        toolbarHolder.reset()
        toolbarHolder.setMode(0)
        toolbarHolder.bind(action.iconRes, action.title, toolbarSubtitle, false)
        // The cast is nullable, so a toolbar without a collapsing layout skips this; a transparent
        // expanded title shows text only once the toolbar collapses.
        val collapsingToolbar = toolbarHolder.collapsingToolbar as CollapsingToolbarLayout?
        if (collapsingToolbar != null) {
            collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT)
        }

        // bind extra info
        val textView = content.findView(R.id.text_view_extra_info) as TextView
        // Two action IDs have their own extra text; every other ID falls back to the no-limits
        // subscription text.
        val extraInfo: String = when (action.id) {
            // audio coach
            10303L ->
                ResourceUtils.getStringRes(R.string.feature_info_audio_coach_04)
            // presets
            10313L ->
                ResourceUtils.getStringRes(R.string.feature_info_presets_04)
            else -> ResourceUtils.getStringRes(R.string.feature_info_subscribe_no_limits)
        }
        // Hidden for free actions and when the chosen text is blank, so a paid action with
        // non-blank text is the only case that shows it.
        if (action.info.isFree() || extraInfo.isBlank()) {
            ViewAnimationUtils.hide(textView, null)
        } else {
            ViewAnimationUtils.show(textView, null)
            textView.text = extraInfo
        }

        // bind content
        val layout = content.findView(R.id.linear_layout_text_content) as LinearLayout
        ViewVisibility.setVisible(layout, false)
        ActivityUtils.bindAction(action, layout)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
