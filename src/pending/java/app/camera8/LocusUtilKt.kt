@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.camera8

import runtime.ComposerUtils
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Layout
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.util.Log
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.RemoteViews

import androidx.lifecycle.d0_2

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.MapScreenView
import com.google.android.gms.internal.ads.ok1

import app.layout.compose.SizeModifiers
import app.layout.compose.v_2

import app.compass.calibration.p_2

import d4.ColorFormat

import g3.g2_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import app.dispatch6.c0_2
import app.dispatch6.k0_2

import app.common.u_2

import metadata.k_2
import metadata.l_2
import metadata.s_2

import app.ui.scroll.n0_2

import app.unsigned.i_2
import app.unsigned.o_2

import java.io.File
import java.util.Collections
import java.util.Objects
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import k8.a1_2
import k8.b0_2
import k8.d1_2
import k8.g1_2
import k8.n1_2
import k8.o1_2
import k8.p1
import k8.u0
import k8.u1_2
import k8.w0_2

import app.descriptors2.t_2

import locus.api.android.objects.LocusVersion
import locus.api.objects.extra.Location

import weltatra.android.locus.R

import app.ui6.a2_2
import app.ui6.h1_2
import app.ui6.ComponentsKt as j0_2
import app.ui6.o4_2

import nl0.m
import nl0.o0_2
import nl0.y_2

import app.cache3.h0_2

import layout.measure.v0_2

@Volatile
var handler: Handler? = null

var timer: Timer? = null

/**
 * Extra key denoting package name for caller.
 */
private const val INTENT_EXTRA_PACKAGE_NAME = "INTENT_EXTRA_PACKAGE_NAME"

/**
 * Maps type of [parameter] of [function] to its JVM type, boxing it where the signature requires it.
 */
fun resolveParameterType(function: t_2, parameter: o0_2): l_2 {
	// A single-parameter remove whose own parameter maps to primitive int, but which overrides a
	// member of o_2.K.a taking java/lang/Object, is mapped through u_2.L instead of as int.
	val isRemove = (function as m).name.b() == "remove"
	val factory = mn0.c_2.a
	if (isRemove && function.g0().size == 1 && um0.d_2.i(function).r_4() !is cm0.h_2 && !i_2.A(function)) {
		val indexType = (function.c_4().g0().single() as o0_2).type
		val indexParam = fc0.a_2.T(indexType, s_2.i, factory) as l_2
		val primitive = indexParam as? k_2
		if (primitive?.i == vm0.c_2.INT) {
			val original = yl0.e_2.a(function)
			if (original != null) {
				val originalType = (original.c_4().g0().single() as o0_2).type
				val originalParam = fc0.a_2.T(originalType, s_2.i, factory) as l_2
				val container = original.r_4()
				val fqName = qm0.e_2.f(container)
				if (fqName == o_2.K.a && originalParam is gm0.j_2 && originalParam.i == "java/lang/Object") {
					return fc0.a_2.T(u_2.L(parameter.type), s_2.i, factory) as l_2
				}
			}
		}
	}

	if (function.g0().size != 1) {
		return fc0.a_2.T(parameter.type, s_2.i, factory) as l_2
	}

	// Otherwise, a single-parameter member is mapped through u_2.L only when i_2.u gives a value
	// for its receiver and both classes give the same um0.d_2.g. Every other case maps the
	// declared type directly.
	val receiverClass = function.r_4() as? y_2 ?: return fc0.a_2.T(parameter.type, s_2.i, factory) as l_2
	val parameterClass = (function.g0().single() as o0_2).type.n().k() as? y_2
	if (parameterClass == null || i_2.u(receiverClass) == null ||
			um0.d_2.g(receiverClass) != um0.d_2.g(parameterClass)) {
		return fc0.a_2.T(parameter.type, s_2.i, factory) as l_2
	}
	return fc0.a_2.T(u_2.L(parameter.type), s_2.i, factory) as l_2
}

/**
 * Strips trailing zeros from the decimal part of the first space-separated token, and drops the
 * separator when nothing is left after it. "1.500 km" gives "1.5 km" and "2.00" gives "2". Text
 * with no separator, or with one only at index 0, comes back unchanged.
 */
fun String.removeRedundantZeros(): String {
	val sep: Char
	// One separator is chosen for the whole string, and '.' wins over ',' when both occur past
	// index 0.
	sep = if (indexOf(".") > 0) {
		'.'
	} else if (indexOf(",") > 0) {
		','
	} else {
		return this
	}

	val items = splitOnSpaces(true)
	// Only a number, optionally followed by one unit, is handled. More than two tokens are logged
	// and returned as they are.
	if (items.size <= 2) {
		// get amount to remove
		val value = items[0]
		var length = value.length
		var i = value.length - 1
		while (true) {
			if (i > -1) {
				val ch = value[i]
				if (ch == '0') {
					// length marks the cut just before the trailing run of zeros, and i moves left
					// for the next check.
					length = i--
					continue
				}
				// Stopping on the separator leaves i on it, so the substring below removes the
				// separator too.
				if (ch == sep) {
					break
				}
			}
			// A non-zero digit, or running out of characters, cuts at length and keeps that digit.
			// For "1.500" the walk stops at '5' and keeps "1.5".
			i = length
			break
		}

		// remove
		items[0] = value.substring(0, i)
		var new = ""
		// Tokens are rejoined with single spaces.
		for (v in items) {
			if (new.length > 0) {
				new = "$new "
			}
			new += v
		}
		return new
	}

	val category = LogCategory.CORE
	if (category.minPriority.value <= 5) {
		(Logger.instance ?: LoggerDefault).warn(
				Logger.buildTag(category, null),
				"removeRedundantZeros($this), unsupported data format",
				null)
	}
	return this
}

fun sendBroadcastToTargets(context: Context, intent: Intent, targets: List<ResolveInfo>) {
	if (targets.isEmpty()) {
		val category = LogCategory.CORE
		if (category.minPriority.value <= 5) {
			(Logger.instance ?: LoggerDefault).warn(
					Logger.buildTag(category, null),
					"sendBroadcast($context, $intent, ${targets.size}), unable to send broadcast, no targets defined",
					null)
		}
		return
	}
	// The caller's package name is added once. getLocusVersionFromIntent reads it back under the
	// same key.
	intent.putExtra(INTENT_EXTRA_PACKAGE_NAME, gf.c_2.a().packageName)
	for (ri in targets) {
		val ai = ri.activityInfo
		// The same Intent is retargeted for each receiver, so each broadcast is explicit to one
		// component and all sends share the same extras.
		intent.setClassName(ai.packageName, ai.name)
		context.sendBroadcast(intent)
	}
}

/**
 * Nothing is collected when there are no targets.
 */
