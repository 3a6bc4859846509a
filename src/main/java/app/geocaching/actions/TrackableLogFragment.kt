/*
 * Shows a form for logging a trackable. onAttach takes the trackable from the model's loading
 * state. onCreateView then builds the spinner of log types from who holds the trackable and
 * whether the model has a cache. It also fills the tracking code, cache row, comment field and
 * date editor, and wires the log and back buttons to TrackableLogAction. That action reads these
 * lateinit fields back and calls buildLogOptions again, so onCreateView must have run before
 * either button fires.
 */
package app.geocaching.actions

import app.ui4.AnalyticsParams
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import geocaching.auth.GeocachingErrorHandler
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import app.activity2.DateTimeEditor
import app.description2.GeoDataUtils
import app.locus.intents.IntentApiHelper
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.cache.logtype.CacheLogType
import weltatra.android.locus.R
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.connectivity.StringUtils
import java.util.Calendar
import java.util.TimeZone

class TrackableLogFragment : GcToolsBaseFragment() {

    lateinit var cacheItemView: ListItemView
    lateinit var commentsField: EditText
    lateinit var dateTimePicker: DateTimeEditor
    lateinit var logTypeSpinner: Spinner
    /**
     * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so
     * buildLogOptions can read it there.
     */
    lateinit var trackable: GcTrackableDto
    lateinit var trackingNumberField: EditText

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "GC trackable log",
            "GcTrackableLogFragment",
            null,
            null
        )
    }

    /**
     * Builds the log types in a fixed order whose last entry becomes the spinner's default.
     * Example: if the signed-in user is the holder and the model has a cache, the list is dropped
     * off, visited, write note. If there is no holder name and no current geocache code, it is
     * grab from somewhere else, write note, discovered it.
     */
    fun buildLogOptions(): ArrayList<ListItemParams?> {
        val result = ArrayList<ListItemParams?>()

        val username = trackable.holder?.username
        val hasDifferentHolder: Boolean

        // With no holder name the flag stays false and only the non-holder options follow.
        if (!StringUtils.isNotEmpty(username)) {
            hasDifferentHolder = false
        } else {
            // The current user comes from GeocachingErrorHandler.scope. With no user the name is
            // empty, so it cannot match the holder name, which is non-empty here.
            val currentUserDto = GeocachingErrorHandler.scope.value as GcUserDto?
            var currentUsername = ""

            if (currentUserDto != null) {
                currentUsername = currentUserDto.username ?: ""
            }

            val holder = trackable.holder
            requireNotNull(holder)

            // The flag is true exactly when the signed-in user's name equals the holder's name.
            hasDifferentHolder = currentUsername == holder.username
            if (hasDifferentHolder) {
                // Dropped off is offered only when the model has a cache.
                if (model.cache != null) {
                    val droppedOffType = CacheLogType.DROPPED_OFF
                    val droppedOffText = R.string.dropped_off

                    result.add(
                        droppedOffType.toRequest(droppedOffText)
                    )
                }
            } else {
                // Another user holds it, so grabbing from them is offered with their name in the
                // label. The block below adds grab from somewhere else as well, so this case lists
                // two grab entries.
                val grabType = CacheLogType.GRAB_IT_NOT_CACHE
                val holderName = trackable.holder?.username

                result.add(
                    grabType.toRequest(
                        ResourceUtils.getStringFormat(
                            arrayOf<Any?>(holderName),
                            R.string.grab_it_from_current_owner_X
                        )
                    )
                )
            }
        }
        if (!hasDifferentHolder) {
            val holderCode = trackable.currentGeocacheCode

            // Retrieving is offered only when the trackable has a current geocache code; the
            // geocache's name goes into the label.
            if (StringUtils.isNotEmpty(holderCode)) {
                val retrieveType = CacheLogType.RETRIEVE_FROM_CACHE
                val holderName2 = trackable.currentGeocacheName
                val holderText = ResourceUtils.getStringFormat(arrayOf<Any?>(holderName2), R.string.retrieve_from_X)
                result.add(
                    retrieveType.toRequest(holderText)
                )
            }
            val grabType = CacheLogType.GRAB_IT_NOT_CACHE
            val grabTemplate = ResourceUtils.getStringRes(R.string.grab_it_from_somewhere_else)
            result.add(
                grabType.toRequest(grabTemplate)
            )
        }
        if (hasDifferentHolder) {
            val visitedType = CacheLogType.VISITED
            val visitedText = R.string.visited

            result.add(
                visitedType.toRequest(visitedText)
            )
        }
        val writeType = CacheLogType.WRITE_NOTE
        val writeText = R.string.write_note
        result.add(writeType.toRequest(writeText))

        if (!hasDifferentHolder) {
            val discoverType = CacheLogType.DISCOVERED_IT
            val discoverText = R.string.discovered_it

            result.add(
                discoverType.toRequest(discoverText)
            )
        }
        return result
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The loading state must hold a GcTrackableDto, or this cast throws.
        val any = model.loadingState.getData()
        this.trackable = any as GcTrackableDto
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.gc_log_trackable_fragment, viewGroup, false)
        val buildLogOptions = this.buildLogOptions()
        this.logTypeSpinner = view.findViewById<View?>(R.id.spinner_type) as Spinner
        val listItemAdapter = ListItemAdapter2(this.act, buildLogOptions.filterNotNull())
        this.logTypeSpinner.setAdapter(listItemAdapter)
        // Preselects the last option: write note for the holder, discovered it for anyone else.
        this.logTypeSpinner.setSelection(buildLogOptions.size - 1)
        val findViewById = view.findViewById<View?>(R.id.edit_text_tracking_code)
        this.trackingNumberField = findViewById as EditText
        // A tracking code already present in the model's search text is filled in and the field is
        // disabled.
        if (StringUtils.isNotEmpty(model.searchText)) {
            this.trackingNumberField.setText(model.searchText)
            this.trackingNumberField.setEnabled(false)
        }
        val findViewById2 = view.findViewById<SubHeader>(R.id.subheader_current_cache)
        val findViewById3 = view.findViewById<View?>(R.id.liv_cache)
        this.cacheItemView = findViewById3 as ListItemView
        val any = model.cache
        // Without a cache, the sub-header and cache row are hidden.
        if (any != null) {
            this.cacheItemView.setupFromItem(GeoDataUtils.buildDescription(any, 3))
        } else {
            IntentApiHelper.hideViewWithCallback(findViewById2, null)
            IntentApiHelper.hideViewWithCallback(this.cacheItemView, null)
        }
        this.commentsField = view.findViewById<View?>(R.id.edit_text_comments) as EditText
        val activity = this.act
        val instance: Calendar = Calendar.getInstance()
        instance.setTimeInMillis(System.currentTimeMillis())
        val timeZone: TimeZone? = TimeZone.getDefault()
        val dateEditor = DateTimeEditor(activity, view, true)
        // time zone selection is not offered here
        dateEditor.timeZoneSpinner.visibility = View.GONE

        // Stores -1 under the last-used time zone key before the zones are filled. The same -1 is
        // then the log button's id.
        val sharedInstance = PaidStorage.prim
        val iIntDef = -1
        sharedInstance.putPref(iIntDef, "KEY_I_LAST_USED_TIME_ZONE")
        dateEditor.fillTimeZones(timeZone)
        // The editor starts at the current time in the default time zone.
        dateEditor.updateViews(instance)
        this.dateTimePicker = dateEditor
        val findViewById4 = view.findViewById<View?>(R.id.panel_buttons)
        val panelButtons = findViewById4 as PanelButtons
        panelButtons.setButton(iIntDef, R.string.log, TrackableLogAction(this, 0))
        panelButtons.setButton(-2, R.string.back, TrackableLogAction(this, 1))
        return view
    }
}
