package com.dradenia.locus.basic.features.guidance.gui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.DialogFragmentEx.DisplayStyle
import widgets.setupPresetSpinner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import globalservice.worker.WorkerRegistry
import app.storeitems.ContainerBuilder as ContentGenerator
import o.DeviceUtils
import o.DialogShower
import org.greenrobot.eventbus.EventBus as EventBusProvider
import app.launcher.HomeLauncher
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.dialog.BaseDrawerActivity
import o.Logger
import app.report.CrashReporter
import o.MaterialDialog
import common.NavigationEvents
import common.PointFilter
import app.prefs.AppPrefs
import navigation.NavigationType
import app.maps.MapFeatures as SettingsOpener
import app.tracks.StartGuideAction
import o.Toaster
import locus.api.objects.geoData.Track
import app.track4.TrackUtils
import o.StringResolver
import common.ellipsize
import o.hide
import app.map.util.LocusUtils
import java.security.InvalidParameterException

/**
 * Representation of a dialog that shows when user selects an action to launch
 * a route or guidance.
 */
class ChooseGuidanceDialog : DialogFragmentEx() {

    // track used for navigation or guidance
    private var track: Track? = null

    // if object is routable item
    private var isRoute: Boolean = false

    // index of trackpoint from which navigation may start
    private var trackpointIndex = 0

    // navigation dialog part view
    private lateinit var livNavigation: ListItemView

    // guidance dialog part view
    private lateinit var livGuidance: ListItemView

    // navigation reverse checkbox
    private lateinit var chbNaviReverse: CheckBox

    // guidance reverse checkbox
    private lateinit var chbGuidanceReverse: CheckBox

    // check box for navigation from given track point
    private var navFromSelectionBox: CheckBox? = null

    // spinning element used for selection of navigation preset
    private var presetSpinner: Spinner? = null

    // if some action was invoked
    private var actionStarted = false


    /**
     * Tablets get the default style and other devices full screen. The same choice is passed to
     * create() in onCreateDialog.
     */
    override fun getPreferredDisplayStyle() =
            if (DeviceUtils.isTablet()) DisplayStyle.DEFAULT else DisplayStyle.FULLSCREEN


    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // we expect to know track ID
        track = TrackUtils.getTrack(arguments?.getLong("trackId") ?: -1)
        // A missing "trackId" argument loads id -1. When no track comes back, the error is
        // reported and the dialog closes before the other fields are read, so they keep their
        // defaults.
        if (track == null) {
            Logger.log("onAttach($ctx), unable to load a track")
            CrashReporter.get().report(InvalidParameterException("Track is not ready")) { "onAttach($ctx), unable to load a track" }
            dismissAllowingStateLoss()
            return
        }