fun sendPeriodicUpdateIntent(app: qd.b_2, targets: ArrayList<ResolveInfo>) {
	if (targets.isEmpty()) {
		return
	}
	val updateData = xw.g_2.b(xw.g_2.c())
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
	// The 12xx statistics details are added only when Q0 is true, while 1200 itself is always
	// sent.
	if (updateData.Q0) {
		i.putExtra("1216", updateData.S0)
		i.putExtra("1217", updateData.T0.asBytes)
		updateData.T0.let { ts ->
			i.putExtra("1202", ts.d.toDouble())
			i.putExtra("1203", app.livetrack2.J0.toDouble())
			i.putExtra("1204", app.livetrack2.H0.toDouble())

			i.putExtra("1205", app.livetrack2.E0)
			i.putExtra("1206", app.livetrack2.Z)
			i.putExtra("1207", app.livetrack2.K0)
			i.putExtra("1208", app.livetrack2.I0)

			i.putExtra("1210", ts.f)
			i.putExtra("1211", app.livetrack2.X)
			i.putExtra("1212", ts.j(false))
			i.putExtra("1213", ts.j(true))
			i.putExtra("1214", app.livetrack2.Y)
			i.putExtra("1215", ts.a)
		}
	}

	// navigation
	i.putExtra("1410", updateData.U0)
	// 1410 is always sent, and the other 14xx navigation extras follow only when it is not -1.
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
		// Point details 1411 to 1420 exist only in states 2 and 3. Other states leave navInfo null
		// and skip both blocks.
		val navInfo = if (navState != 2 && navState != 3) {
			null
		} else {
			val nav1Location = updateData.h1?.let {
				so0.a_2(updateData.g1, it, updateData.k1, updateData.i1, updateData.j1, updateData.l1)
			}
			val nav2Location = updateData.n1?.let {
				so0.a_2(updateData.m1, it, updateData.q1, updateData.o1, updateData.p1, updateData.r1)
			}
			pg0.r_2(updateData.W0, Objects.requireNonNull(updateData.X0), nav1Location, nav2Location)
		}

		(navInfo?.b as so0.a_2?)?.let { nd ->
			i.putExtra("1412", nd.b.asBytes)
			i.putExtra("1411", nd.a)
			i.putExtra("1413", nd.d)
			i.putExtra("1414", nd.e)
			i.putExtra("1419", nd.c.a)
		}
		(navInfo?.c as so0.a_2?)?.let { nd ->
			i.putExtra("1416", nd.b.asBytes)
			i.putExtra("1415", nd.a)
			i.putExtra("1417", nd.d)
			i.putExtra("1418", nd.e)
			i.putExtra("1420", nd.c.a)
		}
	}

	i.putExtra("1502", updateData.v1)
	i.putExtra("1503", updateData.w1)
	i.putExtra("1500", updateData.x1)
	i.putExtra("1501", updateData.y1)

	// Sending also adds the package name extra.
	sendBroadcastToTargets(app, i, targets)
}

fun addChildViews(views: RemoteViews, u1: u1_2, parent: u0, children: ArrayList<i8.i_2>) {
	// At most ten children are translated, and any further ones are dropped without notice. Each
	// child gets a context derived from its position index.
	children.take(10).forEachIndexed { index, child ->
		applyElement(views, u1.b(parent, index), child)
	}
}

fun androidx.fragment.app.Fragment.setFragmentResult(key: String, result: Bundle) {
	val manager = d0()
	// A result is delivered at once only to a listener whose lifecycle is at least STARTED.
	// Otherwise it is stored under key, replacing any result still pending for that key.
	val listener = manager.n[key] as k0_2?
	if (listener != null && (listener.a as d0_2).i >= androidx.lifecycle.s_2.STARTED) {
		listener.b(key, result)
	} else {
		manager.m.put(key, result)
	}
	if (androidx.fragment.app.FragmentManager.N(2)) {
		Objects.toString(result)
	}
}

fun androidx.fragment.app.Fragment.setFragmentResultListener(key: String, listener: (String, Bundle) -> Unit) {
	d0().g0(key, this, c0_2(listener))
}

/**
 * Persists the choice and switches the category between VERBOSE and WARN. Turning it off always
 * returns to WARN, not to any earlier level. The confirmation is logged without a level check.
 */
fun setCategoryUserDebug(category: LogCategory, enabled: Boolean) {
	val defaultLogger = LoggerDefault
	ae.h_2.sec.h(enabled, "PREF_LOGS_${category.id.uppercase()}_USER_DEBUG")
	when (enabled) {
		true -> {
			category.minPriority = LogPriority.VERBOSE
			(Logger.instance ?: defaultLogger).logD(Logger.buildTag(category, null), "minPriority set to VERBOSE", null)
		}
		else -> {
			category.minPriority = LogPriority.WARN
			(Logger.instance ?: defaultLogger).logW(Logger.buildTag(category, null), "minPriority set to WARN", null)
		}
	}
}

/**
 * Calls callback(true) at once when everything is granted, and callback(false) at once when
 * everything is permanently blocked. Otherwise it shows the permission fragment for the whole set.
 */
fun androidx.fragment.app.FragmentActivity.requestPermissionsForResult(permissions: Array<on.a_2>, callback: (granted: Boolean) -> Unit) {
	val defaultLogger = LoggerDefault
	val cat = LogCategory.CORE
	if (cat.minPriority.value <= 3) {
		(Logger.instance ?: defaultLogger).logD(
				Logger.buildTag(cat, null),
				"showForResult($this, ${permissions.joinToString { it.a }}, $callback)",
				null)
	}

	if (n0.c_2.d(permissions, this)) {
		if (cat.minPriority.value <= 3) {
			(Logger.instance ?: defaultLogger).logD(
					Logger.buildTag(cat, null), "showForResult(), all permissions are granted", null)
		}
		callback(true)
		return
	}

	// The first permission that can still be asked triggers a request for all of them, including
	// ones already granted or blocked.
	for (p in permissions) {
		// at least one is not permanently blocked
		if (!n0.c_2.F(p, this)) {
			// The result listener is registered before the fragment is added, so it is in place
			// when the fragment reports.
			D().g0(pn.c_2.z1, this, androidx.car.app.utils.b_2(23, callback, permissions, this))
			val frag = pn.c_2()
			val args = Bundle()
			val names = ArrayList<String>(permissions.size)
			for (permission in permissions) {
				names.add(permission.a)
			}
			args.putStringArray("extraPermissions", names.toTypedArray())
			frag.N0(args)
			// The tag derives from the joined permission names, so the same set always maps to the
			// same tag.
			on0.f_2.m0(this, frag, "FRAGMENT_TAG_PERMISSIONS_" + permissions.joinToString().hashCode())
			return
		}
	}

	if (cat.minPriority.value <= 3) {
		(Logger.instance ?: defaultLogger).logD(
				Logger.buildTag(cat, null), "showForResult(), all permissions are permanently blocked", null)
	}
	callback(false)
}

/**
 * Splits on delimiter and trims characters up to ' ' from each part. "a, b," gives ["a", "b", ""],
 * because a trailing delimiter adds an empty last part. An empty string gives an empty list.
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
		// The last part is added on reaching the final character, whether or not that character is
		// a delimiter.
		if (i == end - 1) {
			parts.add(this.substring(start, end).trim { it <= ' ' })
		}
	}
	return parts
}

/**
 * Splits on single spaces. With includeEmpty, runs of spaces and a trailing space give empty
 * tokens: "a  b" gives ["a", "", "b"] and "a " gives ["a", ""]. Without it, only non-empty tokens
 * are kept. An empty string gives an empty array.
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
	if (foundSubstring || (includeEmpty && emptyLastSubstring)) {
		substrings.add(substring(start, length))
	}
	return substrings.toTypedArray()
}

/**
 * Alignment codes 0, 1 and 2 map to start, center and end, so (2, 1) gives END | CENTER_VERTICAL.
 * Unknown codes are logged and fall back to START and TOP.
 */
