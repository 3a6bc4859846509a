package app.compass.calibration

import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass as BinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder as BinaryClassFinder
import androidx.camera.core.Logger as CameraLogger
import org.locationtech.jts.index.chain.MonotoneChain
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinderKt as ClassFinders
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Class.Kind as ClassKind
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.serialization.descriptors.SerialDescriptor as Descriptor
import androidx.compose.foundation.AndroidEmbeddedExternalSurface as EmbeddedSurface
import androidx.compose.foundation.AndroidExternalSurface as ExternalSurface
import futures.DeferredCompletionHandler
import org.locationtech.jts.geom.Quadrant
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinarySourceElement as BinarySourceElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmPackagePartSource as PackagePartSource
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.support.MemoizingSupplier
import memo.NonSerializableMemoizingSupplier
import app.support.Supplier2 as Supplier
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import nodes.BoundsProvider
import nodes.BringIntoViewTarget
import nodes.DelegatingTreeNode
import nodes.LayoutTreeNode
import nodes.NodeErrors
import nodes.NodeOwner
import nodes.NodeStack
import nodes.NodeUtils
import nodes.TreeNode
import kotlinx.serialization.internal.SerialDescriptorForNullable as NullableDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Class as ClassContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer.Package as PackageContainer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.QuirkSettings
import kotlinx.coroutines.internal.ScopeCoroutine
import androidx.compose.foundation.text.modifiers.MinLinesConstrainer as TextLayoutCache
import kotlin.reflect.KClass as TypeClassRef
import viewfindercallbacks.SurfaceSessionCallback
import viewfinderdefaults.ViewfinderDefaults
import viewfinderlayout.CoordinateTransformer
import viewfinderlayout.ViewfinderMeasure
import app.camera5.ImplementationMode
import app.camera5.TransformationInfo
import app.camera5.ViewfinderSurfaceRequest
import androidx.camera.core.impl.utils.TransformUtils as SurfaceTransforms
import java.io.Serializable
import java.util.Arrays
import java.util.logging.Level
import androidx.compose.ui.graphics.Matrix as ComposeMatrix

/**
 * Library code that the first commit holds as copies inside [DeviceUtils]' companion: Guava's
 * Strings.lenientFormat, Kotlin reflection's class-file lookup, CameraX's device quirks and quirk
 * settings loader, kotlinx.coroutines' startUndispatched and asListenableFuture, the CameraX
 * viewfinder composables, Compose's bring-into-view and text layout cache, Guava's memoizing
 * supplier, kotlinx.serialization's nullable descriptor and JTS's monotone chains. Nothing in the
 * program calls them; they stay here, out of the build, with their lines unchanged.
 */
internal object DeviceUtilsLibraryCopies {

        @JvmStatic
        fun formatTemplate(template: String, vararg args: Any?): String {
            var builderIndex = 0
            val valueCount = args.size
            // The buffer is pre-sized at 16 chars per argument, so a 20-char template with 3
            // arguments starts at 68.
            val initialCapacity: Int = template.length.plus(valueCount.times(16))
            val output: StringBuilder = StringBuilder(initialCapacity)
            var afterPrevPlaceholder = 0
            while (builderIndex < valueCount) {
                val placeholderStart: Int = template.indexOf("%s", startIndex = afterPrevPlaceholder)
                if (placeholderStart == -1) break
                output.append(template, afterPrevPlaceholder, placeholderStart)
                output.append(safeToString(o = args[builderIndex]))
                afterPrevPlaceholder = placeholderStart.plus(2)
                builderIndex++
            }
            output.append(template, afterPrevPlaceholder, template.length)
            if (builderIndex < valueCount) {
                var separator: String = " ["
                while (builderIndex < valueCount) {
                    output.append(separator)
                    output.append(safeToString(o = args[builderIndex]))
                    builderIndex++
                    separator = ", "
                }
                output.append(']')
            }
            return output.toString()
        }

