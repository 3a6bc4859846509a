/*
 * Converts between coordinate text and numbers, maps app lifecycle states and view visibility, and
 * opens several dialogs by packing their arguments into bundles. The companion object holds these
 * static helpers. Its parsers read free text as DMM, then decimal degrees, then DMS, and the
 * formatters write text in the chosen format and precision. The class instance implements many
 * small callback and provider interfaces, and its integer `type` is read only by
 * `onMenuItemSelected`. A few of those callbacks hold real logic: the live map toggle, icon
 * preview popups, a quoting test, module selection and route request checks.
 */
package app.map.util

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.View

import app.auth4.LocusWorldUser
import app.action4.Action2
import app.action4.ActionResult
import oauth.AuthCallback
import app.binder.BinderConverter
import app.convert.LooseValueParser
import app.coordinate.CoordinateFormat2
import app.coordinate.CoordinateFormatter2
import com.dradenia.android.library.mapCore.settings.PrefsMco as FormatSettings
import com.dradenia.android.library.mapCore.settings.PrefsMco
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import app.dialog.BaseDrawerActivity
import o.DialogShower
import app.callback3.DirectionsSource
import app.error.ErrorInfo
import org.greenrobot.eventbus.EventBus as AppEventBus
import app.files2.FileUtils
import androidx.fragment.app.FragmentActivity as HostActivity
import app.fragments.OperationState
import app.gallery.model.GalleryFragment
import geometry.GeometryUtils
import app.hsdp.HsdpService
import app.hsdp.HsdpServiceProxy
import app.icons.IconLoader
import app.icons.IconPickerAdapter
import app.icons.SourceIcon
import app.ui6.ContentHolder
import app.ui6.ResourceImage
import locus.api.utils.DataWriterBigEndian as DataWriter
import app.jobs.DelayedTask
import app.jobs.MapLoadCallback
import app.base.AppLifecycleState
import app.lifecycleevents.AppLifecycleEvent
import app.lifecyclelisteners.LifecycleListeners
import app.listing.ItemViewListener
import app.listing.ListItemParams
import app.geocaching.map.GcLiveMapSettingsFragment
import app.livemap.LiveMapPrefs
import app.log.AppLog
import androidx.appcompat.view.menu.MenuBuilder.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder as MenuModel
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy as ModuleSelector
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions as ModuleVersions
import app.purchase.LiveMapItems
import app.quoting.QuoteChars
import json.QuoteCheck
import app.resource.Callback2
import app.location2.RouteRequest
import app.location2.RouteResult
import segments.Segment
import app.routing2.RouteProvider
import app.store.items.AbstractPurchaseItem
import app.text.TextSplitter
import app.toast.Toaster
import app.track4.TrackUtils2
import app.trackpoints.TrackPointsFragment
import app.trackselection.TrackSelection
import app.ui4.ViewUtils
import app.actions6.ContentVisibilityFragment
import app.actions6.SelectionStore
import app.actions6.VisibilityAction as VisibilityMode
import app.visibilitytask.VisibilityResultTask
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.ntrip.service.model.Protocol
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.io.File

import kotlin.math.round

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

/**
 * One object serves as an action, menu callback, binder converter, module selector, quote checker,
 * auth callback, task continuation and route provider. Most callbacks are empty, so behaviour
 * comes only from the overrides that have bodies.
 */
class GeoHelper(val type: Int) : AuthUser, MapLoadCallback, Callback2<LocusWorldUser>, ItemViewListener, BinderConverter, ModuleSelector, MenuCallback, QuoteCheck, AuthCallback, SuccessContinuation<Void, Boolean>, RouteProvider, Action2 {

