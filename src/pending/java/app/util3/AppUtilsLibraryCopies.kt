package app.util3

// Library internals that R8 had merged into AppUtils.kt (nothing in the app calls them); lines unchanged.

import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.view.KeyEvent
import android.view.View
import animation.AnimSpec
import animation.AnimatedFloatState
import animation.AnimationRun
import animation.DecaySpec
import animation.animateDecay
import animation.animateTo
import animation.copy
import annotations.AnnotationSets
import bytes.ByteSequence
import bytes.SegmentBuffer
import bytes.SelectOptions
import camera.CameraLog
import channels.SendFailure
import channels.SendResultHolder
import channels.SendTarget
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.pointScreenEdit.PointEditMeta
import com.dradenia.locus.settings.SettingsStore
import com.google.android.gms.internal.ads.nt_2
import common.IoUtils
import config.CaptureKind
import config.UseCaseSettings
import conversion.toTypeInfo
import conversion.toTypeVariance
import database.DatabaseFileOpener
import database.DatabaseOpener
import declarations.DeclarationInfo
import declarations.ModalityKind
import declarations.SourceElements
import declarations.VisibilityKinds
import defaults.PrefDefaults
import definitions.ScopeDefinition
import descriptors.FunctionClassInfo
import descriptors.InvokeFunctionInfo
import fling.FlingResult
import folders.FolderEntry
import geometry.PackedPoints
import guidance.GuideSnapshot
import guidance.PointGuide
import hosts.ScreenHost
import instances.ScopeInstance
import layout.EdgeSpacing
import layout.SpacingValue
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import logging.ErrorLog
import mapping.ClassMappings
import maps.MapFileChecker
import weltatra.android.locus.R
import menu.MenuItemView
import menu.MenuLayer
import menu.MenuLocation
import menuitems.MainMenuItems
import messages.Notice
import messages.NoticeDuration
import messages.NoticeType
import metadata.MetadataTypeParameter
import metadata.isReified
import models.ModelRef
import modes.GuideMode
import modifiers.ViewModifier
import names.Identifier
import owners.ScopeOwner
import parameters.ValueParameterInfo
import platform.AppVariant
import pointedit.PointUpdater
import points.PointVisibility
import prefs.KmpPrim
import reflection.ClassContainer
import reflection.ContainerLookup
import reflection.DeclarationContainer
import reflection.DefaultTypes
import reflection.TypeParameterInfo
import reflection.TypeParameterTable
import runners.Blocking
import screens.MainScreen
import scroll.ScrollHandler
import shapes.Polygon
import shapes.Rounding
import shapes.ShapeMath
import stabilization.StabilizationMode
import text.DelimitedText
import triggers.GuideTrigger
import typeinfo.JavaTypeHolder
import types.VarianceKind
import ui.MainActivityHolder
import app.context.Texts
import usecase.CaptureUseCase
import versioning.VersionInfo
import java.io.File
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.EmptyCoroutineContext
@JvmName("formatArraySlice")
internal fun formatArraySlice(array: Array<*>, start: Int, length: Int, self: Collection<*>): String =
    buildString(2 + 3 * length) {
        append("[")
        repeat(length) { i ->
            if (i > 0) append(", ")
            val value = array[start + i]
            when {
                // A collection that contains itself is printed as a marker, which stops endless
                // recursion in toString.
                value === self -> append("(this Collection)")
                else -> append(value)
            }
        }
        append("]")
    }

@JvmName("sumDimensions")
internal fun sumDimensions(list: List<Int>, resources: Resources): Float =
    list.fold(0f) { sum, id ->
        sum + resources.getDimension(id) / resources.displayMetrics.density
    }

val Float.dp: SpacingValue get() = SpacingValue(this, 2)

@JvmName("javaTypeOf")
fun TypeInfo.getJavaType(): Type {
    if (this is JavaTypeHolder) {
        (javaTypeProvider?.invoke() as Type?)?.let { return it }
    }

    return resolveType(false)
}

