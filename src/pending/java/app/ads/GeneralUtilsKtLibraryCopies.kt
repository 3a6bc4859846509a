package app.ads

import runtime.ComposerUtils
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.android.gms.internal.ads.xn0_2
import androidx.compose.foundation.layout.PaddingValues
import app.dispatch5.q4_2
import androidx.compose.runtime.ScopeUpdateScope
import app.coroutine3.n1_2
import app.coroutines7.k2_2
import app.coroutines7.p1
import java.io.StringWriter
import java.util.Arrays

/**
 * Members moved here, lines unchanged, from GeneralUtilsKt.kt (an R8 grab-bag). This file stays out
 * of the build: they are R8-merged copies of library internals under obfuscated names
 * (ConstraintLayout-core motion-scene parsing: applyMotionAttributes, parseKeyFrames; kotlin-reflect:
 * invariant, lazySoft; kotlinx internals: filterValid; Compose lazy-grid / Glance internals:
 * getOrientedSize, composeWithContent, renderContent; an image loader's transformation step and an
 * SQLite abort check: applyTransformations, runWithAbortCheck; a matrix point mapper: mapPoint; the
 * ads SDK's JSON/bundle helpers: jsonToBundle, toJsonString, writeJsonValue; protobuf byte escaping:
 * escapeBytes; camera interop: getDynamicRangeProfiles, isBackwardCompatible). No project screen,
 * command or handler calls them by these names (the few Java callers are themselves copies of
 * library lambdas), and they read internal members of those libraries, so they would need far more
 * than small mends.
 */
