/*
 * Handles the two buttons of the trackable log form. Action 0 reads the chosen type, date,
 * tracking code, geocache code and comment from the fragment. It builds a GcTrackableLogDto, shows
 * the loading state, then runs TrackableLogSender on the model's viewModelScope with
 * Dispatchers.IO. Any other action leaves the form.
 */
package app.geocaching.actions

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcTypeDto
import java.util.Date
import app.listing.ListItemParams
import app.form.UiStateHolder
import app.form.showLoading
import tasks.TrackableLogSender
import app.locus.util2.LocusUtils

/**
 * The fragment passes 0 for the log button and 1 for back; the which argument is never read.
 */
class TrackableLogAction(
    val fragment: TrackableLogFragment,
    val action: Int
) : Function1<Int, Boolean> {

    override fun invoke(which: Int): Boolean {
        return when (action) {

            0 -> {
                val selectedPosition = fragment.logTypeSpinner.selectedItemPosition
                val options = fragment.buildLogOptions()
                // The options are rebuilt here, so the spinner index only maps to the shown type
                // while trackable, model.cache and the current user are unchanged since the view
                // was built.
                val type = (options[selectedPosition] as ListItemParams).id.toInt()
                val time = fragment.dateTimePicker.getDateMillis()

                // Types 13, 19 and 48 read the tracking code through LocusUtils.getText with true;
                // other types take the raw field text, which is never null.
                val trackingCode = if (type == 13 || type == 19 || type == 48) {
                    LocusUtils.getText(fragment.trackingNumberField, true)
                } else {
                    fragment.trackingNumberField.text.toString()
                }

                // A null stops the send before loading is shown, yet the method still returns
                // true.
                if (trackingCode == null) {
                    return true
                }

                // Types 48, 14 and 75 use the model's cache code, or empty when any step is null;
                // type 13 uses the trackable's current geocache; others send an empty string.
                val currentGeocacheCode = if (type == 48 || type == 14 || type == 75) {
                    fragment.getModel().cache
                        ?.H0
                        ?.b
                        .orEmpty()
                } else if (type == 13) {
                    fragment.trackable.currentGeocacheCode
                } else {
                    ""
                }

                val commentText = LocusUtils.getText(fragment.commentsField, true)
                // Without comment text nothing is built or sent.
                if (commentText != null) {
                    val trackable = fragment.trackable
                    val referenceCode = trackable.referenceCode

                    val trackableLogDto = GcTrackableLogDto(
                        trackableLogType = GcTypeDto(type),
                        loggedDate = Date(time),
                        geocacheCode = currentGeocacheCode,
                        text = commentText,
                        referenceCode = referenceCode,
                        trackingNumber = trackingCode
                    )

                    val model = fragment.getModel()
                    model.userState.showLoading()

                    (model.viewModelScope).launch(
                        Dispatchers.IO,
                        kotlinx.coroutines.CoroutineStart.DEFAULT,
                        TrackableLogSender(trackableLogDto, model, null, 4) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                }
                true
            }

            else -> {
                val activity = fragment.getToolsActivity()

                // Start mode 0 returns to the tools menu in the same activity; any other mode
                // closes it.
                if (activity.getModel().startMode == 0) {
                    activity.showFragment(GcToolsMenuFragment(), false)
                } else {
                    activity.finish()
                }
                true
            }
        }
    }
}