fun p8.c_2.toGravity(): Int {
	val horizontal = a
	val horizontalGravity = when (horizontal) {
		0 -> Gravity.START
		2 -> Gravity.END
		1 -> Gravity.CENTER_HORIZONTAL
		else -> {
			Log.w("GlanceAppWidget", "Unknown horizontal alignment: " + p8.a_2.b(horizontal))
			Gravity.START
		}
	}

	val vertical = b
	val verticalGravity = when (vertical) {
		0 -> Gravity.TOP
		2 -> Gravity.BOTTOM
		1 -> Gravity.CENTER_VERTICAL
		else -> {
			Log.w("GlanceAppWidget", "Unknown vertical alignment: " + p8.b_2.b(vertical))
			Gravity.TOP
		}
	}
	return horizontalGravity or verticalGravity
}

/**
 * Unsupported images, colour filters and non-sp font sizes are reported through d_2.u and return
 * before the element's modifiers are applied.
 */
fun applyElement(
		views: RemoteViews,
		u1: u1_2,
		element: i8.i_2,
) {
	val context = u1.a
	val selectableGroup = k8.q_2.Z
	when (element) {
		is p8.k_2 -> {
			val children = element.b
			val viewDef = a1_2.b(
					views,
					u1,
					d1_2.Box,
					children.size,
					element.c,
					p8.a_2(element.d.a),
					p8.b_2(element.d.b)
			)
			on0.f_2.h(u1, views, element.c, viewDef)

			// Inherit the alignment from the current Box and assign it to every child.
			for (child in children) {
				// Alignment is pushed into every child before addChildViews translates them, so
				// this step must stay ahead of that call.
				child.c(child.b().d(k8.a_2(element.d)))
			}
			addChildViews(views, u1, viewDef, children)
		}
		is p8.m -> {
			// Radio rows need API 31. Earlier versions use a plain row even for selectable groups.
			val type = if (Build.VERSION.SDK_INT >= 31 && element.c.b(selectableGroup)) {
				d1_2.RadioRow
			} else {
				d1_2.Row
			}
			val children = element.b
			val viewDef = a1_2.b(
					views,
					u1,
					type,
					children.size,
					element.c,
					null,
					p8.b_2(element.e)
			)
			// The row is created with only the vertical alignment, and the combined gravity is set
			// on the view afterwards.
			views.setInt(
					viewDef.a,
					"setGravity",
					p8.c_2(element.d, element.e).toGravity()
			)
			on0.f_2.h(u1_2.a(u1, 0, null, null, null, 0L, null, 28671), views, element.c, viewDef)
			addChildViews(views, u1, viewDef, children)
			if (element.c.b(selectableGroup) && children.isNotEmpty()) {
				for (child in children) {
				}
			}
		}
		is p8.l_2 -> {
			val type = if (Build.VERSION.SDK_INT >= 31 && element.c.b(selectableGroup)) {
				d1_2.RadioColumn
			} else {
				d1_2.Column
			}
			val children = element.b
			val viewDef = a1_2.b(
					views,
					u1,
					type,
					children.size,
					element.c,
					p8.a_2(element.e),
					null
			)
			views.setInt(
					viewDef.a,
					"setGravity",
					p8.c_2(element.e, element.d).toGravity()
			)
			on0.f_2.h(u1_2.a(u1, 0, null, null, null, 0L, null, 28671), views, element.c, viewDef)
			addChildViews(views, u1, viewDef, children)
			if (element.c.b(selectableGroup) && children.isNotEmpty()) {
				for (child in children) {
				}
			}
		}
		is t8.a_2 -> {
			val viewDef = a1_2.c(views, u1, d1_2.Text, element.d)
			val mainViewId = viewDef.a
			val text = element.a
			val style = element.b
			val maxLines = element.c

			// Int.MAX_VALUE means no limit, so setMaxLines is not called.
			if (maxLines != Int.MAX_VALUE) {
				views.setInt(mainViewId, "setMaxLines", maxLines)
			}

			if (style == null) {
				views.setTextViewText(mainViewId, text)
			} else {
				val spannedString = SpannableString(text)
				val length = spannedString.length
				val fontSize = style.b
				if (fontSize != null) {
					val packedSize = fontSize.a
					// The upper bits carry the unit. Only 1L shl 32 = 4294967296 is accepted,
					// matching the sp-only message.
					if ((packedSize and 0xff00000000L) != 4294967296L) {
						org.sqlite.core.d_2.u("Only Sp is currently supported for font sizes")
						return
					}
					views.setTextViewTextSize(mainViewId, TypedValue.COMPLEX_UNIT_SP, s5.o_2.c(packedSize))
				}

				val spans = ArrayList<ParcelableSpan>()
				if (style.c != null) {
					// From API 31 the text is centred with gravity on the view. Earlier versions
					// centre it with an AlignmentSpan over the whole text.
					if (Build.VERSION.SDK_INT >= 31) {
						n8.c_2.a.a(views, mainViewId, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
					} else {
						spans.add(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
					}
				}

				for (span in spans) {
					spannedString.setSpan(span, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
				}
				views.setTextViewText(mainViewId, spannedString)

				val textColor = style.a
				when (textColor) {
					is u8.h_2 ->
						views.setTextColor(mainViewId, ColorFormat.toArgb(textColor.a))
					is u8.i_2 -> {
						// Below API 31 the colour is resolved once against the translation
						// context.
						if (Build.VERSION.SDK_INT >= 31) {
							l7.i_2.g(views, mainViewId, "setTextColor", textColor.a)
						} else {
							views.setTextColor(mainViewId, ColorFormat.toArgb(textColor.a(context)))
						}
					}
					else -> Log.w("GlanceAppWidget", "Unexpected text color: $textColor")
				}
			}
			on0.f_2.h(u1, views, element.d, viewDef)
		}
		is i8.j_2 -> {
			val isDecorative = yc.a_2.B(element)
			// Content scales 0, 1 and 2 select crop, fit and fill-bounds views, each with a
			// decorative variant. Unknown values are logged and use fit.
			val viewType = when (element.d) {
				0 -> if (isDecorative) d1_2.ImageCropDecorative else d1_2.ImageCrop
				1 -> if (isDecorative) d1_2.ImageFitDecorative else d1_2.ImageFit
				2 -> if (isDecorative) d1_2.ImageFillBoundsDecorative else d1_2.ImageFillBounds
				else -> {
					Log.w("GlanceAppWidget", "Unsupported ContentScale user: " + p8.j_2.a(element.d))
					d1_2.ImageFit
				}
			}
			val viewDef = a1_2.c(views, u1, viewType, element.a)
			val viewId = viewDef.a
			val provider = element.b
			if (provider !is i8.a_2) {
				org.sqlite.core.d_2.u("An unsupported ImageProvider type was used.")
				return
			}
			views.setImageViewResource(viewId, provider.a)

			val colorFilter = element.c
			if (colorFilter != null) {
				if (colorFilter !is i8.r_2) {
					org.sqlite.core.d_2.u("An unsupported ColorFilter was used.")
					return
				}
				val color = colorFilter.a
				if (Build.VERSION.SDK_INT >= 31) {
					n8.a_2.a.a(u1, views, color, viewId)
				} else {
					views.setInt(viewId, "setColorFilter", ColorFormat.toArgb(color.a(context)))
				}
			}
			on0.f_2.h(u1, views, element.a, viewDef)

			// Bounds are adjusted only for Fit scaling with a wrapped width or height.
			var adjustViewBounds = false
			if (element.d == 1) {
				val wrap = u8.f_2.a
				val width = element.a.a(null, n8.b_2.b) as p8.s_2?
				if (width?.a != wrap) {
					val height = element.a.a(null, n8.b_2.c) as p8.n_2?
					if (height?.a == wrap) {
						adjustViewBounds = true
					}
				} else {
					adjustViewBounds = true
				}
			}
			// This is set on every image: true only for Fit scaling with a wrapped width or
			// height, false otherwise.
			views.setBoolean(viewId, "setAdjustViewBounds", adjustViewBounds)
		}
		is b0_2 -> {
			val children = element.b
			// A size box adds no view of its own. Its single child, if any, is translated in its
			// place.
			require(children.size <= 1) {
				"Size boxes can only have at most one child ${children.size}. " +
						"The normalization of the composition tree failed."
			}
			(children.firstOrNull() as i8.i_2?)?.let {
				applyElement(views, u1, it)
			}
		}
		else -> ah0.c_2.s(element.javaClass.canonicalName, "Unknown element type ")
	}
}

/**
 * Returns null for unsupported size modes. Below API 31 it also returns null for more than two
 * sized layouts.
 */
fun buildRemoteViews(
		context: Context,
		appWidgetId: Int,
		root: g1_2,
		layoutConfiguration: w0_2?,
		rootViewIndex: Int,
		provider: ComponentName?
): RemoteViews? {
	val translationContext = u1_2(
			context,
			appWidgetId,
			context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL,
			layoutConfiguration,
			-1,
			false,
			AtomicInteger(1),
			u0(0, 0, null, 7),
			AtomicBoolean(false),
			9205357640488583168L,
			-1,
			false,
			null,
			provider
	)
	val children = root.b
	// Without size boxes the root must have exactly one child, and single() throws otherwise.
	if (children.any { it !is b0_2 }) {
		val child = children.single() as i8.i_2
		val rootViews = a1_2.a(translationContext, child.b(), rootViewIndex)
		val remoteViews = rootViews.a
		val childContext = translationContext.b(rootViews.b, 0)
		applyElement(
				remoteViews,
				u1_2.a(childContext, 0, AtomicInteger(1), null, AtomicBoolean(false), 0L, null, 32447),
				child
		)
		return remoteViews
	}

	// All size boxes are taken to share the first box's size mode.
	val sizeMode = (children.first() as b0_2).d
	val sizedViews = ArrayList<Pair<SizeF, RemoteViews>>(children.size)
	// Each size box gets its own layout with a fresh id counter, paired with its size.
	for (child in children) {
		val size = (child as b0_2).c
		val rootViews = a1_2.a(translationContext, child.b(), rootViewIndex)
		val remoteViews = rootViews.a
		val childContext = translationContext.b(rootViews.b, 0)
		applyElement(
				remoteViews,
				u1_2.a(childContext, 0, AtomicInteger(1), null, AtomicBoolean(false), size, null, 31935),
				child
		)
		sizedViews.add(Pair(SizeF(s5.h_2.b(size), s5.h_2.a(size)), remoteViews))
	}

	if (sizeMode is p1) {
		return sizedViews.single().second
	}
	// API 31 and later take a size-to-layout map. Earlier versions accept one layout, or two
	// passed in list order as landscape and portrait.
	if (sizeMode is o1_2 || sizeMode == n1_2.a) {
		if (Build.VERSION.SDK_INT >= 31) {
			return k8.b_2.a.a(sizedViews.toMap())
		}
		if (sizedViews.size != 1 && sizedViews.size != 2) {
			org.sqlite.core.d_2.u("unsupported views size")
			return null
		}
		val views = ArrayList<RemoteViews>(sizedViews.size)
		for (entry in sizedViews) {
			views.add(entry.second)
		}
		return when (views.size) {
			1 -> views[0]
			2 -> RemoteViews(views[0], views[1])
			else -> {
				org.sqlite.core.d_2.u("There must be between 1 and 2 views.")
				null
			}
		}
	}
	d2.b_2.b()
	return null
}

fun padString(length: Int, text: String): String {
	return mf.a_2.h(text, length)
}

/**
 * Picks the layout variant based on the current window size.
 */
fun rememberAdaptiveLayout(composer: androidx.compose.runtime.Composer, defaults: Int): ok1 {
	// The large variant needs a >= 600 and b >= 480 from the window size, and anything smaller
	// gets the compact one. Bit 2 of defaults makes the large variant dismissible.
	val dismissible = (defaults and 2) != 0
	val config = v5.h_2(8)
	val c = composer as Composer
	val windowInfo = c.consume(w4.d1_2.u) as w4.f2_2
	val isLarge: Boolean
	if (zc.a_2.X(windowInfo).a >= 600) {
		// Both branches open and close a group, so the composition structure matches either way.
		c.startReplaceGroup(2051263136)
		isLarge = zc.a_2.X(windowInfo).b >= 480
		c.endReplaceGroup()
	} else {
		c.startReplaceGroup(-835350987)
		c.endReplaceGroup()
		isLarge = false
	}
	if (isLarge) {
		return ve.b_2(4, true, dismissible, false)
	}
	return ve.d_2(true, config)
}

/**
 * Shows direction arrow and distance from the current location to [point].
 */
fun DistanceToPoint(
		point: yp0.a_2,
		orientation: h20.a_2?,
		source: h20.i_2?,
		modifier: androidx.compose.ui.Modifier?,
		composer: androidx.compose.runtime.Composer,
		changed: Int,
		defaults: Int
) {
	// Defaults are orientation VERTICAL, source GNSS and an empty modifier, selected by bits 2, 4
	// and 8 of defaults. The body is skipped when no parameter changed.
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

	var orientationValue: h20.a_2?
	var sourceValue: h20.i_2?
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x493) != 1170)) {
		orientationValue = if (orientationDefault != 0) h20.a_2.VERTICAL else orientation
		sourceValue = if (sourceDefault != 0) h20.i_2.GNSS else source
		if (modifierDefault != 0) {
			modifierValue = w3.l_2.b
		}

		val sourceChanged = (dirty and 0x380) == 256
		var useAltitudeOffset = c.rememberedValue()
		if (sourceChanged || useAltitudeOffset === androidx.compose.runtime.Composer.Empty) {
			// Source ordinal 0 always uses the altitude offset and 1 never does. 2 uses it only
			// when w20.k_2.c() holds and the sort setting equals the fixed-GPS value. Any other
			// ordinal returns without drawing.
			useAltitudeOffset = when (sourceValue!!.ordinal) {
				0 -> true
				1 -> false
				2 -> w20.k_2.c() &&
						com.dradenia.locus.settings.f_2.u().B() == gf.q_2.g(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)
				else -> {
					d2.b_2.b()
					return
				}
			}
			c.updateRememberedValue(useAltitudeOffset)
		}
		val isOffset = useAltitudeOffset as Boolean

		val offsetChanged = c.changed(isOffset)
		var locationFlow = c.rememberedValue()
		if (offsetChanged || locationFlow === androidx.compose.runtime.Composer.Empty) {
			// The location flow is remembered per offset flag, so changing the flag rebuilds it.
			locationFlow = if (isOffset) {
				a3.c_2(w20.h_2.f, 16)
			} else {
				ComposerUtils.snapshotFlow(gm.h_2(6))
			}
			c.updateRememberedValue(locationFlow)
		}
		val locationState = ComposerUtils.collectAsState(locationFlow as xn0.i_2, null, null, c, 48, 2)

		val pointChanged = c.changed(point)
		var labelState = c.rememberedValue()
		if (pointChanged || labelState === androidx.compose.runtime.Composer.Empty) {
			labelState = g2_2.b(g10.g_2(16, locationState, point))
			c.updateRememberedValue(labelState)
		}
		val label = labelState as State<Any?>

		// The shared p_2 instance is created lazily, with double-checked locking on p_2.a1.
		if (p_2.b1 == null) {
			synchronized(p_2.a1) {
				if (p_2.b1 == null) {
					p_2.b1 = p_2()
				}
			}
		}
		val provider = p_2.b1!!
		val offsetState = ComposerUtils.collectAsState(provider.Z0, 0.0f, null, c, 48, 2)

		val location = locationState.value as Location?
		val offset: Float? = if (isOffset) (offsetState.value as Number).toFloat() else null
		val pointKeyChanged = c.changed(point)
		// Distance is recomputed when the location, point or offset changes. With an offset it is
		// reduced by the offset value, and it stays null until a location is known.
		val keysChanged = c.changed(location) or pointKeyChanged or c.changed(offset)
		var distance = c.rememberedValue()
		if (keysChanged || distance === androidx.compose.runtime.Composer.Empty) {
			val current = locationState.value as Location?
			distance = if (isOffset) {
				if (current != null) {
					m70.a_2.b(current, Location(point.b, point.a)) - (offsetState.value as Number).toFloat()
				} else {
					null
				}
			} else {
				if (current != null) {
					m70.a_2.b(current, Location(point.b, point.a))
				} else {
					null
				}
			}
			c.updateRememberedValue(distance)
		}
		val distanceValue = distance as Double?

		when (orientationValue!!.ordinal) {
			// Ordinal 0 lays the arrow and label out in a row with an 8 spacer, and ordinal 1
			// stacks them in a column. A blank label is left out.
			0 -> {
				c.startReplaceGroup(-567016727)
				val base = w3.l_2.b
				val rowModifier = SizeModifiers.heightIn(base, 24.0f, 0.0f, 2).f(modifierValue)
				val measurePolicy = d2.b2_2.a(d2.d_2.c, w3.b_2.F0, c, 48)
				val hash = c.compoundKeyHash.hashCode()
				val localMap = c.currentCompositionLocalMap
				val materialized = w3.a_2.c(c, rowModifier)
				val factory = v4.e0_2.o1
				c.startReusableNode()
				if (c.inserting) {
					c.createNode(factory)
				} else {
					c.useNode()
				}
				ComposerUtils.set(c, measurePolicy, v4.e_2.e)
				ComposerUtils.set(c, localMap, v4.e_2.d)
				ComposerUtils.set(c, hash, v4.e_2.f)
				ComposerUtils.applyNodeAssertion(c)
				ComposerUtils.set(c, materialized, v4.e_2.c)
				DirectionArrow(distanceValue, null, c, 0)
				val text = label.value as String?
				val labelText = if (!text.isNullOrBlank()) text else null
				if (labelText == null) {
					c.startReplaceGroup(2085102962)
					c.endReplaceGroup()
				} else {
					c.startReplaceGroup(2085102963)
					d2.d_2.f(c, SizeModifiers.width(base, 8.0f))
					DistanceLabel(labelText, orientationValue, null, c, dirty and 0x70, 4)
					c.endReplaceGroup()
				}
				c.endNode()
				c.endReplaceGroup()
			}
			1 -> {
				c.startReplaceGroup(-566375058)
				val base = w3.l_2.b
				val columnModifier = SizeModifiers.width(base, 48.0f).f(modifierValue)
				val measurePolicy = v_2.a(d2.d_2.e, w3.b_2.I0, c, 48)
				val hash = c.compoundKeyHash.hashCode()
				val localMap = c.currentCompositionLocalMap
				val materialized = w3.a_2.c(c, columnModifier)
				val factory = v4.e0_2.o1
				c.startReusableNode()
				if (c.inserting) {
					c.createNode(factory)
				} else {
					c.useNode()
				}
				ComposerUtils.set(c, measurePolicy, v4.e_2.e)
				ComposerUtils.set(c, localMap, v4.e_2.d)
				ComposerUtils.set(c, hash, v4.e_2.f)
				ComposerUtils.applyNodeAssertion(c)
				ComposerUtils.set(c, materialized, v4.e_2.c)
				DirectionArrow(distanceValue, null, c, 0)
				val text = label.value as String?
				val labelText = if (!text.isNullOrBlank()) text else null
				if (labelText == null) {
					c.startReplaceGroup(121899856)
					c.endReplaceGroup()
				} else {
					c.startReplaceGroup(121899857)
					d2.d_2.f(c, SizeModifiers.height(base, 2.0f))
					DistanceLabel(labelText, orientationValue, SizeModifiers.fillMaxWidth(base, 1.0f), c, (dirty and 0x70) or 0x180, 0)
					c.endReplaceGroup()
				}
				c.endNode()
				c.endReplaceGroup()
			}
			else -> throw j4.b0_2.c(c, -849576584, false)
		}
	} else {
		c.skipToGroupEnd()
		orientationValue = orientation
		sourceValue = source
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		// The restart lambda captures the original arguments, so recomposition sees the same
		// defaults.
		scope.d = az.i_2(point, orientationValue, sourceValue, modifierValue, changed, defaults, 3)
	}
}

