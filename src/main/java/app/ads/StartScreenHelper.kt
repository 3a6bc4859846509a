/*
 * Handles two jobs for one helper: choosing the single newly received live-tracking room, and
 * showing or reading contact rows (email, phone, URL) of a GeoDataExtra. The untyped fields hold
 * different objects for different methods, so the caller must fill them with the types the called
 * method casts to before calling it. For contacts, getContactCount reads the three link lists from
 * host and fills three containers through populateContactRows. That method adds either editable
 * rows via addContactRow or read-only linked panels, and applyContactLinks later parses the
 * editable rows back into an extra. onDataReceived and onTextInput report results by writing into
 * Ref holders kept in the fields.
 */
package app.ads

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.api.livetracking.utils.DataContainer
import ui.panel.ItemPanel

import com.google.android.gms.common.api.internal.OnConnectionFailedListener as ConnectionFailedListener
import app.contact.ContactFieldHolder
import app.contact.ContactFieldType
import org.greenrobot.eventbus.EventBus
import app.events2.OnLiveTrackingRoomsManagerResult as LiveRoomsManagerResult
import app.livetracking.requests.RoomsRequestCallback
import app.livetracking.rooms.RoomFilter
import app.livetracking.rooms.RoomSelectionViewModel
import app.livetracking.rooms.RoomsHandler
import app.context.ResourceUtils
import app.net2.HtmlUtils
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import ui.panel.TextTextPanel
import app.locus.util2.LocusUtils
import app.util.StringUtils

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import locus.api.objects.extra.GeoDataExtra

import weltatra.android.locus.R

// Fields are shared by the splash, contact, annotation and overlay features, each using them differently.
class StartScreenHelper() : RoomsRequestCallback {

    /**
     * Cast to Ref.BooleanRef by onDataReceived and onTextInput, and to GeoDataExtra by
     * getContactCount.
     */
    @JvmField
    var host: Any? = null
    /**
     * Read as RoomSelectionViewModel by onDataReceived and as a nullable LayoutInflater by
     * populateContactRows.
     */
    @JvmField
    var backgroundValue: Any? = null
    /**
     * Ref.ObjectRef that receives the detected room in onDataReceived; getContactCount uses it as
     * the email container.
     */
    @JvmField
    var themeColor: Any? = null
    /**
     * Ref.ObjectRef for the built message in onTextInput; getContactCount uses it as the phone
     * container.
     */
    @JvmField
    var iconDrawable: Any? = null
    /**
     * Gates mode 2 handling in onDataReceived; getContactCount passes it on as testOnly, which
     * selects editable rows.
     */
    @JvmField
    var iconWithBackground = false
    /**
     * List of already known rooms in onDataReceived; getContactCount uses it as the URL container.
     */
    @JvmField
    var contactsView: Any? = null

    constructor(host: StartScreen) : this() {
        this.host = host
    }