        // read parameters
        trackpointIndex = arguments?.getInt("trackpointIndex", -1) ?: -1
        isRoute = PointFilter.isRoute(track!!)
        // Reset on every attach, so onDetach reports a dismissal unless startFromView runs during
        // this attachment.
        actionStarted = false
    }


    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // no track was loaded and the dialog is already being dismissed
        if (track == null) {
            return super.onCreateDialog(bundle)
        }

        // inflate content
        val gen = ContentGenerator(requireActivity(), null).build(R.layout.choose_guidance_dialog)

        // setup views
        setupNavigationView(gen.root)
        setupGuidanceView(gen.root)

        // build dialog
        return with(MaterialDialog.AlertDialogBuilder(requireContext(), true)) {
            setTitle(com.dradenia.locus.core.R.string.navigation_guidance)
            setCustomView(gen.root)
            create(displayStyle == DisplayStyle.FULLSCREEN)
        }
    }


    override fun onDetach() {
        super.onDetach()

        // check to see if we have fired some action
        if (!actionStarted) {
            EventBusProvider.getDefault().post(NavigationEvents.Dismissed())
        }
    }

    private fun setupNavigationView(view: View) {
        // preview item
        livNavigation = view.findViewById(R.id.liv_navigation)
        with(livNavigation) {
            displayMode = 0
            if (isRoute) {
                setTextPrim(StringResolver.getS(R.string.navigation).ellipsize(style = 1))
                setTextSec(com.dradenia.locus.core.R.string.navigation_info_01)
            } else {
                setTextPrim(StringResolver.getS(R.string.navigation).ellipsize(style = 1))
                setTextSec(com.dradenia.locus.core.R.string.navigation_info_02)
            }
            setMultiline(true)
            setMenuItem(R.drawable.ic_settings_navigation) {
                SettingsOpener.openWithType(requireContext(), 50)
            }
        }

        // checkbox for reverse navigation
        chbNaviReverse = view.findViewById<CheckBox>(R.id.check_box_nav_reverse).also {
            it.isChecked = false
            // add listener that asks for confirmation of reverse order
            it.setOnCheckedChangeListener(ReverseCheckListener(it, this))
        }

        // checkbox for navigation from selection
        navFromSelectionBox = view.findViewById<CheckBox>(R.id.check_box_nav_from_selection).also {
            it.isChecked = false
            // A negative index means no track point was given, so the option stays hidden and the
            // start offset stays -1.
            if (trackpointIndex < 0) {
                it.hide()
            }
        }

        // preset spinner
        presetSpinner = view.findViewById(R.id.spinner_preset)
        // Preselects the preset found for this track's IDs. The value is -1 when none matches.
        // from its callers: the navigation presets preference keeps one preset per navigation type,
        // read for the track's type as the guidance start does (SuspendTask's preset preselection).
        val presetId = AppPrefs.navigationPresets.getPresetForType(LocusUtils.getTrackWidth(track!!))?.timestamp ?: -1L
        setupPresetSpinner(presetSpinner!!, presetId)

        // start action button
        view.findViewById<FloatingActionButton>(R.id.fab_start_navigation).setOnClickListener {
            startFromView(livNavigation)
        }
    }

    private fun setupGuidanceView(view: View) {
        // preview item
        livGuidance = view.findViewById(R.id.liv_guidance)
        with(livGuidance) {
            displayMode = 0
            setTextPrim(StringResolver.getS(R.string.guidance).ellipsize(style = 1))
            setTextSec(com.dradenia.locus.core.R.string.guidance_info_01)
            setMultiline(true)
            setMenuItem(R.drawable.ic_settings_guidance) {
                SettingsOpener.openWithType(requireContext(), 60)
            }
            // add padding that will allow to show big button over settings
            // image
            setPadding(0, 0, StringResolver.getDimension(com.dradenia.locus.core.R.dimen.floating_action_button_layout_size), 0)

            // add checkbox under the ListItemView
            chbGuidanceReverse = (View.inflate(requireContext(), R.layout.view_simple_checkbox, null)
                    as CheckBox).also {
                it.setText(com.dradenia.locus.core.R.string.guide_on_reverse)
                it.isChecked = false
            }
            setBottomExtra(chbGuidanceReverse)
        }

        // start action button
        view.findViewById<FloatingActionButton>(R.id.fab_start_guide).setOnClickListener {
            startFromView(livGuidance)
        }
    }

    /**
     * The clicked item picks the route type, and that item's reverse checkbox picks the reversed
     * variant.
     */
    private fun startFromView(view: View) {
        // get task type
        val type = when (view) {
            livNavigation -> {
                if (!chbNaviReverse.isChecked) {
                    NavigationType.TYPE_NAVIGATION
                } else {
                    NavigationType.TYPE_NAVIGATION_REVERSE
                }
            }

            livGuidance -> {
                if (!chbGuidanceReverse.isChecked) {
                    NavigationType.TYPE_GUIDE
                } else {
                    NavigationType.TYPE_GUIDE_REVERSE
                }
            }

            else -> {
                // unknown view, do not start any action
                Toaster.show(R.string.unknown_problem)
                return
            }
        }

        // add preset ID to track parameters
        val trackApp = track!!
        // Only navigation stores the chosen preset on the track. Guidance leaves the track
        // parameters unchanged.
        if (view == livNavigation) {
            // the spinner's item id is the chosen preset's id (-1: none); the guidance start reads
            // it from the track's "preset" tag (AppEventSubscriber), as GuideActionCallback stores it
            val presetId = presetSpinner!!.selectedItemId
            trackApp.v(presetId, "preset")
        }

        // get start track point index
        val trackPointOffset = when {
            navFromSelectionBox?.isChecked == true -> trackpointIndex
            else -> -1
        }

        // start the action
        // from its callers: a track's guidance starts as the StartGuideAction worker (its start index
        // is the track point offset), as the other start sites of this program queue it
        WorkerRegistry.addWorker(StartGuideAction(trackApp, type, trackPointOffset, false))
        EventBusProvider.getDefault().post(NavigationEvents.Started())
        // Must be set before dismiss(), which leads to onDetach. Otherwise a Dismissed event would
        // follow Started.
        actionStarted = true

        // close the dialog
        dismiss()
        // from its callers: the other sites of this call (NavigateTo's start, the map items' home
        // button) bring the main map back to the front, where the started guidance shows
        HomeLauncher.callToHome()
    }

    companion object {

        /**
         * Show dialog for the track with given ID.
         */
        fun show(act: BaseDrawerActivity, trackId: Long, trackpointIndex: Int = -1) {
            // Called with the default trackpointIndex of -1, the dialog hides the "navigate from
            // selection" option.
            val dialog = ChooseGuidanceDialog()
            Bundle().apply {
                putLong("trackId", trackId)
                putInt("trackpointIndex", trackpointIndex)
            }.also { bundle ->
                dialog.arguments = bundle
            }
            DialogShower.show(dialog, act, "DIALOG_TAG_TRACK_NAV_GUIDANCE")
        }
    }
}
