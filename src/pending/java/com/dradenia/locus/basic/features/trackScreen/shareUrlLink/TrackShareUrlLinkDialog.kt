/*
 * Shows a dialog that switches one track between private and public-URL sharing, driven by a view
 * model built from the fragment arguments. show() puts the track id into the arguments, and
 * onAttach hands those arguments to the view model. onCreateDialog first runs two availability
 * checks; if either fails, it shows only an info panel with buttons and returns early. Otherwise
 * it connects the two radio buttons to the view model's share mode and observes the model's live
 * data. Each FetchResult that arrives is passed to updateState, which clears the bottom buttons
 * and rebuilds the panel for the loading, error, private or shared-URL state.
 */
package com.dradenia.locus.basic.features.trackScreen.shareUrlLink

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dialog.BaseDrawerActivity as CoreActivity
import com.dradenia.android.library.core.gui.DialogFragmentEx
import common.ActionRegistry
import o.ActivityHolder
import o.ClipboardHelper2
import common.CoreFeatures
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.DialogShower
import common.FeatureFlags
import o.FetchResult
import common.InfoPanelView
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MaterialDialog
import common.RadioGroupSelector
import common.TrackShareUrlLinkViewModel
import common.TrackSharing.ShareMode
import common.TrackingMode
import o.StringResolver
import weltatra.android.locus.R

class TrackShareUrlLinkDialog: DialogFragmentEx() {

    companion object {

        /**
         * Creates the dialog with the track id stored under "trackId" in its arguments and passes
         * it to DialogShower with a fixed tag. The view model factory in onAttach later reads
         * these same arguments.
         */
        fun show(act: CoreActivity, trackId: Long) {
            TrackShareUrlLinkDialog().also { dlg ->
                dlg.arguments = Bundle().apply {
                    putLong("trackId", trackId)
                }
            }.also {
                DialogShower.show(it, act, "DIALOG_TAG_MANAGE_TRACK_SHARED_URL")
            }
        }
    }

    /**
     * Loading switcher.
     */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * View model.
     */
    private lateinit var viewModel: TrackShareUrlLinkViewModel

    /**
     * Panel info on top of the dialog.
     */
    private lateinit var panelInfo: InfoPanelView

    /**
     * Bottom buttons.
     */
    private lateinit var bottomButtons: PanelButtons

    // UI ELEMENTS
    private val selectionGroup = RadioGroupSelector()
    /**
     * These views are assigned only after both availability checks in onCreateDialog pass. The
     * observer that leads to the methods reading them is registered only on that same path.
     */
    private lateinit var tvShareUrl: TextView
    private lateinit var rbSharePublicUrl: RadioButton
    private lateinit var rbSharePrivate: RadioButton