/**
 * Fills the given modifier and reports its layout with [scale] to [onMeasured].
 */
fun MeasuredBox(
		modifier: androidx.compose.ui.Modifier,
		scale: Float,
		onMeasured: (Any?) -> Unit,
		content: androidx.compose.runtime.internal.ComposableLambda,
		composer: androidx.compose.runtime.Composer,
		changed: Int
) {
	// scale and onMeasured are attached through a layout modifier on a full-size box, and content
	// receives the box scope.
	val c = composer as Composer
	c.startRestartGroup(437378291)
	var dirty = if ((changed and 6) == 0) (if (c.changed(modifier)) 4 else 2) or changed else changed
	if ((changed and 0x30) == 0) {
		dirty = dirty or (if (c.changed(scale)) 32 else 16)
	}
	if ((changed and 0x180) == 0) {
		dirty = dirty or (if (c.changedInstance(onMeasured)) 256 else 128)
	}
	if ((changed and 0xc00) == 0) {
		dirty = dirty or (if (c.changedInstance(content)) 2048 else 1024)
	}
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x493) != 1170)) {
		val boxModifier = t4.l_2.m(SizeModifiers.fillMaxWidth(modifier, 1.0f), wi0.a_2(onMeasured, scale))
		val contentFlags = dirty and 0x1c00
		val measurePolicy = d2.n_2.c(w3.b_2.a, false)
		val hash = c.compoundKeyHash.hashCode()
		val localMap = c.currentCompositionLocalMap
		val materialized = w3.a_2.c(c, boxModifier)
		c.startReusableNode()
		if (c.inserting) {
			c.createNode(v4.e0_2.o1)
		} else {
			c.useNode()
		}
		ComposerUtils.set(c, measurePolicy, v4.e_2.e)
		ComposerUtils.set(c, localMap, v4.e_2.d)
		ComposerUtils.set(c, hash, v4.e_2.f)
		ComposerUtils.applyNodeAssertion(c)
		ComposerUtils.set(c, materialized, v4.e_2.c)
		content.i(d2.s_2.a, c, ((contentFlags shr 6) and 0x70) or 6)
		c.endNode()
	} else {
		c.skipToGroupEnd()
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		scope.d = zs.k_2(modifier, scale, onMeasured, content, changed)
	}
}

