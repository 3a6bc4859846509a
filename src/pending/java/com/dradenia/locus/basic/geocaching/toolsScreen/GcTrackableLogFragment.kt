/*
 * Builds the form for writing a log on one trackable and hands the finished log to the shared
 * model. onAttach reads the selected trackable from the model, and onCreateView depends on it
 * being set first, because createLogTypeItems decides which log types to offer from the
 * trackable's holder, its current geocache and the model's current waypoint. The same item list
 * fills the spinner and is rebuilt in saveLog to turn the selected position back into a log type
 * code. saveLog then collects the tracking number, geocache code, date and comment into a
 * GcTrackableLog and passes it to model.submitLog.
 */
package com.dradenia.locus.basic.geocaching.toolsScreen

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import com.dradenia.locus.basic.geocaching.api.data.GcTrackable
import com.dradenia.locus.basic.geocaching.api.data.GcTrackableLog
import com.dradenia.locus.basic.geocaching.api.data.GcType
import java.util.Date
import weltatra.android.locus.R
import o.AttributionHelper
import o.DatePickerField
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import o.EditTextUtils
import app.cache.logtype.CacheLogType as GcTrackableLogType
import o.GcUserHolder
import o.GeoUtils
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.ShTitleView
import o.ListItemSpinnerAdapter
import o.StringResolver
import o.ViewUtils
/**
 * [GcCoreFragment] that is used for showing trackable log screen.
 */
class GcTrackableLogFragment : GcCoreFragment() {

    // editable log records
    private lateinit var spLogType: Spinner
    /**
     * Kept as a field so saveLog can read it later; it may be pre-filled and locked by
     * onCreateView.
     */
    private lateinit var etTrackingNumber: EditText
    private lateinit var etComments: EditText

    // readonly log items
    private lateinit var livCache: ListItemView

    // current loaded trackable
    private lateinit var trackable: GcTrackable

    // reference to time picker
    private lateinit var dateTimePicker: DatePickerField

