/*
 * Multiplexes many unrelated two-argument callbacks through one `Function2` object. The
 * constructor fixes a target and an integer kind, and `invoke` casts the target and both arguments
 * to whatever types that kind expects. The callbacks cover several areas: Compose content and text
 * lambdas, window-insets handlers that adjust padding, XML capability parsing for web-map
 * services, text-selection helpers, zip-entry extraction, and a full subscription comparison
 * screen. The parsing kinds nest. A feature-type list creates feature types, and each feature type
 * creates a bounding box, each level handing its children to a further `DispatchLambda` through
 * `reader.parseChildren`. Most kinds return `Unit`, but the label, selection, comparator,
 * modifier-fold and zip kinds return a value the caller uses.
 */
package app.textmenu2

import android.app.RemoteAction
import android.content.Context
import android.view.View
import android.view.textclassifier.TextClassification

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.window.PopupLayout
import androidx.core.view.WindowInsetsCompat

import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.maps.gui.custom.ScaleView
import com.dradenia.locus.maps.services.entities.BoundingBox
import com.dradenia.locus.maps.services.entities.Operation
import com.dradenia.locus.maps.services.entities.OperationsMetadata
import com.dradenia.locus.maps.services.entities.ServiceIdentification
import com.dradenia.locus.maps.services.entities.ServiceProvider
import com.dradenia.locus.maps.services.wfs.entities.FeatureType
import com.dradenia.locus.maps.services.wfs.entities.FeatureTypeList

import app.actions.DialogAction
import app.actions.PageAction
import app.attachments.detail.AttachmentChangeType
import theme.ColorScheme
import app.compose.ComposeHost
import app.compose.ElmeVioViewModel
import app.context.ResourceUtils
import app.contextmenu.ContextMenuScope
import app.convert.LooseValueParser
import app.dialogs.DialogController
import app.draw.Clip
import app.effects.ScrollReset
import app.files2.FileUtils
import app.foundation.ModifierExtensions
import app.geometry.PackedOffset
import app.graphics.Colors
import app.graphics.ShapeDefaults
import app.input.PointerChange
import geo.model.GeoItem
import app.layout.BoxPolicies
import app.layout.BoxScopeImpl
import app.layout.ColumnPolicies
import app.layout.IntrinsicSize
import app.layout.Layouts
import app.layout.RowPolicies
import app.layout.Sizes
import app.layout.compose.WeightModifier
import app.zenvario.ExcludedFoldersFragment
import app.map.action.MapEventListenerHolder
import app.material.Buttons
import app.media.AttachmentType
import app.modifier.Alignments
import app.modifier.ComposedModifier
import app.modifier.Materializer
import app.node.Coordinates
import app.node.NodeSetters
import app.node.UiNodes
import app.operations.ActionCallback
import app.operations.OperationType
import app.pager.PageStates
import app.pages.PagerView
import app.platform.PlatformLambda
import app.platform.ValueLambda
import app.runtime.RuntimeErrors
import app.runtime.RuntimeFunctions
import app.selection.ContextMenus
import app.selection.Selectable
import app.selection.SelectionLayout
import app.selection.SelectionRequest
import app.selection.TextFieldSelection
import app.getstring.GetStringFragment
import app.shape.Shapes
import app.snapshot.StateObserver
import app.state.ObserverLambda
import app.subscriptions.PriceLoader
import app.subscriptions.ScreenAction
import app.subscriptions.SubscriptionComposables
import app.subscriptions.SubscriptionDefaults
import app.subscriptions.SubscriptionFeature
import app.subscriptions.SubscriptionsScreen
import app.text.TextAlignment
import app.theme.AppTheme
import app.theme.Locals
import app.time.DateFormatter
import app.track.ElmeVioHolder
import app.ui4.InsetsLayoutParams
import app.ui4.ViewHelper
import app.updater.UpdaterUtils
import app.views.ViewUtils
import app.ui6.ButtonStyle
import app.widgets.IconData
import app.widgets.ImageRes
import app.widgets.Images
import app.widgets.MenuItem
import app.widgets.TextData
import app.widgets.Widgets
import app.xml.XmlReader

import kotlinx.coroutines.CoroutineScope

import weltatra.android.locus.R

import java.io.File
import java.io.InputStream
import java.util.Calendar
import java.util.zip.ZipEntry
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Holds one target for its whole life and picks behaviour by `kind` on every call. Passing a
 * target of the wrong type for the kind fails with a `ClassCastException` at the cast inside
 * `invoke`. Kinds 0 to 28 each have a branch, and any other value, negative ones included, falls
 * through to the `ElmeVioHolder` branch.
 */