@JvmName("sendBlocking")
fun sendBlocking(element: Any?, channel: SendTarget): Any {
    // Tries the non-suspending send first and blocks the calling thread only when that fails. Both
    // paths return Unit.
    val result = channel.trySend(element)
    if (result !is SendFailure) {
        return Unit
    }
    val holder = Blocking.run(EmptyCoroutineContext) {
        channel.send(element)
        SendResultHolder(Unit)
    } as SendResultHolder
    return holder.value
}

@JvmName("toJavaType")
internal fun TypeArgument.toJavaType(): Type {
    // A null variance is a star projection.
    val variance = variance ?: return WildcardTypeInfo.STAR
    val typeInfo = type!!
    return when (variance) {
        // Generic arguments cannot be primitive, so each argument is resolved to its wrapper
        // class.
        TypeVariance.INVARIANT -> typeInfo.resolveType(true)
        TypeVariance.IN -> WildcardTypeInfo(null, typeInfo.resolveType(true))
        TypeVariance.OUT -> WildcardTypeInfo(typeInfo.resolveType(true), null)
    }
}

@JvmName("typeToString")
internal fun Type.typeToString(): String {
    return when (this) {
        is Class<*> -> {
            if (isArray) {
                val unwrap = generateSequence(this as Type) { (it as Class<*>).componentType }
                (unwrap.last() as Class<*>).name + "[]".repeat(unwrap.count())
            } else {
                name
            }
        }
        else -> toString()
    }
}

/**
 * Temporarily allows disk reads and writes on the calling thread. Any Throwable, including one
 * from callable, is logged and reported, and null is returned.
 */
fun runWithLaxStrictMode(
    context: Context,
    callable: Callable<*>
): Any? {
    return try {
        with(StrictMode.getThreadPolicy()) {
            return try {
                StrictMode.setThreadPolicy(
                    StrictMode.ThreadPolicy.Builder(this).permitDiskReads().permitDiskWrites().build()
                )
                callable.call()
            } finally {
                // Restores the caller's policy even when callable throws.
                StrictMode.setThreadPolicy(this)
            }
        }
    } catch (e: Throwable) {
        ErrorLog.log("Unexpected exception.", e)
        nt_2.a(context).b("StrictModeUtil.runWithLaxStrictMode", e)
        null
    }
}

@JvmName("resolveVideoStabilization")
internal inline fun ArrayList<CaptureUseCase>.resolveVideoStabilization(configOf: CaptureUseCase.() -> UseCaseSettings): StabilizationMode {
    var resolvedVideoStabilizationMode = 0;
    var resolvedPreviewStabilizationMode = 0;

    // Among use cases with a non-zero mode, the last one wins. A conflicting earlier value is
    // overwritten with a warning, and video is resolved in a second pass the same way.
    forEach {
        val useCasePreviewStabilization = it.configOf().previewStabilizationMode()
        if (useCasePreviewStabilization != 0) {
            if(resolvedPreviewStabilizationMode != useCasePreviewStabilization &&
                resolvedPreviewStabilizationMode != 0) {
                CameraLog.warn("UseCaseUtil", "Unexpected configurations: Overwriting current previewStabilizationMode($resolvedPreviewStabilizationMode) with useCasePreviewStabilization($useCasePreviewStabilization)!")
            }
            resolvedPreviewStabilizationMode = useCasePreviewStabilization
        }
    }

    forEach {
        val useCaseVideoStabilization = it.configOf().videoStabilizationMode();
        if (useCaseVideoStabilization != 0) {
            if (resolvedVideoStabilizationMode != useCaseVideoStabilization &&
                resolvedVideoStabilizationMode != 0
            ) {
                CameraLog.warn("UseCaseUtil", "Unexpected configurations: Overwriting current videoStabilizationMode($resolvedVideoStabilizationMode) with useCaseVideoStabilization($useCaseVideoStabilization)!")
            }
            resolvedVideoStabilizationMode = useCaseVideoStabilization
        }
    }

    // A value of 1 in either mode gives OFF. Otherwise preview 2 takes precedence over video 2.
    // Example: preview 2 with video 2 gives PREVIEW.
    return when {
        resolvedPreviewStabilizationMode == 1 ||
                resolvedVideoStabilizationMode == 1 -> StabilizationMode.OFF
        resolvedPreviewStabilizationMode == 2 -> StabilizationMode.PREVIEW
        resolvedVideoStabilizationMode == 2 -> StabilizationMode.ON
        else -> StabilizationMode.UNSPECIFIED
    }
}

