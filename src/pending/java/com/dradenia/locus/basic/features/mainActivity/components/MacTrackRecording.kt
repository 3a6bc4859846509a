/*
 * Binds the track-recording floating action button on the main screen and keeps its icon and
 * visibility in step with RecordingController. G_ looks up the button, wires a tap that runs
 * action 10008 and a long press that opens track recording, then sets the first icon. The spec
 * with id 101 combines a visibility preference with the live recording flag. TrackEvents from the
 * event bus refresh the icon and post 101 to the panel helper.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.view.View
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mainActivity.components.MacBase
import com.google.android.material.floatingactionbutton.FloatingActionButton
import o.AnimatedDrawables
import app.actions7.ActionRegistry2 as Analytics
import tools.ToolConfig as ButtonSpec
import o.ejX as Constraints
import o.LocusApp
import o.Navigator
import app.base2.MainActivityBase as PanelHost
import app.context.ResourceUtils as ResourceHelper
import app.actions5.ActionSource as Screen
import app.events3.NamedItem as TrackEvents
import app.track5.RecordingController
import app.track5.RecordingState
import tools.ToolVisibility as Visibility
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MacTrackRecording(host: PanelHost) : MacBase(host) {
    /**
     * Set only in G_, so any other member that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackButton: FloatingActionButton

    override fun write(): Array<View> = arrayOf(trackButton)

    override fun IconCompatParcelizer(): ButtonSpec = spec

    private val spec = object : ButtonSpec {
        override fun getId(): Int = 101

        override fun getVisibility(): Visibility {
            // if button is set as hidden, return that
            val buttonVis = Visibility.valueOf(LocusApp.prefs().trackRecordingVisibility().value())
            // A HIDDEN preference wins even during recording. Otherwise recording forces VISIBLE,
            // and when isRecording is false the preference value is returned as is. valueOf throws
            // IllegalArgumentException if the stored text names no constant.
            if (buttonVis == Visibility.HIDDEN) {
                return buttonVis
            }

            // else check if any track is recording
            return if (RecordingController.isRecording) {
                Visibility.VISIBLE
            } else {
                buttonVis
            }
        }
    }

    override fun G_() {
        // initialize image view
        trackButton = `MediaSessionCompat$Token`().findViewById<FloatingActionButton>(weltatra.android.locus.R.id.fab_track_recording)!!

        // set click listener
        trackButton.setOnClickListener {
            Analytics.executeAction(
                10008L,
                `MediaSessionCompat$Token`(),
                it,
                Screen.SCREEN_MAIN
            )
        }

        // set long click listener to open track recording
        trackButton.setOnLongClickListener {
            Navigator.openTrackRecording(
                `MediaSessionCompat$Token`(),
                screen = Screen.SCREEN_MAIN
            )
            // Returning true consumes the long press, so the tap action does not also run.
            true
        }

        // set icon
        updateIcon(RecordingController.getRecordingState())
    }

    /**
     * Passes half the component padding, in pixels, to read on whatever
     * `MediaBrowserCompat$CustomActionResultReceiver` returns for the button, then merges that
     * result into x with RemoteActionCompatParcelizer.
     */
    override fun read(x: Constraints): Constraints {
        // keep current constraints if button has none
        val padded = `MediaBrowserCompat$CustomActionResultReceiver`(trackButton)
            ?.read(ResourceHelper.getDimenPixels(weltatra.android.locus.R.dimen.component_padding_half))
            ?: return x
        return x.RemoteActionCompatParcelizer(padded)
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        super.`MediaBrowserCompat$CustomActionResultReceiver`()
        updateIcon(RecordingController.getRecordingState())
    }

    private fun updateIcon(state: RecordingState) {
        when (state) {
            // no track recording, set default icon
            RecordingState.INACTIVE -> {
                trackButton.setImageResource(R.drawable.ic_track_record_rec)
            }

            // track recording active, set active animation
            RecordingState.RECORDING -> {
                // A new animated drawable is created and started on each RECORDING update.
                // INACTIVE and PAUSED set static images, and any other state leaves the current
                // image.
                val anim = AnimatedDrawables.create(
                    weltatra.android.locus.R.drawable.ic_track_record_active_anim
                )
                anim.start(trackButton, true)
            }

            // track recording active, but paused, set pause image
            RecordingState.PAUSED -> {
                trackButton.setImageResource(R.drawable.ic_track_record_pause_normal)
            }

            else -> {}
        }
    }

    // == EVENT BUS =================================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrackEvents) {
        // Runs on the main thread because it changes the button image. It then posts 101, the id
        // the spec reports, since a recording change can alter what getVisibility returns.
        updateIcon(event.item)
        `MediaSessionCompat$Token`().panelHelper.post(101)
    }
}
