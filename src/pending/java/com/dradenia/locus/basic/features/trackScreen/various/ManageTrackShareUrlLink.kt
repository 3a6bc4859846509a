/*
 * Shows a dialog where the user turns public URL sharing on or off for one track and then copies
 * or shares that URL. The companion's show stores the track id in the fragment arguments, onAttach
 * reads it and loads the track's metadata, and onCreateDialog picks one of three layouts. Those
 * layouts are a subscribe prompt, a notice when feature toggles are off, or a sharing switch. The
 * switch drives applyShareState, which rebuilds the bottom buttons and writes the share mode back
 * to the repository only when the user changes it.
 */
package com.dradenia.locus.basic.features.trackScreen.various

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.dradenia.android.library.core.gui.DialogFragmentEx
import weltatra.android.locus.R
import o.ActivityTracker
import o.ClipboardUtils
import o.ConfigProvider
import o.DialogBuilder
import o.DialogButtonsPanel
import o.FeatureToggles
import o.FragmentActivityHost
import o.InfoPanel
import o.LicenseManager
import o.PanelBuilder
import com.dradenia.locus.utils.ResourceUtils
import o.ShareHelper
import o.SubscribeHelper
import o.SubscribeSource
import o.TrackMeta
import o.TrackMetaRepository
import o.TrackMetaType
import o.UrlBuilder

/**
 * Each instance handles one track, whose id comes from the arguments bundle under the key
 * "trackId".
 */
class ManageTrackShareUrlLink: DialogFragmentEx() {

    /**
     * Set in onAttach and reused by getShareUrl to look up the track's uuid.
     */
    private var trackId: Long = 0

    /**
     * Loaded once in onAttach and changed in place by applyShareState, so the repository only sees
     * the new share mode when saveTrackMeta is called.
     */
    private lateinit var trackMeta: TrackMeta

    /**
     * Taken from the built dialog, so applyShareState can only run after onCreateDialog has
     * assigned it.
     */
    private lateinit var bottomButtons:
            DialogButtonsPanel

    private lateinit var panelInfo: InfoPanel

