package zc

import app.toast.ToastBuilder
import ui.units.UnitDistance

/*
 * Members of project classes under the names that AppHelpers calls them by.
 */

/** The toast's text. */
internal var ToastBuilder.e: CharSequence?
    get() = text
    set(value) {
        text = value
    }

/** Shows the toast after [delayMillis]. */
internal fun ToastBuilder.f(delayMillis: Long) = show(delayMillis)

/** True when lengths show in miles (imperial units). */
internal fun UnitDistance.y(): Boolean = isImperial

/** True when lengths show in nautical miles. */
internal fun UnitDistance.z(): Boolean = isNautical

/** The horizontal position of the hot spot. */
internal val app.hotspot.HotSpot.a: Double
    get() = x

/** The unit of the horizontal position. */
internal val app.hotspot.HotSpot.b: app.hotspot.HotSpotUnit
    get() = xUnits

/** The vertical position of the hot spot. */
internal val app.hotspot.HotSpot.c: Double
    get() = y

/** The unit of the vertical position. */
internal val app.hotspot.HotSpot.d: app.hotspot.HotSpotUnit
    get() = yUnits

/** The stored value of [key], or [defaultValue] when it has none. */
internal fun <T> app.locus.background.PaidStorage.b(defaultValue: T, key: String): T = getPref(defaultValue, key)

/** The id of the activity type. */
internal val app.activity5.Activity2.a: Int
    get() = id

/** The current body parameters of the user. */
internal fun com.dradenia.locus.settings.values.PrefUserParams.G(): app.mapitems.FileAgeInfo = getProfile()
