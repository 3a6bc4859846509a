/*
 * Holds top-level helpers for the app's Locus integration: trimming and splitting strings,
 * broadcasting periodic-update intents, asking for permissions through a fragment, composables
 * that show the direction and distance to a point, exporting a track to a shareable file, finding
 * Locus versions by package, and handling keys on the map screen. A periodic update is built from
 * UpdateBuilder's container into numbered intent extras. sendBroadcastToTargets then stamps the
 * caller's package on it and sends one explicit broadcast per target. Version lookup reads the
 * package extra that sendBroadcastToTargets writes and falls back to scanning a fixed list of
 * packages. The composables keep state in the composer's slot table, so their sequence of
 * rememberedValue calls must stay the same between compositions.
 */
@file:JvmName("LocusUtilKt")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.camera8

import runtime.ComposerUtils
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Handler
import android.util.Log
import app.base.AppLifecycleState
import app.container.UpdateBuilder
import app.container.TrackWaypoint
import app.locus.background.PaidStorage
import app.helpers.hasAllPermissions
import app.helpers.shouldShowPermissionRationale
import capture.Permission
import permission.ui.PermissionsFragment
import app.error.ErrorInfo
import app.export3.ExportOptions
import app.export3.GpxWriter
import app.export3.KmlExporter
import app.export3.TcxWriter
import app.export3.TrackExporter
import app.export3.TrackFileWriter
import app.prefs2.FitMode
import app.prefs2.TcxMode
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.track4.getTrack
import android.view.KeyEvent


import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapScreenView

import app.layout.compose.SizeModifiers
import androidx.compose.foundation.layout.Column

import app.compass.calibration.OrientationSensor

import d4.ColorFormat

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State


import app.common.AppUtils
import app.picker.StoragePaths
import files.toTypeItem




import java.io.File
import java.util.Objects
import java.util.Timer



import locus.api.android.objects.LocusVersion
import locus.api.objects.extra.Location

import weltatra.android.locus.R

import app.ui6.AvatarKt
import app.ui6.ResourceImage
import app.ui6.ComponentsKt
import app.ui6.AnnotatedText




@Volatile
var handler: Handler? = null

@JvmField
var timer: Timer? = null

/**
 * Extra key denoting package name for caller.
 */
private const val INTENT_EXTRA_PACKAGE_NAME = "INTENT_EXTRA_PACKAGE_NAME"

/**
 * Removes trailing zeros after the decimal separator in the first space-separated part, and drops
 * the separator too when no digits remain after it. Input with no '.' or ',' after index 0 comes
 * back unchanged. Input with more than two parts is logged and also returned unchanged. For
 * "12.500 km" the scan stops at '5', giving "12.5 km". For "3.00" it reaches '.', giving "3".
 */
fun String.removeRedundantZeros(): String {
	val sep: Char
	sep = if (indexOf(".") > 0) {
		'.'
	} else if (indexOf(",") > 0) {
		','
	} else {
		return this
	}

	// includeEmpty keeps empty parts, so a double space adds an empty item that counts toward the
	// two-item limit.
	val items = splitOnSpaces(true)
	if (items.size <= 2) {
		// get amount to remove
		val value = items[0]
		var length = value.length
		var i = value.length - 1
		while (true) {
			if (i > -1) {
				val ch = value[i]
				if (ch == '0') {
					// Stores the zero's index as the new cut point, then steps left. A nonzero
					// digit falls through to i = length, which puts the cut just after the last
					// kept digit. Example: in "10.50" the cut moves to 4, then '5' at index 3 sets
					// i = 4, giving "10.5".
					length = i--
					continue
				}
				// Reaching the separator leaves i on it, so substring(0, i) cuts off the separator
				// as well.
				if (ch == sep) {
					break
				}
			}
			i = length
			break
		}

		// remove
		items[0] = value.substring(0, i)
		var new = ""
		// Joins the parts back with single spaces; an empty first part adds no space before the
		// next one.
		for (v in items) {
			if (new.length > 0) {
				new = "$new "
			}
			new += v
		}
		return new
	}

	val category = LogCategory.GENERAL
	if (category.minPriority.level <= 5) {
		(Logger.logger ?: LoggerDefault).logW(
				Logger.createTag(category, null),
				"removeRedundantZeros($this), unsupported data format",
				null)
	}
	return this
}

/**
 * Same as [removeRedundantZeros], called as a plain function (the form its Java and Kotlin callers
 * use).
 */
fun removeRedundantZeros2(text: String): String {
	return text.removeRedundantZeros()
}

/**
 * Sends the same intent as an explicit broadcast to each resolved receiver. An empty target list
 * is only logged as a warning.
 */
fun sendBroadcastToTargets(context: Context, intent: Intent, targets: List<ResolveInfo>) {
	if (targets.isEmpty()) {
		val category = LogCategory.GENERAL
		if (category.minPriority.level <= 5) {
			(Logger.logger ?: LoggerDefault).logW(
					Logger.createTag(category, null),
					"sendBroadcast($context, $intent, ${targets.size}), unable to send broadcast, no targets defined",
					null)
		}
		return
	}
	// Written once before the loop; getLocusVersionFromIntent reads this same key to identify the
	// sender.
	intent.putExtra(INTENT_EXTRA_PACKAGE_NAME, context.applicationContext.packageName)
	for (ri in targets) {
		val ai = ri.activityInfo
		// The one Intent object is reused, and each pass overwrites its explicit component, so
		// every send reaches only that target's receiver class.
		intent.setClassName(ai.packageName, ai.name)
		context.sendBroadcast(intent)
	}
}