    /**
     * Sets the boolean flag before checking the mode, so the flag is raised even when no room is
     * chosen.
     */
    override fun onDataReceived(room: DataContainer) {
        (host as Ref.BooleanRef).element = true
        // Evaluates as (flag && mode 2) || mode 6: mode 6 enters whatever iconWithBackground
        // holds, while mode 2 with the flag false skips everything.
        if (this.iconWithBackground && (backgroundValue as RoomSelectionViewModel).mode == 2 || (backgroundValue as RoomSelectionViewModel).mode == 6) {
            // Works on a copy, so setRooms below still gets the full, unfiltered received list.
            val res = ArrayList(room.rooms)
            RoomsHandler.getInstance().setRooms(room.rooms)
            for (rf in contactsView as java.util.ArrayList<Room>) {
                // For each known room, drops every received room matching a RoomFilter built with
                // 3 and that room; the filter result is cast to Boolean.
                res.removeAll { RoomFilter(3, rf).invoke(it) as Boolean }
            }
            // Only exactly one survivor counts as the new room; zero or two or more fall through
            // to the warning.
            if (res.size == 1) {
                (themeColor as Ref.ObjectRef<Any?>).element = res[0]
                if ((backgroundValue as RoomSelectionViewModel).mode == 6) {
                    // Only mode 6 posts the room on EventBus with the view model's request code;
                    // mode 2 just stores it in the ref.
                    EventBus.getDefault().post(LiveRoomsManagerResult((backgroundValue as RoomSelectionViewModel).requestCode, (themeColor as Ref.ObjectRef<Any?>).element as Room))
                }
                return
            }
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                // Falls back to LoggerDefault when no Logger instance is set.
                val logger: ILogger? = Logger.instance
                (logger ?: LoggerDefault).warn(
                    Logger.createTag(category, null),
                    "onSuccess(), unable to detect new room in received data, res:" + res.size,
                    null
                )
            }
        }
    }

    companion object {

        @JvmStatic
        public fun applyContactLinks(group: LinearLayout?, validate: Boolean): Boolean {
            // A null or empty group counts as success, so nothing is written and true is returned.
            if (group == null || group.childCount == 0) return true
            val count = group.childCount
            for (index in 0 until count) {
                // Every child must carry a ContactFieldHolder tag, or the cast throws.
                val holder = group.getChildAt(index).tag as ContactFieldHolder
                val extra = holder.field.host as GeoDataExtra
                val text = holder.valueInput.text.toString()
                // Empty inputs are skipped without validation.
                if (text.length == 0) continue
                val values = text.split("|")
                val parts = when (values.size) {
                    1 -> {
                        arrayOf(
                            "",
                            values[0].trim()
                        )
                    }

                    2 -> {
                        arrayOf(
                            values[0].trim(),
                            values[1].trim()
                        )
                    }

                    else -> {
                        arrayOf("", "")
                    }
                }
                when (holder.fieldType) {
                    ContactFieldType.EMAIL -> {
                        // Validation checks only the value part; the label is never checked.
                        if (validate && !StringUtils.isEmail(parts[1])) {
                            LocusUtils.setFieldErrorMessage(holder.valueInput, 1, null)
                            // Stops at the first invalid row, after rows before it have already
                            // been passed to the extra, so the extra can be partly updated.
                            return false
                        }
                        extra.a(
                            locus.api.objects.extra.AttachType.EMAIL,
                            parts[0],
                            parts[1]
                        )
                    }

                    ContactFieldType.PHONE -> {
                        if (validate && !StringUtils.isPhone(parts[1])) {
                            LocusUtils.setFieldErrorMessage(holder.valueInput, 1, null)
                            return false
                        }
                        extra.a(
                            locus.api.objects.extra.AttachType.PHONE,
                            parts[0],
                            parts[1]
                        )
                    }

                    ContactFieldType.URL -> {
                        if (validate && !app.connectivity.StringUtils.isValidUrl(parts[1])) {
                            LocusUtils.setFieldErrorMessage(holder.valueInput, 1, null)
                            return false
                        }
                        extra.a(
                            locus.api.objects.extra.AttachType.URL,
                            parts[0],
                            parts[1]
                        )
                    }
                }
            }
            return true
        }
    }
    fun addContactRow(cont: LinearLayout, link: locus.api.objects.extra.LabelTextContainer?, type: ContactFieldType, testOnly: Boolean) {
        val holder = ContactFieldHolder(this, type, link)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        cont.addView(holder.root as ViewGroup, -1, -2)
        if (testOnly) {
            // Preselects the input text; populateContactRows always passes false here.
            ViewUtils.selectText(holder.valueInput, SelectionMode.PRESELECT)
        }
    }

    fun populateContactRows(
        container: LinearLayout,
        links: ArrayList<locus.api.objects.extra.LabelTextContainer?>,
        type: ContactFieldType,
        testOnly: Boolean
    ) {
        if (container.childCount > 0) {
            // Existing children are unbound first, so repeated calls do not stack rows.
            ViewUtils.unbindViews(container, false)
        }
        val it = links.iterator()

        while (it.hasNext()) {
            val link = it.next()
            // In editable mode every entry, null ones included, becomes an input row.
            if (testOnly) {
                addContactRow(container, link, type, false)
                continue
            }
            val inflater = this.backgroundValue as LayoutInflater?

            if (link != null) {
                val row: ItemPanel = when (type) {
                    ContactFieldType.EMAIL ->
                        TextTextPanel(
                            inflater,
                            ResourceUtils.getStringRes(type.typeStrId),
                            HtmlUtils.toSpannedDefault(
                                "<a href=\"mailto:" + link.text + "\">" + link.label.ifEmpty {
                                    link.text
                                } + "</a>"
                            )
                        )
                    ContactFieldType.PHONE ->
                        TextTextPanel(
                            inflater,
                            ResourceUtils.getStringRes(type.typeStrId),
                            HtmlUtils.toSpannedDefault(
                                "<a href=\"tel:" + link.text + "\">" + link.label.ifEmpty {
                                    link.text
                                } + "</a>"
                            )
                        )
                    ContactFieldType.URL ->
                        TextTextPanel(
                            inflater,
                            ResourceUtils.getStringRes(type.typeStrId),
                            HtmlUtils.toSpannedDefault(link.getFormattedAsUrl(true))
                        )
                }
                // Adds the panel's view with the same MATCH_PARENT and WRAP_CONTENT sizes as
                // editable rows.
                container.addView(row.view as ViewGroup, -1, -2)
            }
        }
    }

    fun getContactCount(): Int {
        val extra = this.host as GeoDataExtra
        val link1 = extra.j(locus.api.objects.extra.AttachType.EMAIL)
        val link2 = extra.j(locus.api.objects.extra.AttachType.PHONE)
        val link3 = extra.j(locus.api.objects.extra.AttachType.URL)
        val contactsEmailRows = this.themeColor as LinearLayout
        val testOnly = this.iconWithBackground
        populateContactRows(contactsEmailRows, link1, ContactFieldType.EMAIL, testOnly)
        populateContactRows(this.iconDrawable as LinearLayout, link2, ContactFieldType.PHONE, testOnly)
        populateContactRows(
            this.contactsView as LinearLayout,
            link3,
            ContactFieldType.URL,
            testOnly
        )
        // Counts list entries, null ones included, so in read-only mode the total can exceed the
        // number of rows shown.
        return link1.size + link2.size + link3.size
    }
    /**
     * Clears the boolean flag that onDataReceived sets, and stores the message built from the
     * input type and text.
     */
    override fun onTextInput(inputType: Int, text: CharSequence) {
        (host as Ref.BooleanRef).element = false
        (iconDrawable as Ref.ObjectRef<Any?>).element = LocusUtils.buildMessage(inputType, text)
    }
}