@JvmName("hasVideoCapture")
internal fun CaptureUseCase.hasVideoCapture(): Boolean = when {
    // A config without a capture type is logged and treated as not video.
    currentConfig.containsOption(UseCaseSettings.CAPTURE_TYPE) -> {
        when (currentConfig.captureType()) {
            CaptureKind.VIDEO_CAPTURE -> true
            else -> false
        }
    }

    else -> {
        CameraLog.info("UseCaseUtil", "$this UseCase does not have capture type.")
        false
    }
}

@JvmName("buildSelectOptions")
fun buildSelectOptions(vararg byteStrings: ByteSequence): SelectOptions {
    if (byteStrings.isEmpty()) {
        // With no options, the trie is a select node with zero choices and no prefix match, so
        // nothing can match.
        return SelectOptions(arrayOf(), intArrayOf(0, -1))
    }
    // The result of toMutableList on an array is an ArrayList, which makes this cast hold.
    val list = byteStrings.toMutableList() as ArrayList<ByteSequence>
    list.sort()
    val indexes = ArrayList<Int>(list.size)
    for (i in 0 until list.size) {
        indexes.add(-1)
    }
    // Maps each sorted slot back to the caller's position. binarySearch needs the sorted list
    // built just above.
    byteStrings.forEachIndexed { callerIndex, byteString ->
        indexes[list.binarySearch(byteString)] = callerIndex
    }
    // The empty string sorts first, so checking only the first entry rejects it anywhere in the
    // input.
    require(list[0].size > 0) { "the empty byte string is not a supported option" }

    // drop options that can never match because an earlier option is their prefix
    var a = 0
    while (a < list.size) {
        val prefix = list[a]
        var b = a + 1
        while (b < list.size) {
            val byteString = list[b]
            if (!byteString.rangeEquals(0, prefix, prefix.size)) {
                break
            }
            require(byteString.size != prefix.size) { "duplicate option: $byteString" }
            // The longer option is dropped only when the caller listed it after its prefix. For
            // example ("a", "ab") drops "ab", while ("ab", "a") keeps both.
            if (indexes[b] > indexes[a]) {
                list.removeAt(b)
                indexes.removeAt(b)
            } else {
                b++
            }
        }
        a++
    }

    val trieBytes = SegmentBuffer()
    buildTrie(0L, trieBytes, 0, list, 0, list.size, indexes)
    // The buffer holds only 4-byte ints, so its size divided by 4 is the int count.
    val trie = IntArray((trieBytes.size / 4L).toInt()) { trieBytes.readInt() }
    return SelectOptions(byteStrings.copyOf(), trie)
}

@JvmName("withDefaultPadding")
internal fun ViewModifier.withDefaultPadding(): ViewModifier {
    val defaultPaddingValue = 12f.dp
    return withSpacing(
        EdgeSpacing(
            defaultPaddingValue,
            defaultPaddingValue,
            defaultPaddingValue,
            defaultPaddingValue
        )
    )
}

@JvmName("parseVersion")
fun String?.parseVersion(): VersionInfo? {
    if (this == null || isBlank()) {
        return null
    }
    // Minor and patch are required and the "-suffix" is optional. "1.2.3-beta" gives 1, 2, 3,
    // "beta", while "1.2" gives null. Digit runs too large for Int throw NumberFormatException.
    val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(this)
    if (matcher.matches()) {
        val major = matcher.group(1)?.toInt()
        val minor = matcher.group(2)?.toInt()
        val patch = matcher.group(3)?.toInt()
        val release = if (matcher.group(4) != null) matcher.group(4) else ""
        if (major != null && minor != null && patch != null && release != null) {
            return VersionInfo(major, release, minor, patch)
        }
    }
    return null
}