/**
 * Packs a fresh update container into a Locus periodic-update broadcast and sends it to targets
 * through sendBroadcastToTargets, which also adds the caller's package.
 */
fun sendPeriodicUpdateIntent(app: Context, targets: ArrayList<ResolveInfo>) {
	// Returns before the container is built, so no update data is gathered when there is no
	// receiver.
	if (targets.isEmpty()) {
		return
	}
	val updateData = UpdateBuilder.toUpdateContainer(UpdateBuilder.freshContainer())
	val i = Intent("locus.api.android.ACTION_PERIODIC_UPDATE")
	i.putExtra("1000", updateData.b)
	i.putExtra("1001", updateData.c.asBytes)
	i.putExtra("1005", updateData.e)
	i.putExtra("1006", updateData.f)
	i.putExtra("1007", updateData.X)
	i.putExtra("1014", updateData.I0)
	i.putExtra("1015", updateData.J0)
	i.putExtra("1013", updateData.H0)
	i.putExtra("1008", updateData.Y)
	i.putExtra("1009", updateData.Z)
	i.putExtra("1016", updateData.E0)
	i.putExtra("1010", updateData.F0)
	i.putExtra("1011", updateData.G0)

	// track recording
	i.putExtra("1300", updateData.K0)
	i.putExtra("1302", updateData.M0.asBytes)
	i.putExtra("1303", updateData.N0.asBytes)
	i.putExtra("1304", updateData.O0.asBytes)
	i.putExtra("1305", updateData.P0)
	i.putExtra("1301", updateData.L0)
	i.putExtra("1306", updateData.a)

	// track statistics
	i.putExtra("1200", updateData.Q0)
	i.putExtra("1201", updateData.R0)
	// The remaining statistics extras are added only when Q0 is true; otherwise only 1200 and 1201
	// are sent.
	if (updateData.Q0) {
		i.putExtra("1216", updateData.S0)
		i.putExtra("1217", updateData.T0.asBytes)
		updateData.T0.let { ts ->
			i.putExtra("1202", ts.d.toDouble())
			i.putExtra("1203", ts.J0.toDouble())
			i.putExtra("1204", ts.H0.toDouble())

			i.putExtra("1205", ts.E0)
			i.putExtra("1206", ts.Z)
			i.putExtra("1207", ts.K0)
			i.putExtra("1208", ts.I0)

			i.putExtra("1210", ts.f)
			i.putExtra("1211", ts.X)
			i.putExtra("1212", ts.j(false))
			i.putExtra("1213", ts.j(true))
			i.putExtra("1214", ts.Y)
			i.putExtra("1215", ts.a)
		}
	}

	// navigation
	i.putExtra("1410", updateData.U0)
	// The value -1 in U0 skips every navigation extra except 1410.
	if (updateData.U0 != -1) {
		i.putExtra("1401", updateData.W0)
		i.putExtra("1402", updateData.X0.asBytes)
		i.putExtra("1403", updateData.Y0)
		i.putExtra("1405", updateData.Z0)
		i.putExtra("1406", updateData.a1)
		i.putExtra("1407", updateData.b1)
		i.putExtra("1409", updateData.d1)
		i.putExtra("1404", updateData.e1)
		i.putExtra("1408", updateData.f1)
		i.putExtra("1421", updateData.c1)

		val navState = updateData.U0
		// Only states 2 and 3 build the two navigation points. In any other state navInfo is null
		// and the nav1/nav2 extras are left out.
		val navInfo = if (navState != 2 && navState != 3) {
			null
		} else {
			val nav1Location = updateData.h1?.let {
				TrackWaypoint(updateData.g1, it, updateData.k1, updateData.i1, updateData.j1, updateData.l1)
			}
			val nav2Location = updateData.n1?.let {
				TrackWaypoint(updateData.m1, it, updateData.q1, updateData.o1, updateData.p1, updateData.r1)
			}
			// Objects.requireNonNull throws NullPointerException if X0 is null while the state is
			// 2 or 3.
			GuidanceNavInfo(updateData.W0, Objects.requireNonNull(updateData.X0), nav1Location, nav2Location)
		}

		// Each point's extras are written only when its location (h1 or n1) was non-null, because
		// the TrackWaypoint is built only then.
		navInfo?.nav1?.let { nd ->
			i.putExtra("1412", nd.location.asBytes)
			i.putExtra("1411", nd.name)
			i.putExtra("1413", nd.distance)
			i.putExtra("1414", nd.speed)
			i.putExtra("1419", nd.info.a)
		}
		navInfo?.nav2?.let { nd ->
			i.putExtra("1416", nd.location.asBytes)
			i.putExtra("1415", nd.name)
			i.putExtra("1417", nd.distance)
			i.putExtra("1418", nd.speed)
			i.putExtra("1420", nd.info.a)
		}
	}

	i.putExtra("1502", updateData.v1)
	i.putExtra("1503", updateData.w1)
	i.putExtra("1500", updateData.x1)
	i.putExtra("1501", updateData.y1)

	sendBroadcastToTargets(app, i, targets)
}