object GeneralUtilsKtLibraryCopies {

fun ArrayList<*>.filterValid(): mn0.f_2 {
    val result = mn0.f_2()
    for (item in this) {
        // The cast throws ClassCastException for items that are neither null nor xm0.o_2. Null
        // items and the xm0.n_2.b marker are left out.
        val value = item as xm0.o_2?
        if (value != null && value !== xm0.n_2.b) {
            result.add(item)
        }
    }
    return result
}

fun invariant(type: bl0.w_2): bl0.y_2 {
    return bl0.y_2(type, bl0.z_2.INVARIANT)
}

fun lazySoft(owner: kl0.c_2, initializer: kotlin.jvm.functions.Function0<Any?>): q4_2 {
    return q4_2(owner, initializer)
}

fun d6.f_2.applyMotionAttributes(motionController: e6.m) {
    // Clears the swipe handler and all four attribute counts first, so parsing again never keeps
    // values from an earlier pass.
    motionController.f = null
    val attributeTable = motionController.c
    attributeTable.l = 0
    attributeTable.i = 0
    attributeTable.f = 0
    attributeTable.c = 0
    val arrayOfTagsChildren = this.G("pathMotionArc")
    val modifiedBy = c6.u_2()
    var hasAttributes = false
    if (arrayOfTagsChildren != null) {
        // These arc codes match the index order used for pathMotionArc in parseKeyFrames. An
        // unknown name adds no value but still marks attributes as present.
        when (arrayOfTagsChildren) {
            "startVertical" -> modifiedBy.b(509, 1)
            "startHorizontal" -> modifiedBy.b(509, 2)
            "flip" -> modifiedBy.b(509, 3)
            "none" -> modifiedBy.b(509, 0)
            "above" -> modifiedBy.b(509, 5)
            "below" -> modifiedBy.b(509, 4)
        }
        hasAttributes = true
    }
    val arrayOfTagsChildren2 = this.G("interpolator")
    if (arrayOfTagsChildren2 != null) {
        modifiedBy.c(705, arrayOfTagsChildren2)
        hasAttributes = true
    }
    val tagFloatValue = this.z("staggered")
    if (!tagFloatValue.isNaN()) {
        modifiedBy.a(tagFloatValue, 706)
        hasAttributes = true
    }
    if (hasAttributes) {
        // copy collected values into the transition attributes
        for (i in 0 until modifiedBy.c) {
            attributeTable.b(modifiedBy.a[i], modifiedBy.b[i])
        }
        for (i in 0 until modifiedBy.f) {
            val type = modifiedBy.d[i]
            attributeTable.a(modifiedBy.e[i], type)
        }
        for (i in 0 until modifiedBy.i) {
            attributeTable.c(modifiedBy.g[i], modifiedBy.h[i])
        }
        for (i in 0 until modifiedBy.l) {
            val type = modifiedBy.j[i]
            val value = modifiedBy.k[i]
            // Grows both parallel arrays together by doubling when full, so index l stays valid in
            // j and in k.
            if (attributeTable.l >= attributeTable.j.size) {
                attributeTable.j = Arrays.copyOf(attributeTable.j, attributeTable.j.size * 2)
                attributeTable.k = Arrays.copyOf(attributeTable.k, attributeTable.k.size * 2)
            }
            val index = attributeTable.l
            attributeTable.j[index] = type
            attributeTable.l = index + 1
            attributeTable.k[index] = value
        }
        modifiedBy.d(motionController)
    }
    // The onSwipe handler is built only when the tag exists. Otherwise motionController.f stays
    // null from the reset above.
    val modifyBy = this.B("onSwipe")
    if (modifyBy != null) {
        val arrayOfTagsChildren3 = modifyBy.G("anchor")
        // Unknown or missing names map to index 0 through indexOf.
        val i3 = indexOf(modifyBy.G("side"), *e6.k_2.r)
        val i5 = indexOf(modifyBy.G("direction"), *e6.k_2.t)
        val tagFloatValue2 = modifyBy.z("scale")
        val tagFloatValue3 = modifyBy.z("threshold")
        val tagFloatValue4 = modifyBy.z("maxVelocity")
        val tagFloatValue5 = modifyBy.z("maxAccel")
        val arrayOfTagsChildren5 = modifyBy.G("limitBounds")
        val i7 = indexOf(modifyBy.G("mode"), *e6.k_2.u)
        val i9 = indexOf(modifyBy.G("touchUp"), *e6.k_2.v)
        val tagFloatValue6 = modifyBy.z("springMass")
        val tagFloatValue7 = modifyBy.z("springStiffness")
        val tagFloatValue8 = modifyBy.z("springDamping")
        val tagFloatValue9 = modifyBy.z("stopThreshold")
        val i11 = indexOf(modifyBy.G("springBoundary"), *e6.k_2.w)
        modifyBy.G("around")
        val onSwipe = e6.k_2()
        // Defaults are set before the parsed values. A NaN from z() means the attribute is absent,
        // so the default stays.
        onSwipe.f = 1.0f
        onSwipe.g = 0
        onSwipe.h = 4.0f
        onSwipe.i = 1.2f
        onSwipe.j = 0
        onSwipe.k = 1.0f
        onSwipe.l = 400.0f
        onSwipe.m = 10.0f
        onSwipe.n = 0.01f
        onSwipe.o = 0.0f
        onSwipe.p = 0
        motionController.f = onSwipe
        onSwipe.a = arrayOfTagsChildren3
        onSwipe.b = i3
        onSwipe.e = i5
        if (!tagFloatValue2.isNaN()) {
            onSwipe.f = tagFloatValue2
        }
        tagFloatValue3.isNaN()
        if (!tagFloatValue4.isNaN()) {
            onSwipe.h = tagFloatValue4
        }
        if (!tagFloatValue5.isNaN()) {
            onSwipe.i = tagFloatValue5
        }
        onSwipe.d = arrayOfTagsChildren5
        onSwipe.g = i7
        onSwipe.j = i9
        if (!tagFloatValue6.isNaN()) {
            onSwipe.k = tagFloatValue6
        }
        if (!tagFloatValue7.isNaN()) {
            onSwipe.l = tagFloatValue7
        }
        if (!tagFloatValue8.isNaN()) {
            onSwipe.m = tagFloatValue8
        }
        if (!tagFloatValue9.isNaN()) {
            onSwipe.n = tagFloatValue9
        }
        onSwipe.p = i11
    }
    parseKeyFrames(this, motionController)
}

/**
 * Reads the optional KeyPositions, KeyAttributes and KeyCycles sections. Each one adds a key
 * object to the widget of every target, once per frame.
 */
fun parseKeyFrames(f: d6.f_2, creator: e6.m) {
    val cycleData = f.B("KeyFrames") ?: return
    val keyPositions = cycleData.v("KeyPositions")
    if (keyPositions != null) {
        for (i in 0 until keyPositions.e.size) {
            val tagElement = keyPositions.s(i)
            if (tagElement is d6.f_2) {
                val attributeTable = c6.u_2()
                val targets = tagElement.u("target")
                val frames = tagElement.u("frames")
                val percentX = tagElement.v("percentX")
                val percentY = tagElement.v("percentY")
                val percentWidth = tagElement.v("percentWidth")
                val percentHeight = tagElement.v("percentHeight")
                val pathMotionArc = tagElement.G("pathMotionArc")
                val transitionEasing = tagElement.G("transitionEasing")
                val curveFit = tagElement.G("curveFit")
                var type = tagElement.G("type")
                // A missing type means parentRelative, which is index 2 in the options below. An
                // unknown type falls back to index 0.
                if (type == null) {
                    type = "parentRelative"
                }
                // When percentX or percentY does not have one value per frame, the whole element
                // is skipped without an error.
                if ((percentX == null || frames.e.size == percentX.e.size) &&
                    (percentY == null || frames.e.size == percentY.e.size)
                ) {
                    for (j in 0 until targets.e.size) {
                        val tagString = targets.E(j)
                        val positionType = indexOf(type, "deltaRelative", "pathRelative", "parentRelative")
                        // The attribute table is shared by all targets, so its counts are reset
                        // before each target is filled.
                        attributeTable.l = 0
                        attributeTable.i = 0
                        attributeTable.f = 0
                        attributeTable.c = 0
                        attributeTable.b(510, positionType)
                        if (curveFit != null) {
                            val fits = arrayOf("spline", "linear")
                            for (k in 0 until 2) {
                                if (fits[k] == curveFit) {
                                    attributeTable.b(508, k)
                                }
                            }
                        }
                        if (transitionEasing != null) {
                            attributeTable.c(501, transitionEasing)
                        }
                        if (pathMotionArc != null) {
                            val arcs = arrayOf("none", "startVertical", "startHorizontal", "flip", "below", "above")
                            for (k in 0 until 6) {
                                if (arcs[k] == pathMotionArc) {
                                    attributeTable.b(509, k)
                                }
                            }
                        }
                        for (k in 0 until frames.e.size) {
                            attributeTable.b(100, frames.A(k))
                            if (percentX != null) {
                                attributeTable.a(percentX.x(k), 506)
                            }
                            if (percentY != null) {
                                attributeTable.a(percentY.x(k), 507)
                            }
                            if (percentWidth != null) {
                                attributeTable.a(percentWidth.x(k), 503)
                            }
                            if (percentHeight != null) {
                                attributeTable.a(percentHeight.x(k), 504)
                            }
                            val widget = creator.b(0, tagString)
                            val keyPosition = b6.d_2()
                            attributeTable.d(keyPosition)
                            widget.d.O0.add(keyPosition)
                        }
                    }
                }
            }
        }
    }
    val keyAttributes = cycleData.v("KeyAttributes")
    if (keyAttributes != null) {
        for (i in 0 until keyAttributes.e.size) {
            val tagElement = keyAttributes.s(i)
            if (tagElement is d6.f_2) {
                val targets = tagElement.v("target")
                if (targets != null) {
                    val frames = tagElement.v("frames")
                    if (frames != null) {
                        val transitionEasing = tagElement.G("transitionEasing")
                        val names = arrayOf(
                            "scaleX", "scaleY", "translationX", "translationY", "translationZ",
                            "rotationX", "rotationY", "rotationZ", "alpha"
                        )
                        val ids = intArrayOf(311, 312, 304, 305, 306, 308, 309, 310, 303)
                        val toPixels = booleanArrayOf(false, false, true, true, true, false, false, false, false)
                        // The frames array sets the count. Every per-frame array must have exactly
                        // this many values.
                        val size = frames.e.size
                        val bundles = Array(size) { c6.u_2() }
                        for (k in 0 until 9) {
                            val name = names[k]
                            val id = ids[k]
                            val scaled = toPixels[k]
                            val values = tagElement.v(name)
                            // A per-frame array of the wrong length is a parse error, and parsing
                            // stops here.
                            if (values != null && values.e.size != size) {
                                throw d6.g_2("incorrect size for $name array, not matching targets array!", tagElement)
                            }
                            if (values != null) {
                                for (n in 0 until size) {
                                    var value = values.x(n)
                                    // Only the translation attributes are converted through o0.
                                    // Scale, rotation and alpha are used as written.
                                    if (scaled) {
                                        value = (creator.X.b as s5.c_2).o0(value)
                                    }
                                    bundles[n].a(value, id)
                                }
                            } else {
                                // A single value instead of an array is applied to every frame.
                                // NaN means the attribute is not present.
                                var value = tagElement.z(name)
                                if (!value.isNaN()) {
                                    if (scaled) {
                                        value = (creator.X.b as s5.c_2).o0(value)
                                    }
                                    for (n in 0 until size) {
                                        bundles[n].a(value, id)
                                    }
                                }
                            }
                        }
                        val custom = tagElement.D("custom")
                        val customVariables: Array<Array<a6.a_2?>>?
                        if (custom != null && custom is d6.f_2) {
                            val customCount = custom.e.size
                            val variables = Array(frames.e.size) { arrayOfNulls<a6.a_2>(customCount) }
                            for (k in 0 until customCount) {
                                val key = custom.s(k) as d6.d_2
                                val name = key.d()
                                if (key.L() is d6.a_2) {
                                    val values = key.L() as d6.a_2
                                    val valueCount = values.e.size
                                    // An array of custom values must have one entry per frame.
                                    // Otherwise this custom key gets no values.
                                    if (valueCount == size && valueCount > 0) {
                                        if (values.s(0) is d6.e_2) {
                                            for (n in 0 until size) {
                                                variables[n][k] = a6.a_2(values.s(n).j(), name, 901)
                                            }
                                        } else {
                                            for (n in 0 until size) {
                                                val color = parseColorString(values.s(n).d())
                                                // A color that fails to parse (-1) is left out for
                                                // that frame.
                                                if (color != -1L) {
                                                    variables[n][k] = a6.a_2(name, 902, color.toInt())
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    val value = key.L()
                                    if (value is d6.e_2) {
                                        val number = value.j()
                                        for (n in 0 until size) {
                                            variables[n][k] = a6.a_2(number, name, 901)
                                        }
                                    } else {
                                        val color = parseColorString(value.d())
                                        if (color != -1L) {
                                            for (n in 0 until size) {
                                                variables[n][k] = a6.a_2(name, 902, color.toInt())
                                            }
                                        }
                                    }
                                }
                            }
                            customVariables = variables
                        } else {
                            customVariables = null
                        }
                        val curveFit = tagElement.G("curveFit")
                        for (t in 0 until targets.e.size) {
                            for (n in 0 until size) {
                                val tagString = targets.E(t)
                                // The same bundle for a frame is shared by all targets and gets
                                // curveFit, easing and frame position again for each one.
                                val bundle = bundles[n]
                                if (curveFit != null) {
                                    bundle.b(508, indexOf(curveFit, "spline", "linear"))
                                }
                                if (transitionEasing != null) {
                                    bundle.c(501, transitionEasing)
                                }
                                bundle.b(100, frames.A(n))
                                val frameVariables = if (customVariables != null) customVariables[n] else null
                                val widget = creator.b(0, tagString)
                                val keyAttribute = b6.b_2()
                                // NaN marks a field as unset, so only attributes copied in by
                                // bundle.d take effect.
                                keyAttribute.c = -1
                                keyAttribute.d = Float.NaN
                                keyAttribute.e = Float.NaN
                                keyAttribute.f = Float.NaN
                                keyAttribute.X = Float.NaN
                                keyAttribute.Y = Float.NaN
                                keyAttribute.Z = Float.NaN
                                keyAttribute.E0 = Float.NaN
                                keyAttribute.F0 = Float.NaN
                                keyAttribute.G0 = Float.NaN
                                keyAttribute.H0 = Float.NaN
                                keyAttribute.I0 = Float.NaN
                                keyAttribute.J0 = Float.NaN
                                keyAttribute.K0 = Float.NaN
                                keyAttribute.L0 = Float.NaN
                                keyAttribute.b = HashMap()
                                bundle.d(keyAttribute)
                                if (frameVariables != null) {
                                    for (k in frameVariables.indices) {
                                        val variable = frameVariables[k] ?: continue
                                        keyAttribute.b.put(variable.a, variable)
                                    }
                                }
                                widget.d.O0.add(keyAttribute)
                            }
                        }
                    }
                }
            }
        }
    }
    val keyCycles = cycleData.v("KeyCycles")
    if (keyCycles != null) {
        for (i in 0 until keyCycles.e.size) {
            val tagElement = keyCycles.s(i)
            if (tagElement is d6.f_2) {
                val targets = tagElement.u("target")
                val frames = tagElement.u("frames")
                val transitionEasing = tagElement.G("transitionEasing")
                val names = arrayOf(
                    "scaleX", "scaleY", "translationX", "translationY", "translationZ", "rotationX",
                    "rotationY", "rotationZ", "alpha", "period", "offset", "phase"
                )
                val ids = intArrayOf(311, 312, 304, 305, 306, 308, 309, 310, 403, 423, 424, 425)
                // 1: always in pixels, 2: in pixels only when a translation is set
                val scaleTypes = intArrayOf(0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 2, 0)
                val size = frames.e.size
                val bundles = Array(size) { c6.u_2() }
                // Set when any always-pixel attribute (a translation) is present. The offset is
                // converted to pixels only then.
                var hasTranslation = false
                for (k in 0 until 12) {
                    if (tagElement.H(names[k]) && scaleTypes[k] == 1) {
                        hasTranslation = true
                    }
                }
                for (k in 0 until 12) {
                    val name = names[k]
                    val id = ids[k]
                    val scaleType = scaleTypes[k]
                    val values = tagElement.v(name)
                    if (values != null && values.e.size != size) {
                        throw d6.g_2("incorrect size for \$attrName array, not matching targets array!", tagElement)
                    }
                    if (values != null) {
                        for (n in 0 until size) {
                            var value = values.x(n)
                            if (scaleType == 1) {
                                value = (creator.X.b as s5.c_2).o0(value)
                            } else if (scaleType == 2 && hasTranslation) {
                                value = (creator.X.b as s5.c_2).o0(value)
                            }
                            bundles[n].a(value, id)
                        }
                    } else {
                        var value = tagElement.z(name)
                        if (!value.isNaN()) {
                            if (scaleType == 1) {
                                value = (creator.X.b as s5.c_2).o0(value)
                            } else if (scaleType == 2 && hasTranslation) {
                                value = (creator.X.b as s5.c_2).o0(value)
                            }
                            for (n in 0 until size) {
                                bundles[n].a(value, id)
                            }
                        }
                    }
                }
                val curveFit = tagElement.G("curveFit")
                val easing = tagElement.G("easing")
                val waveShape = tagElement.G("waveShape")
                val customWave = tagElement.G("customWave")
                for (t in 0 until targets.e.size) {
                    for (n in 0 until size) {
                        val tagString = targets.E(t)
                        val bundle = bundles[n]
                        if (curveFit != null) {
                            // "linear" maps to 1 and "spline" to 0. Any other curveFit value sets
                            // nothing.
                            if (curveFit != "linear") {
                                if (curveFit == "spline") {
                                    bundle.b(401, 0)
                                }
                            } else {
                                bundle.b(401, 1)
                            }
                        }
                        if (transitionEasing != null) {
                            bundle.c(501, transitionEasing)
                        }
                        if (easing != null) {
                            bundle.c(420, easing)
                        }
                        if (waveShape != null) {
                            bundle.c(421, waveShape)
                        }
                        if (customWave != null) {
                            bundle.c(422, customWave)
                        }
                        bundle.b(100, frames.A(n))
                        val widget = creator.b(0, tagString)
                        val keyCycle = b6.c_2()
                        // Starts with unset (NaN) values and zero for the f and X fields before
                        // the bundle applies parsed values.
                        keyCycle.c = -1
                        keyCycle.d = null
                        keyCycle.e = Float.NaN
                        keyCycle.f = 0.0f
                        keyCycle.X = 0.0f
                        keyCycle.Y = Float.NaN
                        keyCycle.Z = Float.NaN
                        keyCycle.E0 = Float.NaN
                        keyCycle.F0 = Float.NaN
                        keyCycle.G0 = Float.NaN
                        keyCycle.H0 = Float.NaN
                        keyCycle.I0 = Float.NaN
                        keyCycle.J0 = Float.NaN
                        keyCycle.K0 = Float.NaN
                        keyCycle.L0 = Float.NaN
                        keyCycle.M0 = Float.NaN
                        keyCycle.N0 = Float.NaN
                        keyCycle.b = HashMap()
                        bundle.d(keyCycle)
                        widget.d.O0.add(keyCycle)
                    }
                }
            }
        }
    }
}

fun g2.q_2.getOrientedSize(k: k2_2) =
    if (k == k2_2.Vertical) { w.toInt() } else { (w shr 32).toInt() }

fun mapPoint(point: Long, mapper: qc0.d_2): Long {
    val x = getX(point)
    val y = getY(point)
    // Reuses the FloatArray held by the mapper and overwrites its first two entries. Two calls on
    // the same mapper must not overlap.
    val values = mapper.b as FloatArray
    values[0] = x
    values[1] = y
    (mapper.c as android.graphics.Matrix).mapPoints(values)
    val mapped = s1.h_2.a(values[0], values[1])
    return s1.h_2.a(Float.fromBits((mapped shr 32).toInt()), Float.fromBits((mapped and 0xffffffffL).toInt()))
}

suspend fun applyTransformations(
    result: hc.a_2,
    request: pc.i_2,
    options: pc.o_2,
    eventListener: bc.g_2
): hc.a_2? {
    val transformations = bc.o_2.e(request, pc.j_2.a_3) as List<*>
    // Without transformations the result is returned as is, with no bitmap conversion.
    if (transformations.isEmpty()) {
        return result
    }
    val image = result.a
    val isBitmapImage = image is bc.a_2
    // A non-bitmap image is only converted when the request's flag allows it. Otherwise the result
    // passes through.
    if (!isBitmapImage && !(bc.o_2.e(request, pc.j_2.d) as Boolean)) {
        return result
    }
    // The decoded bitmap is reused when its config (ARGB_8888 when unknown) is in the allowed set.
    // Otherwise the image is drawn into a new bitmap.
    val bitmap: Bitmap =
        if (isBitmapImage && ((image as bc.a_2).a.config ?: Bitmap.Config.ARGB_8888) in vc.n_2.a) {
            (image as bc.a_2).a
        } else {
            i0.h_2.g(
                bc.o_2.b(image, options.a.resources),
                bc.o_2.f(options, pc.k_2.b) as Bitmap.Config,
                options.b,
                options.c,
                bc.o_2.f(options, pc.j_2.b) as qc.h_2,
                options.d == qc.d_2.INEXACT
            )
        }
    for (index in 0 until transformations.size) {
        if (transformations[index] != null) {
            util.ThrowHelpers.impossibleCast()
            return null
        }
        // applying a transformation always fails here
        throw NullPointerException()
    }
    return hc.a_2(bc.a_2(bitmap), result.b, result.c, result.d)
}

suspend fun runWithAbortCheck(scope: org.sqlite.core.d_2, owner: p9.a_2): Any? {
    try {
        return un0.j_2.e(qh.b_2(owner, scope, null, 2))
    } catch (e: r8.u_2) {
        // Only the abort raised for this owner, matched by hash code, is swallowed and turned into
        // null. Any other one is rethrown.
        if (e.b != owner.hashCode()) {
            throw e
        }
        return null
    }
}

/**
 * Convert JSON to bundle.
 */
fun JSONObject?.jsonToBundle(): Bundle? {
    if (this == null) {
        return null
    }

    val keys = this.keys()
    val bundle = Bundle()
    while (keys.hasNext()) {
        val key = keys.next()
        val value: Any = this.opt(key) ?: continue
        // Only Boolean, Double, Int, Long and String scalars are copied. Other types are logged
        // and skipped.
        when (value) {
            is Boolean -> bundle.putBoolean(key, value)
            is Double -> bundle.putDouble(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is String -> bundle.putString(key, value)
            is JSONArray -> {
                // Empty arrays are skipped, because no element exists to decide the array type.
                if (value.length() == 0) continue

                // find first non-null item of the array
                val len = value.length()
                var sample: Any? = null
                for (j in 0 until len) {
                    sample = if (value.isNull(j)) null else value.opt(j)
                    if (sample != null) {
                        break
                    }
                }
                // The first non-null element decides the array type. An array with only nulls is
                // logged and skipped.
                if (sample == null) {
                    db0.h_2.e("Expected JSONArray with at least 1 non-null element for key:$key")
                } else if (sample is JSONObject) {
                    val arr = arrayOfNulls<Bundle>(len)
                    for (j in 0 until len) {
                        arr[j] = if (value.isNull(j)) null else value.optJSONObject(j).jsonToBundle()
                    }
                    bundle.putParcelableArray(key, arr)
                } else if (sample is Number) {
                    // Entries that are not numbers become NaN through optDouble.
                    val characteristics = DoubleArray(value.length())
                    for (j in 0 until len) {
                        characteristics[j] = value.optDouble(j)
                    }
                    bundle.putDoubleArray(key, characteristics)
                } else if (sample is CharSequence) {
                    val characteristics = arrayOfNulls<String>(len)
                    for (j in 0 until len) {
                        characteristics[j] = if (value.isNull(j)) null else value.optString(j)
                    }
                    bundle.putStringArray(key, characteristics)
                } else if (sample is Boolean) {
                    // Null or non-boolean entries become false.
                    val characteristics = BooleanArray(len)
                    for (j in 0 until len) {
                        characteristics[j] = value.optBoolean(j)
                    }
                    bundle.putBooleanArray(key, characteristics)
                } else {
                    db0.h_2.e(
                        "JSONArray with unsupported type ${sample.javaClass.canonicalName} for key:$key"
                    )
                }
            }
            is JSONObject -> bundle.putBundle(key, value.jsonToBundle())
            else -> db0.h_2.e("Unsupported type for key:$key")
        }
    }

    return bundle
}

/**
 * Returns the JSON representation of the given object, or null if the object
 * is null or cannot be written.
 */
fun xn0_2?.toJsonString(): String? {
    if (this == null) return null

    val s = StringWriter()
    try {
        val writer = JsonWriter(s)
        writer.writeJsonValue(this)
        writer.close()
    } catch (e: IOException) {
        db0.h_2.c("Error when writing JSON.", e)
        // Any write failure is logged and gives null, not a partial string.
        return null
    }
    return s.toString()
}

@Throws(IOException::class)
fun JsonWriter.writeJsonValue(value: Any?) {
    // Unsupported value types are written as JSON null, never as an error.
    when (value) {
        null -> nullValue()
        is Number -> value(value)
        is Boolean -> value(value)
        is String -> value(value)
        is xn0_2 -> writeJsonObject(value.d)
        is Map<*, *> -> {
            beginObject()
            for ((k, v) in value.entries) {
                // Entries whose keys are not strings are left out of the written object.
                if (k is String) {
                    name(k).writeJsonValue(v)
                }
            }
            endObject()
        }
        is List<*> -> {
            beginArray()
            for (e in value) {
                writeJsonValue(e)
            }
            endArray()
        }
        else -> nullValue()
    }
}

fun escapeBytes(bytes: androidx.glance.appwidget.protobuf.e_2): String {
    val builder = StringBuilder(bytes.size())
    for (i in 0 until bytes.size()) {
        val value = bytes.b(i).toInt()
        when (value) {
            34 -> builder.append("\\\"")
            39 -> builder.append("\\'")
            92 -> builder.append("\\\\")
            7 -> builder.append("\\a")
            8 -> builder.append("\\b")
            9 -> builder.append("\\t")
            10 -> builder.append("\\n")
            11 -> builder.append("\\v")
            12 -> builder.append("\\f")
            13 -> builder.append("\\r")
            else -> {
                // Printable ASCII is copied as is. Every other byte not handled above becomes an
                // octal escape.
                if (value >= 32 && value <= 126) {
                    builder.append(value.toChar())
                } else {
                    // octal escape
                    builder.append('\\')
                    // Writes the byte as three octal digits, high to low. For example, 27 becomes
                    // "\033": (27 >>> 6) & 3 = 0, (27 >>> 3) & 7 = 3, 27 & 7 = 3.
                    builder.append(((value ushr 6 and 3) + 48).toChar())
                    builder.append(((value ushr 3 and 7) + 48).toChar())
                    builder.append(((value and 7) + 48).toChar())
                }
            }
        }
    }
    return builder.toString()
}

fun getDynamicRangeProfiles(characteristics: f0.r_2): ts.g_2? {
    val sdkInt = Build.VERSION.SDK_INT
    var result: ts.g_2? = null
    // Profiles are read only on API 33 or higher. Lower levels, or no profiles, give the default
    // y.d_2.a.
    if (sdkInt >= 33) {
        val key = ge0.c_2.e()
        val profiles: DynamicRangeProfiles? = ge0.c_2.f((characteristics as g0.j0_2).d(key))
        if (profiles != null) {
            if (sdkInt < 33) {
                kg0.i_2.f(
                    "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. is not supported on API $sdkInt (requires API 33)"
                )
                return null
            }
            result = ts.g_2(y.c_2(profiles), 15)
        }
    }
    if (result == null) {
        return y.d_2.a
    }
    return result
}

fun isBackwardCompatible(cameraId: String, manager: k0.b_2): Boolean {
    // Under Robolectric the camera is always treated as backward compatible, without querying the
    // camera service.
    if (Build.FINGERPRINT == "robolectric") {
        ze0.b_2.F("CXCP")
        return true
    }
    try {
        f0.o_2.a(cameraId)
        val characteristics = k0.b_2.b(cameraId, manager)
        val key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
        val capabilities = (characteristics as g0.j0_2).d(key) as IntArray?
        if (capabilities != null) {
            // Capability 0 is REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE. When the
            // capability list is missing, the result is false.
            return 0 in capabilities
        }
        return false
    } catch (e: CameraAccessException) {
        if (ze0.b_2.G()) {
            Log.e("CXCP", "Error while accessing metadata for cameraID: $cameraId", e)
        }
        // Access errors are logged when logging is enabled, then rethrown wrapped in n0.l0_2.
        throw n0.l0_2(e)
    }
}

fun composeWithContent(
    node: i8.n_2,
    scenario: p8.c_2,
    content: kotlin.jvm.functions.Function2<Any?, Any?, Any?>,
    composer: androidx.compose.runtime.Composer,
    changed: Int
) {
    val composerImpl = composer as androidx.compose.runtime.Composer
    composerImpl.startRestartGroup(1959221577)
    var current = scenario
    // When the change flags show that node is unchanged and the composer allows skipping, this
    // call is skipped and the earlier output stays.
    if (((((if (composerImpl.changed(node)) 4 else 2) or changed or 0x30) and 0x93) == 146) && composerImpl.C()) {
        composerImpl.skipToGroupEnd()
    } else {
        val factory = p8.d_2.a
        composerImpl.c0(578571862)
        composerImpl.c0(-548224868)
        if (composerImpl.a !is i8.b_2) {
            ComposerUtils.invalidApplier()
            throw NullPointerException()
        }
        composerImpl.Z()
        if (composerImpl.inserting) {
            composerImpl.createNode(factory)
        } else {
            composerImpl.useNode()
        }
        ComposerUtils.set(composerImpl, node, p8.e_2.b)
        val setter = p8.e_2.c
        ComposerUtils.set(composerImpl, scenario, setter)
        content.invoke(composerImpl, 6)
        composerImpl.endNode()
        composerImpl.endReplaceGroup()
        composerImpl.endReplaceGroup()
        current = scenario
    }
    // The restart scope stores a call with the same arguments, so this function can be recomposed
    // again by itself.
    val scope: ScopeUpdateScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope(p8.f_2(node, current, content, changed))
    }
}

fun renderContent(
    state: g2.c_2,
    modifier: androidx.compose.ui.Modifier,
    listState: g2.x_2,
    contentPadding: PaddingValues,
    verticalArrangement: d2.h_2,
    horizontalArrangement: d2.f_2,
    flingBehavior: p1,
    userScrollEnabled: Boolean,
    overscrollEffect: x1.g_2,
    content: kotlin.jvm.functions.Function1<Any?, Any?>,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    defaults: Int
) {
    val composerImpl = composer as androidx.compose.runtime.Composer
    composerImpl.startRestartGroup(-2072102870)
    // Parameters already marked in changed keep their flags. Others are compared with their last
    // value and marked changed (4) or same (2).
    var dirty = if ((changed and 6) == 0) (if (composerImpl.changed(state)) 4 else 2) or changed else changed
    val modifierDefault = defaults and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composerImpl.changed(modifier)) 32 else 16)
    }
    var currentListState = listState
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if ((defaults and 4) == 0 && composerImpl.changed(listState)) 256 else 128)
    }
    val paddingDefault = defaults and 8
    var currentPadding = contentPadding
    if (paddingDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changed(contentPadding)) 2048 else 1024)
    }
    var dirty2 = dirty or 0x6000
    var currentVertical = verticalArrangement
    if ((changed and 0x30000) == 0) {
        dirty2 = dirty2 or (if ((defaults and 0x20) == 0 && composerImpl.changed(verticalArrangement)) 131072 else 65536)
    }
    val horizontalDefault = defaults and 0x40
    var currentHorizontal = horizontalArrangement
    if (horizontalDefault != 0) {
        dirty2 = dirty2 or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty2 = dirty2 or (if (composerImpl.changed(horizontalArrangement)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty2 = dirty2 or 0x400000
    }
    var dirty3 = if ((changed and 0x30000000) == 0) dirty2 or 0x16000000 else dirty2 or 0x6000000
    val contentDirty = if (composerImpl.changedInstance(content)) 4 else 2
    var currentFling: p1
    var currentOverscroll: x1.g_2
    var currentScrollEnabled = userScrollEnabled
    // The body runs unless all flags show unchanged input and the composer allows skipping.
    if (ComposerUtils.shouldExecute(composerImpl, dirty3 and 1, (dirty3 and 0x12492493) != 306783378 || (contentDirty and 3) != 2)) {
        composerImpl.startDefaults()
        val empty = androidx.compose.runtime.Composer.Empty
        val finalDirty: Int
        if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
            composerImpl.skipToGroupEnd()
            if ((defaults and 4) != 0) {
                dirty3 = dirty3 and 0x380.inv()
            }
            finalDirty = (if ((defaults and 0x20) != 0) dirty3 and 0x70000.inv() else dirty3) and 0x8e3fffff.toInt()
            currentOverscroll = overscrollEffect
            currentFling = flingBehavior
        } else {
            // Each set bit in defaults replaces the matching parameter with its default value.
            if (modifierDefault != 0) {
                currentModifier = androidx.compose.ui.Modifier
            }
            if ((defaults and 4) != 0) {
                currentListState = g2.z_2.a(0, 3, composerImpl)
                dirty3 = dirty3 and 0x380.inv()
            }
            if (paddingDefault != 0) {
                currentPadding = PaddingValues(androidx.compose.ui.unit.Dp(0.0f), androidx.compose.ui.unit.Dp(0.0f), androidx.compose.ui.unit.Dp(0.0f), androidx.compose.ui.unit.Dp(0.0f))
            }
            if ((defaults and 0x20) != 0) {
                currentVertical = androidx.compose.foundation.layout.Arrangement.Top
                dirty3 = dirty3 and 0x70000.inv()
            }
            if (horizontalDefault != 0) {
                currentHorizontal = androidx.compose.foundation.layout.Arrangement.Start
            }
            val flingSpec = u1.k1_2.a(composerImpl)
            val specChanged = composerImpl.changed(flingSpec)
            // The fling behavior is remembered across recompositions and rebuilt only when the
            // fling spec changes.
            var remembered = composerImpl.rememberedValue()
            if (specChanged || remembered === empty) {
                remembered = z1.d0_2(flingSpec)
                composerImpl.updateRememberedValue(remembered)
            }
            currentOverscroll = if ((defaults and 0x200) != 0) n1_2.b(composerImpl) else overscrollEffect
            finalDirty = dirty3 and 0x8e3fffff.toInt()
            currentFling = if ((defaults and 0x80) != 0) remembered as z1.d0_2 else flingBehavior
            if ((defaults and 0x100) != 0) currentScrollEnabled = true
        }
        composerImpl.endDefaults()
        val keyDirty = (finalDirty and 0xe) or ((finalDirty shr 15) and 0x70)
        val invalid =
            (if (((keyDirty and 0xe) xor 6) > 4 && composerImpl.changed(state) || (keyDirty and 6) == 4) 1 else 0) or
                (if (((keyDirty and 0x70) xor 0x30) > 32 && composerImpl.changed(currentHorizontal) || (keyDirty and 0x30) == 32) 1 else 0)
        var provider = composerImpl.rememberedValue()
        // The item provider is rebuilt only when state or the horizontal arrangement changes.
        // Otherwise the remembered one is reused.
        if (invalid != 0 || provider === empty) {
            provider = g2.e_2(dp.c_2(13, state, currentHorizontal))
            composerImpl.updateRememberedValue(provider)
        }
        val itemProvider = provider as g2.e_2
        val shifted = finalDirty shr 3
        android.support.v4.media.session.b_2.c(
            currentModifier, currentListState, itemProvider, currentPadding, currentFling,
            currentScrollEnabled, currentOverscroll, currentVertical, currentHorizontal, content, composerImpl,
            (shifted and 0x1c00000) or
                ((shifted and 0xe) or 0x30000 or (shifted and 0x70) or (finalDirty and 0x1c00) or (0xe000 and finalDirty)) or
                ((finalDirty shl 12) and 0x70000000),
            ((finalDirty shr 18) and 0xe) or ((contentDirty shl 3) and 0x70)
        )
    } else {
        composerImpl.skipToGroupEnd()
        currentOverscroll = overscrollEffect
        currentFling = flingBehavior
    }
    val scope: ScopeUpdateScope? = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.updateScope(g2.g_2(
            state, currentModifier, currentListState, currentPadding, currentVertical, currentHorizontal,
            currentFling, currentScrollEnabled, currentOverscroll, content, changed, defaults
        ))
    }
}
}