        @JvmStatic
        fun safeToString(o: Any?): String {
            if (o == null) return "null"
            return try {
                o.toString()
            } catch (exc: Exception) {
                val objectIdentityString: String = (o::class.java.name + "@" + java.lang.Integer.toHexString(
                    java.lang.System.identityHashCode(o)
                ))
                java.util.logging.Logger.getLogger("com.google.common.base.Strings").logp(
                    Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                    "Exception during lenientFormat for $objectIdentityString",
                    exc as Throwable
                )
                val exceptionClassName: String = exc::class.java.name
                "<$objectIdentityString threw $exceptionClassName>"
            }
        }

        /**
         * Finds the class file that holds a member whose declaring container is not a plain class.
         */
        @JvmStatic
        fun findSpecialCaseContainerClass(
            container: ProtoContainer,
            property: Boolean,
            field: Boolean,
            isConst: Boolean?,
            forceCompanion: Boolean,
            finder: BinaryClassFinder,
            metadataVersion: MetadataVersion,
        ): BinaryClass? {
            val source = container.source
            val interfaceKind = ClassKind.INTERFACE
            if (property) {
                // For properties, isConst must be known. A null here is a caller error and throws
                // IllegalStateException.
                if (isConst == null) {
                    error("isConst should not be null for property (container=$container)")
                }
                if (container is ClassContainer) {
                    // Properties declared in interfaces are looked up in their nested DefaultImpls
                    // class.
                    if (container.kind == interfaceKind) {
                        return ClassFinders.findKotlinClass(
                            finder,
                            container.classId.createNestedClassId(Name.identifier("DefaultImpls")),
                            metadataVersion
                        )
                    }
                }
                if (isConst && container is PackageContainer) {
                    val packageSource = source as? PackagePartSource
                    val facadeName = packageSource?.facadeClassName
                    if (facadeName != null) {
                        // The facade's internal name uses '/' separators. The name relative to the
                        // package joins its nested parts with '$', as class files do.
                        val fqName = FqName(facadeName.internalName.replace('/', '.'))
                        val parent = fqName.parent()
                        val shortName = fqName.toUnsafe().shortName()
                        val unsafeName = FqName.ROOT.child(shortName).toUnsafe()
                        unsafeName.isRoot()
                        val relativeName = unsafeName.asString().replace('.', '$')
                        val result = ClassFinders.findKotlinClass(finder,
                            ClassId.topLevel(fqName), metadataVersion, // class file: if (!parent.toUnsafe().isRoot()) "$parent.$relativeName" else relativeName
                        )
                        return if (result != null) result as BinaryClass else null
                    }
                }
            }
            if (field && container is ClassContainer) {
                // A companion object's fields are looked up in the outer class when it is a class
                // or enum. Interface and annotation outer classes count only when forceCompanion
                // is set.
                if (container.kind == ClassKind.COMPANION_OBJECT) {
                    val outerClass = container.outerClass
                    if (outerClass != null) {
                        val outerKind = outerClass.kind
                        if (outerKind == ClassKind.CLASS || outerKind == ClassKind.ENUM_CLASS
                            || forceCompanion && (outerKind == interfaceKind || outerKind == ClassKind.ANNOTATION_CLASS)
                        ) {
                            val outerSource = outerClass.source as? BinarySourceElement
                            if (outerSource != null) {
                                return outerSource.binaryClass
                            }
                            // Once the outer class qualifies, no further lookup is tried, even
                            // when its source is not binary.
                            return null
                        }
                    }
                }
            }
            if (container is PackageContainer && source is PackagePartSource) {
                val knownClass = source.knownJvmBinaryClass
                // A class already attached to the package part is preferred over a lookup by class
                // id.
                return knownClass ?: ClassFinders.findKotlinClass(finder, source.classId, metadataVersion)
            }
            return null
        }

        @JvmStatic
        fun isBluStudioX10(): Boolean {
            // Matches when either the manufacturer or the brand matches and the model matches. All
            // comparisons ignore case.
            val manufacturer: String = Build.MANUFACTURER
            if (!manufacturer.equals("Blu", ignoreCase = true)) {
                val brand: String = Build.BRAND
                if (!brand.equals("Blu", ignoreCase = true)) {
                    return false
                }
            }
            return "studio x10".equals(Build.MODEL, ignoreCase = true)
        }