@JvmName("animateDecayTo")
suspend fun ScrollHandler.animateDecayTo(
    targetOffset: Float,
    animationState: AnimatedFloatState,
    decaySpec: DecaySpec,
    onAnimationStep: (Float) -> Unit
): FlingResult {
    // Each frame scrolls only the change since the previous frame. Example: values 10 then 25
    // scroll 10 then 15. The result reports the target minus what was consumed.
    var consumedOffset = 0f
    val sequential = animationState.velocity != 0f
    animateDecay(animationState, decaySpec, sequential) { run ->
        val delta = run.value - consumedOffset
        runAnimationStep(run, this@animateDecayTo, onAnimationStep, delta)
        consumedOffset = run.value
    }
    return FlingResult(targetOffset - consumedOffset, animationState)
}

@JvmName("runAnimationStep")
fun runAnimationStep(token: AnimationRun, ann: ScrollHandler, setButton: (Float) -> Unit, startValue: Float) {
    // A cancelled scroll counts as nothing consumed and stops the animation.
    val aValue = try {
        ann.scrollBy(startValue)
    } catch (e: CancellationException) {
        token.cancel()
        0f
    }
    setButton(aValue)

    // stop when the delta was not fully consumed
    if(Math.abs(startValue - aValue) > 0.5f) {
        token.cancel()
    }
}

@JvmName("clearRange")
internal fun clearRange(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
    for (i in fromIndex until toIndex) {
        array[i] = null
    }
}

@JvmName("createStubScope")
fun createStubScope(owner: ScopeOwner, definition: ScopeDefinition): ScopeInstance = ScopeInstance(owner, definition, false)

@JvmName("animateToTarget")
suspend fun ScrollHandler.animateToTarget(
    targetOffset: Float,
    cancelOffset: Float,
    animationState: AnimatedFloatState,
    animationSpec: AnimSpec,
    onAnimationStep: (Float) -> Unit
): FlingResult {
    var consumedOffset = 0f
    val initialVelocity = animationState.velocity
    val sequential = animationState.velocity != 0f
    animateTo(animationState, targetOffset, animationSpec, sequential) { run ->
        val delta = run.value - consumedOffset
        runAnimationStep(run, this@animateToTarget, onAnimationStep, delta)
        consumedOffset = run.value
    }
    // Keeps the final velocity from going beyond the initial velocity in its own direction.
    val coercedVelocity = clampToLimit(animationState.velocity, initialVelocity)
    return FlingResult(targetOffset - consumedOffset, animationState.copy(velocity = coercedVelocity))
}

/**
 * Writes one trie node and its children as 32-bit ints, with every offset counted in ints from the
 * start of the final array. A select node is [count, prefixIndex, count bytes, count results]. A
 * scan node is [-count, prefixIndex, count bytes, one result]. A result of zero or more is a
 * caller's option index; a negative result is the negated offset of a child node. The range
 * fromIndex until toIndex must be sorted, non-empty, and no option in it may be shorter than
 * byteStringOffset.
 */