fun setCategoryUserDebug(category: LogCategory, enabled: Boolean) {
	val defaultLogger = LoggerDefault
	// Stores the choice under a key built from the upper-cased category title; a title "map" gives
	// PREF_LOGS_MAP_USER_DEBUG.
	PaidStorage.sec.putPref(enabled, "PREF_LOGS_${category.title.uppercase()}_USER_DEBUG")
	// Enabling lowers the category's threshold to VERBOSE; disabling raises it to WARN. Each
	// change is logged through the category's own tag.
	when (enabled) {
		true -> {
			category.updateMinPriority(LogPriority.VERBOSE)
			(Logger.logger ?: defaultLogger).logD(Logger.createTag(category, null), "minPriority set to VERBOSE", null)
		}
		else -> {
			category.updateMinPriority(LogPriority.WARN)
			(Logger.logger ?: defaultLogger).logW(Logger.createTag(category, null), "minPriority set to WARN", null)
		}
	}
}

/**
 * Requests permissions and reports one boolean to callback. If all are already granted, the
 * callback runs at once with true. If at least one permission returns false from
 * shouldShowPermissionRationale, a PermissionsFragment is added and the callback runs when that
 * fragment posts its result. If every permission returns true, the callback gets false and nothing
 * is shown.
 */
fun androidx.fragment.app.FragmentActivity.requestPermissionsForResult(permissions: Array<Permission>, callback: (granted: Boolean) -> Unit) {
	val defaultLogger = LoggerDefault
	val cat = LogCategory.GENERAL
	if (cat.minPriority.level <= 3) {
		(Logger.logger ?: defaultLogger).logD(
				Logger.createTag(cat, null),
				"showForResult($this, ${permissions.joinToString { it.permission }}, $callback)",
				null)
	}

	if (permissions.hasAllPermissions(this)) {
		if (cat.minPriority.level <= 3) {
			(Logger.logger ?: defaultLogger).logD(
					Logger.createTag(cat, null), "showForResult(), all permissions are granted", null)
		}
		callback(true)
		return
	}

	for (p in permissions) {
		// at least one is not permanently blocked
		if (!p.shouldShowPermissionRationale(this)) {
			// The listener is tied to this activity's lifecycle and ignores the result bundle: it
			// checks the permissions again. A new registration for the same request key replaces
			// the previous listener.
			supportFragmentManager.setFragmentResultListener(PermissionsFragment.REQUEST_TAG, this) { _, _ -> callback(permissions.hasAllPermissions(this)) }
			val frag = PermissionsFragment()
			val args = Bundle()
			val names = ArrayList<String>(permissions.size)
			for (permission in permissions) {
				names.add(permission.permission)
			}
			args.putStringArray("extraPermissions", names.toTypedArray())
			frag.arguments = args
			// The tag is derived from the hash of the joined permission list, so the same set of
			// permissions always gets the same tag. commitAllowingStateLoss lets this run after
			// state is saved, at the risk of losing the fragment then.
			supportFragmentManager.beginTransaction().add(frag, "FRAGMENT_TAG_PERMISSIONS_" + permissions.joinToString().hashCode()).commitAllowingStateLoss()
			return
		}
	}

	if (cat.minPriority.level <= 3) {
		(Logger.logger ?: defaultLogger).logD(
				Logger.createTag(cat, null), "showForResult(), all permissions are permanently blocked", null)
	}
	// Reached only when every permission returned true from shouldShowPermissionRationale.
	callback(false)
}

/**
 * Same request for callers that pass the activity as an argument (named or positional) instead of
 * calling the extension on it.
 */
@JvmName("requestPermissionsForResultOf")
fun requestPermissionsForResult(activity: androidx.fragment.app.FragmentActivity, permissions: Array<Permission>, callback: (granted: Boolean) -> Unit) {
	activity.requestPermissionsForResult(permissions, callback)
}


/**
 * Splits on delimiter without trimming. A trailing delimiter adds an empty last part, so "a|b|"
 * gives ["a", "b", ""]. A null or empty string gives an empty list.
 */
fun split(text: String?, delimiter: Char): ArrayList<String> {
	val parts = ArrayList<String>()
	if (text == null) {
		return parts
	}
	val end = text.length
	var start = 0
	for (i in 0 until end) {
		if (text[i] == delimiter) {
			parts.add(text.substring(start, i))
			start = i + 1
		}
		// The last index also adds the tail after the final delimiter, so a leading delimiter
		// gives an empty first part, as in "|a" giving ["", "a"].
		if (i == end - 1) {
			parts.add(text.substring(start, end))
		}
	}
	return parts
}
/**
 * Works like split but trims characters up to ' ' (spaces and control characters) from each part.
 * An empty receiver gives an empty list; " a , b " gives ["a", "b"].
 */
fun String.splitTrimmed(delimiter: Char): ArrayList<String> {
	val end = this.length
	val parts = ArrayList<String>()
	var start = 0
	for (i in 0 until end) {
		if (this[i] == delimiter) {
			parts.add(this.substring(start, i).trim { it <= ' ' })
			start = i + 1
		}
		if (i == end - 1) {
			parts.add(this.substring(start, end).trim { it <= ' ' })
		}
	}
	return parts
}

/**
 * Splits only on the space character. With includeEmpty, every extra space makes an empty part: "a
 * b" gives ["a", "", "b"] and "a " gives ["a", ""]. Without it, both give only the non-empty
 * words.
 */