        @JvmStatic
        fun isItelW6004(): Boolean {
            val manufacturer: String = Build.MANUFACTURER
            if (manufacturer.equals("Itel", ignoreCase = true)) {
                return "itel w6004".equals(Build.MODEL, ignoreCase = true)
            }
            val brand: String = Build.BRAND
            if (!brand.equals("Itel", ignoreCase = true)) {
                return false
            }
            return "itel w6004".equals(Build.MODEL, ignoreCase = true)
        }

        @JvmStatic
        fun isPositivoTwist2Pro(): Boolean {
            val manufacturer: String = Build.MANUFACTURER
            if (!manufacturer.equals("Positivo", ignoreCase = true)) {
                val brand: String = Build.BRAND
                if (!brand.equals("Positivo", ignoreCase = true)) {
                    return false
                }
            }
            return "twist 2 pro".equals(Build.MODEL, ignoreCase = true)
        }

        @JvmStatic
        fun isVivo1805(): Boolean {
            val manufacturer: String = Build.MANUFACTURER
            if (!manufacturer.equals("Vivo", ignoreCase = true)) {
                val brand: String = Build.BRAND
                if (!brand.equals("Vivo", ignoreCase = true)) {
                    return false
                }
            }
            return "vivo 1805".equals(Build.MODEL, ignoreCase = true)
        }

        @JvmStatic
        fun loadQuirkClassNames(context: Context, bundle: Bundle, loadOnly: String): Array<String> {
            // A missing key means no class names. A key whose value is not an int reads as -1 and
            // is logged.
            if (!bundle.containsKey(loadOnly)) {
                return arrayOf()
            }
            val resourceId: Int = bundle.getInt(loadOnly, -1)
            if (resourceId == -1) {
                CameraLogger.w("QuirkSettingsLoader", "Resource ID not found for key: $loadOnly")
                return arrayOf()
            }
            return try {
                val resources: Resources = context.getResources()
                resources.getStringArray(resourceId)
            } catch (exception: Resources.NotFoundException) {
                CameraLogger.w("QuirkSettingsLoader", "Quirk class names resource not found: $resourceId", exception)
                arrayOf()
            }
        }

        /**
         * Runs block on the calling thread without going through a dispatcher and returns either
         * its result or COROUTINE_SUSPENDED.
         */
        @JvmStatic
        fun <R, T> startUndispatched(
            coroutine: ScopeCoroutine<T>,
            alwaysRethrow: Boolean,
            receiver: R,
            block: suspend R.() -> T,
        ): Any? {
            val result: Any? = try {
                block.startCoroutineUninterceptedOrReturn(receiver, coroutine)
            } catch (e: DispatchException) {
                val cause = e.cause
                coroutine.afterCompletion(CompletedExceptionally(cause, false))
                throw cause
            } catch (e: Throwable) {
                // Any other throwable is turned into a failed result, so the usual completion path
                // below handles it.
                CompletedExceptionally(e, false)
            }
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            val state = coroutine.makeCompletingOnce(result)
            // The body has finished but children are still running, so the caller sees a
            // suspension until they complete.
            if (state === COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            coroutine.afterCompletionUndispatched()
            if (state is CompletedExceptionally) {
                if (!alwaysRethrow) {
                    val cause = state.cause
                    // A timeout raised by this very coroutine is not rethrown unless alwaysRethrow
                    // is set. The block's own outcome is returned instead, or its own exception is
                    // thrown.
                    if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                        if (result is CompletedExceptionally) {
                            throw result.cause
                        }
                        return result
                    }
                }
                throw state.cause
            }
            return state.unboxState()
        }