    /**
     * Attach view model
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // attach model
        viewModel = ViewModelProvider(this, object : ViewModelProvider.NewInstanceFactory() {

            // Passes the fragment arguments to the view model; requireArguments throws if the
            // dialog was created without arguments, as happens when show() is bypassed.
            // ViewModelProvider calls create only when it holds no instance for this fragment yet,
            // so an existing model is reused instead.
            override fun <T: ViewModel> create(modelClass: Class<T>): T {
                val args = requireArguments()
                @Suppress("UNCHECKED_CAST")
                return TrackShareUrlLinkViewModel(args) as T
            }
        }).get(TrackShareUrlLinkViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // inflate main view
        val view = View.inflate(requireContext(), R.layout.track_shared_url_manage, null)
        // loadingSwitcher is the first late field assigned here; updateState checks whether it is
        // initialized before rendering anything.
        loadingSwitcher = LoadingSwitcher(R.id.layout_container, view)
        panelInfo = view.findViewById(R.id.panel_info_top)

        // create dialog
        val dlg = MaterialDialog.Builder(requireContext(), true)
            .setView(view)
            .create()
        bottomButtons = dlg.buttonsPanel

        // The checks run in order: first the clipboard service's availability, then both feature
        // flags. Each failing branch shows its own message, gives the positive button action 10803
        // with TrackingMode.UNTRACKABLE, and returns before the radio buttons and the observer are
        // set up.
        when {
            !CoreFeatures.getClipboardService().isAvailable() -> {
                // required subscription is missing - offer to subscribe
                val title = CoreFeatures.getClipboardService().title
                val msg = StringResolver.getS(R.string.track_share_url_subs_required)
                panelInfo.setContent(R.drawable.var_panel_info_success_01, title, msg)
                bottomButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.subscribe) {
                    ActionRegistry.execute(
                        10803L,
                        activity as CoreActivity,
                        trackingMode = TrackingMode.UNTRACKABLE
                    )
                    true
                }
                bottomButtons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                    true
                }
                loadingSwitcher.postLoadingVisibility(false)
                return dlg
            }
            !FeatureFlags.isSubscription().enabled() || !FeatureFlags.isSharing().enabled() -> {
                // required features are not enabled - show info that sync is required
                val title = StringResolver.getS(R.string.track_share_url)
                val msg = StringResolver.getS(R.string.track_share_url_sync_required)
                panelInfo.setContent(com.dradenia.locus.core.R.drawable.var_panel_info_success_02, title, msg)
                bottomButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.start) {
                    ActionRegistry.execute(
                        10803L,
                        activity as CoreActivity,
                        trackingMode = TrackingMode.UNTRACKABLE
                    )
                    true
                }
                bottomButtons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                    true
                }
                loadingSwitcher.postLoadingVisibility(false)
                return dlg
            }
        }

        // init UI elements
        rbSharePrivate = view.findViewById(R.id.radio_button_share_private)
        rbSharePublicUrl = view.findViewById(R.id.radio_button_share_public_url)
        selectionGroup.add(rbSharePrivate)
        selectionGroup.add(rbSharePublicUrl)
        // A single listener serves both radio buttons. It maps the clicked view to a ShareMode and
        // only calls setShareMode; the selection shown afterwards is set again by showPrivateState
        // or showSharedUrlState when the model emits a success state.
        selectionGroup.setListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                when {
                    v == rbSharePrivate -> {
                        viewModel.setShareMode(ShareMode.PRIVATE)
                    }
                    v == rbSharePublicUrl -> {
                        viewModel.setShareMode(ShareMode.SHARED_URL)
                    }
                }
            }
        })
        tvShareUrl = view.findViewById(R.id.text_view_url)

        // listen for model changes
        viewModel.liveData().observe(this) {
            updateState(it)
        }

        // initial update
        updateState(viewModel.liveData().value)

        // return dialog
        return dlg
    }

    /**
     * Update us according to given [state]
     */
    private fun updateState(state: FetchResult<ShareMode>?) {
        // Guards against calls made before onCreateDialog has inflated the view.
        if (!::loadingSwitcher.isInitialized) {
            return
        }

        // clear any old buttons
        bottomButtons.clearButtons()

        when (state) {
            is FetchResult.Success -> when (state.value) {
                ShareMode.PRIVATE -> showPrivateState()
                ShareMode.SHARED_URL -> showSharedUrlState()
                else -> {}
            }

            is FetchResult.Error -> {
                // A null message becomes empty warning text. This close button goes on
                // loadingSwitcher's own buttons bar, not on bottomButtons, and it dismisses the
                // dialog.
                loadingSwitcher.showWarning(AnnotatedText((state.message ?: "").toString()))
                loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                    dismiss()
                    true
                }

            }

            is FetchResult.Loading -> {
                // While loading, the panel shows the working text, and closing dismisses the
                // dialog instead of waiting for the result.
                val msg = StringResolver.getS(R.string.working)
                loadingSwitcher.showLoadingState(msg, false)
                loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
                    dismiss()
                    true
                }
            }
        }
    }

    /**
     * Renders the private state: the panel says the link is disabled, the private radio button is
     * selected, the URL text is emptied and only a close button is offered.
     */
    private fun showPrivateState() {
        // reset URL
        val title = StringResolver.getS(R.string.track_share_url)
        val msg = StringResolver.getS(R.string.track_share_url_valid_disabled)
        panelInfo.setContent(com.dradenia.locus.core.R.drawable.var_panel_info_success_02, title, msg)
        selectionGroup.select(rbSharePrivate)
        tvShareUrl.text = ""

        // prepare buttons
        bottomButtons.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
            true
        }

        // finally show result
        loadingSwitcher.postLoadingVisibility(true)
    }

    /**
     * Renders the shared-URL state using the URL from viewModel.shareUrl(). That URL is read again
     * when a button is pressed, so the value copied is the current one, not the one displayed at
     * render time.
     */
    private fun showSharedUrlState() {
        // show necessary info
        val title = StringResolver.getS(R.string.track_share_url)
        val msg = StringResolver.getS(R.string.track_share_url_valid_enabled)
        panelInfo.setContent(com.dradenia.locus.core.R.drawable.var_panel_info_success_02, title, msg)
        selectionGroup.select(rbSharePublicUrl)
        tvShareUrl.text = viewModel.shareUrl()

        // add buttons
        bottomButtons.setButton(DialogInterface.BUTTON_NEGATIVE, com.dradenia.locus.core.R.string.copy) {
            ClipboardHelper2.copyText(ActivityHolder.getCurrentActivity(), viewModel.shareUrl())
            dismiss()
            false
        }
        bottomButtons.setButton(DialogInterface.BUTTON_POSITIVE, R.string.share) {
            // getCurrentActivity() is asserted non-null here, so a null activity throws
            // NullPointerException; the copy handler above passes the activity without that
            // assertion.
            ClipboardHelper2.copy(ActivityHolder.getCurrentActivity()!!, viewModel.shareUrl())
            dismiss()
            true
        }

        // finally show result
        loadingSwitcher.postLoadingVisibility(true)
    }
}