/**
 * Small arrow icon rotated according to [angle].
 */
fun DirectionArrow(angle: Double?, size: ne.b2_2?, composer: androidx.compose.runtime.Composer, changed: Int) {
	// Rotation is rebuilt only when angle changes. The icon is always SMALL, whatever size is
	// passed.
	val c = composer as Composer
	c.startRestartGroup(-727966168)
	val dirty = (if (c.changed(angle)) 4 else 2) or changed or 0x30
	var sizeValue = size
	if (ComposerUtils.shouldExecute(c, dirty and 1, (dirty and 0x13) != 18)) {
		val icon = h1_2(R.drawable.ic_small_arrow, 4, h20.b_2.b)
		val angleChanged = (dirty and 0xe) == 4
		var rotation = c.rememberedValue()
		if (angleChanged || rotation === androidx.compose.runtime.Composer.Empty) {
			rotation = gj.b_2(angle, 10)
			c.updateRememberedValue(rotation)
		}
		@Suppress("UNCHECKED_CAST")
		val arrowModifier = ColorFormat.graphicsLayer(w3.l_2.b, rotation as (Any?) -> Unit)
		val smallSize = ne.b2_2.SMALL
		a2_2.b(icon, smallSize, null, null, arrowModifier, c, 48, 12)
		sizeValue = smallSize
	} else {
		c.skipToGroupEnd()
	}
	val scope = c.endRestartGroup()
	if (scope != null) {
		scope.d = dp.c_2(angle, sizeValue, changed, 22)
	}
}