@JvmName("buildTrie")
fun buildTrie(
    nodeOffset: Long,
    node: SegmentBuffer,
    byteStringOffset: Int,
    byteStrings: ArrayList<ByteSequence>,
    fromIndex: Int,
    toIndex: Int,
    indexes: ArrayList<Int>
) {
    require(fromIndex < toIndex)
    for (i in fromIndex until toIndex) {
        require(byteStrings[i].size >= byteStringOffset)
    }

    var start = fromIndex
    var from = byteStrings[start]
    val to = byteStrings[toIndex - 1]
    var prefixIndex = -1

    // an option that ends here becomes the prefix match of this node
    if (byteStringOffset == from.size) {
        prefixIndex = indexes[start]
        start++
        from = byteStrings[start]
    }

    // Because the range is sorted, the first and last options differing at this byte means there
    // are at least two distinct bytes here. A single distinct byte means every option shares it,
    // so a scan node is written instead.
    if (from.byteAt(byteStringOffset) != to.byteAt(byteStringOffset)) {
        // select node: one branch per distinct byte
        var selectChoiceCount = 1
        for (i in start + 1 until toIndex) {
            if (byteStrings[i - 1].byteAt(byteStringOffset) != byteStrings[i].byteAt(byteStringOffset)) {
                selectChoiceCount++
            }
        }
        // Children follow this node's header and table. Example: with 3 choices the node holds 2 +
        // 3 + 3 = 8 ints, so children start 8 ints after the node's own offset.
        val childNodesOffset = node.size / 4L + nodeOffset + 2L + selectChoiceCount * 2
        node.writeInt(selectChoiceCount)
        node.writeInt(prefixIndex)
        for (i in start until toIndex) {
            val rangeByte = byteStrings[i].byteAt(byteStringOffset)
            if (i == start || rangeByte != byteStrings[i - 1].byteAt(byteStringOffset)) {
                node.writeInt(rangeByte.toInt() and 0xff)
            }
        }
        val childNodes = SegmentBuffer()
        var rangeStart = start
        while (rangeStart < toIndex) {
            val rangeByte = byteStrings[rangeStart].byteAt(byteStringOffset)
            var rangeEnd = toIndex
            for (i in rangeStart + 1 until toIndex) {
                if (rangeByte != byteStrings[i].byteAt(byteStringOffset)) {
                    rangeEnd = i
                    break
                }
            }
            // One option that ends right after this byte needs no child node, so its index is
            // stored directly in the result slot.
            if (rangeStart + 1 == rangeEnd && byteStringOffset + 1 == byteStrings[rangeStart].size) {
                node.writeInt(indexes[rangeStart])
            } else {
                // The negative sign keeps child offsets apart from option indexes, which are never
                // negative.
                node.writeInt((childNodes.size / 4L + childNodesOffset).toInt() * -1)
                buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, rangeStart, rangeEnd, indexes)
            }
            rangeStart = rangeEnd
        }
        // Children must be appended after the whole table, because childNodesOffset was computed
        // on that assumption.
        node.writeAll(childNodes)
        return
    }

    // scan node: bytes shared by all options in the range
    var scanByteCount = 0
    // In a sorted range, bytes shared by the first and last option are shared by every option in
    // between.
    for (i in byteStringOffset until minOf(from.size, to.size)) {
        if (from.byteAt(i) != to.byteAt(i)) break
        scanByteCount++
    }
    // The header is 2 ints, then scanByteCount bytes, then 1 result slot. With 3 shared bytes,
    // children start 6 ints after this node.
    val childNodesOffset = node.size / 4L + nodeOffset + 2L + scanByteCount + 1L
    node.writeInt(-scanByteCount)
    node.writeInt(prefixIndex)
    val end = byteStringOffset + scanByteCount
    for (i in byteStringOffset until end) {
        node.writeInt(from.byteAt(i).toInt() and 0xff)
    }
    // When one option is left, it must end exactly where the shared bytes end, and its index
    // becomes the result.
    if (start + 1 == toIndex) {
        check(end == byteStrings[start].size)
        node.writeInt(indexes[start])
        return
    }
    val childNodes = SegmentBuffer()
    node.writeInt((childNodes.size / 4L + childNodesOffset).toInt() * -1)
    buildTrie(childNodesOffset, childNodes, end, byteStrings, start, toIndex, indexes)
    node.writeAll(childNodes)
}

@JvmName("createPolygon")
fun createPolygon(flags: Int): Polygon {
    // Bit 1 selects 8 vertices, otherwise 10. The second argument is 1/cos(PI/n), about 1.082 for
    // 8 and about 1.051 for 10.
    val vertexCount = if ((flags and 1) != 0) 8 else 10
    return android.support.v4.media.session.b_2.d(
        vertexCount,
        1f / Math.cos((ShapeMath.PI / vertexCount).toDouble()).toFloat(),
        Rounding(2),
        null
    )
}

@JvmName("clampToLimit")
fun clampToLimit(size: Float, limitDimen: Float) = if (limitDimen == 0f) {
    0f
} else {
    if (if (limitDimen > 0) size > limitDimen else size < limitDimen) {
        limitDimen
    } else {
        size
    }
}

