package app.camera8

import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.ProviderInfo
import android.os.Build
import android.text.Layout
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.util.Log
import android.util.SizeF
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.LifecycleRegistry as d0_2
import app.auth4.TargetHolder
import app.dispatch6.c0_2
import app.dispatch6.k0_2
import app.ui.scroll.n0_2
import app.unsigned.o_2
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import k8.a1_2
import k8.d1_2
import k8.g1_2
import k8.n1_2
import k8.o1_2
import k8.u0
import k8.u1_2
import k8.w0_2
import app.descriptors2.t_2
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor as o0_2
import nl0.y_2
import androidx.compose.ui.layout.Measurable as v0_2
import metadata.k_2
import metadata.l_2
import metadata.s_2
import app.unsigned.i_2
import k8.b0_2
import k8.p1
import nl0.m

/**
 * Members moved here, lines unchanged, from LocusUtilKt.kt (an R8 grab-bag). This file stays out of
 * the build: they are R8-merged copies of library internals under obfuscated names (kotlin-reflect's
 * JVM type mapping: resolveParameterType, isParameterBoxingChanged; Glance's RemoteViews translation:
 * addChildViews, toGravity, applyElement, buildRemoteViews, withActionCallback; Compose internals:
 * rememberAdaptiveLayout, rectFromCorners, rectFromCenter, stateElementModifier,
 * defaultStateElementModifier, createLazyItem; emoji2's font-provider lookup:
 * createDefaultEmojiConfig; a DI component-holder cast: castComponent; fragment-ktx's result API:
 * setFragmentResult, setFragmentResultListener, whose callers now import the library's own
 * androidx.fragment.app.setFragmentResult / setFragmentResultListener). No project screen, command
 * or handler calls the others, and they read internal members of those libraries, so they would need
 * far more than small mends.
 */
object LocusUtilKtLibraryCopies {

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
	if (listener != null && (listener.a as d0_2).currentState >= androidx.lifecycle.Lifecycle.State.STARTED) {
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
						util.ThrowHelpers.illegalArgument("Only Sp is currently supported for font sizes")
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
				util.ThrowHelpers.illegalArgument("An unsupported ImageProvider type was used.")
				return
			}
			views.setImageViewResource(viewId, provider.a)

			val colorFilter = element.c
			if (colorFilter != null) {
				if (colorFilter !is i8.r_2) {
					util.ThrowHelpers.illegalArgument("An unsupported ColorFilter was used.")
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
			util.ThrowHelpers.illegalArgument("unsupported views size")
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
				util.ThrowHelpers.illegalArgument("There must be between 1 and 2 views.")
				null
			}
		}
	}
	d2.b_2.b()
	return null
}

/**
 * Picks the layout variant based on the current window size.
 */
fun rememberAdaptiveLayout(composer: androidx.compose.runtime.Composer, defaults: Int): TargetHolder {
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
	return w3.ComposedModifiers.composed(androidx.compose.ui.Modifier, element)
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

fun defaultStateElementModifier(state: ns0.p_2): androidx.compose.ui.Modifier {
	val element = ns0.o_2(state, ns0.c_2.b, ns0.j_2.c, ns0.k_2.c, 0)
	return w3.ComposedModifiers.composed(androidx.compose.ui.Modifier, element)
}

fun padString(length: Int, text: String): String {
	return mf.a_2.h(text, length)
}
}