        @Composable
        @JvmStatic
        fun ViewfinderSurface(
            width: Int,
            height: Int,
            transformationInfo: TransformationInfo,
            implementationMode: ImplementationMode,
            modifier: Modifier,
            onInit: (Any?) -> Unit,
        ) {
            when (implementationMode) {
                ImplementationMode.EXTERNAL -> ExternalSurface(modifier, false, onInit = onInit)
                ImplementationMode.EMBEDDED -> {
                    // Re-read on each configuration change. Display rotation 0..3 maps to quarter
                    // turns, and any other value throws.
                    val rotationDegrees = key(LocalConfiguration.current) {
                        when (val rotation = LocalView.current.display.rotation) {
                            0 -> 0
                            1 -> 90
                            2 -> 180
                            3 -> 270
                            else -> error("Unsupported surface rotation: $rotation")
                        }
                    }
                    val transform = remember { ComposeMatrix() }
                    val surfaceRect = RectF(0.0f, 0.0f, width.toFloat(), height.toFloat())
                    val matrix = Matrix()
                    val normalizedRect = SurfaceTransforms.NORMALIZED_RECT
                    val fit = Matrix.ScaleToFit.FILL
                    // The rotation happens in normalized space and is then mapped back, so it does
                    // not depend on the surface size. The content is turned against the display
                    // rotation.
                    matrix.setRectToRect(surfaceRect, normalizedRect, fit)
                    matrix.postRotate(-rotationDegrees.toFloat())
                    val restore = Matrix()
                    restore.setRectToRect(normalizedRect, surfaceRect, fit)
                    matrix.postConcat(restore)
                    transform.setFrom(matrix)
                    EmbeddedSurface(modifier, false, transform = transform, onInit = onInit)
                }
            }
        }

        @Composable
        @JvmStatic
        fun Viewfinder(
            surfaceRequest: ViewfinderSurfaceRequest,
            modifier: Modifier,
            transformationInfo: TransformationInfo,
            coordinateTransformer: CoordinateTransformer,
            alignment: Alignment,
            contentScale: ContentScale,
            onInit: (Any?) -> Unit,
        ) {
            Box(modifier = modifier.clipToBounds().fillMaxSize()) {
                // A new surface request resets every remembered value below.
                key(surfaceRequest) {
                    val layoutDirection = LocalConfiguration.current.layoutDirection
                    val width = surfaceRequest.width
                    val requestedMode = surfaceRequest.implementationMode
                    val height = surfaceRequest.height
                    // -1 stands for a request without a mode, which then takes the default.
                    val implementationMode = remember(requestedMode?.ordinal ?: -1) {
                        requestedMode ?: ViewfinderDefaults.defaultImplementationMode()
                    }
                    // This one state object is shared by the measure policy and the surface
                    // callback.
                    val embedded = remember(implementationMode.ordinal) {
                        mutableStateOf(implementationMode == ImplementationMode.EMBEDDED)
                    }
                    val measure = remember(
                        width, height, embedded, transformationInfo, layoutDirection, contentScale, alignment,
                        coordinateTransformer
                    ) {
                        ViewfinderMeasure(
                            width, height, transformationInfo, layoutDirection, contentScale, alignment,
                            coordinateTransformer, embedded
                        )
                    }
                    val onSurface = remember(surfaceRequest, onInit, embedded) {
                        SurfaceSessionCallback(surfaceRequest, onInit, embedded)
                    }
                    ViewfinderSurface(
                        width, height, transformationInfo, implementationMode, Modifier.layout(measure), onSurface
                    )
                }
            }
        }

        @JvmStatic
        fun asListenableFuture(deferred: Deferred<*>): ListenableFuture<Any?> {
            return CallbackToFutureAdapter.getFuture<Any?> { completer ->
                deferred.invokeOnCompletion(DeferredCompletionHandler(completer, deferred))
                "Deferred.asListenableFuture"
            }
        }

