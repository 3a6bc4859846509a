/*
 * Packs several unrelated roles into one object with two untyped slots, primary and secondary,
 * whose contents depend on the constructor used. Each method casts these slots to the types it
 * expects, so calling a method that does not match how the holder was built throws
 * ClassCastException. The fixed constructors set kind to 0 (resources and package name), 2
 * (activity and container) or 4 (weighted list), and fromStrings sets 6 (strings and Options).
 */
package app.ui.pages

import android.content.Context
import android.content.res.Resources

import androidx.coordinatorlayout.widget.CoordinatorLayout

import okio.Buffer as Buffer2
import okio.ByteString

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import org.locationtech.jts.precision.CommonBits

import encoding.StringEncoder

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateFilter

import app.dialog.BaseDrawerActivity as HostActivity

import java.io.IOException

import weltatra.android.locus.R

import util.ThrowHelpers

import okio.Options
import com.google.android.gms.common.internal.Preconditions as Checks


import app.bottomsheet.SheetContainerProvider

/**
 * Multi-purpose holder. [kind] tells which constructor created it and so how
 * [primary] and [secondary] are used by the methods below.
 */
class PageHolder : SheetContainerProvider, CoordinateFilter {

    val kind: Int

    var primary: Any? = null

    var secondary: Any? = null

    /**
     * Holder of weighted items; weights are kept in a float array that grows as needed.
     */
    constructor() {
        kind = 4
        primary = ArrayList<Any?>()
        // Starts with five NaN weights; slots added later by growth hold 0f, not NaN.
        secondary = FloatArray(5) { Float.NaN }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Holder for resources of [context] and their package name.
     */
    constructor(context: Context) {
        kind = 0
        Checks.checkNotNull(context)
        val resources = context.resources
        primary = resources
        // Stores the package that owns this string resource, which getStringByName then passes to
        // getIdentifier.
        secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    /**
     * Holder for activity and its container layout.
     */
    constructor(activity: MainActivityMap) {
        kind = 2
        primary = activity
        secondary = activity.cooLayoutContainer
    }


    companion object {

        /**
         * Encodes each string into the buffer, drops its first encoded byte and keeps the rest as
         * a ByteString. The result pairs a copy of the input with Options built from those byte
         * strings.
         */
        @JvmStatic
        fun fromStrings(vararg texts: String): PageHolder? {
            try {
                val pointList = arrayOfNulls<ByteString>(texts.size)
                val sink = Buffer2()
                for (index in texts.indices) {
                    StringEncoder.writeStringTo(sink, texts[index])
                    sink.readByte()
                    pointList[index] = sink.readByteString(sink.size)
                }
                return PageHolder(6, texts.clone(), Options.of(*pointList.requireNoNulls()))
            } catch (e: IOException) {
                // On an IOException from the buffer, reports the failure and returns null instead
                // of a holder.
                ThrowHelpers.assertionFailed(e)
                return null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun addWithWeight(point: Any?, priority: Float) {
        val list = primary as ArrayList<Any?>
        list.add(point)
        // With the default five slots, adding the sixth item finds 5 < 6 and grows the array to 8,
        // so one resize covers the next two additions.
        if ((secondary as FloatArray).size < list.size) {
            secondary = (secondary as FloatArray).copyOf(list.size + 2)
        }
        (secondary as FloatArray)[list.size - 1] = priority
    }

    fun getStringByName(name: String): String? {
        val packageName = secondary as String
        val resources = primary as Resources
        val id = resources.getIdentifier(name, "string", packageName)
        // getIdentifier returns 0 when no string of that name exists in the package.
        if (id == 0) {
            return null
        }
        return resources.getString(id)
    }

    override fun getContainer(): CoordinatorLayout {
        return secondary as CoordinatorLayout
    }

    override fun getHostActivity(): HostActivity {
        return primary as MainActivityMap
    }

    /**
     * Needs both slots to hold CommonBits, set through the three-argument constructor; x values go
     * to primary and y values to secondary.
     */
    override fun filter(point: Coordinate) {
        (primary as CommonBits).add(point.x)
        (secondary as CommonBits).add(point.y)
    }

    override fun toString(): String {
        return when (kind) {
            else -> super.toString()
        }
    }
}