    /**
     * Runs before onCreateView, so every later use of the lateinit trackable finds it set; the
     * non-null assertion fails if the model has no trackable selected.
     */
    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // get selected trackable
        trackable = model.trackableSource().value()!! as GcTrackable
    }

    override fun onCreateView(
            inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {

        // inflate view
        val v = inflater.inflate(R.layout.gc_log_trackable_fragment, group, false)

        // create list of available log types
        val listItems = createLogTypeItems()

        // === log type ===
        spLogType = v.findViewById(com.dradenia.locus.core.R.id.spinner_type)
        val adapter = ListItemSpinnerAdapter(act, listItems)
        spLogType.adapter = adapter
        // The list always ends with DISCOVERED_IT when the user is not the holder, or with
        // WRITE_NOTE when they are, so that entry is the default; e.g. holder is another user and
        // the trackable sits in a cache gives five items, and index 4 (DISCOVERED_IT) is selected.
        spLogType.setSelection(listItems.size - 1)

        // === tracking code ===
        // init tracking number
        etTrackingNumber = v.findViewById(R.id.edit_text_tracking_code)
        // A tracking number already known to the model is shown and the field is disabled, so it
        // cannot be edited.
        if (EditTextUtils.hasText(model.trackingNumber())) {
            etTrackingNumber.setText(model.trackingNumber())
            etTrackingNumber.isEnabled = false
        }

        // === cache ===
        val shCache = v.findViewById<ShTitleView>(R.id.subheader_current_cache)
        livCache = v.findViewById(R.id.liv_cache)
        val pa = model.currentWaypoint()
        // With no current waypoint there is no cache to show, so the subheader and its item are
        // hidden together.
        if (pa != null) {
            val item = GeoUtils.createItem(pa)
            livCache.setupFromItem(item)
        } else {
            ViewUtils.hide(shCache)
            ViewUtils.hide(livCache)
        }

        // === comments ===
        etComments = v.findViewById(R.id.edit_text_comments)

        // === date) ====
        dateTimePicker = AttributionHelper.createDatePicker(
                act,
                v,
                System.currentTimeMillis())

        // === buttons ===
        val buttons = v.findViewById<PanelButtons>(R.id.panel_buttons)
        buttons.setButton(
                DialogInterface.BUTTON_POSITIVE,
                com.dradenia.locus.core.R.string.log,
                { _ ->
                    saveLog()
                    // Returns true whatever saveLog returned.
                    true
                })
        buttons.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                R.string.back,
                { _ ->
                    act.goBack()
                    true
                })

        return v
    }

    /**
     * Builds the offered log types in a fixed order that saveLog relies on. For example, when the
     * current user holds the trackable while on a waypoint, the result is DROPPED_OFF, VISITED,
     * WRITE_NOTE. With no holder and no current cache, it is GRAB_IT_NOT_CACHE, WRITE_NOTE,
     * DISCOVERED_IT.
     */
    private fun createLogTypeItems(): List<ListItem> {
        val list = ArrayList<ListItem>()
        var discoredIt = false

        // === discovered this trackable ===
        if (EditTextUtils.hasText(trackable.holder?.username)) {
            // A missing current user is compared as an empty string; the holder name is known to
            // have text here, so it never matches.
            if ((GcUserHolder.currentUser()?.username ?: "") == trackable.holder!!.username) {
                // == people discovered this trackable ==
                // this item is not displayed only if we are not on some waypoint
                if (model.currentWaypoint() != null) {
                    // Dropping off is offered only when there is a current waypoint to drop the
                    // trackable into.
                    list.add(GcTrackableLogType.DROPPED_OFF.toListItem(
                            com.dradenia.locus.core.R.string.dropped_off))
                }
                discoredIt = true
            } else {
                // == trackable was discovered by another person ==
                val value = StringResolver.getString(
                        R.string.grab_it_from_current_owner_X,
                        trackable.holder?.username)
                // With another holder and a current cache, GRAB_IT_NOT_CACHE is added twice, with
                // different labels.
                list.add(GcTrackableLogType.GRAB_IT_NOT_CACHE.toListItem(value))
            }
        }

        // === trackable is somewhere else ===
        if (!discoredIt) {
            // add "take it from cache"
            if (EditTextUtils.hasText(trackable.currentGeocacheCode)) {
                // Offered only when the trackable reports a current geocache code.
                val value = StringResolver.getString(
                        com.dradenia.locus.core.R.string.retrieve_from_X,
                        trackable.currentGeocacheName)
                list.add(GcTrackableLogType.RETRIEVE_FROM_CACHE.toListItem(value))
            }

            // add option to just "take it without cache"
            list.add(GcTrackableLogType.GRAB_IT_NOT_CACHE.toListItem(
                    StringResolver.getString(R.string.grab_it_from_somewhere_else)))
        }

        // === general options ===
        // discovered it
        if (discoredIt) {
            list.add(GcTrackableLogType.VISITED.toListItem(
                    com.dradenia.locus.core.R.string.visited))
        }

        // add "write note"
        list.add(GcTrackableLogType.WRITE_NOTE.toListItem(
                R.string.write_note))

        // add "discovered it"
        if (!discoredIt) {
            list.add(GcTrackableLogType.DISCOVERED_IT.toListItem(
                    com.dradenia.locus.core.R.string.discovered_it))
        }

        return list
    }

    /**
     * Returns false and submits nothing when a required tracking number or the comment text is
     * missing; otherwise it submits the log and returns true. The spinner position is mapped
     * through a freshly built list, so it matches only while the holder, current user and waypoint
     * are as they were when the spinner was filled.
     */
    private fun saveLog(): Boolean {
        // get list of items
        val items = createLogTypeItems()

        // get log type
        val logType = items[spLogType.selectedItemPosition].id().toInt()

        // get date-time
        val timeInMillis = dateTimePicker.selectedTime()

        // get tracking code
        val trackingCode = if (logType == GcTrackableLogType.RETRIEVE_FROM_CACHE.code
                || logType == GcTrackableLogType.GRAB_IT_NOT_CACHE.code
                || logType == GcTrackableLogType.DISCOVERED_IT.code) {
            // we must ensure that some text exists under tracking number
            EditTextUtils.getText(etTrackingNumber) ?: return false
        } else {
            // Other log types accept the raw field text, which may be empty.
            etTrackingNumber.text.toString()
        }

        // get geocache code
        var geocacheCode = ""
        // For these types, the cache code comes from the current waypoint's geocache data; it
        // stays empty if there is no waypoint or no cache id.
        if (logType == GcTrackableLogType.DISCOVERED_IT.code
                || logType == GcTrackableLogType.DROPPED_OFF.code
                || logType == GcTrackableLogType.VISITED.code) {
            // check if we are currently in some geocache
            model.currentWaypoint()?.gcData()?.let {
                // check code of cache
                it.cacheId()?.let {
                    geocacheCode = it
                }
            }
        } else if (logType == GcTrackableLogType.RETRIEVE_FROM_CACHE.code) {
            // Retrieving uses the cache the trackable is reported in; GRAB_IT_NOT_CACHE and
            // WRITE_NOTE keep the empty code.
            geocacheCode = trackable.currentGeocacheCode
        }

        // get comments
        val comments = EditTextUtils.getText(etComments) ?: return false

        // create and submit log
        val log = GcTrackableLog()
        log.trackableCode = trackable.referenceCode
        log.geocacheCode = geocacheCode
        // The log type is sent as a new GcType that carries only the numeric code taken from the
        // selected item.
        val tmpType = GcType()
        tmpType.id = logType
        log.trackableLogType = tmpType
        log.trackingNumber = trackingCode
        log.loggedDate = Date(timeInMillis)
        log.text = comments

        model.submitLog(log)

        return true
    }

}