@JvmName("resolveType")
internal fun TypeInfo.resolveType(convertPrimitiveToWrapper: Boolean): Type {
    when (val classifier = classifier) {
        is TypeParameterInfo -> {
            val jType = classifier.declaration.value as GenericDeclaration?
                    ?: throw UnsupportedOperationException("javaType is not supported for this type: $this")
            // single throws when the declaration has no type variable with this name.
            return jType.typeParameters.single { it.name == classifier.name }
        }
        is ClassInfo -> {
            val jClass: Class<*> = if (convertPrimitiveToWrapper) ClassMappings.javaObjectType(classifier) else ClassMappings.javaType(classifier)
            var javaType: Type = jClass

            val arguments = arguments
            if (arguments.isNotEmpty()) {
                if (!jClass.isArray) {
                    return parameterizedType(jClass, arguments)
                }
                // Primitive arrays such as IntArray map directly to their class, and their
                // arguments are ignored.
                if (!jClass.componentType.isPrimitive) {
                    val argument = arguments.singleOrNull()
                        ?: throw IllegalArgumentException("kotlin.Array must have exactly one type argument: $this")
                    val variance = argument.variance
                    val type = argument.type
                    when (variance) {
                        // For in-projected or star elements, the erased array class is kept.
                        TypeVariance.IN, null -> Unit
                        TypeVariance.INVARIANT, TypeVariance.OUT -> {
                            val elementType = type!!.resolveType(false)
                            // A GenericArrayType is needed only when the element resolves to
                            // something other than a plain Class, such as a parameterized type or
                            // a type variable.
                            if (elementType !is Class<*>) {
                                javaType = GenericArrayTypeInfo(elementType)
                            }
                        }
                    }
                }
            }
            return javaType
        }
        else -> {
            throw UnsupportedOperationException("Unsupported type classifier: $this")
        }
    }
}

@JvmName("anyVideoCapture")
internal fun ArrayList<CaptureUseCase?>.anyVideoCapture(): Boolean {
    return any { it != null && it.hasVideoCapture() }
}

@JvmName("buildTypeMap")
internal fun buildTypeMap(
    contributed: ArrayList<MetadataTypeParameter>,
    parentTable: TypeParameterTable?,
    container: DeclarationContainer?,
    loader: ClassLoader?
): TypeParameterTable {
    // All parameters are created before any bounds are resolved, so a bound may refer to a
    // parameter of the same list, such as T : Comparable<T>.
    val typeHashToNode = contributed.map {
        val resolvedContainer = (container as? ClassContainer)
            ?.let { classContainer -> ContainerLookup.findContainer(classContainer) }
            ?: container
        val name = it.name
        val variance = it.variance.toTypeVariance()
        it.isReified
        TypeParameterInfo(
            null,
            resolvedContainer,
            name,
            variance
        )
    }

    val map = contributed.withIndex().associateBy({ it.value.id }, { typeHashToNode[it.index] })

    val resolver = TypeParameterTable(typeHashToNode, map, parentTable)

    typeHashToNode.forEachIndexed { i, typeParameter ->
        typeParameter.upperBounds =
            contributed[i].upperBounds.map { it.toTypeInfo(loader, resolver) }.ifEmpty {
                listOf(DefaultTypes.DEFAULT_UPPER_BOUND)
            }
    }
    return resolver
}

@JvmName("createPrimaryConstructor")
internal fun FunctionClassInfo.createPrimaryConstructor(isInner: Boolean): InvokeFunctionInfo {
    // Leading IN-variance parameters become value parameters. The return type is the last type
    // parameter, so an empty list throws at last().
    val typeParameters = declaredParameters
    val ctor = InvokeFunctionInfo(this, null, 1, isInner)
    val receiver = receiverParameter()
    val valueParameters = typeParameters
        .takeWhile { it.variance == VarianceKind.IN_VARIANCE }
        .withIndex()
        .map { (index, typeParam) ->
            val name = typeParam.name.asString()
            // T and E get fixed names, and any other name is lowercased with the root locale so
            // the result does not depend on the device language.
            val newName = when (name) {
                "T" -> "instance"
                "E" -> "receiver"
                else -> {
                    name.lowercase(Locale.ROOT)
                }
            }
            ValueParameterInfo(
                ctor,
                null,
                index,
                AnnotationSets.EMPTY,
                Identifier.of(newName),
                typeParam.defaultType,
                false,
                false,
                false,
                null,
                SourceElements.NONE
            )
        }
    ctor.initialize(
        null,
        receiver,
        emptyList(),
        emptyList(),
        valueParameters,
        typeParameters.last().defaultType,
        ModalityKind.ABSTRACT,
        VisibilityKinds.DEFAULT
    )
    ctor.stableParameterNames = true
    return ctor
}

