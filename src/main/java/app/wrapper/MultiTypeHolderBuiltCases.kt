package app.wrapper

import bus.Bus
import busevents.ClosedEvent
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.parking.ParkingService
import functions.Action0
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import rooms.RoomsManager
import tostring.ValueNode
import app.parking.ParkingTimeConsumer as ParkingData
import analytics.TaskRunnable as ParkingPresenter

/**
 * The types of the shared holder that sites of the program build, with their lines as the first
 * commit wrote them in MultiTypeHolder.kt:
 * - 14, the live-tracking item and its rooms (ServiceConnectionHandler);
 * - 7, the parking alarm of ParkingService (its slots only: data, presenter and the running task);
 * - 0, the text builder of a class name and its values (toString);
 * - the point-panel holder that the point actions read: a Point in primary, the activity in
 *   secondary and the "action done" callback in tertiary (PointMenuAction, PointMenuAction2,
 *   PointToolsMenu, PointNavigateAction, AddonIntentAction, MapPointAction, the guide button,
 *   BackgroundTaskJob, BackupActionHandler, ActionClickListener).
 * MultiTypeHolder.kt keeps every type in class MultiTypeHolderUnbuiltCases, which stays out of the
 * build: the other types (camera capture nodes, geometry noding, HTML tables, chart layers, styled
 * attributes, sync managers and more) are built by no site, and many of the names they use are
 * declared nowhere. The geoid grid reader (type 16) is built as elevation.MntGeoidFile.
 */
class MultiTypeHolder {

    /**
     * Methods cast the slots to the types that one particular constructor stored, and most never
     * check this value. Calling a method meant for another type fails with a ClassCastException or
     * a null-pointer error.
     */
    @JvmField
    val type: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, primary: Any?, secondary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
    }

    constructor(type: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * With a null item, secondary and tertiary stay null, just as refreshRooms would leave them.
     */
    constructor(item: LiveTrackingItem?) {
        type = 14
        primary = item
        if (item != null) {
            refreshRooms()
        }
    }

    constructor(service: ParkingService, data: ParkingData, presenter: ParkingPresenter) {
        type = 7
        primary = data
        secondary = presenter
    }

    /**
     * Both slots point to the same node. toString starts from its next node, so the head value is
     * never printed.
     */
    constructor(name: String) {
        type = 0
        val node = ValueNode(3, false)
        secondary = node
        tertiary = node
        primary = name
    }

    fun finish(notify: Boolean) {
        (tertiary as Action0).invoke()
        if (notify) {
            Bus.get().post(ClosedEvent())
        }
    }

    /**
     * The point panel's "action done" step (PointMenuAction, PointMenuAction2, PointToolsMenu,
     * PointNavigateAction, ActionClickListener): runs the holder's callback and, with true, posts
     * the update. Same work as [finish].
     */
    fun runAndPostUpdate(notify: Boolean) = finish(notify)

    /** The point of a point-panel holder (read as `value` and `data` by its callers). */
    val value: Any?
        get() = primary

    val data: Any?
        get() = primary

    /** The activity of a point-panel holder. */
    val host: Any?
        get() = secondary

    /** Type 14: the room ids last read from the item (see [refreshRooms]). */
    val previousRooms: Any?
        get() = secondary

    /** Type 14: the item's rooms as last read from the rooms manager. */
    val rooms: Any?
        get() = tertiary

    /**
     * Type 14: the live-tracking item (primary). Its JVM getter has its own name because the
     * class's getItem() returns the point of a point-panel holder.
     */
    @get:JvmName("getLiveTrackingItem")
    val item: Any?
        get() = primary

    /** Type 14: reads the item's rooms again. */
    fun reload() = refreshRooms()

    fun refreshRooms() {
        val item = primary as LiveTrackingItem?
        if (item == null) {
            secondary = null
            tertiary = null
            return
        }
        // The rooms are kept in the order the manager returns them, not the order of the item's
        // ids.
        secondary = HashSet<Any?>(item.roomIds)
        val rooms = RoomsManager.get().getRooms()
        val selected = ArrayList<Any?>()
        for (candidate in rooms as Iterable<*>) {
            val room = candidate as Room
            val ids = secondary as HashSet<*>
            if (ids.contains(room.id)) {
                selected.add(candidate)
            }
        }
        tertiary = selected
    }

    /** The point of a point-panel holder. */
    fun getItem(): GeoData = primary as Point

    override fun toString(): String {
        when (type) {
            0 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as ValueNode).next as ValueNode?
                var delimiter = ""
                while (node != null) {
                    val value = node.value
                    builder.append(delimiter)
                    // Worked example: an int array 1, 2 becomes "[[1, 2]]" through deepToString
                    // and "[1, 2]" once the outer brackets are cut.
                    if (value != null && value.javaClass.isArray) {
                        val text = java.util.Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as ValueNode?
                    delimiter = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }
}