fun String.splitOnSpaces(includeEmpty: Boolean): Array<String> {
	if (isEmpty()) {
		return emptyArray()
	}
	val substrings = ArrayList<String>()
	var foundSubstring = false
	var emptyLastSubstring = false
	var start = 0
	for (i in indices) {
		if (get(i) == ' ') {
			if (foundSubstring || includeEmpty) {
				substrings.add(substring(start, i))
				foundSubstring = false
				emptyLastSubstring = true
			}
			start = i + 1
		} else {
			foundSubstring = true
			emptyLastSubstring = false
		}
	}
	// A trailing space adds a final empty part only when empty parts are kept.
	if (foundSubstring || (includeEmpty && emptyLastSubstring)) {
		substrings.add(substring(start, length))
	}
	return substrings.toTypedArray()
}

/**
 * Shows direction arrow and distance from the current location to [point].
 */
fun DistanceToPoint(
		point: org.locationtech.jts.geom.Coordinate,
		orientation: app.track.ui.TrackStyle?,
		source: app.track.ui.TrackCenterMode?,
		modifier: androidx.compose.ui.Modifier?,
		composer: androidx.compose.runtime.Composer,
		changed: Int,
		defaults: Int
) {
	// Each parameter owns a slot in dirty. In the point slot, 4 means changed and 2 means
	// unchanged, while a slot already filled by the caller's changed value is kept as is. Bits 2,
	// 4 and 8 of defaults mark orientation, source and modifier as defaulted.
	val c = composer as Composer
	c.startRestartGroup(566713020)
	var dirty = if ((changed and 6) == 0) (if (c.changedInstance(point)) 4 else 2) or changed else changed
	val orientationDefault = defaults and 2
	if (orientationDefault != 0) {
		dirty = dirty or 0x30
	} else if ((changed and 0x30) == 0) {
		dirty = dirty or (if (c.changed(orientation?.ordinal ?: -1)) 32 else 16)
	}
	val sourceDefault = defaults and 4
	if (sourceDefault != 0) {
		dirty = dirty or 0x180
	} else if ((changed and 0x180) == 0) {
		dirty = dirty or (if (c.changed(source?.ordinal ?: -1)) 256 else 128)
	}
	val modifierDefault = defaults and 8
	var modifierValue = modifier
	if (modifierDefault != 0) {
		dirty = dirty or 0xc00
	} else if ((changed and 0xc00) == 0) {
		dirty = dirty or (if (c.changed(modifier)) 2048 else 1024)
	}

	// shouldExecute decides whether to run the body; otherwise the group is skipped. Defaults then
	// become VERTICAL, GNSS and the empty Modifier.
	var orientationValue: app.track.ui.TrackStyle?
	var sourceValue: app.track.ui.TrackCenterMode?
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x493) != 1170)) {
		orientationValue = if (orientationDefault != 0) app.track.ui.TrackStyle.VERTICAL else orientation
		sourceValue = if (sourceDefault != 0) app.track.ui.TrackCenterMode.GNSS else source
		if (modifierDefault != 0) {
			modifierValue = androidx.compose.ui.Modifier
		}

		// True only when the source slot records a change, which forces the offset choice to be
		// recomputed.
		val sourceChanged = (dirty and 0x380) == 256
		var useAltitudeOffset = c.rememberedValue()
		if (sourceChanged || useAltitudeOffset === androidx.compose.runtime.Composer.Empty) {
			// Ordinal 0 always uses the tracked location with the heading offset, and 1 never
			// does. Ordinal 2 uses it only when GnssSourceManager reports a GNSS source and the
			// list preference equals the fixed-GPS sort value.
			useAltitudeOffset = when (sourceValue!!.ordinal) {
				0 -> true
				1 -> false
				2 -> altitude.GnssSourceManager.isGnssSource &&
						com.dradenia.locus.settings.Prefs.getList().getInt() == app.context.ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)
				else -> {
					throw NoWhenBranchMatchedException()
					return
				}
			}
			c.updateRememberedValue(useAltitudeOffset)
		}
		val isOffset = useAltitudeOffset as Boolean

		val offsetChanged = c.changed(isOffset)
		var locationFlow = c.rememberedValue()
		// The flow is swapped only when isOffset changes: the tracked location flow, or a snapshot
		// flow of the map camera's location. The old collection is then replaced.
		if (offsetChanged || locationFlow === androidx.compose.runtime.Composer.Empty) {
			locationFlow = if (isOffset) {
				altitude.LocationTracker.locationFlow
			} else {
				ComposerUtils.snapshotFlow { app.locus.util2.LocusUtils.getMapContent().cameraState.location }
			}
			c.updateRememberedValue(locationFlow)
		}
		// Starts with null, so the label and the angle stay null until the first location arrives.
		val locationState = ComposerUtils.collectAsState(locationFlow as kotlinx.coroutines.flow.Flow<*>, null, null, c, 48, 2)

		val pointChanged = c.changed(point)
		var labelState = c.rememberedValue()
		if (pointChanged || labelState === androidx.compose.runtime.Composer.Empty) {
			// derivedStateOf recomputes the formatted distance only when the collected location
			// changes. Location is built from point.y and point.x in that order.
			labelState = derivedStateOf { (locationState.value as Location?)?.let { app.context.FormatUtils.lengthUnits.formatValue(it.distanceTo(Location(point.y, point.x)).toDouble()) } }
			c.updateRememberedValue(labelState)
		}
		val label = labelState as State<Any?>

		// The shared OrientationSensor instance is created lazily, with double-checked locking on OrientationSensor.lock.
		if (OrientationSensor.instance == null) {
			synchronized(OrientationSensor.lock) {
				if (OrientationSensor.instance == null) {
					OrientationSensor.instance = OrientationSensor()
				}
			}
		}
		val provider = OrientationSensor.instance!!
		// The heading starts at 0.0f until the sensor emits. It is used only when isOffset is
		// true.
		val offsetState = ComposerUtils.collectAsState(provider.headingFlow, 0.0f, null, c, 48, 2)

		val location = locationState.value as Location?
		val offset: Float? = if (isOffset) (offsetState.value as Number).toFloat() else null
		val pointKeyChanged = c.changed(point)
		// The arrow angle is recomputed when the location, point or heading changes: the bearing to the
		// point, less the device heading when the GNSS location is used; null until a location is known.
		val keysChanged = c.changed(location) or pointKeyChanged or c.changed(offset)
		// Holds an angle, not a distance; DirectionArrow uses it as the arrow's rotation.
		var distance = c.rememberedValue()
		if (keysChanged || distance === androidx.compose.runtime.Composer.Empty) {
			val current = locationState.value as Location?
			distance = if (isOffset) {
				if (current != null) {
					current.bearingTo(Location(point.y, point.x)).toDouble() - (offsetState.value as Number).toFloat()
				} else {
					null
				}
			} else {
				if (current != null) {
					current.bearingTo(Location(point.y, point.x)).toDouble()
				} else {
					null
				}
			}
			c.updateRememberedValue(distance)
		}
		val distanceValue = distance as Double?

		when (orientationValue!!.ordinal) {
			// Ordinal 0 lays out the arrow and label in a row at least 24 high, with an 8-wide
			// spacer before the label. Ordinal 1 uses a 48-wide column with a 2-high spacer and a
			// full-width label.
			0 -> {
				c.startReplaceGroup(-567016727)
				val base = androidx.compose.ui.Modifier
				val rowModifier = SizeModifiers.heightIn(base, 24.0f, 0.0f, 2).then(modifierValue ?: androidx.compose.ui.Modifier)
				// The row is emitted by Compose's own Row; the composable block runs on the same composer.
				val row: @androidx.compose.runtime.Composable () -> Unit = {
				androidx.compose.foundation.layout.Row(rowModifier, androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.CenterVertically) {
				DirectionArrow(distanceValue, null, c, 0)
				val text = label.value as String?
				val labelText = if (!text.isNullOrBlank()) text else null
				// Both branches open a group with its own key, so the slot table stays consistent
				// when the label appears or disappears. A blank label counts as missing.
				if (labelText == null) {
					c.startReplaceGroup(2085102962)
					c.endReplaceGroup()
				} else {
					c.startReplaceGroup(2085102963)
					androidx.compose.foundation.layout.Spacer(SizeModifiers.width(base, 8.0f))
					DistanceLabel(labelText, orientationValue, null, c, dirty and 0x70, 4)
					c.endReplaceGroup()
				}
				}
				}
				// The composable lambda is called directly with this composer and changed value 0.
				@Suppress("UNCHECKED_CAST")
				(row as Function2<Composer, Int, Unit>).invoke(c, 0)
				c.endReplaceGroup()
			}
			1 -> {
				c.startReplaceGroup(-566375058)
				val base = androidx.compose.ui.Modifier
				val columnModifier = SizeModifiers.width(base, 48.0f).then(modifierValue ?: androidx.compose.ui.Modifier)
				// The column is emitted by Compose's own Column; the composable block runs on the same composer.
				val column: @androidx.compose.runtime.Composable () -> Unit = {
				Column(columnModifier, androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.CenterHorizontally) {
				DirectionArrow(distanceValue, null, c, 0)
				val text = label.value as String?
				val labelText = if (!text.isNullOrBlank()) text else null
				if (labelText == null) {
					c.startReplaceGroup(121899856)
					c.endReplaceGroup()
				} else {
					c.startReplaceGroup(121899857)
					androidx.compose.foundation.layout.Spacer(SizeModifiers.height(base, 2.0f))
					DistanceLabel(labelText, orientationValue, SizeModifiers.fillMaxWidth(base, 1.0f), c, (dirty and 0x70) or 0x180, 0)
					c.endReplaceGroup()
				}
				}
				}
				@Suppress("UNCHECKED_CAST")
				(column as Function2<Composer, Int, Unit>).invoke(c, 0)
				c.endReplaceGroup()
			}
			else -> throw NoWhenBranchMatchedException()
		}
	} else {
		// On a skip the arguments are kept as given, so the restart below re-invokes with the
		// original values.
		c.skipToGroupEnd()
		orientationValue = orientation
		sourceValue = source
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		// The restart scope calls this function again with bit 1 set in changed and the same
		// defaults, so a later recomposition can rerun it alone.
		scope.updateScope { comp, _ -> DistanceToPoint(point, orientationValue, sourceValue, modifierValue, comp, ComposerUtils.updateChangedFlags(changed or 1), defaults) }
	}
}

