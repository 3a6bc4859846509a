/*
 * Packs several unrelated callbacks into one function object: the integer mode picks a branch of
 * invoke, and five untyped slots plus a Boolean hold the captured values that the branch casts
 * back. Each secondary constructor fixes the mode and the slot order for its case, so a slot's
 * meaning depends on the mode, and the casts in invoke must match the constructor's argument
 * order. Depending on the mode, the invoke argument is a SQLite connection for a mount point
 * update, a confirmation flag for storing a photo attachment, layout coordinates for a text
 * editor, a number and flag pair for building a SeriesState, or a semantics receiver for bottom
 * panel actions.
 */
package app.callbacks2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import app.attachments.addAttachment
import app.exif.ExifUtils
import app.image.BitmapUtils
import app.lambdas.FlagLambda
import app.media.MediaType
import app.records.AttachmentOwner
import app.series.SeriesSource
import app.series.SeriesState
import app.styles.StyleSpec
import app.util.FileSystemAccess
import app.files2.FileUtils
import com.dradenia.android.library.ntrip.service.model.MsgFormat
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import concurrency.TaskScope
import java.io.File
import java.io.FileOutputStream
import ui.input.EditorValue
import ui.input.OffsetMapper
import layout.measure.NodeCoordinates
import ui.panel.PanelLambda
import ui.panel.PanelState
import ui.panel.PanelValue
import ui.selection.SelectionController
import ui.selection.isHandleVisible
import ui.selection.visibleBounds
import ui.semantics.AccessibleAction
import ui.semantics.SemanticActions
import ui.semantics.SemanticsReceiver
import ui.textfield.HandleMode
import ui.textfield.TextEditorState
import ui.textfield.updateFocusedRect
import ui.transform.TransformLambda
import ui.window.WindowFocusInfo

/**
 * Only mode 3 returns a value, a new SeriesState; every other branch returns Unit, and any mode
 * other than 0 to 3 takes the panel branch.
 */