class DispatchLambdaUnbuiltCases(val target: Any?, val kind: Int) :
    Function2<Any?, Any?, Any?> {

    /**
     * The middle argument is dropped, so both constructors produce an instance that behaves
     * identically for the same target and kind.
     */
    constructor(target: Any?, unused: Int, kind: Int) : this(target, kind)

    /**
     * Resolves both paths with `getCanonicalPath`, which collapses ".." segments, so "out/../x" is
     * judged by where it really points; an `IOException` from resolution propagates to the caller.
     */
    private fun isWithinDirectory(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator keeps sibling names from matching: with base "/data/out", the
        // file "/data/outside/a" does not start with "/data/out/" and is rejected, while
        // "/data/out" itself is accepted by the equality test.
        return filePath == basePath ||
            filePath.startsWith(if (basePath.endsWith(File.separator)) basePath else basePath + File.separator)
    }

    /**
     * Draws a text button labelled with the close string whose click runs a `DialogAction` bound
     * to the target controller.
     */
    private fun closeButton(p1: Any?, p2: Any?): Any? {
        val controller = target as DialogController
        val composer = p1 as Composer
        val changed = p2 as Int
        // The body runs unless the low two bits of the changed mask equal 2 and the composer
        // allows skipping, in which case the whole group is skipped.
        val parametersChanged = (changed and 3) != 2
        val flags = changed and 1
        if (composer.shouldExecute(parametersChanged, flags)) {
            val text = TextData(R.string.close, emptyArray<TextData>(), 0L, 252)
            // The click lambda is stored in the composer's remembered slot and rebuilt only when
            // the controller instance changed or the slot is still empty, so ordinary
            // recompositions pass the same lambda object.
            val controllerChanged = composer.changedInstance(controller)
            var onClick = composer.rememberedValue()
            if (controllerChanged || onClick === Composer.Empty) {
                onClick = DialogAction(controller, 11)
                composer.updateRememberedValue(onClick)
            }
            Widgets.button(
                ButtonStyle.TEXT, null, text, null, false, false, null, 0.0f, 0, null,
                onClick as Function0<*>, composer, 518, 0, 1018
            )
        } else {
            // Skipping must still advance past this group so later slot reads of the caller line
            // up.
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Selects the entire text of the layout, returning whatever `selectRange` produces.
     */
    private fun selectionRange(p1: Any?, p2: Any?): Any? {
        val request = target as SelectionRequest
        val layout = p1 as SelectionLayout
        // A reversed request puts the anchor at the end: for "hello" it asks for (5, 0) instead of
        // (0, 5); empty text gives (0, 0) either way.
        if (request.reversed) {
            return layout.selectRange(layout.textLayout.input.annotated.text.length, 0)
        }
        return layout.selectRange(0, layout.textLayout.input.annotated.text.length)
    }

    /**
     * Drag callback whose target is a `LongRef` shared with the code that built this lambda, so
     * that code can read the latest pointer position after each move.
     */
    private fun onDrag(p1: Any?, p2: Any?): Any? {
        val lastOffset = target as Ref.LongRef
        val change = p1 as PointerChange
        val offset = p2 as PackedOffset
        // Consuming the change happens before the position is stored, on every drag event.
        change.consume()
        // Stores the packed offset value as is, without unpacking it into x and y.
        lastOffset.element = offset.packedValue
        return Unit
    }

    /**
     * Fills a context menu with the standard text items for a text-field selection, passing a
     * `PlatformLambda` built from the state and context along with the state's menu options.
     */
    private fun showContextMenu(p1: Any?, p2: Any?): Any? {
        val state = target as TextFieldSelection
        val scope = p1 as ContextMenuScope
        val context = p2 as Context
        // `selectionInfo` may return null, in which case both selection bounds passed on are null.
        val selection = state.selectionInfo()
        ContextMenus.addTextItems(
            scope, context, false, selection?.first, selection?.second, state.menuOptions,
            PlatformLambda(16, state, context)
        )
        return Unit
    }

    /**
     * Comparator over two selectables that orders them in reading order relative to the root
     * coordinates, returning the `compareTo` result of two floats.
     */
    private fun compareByPosition(p1: Any?, p2: Any?): Any? {
        val root = target as Coordinates
        val first = p1 as Selectable
        val second = p2 as Selectable
        // Either selectable may have no layout coordinates; such an item is treated as a zero
        // rectangle at the origin, because its packed values stay 0.
        val firstCoordinates = first.layoutCoordinates()
        val secondCoordinates = second.layoutCoordinates()
        var secondTopLeft = 0L
        val firstTopLeft: Long
        val firstBottomRight: Long
        // positions and sizes are packed as two floats (x in the high bits, y in the low bits)
        if (firstCoordinates != null) {
            // Converting local offset 0 through `localPositionOf` yields the item's top-left
            // corner in the root's space.
            firstTopLeft = root.localPositionOf(firstCoordinates, 0L)
            // The position halves are float bits, but the size halves are read as plain integers
            // and added to the float. A top-left of (10.0, 5.0) with size 100 by 20 gives right =
            // 110.0 and bottom = 25.0.
            val right = Float.fromBits((firstTopLeft shr 32).toInt()) + (firstCoordinates.size() shr 32).toInt()
            val bottom = Float.fromBits((firstTopLeft and 0xffffffffL).toInt()) + (firstCoordinates.size() and 0xffffffffL).toInt()
            val rightBits = right.toRawBits().toLong()
            // Repacks the corner the same way as positions: the x float bits go in the high 32
            // bits and the y float bits in the low 32 bits.
            firstBottomRight = (bottom.toRawBits().toLong() and 0xffffffffL) or (rightBits shl 32)
        } else {
            firstTopLeft = 0L
            firstBottomRight = 0L
        }
        val secondBottomRight: Long
        if (secondCoordinates != null) {
            secondTopLeft = root.localPositionOf(secondCoordinates, 0L)
            val right = Float.fromBits((secondTopLeft shr 32).toInt()) + (secondCoordinates.size() shr 32).toInt()
            val bottom = Float.fromBits((secondTopLeft and 0xffffffffL).toInt()) + (secondCoordinates.size() and 0xffffffffL).toInt()
            val rightBits = right.toRawBits().toLong()
            secondBottomRight = (bottom.toRawBits().toLong() and 0xffffffffL) or (rightBits shl 32)
        } else {
            secondBottomRight = 0L
        }
        // Unpacks the edges back out of the packed longs: bottom and top from the low halves,
        // right and left from the high halves.
        val firstBottom = (firstBottomRight and 0xffffffffL).toInt()
        val firstTop = (firstTopLeft and 0xffffffffL).toInt()
        val firstHeight = Float.fromBits(firstBottom) - Float.fromBits(firstTop)
        val firstRight = (firstBottomRight shr 32).toInt()
        val firstLeft = (firstTopLeft shr 32).toInt()
        val firstWidth = Float.fromBits(firstRight) - Float.fromBits(firstLeft)
        val secondBottom = (secondBottomRight and 0xffffffffL).toInt()
        val secondTop = (0xffffffffL and secondTopLeft).toInt()
        val secondHeight = Float.fromBits(secondBottom) - Float.fromBits(secondTop)
        val secondRight = (secondBottomRight shr 32).toInt()
        val secondLeft = (secondTopLeft shr 32).toInt()
        val secondWidth = Float.fromBits(secondRight) - Float.fromBits(secondLeft)
        // The intersection of the two rectangles; a negative extent is clamped to 0, so disjoint
        // items show zero overlap.
        val overlapTop = Math.max(Float.fromBits(firstTop), Float.fromBits(secondTop))
        val overlapHeight = Math.max(0.0f, Math.min(Float.fromBits(firstBottom), Float.fromBits(secondBottom)) - overlapTop)
        val overlapLeft = Math.max(Float.fromBits(firstLeft), Float.fromBits(secondLeft))
        val overlapWidth = Math.max(0.0f, Math.min(Float.fromBits(firstRight), Float.fromBits(secondRight)) - overlapLeft)
        // Two items count as on one line when their vertical overlap is at least half the height
        // of either one.
        val sameLine = overlapHeight >= firstHeight * 0.5f || overlapHeight >= secondHeight * 0.5f
        // They count as side by side only when the horizontal overlap is below half of both
        // widths, so heavily overlapping boxes fall back to top ordering.
        val apartHorizontally = overlapWidth < firstWidth * 0.5f && overlapWidth < secondWidth * 0.5f
        // items on the same line are ordered from left to right, others from top to bottom
        return if (sameLine && apartHorizontally) {
            Float.fromBits(firstLeft).compareTo(Float.fromBits(secondLeft))
        } else {
            Float.fromBits(firstTop).compareTo(Float.fromBits(secondTop))
        }
    }

    /**
     * Child-element callback for one feature type, keyed by element name without regard to case;
     * names it does not list are left untouched.
     */
    private fun parseFeatureType(p1: Any?, p2: Any?): Any? {
        val featureType = target as FeatureType
        val reader = p1 as XmlReader
        val key = p2 as String
        if ("Name".equals(key, ignoreCase = true)) {
            featureType.name = reader.readText()
        } else if ("Title".equals(key, ignoreCase = true)) {
            featureType.title = reader.readText()
        } else if ("DefaultCRS".equals(key, ignoreCase = true)) {
            // The default CRS text is read and discarded, so it is consumed without being stored.
            reader.readText()
        } else if ("WGS84BoundingBox".equals(key, ignoreCase = true)) {
            // A fresh bounding box tied to the same service collects the corners from the nested
            // elements before being checked.
            BoundingBox(featureType.serviceId).let { bbox ->
                reader.parseChildren("WGS84BoundingBox", DispatchLambda(bbox, 7))

                // set bbox only if is valid entity
                featureType.boundingBox = if (!bbox.isValid()) null else bbox
            }
        }
        return Unit
    }

    /**
     * Handles each child of a feature-type list, building, validating and collecting one feature
     * type per "FeatureType" element.
     */
    private fun parseFeatureTypeList(p1: Any?, p2: Any?): Any? {
        val list = target as FeatureTypeList
        val reader = p1 as XmlReader
        val key = p2 as String
        if ("FeatureType".equals(key, ignoreCase = true)) {
            val service = list.serviceId
            // Name and title start empty, so a feature type missing either element fails the blank
            // check below.
            FeatureType().apply {
                serviceId = service
                name = ""
                title = ""
                // The child elements are handed to a `DispatchLambda` built on this new instance
                // with kind 27.
                reader.parseChildren("FeatureType", DispatchLambda(this, 27))
            }.let { featureType ->
                // checking feature type validity
                var isInvalid = false
                if (featureType.name.isBlank()) {
                    isInvalid = true
                    featureType.serviceId.logError("FeatureType", "invalid name: " + featureType.name)
                } else if (featureType.title.isBlank()) {
                    isInvalid = true
                    featureType.serviceId.logError("FeatureType", "invalid title: " + featureType.title)
                } else if (featureType.boundingBox?.isValid() != true) {
                    isInvalid = true
                    featureType.serviceId.logError(
                        "FeatureType",
                        "invalid bbox: " + featureType.boundingBox
                    )
                }

                // add feature type
                if (!isInvalid) {
                    // Rejected feature types are left out of the list, and the log entry is the
                    // only trace of them.
                    list.featureTypes.add(featureType)
                }
            }
        }
        return Unit
    }

    /**
     * Kinds 2, 13, 16, 17, 18 and the fallback forward the composer to the target's own content
     * function with `updateChangedFlags(1)`. The delegating kinds near the end call the private
     * helpers above.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (kind == 0) {
            // Returns the classification label as a `String`. The read is wrapped in a replace
            // group so its slot usage stays self-contained.
            val classification = target as TextClassification
            val composer = p1 as Composer
            composer.startReplaceGroup(950061013)
            val label = ColorScheme.label(classification).toString()
            composer.endReplaceGroup()
            return label
        } else if (kind == 1) {
            // Same pattern as the classification label, returning the remote action's title as a
            // `String`.
            val action = target as RemoteAction
            val composer = p1 as Composer
            composer.startReplaceGroup(-1376593684)
            val title = ColorScheme.title(action).toString()
            composer.endReplaceGroup()
            return title
        } else if (kind == 2) {
            (target as GetStringFragment).renderForm(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            return Unit
        } else if (kind == 3) {
            // Insets listener: gives the fragment's recycler view enough bottom padding to clear
            // both the system bars and the floating action button.
            val fragment = target as ExcludedFoldersFragment
            val insets = p2 as WindowInsetsCompat
            val recyclerView = fragment.recyclerView
            // Before the view exists the recycler view is null, and the insets are ignored.
            if (recyclerView != null) {
                val extra = ResourceUtils.getDimenPixels(R.dimen.component_padding_double)
                // For example, with a 56 px button size, 32 px double padding and a 48 px system
                // inset, the bottom padding becomes 48 + 56 + 32 = 136.
                val inset = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_size) + extra
                ViewUtils.setPaddingBottomIfChanged(
                    ViewHelper.getInset(insets, ViewHelper.insetTypes) + inset,
                    recyclerView
                )
            }
            return Unit
        } else if (kind == 4) {
            // Insets listener that passes the left system inset, computed through `getLeftInset`
            // with argument 16, to the map panel view.
            val holder = target as MapEventListenerHolder
            val insets = p2 as WindowInsetsCompat
            holder.panelView().setLeftIntent(ViewHelper.getLeftInset(insets, 16))
            return Unit
        } else if (kind == 5) {
            // Shows the calendar value formatted by `DateFormatter` as a single text widget.
            val calendar = target as Calendar
            val composer = p1 as Composer
            val changed = p2 as Int
            // Uses the same skip rule on the changed mask as the close button.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                Widgets.text(
                    TextData(DateFormatter.format(calendar), null, 0L, 0L, null, 254), 0L, null, 0L, null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (kind == 6) {
            // Queues a set of snapshot changes on the observer without locking, then asks the
            // observer to drain them.
            val observer = target as StateObserver
            val changes = p1 as Set<*>
            // `pendingChanges` is a shared atomic holder that other threads may update at the same
            // time.
            val pending = observer.pendingChanges
            retry@ while (true) {
                val old = pending.get()
                // The holder goes from null, to a single set, to a list of sets. With {a}, then
                // {b}, then {c} arriving, it holds {a}, then [{a}, {b}], then [{a}, {b}, {c}]. Any
                // other stored type aborts through `RuntimeErrors.fail`.
                val merged: Any? = when (old) {
                    null -> changes
                    is Set<*> -> listOf(old, changes)
                    is List<*> -> old + listOf(changes)
                    else -> RuntimeErrors.fail("Unexpected notification")
                }
                // If `compareAndSet` fails while the holder still contains `old`, the store is
                // simply retried. If another thread stored something else, the merge is rebuilt
                // from that newer value so no queued set is lost.
                while (!pending.compareAndSet(old, merged)) {
                    // the pending value was replaced meanwhile: merge again
                    if (pending.get() !== old) {
                        continue@retry
                    }
                }
                // The executor receives an `ObserverLambda` only when `drainChanges` reports true;
                // otherwise nothing is scheduled.
                if (observer.drainChanges()) {
                    observer.executor.invoke(ObserverLambda(observer, 8))
                }
                return Unit
            }
        } else if (kind == 7) {
            // Fills the two corners of a bounding box from "LowerCorner" and "UpperCorner"
            // elements, which hold two numbers separated by a space.
            val box = target as BoundingBox
            val topRight = box.topRight
            val bottomLeft = box.bottomLeft
            val reader = p1 as XmlReader
            val key = p2 as String
            if ("LowerCorner".equals(key, ignoreCase = true)) {
                // Splits on single spaces and drops trailing empty pieces. "14.2 50.1" yields two
                // parts, while "14.2  50.1" with a double space yields three, including an empty
                // one.
                val parts = reader.readText().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Only exactly two parts are applied. Text with one, three or more parts leaves
                // that corner unchanged, which later lets the box fail its validity check.
                if (parts.size == 2) {
                    bottomLeft.A(LooseValueParser.parseDouble(parts[0]))
                    bottomLeft.y(LooseValueParser.parseDouble(parts[1]))
                }
            } else if ("UpperCorner".equals(key, ignoreCase = true)) {
                val parts = reader.readText().split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 2) {
                    topRight.A(LooseValueParser.parseDouble(parts[0]))
                    topRight.y(LooseValueParser.parseDouble(parts[1]))
                }
            }
            return Unit
        } else if (kind == 8) {
            // Builds one operation per "Operation" element and adds it to the metadata only when
            // it ends up usable.
            val metadata = target as OperationsMetadata
            val reader = p1 as XmlReader
            val key = p2 as String
            if ("Operation".equals(key, ignoreCase = true)) {
                Operation(metadata.serviceId).apply {
                    // A missing name attribute becomes an empty string, which matches no operation
                    // type, so the type stays unset.
                    val name = reader.getAttribute("name", false) ?: ""
                    // The first type whose operation name equals the attribute, ignoring case, is
                    // used; later duplicates in `entries` are never reached.
                    OperationType.entries.firstOrNull {
                        it.operationName.equals(
                            name,
                            ignoreCase = true
                        )
                    }?.let {
                        operationType = it
                    }

                    // The nested elements of the operation are parsed by an `ActionCallback` bound
                    // to this operation.
                    reader.parseChildren("Operation", ActionCallback(this, 0))
                }.let {
                    // Operations with no recognised type or with no values after parsing are
                    // discarded without any log.
                    if (it.operationType != null && it.values.isNotEmpty()) {
                        metadata.operations.add(it)
                    }
                }
            }
            return Unit
        } else if (kind == 9) {
            // Copies service-identification fields from their elements. Keys matching none of the
            // listed names are ignored, and nothing is read for them.
            val identification = target as ServiceIdentification
            val reader = p1 as XmlReader
            val key = p2 as String
            // Access constraints are read as inner XML of the element rather than as plain text,
            // unlike the other fields.
            when {
                "Abstract".equals(key, ignoreCase = true) -> identification.description =
                    reader.readText()

                "AccessConstraints".equals(
                    key,
                    ignoreCase = true
                ) -> identification.accessConstraints = reader.readInnerXml("AccessConstraints")

                "Fees".equals(key, ignoreCase = true) -> identification.fees = reader.readText()
                "ServiceType".equals(
                    key,
                    ignoreCase = true
                ) -> identification.serviceType = reader.readText()

                "ServiceTypeVersion".equals(
                    key,
                    ignoreCase = true
                ) -> identification.serviceTypeVersion = reader.readText()

                "Title".equals(key, ignoreCase = true) -> identification.title = reader.readText()
            }
            return Unit
        } else if (kind == 10) {
            // Reads the provider name from element text and the provider site from the element's
            // href attribute.
            val provider = target as ServiceProvider
            val reader = p1 as XmlReader
            val key = p2 as String
            // Lower-casing the key makes the match case-insensitive; for example, "ProviderName"
            // selects the first branch.
            when (key.lowercase()) {
                "providername" -> provider.providerName = reader.readText()
                "providersite" -> provider.providerSite = reader.getAttribute("href", false) ?: ""
            }
            return Unit
        } else if (kind == 11) {
            // Shows the geo item's title as a single text widget, with the same skip rule as the
            // other text kinds.
            val item = target as GeoItem
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                Widgets.text(
                    TextData(item.title, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, null, false, null, composer, 8, 0, 524286
                )
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (kind == 12) {
            // Callback on an attachment change that receives the file path and the change type.
            val activity = target as PointScreenEditActivity
            val path = p1 as String
            val type = p2 as AttachmentChangeType
            // The activity is flagged as changed for every change type, before any further checks.
            activity.attachmentsChanged = true
            // Photo processing starts only when exactly one attachment is being edited, that
            // attachment is a photo, and the change is an addition; any other combination stops
            // here.
            if (activity.panelAttachments.editedAttachments.size == 1) {
                if (activity.panelAttachments.editedAttachments.first().type == AttachmentType.PHOTO
                    && type == AttachmentChangeType.ADD
                ) {
                    activity.processPhoto(path, false)
                }
            }
            return Unit
        } else if (kind == 13) {
            (target as ElmeVioViewModel).content(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            return Unit
        } else if (kind == 14) {
            // One fold step over modifier elements: the target is the composer, `p1` is the chain
            // built so far and `p2` the next element. The returned chain feeds the following step.
            val composer = target as Composer
            val accumulated = p1 as Modifier
            var element: Modifier = p2 as Modifier.Element
            // composed modifiers are resolved in the current composition before chaining
            if (element is ComposedModifier) {
                val factory = element.factory
                // A composed modifier's factory is run against the empty `Modifier` within this
                // composer, and its result is materialized recursively, so the chain holds only
                // concrete elements.
                element = Materializer.materialize(composer, factory.invoke(Modifier, composer, 0) as Modifier)
            }
            // Elements are appended in fold order, so the output keeps the input order.
            return accumulated.then(element)
        } else if (kind == 15) {
            // Runs the compose view's `Content` with zero changed flags, unless the changed mask
            // lets the group be skipped.
            val view = target as AbstractComposeView
            val composer = p1 as Composer
            val changed = p2 as Int
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                view.Content(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (kind == 16) {
            (target as ComposeView).Content(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            return Unit
        } else if (kind == 17) {
            (target as ComposeHost).content(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            return Unit
        } else if (kind == 18) {
            (target as PopupLayout).Content(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            return Unit
        } else if (kind == 19) {
            // Extracts one zip entry below the destination directory and reports true so
            // extraction continues.
            val destination = target as File
            val entry = p1 as ZipEntry
            val stream = p2 as InputStream
            // The entry name is split on "/" into path segments. "maps/a/b.txt" gives ["maps",
            // "a", "b.txt"], and a directory name such as "dir/" gives ["dir", ""].
            val pathParts = ArrayList(entry.name.split("/")).toTypedArray()
            val file = FileUtils.resolveChildren(destination, *pathParts)
            // An entry that resolves outside the destination, such as "../x.txt", is skipped
            // without writing, and true is still returned.
            if (!isWithinDirectory(destination, file)) {
                return true
            }
            // Directory entries only ensure the directory exists. File entries create missing
            // parent directories first, then copy the stream into the file.
            if (entry.isDirectory) {
                FileUtils.ensureDirectory(file)
            } else {
                FileUtils.createParentDirs(file)
                FileUtils.copyStreamToFile(stream, file)
            }
            // Every entry, whether skipped or written, yields true.
            return true
        } else if (kind == 20) {
            // Composes the subscription comparison screen as a root column holding two weighted
            // boxes. The top box contains the feature pager, the close and menu buttons, and a
            // header with the page title and indicator. The bottom box contains a scrollable
            // comparison table and a floating button.
            val screen = target as SubscriptionsScreen
            val composer = p1 as Composer
            val changed = p2 as Int
            val rowAlignment = Alignments.centerVertically
            val rowArrangement = Layouts.horizontalStart
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                // Each `rememberedValue` call reads the next remembered slot, so these reads must
                // happen in the same order on every composition. The coroutine scope is created
                // once and kept after that.
                var scopeValue = composer.rememberedValue()
                val empty = Composer.Empty
                if (scopeValue === empty) {
                    scopeValue = RuntimeFunctions.coroutineScope(EmptyCoroutineContext, composer)
                    composer.updateRememberedValue(scopeValue)
                }
                val scope = scopeValue as CoroutineScope
                // The page-count lambda is remembered once and handed to `PageStates.remember`
                // together with the initial page 0.
                var pageCount = composer.rememberedValue()
                if (pageCount === empty) {
                    pageCount = ValueLambda(10)
                    composer.updateRememberedValue(pageCount)
                }
                val pagerState = PageStates.remember(0, pageCount as Function0<*>, composer, 384, 3)

                // root column
                val columnArrangement = Layouts.verticalTop
                val columnAlignment = Alignments.start
                // Every layout node here follows one sequence. The code computes the measure
                // policy, key hash, composition locals and materialized modifier, then starts a
                // reusable node, creates or reuses it, and applies the four setters. Each node is
                // closed later by a matching `endNode`.
                val rootPolicy = ColumnPolicies.measurePolicy(columnArrangement, columnAlignment, composer, 0)
                val rootHash = composer.compositeKeyHashCode.hashCode()
                val rootLocals = composer.currentCompositionLocalMap
                val modifier = Modifier
                val rootModifier = Materializer.materializeForNode(composer, modifier)
                composer.startReusableNode()
                val nodeFactory = UiNodes.constructor
                // On first composition the node is created from the factory; on recomposition the
                // existing node is reused.
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeSetters.measurePolicy
                // The measure policy, locals, key hash and modifier are applied in this fixed
                // order for each node.
                RuntimeFunctions.set(composer, rootPolicy, setMeasurePolicy)
                val setLocals = NodeSetters.localMap
                RuntimeFunctions.set(composer, rootLocals, setLocals)
                val setKeyHash = NodeSetters.compositeKeyHash
                UpdaterUtils.setKeyHash(rootHash, composer, setKeyHash, composer)
                val setModifier = NodeSetters.modifier
                RuntimeFunctions.set(composer, rootModifier, setModifier)

                // pager box
                val pagerBoxModifier = WeightModifier(1.0f, true)
                // The pager box shares the column's remaining height through its weight of 1; it
                // aligns children top-start.
                val pagerBoxPolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val pagerBoxHash = composer.compositeKeyHashCode.hashCode()
                val pagerBoxLocals = composer.currentCompositionLocalMap
                val pagerBoxMaterialized = Materializer.materializeForNode(composer, pagerBoxModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                RuntimeFunctions.set(composer, pagerBoxPolicy, setMeasurePolicy)
                RuntimeFunctions.set(composer, pagerBoxLocals, setLocals)
                UpdaterUtils.setKeyHash(pagerBoxHash, composer, setKeyHash, composer)
                RuntimeFunctions.set(composer, pagerBoxMaterialized, setModifier)
                // The pager renders each page through `SubscriptionComposables.pageContent`,
                // driven by the remembered pager state.
                PagerView.pager(
                    0, 16382, null, null, null, composer, null, pagerState, null,
                    SubscriptionComposables.pageContent, null, null, null, false
                )
                // The close button sits on a circular background in the header colour, padded from
                // the top-start corner.
                val closeIcon = IconData(R.drawable.ic_cross_2, 4, SubscriptionDefaults.closeIcon)
                val closePadding = Layouts.padding(ViewHelper.safePadding(modifier, 0, 3), 8.0f, 8.0f, 0.0f, 0.0f, 12)
                val circle = Shapes.circle
                val closeClipped = Clip.clip(closePadding, circle)
                val headerBackground = AppTheme.colors(composer).headerBackground
                val rectangle = ShapeDefaults.rectangle
                val closeModifier = ModifierExtensions.background(closeClipped, headerBackground, rectangle)
                // The close handler is a `ScreenAction` on the screen, rebuilt only when the
                // screen instance changes.
                val closeChanged = composer.changedInstance(screen)
                var onClose = composer.rememberedValue()
                if (closeChanged || onClose === empty) {
                    onClose = ScreenAction(screen, 1)
                    composer.updateRememberedValue(onClose)
                }
                Widgets.iconButton(closeIcon, null, null, false, null, closeModifier, onClose as Function0<*>, composer, 0, 30)
                val menuIcon = IconData(R.drawable.ic_more_ver, 4, SubscriptionDefaults.menuIcon)
                val compareIcon = IconData(R.drawable.ic_compare_versions, 6, null)
                val compareText = TextData(R.string.subs_full_comparison, emptyArray<TextData>(), 0L, 252)
                val compareChanged = composer.changedInstance(screen)
                var onCompare = composer.rememberedValue()
                if (compareChanged || onCompare === empty) {
                    onCompare = ScreenAction(screen, 2)
                    composer.updateRememberedValue(onCompare)
                }
                // The overflow menu has a single item, which opens the full comparison through
                // `ScreenAction` 2.
                val menuItems = listOf(MenuItem(compareIcon, null, compareText, false, false, onCompare as Function0<*>, 26))
                val topEnd = Alignments.topEnd
                val boxScope = BoxScopeImpl
                // The overflow menu is aligned top-end inside the pager box, with the same
                // circular header-coloured background as the close button.
                Widgets.overflowMenu(
                    menuIcon, null, null, menuItems, false, null,
                    ModifierExtensions.background(
                        Clip.clip(
                            Layouts.padding(
                                ViewHelper.safePadding(boxScope.align(modifier, topEnd), 0, 3),
                                0.0f, 8.0f, 8.0f, 0.0f, 9
                            ), circle
                        ),
                        AppTheme.colors(composer).headerBackground, rectangle
                    ), composer, 4096, 118
                )

                // header with the title of the current page
                val headerAlignment = Alignments.centerHorizontally
                // The header spans the full width at the bottom of the pager box, padded by the
                // outer insets and again by the inner insets, over the header background.
                val headerModifier = ViewHelper.paddingFor(
                    ModifierExtensions.background(
                        boxScope.align(
                            Sizes.fillMaxWidth(
                                ViewHelper.paddingFor(modifier, 15, Layouts.insets(composer).outerInsets),
                                1.0f
                            ), Alignments.bottomCenter
                        ),
                        AppTheme.colors(composer).headerBackground, rectangle
                    ), 15, Layouts.insets(composer).innerInsets
                )
                val headerPolicy = ColumnPolicies.measurePolicy(columnArrangement, headerAlignment, composer, 48)
                val headerHash = composer.compositeKeyHashCode.hashCode()
                val headerLocals = composer.currentCompositionLocalMap
                val headerMaterialized = Materializer.materializeForNode(composer, headerModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                RuntimeFunctions.set(composer, headerPolicy, setMeasurePolicy)
                RuntimeFunctions.set(composer, headerLocals, setLocals)
                UpdaterUtils.setKeyHash(headerHash, composer, setKeyHash, composer)
                RuntimeFunctions.set(composer, headerMaterialized, setModifier)
                // The header title is taken from the feature at the pager's current page, so the
                // page must be a valid index into `SubscriptionFeature.entries`.
                val features = SubscriptionFeature.entries
                Widgets.text(
                    features[pagerState.currentPage()].title, AppTheme.colors(composer).headerContent, null, 0L,
                    null, null, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, null, false,
                    Layouts.paddingAll(Sizes.fillMaxWidth(modifier, 1.0f), 16.0f), composer, 8, 100663296, 261628
                )
                // The page indicator below the title is driven by the same pager state as the
                // pager.
                Widgets.pagerIndicator(
                    pagerState, AppTheme.colors(composer).headerContent, 0L, 0.0f, 0.0f, 0.0f, null,
                    Layouts.padding(modifier, 0.0f, 0.0f, 0.0f, 16.0f, 7), composer, 12582912
                )
                // The first `endNode` closes the header column and the second closes the pager
                // box.
                composer.endNode()
                composer.endNode()

                // comparison table
                val tableAlignment = Alignments.topCenter
                // The table box takes the other half of the weighted height, spans the full width
                // and centres its content at the top.
                val tableBoxModifier = ModifierExtensions.background(
                    Sizes.fillMaxWidth(modifier, 1.0f).then(WeightModifier(1.0f, true)),
                    AppTheme.colors(composer).contentBackground, rectangle
                )
                val tableBoxPolicy = BoxPolicies.measurePolicy(tableAlignment, false)
                val tableBoxHash = composer.compositeKeyHashCode.hashCode()
                val tableBoxLocals = composer.currentCompositionLocalMap
                val tableBoxMaterialized = Materializer.materializeForNode(composer, tableBoxModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                RuntimeFunctions.set(composer, tableBoxPolicy, setMeasurePolicy)
                RuntimeFunctions.set(composer, tableBoxLocals, setLocals)
                UpdaterUtils.setKeyHash(tableBoxHash, composer, setKeyHash, composer)
                RuntimeFunctions.set(composer, tableBoxMaterialized, setModifier)
                // The scroll state is remembered so the effect at the end can reset the table
                // scroll when the page changes.
                val scrollState = ModifierExtensions.rememberScroll(composer)
                val intrinsicMax = IntrinsicSize.Max
                // The table column is only as wide as its widest row (intrinsic max), scrolls
                // vertically and has a 2-unit outline border.
                val tableModifier = ModifierExtensions.border(
                    Layouts.padding(
                        ViewHelper.safePadding(
                            ModifierExtensions.verticalScroll(Layouts.width(modifier, intrinsicMax), scrollState, true),
                            0xf or 0x20, 2
                        ),
                        0.0f, 32.0f, 0.0f, 88.0f, 5
                    ),
                    2.0f, AppTheme.colors(composer).outline
                )
                val tablePolicy = ColumnPolicies.measurePolicy(columnArrangement, columnAlignment, composer, 0)
                val tableHash = composer.compositeKeyHashCode.hashCode()
                val tableLocals = composer.currentCompositionLocalMap
                val tableMaterialized = Materializer.materializeForNode(composer, tableModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                RuntimeFunctions.set(composer, tablePolicy, setMeasurePolicy)
                RuntimeFunctions.set(composer, tableLocals, setLocals)
                UpdaterUtils.setKeyHash(tableHash, composer, setKeyHash, composer)
                RuntimeFunctions.set(composer, tableMaterialized, setModifier)

                // badge row
                val badgeRowModifier = Layouts.height(Sizes.fillMaxWidth(modifier, 1.0f), intrinsicMax)
                val badgeRowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer, 0)
                val badgeRowHash = composer.compositeKeyHashCode.hashCode()
                val badgeRowLocals = composer.currentCompositionLocalMap
                val badgeRowMaterialized = Materializer.materializeForNode(composer, badgeRowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                RuntimeFunctions.set(composer, badgeRowPolicy, setMeasurePolicy)
                RuntimeFunctions.set(composer, badgeRowLocals, setLocals)
                UpdaterUtils.setKeyHash(badgeRowHash, composer, setKeyHash, composer)
                RuntimeFunctions.set(composer, badgeRowMaterialized, setModifier)
                val emptyCellModifier = WeightModifier(1.0f, true)
                val fillHeight = Sizes.fillHeight
                Widgets.emptyCell(
                    composer,
                    ModifierExtensions.border(emptyCellModifier.then(fillHeight), 1.0f, AppTheme.colors(composer).outline)
                )
                Images.image(
                    ImageRes(R.drawable.var_subs_badge_silver), null, null, null,
                    Layouts.paddingSymmetric(
                        ModifierExtensions.border(
                            Sizes.width(modifier, 96.0f).then(fillHeight), 1.0f,
                            AppTheme.colors(composer).outline
                        ), 8.0f, 12.0f
                    ), composer, 0, 14
                )
                Images.image(
                    ImageRes(R.drawable.var_subs_badge_gold), null, null, null,
                    Layouts.paddingSymmetric(
                        ModifierExtensions.border(
                            Sizes.width(modifier, 96.0f).then(fillHeight), 1.0f,
                            AppTheme.colors(composer).outline
                        ), 8.0f, 12.0f
                    ), composer, 0, 14
                )
                // Closes the badge row.
                composer.endNode()

                // one row per feature, the first entry is only used as a header
                composer.startReplaceGroup(-460003336)
                // The first entry is skipped, and index is the entry's own position. The row for
                // entries[k] passes index k to PageAction.
                for ((index, feature) in features.withIndex().drop(1)) {
                    // Each feature row has the same three columns as the badge row: a weighted
                    // label, then the silver and gold cells.
                    val rowModifier = Layouts.height(Sizes.fillMaxWidth(modifier, 1.0f), intrinsicMax)
                    // The click handler is rebuilt only when the scope, pager state or index
                    // changes, so each row keeps its own `PageAction`.
                    val rowChanged = composer.changedInstance(scope) or composer.changed(pagerState) or composer.changed(index)
                    var onRowClick = composer.rememberedValue()
                    if (rowChanged || onRowClick === empty) {
                        onRowClick = PageAction(scope, pagerState, index, 10)
                        composer.updateRememberedValue(onRowClick)
                    }
                    // Wrapping the row in `clickable` makes the whole row respond to taps, not
                    // just its label.
                    val clickableRow = ModifierExtensions.clickable(rowModifier, false, null, onRowClick as Function0<*>, 15)
                    val rowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer, 0)
                    val rowHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = Materializer.materializeForNode(composer, clickableRow)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.set(composer, rowPolicy, setMeasurePolicy)
                    RuntimeFunctions.set(composer, rowLocals, setLocals)
                    UpdaterUtils.setKeyHash(rowHash, composer, setKeyHash, composer)
                    RuntimeFunctions.set(composer, rowMaterialized, setModifier)
                    val label = feature.label
                    val alignment = TextAlignment(3)
                    val bodyStyle = composer.consume(Locals.typography).body
                    val labelWeight = WeightModifier(1.0f, true)
                    val rowFillHeight = Sizes.fillHeight
                    val labelModifier = labelWeight.then(rowFillHeight)
                    val allFeatures = SubscriptionFeature.entries
                    val labelColor: Long
                    // The row for the feature on the current page gets an outline colour at 25%
                    // alpha behind each of its three cells; other rows stay transparent. Both
                    // branches open a replace group so the slot layout matches whichever branch
                    // runs.
                    if (allFeatures[pagerState.currentPage()] == feature) {
                        composer.startReplaceGroup(43475170)
                        labelColor = Colors.withAlpha(0.25f, composer.consume(Locals.colors).outline)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(43478820)
                        composer.endReplaceGroup()
                        labelColor = Colors.transparent
                    }
                    val labelBackground = ModifierExtensions.background(labelModifier, labelColor, rectangle)
                    val themeColors = Locals.colors
                    Widgets.text(
                        label, 0L, null, 0L, null, null, null, 0L, alignment, 0L, 0, false, 0, 0, null, bodyStyle, false,
                        Sizes.wrapContentHeight(
                            Layouts.paddingDefault(
                                ModifierExtensions.border(labelBackground, 1.0f, composer.consume(themeColors).outline),
                                8.0f, 0.0f, 2
                            ), 2
                        ),
                        composer, 8, 0, 196094
                    )
                    // The silver cell shows the tick only when `inSilver` is true; false and null
                    // both give the empty drawable.
                    val silverIcon = IconData(
                        if (feature.inSilver == true) R.drawable.ic_ok
                        else R.drawable.var_empty, 6, null
                    )
                    val silverCell = Sizes.width(modifier, 96.0f).then(rowFillHeight)
                    val silverColor: Long
                    if (allFeatures[pagerState.currentPage()] == feature) {
                        composer.startReplaceGroup(1348682747)
                        silverColor = Colors.withAlpha(0.25f, composer.consume(themeColors).outline)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1348828664)
                        composer.endReplaceGroup()
                        silverColor = Colors.transparent
                    }
                    Images.image(
                        silverIcon, null, null, null,
                        Layouts.paddingAll(
                            ModifierExtensions.border(
                                ModifierExtensions.background(silverCell, silverColor, rectangle), 1.0f,
                                composer.consume(themeColors).outline
                            ), 8.0f
                        ), composer, 0, 14
                    )
                    // The gold cell always shows the tick, whatever the feature.
                    val goldIcon = IconData(R.drawable.ic_ok, 6, null)
                    val goldCell = Sizes.width(modifier, 96.0f).then(rowFillHeight)
                    val goldColor: Long
                    if (allFeatures[pagerState.currentPage()] == feature) {
                        composer.startReplaceGroup(1349605307)
                        goldColor = Colors.withAlpha(0.25f, composer.consume(themeColors).outline)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1349751224)
                        composer.endReplaceGroup()
                        goldColor = Colors.transparent
                    }
                    Images.image(
                        goldIcon, null, null, null,
                        Layouts.paddingAll(
                            ModifierExtensions.border(
                                ModifierExtensions.background(goldCell, goldColor, rectangle), 1.0f,
                                composer.consume(themeColors).outline
                            ), 8.0f
                        ), composer, 0, 14
                    )
                    // Closes this feature's row.
                    composer.endNode()
                }
                // Closes the replace group around all feature rows.
                composer.endReplaceGroup()

                // prices, shown once both are known
                var silverValue = composer.rememberedValue()
                // Both price states start as null and are remembered across recompositions.
                if (silverValue === empty) {
                    silverValue = mutableStateOf<TextData?>(null)
                    composer.updateRememberedValue(silverValue)
                }
                @Suppress("UNCHECKED_CAST")
                val silverPrice = silverValue as MutableState<TextData?>
                var goldValue = composer.rememberedValue()
                if (goldValue === empty) {
                    goldValue = mutableStateOf<TextData?>(null)
                    composer.updateRememberedValue(goldValue)
                }
                @Suppress("UNCHECKED_CAST")
                val goldPrice = goldValue as MutableState<TextData?>
                // The price row appears only after both prices are present. Until then, an empty
                // group with a different key takes its place.
                if (silverPrice.value != null && goldPrice.value != null) {
                    composer.startReplaceGroup(-1371462275)
                    val priceRowModifier = Layouts.height(Sizes.fillMaxWidth(modifier, 1.0f), intrinsicMax)
                    val priceRowPolicy = RowPolicies.measurePolicy(rowArrangement, rowAlignment, composer, 0)
                    val priceRowHash = composer.compositeKeyHashCode.hashCode()
                    val priceRowLocals = composer.currentCompositionLocalMap
                    val priceRowMaterialized = Materializer.materializeForNode(composer, priceRowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    RuntimeFunctions.set(composer, priceRowPolicy, setMeasurePolicy)
                    RuntimeFunctions.set(composer, priceRowLocals, setLocals)
                    UpdaterUtils.setKeyHash(priceRowHash, composer, setKeyHash, composer)
                    RuntimeFunctions.set(composer, priceRowMaterialized, setModifier)
                    val priceLabel = TextData(R.string.price, emptyArray<TextData>(), 0L, 252)
                    val alignment = TextAlignment(3)
                    val typography = Locals.typography
                    val bodyStyle = composer.consume(typography).body
                    val labelWeight = WeightModifier(1.0f, true)
                    val priceFillHeight = Sizes.fillHeight
                    val labelModifier = labelWeight.then(priceFillHeight)
                    val themeColors = Locals.colors
                    Widgets.text(
                        priceLabel, 0L, null, 0L, null, null, null, 0L, alignment, 0L, 0, false, 0, 0, null, bodyStyle,
                        false,
                        Sizes.wrapContentHeight(
                            Layouts.paddingDefault(
                                ModifierExtensions.border(labelModifier, 1.0f, composer.consume(themeColors).outline),
                                8.0f, 0.0f, 2
                            ), 2
                        ),
                        composer, 8, 0, 196094
                    )
                    // The value is non-null here because of the check that guards this branch.
                    val silver = silverPrice.value!!
                    Widgets.text(
                        silver, 0L, null, 0L, null, null, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null,
                        composer.consume(typography).emphasized, false,
                        Layouts.paddingAll(
                            ModifierExtensions.border(
                                Sizes.width(modifier, 96.0f).then(priceFillHeight), 1.0f,
                                composer.consume(themeColors).outline
                            ), 8.0f
                        ),
                        composer, 8, 0, 196094
                    )
                    val gold = goldPrice.value!!
                    Widgets.text(
                        gold, 0L, null, 0L, null, null, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null,
                        composer.consume(typography).emphasized, false,
                        Layouts.paddingAll(
                            ModifierExtensions.border(
                                Sizes.width(modifier, 96.0f).then(priceFillHeight), 1.0f,
                                composer.consume(themeColors).outline
                            ), 8.0f
                        ),
                        composer, 8, 0, 196094
                    )
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1369398047)
                    composer.endReplaceGroup()
                }
                // Each loader is given its price state and the screen; the effect keyed on `Unit`
                // starts it once while the screen stays in composition.
                val silverLoaderChanged = composer.changedInstance(screen)
                var silverLoader = composer.rememberedValue()
                if (silverLoaderChanged || silverLoader === empty) {
                    silverLoader = PriceLoader(silverPrice, screen, null, 0)
                    composer.updateRememberedValue(silverLoader)
                }
                RuntimeFunctions.launchedEffect(composer, Unit, silverLoader as Function2<*, *, *>)
                val goldLoaderChanged = composer.changedInstance(screen)
                var goldLoader = composer.rememberedValue()
                if (goldLoaderChanged || goldLoader === empty) {
                    goldLoader = PriceLoader(goldPrice, screen, null, 1)
                    composer.updateRememberedValue(goldLoader)
                }
                RuntimeFunctions.launchedEffect(composer, Unit, goldLoader as Function2<*, *, *>)
                // Closes the table column, so the floating button below becomes a child of the
                // table box.
                composer.endNode()

                // floating action button
                val buttonShape = Shapes.circle
                val buttonColors = Locals.colors
                // The floating button uses the theme's accent colour for its container and the
                // on-accent colour for its content.
                val containerColor = composer.consume(buttonColors).accent
                val contentColor = composer.consume(buttonColors).onAccent
                // The floating button is aligned to the bottom-end corner of the table box, with
                // 16 of padding.
                val buttonModifier = boxScope.align(
                    Layouts.paddingAll(ViewHelper.safePadding(modifier, 0, 3), 16.0f),
                    Alignments.bottomEnd
                )
                val buttonChanged = composer.changedInstance(screen)
                var onButtonClick = composer.rememberedValue()
                if (buttonChanged || onButtonClick === empty) {
                    onButtonClick = ScreenAction(screen, 3)
                    composer.updateRememberedValue(onButtonClick)
                }
                Buttons.floatingButton(
                    onButtonClick as Function0<*>, buttonModifier, false, buttonShape, containerColor,
                    contentColor, null, composer, 54
                )
                // The current page is read here to serve as the key of the reset effect below.
                val currentPage = pagerState.currentPage()
                val resetChanged = composer.changed(scrollState) or composer.changed(pagerState)
                var scrollReset = composer.rememberedValue()
                if (resetChanged || scrollReset === empty) {
                    scrollReset = ScrollReset(scrollState, pagerState, null, 19)
                    composer.updateRememberedValue(scrollReset)
                }
                // The effect is keyed on the current page, so it relaunches `ScrollReset` each
                // time the page changes.
                RuntimeFunctions.launchedEffect(composer, currentPage, scrollReset as Function2<*, *, *>)
                // The first `endNode` closes the table box and the second closes the root column.
                composer.endNode()
                composer.endNode()
            } else {
                // When the group is skipped, none of the nodes, remembered values or effects above
                // are touched.
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (kind == 21) {
            return closeButton(p1, p2)
        } else if (kind == 22) {
            // Insets listener that sets the layout params' bottom inset to the system inset plus
            // the scale view's height, so content clears both.
            val fragment = target as MapViewFragment
            val params = p1 as InsetsLayoutParams
            val insets = p2 as WindowInsetsCompat
            val scaleView: View? = fragment.binding().mapControls.scaleView as ScaleView?
            val scaleHeight = scaleView?.height ?: 0
            params.bottomInset = ViewHelper.getInset(insets, ViewHelper.insetTypes) + scaleHeight
            return Unit
        } else if (kind == 23) {
            return selectionRange(p1, p2)
        } else if (kind == 24) {
            return onDrag(p1, p2)
        } else if (kind == 25) {
            return showContextMenu(p1, p2)
        } else if (kind == 26) {
            return compareByPosition(p1, p2)
        } else if (kind == 27) {
            return parseFeatureType(p1, p2)
        } else if (kind == 28) {
            return parseFeatureTypeList(p1, p2)
        } else {
            (target as ElmeVioHolder).renderContent(p1 as Composer, RuntimeFunctions.updateChangedFlags(1))
            // The fallback treats the target as an `ElmeVioHolder` and renders its content, so any
            // unlisted kind ends up here.
            return Unit
        }
    }
}