/**
 * Small arrow icon rotated according to [angle].
 */
fun DirectionArrow(angle: Double?, size: app.ui6.AvatarSize?, composer: androidx.compose.runtime.Composer, changed: Int) {
	val c = composer as Composer
	c.startRestartGroup(-727966168)
	// The size slot is always marked with 0x30, so size never takes part in the skip check.
	// Drawing always uses SMALL, and that value is what the restart passes on.
	val dirty = (if (c.changed(angle)) 4 else 2) or changed or 0x30
	var sizeValue = size
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x13) != 18)) {
		val icon = ResourceImage(R.drawable.ic_small_arrow, 4, app.track.ui.ScreenContentLambda.CASE_ONE)
		// The rotation lambda is rebuilt only when angle changed. A null angle rotates by 0.
		val angleChanged = (dirty and 0xe) == 4
		var rotation = c.rememberedValue()
		if (angleChanged || rotation === androidx.compose.runtime.Composer.Empty) {
			rotation = { layer: androidx.compose.ui.graphics.GraphicsLayerScope -> layer.rotationZ = (angle ?: 0.0).toFloat() }
			c.updateRememberedValue(rotation)
		}
		// graphicsLayer applies the remembered rotation to the arrow image's layer.
		@Suppress("UNCHECKED_CAST")
		val arrowModifier = ColorFormat.graphicsLayer(androidx.compose.ui.Modifier, rotation as (Any?) -> Unit)
		val smallSize = app.ui6.AvatarSize.SMALL
		AvatarKt.AvatarImage(icon, smallSize, null, null, arrowModifier, c, 48, 12)
		sizeValue = smallSize
	} else {
		c.skipToGroupEnd()
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		scope.updateScope { comp, _ -> DirectionArrow(angle, sizeValue, comp, ComposerUtils.updateChangedFlags(changed or 1)) }
	}
}