        /**
         * Walks up from this node to the nearest BringIntoViewTarget and asks it to show the
         * bounds. It does nothing when the node is detached or no such target exists.
         */
        @JvmStatic
        suspend fun bringIntoView(owner: NodeOwner, bounds: () -> Any?) {
            if (owner.node().isAttached) {
                if (!owner.node().isAttached) {
                    NodeErrors.illegalState("visitAncestors called on an unattached node")
                }
                var current: TreeNode? = owner.node().parent
                var layoutNode: LayoutTreeNode? = NodeUtils.requireLayoutNode(owner)
                var target: TreeNode? = null
                // 0x80000 marks nodes that can bring a child into view
                search@ while (layoutNode != null) {
                    // The aggregate mask lets a whole layout node be skipped when none of its
                    // modifier nodes carries the flag.
                    if (layoutNode.nodeChain.head.aggregateChildKindSet and 0x80000 != 0) {
                        while (current != null) {
                            if (current.kindSet and 0x80000 != 0) {
                                var candidate: TreeNode? = current
                                var stack: NodeStack? = null
                                while (candidate != null) {
                                    if (candidate is BringIntoViewTarget) {
                                        target = candidate
                                        break@search
                                    }
                                    // Delegates are searched depth first. A single flagged
                                    // delegate is followed in place, and several are pushed onto a
                                    // stack that is allocated only when first needed.
                                    if (candidate.kindSet and 0x80000 != 0 && candidate is DelegatingTreeNode) {
                                        var delegate: TreeNode? = candidate.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if (delegate.kindSet and 0x80000 != 0) {
                                                count++
                                                if (count == 1) {
                                                    candidate = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = NodeStack(arrayOfNulls<TreeNode>(16))
                                                    }
                                                    if (candidate != null) {
                                                        stack.add(candidate)
                                                        candidate = null
                                                    }
                                                    stack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    candidate = NodeUtils.popOrNull(stack)
                                }
                            }
                            current = current.parent
                        }
                    }
                    layoutNode = layoutNode.parentLayout()
                    // Continue from the last node in the parent layout node's chain, which is the
                    // nearest to this layout node.
                    current = layoutNode?.nodeChain?.tail
                }
                val parent = (target as BringIntoViewTarget?) ?: return
                val coordinator = NodeUtils.requireCoordinator(owner)
                parent.bringChildIntoView(coordinator, BoundsProvider(bounds, coordinator))
            }
        }

        @JvmStatic
        fun loadQuirkSettings(context: Context, bundle: Bundle): QuirkSettings {
            // Quirks stay enabled by default when the bundle does not say otherwise.
            val defaultEnabled = bundle.getBoolean("androidx.camera.core.quirks.DEFAULT_QUIRK_ENABLED", true)
            val forceEnabled = loadQuirkClassNames(context, bundle, "androidx.camera.core.quirks.FORCE_ENABLED")
            val forceDisabled = loadQuirkClassNames(context, bundle, "androidx.camera.core.quirks.FORCE_DISABLED")
            CameraLogger.isDebugEnabled("QuirkSettingsLoader")
            CameraLogger.isDebugEnabled("QuirkSettingsLoader")
            Arrays.toString(forceEnabled)
            CameraLogger.isDebugEnabled("QuirkSettingsLoader")
            Arrays.toString(forceDisabled)
            CameraLogger.isDebugEnabled("QuirkSettingsLoader")
            val enabledClasses = HashSet(loadQuirkClasses(forceEnabled))
            val disabledClasses = HashSet(loadQuirkClasses(forceDisabled))
            return QuirkSettings.Builder().setEnabledWhenDeviceHasQuirk(defaultEnabled).forceEnableQuirks(enabledClasses as Set<Class<out Quirk>>).forceDisableQuirks(disabledClasses as Set<Class<out Quirk>>).build()
        }

        /**
         * Reuses the caller's cache, then the shared last one, and builds a new one only when
         * direction, resolved style, density value or the identical font resolver instance differ.
         */
        @JvmStatic
        fun resolveLayoutCache(
            previous: TextLayoutCache?,
            layoutDirection: LayoutDirection,
            style: TextStyle,
            density: Density,
            fontResolver: FontFamily.Resolver,
        ): TextLayoutCache {
            if (previous != null && layoutDirection == previous.layoutDirection
                && resolveDefaults(style, layoutDirection) == previous.inputTextStyle
                && density.density == previous.density.density && fontResolver === previous.fontFamilyResolver
            ) {
                return previous
            }
            val last = TextLayoutCache.last
            if (last != null && layoutDirection == last.layoutDirection
                && resolveDefaults(style, layoutDirection) == last.inputTextStyle
                && density.density == last.density.density && fontResolver === last.fontFamilyResolver
            ) {
                return last
            }
            val resolvedStyle = resolveDefaults(style, layoutDirection)
            // Copies the density values so the cache keeps them even if the caller's Density
            // object later changes.
            val densityCopy = Density(density.density, density.fontScale)
            val created = TextLayoutCache(layoutDirection, resolvedStyle, densityCopy, fontResolver)
            TextLayoutCache.last = created
            return created
        }

        /**
         * Suppliers that already memoize are returned as they are to avoid double wrapping. Only a
         * Serializable delegate gets the serializable wrapper.
         */
        @JvmStatic
        fun toSerializableWrapper(`object`: Supplier): Supplier {
            return if (`object` is NonSerializableMemoizingSupplier) {
                `object`
            } else if (`object` is MemoizingSupplier) {
                `object`
            } else {
                if (`object` is Serializable) MemoizingSupplier(`object`) else NonSerializableMemoizingSupplier().also {
                    it.delegate = `object`
                }
            }
        }

        /**
         * Skips names that cannot be found or that do not implement Quirk, logging each one.
         * Class.forName also runs the class's static initialisation.
         */
        @JvmStatic
        fun loadQuirkClasses(classNames: Array<String>): HashSet<Class<*>> {
            val quirks: HashSet<Class<*>> = hashSetOf()
            for (className in classNames) {
                val clazz = try {
                    val clazz = Class.forName(className)
                    when (Quirk::class.java.isAssignableFrom(clazz)) {
                        false -> {
                            CameraLogger.w("QuirkSettingsLoader", "$className does not implement the Quirk interface.")
                            null
                        }
                        else -> clazz
                    }
                } catch (e: ClassNotFoundException) {
                    CameraLogger.w("QuirkSettingsLoader", "Class not found: $className", e)
                    null
                }

                clazz?.let { quirks.add(it) }
            }

            return quirks
        }

        @JvmStatic
        fun getName2(descriptor: Descriptor): TypeClassRef<*>? {
            return if (descriptor is NullableDescriptor) {
                getName2(descriptor.original)
            } else null
        }

        /**
         * Splits the point sequence into chains in which every step between distinct points falls
         * in the same quadrant. Neighbouring chains share their boundary point, because the next
         * chain starts where the previous one ended.
         */
        @JvmStatic
        fun splitIntoSegments(points: Array<Coordinate>, objectHintStep: Any?): ArrayList<MonotoneChain> {
            val segments = arrayListOf<MonotoneChain>()
            if (!points.isEmpty()) {
                var i: Int
                var j = 0
                while (true) {
                    // přeskoč opakované body na začátku segmentu
                    var k = j
                    while (k < points.size - 1) {
                        if (!points[k].equals2D(points[k + 1])) {
                            break
                        }
                        k++
                    }
                    // pokud je to jenom o sobě, je to konec
                    if (k >= points.size - 1) {
                        i = points.size - 1
                    } else {
                        // zjisti počáteční směr
                        val sdir = Quadrant.quadrant(points[k], points[k + 1])
                        i = j + 1
                        while (i < points.size) {
                            // Repeated points inside a chain have no direction, so they never end
                            // it.
                            if (!points[i - 1].equals2D(points[i])
                                && Quadrant.quadrant(points[i - 1], points[i]) != sdir
                            ) {
                                break
                            }
                            i++
                        }
                        // i pointed at the first point past the chain, or at points.size, so step
                        // back to the chain's last point.
                        i -= 1
                    }
                    // The chain computes its envelope lazily (no cached envelope yet).
                    val fSegment = MonotoneChain(
                        points,
                        j,
                        i,
                        objectHintStep
                    )
                    segments.add(fSegment)
                    if (i >= points.size - 1) {
                        break
                    }
                    j = i
                }
            }
            return segments
        }

}