class ContinuationLambdaUnbuiltCases(
    val mode: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val flag: Boolean
) : (Any?) -> Any? {

    /**
     * Mode 0 keeps the new name in first, the old name in second and the caster in third, with
     * requireNmea as the flag.
     */
    constructor(
        name: String,
        dao: MountPointDaoImpl,
        format: MsgFormat,
        requireNmea: Boolean,
        originalName: String,
        casterName: String
    ) : this(0, name, originalName, casterName, dao, format, requireNmea)

    /**
     * Mode 2 keeps the editor state in first and puts enabled in the flag.
     */
    constructor(
        state: TextEditorState,
        enabled: Boolean,
        windowInfo: WindowFocusInfo,
        manager: SelectionController,
        value: EditorValue,
        offsetMapping: OffsetMapper
    ) : this(2, state, windowInfo, manager, value, offsetMapping, enabled)

    /**
     * The slot order differs from the parameter order: the three labels come first and the panel
     * state lands in fourth.
     */
    constructor(
        sheetState: PanelState,
        gesturesEnabled: Boolean,
        expandLabel: String,
        collapseLabel: String,
        dismissLabel: String,
        scope: TaskScope
    ) : this(4, expandLabel, collapseLabel, dismissLabel, sheetState, scope, gesturesEnabled)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                val name = first as String
                val format = fifth as MsgFormat
                val requireNmea = flag
                val originalName = second as String
                val casterName = third as String
                val connection = p1 as SQLiteConnection
                // update the mount point row
                val statement = connection.prepare(
                    "UPDATE mount_point SET name = ?, message_format = ?, require_nmea_input = ? WHERE name = ? AND caster_name = ?")
                // Placeholders bind by 1-based position in the order they appear in the SQL; the
                // finally block closes the statement even when a bind or step throws.
                try {
                    statement.bindText(1, name)
                    statement.bindText(2, format.name)
                    // The Boolean is stored as 1 or 0.
                    statement.bindInt(3, if (requireNmea) 1 else 0)
                    // The row is found by its old name and caster, so a rename still matches; when
                    // no row matches, the update changes nothing.
                    statement.bindText(4, originalName)
                    statement.bindText(5, casterName)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            1 -> {
                val resize = flag
                val sourcePath = first as MutableState<String>
                val targetPath = second as MutableState<String>
                val owner = third as AttachmentOwner
                val attachmentsState = fourth as MutableState<Any?>
                val editState = fifth as MutableState<Any?>
                // The slots hold the source and target paths as mutable states; nothing is moved,
                // resized or attached unless p1 is true.
                val confirmed = p1 as Boolean
                FileSystemAccess.ensureAccess()
                if (confirmed) {
                    // resize photo into the target path, otherwise move it there
                    var resized = false
                    if (resize) {
                        val file = File(sourcePath.value)
                        val target = targetPath.value
                        try {
                            // A null bitmap leaves resized false, so the photo is moved unchanged.
                            val bitmap = BitmapUtils.loadScaledBitmap(file, true, 2048, -1)
                            if (bitmap != null) {
                                val compressed = try {
                                    // Written as JPEG at quality 80 of 100; recycle runs in
                                    // finally, so the bitmap's memory is freed even when writing
                                    // throws.
                                    FileOutputStream(target).use { stream ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
                                    }
                                } finally {
                                    bitmap.recycle()
                                }
                                if (compressed) {
                                    resized = true
                                } else {
                                    // A failed compress deletes the partial target and falls back
                                    // to the move below.
                                    FileUtils.delete(File(target), true)
                                }
                            }
                        } catch (e: Throwable) {
                            val category = LogCategory.f
                            if (category.b.a <= 6) {
                                (Logger.a ?: LoggerDefault.a)
                                    .d(Logger.a(category, null), "resizePhotoInto($file, $target)", e)
                            }
                            // Any throwable during resizing also removes the target, and the move
                            // below replaces it.
                            FileUtils.delete(File(target), true)
                        }
                        if (resized) {
                            // keep the EXIF data of the original photo
                            val exif = ExifUtils.readExif(file)
                            if (exif != null) {
                                ExifUtils.writeExif(File(target), exif)
                            }
                            // The source is deleted only after a successful resize, since the move
                            // path relocates it instead.
                            File(sourcePath.value).delete()
                        }
                    }
                    if (!resized) {
                        FileUtils.move(File(sourcePath.value), File(targetPath.value))
                    }
                    val path = targetPath.value
                    // The target path and its file name are added as a photo attachment whether
                    // the photo was resized or moved.
                    addAttachment(
                        owner, attachmentsState, editState, path,
                        FileUtils.getFileName(targetPath.value), MediaType.PHOTO, FlagLambda(true, 5))
                }
                Unit
            }
            2 -> {
                val state = first as TextEditorState
                val cursorHandleShown = state.cursorHandleShown
                val enabled = flag
                val windowInfo = second as WindowFocusInfo
                val manager = third as SelectionController
                val value = fourth as EditorValue
                val offsetMapping = fifth as OffsetMapper
                val coordinates = p1 as NodeCoordinates
                // The new coordinates are stored on the state and its layout proxy before the
                // enabled check, so a disabled editor still tracks its position.
                state.layoutCoordinates = coordinates
                state.layoutProxy?.innerCoordinates = coordinates
                if (enabled) {
                    // In selection mode the toolbar shows only when floatingToolbarShown is set
                    // and the window is focused; the cursor handle flag is set to whether the
                    // selection is collapsed.
                    if (state.handleMode == HandleMode.Selection) {
                        if (state.floatingToolbarShown.value && windowInfo.isFocused) {
                            manager.showToolbar()
                        } else {
                            manager.hideToolbar()
                        }
                        state.startHandleShown.value = manager.isHandleVisible(true)
                        state.endHandleShown.value = manager.isHandleVisible(false)
                        cursorHandleShown.value = value.selection.collapsed
                    } else if (state.handleMode == HandleMode.Cursor) {
                        // In cursor mode only the cursor handle's visibility is refreshed.
                        cursorHandleShown.value = manager.isHandleVisible(true)
                    }
                    updateFocusedRect(state, value, offsetMapping)
                    val proxy = state.layoutProxy
                    if (proxy != null) {
                        val session = state.inputSession
                        // The platform layout update needs an input session, focus, attached inner
                        // coordinates and decoration coordinates. If any of these is missing the
                        // update is skipped, while the handles and focused rect above are still
                        // updated.
                        if (session != null && state.hasFocus) {
                            val inner = proxy.innerCoordinates
                            if (inner != null && inner.isAttached) {
                                val decoration = proxy.decorationCoordinates
                                if (decoration != null) {
                                    val layoutResult = proxy.layoutResult
                                    val transform = TransformLambda(inner, 18)
                                    val innerBounds = inner.visibleBounds()
                                    val decorationBounds = inner.boundingBoxOf(decoration, false)
                                    // only an active session gets the new layout
                                    if (session.inputService.currentSession.get() == session) {
                                        session.platformService.updateLayout(
                                            value, offsetMapping, layoutResult,
                                            transform, innerBounds, decorationBounds)
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            3 -> {
                val enabled = flag
                val primarySource = first as SeriesSource
                val secondarySource = second as SeriesSource
                val database = third as org.sqlite.core.d_2
                val primaryStyle = fourth as StyleSpec
                val secondaryStyle = fifth as StyleSpec
                val pair = p1 as Pair<*, *>
                val floatValue = (pair.first as Number).toFloat()
                val booleanValue = pair.second as Boolean
                // p1 is a pair of a number and a Boolean. The number is converted to Float, so an
                // Int 3 becomes 3.0f, and a non-Boolean second throws ClassCastException.
                SeriesState(
                    enabled, primarySource, secondarySource, database,
                    primaryStyle, secondaryStyle, floatValue, booleanValue)
            }
            else -> {
                val sheetState = fourth as PanelState
                val gesturesEnabled = flag
                val expandLabel = first as String
                val collapseLabel = second as String
                val dismissLabel = third as String
                val scope = fifth as TaskScope
                val semantics = p1 as SemanticsReceiver
                // Actions are set only when the panel has more than one anchor position and
                // gestures are enabled; otherwise the receiver is left unchanged.
                if (sheetState.draggable.anchors.positions.size > 1 && gesturesEnabled) {
                    val current = sheetState.currentValue
                    val partiallyExpanded = PanelValue.PartiallyExpanded
                    val draggable = sheetState.draggable
                    // From the partially expanded value only expand is offered; from any other
                    // value collapse is offered. Either one is offered only when the draggable
                    // confirms the target value.
                    if (current == partiallyExpanded) {
                        if (draggable.confirmChange(PanelValue.Expanded)) {
                            semantics.set(
                                SemanticActions.expandAction,
                                AccessibleAction(expandLabel, PanelLambda(scope, sheetState, 1)))
                        }
                    } else if (draggable.confirmChange(partiallyExpanded)) {
                        semantics.set(
                            SemanticActions.collapseAction,
                            AccessibleAction(collapseLabel, PanelLambda(scope, sheetState, 2)))
                    }
                    // Within that condition, dismiss is offered from any current value unless
                    // skipHidden is set.
                    if (!sheetState.skipHidden) {
                        semantics.set(
                            SemanticActions.dismissAction,
                            AccessibleAction(dismissLabel, PanelLambda(scope, sheetState, 3)))
                    }
                }
                Unit
            }
        }
    }
}