/**
 * Drag handle of a reorderable list item: [modifier] (the empty one when null or when bit 1 of
 * [defaults] is set) made into the handle that drags the item of [scope] at once, with the
 * handle's own defaults (enabled, no interaction source, no drag callbacks). The drag icons of the
 * reorderable rows take it as their modifier.
 */
fun dragHandle(
		scope: sh.calvin.reorderable.ReorderableCollectionItemScope,
		modifier: androidx.compose.ui.Modifier?,
		defaults: Int
): androidx.compose.ui.Modifier {
	val base = if (modifier == null || (defaults and 1) != 0) androidx.compose.ui.Modifier else modifier
	return with(scope) { base.draggableHandle() }
}

/**
 * Whole-row drag handle of a reorderable list item: the row of [scope] is lifted by a long press
 * and then dragged (the library's own defaults otherwise). Rows that are clickable cards spanning
 * the list take it, so a tap still clicks and a plain swipe still scrolls the list.
 */
fun longPressDragHandle(
		scope: sh.calvin.reorderable.ReorderableCollectionItemScope
): androidx.compose.ui.Modifier {
	return with(scope) { androidx.compose.ui.Modifier.longPressDraggableHandle() }
}

/**
 * offset and size each pack two Float bit patterns into one Long: x or width in the high 32 bits,
 * y or height in the low 32 bits. Offset (10, 20) with size (100, 50) gives Rect(10, 20, 110, 70).
 */
fun rectFromOffsetAndSize(offset: Long, size: Long): androidx.compose.ui.geometry.Rect {
	val xBits = (offset shr 32).toInt()
	val left = Float.fromBits(xBits)
	val yBits = (offset and 0xffffffffL).toInt()
	val top = Float.fromBits(yBits)
	val right = Float.fromBits((size shr 32).toInt()) + Float.fromBits(xBits)
	val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + Float.fromBits(yBits)
	return androidx.compose.ui.geometry.Rect(left, top, right, bottom)
}

/**
 * Text label with the formatted distance.
 */
fun DistanceLabel(
		text: String,
		orientation: app.track.ui.TrackStyle,
		modifier: androidx.compose.ui.Modifier?,
		composer: androidx.compose.runtime.Composer,
		changed: Int,
		defaults: Int
) {
	val c = composer as Composer
	c.startRestartGroup(-468456836)
	// The slots match DistanceToPoint's: text, then orientation, then modifier. Bit 4 of defaults
	// marks the modifier as defaulted.
	var dirty = if ((changed and 6) == 0) (if (c.changed(text)) 4 else 2) or changed else changed
	if ((changed and 0x30) == 0) {
		dirty = dirty or (if (c.changed(orientation.ordinal)) 32 else 16)
	}
	val modifierDefault = defaults and 4
	var modifierValue = modifier
	if (modifierDefault != 0) {
		dirty = dirty or 0x180
	} else if ((changed and 0x180) == 0) {
		dirty = dirty or (if (c.changed(modifier)) 256 else 128)
	}
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x93) != 146)) {
		if (modifierDefault != 0) {
			modifierValue = androidx.compose.ui.Modifier
		}
		// Draws text centered in the theme's onBackgroundView color, with a style value taken from
		// orientation. (dirty shl 18) and 0xe000000 moves this function's modifier slot (bits
		// 0x380) into that position of the callee's second changed word.
		ComponentsKt.StyledLabel(
				AnnotatedText(text, null, 0L, 0L, null, 254),
				(c.consume(theme.ThemeSelector.primaryStyle) as theme.ColorScheme).onBackgroundView,
				null,
				orientation.a,
				null,
				null,
				null,
				0L,
				androidx.compose.ui.text.style.TextAlign.Center,
				0L,
				0,
				false,
				0,
				0,
				null,
				null,
				false,
				modifierValue,
				c,
				8,
				(dirty shl 18) and 0xe000000,
				261620
		)
	} else {
		c.skipToGroupEnd()
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		scope.updateScope { comp, _ -> DistanceLabel(text, orientation, modifierValue, comp, ComposerUtils.updateChangedFlags(changed or 1), defaults) }
	}
}