    /**
     * The `owner` argument is dropped and only `type` is kept.
     */
    constructor(owner: Any?, type: Int) : this(type)

companion object {

    // Parses one coordinate value, with an optional sign or hemisphere letter in front, into
    // signed decimal degrees. It accepts degrees, degrees and minutes, or degrees, minutes and
    // seconds. Input that cannot be read as a number adds zero to the result instead of failing.
    @JvmStatic
    fun parseCoordinate(text: String): Double {
        var text = text
        var result = 0.0

        // An empty string throws `IllegalArgumentException` here, before any normalisation is
        // done.
        require(text.isNotEmpty())
        // A decimal comma becomes a dot, and a space after a dot is removed, so "49, 5" and "49.
        // 5" both read as 49.5.
        text = text.replace(',', '.')
        text = text.replace(". ", ".")
        text = text.uppercase()
        // The trim drops every character up to and including space, which covers control
        // characters as well as blanks.
        text = text.trim { it <= ' ' }

        val letter = text[0]
        // Degree and minute marks become spaces, so they split parts just as whitespace does.
        var temp = text.replace("°", " ")
        temp = temp.replace("'", " ")

        var multiplier = 1.0
        // A leading S, W or '-' makes the value negative, and N, E or '+' keeps it positive.
        // Either way the prefix is cut off. Any other first character, such as a digit, stays in
        // the text and the sign stays positive.
        when (letter) {
            'S', 'W', '-' -> {
                multiplier = -1.0
                temp = temp.substring(1).trim { it <= ' ' }
            }
            'N', 'E', '+' -> {
                multiplier = 1.0
                temp = temp.substring(1).trim { it <= ' ' }
            }
        }

        // The number of parts chooses the unit split. For example, "S 49°30'36" becomes "49 30
        // 36", which gives 49 + 30/60 + 36/3600 = 49.51, and then -49.51. Any count other than 1,
        // 2 or 3 leaves the result at 0.0.
        val split = TextSplitter.splitBySpaces(temp, false)
        when (split.size) {
            3 -> {
                result += LooseValueParser.parseDoubleOrZero(split[2]) / 3600.0
                result += LooseValueParser.parseDoubleOrZero(split[1].replace('\'', ' ')) / 60.0
                result += LooseValueParser.parseDoubleOrZero(split[0])
            }
            2 -> {
                result += LooseValueParser.parseDoubleOrZero(split[1].replace('\'', ' ')) / 60.0
                result += LooseValueParser.parseDoubleOrZero(split[0])
            }
            1 -> {
                result += LooseValueParser.parseDoubleOrZero(split[0])
            }
        }
        result *= multiplier

         return result
    }

    @JvmStatic
    fun parseLocation(text: String): Location? {
        var location: Location? = null

        // try to parse as DMM
        val m = CoordinateFormatter2.dmmPattern.matcher(text)
        // `find` looks for the pattern anywhere in the text, so text before or after the
        // coordinates is allowed.
        if (m.find()) {
            val mr = m.toMatchResult()

            // parse latitude - sign
            var multi = 1.0
            // The hemisphere letter may come in the group before the number or in the one after
            // it. A match in either group makes the latitude negative.
            if (mr.group(1) != null && mr.group(1)!!.equals("S", ignoreCase = true)) {
                multi = -1.0
            } else if (mr.group(4) != null && mr.group(4)!!.equals("S", ignoreCase = true)) {
                multi = -1.0
            }
            // parse latitude
            var latitude = LooseValueParser.parseDoubleOrZero(mr.group(2))
            latitude += LooseValueParser.parseDoubleOrZero(mr.group(3)) / 60.0
            latitude *= multi
            // parse longitude - sign
            multi = 1.0
            if (mr.group(5) != null && mr.group(5)!!.equals("W", ignoreCase = true)) {
                multi = -1.0
            } else if (mr.group(8) != null && mr.group(8)!!.equals("W", ignoreCase = true)) {
                multi = -1.0
            }
            // parse longitude
            var longitude = LooseValueParser.parseDoubleOrZero(mr.group(6))
            longitude += LooseValueParser.parseDoubleOrZero(mr.group(7)) / 60.0
            longitude *= multi

            // The validity check takes longitude first and latitude second. A match that fails it
            // is logged and leaves `location` null, so the next pattern still gets a try.
            if (GeometryUtils.isValidCoordinate(longitude, latitude)) {
                location = Location(latitude, longitude)

                // The trailing group is read only if the pattern defines it and it captured text.
                // Its parsed value is then passed to `location.p`.
                if (mr.groupCount() >= 10) {
                    if (mr.group(10) != null) {
                        location.p(LooseValueParser.parseDoubleOrZero(mr.group(10)))
                    }
                }
            } else {
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(
                        Logger.a(category, null),
                        "parseDmm($text), text matched but result is invalid",
                        null
                    )
                }
                location = null
            }
        }

        // try to parse as decimal degrees
        if (location == null) {
            val pattern2 = CoordinateFormatter2.ddPattern

            val m = pattern2.matcher(text)
            if (m.find()) {
                val mr = m.toMatchResult()

                // parse latitude
                var latitude = LooseValueParser.parseDoubleOrZero(mr.group(2))
                // Each S or W group that is present flips the sign once, by multiplying by -1.
                if (mr.group(1) != null && mr.group(1)!!.equals("S", ignoreCase = true)) {
                    latitude *= -1.0
                }
                if (mr.group(3) != null && mr.group(3)!!.equals("S", ignoreCase = true)) {
                    latitude *= -1.0
                }

                // parse longitude
                var longitude = LooseValueParser.parseDoubleOrZero(mr.group(5))
                if (mr.group(4) != null && mr.group(4)!!.equals("W", ignoreCase = true)) {
                    longitude *= -1.0
                }
                if (mr.group(6) != null && mr.group(6)!!.equals("W", ignoreCase = true)) {
                    longitude *= -1.0
                }

                if (GeometryUtils.isValidCoordinate(longitude, latitude)) {
                    location = Location(latitude, longitude)

                    if (mr.groupCount() >= 8) {
                        if (mr.group(8) != null) {
                            location.p(LooseValueParser.parseDoubleOrZero(mr.group(8)))
                        }
                    }
                } else {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(
                            Logger.a(category, null),
                            "parseDd($text), text matched but result is invalid",
                            null
                        )
                    }
                    location = null
                }
            }
        }

