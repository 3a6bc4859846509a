package app.dispatch19

// Cases 0-20, 24-28 and the else branch of LambdaDispatcher, which no site of the program builds
// (case 7's only site is in MultiActionListenerLibraryCopies, out of the build): moved here with
// their lines and imports unchanged. Most are library internals under obfuscated names (Compose
// drawing, pointer input, Firebase sessions). They stay out of the build; LambdaDispatcher throws
// for these kinds.

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Path
import android.graphics.RectF
import android.util.Log

import com.dradenia.android.library.arView.domain.model.ArPreparedMarkers
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.settings.AppSettings
import com.google.android.material.slider.Slider

import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min

import weltatra.android.locus.R

import actions.ScreenActions
import apps.AppResolver
import database.DatabaseInfo
import database.DbEntry
import drawing.DrawLambdas
import app.error.ErrorInfo
import export.ExportRequest
import gestures.DragCallback
import listcontent.ItemContentLambdas
import lists.ListSections
import lists.TwoSectionList
import listtypes.ItemTypeLambdas
import mapdownload.DownloadArea
import mapinit.InitFailure
import mapinit.MapInitModel
import nodes.NodePredicate
import panels.PanelHost
import reporting.ReportParamsWriter
import rows.RowSpec
import screens.ItemScreen
import utils.AppDirs
import app.context.Texts

import app.coroutines7.b3_2
import app.coroutines7.j3_2

import app.ui8.n7_2
import app.ui8.o7_2