/**
 * Convert raw [intent] for Locus application to [LocusVersion] object. Function
 * can handle (if implemented by source Locus) version name and also very old Locus
 * versions, where only package name is known.
 * @param context current context
 * @param intent intent sent from Locus
 * @return relevant Locus version
 */
fun getLocusVersionFromIntent(context: Context, intent: Intent?): LocusVersion? {
	if (intent != null) {
		// A non-empty package extra decides alone: if that lookup fails the result is null, with
		// no fallback.
		val pkg = intent.getStringExtra(INTENT_EXTRA_PACKAGE_NAME)
		if (pkg != null && pkg.isNotEmpty()) {
			return getLocusVersionByPackage(context, pkg)
		}
		// Without the package extra, the first installed version whose a() or b() is true is
		// returned. The order comes from getInstalledLocusVersions' fixed list.
		if (LogCategory.CORE.minPriority.value <= 5) {
			Log.w("LocusUtils",
					"getLocusVersion($context), Warning: old version of Locus: Correct package name is not known!")
		}
		for (version in getInstalledLocusVersions(context)) {
			if (version.a() || version.b()) {
				return version
			}
		}
	}
	return null
}

/**
 * Get version of Locus based on it's package name.
 * @param context current context
 * @param pkg package name of Locus version
 * @return version of Locus application for input package
 */
fun getLocusVersionByPackage(context: Context, pkg: String?): LocusVersion? {
	try {
		// Packages outside the weltatra.android.locus prefix give null without a lookup. Lookup
		// failures are logged and give null.
		if (pkg != null && pkg.isNotEmpty() && pkg.startsWith("weltatra.android.locus")) {
			val pi = context.packageManager.getPackageInfo(pkg, 0)
			if (pi != null) {
				// A missing versionName becomes an empty string.
				return LocusVersion(pkg, pi.versionName ?: "", pi.versionCode)
			}
		}
	} catch (e: Exception) {
		if (LogCategory.CORE.minPriority.value <= 6) {
			Log.e("LocusUtils", "getLocusVersion($context, $pkg)", e)
		}
	}
	return null
}

/**
 * Same as [getLocusVersionByPackage] (the name Java callers use).
 */
fun getLocusVersion(context: Context, pkg: String?): LocusVersion? {
	return getLocusVersionByPackage(context, pkg)
}

/**
 * Exports track defined in [intent] to a file and prepares intent to share it.
 */
fun exportTrack(intent: Intent, shareTarget: String?): BackupResult {
	// A missing trackId is read as -1, and an absent formatExtra falls back to an empty JSON
	// object.
	val trackId = intent.getLongExtra("trackId", -1L)
	val format = intent.getStringExtra("format") ?: ""
	val options = parser.JsonParser.parseObject(-8193, intent.getStringExtra("formatExtra")) ?: json.JsonObject()
	val track = getTrack(trackId)
			?: return BackupError(ErrorInfo(0, "T:Unable to load requested track", null, 4))
	val directory = AppUtils.getDirCache2(StoragePaths.shareCache).toTypeItem()
	// Every writer targets "track_export.<format>" in the share cache. For fit and tcx, mode
	// "activity" picks the activity variant and anything else picks course. An unknown format
	// returns an error before any file is written.
	val writer: TrackExporter = when (format) {
		"fit" -> TrackFileWriter(
				directory,
				"track_export.$format",
				if (options.getString("mode") == "activity") FitMode.ACTIVITY else FitMode.COURSE,
				app.config.ConfigFactory.getBoolean(options, "attachments", false)
		)
		"gpx" -> GpxWriter(
				directory,
				"track_export.$format",
				false,
				app.config.ConfigFactory.getBoolean(options, "attachments", false),
				ExportOptions(null)
		)
		"kml" -> KmlExporter(
				directory,
				"track_export.$format",
				false,
				app.config.ConfigFactory.getBoolean(options, "attachments", false),
				app.config.ConfigFactory.getBoolean(options, "packAsKmz", false),
				true,
				true
		)
		"tcx" -> TcxWriter(
				directory,
				"track_export.$format",
				if (options.getString("mode") == "activity") TcxMode.ACTIVITY else TcxMode.COURSE,
				app.config.ConfigFactory.getBoolean(options, "attachments", false)
		)
		else -> return BackupError(ErrorInfo(0, "T: Unable to prepare writer for $format format", null, 4))
	}
	// The export must run before finishExport, whose returned path is wrapped in the share intent.
	writer.exportTrack(track.b, app.map.util.LocusUtils.getGeoDescription(track), track)
	// A null share intent is reported as an unknown export problem.
	val shareIntent = app.locus.util.AppHelpers.createFileIntent(File(writer.finishExport()), shareTarget, null)
	if (shareIntent != null) {
		return BackupSuccess(shareIntent)
	}
	return BackupError(ErrorInfo(0, "T:Unknown problem during export", null, 4))
}