/**
 * Each Long packs x in the high 32 bits and y in the low 32 bits, as float bit patterns.
 */
fun rectFromCorners(topLeft: Long, bottomRight: Long): c4.c_2 {
	return c4.c_2(
			Float.fromBits((topLeft shr 32).toInt()),
			Float.fromBits((topLeft and 0xffffffffL).toInt()),
			Float.fromBits((bottomRight shr 32).toInt()),
			Float.fromBits((bottomRight and 0xffffffffL).toInt())
	)
}

/**
 * For center (10, 5) and radius 2 the rect is (8, 3, 12, 7).
 */
fun rectFromCenter(radius: Float, center: Long): c4.c_2 {
	val y = (center and 0xffffffffL).toInt()
	val x = (center shr 32).toInt()
	return c4.c_2(
			Float.fromBits(x) - radius,
			Float.fromBits(y) - radius,
			Float.fromBits(x) + radius,
			Float.fromBits(y) + radius
	)
}

/**
 * Offset (10, 5) with size (4, 3) gives (10, 5, 14, 8).
 */
fun rectFromOffsetAndSize(offset: Long, size: Long): c4.c_2 {
	val xBits = (offset shr 32).toInt()
	val left = Float.fromBits(xBits)
	val yBits = (offset and 0xffffffffL).toInt()
	val top = Float.fromBits(yBits)
	val right = Float.fromBits((size shr 32).toInt()) + Float.fromBits(xBits)
	val bottom = Float.fromBits((size and 0xffffffffL).toInt()) + Float.fromBits(yBits)
	return c4.c_2(left, top, right, bottom)
}

/**
 * Text label with the formatted distance.
 */
fun DistanceLabel(
		text: String,
		orientation: h20.a_2,
		modifier: androidx.compose.ui.Modifier?,
		composer: androidx.compose.runtime.Composer,
		changed: Int,
		defaults: Int
) {
	// The modifier defaults to empty when bit 4 of defaults is set.
	val c = composer as Composer
	c.startRestartGroup(-468456836)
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
			modifierValue = w3.l_2.b
		}
		j0_2.StyledLabel(
				o4_2(text, null, 0L, 0L, null, 254),
				(c.consume(le.a_2.a) as le.c_2).m,
				null,
				orientation.a,
				null,
				null,
				null,
				0L,
				r5.k_2(3),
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
		scope.d = bo.k_2(text, orientation, modifierValue, changed, defaults, 4)
	}
}

fun withActionCallback(modifier: i8.n_2, action: l8.c_2): i8.n_2 {
	return modifier.d(j8.b_2(action))
}

/**
 * Creates the emoji font configuration from the first system font provider, or null if none exists.
 */
fun createDefaultEmojiConfig(context: Context): b8.u_2? {
	val helper: pe0.f_2 = if (Build.VERSION.SDK_INT >= 28) b8.c_2(3) else pe0.f_2(3)
	val packageManager = context.packageManager
	x80.u0.i(packageManager, "Package manager required to locate emoji font provider")
	val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
	var providerInfo: ProviderInfo? = null
	// Only providers flagged as system apps are accepted, and the first match wins.
	for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
		val info = resolveInfo.providerInfo ?: continue
		val applicationInfo = info.applicationInfo
		if (applicationInfo != null &&
				(applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
			providerInfo = info
			break
		}
	}
	val request: c7.c_2? = if (providerInfo != null) {
		try {
			val authority = providerInfo.authority
			val packageName = providerInfo.packageName
			// The provider package's certificates form the single expected signature set.
			val signatures = helper.e(packageManager, packageName)
			val certificates = ArrayList<ByteArray>()
			for (signature in signatures) {
				certificates.add(signature.toByteArray())
			}
			c7.c_2(authority, packageName, "emojicompat-emoji-font",
					Collections.singletonList(certificates), null, null)
		} catch (e: PackageManager.NameNotFoundException) {
			// A package that cannot be found gives a null config instead of failing.
			Log.wtf("emoji2.text.DefaultEmojiConfig", e)
			null
		}
	} else {
		null
	}
	return if (request != null) b8.u_2(b8.t_2(context, request)) else null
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
		// The package name extra added by sendBroadcastToTargets takes priority.
		val pkg = intent.getStringExtra(INTENT_EXTRA_PACKAGE_NAME)
		if (pkg != null && pkg.isNotEmpty()) {
			return getLocusVersionByPackage(context, pkg)
		}
		if (q4.c_2.a(s60.a_2.b.a) <= 5) {
			r60.f_2.l("LocusUtils",
					"getLocusVersion($context), Warning: old version of Locus: Correct package name is not known!")
		}
		// Without that extra, the first installed version for which a() or b() holds is returned,
		// in getInstalledLocusVersions order.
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
				// A missing version name becomes "".
				return LocusVersion(pkg, pi.versionName ?: "", pi.versionCode)
			}
		}
	} catch (e: Exception) {
		if (q4.c_2.a(s60.a_2.b.a) <= 6) {
			r60.f_2.c(e, "LocusUtils", "getLocusVersion($context, $pkg)")
		}
	}
	return null
}