        // try to parse dms
        if (location == null) {

            val pattern = CoordinateFormatter2.dmsPattern

            // try to parse as DMS
            val m = pattern.matcher(text)
            if (m.find()) {
                val mr = m.toMatchResult()

                // parse latitude
                var latitude = LooseValueParser.parseDoubleOrZero(mr.group(2))
                latitude += LooseValueParser.parseDoubleOrZero(mr.group(3)) / 60.0
                latitude += LooseValueParser.parseDoubleOrZero(mr.group(4)) / 3600.0
                if (mr.group(1) != null && mr.group(1)!!.equals("S", ignoreCase = true)) {
                    latitude *= -1.0
                } else if (mr.group(5) != null && mr.group(5)!!.equals("S", ignoreCase = true)) {
                    latitude *= -1.0
                }

                // parse longitude
                var longitude = LooseValueParser.parseDoubleOrZero(mr.group(7))
                longitude += LooseValueParser.parseDoubleOrZero(mr.group(8)) / 60.0
                longitude += LooseValueParser.parseDoubleOrZero(mr.group(9)) / 3600.0
                if (mr.group(6) != null && mr.group(6)!!.equals("W", ignoreCase = true)) {
                    longitude *= -1.0
                } else if (mr.group(10) != null && mr.group(10)!!.equals("W", ignoreCase = true)) {
                    longitude *= -1.0
                }

                if (GeometryUtils.isValidCoordinate(longitude, latitude)) {
                    location = Location(latitude, longitude)

                    if (mr.groupCount() >= 12) {
                        if (mr.group(12) != null) {
                            // this should be elevation
                            location.p(LooseValueParser.parseDoubleOrZero(mr.group(12)))
                        }
                    }
                } else {
                    val category = LogCategory.f
                    if (category.b.a <= 5) {
                        (Logger.a ?: LoggerDefault.a).c(
                            Logger.a(category, null),
                            "parseDms($text), text matched but result is invalid",
                            null
                        )
                    }
                    location = null
                }
            }
        }