@Suppress("UNCHECKED_CAST", "unused")
private fun unresolvedCases(kind: Int, payload: Any?, arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val owner = payload as w4.z0_2
                // The holder is created on first use and kept on the owner, so later calls return
                // the same instance.
                var holder = owner.x
                if (holder == null) {
                    holder = w4.h0_2(owner.a)
                    owner.x = holder
                }
                holder
            }

            1 -> {
                val continuation = payload as wn0.i_2
                // The shared flag is never reset here, so only the first call that flips it
                // resumes the continuation; later calls just return Unit.
                if (w4.h1_2.b.compareAndSet(false, true)) {
                    continuation.c(Unit)
                }
                Unit
            }

            2 -> {
                val layer = payload as w4.i1_2
                val drawScope = arg as f4.d_2
                val canvas = drawScope.r0().v()
                val drawBlock = layer.d
                // Without a draw block nothing is drawn, but the canvas is still fetched.
                if (drawBlock != null) {
                    drawBlock.invoke(canvas, drawScope.r0().c as g4.c_2)
                }
                Unit
            }

            3 -> {
                val owner = payload as w4.l1_2
                val request = arg as l5.l_2
                // The connection is closed and cleared before removal so a second call for the
                // same request does not close it again.
                val connection = request.b
                if (connection != null) {
                    connection.closeConnection()
                    request.b = null
                }
                val requests = owner.d
                val items = requests.a
                val count = requests.c
                // Linear search by equality over the first count slots only; index ends at -1 when
                // the request is absent.
                var index = 0
                while (true) {
                    if (index >= count) {
                        index = -1
                        break
                    }
                    if (items[index] == request) {
                        break
                    }
                    index++
                }
                if (index >= 0) {
                    requests.k(index)
                }
                // Runs whenever the list is empty after this call, including when the request was
                // not found and the list was already empty.
                if (requests.c == 0) {
                    owner.b.invoke()
                }
                Unit
            }

            4 -> {
                val markers = payload as ArPreparedMarkers
                val index = arg as Int
                // Uses the default locale, so the decimal separator follows it; for example 12.345
                // and 90.5 give "featured=12.3m/90.50deg" with a dot separator.
                String.format("featured=%.1fm/%.2fdeg", markers.distanceM[index], markers.bearingDeg[index])
            }

            5 -> {
                val area = payload as DownloadArea
                val params = arg as ReportParamsWriter
                params.putString("area", area.toString())
                val dir = AppSettings.current().getStorage().getPath()
                // A null storage path is reported as the literal "<problem>" rather than omitted.
                params.putString("dir", dir ?: "<problem>")
                params.putBoolean("canWrite", AppSettings.current().getStorage().canWrite())
                Unit
            }

            6 -> {
                val host = payload as PanelHost
                // Only a false argument closes the panel; true leaves it open.
                if (!(arg as Boolean)) {
                    host.close()
                }
                Unit
            }

            7 -> {
                val completer = payload as x5.h_2
                val error = arg as Throwable?
                if (error != null) {
                    // Cancellation takes its own path instead of being reported as a failure; a
                    // null error counts as success with a null result.
                    if (error is CancellationException) {
                        completer.c()
                    } else {
                        completer.d(error)
                    }
                } else {
                    completer.b(null)
                }
                Unit
            }

            8 -> {
                val slider = payload as Slider
                val params = arg as GetStringRequestParams
                params.title = Texts.getString(R.string.width)
                params.description = "${Texts.getString(R.string.width)} (${Texts.getString(R.string.in_meters)})"
                // The field starts with the slider's current value in its float text form, for
                // example "2.5".
                params.text = slider.value.toString()
                params.inputType = 2
                Unit
            }

            9 -> {
                val model = payload as MapInitModel
                val initialized = arg as Boolean
                // The flag is stored before either callback so code run from them sees the final
                // state.
                model.initialized = initialized
                if (initialized) {
                    model.onInitialized()
                } else {
                    val events = model.events
                    val failure = InitFailure("T:Unable to initialize required map")
                    events.n(null, failure)
                }
                Unit
            }

            10 -> {
                val node = payload as x1.q_2
                val scope = arg as a4.e_2
                var result: Any? = null
                val borderWidth = node.M0
                // Nothing is outlined unless the scaled width is non-negative and the size measure
                // is positive; otherwise the fallback at the end is drawn.
                if (scope.getDensity() * borderWidth >= 0f && c4.e_2.c(scope.a.d()) > 0f) {
                    // When the check against zero holds the stroke is one pixel; otherwise it is
                    // rounded up to whole pixels, e.g. density 2.75 and width 1 give 3.
                    val strokeWidth = if (s5.f_2.b(node.M0, 0f)) {
                        1f
                    } else {
                        ceil(scope.getDensity() * node.M0)
                    }
                    // Caps the stroke at the rounded-up half of the size measure; a measure of 5
                    // allows at most 3.
                    val stroke = min(strokeWidth, ceil(c4.e_2.c(scope.a.d()) / 2f))
                    val halfStroke = stroke / 2f
                    // offsets and sizes are two floats packed into one long
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or
                            (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The border rectangle is inset by half a stroke on every side, e.g. a 100x40
                    // area with stroke 3 gives 97x37 at offset 1.5,1.5.
                    val borderWidthPx = Float.fromBits((scope.a.d() shr 32).toInt()) - stroke
                    val borderHeightPx = Float.fromBits((scope.a.d() and 0xffffffffL).toInt()) - stroke
                    val borderSize = (borderWidthPx.toRawBits().toLong() shl 32) or
                            (borderHeightPx.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = stroke * 2f
                    // a stroke wider than the area fills the whole shape instead
                    val fillArea = doubleStroke > c4.e_2.c(scope.a.d())
                    val outline = node.O0.a(scope.a.d(), scope.a.getLayoutDirection(), scope)
                    if (outline is d4.m0_2) {
                        val brush = node.N0
                        val outlinePath = outline.f
                        if (fillArea) {
                            result = scope.a(w4.e0_2(12, outline, brush))
                        } else {
                            val colorFilter: d4.m?
                            val bitmapConfig: Int
                            // With a brush the bitmap is tinted through a colour filter and uses
                            // config 1; without one it uses config 0 and no filter.
                            if (brush != null) {
                                val tint = d4.ColorFormat.withAlpha(1f, brush.a)
                                colorFilter = d4.m(tint, 5)
                                bitmapConfig = 1
                            } else {
                                bitmapConfig = 0
                                colorFilter = null
                            }
                            val bounds = (outlinePath as d4.i_2).e()
                            val top = bounds.b
                            val left = bounds.a
                            var cache = node.L0
                            if (cache == null) {
                                cache = x1.n_2()
                                node.L0 = cache
                            }
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = d4.l_2.a()
                                cache.d = borderPath
                            }
                            borderPath.i()
                            d4.q0_2.c(borderPath, bounds)
                            borderPath.h(borderPath, outlinePath, 0)
                            val bitmapRef = Ref.ObjectRef<d4.g_2>()
                            // Bitmap size rounds the bounds up, e.g. bounds from 0.5 to 10.2
                            // across give a width of ceil(9.7) = 10.
                            val bitmapSize = (ceil(bounds.c - left).toInt().toLong() shl 32) or
                                    (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
                            // Cannot be null here, since the cache was created above when missing.
                            val borderCache = node.L0!!
                            val imageBitmap = borderCache.a
                            val canvas = borderCache.b
                            val currentConfig = if (imageBitmap != null) d4.h0_2(imageBitmap.a()) else null
                            var configCompatible = false
                            // A current config whose value is 0 is accepted as is; any other must
                            // equal the config chosen above.
                            if (currentConfig == null || currentConfig.a != 0) {
                                var existingConfig: d4.h0_2? = null
                                if (imageBitmap != null) {
                                    existingConfig = d4.h0_2(imageBitmap.a())
                                }
                                if (existingConfig != null && bitmapConfig == existingConfig.a) {
                                    configCompatible = true
                                }
                            } else {
                                configCompatible = true
                            }
                            val targetBitmap: d4.g_2
                            val targetCanvas: d4.b_2
                            // The cached bitmap and canvas are reused only if both exist, the area
                            // fits inside the bitmap in both directions and the config matches;
                            // otherwise a new bitmap is made and cached.
                            if (imageBitmap != null && canvas != null &&
                                !(Float.fromBits((scope.a.d() shr 32).toInt()) > imageBitmap.a.width) &&
                                !(Float.fromBits((scope.a.d() and 0xffffffffL).toInt()) > imageBitmap.a.height) &&
                                configCompatible
                            ) {
                                targetBitmap = imageBitmap
                                targetCanvas = canvas
                            } else {
                                targetBitmap = d4.f0_2.f(
                                    (bitmapSize shr 32).toInt(),
                                    (bitmapSize and 0xffffffffL).toInt(),
                                    bitmapConfig,
                                    24
                                )
                                borderCache.a = targetBitmap
                                targetCanvas = d4.c_2.a(targetBitmap)
                                borderCache.b = targetCanvas
                            }
                            var drawScope = borderCache.c
                            if (drawScope == null) {
                                drawScope = f4.b_2()
                                borderCache.c = drawScope
                            }
                            val drawContext = drawScope.b
                            val drawParams = drawScope.a
                            val drawSize = n0.c_2.Y(bitmapSize)
                            val layoutDirection = scope.a.getLayoutDirection()
                            // The cached draw scope is shared, so its density, direction, canvas
                            // and size are saved here and restored after drawing.
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            drawParams.a = scope
                            drawParams.b = layoutDirection
                            drawParams.c = targetCanvas
                            drawParams.d = drawSize
                            targetCanvas.o()
                            // Covers the whole target first so a reused bitmap starts from the
                            // same state as a new one.
                            f4.d_2.f0(drawScope, d4.ColorFormat.BLACK, 0L, drawSize, 0f, null, 58)
                            // Shifts drawing so the outline bounds start at the bitmap origin.
                            val translateX = -left
                            val translateY = -top
                            (drawContext.b as ub0.h_2).x(translateX, translateY)
                            try {
                                // The stroke is twice the border width because it is centred on
                                // the outline.
                                f4.d_2.G(drawScope, outline.f, brush, 0f, f4.h_2(doubleStroke, 0f, 0, 0, null, 30), 52)
                                // Scales up by one pixel across, e.g. width 100 gives 101/100 =
                                // 1.01, about the pivot.
                                val scaleX = (Float.fromBits((drawScope.d() shr 32).toInt()) + 1f) /
                                        Float.fromBits((drawScope.d() shr 32).toInt())
                                val scaleY = (Float.fromBits((drawScope.d() and 0xffffffffL).toInt()) + 1f) /
                                        Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                                val pivot = drawScope.z0()
                                val savedSize = drawContext.F()
                                drawContext.v().o()
                                // Canvas state and size are restored in finally, so a failing draw
                                // does not leave the shared scope scaled.
                                try {
                                    (drawContext.b as ub0.h_2).t(scaleX, scaleY, pivot)
                                    f4.d_2.G(drawScope, borderPath, brush, 0f, null, 28)
                                } finally {
                                    drawContext.v().f()
                                    drawContext.S(savedSize)
                                }
                            } finally {
                                (drawContext.b as ub0.h_2).x(-translateX, -translateY)
                            }
                            // Restores the canvas before the saved scope values are put back.
                            targetCanvas.f()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            targetBitmap.a.prepareToDraw()
                            bitmapRef.element = targetBitmap
                            result = scope.a(g5.x_2(bounds, bitmapRef, bitmapSize, colorFilter, 4))
                        }
                    } else if (outline is d4.o0_2) {
                        val brush = node.N0
                        val roundRect = outline.f
                        // When this check holds the rounded rectangle is drawn directly with the
                        // inset offsets and no path.
                        if (w40.b_2.B(roundRect)) {
                            val cornerRadius = roundRect.e
                            val strokeStyle = f4.h_2(stroke, 0f, 0, 0, null, 30)
                            result = scope.a(
                                x1.p_2(fillArea, brush, cornerRadius, halfStroke, stroke, topLeft, borderSize, strokeStyle)
                            )
                        } else {
                            var cache = node.L0
                            if (cache == null) {
                                cache = x1.n_2()
                                node.L0 = cache
                            }
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = d4.l_2.a()
                                cache.d = borderPath
                            }
                            borderPath.i()
                            d4.q0_2.a(borderPath, roundRect)
                            // The inner shape is only cut out for a real border; with fillArea the
                            // full rounded shape is drawn.
                            if (!fillArea) {
                                val innerPath = d4.l_2.a()
                                // The inner rectangle spans from (stroke, stroke) to the outer
                                // right and bottom less one stroke, with every corner radius
                                // adjusted for the stroke.
                                val innerRight = roundRect.b() - stroke
                                val innerBottom = roundRect.a() - stroke
                                val topLeftRadius = x1.l_2.x(stroke, roundRect.e)
                                val topRightRadius = x1.l_2.x(stroke, roundRect.f)
                                val bottomLeftRadius = x1.l_2.x(stroke, roundRect.h)
                                val bottomRightRadius = x1.l_2.x(stroke, roundRect.g)
                                d4.q0_2.a(
                                    innerPath,
                                    c4.d_2(
                                        stroke, stroke, innerRight, innerBottom,
                                        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                                    )
                                )
                                borderPath.h(borderPath, innerPath, 0)
                            }
                            result = scope.a(w4.e0_2(11, borderPath, brush))
                        }
                    } else if (outline is d4.n0_2) {
                        val brush = node.N0
                        // Filling uses the full area at offset 0; a border uses the inset offset
                        // and size.
                        val rectOffset = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) scope.a.d() else borderSize
                        val style: f4.e_2 = if (fillArea) f4.g_2.a else f4.h_2(stroke, 0f, 0, 0, null, 30)
                        result = scope.a(x1.o_2(brush, rectOffset, rectSize, style))
                    } else {
                        d2.b_2.b()
                    }
                } else {
                    // Fallback when the width or size check above fails.
                    result = scope.a(DrawLambdas(3))
                }
                result
            }

            11 -> {
                val state = payload as x1.a2_2
                val delta = arg as Float
                val scrollValue = state.a
                // state.g carries the fractional part left over from earlier calls so sub-pixel
                // deltas add up instead of being lost.
                val absolute = scrollValue.j() + delta + state.g
                val clamped = x80.g1_2.k(absolute, 0f, state.f.j().toFloat())
                val unchanged = absolute == clamped
                val consumed = clamped - scrollValue.j()
                // Example: value 10, delta 0.4, carry 0.3 gives 10.7 inside the range, moves to 11
                // and leaves a carry of -0.3.
                val consumedInt = Math.round(consumed)
                scrollValue.k(scrollValue.j() + consumedInt)
                state.g = consumed - consumedInt
                // If clamping changed the target only the part applied is reported; otherwise the
                // whole delta is reported, without the carry.
                if (!unchanged) consumed else delta
            }

            12 -> {
                val handler = payload as x2.k_2
                val change = arg as q4.w_2
                // The change is consumed only when the handler accepts it.
                if (handler.d(change.c)) {
                    change.a()
                }
                Unit
            }

            13 -> {
                val serializer = payload as xh0.i0_2
                val exception = arg as t7.c_2
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                // A corrupt store is replaced by a value built from a null input instead of
                // failing the read.
                xh0.h0_2(serializer.a.a(null), null, null)
            }

            14 -> {
                val info = payload as DatabaseInfo<*>
                val params = arg as ReportParamsWriter
                params.putString("dbPath", info.database.path)
                val rootDir: File? = AppDirs.getInstance().getRootDir()
                // A missing root directory is reported as an empty string.
                params.putString("root", rootDir?.absolutePath ?: "")
                Unit
            }

            15 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = payload as LinkedHashMap<Any?, Any?>
                val entry = arg as DbEntry
                // Lookup is by the entry's key, so the returned entry can be a different object
                // from the argument, or null when absent.
                entries[entry.key] as DbEntry?
            }

            16 -> {
                val manager = payload as PackageManager
                val info = arg as ResolveInfo
                AppResolver.resolve(manager, info)
            }

            17 -> {
                val request = payload as ExportRequest
                val params = arg as ReportParamsWriter
                val contentType = request.content.type
                params.putInt(contentType, "content.type")
                val options = request.options
                // Only type ids 1 and 2 are recognised; any other id throws.
                val exportType = when (options.definition.getTypeId()) {
                    1 -> "LOCAL_FILE"
                    2 -> "ONLINE_SERVICE"
                    else -> throw NullPointerException()
                }
                params.putString("par.exportDef.type", exportType)
                params.putBoolean("par.shareExported", options.shareExported)
                Unit
            }

            18 -> {
                GetLocationPanelView.onValueChanged(payload as GetLocationPanelView, arg as GetLocationValue)
                Unit
            }

            19 -> {
                val list = payload as TwoSectionList
                val scope = arg as androidx.compose.foundation.lazy.LazyListScope
                // Fixed order: header, first items, middle, second items, footer.
                scope.item(null, null, ListSections.header)
                val firstItems = list.firstItems
                val firstSize = firstItems.size
                // The two sections differ only in their items and the kinds passed to the type and
                // content lambdas.
                val firstTypes = ItemTypeLambdas(firstItems, 12)
                val firstContent = ItemContentLambdas(firstItems, firstItems, 3)
                scope.items(firstSize, null, firstTypes, app.persistent3.ComposableLambdaFactory.instance(firstContent, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                scope.item(null, null, ListSections.middle)
                val secondItems = list.secondItems
                val secondSize = secondItems.size
                val secondTypes = ItemTypeLambdas(secondItems, 13)
                val secondContent = ItemContentLambdas(secondItems, secondItems, 4)
                scope.items(secondSize, null, secondTypes, app.persistent3.ComposableLambdaFactory.instance(secondContent, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
                scope.item(null, null, ListSections.footer)
                Unit
            }

            20 -> {
                val screen = payload as ItemScreen
                val row = arg as RowSpec
                RowSpec.configure(row, screen.label, 0, true, 0, 26)
                row.onClick = ScreenActions(screen, 19)
                Unit
            }

            24 -> {
                val callback = payload as DragCallback
                val change = arg as q4.w_2
                // Passes the high 32 bits of the packed value as a float, then consumes the
                // change.
                callback.invoke(change, Float.fromBits((q4.v_2.h(change, false) shr 32).toInt()))
                change.a()
                Unit
            }

            25 -> {
                val predicate = payload as NodePredicate
                val node = arg as x1.n0_2
                // Nodes of any other type pass by default.
                if (node is z1.k1_2) predicate.invoke(node) as Boolean else true
            }

            26 -> {
                val state = payload as j3_2<*>
                val offset = arg as c4.b_2
                val value = state.d(state.k, offset.a, state.j)
                c4.b_2(value)
            }

            27 -> {
                val exception = payload as Exception
                val error = arg as ErrorInfo
                // The exception's simple class name is included so the message tells parse
                // failures apart.
                error.message = "GcVote: unable to parse response (${exception.javaClass.simpleName})"
                error.cause = exception
                Unit
            }

            28 -> {
                val pair = payload as kotlin.Pair<*, *>
                d5.x_2.f(arg as d5.z_2, pair.first as String)
                Unit
            }

            else -> {
                val node = payload as z2.o4_2
                val scope = arg as a4.e_2
                // The width is in dp and scaled by density below.
                val widthDp = (node.V0.e() as s5.f_2).a
                val width = scope.getDensity() * widthDp
                val shapePath = d4.l_2.a()
                val shape = node.U0
                // When the node has no shape, one resolved from the node is used instead.
                val outline = (if (shape == null) o7_2.a(v4.c_2.f(node, o7_2.a) as n7_2, f3.b_2.l0) else shape)
                    .a(scope.a.d(), scope.a.getLayoutDirection(), scope)
                if (outline is d4.n0_2) {
                    d4.q0_2.c(shapePath, outline.f)
                } else if (outline is d4.o0_2) {
                    d4.q0_2.a(shapePath, outline.f)
                } else {
                    // Unsupported outlines end the call with null and nothing drawn.
                    if (outline !is d4.m0_2) {
                        d2.b_2.b()
                        return null
                    }
                    d4.q0_2.b(shapePath, outline.f)
                }
                // strip along the bottom edge, as tall as the width, intersected with the shape
                val bottomStrip = d4.l_2.a()
                // Example: height 48 and a 2 dp width at density 3 give a strip from y = 42 to y =
                // 48.
                val top = Float.fromBits((scope.a.d() and 0xffffffffL).toInt()) - width
                val right = Float.fromBits((scope.a.d() shr 32).toInt())
                val bottom = Float.fromBits((0xffffffffL and scope.a.d()).toInt())
                if ((0f).isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                    d4.l_2.b("Invalid rectangle, make sure no value is NaN")
                }
                var rect = bottomStrip.b
                if (rect == null) {
                    rect = RectF()
                    bottomStrip.b = rect
                }
                rect.set(0f, top, right, bottom)
                val platformPath: Path = bottomStrip.a
                val bounds = bottomStrip.b
                platformPath.addRect(bounds, d4.l_2.c(d4.p0_2.CounterClockwise))
                val clippedPath = d4.l_2.a()
                // Combines the strip with the shape path so the drawn area stays within the shape.
                clippedPath.h(bottomStrip, shapePath, 1)
                scope.a(b3_2(6, clippedPath, node))
            }
        }
}