/**
 * Checks whether boxing of any value parameter differs between the two functions.
 */
fun isParameterBoxingChanged(superDescriptor: kl0.b_2, subDescriptor: kl0.b_2): Boolean {
	if (subDescriptor is am0.e_2 && superDescriptor is t_2) {
		subDescriptor.g0().size
		superDescriptor.g0().size
		val subParameters = subDescriptor.C4_2().g0()
		val superParameters = superDescriptor.c_4().g0()
		// zip stops at the shorter list. The first pair whose primitive mapping differs returns
		// true.
		for ((subParameter, superParameter) in subParameters.zip(superParameters)) {
			val boxed = resolveParameterType(subDescriptor as t_2, subParameter as o0_2) is k_2
			if (boxed != resolveParameterType(superDescriptor, superParameter as o0_2) is k_2) {
				return true
			}
		}
	}
	return false
}

fun stateElementModifier(state: ns0.p_2, callback: () -> Any? = ns0.k_2.b): androidx.compose.ui.Modifier {
	val element = ns0.o_2(state, ns0.c_2.c, ns0.j_2.b, callback, 0)
	return w3.a_2.a(w3.l_2.b, element)
}

/**
 * Exports track defined in [intent] to a file and prepares intent to share it.
 */
fun exportTrack(intent: Intent, shareTarget: String?): xf.i_2 {
	val trackId = intent.getLongExtra("trackId", -1L)
	// A missing format becomes "" and ends in the unsupported-format error.
	val format = intent.getStringExtra("format") ?: ""
	val options = a80.a_2.c(-8193, intent.getStringExtra("formatExtra")) ?: ip0.d_2()
	val track = xx.i_2.m(trackId)
			?: return xf.g_2(nf.d_2(0, "T:Unable to load requested track", null, 4))
	val directory = d30.s_2.W(u_2.A(cg.e_2.U0))
	// Every export writes to the fixed name track_export.<format> in the same directory, replacing
	// the previous file.
	val writer: hx.b_2 = when (format) {
		"fit" -> hx.e_2(
				directory,
				"track_export.$format",
				if (options.e("mode") == "activity") sx.a_2.ACTIVITY else sx.a_2.COURSE,
				h90.n_2.t(options, "attachments", false)
		)
		"gpx" -> hx.f_2(
				directory,
				"track_export.$format",
				false,
				h90.n_2.t(options, "attachments", false),
				hx.j_2(null)
		)
		"kml" -> hx.g_2(
				directory,
				"track_export.$format",
				false,
				h90.n_2.t(options, "attachments", false),
				h90.n_2.t(options, "packAsKmz", false),
				true,
				true
		)
		"tcx" -> hx.i_2(
				directory,
				"track_export.$format",
				if (options.e("mode") == "activity") sx.c_2.ACTIVITY else sx.c_2.COURSE,
				h90.n_2.t(options, "attachments", false)
		)
		else -> return xf.g_2(nf.d_2(0, "T: Unable to prepare writer for $format format", null, 4))
	}
	writer.m(track.b, cf0.v_2.U(track), track)
	val shareIntent = g90.d_2.w(File(writer.c()), shareTarget, null)
	if (shareIntent != null) {
		return xf.h_2(shareIntent)
	}
	return xf.g_2(nf.d_2(0, "T:Unknown problem during export", null, 4))
}

fun computeAffineTransform(locations: ArrayList<fm.a_2>, idFrom: Long, idTo: Long): fm.b_2 {
	val t1 = k70.a_2(locations.size * 2, 6, 0)
	val t2 = k70.a_2(locations.size * 2, 1, 0)
	// Rows 0 to n-1 model point.a as r0 + r2·point.d − r5·point.c. The value column t2 holds
	// point.a in these rows and point.b in rows n to 2n-1.
	for (i in locations.indices) {
		val point = locations[i]
		t1.d(i, 0, 1.0)
		t1.d(i, 1, 0.0)
		t1.d(i, 2, point.d)
		t1.d(i, 3, 0.0)
		t1.d(i, 4, 0.0)
		t1.d(i, 5, -1.0 * point.c)
		t2.d(i, 0, point.a)
		t2.d(locations.size + i, 0, point.b)
	}
	// Rows n to 2n-1 model point.b as r1 + r3·point.d + r4·point.c.
	for (i in locations.size until locations.size * 2) {
		val point = locations[i - locations.size]
		t1.d(i, 0, 0.0)
		t1.d(i, 1, 1.0)
		t1.d(i, 2, 0.0)
		t1.d(i, 3, point.d)
		t1.d(i, 4, point.c)
		t1.d(i, 5, 0.0)
	}
	// Solves the least-squares system through the normal equations, r = (AᵀA)⁻¹·Aᵀ·b, for six
	// coefficients. With fewer than three points the 2n rows cannot fix six unknowns, and AᵀA is
	// singular.
	val r = t1.h().g(t1).c().g(t1.h().g(t2))

	// solution
	val a = r.a(0)
	val b = r.a(1)
	// c and d are read from r3 and r2, and e and f from r5 and r4, matching where the row layouts
	// above place those terms.
	val c = r.a(3)
	val d = r.a(2)
	val e = r.a(5)
	val f = r.a(4)

	val earthRotation = fm.b_2()
	earthRotation.i = 1.0
	earthRotation.k = 1.0
	earthRotation.a = a
	earthRotation.b = b
	earthRotation.c = c
	earthRotation.d = d
	earthRotation.e = e
	earthRotation.f = f
	earthRotation.m = idFrom
	earthRotation.n = idTo
	for (i in 0 until t1.b) {
		for (j in 0 until t1.c) {
			t1.d[i][j] = 0.0
		}
	}
	for (i in 0 until t2.b) {
		for (j in 0 until t2.c) {
			t2.d[i][j] = 0.0
		}
	}

	// inverse transformation
	for (i in locations.indices) {
		val point = locations[i]
		t1.d(i, 0, 1.0)
		t1.d(i, 1, 0.0)
		t1.d(i, 2, point.a)
		t1.d(i, 3, 0.0)
		t1.d(i, 4, 0.0)
		t1.d(i, 5, -1.0 * point.b)
		t2.d(i, 0, point.d)
		t2.d(locations.size + i, 0, point.c)
	}
	for (i in locations.size until locations.size * 2) {
		val point = locations[i - locations.size]
		t1.d(i, 0, 0.0)
		t1.d(i, 1, 1.0)
		t1.d(i, 2, 0.0)
		t1.d(i, 3, point.a)
		t1.d(i, 4, point.b)
		t1.d(i, 5, 0.0)
	}
	// This is the same fit with source and target swapped, mapping (a, b) back to (d, c), so g to
	// l hold the reverse coefficients.
	val r2 = t1.h().g(t1).c().g(t1.h().g(t2))
	earthRotation.g = r2.a(0)
	earthRotation.h = r2.a(1)
	earthRotation.i = r2.a(3)
	earthRotation.j = r2.a(2)
	earthRotation.k = r2.a(5)
	earthRotation.l = r2.a(4)
	return earthRotation
}