        // return result
        return location
    }

    /**
     * Get max precision for given coordinates format
     *
     * @param type coordinate format
     * @return max precision
     */
    @JvmStatic
    fun precisionFor(type: CoordinateFormat2): Int {
        var ret = when (type.ordinal) {
            0, 3 -> 5
            1 -> 3
            2 -> 1
            else -> throw NoWhenBranchMatchedException()
        }

        // The setting is read on every call, so a change applies to the next format without a
        // restart.
        val isHigh = PrefsMco.PREF_UNITS_COO_HIGH_PRECISION.get() as Boolean
        if (isHigh) {
            ret += 3
        }

        return ret
    }

    @JvmStatic
    fun formatLatitude(
        latitude: Double,
        format: CoordinateFormat2 = FormatSettings.PREF_UNITS_COO_LAT_LON.get() as CoordinateFormat2,
        precision: Int? = null
    ): String {
        val res = StringBuilder()
        if (format === CoordinateFormat2.SIGNED_DD) {
            res.appendCoordinate(format, latitude, 1, precision ?: precisionFor(format))
        } else {
            // append hemisphere
            res.append(if (latitude < 0) "S " else "N ")
            // append value
            res.appendCoordinate(format, Math.abs(latitude), 2, precision ?: precisionFor(format))
        }
        return res.toString()
    }

    @JvmStatic
    fun formatLongitude(
        longitude: Double,
        format: CoordinateFormat2 = FormatSettings.PREF_UNITS_COO_LAT_LON.get() as CoordinateFormat2,
        precision: Int? = null
    ): String {
        val res = StringBuilder()
        if (format === CoordinateFormat2.SIGNED_DD) {
            res.appendCoordinate(format, longitude, 1, precision ?: precisionFor(format))
        } else {
            // append hemisphere
            res.append(if (longitude < 0) "W " else "E ")
            // append value
            res.appendCoordinate(format, Math.abs(longitude), 3, precision ?: precisionFor(format))
        }
        return res.toString()
    }

    /**
     * Latitude text with [precision] decimals in [format]; a null format takes the coordinate
     * format from the settings (as [formatLatitude]'s default). The form the Java callers use,
     * e.g. a share URL's "lat:lon" in SIGNED_DD with 4 decimals.
     */
    @JvmStatic
    fun formatLatitudeDefault(latitude: Double, precision: Int, format: CoordinateFormat2?): String =
        if (format != null) formatLatitude(latitude, format, precision)
        else formatLatitude(latitude, precision = precision)

    /** Longitude counterpart of [formatLatitudeDefault]. */
    @JvmStatic
    fun formatLongitudeDefault(longitude: Double, precision: Int, format: CoordinateFormat2?): String =
        if (format != null) formatLongitude(longitude, format, precision)
        else formatLongitude(longitude, precision = precision)

    @JvmStatic
    fun StringBuilder.appendCoordinate(type: CoordinateFormat2, coord: Double, digits: Int, precision: Int) {
        var coord = coord

        // try to fix rounding
        val decimalPart = Math.abs(coord % 1.0)
        // A fraction closer than 1e-7 to 0 or 1 is rounded to a whole degree. For example,
        // 49.99999999 becomes 50.0, so it is not printed as 49° 59.99999'. The `abs` call also
        // covers negative values, where `%` gives a negative remainder.
        if (1.0 - decimalPart < 0.0000001 || decimalPart < 0.0000001) {
            coord = round(coord)
        }

        // 0: degrees, 1: degrees and minutes, 2: degrees, minutes and seconds, 3: plain number
        when (type.ordinal) {
            0 -> append(FormatUtils.formatDecimalEnglish(digits, precision, coord)).append('°')
            1 -> {
                var degrees = Math.floor(coord)
                var minutes = FormatUtils.formatDecimalEnglish(2, precision, (coord - degrees) * 60.0)
                // correct rounding
                if (minutes.startsWith("60")) {
                    degrees += 1.0
                    minutes = FormatUtils.formatDecimalEnglish(2, precision, 0.0)
                }

                // build result
                append(FormatUtils.formatDecimalEnglish(digits, 0, degrees)).append("° ")
                append(minutes).append('\'')
            }
            2 -> {
                var degrees = Math.floor(coord)
                val decimal = coord - degrees
                var minutes = Math.floor(decimal * 60.0)
                // Seconds are what is left after the whole degrees and the floored minutes are
                // removed, multiplied by 3600.
                var seconds = FormatUtils.formatDecimal((decimal - minutes / 60.0) * 3600.0, precision)

                // correct rounding
                if (seconds.startsWith("60")) {
                    minutes += 1.0
                    seconds = FormatUtils.formatDecimal(0.0, precision)
                }
                // correct over-from minutes as well
                if (minutes > 60.0) {
                    degrees += 1.0
                    minutes -= 60.0
                }

                var temp = FormatUtils.formatDecimalEnglish(2, 0, minutes)
                if (temp.startsWith("60")) {
                    degrees += 1.0
                    temp = FormatUtils.formatDecimalEnglish(2, 0, 0.0)
                }

                // build result
                append(FormatUtils.formatDecimalEnglish(digits, 0, degrees)).append("° ")
                append(temp).append("' ")
                append(seconds).append("''")
            }
            3 -> append(FormatUtils.formatDecimalEnglish(digits, precision, coord))
            else -> throw NoWhenBranchMatchedException()
        }
    }

    @JvmStatic
    fun parseProtocol(text: String): Protocol {
        val protocol = Protocol.NTRIP_REV_2
        val name = text.trim()
        val found = Protocol.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        if (found == null) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "valueOfEnum<${Protocol::class.simpleName}>(\"$text\"), unable to find item, returning default: $protocol",
                    null
                )
            }
            return protocol
        }
        return found
    }

    /**
     * The mount point message format stored under [text] (the constant name the mount_point rows
     * keep). Matching ignores case and surrounding whitespace; an unknown or empty name logs, as
     * [parseProtocol] does, and falls back to MsgFormat.UNSUPPORTED.
     */
    @JvmStatic
    fun parseMsgFormat(text: String): com.dradenia.android.library.ntrip.service.model.MsgFormat {
        val fallback = com.dradenia.android.library.ntrip.service.model.MsgFormat.UNSUPPORTED
        val name = text.trim()
        val found = com.dradenia.android.library.ntrip.service.model.MsgFormat.values()
            .firstOrNull { it.name.equals(name, ignoreCase = true) }
        if (found == null) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(
                    Logger.buildTag(category, null),
                    "valueOfEnum<MsgFormat>(\"$text\"), unable to find item, returning default: $fallback",
                    null
                )
            }
            return fallback
        }
        return found
    }

    /**
     * Dispatch lifecycle event.
     *
     * @param event new app lifecycle state
     */
    @JvmStatic
    fun dispatchAppLifecycle(event: AppLifecycleState) {
        val logger = AppLog.logger
        logger.info(logger.tag(), "setAppLifeCycle($event)")
        AppLifecycleState.stateFlow.value = event

        val listeners = LifecycleListeners.listeners
        // Listener calls, the destroy pass and the cleanup all run while holding the listener
        // list's lock. This keeps the list from changing while it is being walked.
        synchronized(listeners) {
            for (listener in listeners) {
                // Listeners receive the derived state flow's value, not `event` itself, so what
                // they see comes from that flow.
                listener.onStateChanged(AppLifecycleState.derivedStateFlow.value)
            }

            // check if app is completely destroyed
            if (AppLifecycleState.derivedStateFlow.value === AppLifecycleState.DESTROYED) {
                // When the derived state is DESTROYED, `onDestroyed` is called in reverse
                // registration order, after all the `onStateChanged` calls.
                for (index in LifecycleListeners.listeners.indices.reversed()) {
                    LifecycleListeners.listeners[index].onDestroyed()
                }
            }

            LifecycleListeners.cleanUp()
        }

        // The bus post happens outside the lock, after the listeners have been handled.
        AppEventBus.getDefault().post(AppLifecycleEvent(event))
    }

    @JvmStatic
    fun isInitializedPrimary(): Boolean {
        // The comparison relies on the states' ordering, so any later state also counts as
        // initialized.
        return AppLifecycleState.derivedStateFlow.value >= AppLifecycleState.INITIALIZED_PRIMARY
    }

    @JvmStatic
    fun isInitializedSecondary(): Boolean {
        return AppLifecycleState.derivedStateFlow.value >= AppLifecycleState.INITIALIZED_SECONDARY
    }

    @JvmStatic
    fun isInitializingTertiary(): Boolean {
        return AppLifecycleState.derivedStateFlow.value >= AppLifecycleState.INITIALIZING_TERTIARY
    }

    @JvmStatic
    fun toVisibility(androidVisibility: Int): OperationState {
        return when (androidVisibility) {
            View.VISIBLE -> OperationState.VISIBLE
            View.INVISIBLE -> OperationState.INVISIBLE
            View.GONE -> OperationState.GONE
            else -> throw IllegalArgumentException("Unknown visibility $androidVisibility")
        }
    }

    @JvmStatic
    fun getViewVisibility(view: View): OperationState {
        // A view that is VISIBLE but fully transparent is reported as INVISIBLE. Every other case
        // follows the view's visibility flag alone.
        return if (view.alpha == 0f && view.visibility == View.VISIBLE)
            OperationState.INVISIBLE
        else
            toVisibility(view.visibility)
    }

    @JvmStatic
    fun getSegmentFile(segment: Segment): File {
        // The path is built as secondary directory + "router/segments4/" + segment id + ".rd5".
        return File(AppContextHolder.app.getSecondaryDirectory(), "router/segments4/${segment.id}.rd5")
    }

    @JvmStatic
    @JvmOverloads
    fun showAttachments(
        activity: HostActivity,
        attachments: List<Attachment>,
        size: Int = attachments.size,
        initialPosition: Int = 0,
        parentUuid: String? = null,
        offset: Int = 0,
        extras: (Bundle) -> Unit = {}
    ) {
        val fragment = GalleryFragment()
        val bundle = Bundle()
        bundle.putInt("attachments_size", size)
        bundle.putInt("initial_position", initialPosition)
        if (parentUuid != null) {
            bundle.putString("parent_uuid", parentUuid)
        }
        bundle.putInt("offset", offset)

        // store class name of every attachment followed by its data
        val writer = DataWriter()
        // The list is written as one byte stream, with each attachment's class name followed by
        // its own data. A reader must read the entries back in the same order, name first and then
        // data.
        for (attachment in attachments) {
            writer.writeString(attachment.javaClass.name)
            attachment.write(writer)
        }
        bundle.putByteArray("attachments", writer.toByteArray())
        // `extras` runs after every built-in key is set, so it can add to those keys or overwrite
        // them.
        extras(bundle)
        fragment.arguments = bundle
        DialogShower.show(fragment, activity, fragment.javaClass.name)
    }

    @JvmStatic
    fun showTrackPoints(
        activity: HostActivity,
        track: Track,
        selection: TrackSelection? = null,
        backToTrack: Boolean = false
    ) {
        val fragment = TrackPointsFragment()
        val bundle = Bundle()
        TrackUtils2.saveTrackToBundle(bundle, track)
        bundle.putString("selected", selection?.key?.toString() ?: "")
        bundle.putBoolean("backToTrack", backToTrack)
        fragment.arguments = bundle
        DialogShower.show(fragment, activity, fragment.javaClass.name)
    }

    @JvmStatic
    fun showContentVisibility(
        activity: HostActivity,
        mode: VisibilityMode,
        items: List<Long>,
        alsoSubFolders: Boolean,
        visibleItems: Collection<Long> = emptyList(),
        hiddenItems: Collection<Long> = emptyList(),
        geoDataSingleFolder: Boolean = true,
        filterId: Long? = null,
        onClosed: () -> Unit
    ) {
        CoroutineLaunchers.launchMain(VisibilityResultTask(activity, onClosed, null, 6))
        val fragment = ContentVisibilityFragment()
        val bundle = Bundle()
        bundle.putSerializable("mode", mode)
        SelectionStore.saveSelection(bundle, items.toLongArray(), visibleItems.toLongArray(), hiddenItems.toLongArray())
        bundle.putBoolean("alsoSubFolders", alsoSubFolders)
        bundle.putBoolean("geoDataSingleFolder", geoDataSingleFolder)
        // The "filterId" key is left out of the bundle when no filter is given.
        if (filterId != null) {
            bundle.putLong("filterId", filterId)
        }
        fragment.arguments = bundle
        DialogShower.show(activity, fragment, "DIALOG_TAG_CONTENT_VISIBILITY")
    }

}


    /**
     * Opens the live map settings dialog, tagged with the fragment's class name.
     */
    override fun execute(activity: BaseDrawerActivity) {
        GcLiveMapSettingsFragment().let { DialogShower.show(it, activity, it.javaClass.name) }
    }

    override fun isEnabled(): Boolean {
        // Reads the live map enabled preference as a Boolean. `setEnabled` writes the same
        // preference.
        return LiveMapPrefs.enabledPref().i() as Boolean
    }

    override fun getName(): CharSequence {
        // The `!!` throws if the string resource lookup returns null.
        return ResourceUtils.getStringRes(R.string.gca_live_map)!!
    }

    override fun getIcon(): ContentHolder {
        return ResourceImage(R.drawable.ic_gc)
    }

    override fun onMenuModeChange(menu: MenuModel) {
    }

    /**
     * This always returns false. The branch for type 13 has an empty body.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        when (type) {

            13 -> {
            }
        }
        return false
    }

    private fun onMenuDismissed(menu: MenuModel) {
    }

    private fun onMenuPrepared(menu: MenuModel) {
    }

    /**
     * Returns the object found under the HSDP interface name when that object is an `HsdpService`.
     * Otherwise it wraps the binder in a new proxy, and a null binder gives null.
     */
    override fun asInterface(iBinder: IBinder?): Any? {

        if (iBinder == null) {
            return null
        }

        val iInterface = iBinder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService")

        if (iInterface is HsdpService) {
            return iInterface
        }

        return HsdpServiceProxy(iBinder, "com.google.android.play.core.hsdp.protocol.IHsdpService", 8)
    }

    override fun onLoaded(message: ArrayList<*>) {
    }

    override fun onProgress(zoomLevel: Int, message: String) {
    }

    /**
     * Shows the error to the user as a toast. The other loading callbacks here have empty bodies.
     */
    override fun onFailed(error: ErrorInfo) {
        Toaster.showError(error)
    }

    override fun onProgress(progress: Int) {
    }

    override fun onFileReady(progress: Int, file: File) {
    }

    override fun onFileRemoved(file: File) {
    }

    /**
     * Shows the picked icon with its file name in a popup anchored to the touched view. The item
     * payload must be a `SourceIcon`, or the cast throws.
     */
    override fun onViewAction(adapter: IconPickerAdapter, item: ListItemParams, view: View) {
        // load item
        val filename = (item.payload as SourceIcon).iconName
        val icon = IconLoader.getIcon2(filename, null, true)

        // show popup
        if (icon != null) {
            // No popup appears when `IconLoader` returns null for the name.
            ViewUtils.showIconTextPopup(view,
                    icon, FileUtils.getFileName(filename))
        }
    }

    override fun getExtraInfo(): AbstractPurchaseItem {
        return LiveMapItems.purchaseItem
    }

    /**
     * Saves the new value and reports SUCCESS without any further check.
     */
    override fun setEnabled(value: Boolean): ActionResult {
        LiveMapPrefs.enabledPref().setValue(value)
        return ActionResult.SUCCESS
    }

    /**
     * Decides whether a string must be quoted. Null needs no quotes, while an empty string always
     * does. Otherwise any single trigger returns true: surrounding whitespace, a leading digit or
     * '-', any whitespace or control character, an indicator or unprintable character, or a
     * reserved word. For example, "abc" needs none unless it is reserved, while "1a" and "a b"
     * both need quotes.
     */
    override fun needsQuotes(s: String?): Boolean {
        if (s == null) {
            return false
        }

        // check content
        val len = s.length
        if (len == 0) {
            return true
        }

        // check first and last character
        if (s.trim { it <= ' ' } != s) {
            return true
        }

        // a leading digit or '-' needs quotes
        val first = s[0]
        if (first >= '0' && first <= '9' || first == '-') {
            return true
        }

        var i = 0

        while (i < len) {
            val c = s[i]
            if (c == '\r' || c == '\n' || c == '\t' || c == ' ') {
                return true
            }
            if (QuoteChars.isIndicator(c)) {
                return true
            }
            if (c == '\b' || c == '\u000C' || c == '\n') {
                return true
            }
            if (QuoteChars.isUnprintable(c)) {
                return true
            }

            i++
        }

        // The reserved word check runs only after every single character has passed the loop's
        // checks.
        if (QuoteChars.isReserved(s)) {
            return true
        }

        return false
    }

    /**
     * A nonzero local version wins at once and sets selection to 1. Only otherwise is the remote
     * version read, and if it is nonzero the selection becomes -1. When both are zero, the
     * selection keeps its default value.
     */
    override fun selectModule(context: Context, s: String, versions: ModuleVersions): SelectionResult {
        val result = SelectionResult()
        result.localVersion = versions.zzb(context, s, true)
        if (result.localVersion != 0) {
            result.selection = 1
            return result
        }
        result.remoteVersion = versions.zza(context, s)
        if (result.remoteVersion != 0) {
            result.selection = -1
        }
        return result
    }

    override fun onAuthSuccess() {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "authSuccess()", null)
        }
    }

    override fun onAuthFailed(error: ErrorInfo?) {
        val category = LogCategory.f
        if (category.b.a <= 5) {
            (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "authFailed($error)", null)
        }
    }

    override fun onSuccess(user: LocusWorldUser) {
        // After a successful user load, a `DelayedTask` is scheduled on the main thread 500 ms
        // later.
        ViewUtils.runOnMainThreadDelayed(500L, DelayedTask(20))
    }

    override fun then(result: Void?): Task<Boolean> {
        // Ignores its input and always returns an already completed task holding true.
        return Tasks.forResult(true)
    }

    /**
     * Checks a route request before routing. A null result lets routing go on, while an error
     * result stops it.
     */
    override fun findRoute(req: RouteRequest): RouteResult? {
        // Fewer than two places gives error code 12501 with a localized message.
        if (req.places.size < 2) {
            return RouteResult(12501, ResourceUtils.getStringRes(R.string.select_at_least_two_objects)!!, null)
        }

        // The places must number exactly one more than the no-go entries. For example, three
        // places need two entries, and any other count returns the same error code.
        if (req.places.size != (req.noGoPlaces.size + 1)) {
            return RouteResult(12501, "T: Wrong number of IDs", null)
        }

        return null
    }

    /**
     * Returns the locations of two places, at indexes `first` and `first + 1`. For example,
     * `first` = 2 gives places 2 and 3. `getPlace` must have a place at both indexes.
     */
    override fun buildRouteLocations(source: DirectionsSource, first: Int, req: RouteRequest): Array<Location> {
        val locations = ArrayList<Location>()
        for (i in first..first + 1) {
            locations.add(i - first, req.getPlace(i).location)
        }
        return locations.toTypedArray()
    }

}