@JvmName("parameterizedType")
internal fun parameterizedType(type: Class<*>, arguments: List<TypeArgument>): ParameterizedTypeInfo {
    // Top-level and static nested classes take all arguments themselves. An inner class takes the
    // first typeParameters.size arguments, and the rest go to its owner. Example: for
    // Outer<A>.Inner<B>, the arguments are [B, A].
    val ownerType = type.declaringClass
        ?: return ParameterizedTypeInfo(type, null,
            arguments.map(TypeArgument::toJavaType))
    if (Modifier.isStatic(type.modifiers)) return ParameterizedTypeInfo(type, ownerType, arguments.map(TypeArgument::toJavaType))
    val ownerTypeParametersCount = type.typeParameters.size
    val ownerTypeArguments = arguments.subList(0, ownerTypeParametersCount)
    return ParameterizedTypeInfo(type, parameterizedType(ownerType, arguments.subList(ownerTypeParametersCount, arguments.size)),
        ownerTypeArguments.map(TypeArgument::toJavaType))
}

@JvmName("createStar")
fun createStar(pointCount: Int, radius: Float, rounding: Rounding): Polygon {
    // Radius must lie strictly between 0 and 1.
    require(radius > 0) { "Star radii must both be greater than 0" }
    require(radius < 1) { "innerRadius must be less than radius" }
    // Each of the pointCount steps adds an outer point at radius 1 and an inner point halfway to
    // the next outer one, 4 floats in all. With 5 points the outer angles are k*2PI/5 and the
    // inner ones are offset by PI/5.
    val points = FloatArray(pointCount * 4)
    var offset = 0
    for(i in 0  until pointCount) {
        val angleStep = ShapeMath.PI / pointCount
        val point = ShapeMath.polarPoint(1f, 2f * angleStep * i)
        points[offset] = PackedPoints.x(point) + 0f
        points[offset + 1] = PackedPoints.y(point) + 0f
        val point2 = ShapeMath.polarPoint(radius, angleStep * (i * 2 + 1))
        points[offset + 2] = PackedPoints.x(point2) + 0f
        points[offset + 3] = PackedPoints.y(point2) + 0f
        offset += 4
    }
    return android.support.v4.media.session.b_2.e(points, rounding, null, 0f, 0f)
}

abstract class AppUtils() {

    /**
     * The mode argument is ignored, and both constructors give the same state.
     */
    constructor(mode: Int) : this()

    abstract fun getFlags(): Int

    abstract fun getContext(): Context

    abstract fun close()

    open fun handleBack(): Boolean = false

    abstract fun isOpen(): Boolean

    abstract fun open()

    open fun release() {}

    abstract fun handleKeyShortcut(keyCode: Int, event: KeyEvent): Boolean

    open fun handleKeyEvent(event: KeyEvent): Boolean = false

    open fun handleMenu(): Boolean = false

    abstract fun setColorBackground(drawable: ColorDrawable)

    abstract fun setExpanded(expanded: Boolean)

    abstract fun setCompact(compact: Boolean)

    abstract fun reset()

    abstract fun update()

    abstract fun setDepth(value: Float)

    open fun handleClose(): Boolean = false

    abstract fun setIcon(drawable: Drawable)

    abstract fun invalidate()

    abstract fun isActive(): Boolean

    abstract fun setVisible(visible: Boolean)

    abstract fun setText(text: String)

    abstract fun setTitle(title: CharSequence)

    abstract fun commit()

    abstract fun decodeBytes(offset: Int, length: Int, bytes: ByteArray): String

    abstract fun setActive(active: Boolean)

    open fun resolveDeclaration(model: ModelRef): DeclarationInfo? = null

    abstract fun encodeText(text: String, bytes: ByteArray, offset: Int, length: Int): Int

    companion object {
        const val NONE = 0
    }
}