/**
 * Unwraps holders recursively until one is an a_2, and clazz.cast throws ClassCastException if
 * that object is not a clazz. A holder of neither kind throws IllegalStateException.
 */
fun castComponent(compHolder: Any, clazz: Class<*>): Any? {
	if (compHolder is tj0.a_2) {
		return clazz.cast(compHolder)
	}
	if (compHolder !is tj0.b_2) {
		throw IllegalStateException("Given component holder ${compHolder.javaClass} does not " +
				"implement ${tj0.a_2::class.java} or " +
				"${tj0.b_2::class.java}")
	}
	return castComponent(compHolder.C(), clazz)
}

fun n0_2.createLazyItem(
		index: Int,
		sizeConstraints: Long,
		intervalContent: i2.q_2,
		itemId: Long,
		alignment: w3.h_2,
		contentPadding: s5.m,
		lane: Int,
		measuredLines: s1.y_2
): i2.h_2 {
	val itemContent = intervalContent.e(index)
	// Placeables are measured once per index and cached in measuredLines, and later calls reuse
	// them.
	var item = measuredLines.b(index) as List<*>?
	if (item == null) {
		val placeables = a(index)
		val itemSize = ArrayList<Any?>(placeables.size)
		for (i in 0 until placeables.size) {
			itemSize.add((placeables[i] as v0_2).K(sizeConstraints))
		}
		measuredLines.i(index, itemSize)
		item = itemSize
	}
	return i2.h_2(index, lane, item, itemId, itemContent, alignment, contentPadding)
}

/**
 * Get array of all installed versions of Locus.
 * @param context current context
 * @return array of Locus versions
 */
fun getInstalledLocusVersions(context: Context): ArrayList<LocusVersion> {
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
	// Packages that are not installed throw NameNotFoundException and are skipped. The result
	// keeps the array's order.
	for (name in packageNames) {
		try {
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

fun getUnitForMode(mode: f00.c_2): d00.s_2? {
	val entries = d00.s_2.e
	// Ordinals 0 and 1 read one unit setting and 2 to 4 read another. Other modes give null.
	return when (mode.ordinal) {
		0, 1 -> entries.get(com.dradenia.locus.settings.f_2.X.B()) as d00.s_2
		2, 3, 4 -> entries.get(com.dradenia.locus.settings.f_2.u1.B()) as d00.s_2
		else -> {
			d2.b_2.b()
			null
		}
	}
}

/**
 * Returns range of indices covering values between [fromMeters] and [toMeters], extended by one item on both sides.
 */
fun List<h0_2>.sliceByElevation(fromMeters: Double, toMeters: Double): IntRange {
	if (this.isEmpty()) return IntRange.EMPTY

	// The scan assumes values ascend by a. For [100, 200, 300, 400] with 150 to 320 the hits are
	// indices 1 to 2, and the result is 0 until 4. When fromMeters exceeds every value, only the
	// last index is returned.
	var startIdx = size
	for (i in 0 until size) {
		if (this[i].a >= fromMeters) {
			startIdx = i
			break
		}
	}
	var endExclusive = size
	for (i in startIdx until size) {
		if (this[i].a > toMeters) {
			endExclusive = i
			break
		}
	}

	val safeStart = (startIdx - 1)
			.let { if (it < 0) 0 else it }
	val safeEnd = (endExclusive + 1)
			.let { adj -> if (adj > size) size else adj }
	if (safeEnd <= safeStart) {
		return IntRange.EMPTY
	}
	return safeStart until safeEnd
}

/**
 * Handles key [event] on the map screen. Unmapped D-pad keys move the map.
 */
fun handleKeyEvent(screen: i20.d_2, event: KeyEvent, mapContent: e30.m): Boolean {
	val resumed = ef.k_2.ON_RESUME
	val category = LogCategory.CORE
	if (category.minPriority.value <= 3) {
		(Logger.instance ?: LoggerDefault).debug(
				Logger.buildTag(category, null),
				"handleEvent($event, $screen), action: ${v20.c_2.d(event)}",
				null)
	}
	val action = v20.c_2.d(event)
	if (action == null) {
		// Unmapped keys move the map only on a resumed screen where h0() is false and a map view
		// exists.
		if (screen.F0 == resumed && !screen.h0() && mapContent.f != null) {
			val panel = screen as? qw.a_2
			if (panel != null) {
				val holder = panel.N0
				if (holder != null) {
					val items = (holder.d as kotlinx.coroutines.flow.StateFlow<Any?>).a.value as Set<*>?
					if (items != null) {
						for (item in items) {
						}
					}
				}
			}
			val mapView = mapContent.f!!
			val keyAction = event.action
			when (event.keyCode) {
				KeyEvent.KEYCODE_DPAD_UP -> {
					// The map moves on ACTION_DOWN, but both down and up are consumed.
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.moveBy(0.0f, MapScreenView.getKeyMoveDistance(event) * -1.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_DOWN -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.moveBy(0.0f, MapScreenView.getKeyMoveDistance(event) * 1.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_LEFT -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.moveBy(MapScreenView.getKeyMoveDistance(event) * -1.0f, 0.0f)
					}
					return true
				}
				KeyEvent.KEYCODE_DPAD_RIGHT -> {
					if (keyAction == KeyEvent.ACTION_DOWN) {
						mapView.moveBy(MapScreenView.getKeyMoveDistance(event) * 1.0f, 0.0f)
					}
					return true
				}
			}
		}
		return false
	}
	// Actions with a set are swallowed while the screen is not resumed or while h0() holds.
	if (action.a) {
		if (screen.F0 != resumed) {
			return true
		}
		if (screen.h0()) {
			return true
		}
	}
	// Mapped actions run on ACTION_UP, and every mapped key event is consumed.
	if (event.action == KeyEvent.ACTION_UP) {
		action.b.invoke(screen)
		return true
	}
	return true
}

/**
 * Searches backwards for [substr] ignoring case, returns its index or -1.
 */
infix fun String.indexOfIgnoreCase(substr: String): Int {
	// The search starts at the last position where substr fits, so the last match wins: "abcABC"
	// with "bc" gives 4. An empty or longer substr gives -1.
	var i = length - substr.length
	if (substr.isNotEmpty()) {
		val firstChar = substr[0].lowercaseChar()
		val firstCharUpper = substr[0].uppercaseChar()
		while (i > -1) {
			val tmp = get(i)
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

fun isAppDestroying(): Boolean {
	// Without gf.c_2.b the app state is not read, and false is returned.
	if (gf.c_2.b != null) {
		if (qd.a_2.d.a.value == qd.a_2.DESTROYING) {
			return true
		}
	}
	return false
}

fun matchesFilter(filter: ri0.f_2, item: wi0.k_2): Boolean {
	// Only the two known filters are handled. Any other is reported through d2.b_2.b() and matches
	// nothing.
	if (filter == ri0.e_2.a) {
		return item.e()
	}
	if (filter == ri0.d_2.a) {
		return !item.e()
	}
	d2.b_2.b()
	return false
}

fun defaultStateElementModifier(state: ns0.p_2): androidx.compose.ui.Modifier {
	val element = ns0.o_2(state, ns0.c_2.b, ns0.j_2.c, ns0.k_2.c, 0)
	return w3.a_2.a(w3.l_2.b, element)
}