/**
 * Get array of all installed versions of Locus.
 * @param context current context
 * @return array of Locus versions
 */
fun getInstalledLocusVersions(context: Context): ArrayList<LocusVersion> {
	// Probes the fixed package list in order, so the result keeps that order and lists only
	// installed packages.
	val versions = ArrayList<LocusVersion>()
	val pm = context.packageManager
	val packageNames = arrayOf(
			"weltatra.android.locus",
			"weltatra.android.locus.free.amazon",
			"weltatra.android.locus.free.samsung",
			"weltatra.android.locus.pro",
			"weltatra.android.locus.pro.amazon",
			"weltatra.android.locus.pro.dradenia",
			"weltatra.android.locus.pro.computerBild"
	)
	for (name in packageNames) {
		try {
			// Throws NameNotFoundException for packages that are not installed, which skips them.
			pm.getPackageInfo(name, 0)
			val info = pm.getApplicationInfo(name, 0)
			val version = getLocusVersionByPackage(context, info.packageName)
			if (version != null) {
				versions.add(version)
			}
		} catch (nnfe: PackageManager.NameNotFoundException) {
			// not installed
		}
	}
	return versions
}

/**
 * Handles key [event] on the map screen. Unmapped D-pad keys move the map.
 */
fun handleKeyEvent(screen: app.dialog.BaseDrawerActivity, event: KeyEvent, mapContent: app.map.action.MapContent): Boolean {
	val resumed = app.ui4.ViewLifecycleEvent.ON_RESUME
	val category = LogCategory.GENERAL
	if (category.minPriority.level <= 3) {
		(Logger.logger ?: LoggerDefault).logD(
				Logger.createTag(category, null),
				"handleEvent($event, $screen), action: ${app.keymap.KeyBindings.findAction(event)}",
				null)
	}
	// Looked up again here; the lookup inside the log runs only when debug logging is enabled.
	val action = app.keymap.KeyBindings.findAction(event)
	if (action == null) {
		// Unmapped keys move the map only while the screen is resumed, the drawer is closed and a
		// map view exists. Otherwise they return false, so other handlers can take them.
		if (screen.lifecycle.currentState == androidx.lifecycle.Lifecycle.State.RESUMED && !screen.isDrawerOpen() && mapContent.mapScreenView != null) {
			val mapView = mapContent.mapScreenView!!
			val keyAction = event.action
			when (event.keyCode) {
				KeyEvent.KEYCODE_DPAD_UP -> {
					// The map is panned on key down only, but up and down are both consumed. A
					// negative y step moves up and a negative x step moves left.
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.panMap(0.0f, MapScreenView.getKeyScrollStep(event) * -1.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_DOWN -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.panMap(0.0f, MapScreenView.getKeyScrollStep(event) * 1.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_LEFT -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.panMap(MapScreenView.getKeyScrollStep(event) * -1.0f, 0.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_RIGHT -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.panMap(MapScreenView.getKeyScrollStep(event) * 1.0f, 0.0f)
					}
					return true
				}
			}
		}
		return false
	}
	// An appActive action is consumed without running while the screen is not resumed or the
	// drawer is open.
	if (action.appActive) {
		if (screen.lifecycle.currentState != androidx.lifecycle.Lifecycle.State.RESUMED) {
			return true
		}
		if (screen.isDrawerOpen()) {
			return true
		}
	}
	// The action runs on key up only. Key down is consumed too, so it does not reach other
	// handlers.
	if (event.action == KeyEvent.ACTION_UP) {
		action.action.invoke(screen)
		return true
	}
	return true
}

/**
 * Searches backwards for [substr] ignoring case, returns its index or -1.
 */
infix fun String.indexOfIgnoreCase(substr: String): Int {
	// Starts at the last position where substr still fits. A longer substr makes i negative and
	// gives -1, and an empty substr also gives -1. "Abcabc" with "ABC" returns 3.
	var i = length - substr.length
	if (substr.isNotEmpty()) {
		val firstChar = substr[0].lowercaseChar()
		val firstCharUpper = substr[0].uppercaseChar()
		while (i > -1) {
			val tmp = get(i)
			// A cheap first-character check in either case runs before the full case-insensitive
			// regionMatches.
			if (tmp == firstChar || tmp == firstCharUpper) {
				if (regionMatches(i, substr, 0, substr.length, true)) {
					return i
				}
			}
			i--
		}
	}
	return -1
}

/**
 * True only when the lifecycle flow currently holds DESTROYING; a null value counts as not
 * destroying.
 */
fun isAppDestroying(): Boolean {
	if (AppLifecycleState.stateFlow.value != null) {
		if (AppLifecycleState.stateFlow.value == AppLifecycleState.DESTROYING) {

			return true
		}
	}
	return false
}

/**
 * The guidance target of a periodic update (name [1401] and location [1402]) with its two
 * navigation points (extras 1411-1414/1419 and 1415-1418/1420); the points are set only in
 * guidance states 2 and 3.
 */
private class GuidanceNavInfo(
		val targetName: String?,
		val targetLocation: Location,
		val nav1: TrackWaypoint?,
		val nav2: TrackWaypoint?
)
