/*
 * Base for dialog fragments that work on one track. onAttach reads the track from the fragment
 * arguments and dismisses the fragment when none is found. The final dialog and view hooks then
 * check whether track was set before building anything.
 */
package app.valsatix

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dialog.BaseDialogFragment2
import locus.api.objects.geoData.Track
import app.track4.TrackUtils2

/**
 * Base class for all dialogs which manipulate with single track values.
 */
abstract class AbstractTrackDialog : BaseDialogFragment2() {

    lateinit var track: Track

    /**
     * Without a track, a plain Dialog is returned and the parent's dialog building is skipped.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (!this::track.isInitialized) {
            return Dialog(requireContext())
        }
        return super.onCreateDialog(savedInstanceState)
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // track must be always available and dialog must be dismissed
        // if not available
        val track = TrackUtils2.getTrackFromBundle(requireArguments())
        // requireArguments throws if the fragment has no arguments. A null track writes a warning
        // when CORE's minimum level priority is 5 or lower, then dismisses and leaves track unset.
        if (track == null) {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault)
                    .w(Logger.createTag(category, null), "onAttach(), track not available, dismissing", null)
            }
            dismiss()
            return
        }
        this.track = track
    }

    /**
     * Returns null with or without a track, so the content comes only from the dialog built in
     * onCreateDialog.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!this::track.isInitialized)
            return null
        return null
    }
}