    /**
     * Runs before onCreateDialog, which is why trackMeta is ready when the switch reads its share
     * mode.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        // Reads the value that show put in the arguments; requireArguments throws if the fragment
        // was created without a bundle.
        trackId = requireArguments().getLong("trackId")
        trackMeta = TrackMetaRepository
                .getInstance().getTrackMeta(trackId)!!
    }

    override fun onCreateDialog(
            savedInstanceState: Bundle?
    ): Dialog {

        val v = View.inflate(
                requireActivity(),
                R.layout.track_shared_url_manage,
                null
        )
        panelInfo = v.findViewById(R.id.panel_info_top)
        // The switch starts hidden and is shown only in the last branch, so the other two layouts
        // show just the info panel and buttons.
        val panelSwitch = PanelBuilder(v)
                .apply {
                    this.visibility = View.GONE
                }
        val dialog = DialogBuilder.Builder(
                requireActivity(), true)
                .setView(v)
                .build()
        bottomButtons = dialog.buttonsPanel

        // The branches are checked in order, so a user without a subscription gets the subscribe
        // prompt even when the feature toggles are off.
        when {
            // is not subscribed
            !LicenseManager.getState()
                    .isSubscribed -> {
                panelInfo.setContent(
                        R.drawable.var_panel_info_success_01,
                        LicenseManager.getState().message,
                        ResourceUtils.getString(
                                R.string.track_share_url_subs_required))
                bottomButtons.setButton(
                        Dialog.BUTTON_POSITIVE,
                        R.string.subscribe
                ) { _ ->
                    SubscribeHelper.subscribe(
                            10803L,
                            activity as FragmentActivityHost,
                            subscribeSource = SubscribeSource.UNTRACKABLE
                    )
                    true
                }
                bottomButtons.setButton(
                        Dialog.BUTTON_NEGATIVE,
                        R.string.close
                ) { true }
            }

            // in case we should wait for next synchronization to sync tracks
            !FeatureToggles.MODULE_DIGITAL_ASSISTANCE
                    .isEnabled || !FeatureToggles.TRACK_SHARED_AS_URL
                    .isEnabled -> {
                // Both toggles must be on to reach the switch; if either is off, this notice is
                // shown instead.
                panelInfo.setContent(
                        com.dradenia.locus.core.R.drawable.var_panel_info_success_02,
                        ResourceUtils.getString(
                                R.string.track_share_url),
                        ResourceUtils.getString(
                                R.string.track_share_url_sync_required))
                bottomButtons.setButton(
                        Dialog.BUTTON_POSITIVE,
                        R.string.start
                ) { _ ->
                    SubscribeHelper.subscribe(
                            10803L,
                            activity as FragmentActivityHost,
                            subscribeSource = SubscribeSource.UNTRACKABLE
                    )
                    true
                }
                bottomButtons.setButton(
                        Dialog.BUTTON_NEGATIVE,
                        R.string.close
                ) { true }
            }

            else -> {
                // set content
                panelSwitch.apply {
                    this.visibility = View.VISIBLE
                    this.setup()
                    this.setTitle(R.string.track_share_url_enable)
                    // The listener passes save=true, so only changes made by the user are stored.
                    this.setOnCheckedChangeListener { _, isChecked ->
                        applyShareState(isChecked, true)
                    }
                    val isChecked =
                            trackMeta.shareMode == TrackMetaType.ShareMode.SHARED_URL
                    this.isChecked = isChecked
                    // Draws the panel and buttons for the stored mode without saving anything. For
                    // example, a track already in SHARED_URL mode opens with the switch on and the
                    // Copy and Share buttons shown.
                    applyShareState(isChecked, false)
                }
            }
        }

        // return final dialog
        return dialog
    }

    /**
     * Clears every button first so the buttons from the previous state never stay, then sets the
     * share mode and matching text. Unchecked leaves only Close, and checked adds Copy and Share.
     */
    private fun applyShareState(
            isChecked: Boolean,
            save: Boolean
    ) {
        // remove current buttons
        bottomButtons.clearButtons()

        // update content
        if (!isChecked) {
            trackMeta.shareMode = TrackMetaType.ShareMode.PRIVATE
            panelInfo.setContent(
                    com.dradenia.locus.core.R.drawable.var_panel_info_success_02,
                    ResourceUtils.getString(
                            R.string.track_share_url),
                    ResourceUtils.getString(
                            R.string.track_share_url_valid_disabled))
            bottomButtons.setButton(
                    Dialog.BUTTON_NEGATIVE,
                    R.string.close
            ) { true }
        } else {
            trackMeta.shareMode = TrackMetaType.ShareMode.SHARED_URL
            panelInfo.setContent(
                    com.dradenia.locus.core.R.drawable.var_panel_info_success_02,
                    ResourceUtils.getString(
                            R.string.track_share_url),
                    ResourceUtils.getString(
                            R.string.track_share_url_valid_enabled))
            bottomButtons.setButton(
                    Dialog.BUTTON_NEGATIVE,
                    com.dradenia.locus.core.R.string.copy
            ) { _ ->
                ClipboardUtils.copy(
                        ActivityTracker.currentActivity,
                        getShareUrl())
                // Copy is the only button handler here that returns false; Close and Share return
                // true.
                false
            }
            bottomButtons.setButton(
                    Dialog.BUTTON_POSITIVE,
                    R.string.share
            ) { _ ->
                ShareHelper.shareUrl(
                        ActivityTracker.currentActivity!!,
                        getShareUrl())
                true
            }
        }

        // store updated track meta
        if (save) {
            // Saves the whole TrackMeta object, including the share mode set above.
            TrackMetaRepository.getInstance()
                    .saveTrackMeta(trackMeta)
        }
    }

    /**
     * Get clear URL for shared track.
     */
    private fun getShareUrl(): String {
        // The URL is built again on every Copy or Share tap, from the configured host and the
        // track's uuid.
        val cfg = ConfigProvider.getConfig(true)!!
        val uuid = TrackMetaRepository
                .getInstance().getUuid(trackId)!!
        return UrlBuilder
                .buildUrl(cfg.host, uuid)
    }

    companion object {

        /**
         * Use this entry point, because onAttach expects the "trackId" argument that it sets.
         */
        fun show(
                act: FragmentActivityHost,
                trackId: Long
        ) {
            val df = ManageTrackShareUrlLink()
            df.arguments = Bundle().apply {
                this.putLong("trackId", trackId)
            }
            // The fixed tag names this dialog when the host shows it.
            act.showDialogFragment(
                    df,
                    "DIALOG_TAG_MANAGE_TRACK_SHARED_URL")
        }
    }
}
