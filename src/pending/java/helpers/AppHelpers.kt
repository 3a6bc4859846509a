/*
 * Collects static helpers for theme lookups, notifications, SQLite and SpatiaLite access,
 * on-screen calibration readouts, reflective property accessors and small value conversions, all
 * on one companion marked @JvmStatic. The only shared state is a pair of lazily created
 * singletons, the timed provider cache and a main-thread scheduler, each built under
 * double-checked locking. The composable readouts run inside a slot-based composition session.
 * Each one reads its remembered values in a fixed order and leaves a restarter that holds its
 * arguments. calibrationOverlay nests the other readouts and shifts its per-argument change flags
 * into theirs. computeAccessorCaller picks a method-based caller or falls back to
 * createFieldCaller.
 */
package helpers

import alignment.Anchor
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.annotation.AttrRes
import apierrors.StatusExceptions
import callbacks.SwitchCallback
import callers.BoundFieldGetter
import callers.BoundFieldSetter
import callers.BoundInstanceMethodCaller
import callers.BoundJvmStaticCaller
import callers.BoundJvmStaticFieldGetter
import callers.BoundJvmStaticFieldSetter
import callers.BoundStaticMethodCaller
import callers.BoundUnboxCaller
import callers.Caller
import callers.CallerImpl
import callers.FieldGetter
import callers.FieldSetter
import callers.MethodCaller
import callers.ThrowingCaller
import callers.UnboxCaller
import classes.ClassNode
import clickactions.ClickForwarder
import com.dradenia.android.library.notifications.view.NotificationsBroadcastReceiver
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.Type
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.g61
import com.google.android.gms.tasks.TaskCompletionSource
import common.NotificationSupport
import composition.ComposeContext
import composition.ComposeContextImpl
import composition.Effects
import composition.MutableValue
import composition.Slots
import cursors.CursorMapperAdapter
import customsources.CustomSourceFactory
import database.DatabaseConnection
import debugtext.DebugText
import descriptors.ClassKind
import descriptors.ClassifierNode
import descriptors.InlineClassInfo
import descriptors.Visibilities
import deserialized.DeserializedProperty
import diagnostics.FovInfo
import diagnostics.HeadingReadoutRestarter
import diagnostics.MagneticInfo
import diagnostics.OverlayRestarter
import effects.FovOverrideEffect
import export.CombinedExportFormat
import app.export.ExportFormat
import export.KindedExportFormat
import export.ModedExportFormat
import export.SingleExportFormat
import export.TrailingExportFormat
import files.FileChecks
import forms.FieldRowRestarter
import foundation.ModifierExtensions
import fovcontrol.FovControlRestarter
import geometry.RoundedRect
import graphics.Colors
import graphics.GraphicsChecks
import graphics.GraphicsPath
import graphics.OutlineBase
import graphics.OutlineShape
import graphics.PathDirection
import graphics.PathOutline
import graphics.PlatformPath
import graphics.RectangleOutline
import graphics.RoundedOutline
import identifiers.Identifier
import inputstate.TextFieldState
import insets.InsetValues
import jdbcimpl.SpatialConnection
import kcallables.FunctionRef
import kcallables.PropertyRef
import labels.LabelRestarter
import lambdas.AutoFovAction
import lambdas.MagneticLabelRestarter
import layout.BoxScopeImpl
import layout.ColumnPolicies
import layout.Failures
import layout.RowPolicies
import layout.Sizing
import layout.Spacing
import app.layout.compose.WeightModifier
import logging.SqliteLog
import mappers.TableExistsMapper
import mapservices.ServiceType
import mapsources.MapSourceProvider
import mathutil.MathUtils
import weltatra.android.locus.R
import metrics.Direction
import metrics.ScreenDensity
import names.ClassIds
import node.NodeFactories
import node.NodeSetters
import notificationdata.NotificationActionType
import notificationdata.NotificationData
import notificationdata.NotificationPriority
import notificationdata.NotificationStatus
import notificationdata.NotificationStyle
import notificationdata.NotificationType
import app.notification2.NotificationEntity
import notifycompat.BigTextStyle
import notifycompat.NotificationBuilder
import app.notify4.NotificationHelper
import online.OnlineProviders
import online.TimedCache
import org.sqlite.JDBC
import org.sqlite.SQLiteOpenMode
import app.chart.ticks.AnchorSide
import overlay.BorderPlacement
import overlay.DefaultOverlayDecoration
import overlay.LabelPlacement
import app.chart.ticks.LayerOrder
import overlay.OverlayDecoration
import overlay.OverlayState
import overlay.OverlayStyle
import overlay.PrimaryOverlayKind
import overlay.SecondaryOverlayKind
import paint.PaintColor
import paint.StrokeStyle
import pending.PendingIntents
import protometa.MethodSignatureProto
import readouts.MarkHeadingAction
import reflection.AccessorImpl
import reflection.AccessorUtils
import reflection.DeclarationContainer
import reflection.JavaFieldSignature
import reflection.JavaMethodSignature
import reflection.KotlinPropertySignature
import reflection.MappedSignature
import reflection.MethodSignatureInfo
import reflection.ReflectionSupport
import reflection.SignatureMapper
import resolve.DescriptorChecks
import resolve.InlineClasses
import rowreaders.FirstStringMapper
import shapes.OverlayShape
import sharedstate.SharedState
import signatures.SignatureChecks
import sliders.SliderChangeHandler
import spatial.SpatialDatabase
import spatial.SpatialDatabases
import sqlcore.SqlConnection
import sqldriver.DriverConnection
import sqldriver.SqlDriver
import sqlexec.SqlStatements
import stringlists.StringListHolder
import stringlists.StringListSource
import styling.Decoration
import support.SharedHelpers
import textsplit.TextSplitter
import themechecks.ThemeErrors
import tilesources.TileSourceFactory
import toggles.ToggleAction
import typesystem.TypeChecks
import typography.FontFamilies
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import androidx.compose.ui.Modifier as UiModifier
import units.TextUnits
import widgets.IconSpec
import widgets.InputFields
import widgets.TextContent
import widgets.Widgets
import wmssources.WmsSourceFactory
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.sql.SQLException
import java.util.Date
import java.util.EnumSet
import java.util.Properties
import java.util.concurrent.ScheduledExecutorService

/**
 * Declares three abstract hooks (margin, edge and animator) for subclasses to implement. The
 * companion holds the helpers, which Java code reaches as static methods.
 */
abstract class AppHelpersUnbuiltCases {

    abstract fun calculateMargin(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getEdge(): Int

    abstract fun createAnimator(modeToLoad: Int, view: View): ViewPropertyAnimator?

    companion object {

        // Volatile, so a thread that sees a non-null value in getScheduler's unlocked first check
        // also sees a fully built scheduler. getScheduler writes it only inside its synchronized
        // block.
        @JvmField
        @Volatile
        var mainThreadScheduler: MainThreadScheduler? = null

        const val DEFAULT_PRIMARY: Int = 0

        const val DEFAULT_SECONDARY: Int = 0

        @JvmField
        var sharedState: SharedState? = null

        // Returns the nested bundle stored under key. getBundle returns null for a missing key, a
        // null value or a value of another type, and all three are reported through
        // util.ThrowHelpers.illegalArgument with the key in the message. Null is returned only if
        // that call comes back.
        @JvmStatic
        fun getRequiredBundle(key: String, bundle: Bundle): Bundle? {
            val result: Bundle? = bundle.getBundle(key)
            if (result != null) {
                return result
            }
            util.ThrowHelpers.illegalArgument(
                "No valid saved state was found for the key '" + key +
                    "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly."
            )
            return null
        }

        // Creates the shared TimedCache lazily with double-checked locking. The unlocked read
        // covers the usual case. The second read inside the lock stops two threads that both saw
        // null from each installing a cache. The lock object is an interned string literal, and
        // the cache gets a validity of VALIDITY_IN_MS.
        @JvmStatic
        fun singletonCache(): TimedCache {
            val cached = OnlineProviders.sharedCache
            if (cached == null) {
                val created: TimedCache
                synchronized("OnlineProviderShocart") {
                    var current = OnlineProviders.sharedCache
                    if (current == null) {
                        current = TimedCache(VALIDITY_IN_MS)
                        OnlineProviders.sharedCache = current
                    }
                    created = current
                }
                return created
            }
            return cached
        }

        // Sorts the five editor action constants into three groups. For example, 111
        // (ACTION_GOTO_NEXT_WORD) gives ACTION_TYPE_NAVIGATIONAL, which is 1. Any code outside the
        // five gives ACTION_TYPE_UNSUPPORTED, which is 2. mapKeyCodeToOption groups the same codes
        // differently.
        @JvmStatic
        fun classifyActionCode(actionCode: Int): Int =
            when (actionCode) {
                ACTION_MOVE_CURSOR,
                ACTION_MODE_SELECT_ALL,
                ACTION_GOTO_PREVIOUS_WORD -> ACTION_TYPE_REGULAR
                ACTION_GOTO_NEXT_WORD,
                ACTION_END_CURSOR_SELECTION -> ACTION_TYPE_NAVIGATIONAL
                else -> ACTION_TYPE_UNSUPPORTED
            }

        // The new message joins both parts, so a cause with no message yields "message: null".
        // initCause keeps the original exception as the cause, so its stack trace stays reachable
        // from the wrapper.
        @JvmStatic
        fun wrapWithMessage(cause: Exception, message: String): RuntimeException =
            RuntimeException("${message}: ${cause.message}").also { it.initCause(cause) }

        @JvmStatic
        fun findViewAncestor(
            info: EditorInfo,
            connection: InputConnection?,
            editText: TextView
        ) {
            if (connection != null && info.hintText == null) {
                // Walks up to the outermost parent view; nothing else is done with it.
                var parent = editText.parent
                while (parent is View) {
                    parent = parent.getParent()
                }
            }
        }

        // Appends the outline of shape, sized to the box from left,top to right,bottom, onto path.
        // The shape picks one of three outline kinds, and each is placed differently. A rectangle
        // is added straight from the four edges. A rounded rectangle or an arbitrary path is given
        // in local coordinates and shifted by left and top. A box with zero width or height adds
        // nothing, and any other outline kind reaches Failures.unreachable.
        @JvmStatic
        fun addShapeOutline(
            shape: OutlineShape,
            density: ScreenDensity,
            direction: Direction,
            path: PlatformPath,
            left: Float,
            top: Float,
            right: Float,
            bottom: Float
        ) {
            val width = right - left
            val height = bottom - top
            if (width == 0.0f || height == 0.0f) {
                return
            }
            // Width and height packed into one long, width in the upper half.
            val size = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
            // createOutline gets the packed size, so for a 100 by 40 box the high 32 bits hold the
            // float bits of 100.0 and the low 32 bits those of 40.0. Masking the height with
            // 0xffffffff matters for a negative height: its sign-extended bits would otherwise
            // overwrite the width half.
            val outline = shape.createOutline(size, direction, density)
            if (outline is RectangleOutline) {
                if (left.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                    GraphicsChecks.fail("Invalid rectangle, make sure no value is NaN")
                }
                // path keeps one RectF, created on first use and reused by later calls, so
                // repeated rectangles on the same path allocate it only once. The rectangle is
                // always wound counter-clockwise.
                var rect = path.rectF
                if (rect == null) {
                    rect = RectF()
                    path.rectF = rect
                }
                rect.set(left, top, right, bottom)
                path.internalPath.addRect(
                    path.rectF!!,
                    GraphicsChecks.toPlatformDirection(PathDirection.CounterClockwise)
                )
                return
            }
            if (outline is RoundedOutline) {
                // roundRect is in the outline's own coordinates, so each edge is shifted by left
                // and top. The four corner radii are copied unchanged in top-left, top-right,
                // bottom-right, bottom-left order.
                val roundRect = outline.roundRect
                GraphicsPath.addRoundRect(
                    path,
                    RoundedRect(
                        left + roundRect.left,
                        top + roundRect.top,
                        left + roundRect.right,
                        top + roundRect.bottom,
                        roundRect.topLeftRadius,
                        roundRect.topRightRadius,
                        roundRect.bottomRightRadius,
                        roundRect.bottomLeftRadius
                    )
                )
                return
            }
            if (outline is PathOutline) {
                val outlinePath = outline.path
                // The offset is packed like the size above, with left in the high 32 bits and top
                // in the low 32 bits, so the outline path is moved to the box's top-left corner.
                path.addPath(
                    outlinePath,
                    (left.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
                )
                return
            }
            Failures.unreachable()
        }

        // Builds or reuses an OverlayStyle of PrimaryOverlayKind.DEFAULT inside the composition
        // session. defaults marks arguments the caller left out. Bit 0x200 replaces state with a
        // remembered OverlayState, and bit 0x400 replaces decoration with a new
        // DefaultOverlayDecoration. The calls to rememberedValue carry no key, so the state
        // holder, the callback and the style are matched by the order in which they are read.
        // Reordering these reads would hand each one another's slot.
        @JvmStatic
        fun rememberOverlayStyle(
            stroke: StrokeStyle,
            shape: OverlayShape,
            paint: PaintColor,
            state: OverlayState?,
            decoration: OverlayDecoration?,
            composer: ComposeContext,
            changed: Int,
            defaults: Int
        ): OverlayStyle {
            val primaryPaint = SharedHelpers.defaultPrimaryPaint(composer)
            val secondaryPaint = SharedHelpers.defaultSecondaryPaint(composer)
            // Slots.EMPTY marks a slot that has never been written. Each remembered object below
            // is created only while its slot still holds it, and is reused on later passes.
            val empty = Slots.EMPTY
            val resolvedState: OverlayState?
            if ((defaults and 0x200) != 0) {
                val session = composer as ComposeContextImpl
                var remembered = session.rememberedValue()
                if (remembered === empty) {
                    val factory = SwitchCallback(18)
                    val created = OverlayState(factory, true)
                    session.updateRememberedValue(created)
                    remembered = created
                }
                resolvedState = remembered as OverlayState
            } else {
                resolvedState = state
            }
            val resolvedDecoration: Decoration? =
                if ((defaults and 0x400) != 0) DefaultOverlayDecoration() else decoration
            val session = composer as ComposeContextImpl
            var rememberedCallback = session.rememberedValue()
            if (rememberedCallback === empty) {
                rememberedCallback = SwitchCallback(16)
                session.updateRememberedValue(rememberedCallback)
            }
            // The callback is stored untyped in its slot, so it is cast back to a function type.
            // SwitchCallback(16) is created once and then kept.
            @Suppress("UNCHECKED_CAST")
            val callback = rememberedCallback as (Any?) -> Any?
            val paintChanged =
                session.changed(primaryPaint) or session.changed(stroke) or session.changedFloat(0.0f)
            // The chain joins checks with the non-short-circuiting or, so every changed call runs
            // on every pass and records its argument even after an earlier check has already
            // reported a change. The fixed ordinals and constants are checked the same way.
            val labelOrdinal = LabelPlacement.Outside.ordinal
            val labelChanged = paintChanged or session.changedInt(labelOrdinal)
            val anchorOrdinal = Anchor.Center.ordinal
            val inputsChanged = labelChanged or session.changedInt(anchorOrdinal) or session.changed(shape) or
                session.changed(secondaryPaint) or session.changedFloat(4.0f) or
                // Bits 0xe000000 of changed carry the caller's knowledge about paint. When they
                // hold 0x4000000, paint counts as changed without asking the session. When they
                // hold 0x2000000, the xor gives 0x4000000, which is not above 67108864, so paint
                // counts as unchanged and session.changed(paint) is not called. When they are
                // zero, the xor gives 0x6000000 and the session is asked.
                !((((changed and 0xe000000) xor 0x6000000) <= 67108864 || !session.changed(paint)) &&
                    (changed and 0x6000000) != 67108864) or
                session.changed(resolvedState) or session.changed(resolvedDecoration) or
                session.changed(null) or session.changed(callback)
            val borderPlacement = BorderPlacement.Outside
            val borderChanged = inputsChanged or session.changedInt(borderPlacement.ordinal)
            val layerChanged = borderChanged or session.changedInt(LayerOrder.UnderLayers.ordinal)
            val sideChanged = layerChanged or session.changedInt(AnchorSide.Side.ordinal)
            // The style is rebuilt when any input reports a change, or on first composition.
            // Otherwise the instance remembered from the previous pass is returned unchanged.
            var style = session.rememberedValue()
            if (sideChanged || style === empty) {
                val created = OverlayStyle(
                    PrimaryOverlayKind.DEFAULT,
                    primaryPaint,
                    stroke,
                    shape,
                    secondaryPaint,
                    paint,
                    resolvedState,
                    resolvedDecoration,
                    callback,
                    borderPlacement
                )
                session.updateRememberedValue(created)
                style = created
            }
            return style as OverlayStyle
        }

        // Follows the same flow as rememberOverlayStyle, with three differences. It builds a
        // SecondaryOverlayKind.DEFAULT style and takes its callback from SwitchCallback(17). It
        // also asks the session about the resolved paint on every pass, with no caller bits
        // consulted. Bit 0x100 of defaults replaces paint with the result of
        // SharedHelpers.rememberPaint, while bits 0x200 and 0x400 default the state and the
        // decoration as before.
        @JvmStatic
        fun rememberSecondaryOverlayStyle(
            stroke: StrokeStyle,
            shape: OverlayShape,
            paint: PaintColor?,
            state: OverlayState?,
            decoration: OverlayDecoration?,
            composer: ComposeContext,
            defaults: Int
        ): OverlayStyle {
            val primaryPaint = SharedHelpers.defaultPrimaryPaint(composer)
            val secondaryPaint = SharedHelpers.defaultSecondaryPaint(composer)
            val resolvedPaint =
                if ((defaults and 0x100) != 0) SharedHelpers.rememberPaint(null, composer, 0, 127) else paint
            val stateDefault = defaults and 0x200
            val empty = Slots.EMPTY
            val resolvedState: OverlayState?
            if (stateDefault != 0) {
                val session = composer as ComposeContextImpl
                var remembered = session.rememberedValue()
                if (remembered === empty) {
                    val factory = SwitchCallback(18)
                    val created = OverlayState(factory, true)
                    session.updateRememberedValue(created)
                    remembered = created
                }
                resolvedState = remembered as OverlayState
            } else {
                resolvedState = state
            }
            val resolvedDecoration: Decoration? =
                if ((defaults and 0x400) != 0) DefaultOverlayDecoration() else decoration
            val session = composer as ComposeContextImpl
            var rememberedCallback = session.rememberedValue()
            if (rememberedCallback === empty) {
                rememberedCallback = SwitchCallback(17)
                session.updateRememberedValue(rememberedCallback)
            }
            @Suppress("UNCHECKED_CAST")
            val callback = rememberedCallback as (Any?) -> Any?
            val paintChanged =
                session.changed(primaryPaint) or session.changed(stroke) or session.changedFloat(0.0f)
            val labelOrdinal = LabelPlacement.Outside.ordinal
            val labelChanged = paintChanged or session.changedInt(labelOrdinal)
            val anchorOrdinal = Anchor.Center.ordinal
            val inputsChanged = labelChanged or session.changedInt(anchorOrdinal) or session.changed(shape) or
                session.changed(secondaryPaint) or session.changedFloat(4.0f) or
                session.changed(resolvedPaint) or session.changed(resolvedState) or
                session.changed(resolvedDecoration) or session.changed(null) or session.changed(callback)
            val borderPlacement = BorderPlacement.Outside
            val borderChanged = inputsChanged or session.changedInt(borderPlacement.ordinal)
            val layerChanged = borderChanged or session.changedInt(LayerOrder.UnderLayers.ordinal)
            val sideChanged = layerChanged or session.changedInt(AnchorSide.Side.ordinal)
            var style = session.rememberedValue()
            if (sideChanged || style === empty) {
                style = OverlayStyle(
                    SecondaryOverlayKind.DEFAULT,
                    primaryPaint,
                    stroke,
                    shape,
                    secondaryPaint,
                    resolvedPaint,
                    resolvedState,
                    resolvedDecoration,
                    callback,
                    borderPlacement
                )
                session.updateRememberedValue(style)
            }
            return style as OverlayStyle
        }

        // Resolves attrRes in theme with reference resolution enabled, so an attribute that points
        // at another resource yields the final value. Returns null when the theme does not define
        // the attribute.
        @JvmStatic
        fun resolveThemeAttribute(@AttrRes attrRes: Int, theme: Resources.Theme): TypedValue? {
            val resolved = TypedValue()
            return if (theme.resolveAttribute(attrRes, resolved, true)) resolved else null
        }

        // Uses the context's current theme and otherwise behaves exactly as resolveThemeBoolean.
        @JvmStatic
        fun getThemeBoolean(context: Context, @AttrRes attrRes: Int, fallback: Boolean): Boolean =
            resolveThemeBoolean(context.getTheme(), attrRes, fallback)

        // Accepts only a value of type TYPE_INT_BOOLEAN. Anything else, such as an integer or a
        // reference that did not resolve to a boolean, returns fallback. Any nonzero data counts
        // as true.
        @JvmStatic
        fun resolveThemeBoolean(
            theme: Resources.Theme,
            @AttrRes attrRes: Int,
            fallback: Boolean
        ): Boolean {
            val value = resolveThemeAttribute(attrRes, theme)
            if (value == null || value.type != TypedValue.TYPE_INT_BOOLEAN) return fallback
            return value.data != 0
        }

        // Only TYPE_INT_DEC counts, so an integer written in hexadecimal in the theme
        // (TYPE_INT_HEX), or a dimension, returns fallback.
        @JvmStatic
        fun getThemeInt(context: Context, @AttrRes attrRes: Int, fallback: Int): Int {
            val resolved = resolveThemeAttribute(attrRes, context.getTheme())
            if (resolved == null || resolved.type != TypedValue.TYPE_INT_DEC) {
                return fallback
            }
            return resolved.data
        }

        // Reads minTouchTargetSize as a dimension converted with the display metrics. NaN stands
        // for "not set", so a missing attribute, or one of another type, falls back to
        // mtrl_min_touch_target_size. toInt truncates, so 47.9 pixels becomes 47.
        @JvmStatic
        fun getMinTouchTargetSize(context: Context): Int {
            val theme = context.getTheme()
            val attribute = resolveThemeAttribute(R.attr.minTouchTargetSize, theme)
            val fromAttr =
                if (attribute == null || attribute.type != TypedValue.TYPE_DIMENSION) {
                    Float.NaN
                } else {
                    attribute.getDimension(theme.getResources().getDisplayMetrics())
                }
            val result =
                if (fromAttr.isNaN()) {
                    context.getResources().getDimension(R.dimen.mtrl_min_touch_target_size)
                } else {
                    fromAttr
                }
            return result.toInt()
        }

        // Returns the resolved value if there is one. Otherwise it reports through
        // ThemeErrors.failFormatted with the view's canonical class name and the attribute's
        // resource name, and returns null only if that call comes back. getResourceName throws
        // Resources.NotFoundException when attrRes is not a known resource id.
        @JvmStatic
        fun requireThemeAttribute(@AttrRes attrRes: Int, view: View): TypedValue? {
            val context = view.getContext()
            val name = view.javaClass.getCanonicalName()
            val resolved = resolveThemeAttribute(attrRes, context.getTheme())
            if (resolved != null) {
                return resolved
            }
            ThemeErrors.failFormatted(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                arrayOf<Any?>(name, context.getResources().getResourceName(attrRes))
            )
            return null
        }

        @JvmStatic
        fun createReadOnlyDatabase(path: String): DatabaseConnection {
            val database = DatabaseConnection(21, false)
            val connection: SqlConnection = SqlDriver(0).open(path)
            database.path = path
            SqlStatements.executeStatement(connection, "PRAGMA query_only = 1")
            database.connection = connection as DriverConnection
            return database
        }

        // Bridges a Status into a Task. A successful status sets result, and any other status
        // fails the task with the exception built by StatusExceptions.toException. A
        // TaskCompletionSource completes only once, so a second call for the same completer throws
        // IllegalStateException.
        @JvmStatic
        fun <T> completeTask(
            status: Status,
            result: T,
            completer: TaskCompletionSource<T>
        ) {
            if (status.isSuccess) {
                completer.setResult(result)
            } else {
                completer.setException(StatusExceptions.toException(status))
            }
        }

        // Builds and posts a platform notification from NotificationData. The priority's ordinal
        // maps onto -2 through 2 in declaration order, so ordinal 3 gives 1. Title and message
        // pass through NotificationBuilder.limitText, and the message also becomes the big-text
        // body. A large icon is set only when the data has an image. A content intent, up to two
        // action buttons and a dismiss broadcast are attached before posting under notificationId.
        @JvmStatic
        fun showNotification(context: Context, notification: NotificationData) {
            val priority = notification.priority
            val message = notification.message
            val notificationId = notification.id
            val importance: Int =
                when (priority.ordinal) {
                    0 -> -2
                    1 -> -1
                    2 -> 0
                    3 -> 1
                    4 -> 2
                    else -> {
                        Failures.unreachable()
                        return
                    }
                }
            val builder = NotificationBuilder(context, notification.channelId)
            val platformNotification: Notification = builder.notification
            platformNotification.icon = R.drawable.ic_notification_icon
            builder.contentTitle = NotificationBuilder.limitText(notification.title)
            builder.contentText = NotificationBuilder.limitText(message)
            val style = BigTextStyle()
            style.bigText = NotificationBuilder.limitText(message)
            builder.setStyle(style)
            builder.setLargeIcon(
                if (notification.image != null) NotificationSupport.largeIcon(notification) else null
            )
            builder.priority = importance
            builder.setFlag(16, true)
            val contentIntent = NotificationSupport.buildActionIntent(
                context,
                notification.primaryActionType,
                notification.primaryActionTarget
            )
            // The content intent is attached only when NotificationSupport.buildActionIntent
            // returns one for the primary action type and target. Otherwise tapping the
            // notification has no intent to fire.
            if (contentIntent != null) {
                builder.contentIntent = PendingIntents.create(context, 0, contentIntent, 4)
            }
            val label1 = notification.secondaryActionCaption
            val intent1 = NotificationSupport.buildActionIntent(
                context,
                notification.secondaryActionType,
                notification.secondaryActionTarget
            )
            // A button needs both a caption and an intent. Missing either drops that button
            // without affecting the other one.
            if (label1 != null && intent1 != null) {
                builder.addAction(
                    R.drawable.var_empty,
                    label1,
                    PendingIntents.create(context, 0, intent1, 4)
                )
            }
            val label2 = notification.tertiaryActionCaption
            val intent2 = NotificationSupport.buildActionIntent(
                context,
                notification.tertiaryActionType,
                notification.tertiaryActionTarget
            )
            if (label2 != null && intent2 != null) {
                builder.addAction(
                    R.drawable.var_empty,
                    label2,
                    PendingIntents.create(context, 0, intent2, 4)
                )
            }

            // The dismiss intent targets NotificationsBroadcastReceiver and carries the id as an
            // extra. Using notificationId as the request code keeps each notification's
            // PendingIntent distinct, because the platform treats intents that differ only in
            // extras as the same PendingIntent.
            val cancelIntent =
                Intent(context, NotificationsBroadcastReceiver::class.java).apply {
                    action = "com.dradenia.locus.ACTION_CANCEL_NOTIFICATION"
                    putExtra("notification_id", notificationId)
                }
            platformNotification.deleteIntent =
                PendingIntent.getBroadcast(
                    context,
                    notificationId,
                    cancelIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            NotificationHelper(context)
                .notify(null, notificationId, builder.build())
        }

        // Each enum is converted by its constant name, so the entity's enums and the model's must
        // keep matching names. valueOf throws IllegalArgumentException for a name with no match.
        // scheduledAt is taken as epoch milliseconds for Date.
        @JvmStatic
        fun convertToNotificationModel(entity: NotificationEntity): NotificationData =
            NotificationData(
                id = entity.id,
                title = entity.title,
                message = entity.message,
                image = entity.image,
                scheduledAt = Date(entity.scheduledAt),
                channelId = entity.channelId,
                priority = NotificationPriority.valueOf(entity.priority.name),
                style = NotificationStyle.valueOf(entity.style.name),
                type = NotificationType.valueOf(entity.type.name),
                primaryActionType = NotificationActionType.valueOf(entity.primaryActionType.name),
                primaryActionTarget = entity.primaryActionTarget,
                secondaryActionCaption = entity.secondaryActionCaption,
                secondaryActionType = NotificationActionType.valueOf(entity.secondaryActionType.name),
                secondaryActionTarget = entity.secondaryActionTarget,
                tertiaryActionCaption = entity.tertiaryActionCaption,
                tertiaryActionType = NotificationActionType.valueOf(entity.tertiaryActionType.name),
                tertiaryActionTarget = entity.tertiaryActionTarget,
                status = NotificationStatus.valueOf(entity.status.name)
            )

        // Drops the sub-second part by integer division, so 12_345 ms becomes 12_000. Division
        // rounds toward zero, so -1_500 becomes -1_000, which is a later instant. A null date
        // comes back as null.
        @JvmStatic
        fun truncateToSeconds(date: Date?): Date? {
            val millis = date?.getTime()
            return millis?.let { Date(it / 1000 * 1000) } ?: date
        }

        // Both bounds are inclusive. An unparseable candidate becomes Double.MAX_VALUE, so it
        // passes only when maxValue is Double.MAX_VALUE. The text "NaN" parses to NaN, which fails
        // both comparisons and returns false.
        @JvmStatic
        fun isNumberInRange(
            minValue: Double,
            maxValue: Double,
            candidate: String
        ): Boolean {
            val number =
                try {
                    candidate.toDouble()
                } catch (_: Exception) {
                    Double.MAX_VALUE
                }
            return minValue <= number && number <= maxValue
        }

        // Draws one row with the heading, its distance from a marked heading, and a clickable
        // "mark" label. changed uses three bits per argument, where 4 means different and 2 means
        // same, and heading sits in bits 1 to 3. The modifier slot is forced to 0x30. With changed
        // = 0 and an unchanged heading, dirty is 2 or 0x30, which is 0x32. Then dirty and 0x13
        // equals 18, so false is passed and the session may skip the body.
        @JvmStatic
        fun headingReadout(heading: Float, modifier: UiModifier?, composer: ComposeContext, changed: Int) {
            val session = composer as ComposeContextImpl
            session.startRestartGroup(-2070286063)
            val dirty =
                (if ((changed and 6) == 0) changed or (if (session.changedFloat(heading)) 4 else 2) else changed) or 0x30
            val finalModifier: UiModifier?
            if (session.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                // The marked heading lives in a remembered mutable holder that starts as null.
                // Until something stores a heading there, the delta shows as "   d  --".
                var markHolder = session.rememberedValue()
                val empty = Slots.EMPTY
                if (markHolder === empty) {
                    markHolder = androidx.compose.runtime.e_2.e(null)
                    session.updateRememberedValue(markHolder)
                }
                val markedHeading = markHolder as MutableValue
                val mark = markedHeading.value as Float?
                val delta: Float?
                if (mark != null) {
                    // Signed difference to the marked heading, kept within (-180, 180].
                    var difference = (heading - mark) % 360.0f
                    // Example: for heading 10 and mark 350, (10 - 350) % 360 is -340, which is not
                    // above -180, so 360 is added and delta is 20. For heading 350 and mark 10,
                    // the difference is 340, which is reduced to -20.
                    if (difference > 180.0f) {
                        difference -= 360.0f
                    } else if (difference <= -180.0f) {
                        difference += 360.0f
                    }
                    delta = difference
                } else {
                    delta = null
                }
                val alignment = Alignments.ROW_ALIGN_PRIMARY
                val background = Colors.withAlpha(0.55f, Colors.DARK)
                val shape = OutlineBase.RECTANGLE_SHAPE
                val base = EmptyModifier.SHARED
                // The background is applied before the padding, so the dark backdrop also covers
                // the 8 by 3 padding around the texts.
                val padded = Spacing.paddingSymmetric(ModifierExtensions.background(base, background, shape), 8.0f, 3.0f)
                val measurePolicy = RowPolicies.measurePolicy(Spacing.ROW_ARRANGEMENT, alignment, session, 48)
                val keyHash = session.compositeKeyHash.hashCode()
                val locals = session.currentLocals()
                val materialized = ModifierMaterializer.materialize(session, padded)
                // Opens the row's layout node. On first composition a node is created; later the
                // existing one is reused. The measure policy, locals, key hash and modifier are
                // then written to it. session.end(true) closes the node, so every child text must
                // be emitted between these calls.
                session.startReusableNode()
                if (session.inserting) {
                    session.createNode(NodeFactories.CONSTRUCTOR)
                } else {
                    session.useNode()
                }
                Effects.set(session, measurePolicy, NodeSetters.MEASURE_POLICY)
                Effects.set(session, locals, NodeSetters.LOCALS)
                Effects.set(session, keyHash, NodeSetters.KEY_HASH)
                Effects.syncKeyHash(session)
                Effects.set(session, materialized, NodeSetters.MODIFIER)
                // String.format uses the default locale, so the decimal separator follows the
                // device setting; some locales show "hdg 12,5".
                val headingContent = TextContent(String.format("hdg %.1f", heading), null, 0L, 0L, null, 254)
                val textColor = Colors.LIGHT
                val textSize = TextUnits.sp(12)
                val monospace = FontFamilies.MONOSPACE
                Widgets.text(
                    headingContent, textColor, null, textSize, null, null, monospace, 0L, null, 0L, 0, false, 0, 0,
                    null, null, false, null, session, 3128, 0, 524212
                )
                // Only the magnitude is shown, so the sign of delta, which tells on which side of
                // the mark the heading lies, is dropped.
                val deltaText =
                    if (delta != null) String.format("   d %.1f", Math.abs(delta)) else "   d  --"
                Widgets.text(
                    TextContent(deltaText, null, 0L, 0L, null, 254), OutlineBase.color(4285132974L), null,
                    TextUnits.sp(12), null, null, monospace, 0L, null, 0L, 0, false, 0, 0, null, null, false, null,
                    session, 3128, 0, 524212
                )
                val markContent = TextContent("mark", null, 0L, 0L, null, 254)
                val markColor = OutlineBase.color(4294953984L)
                val markSize = TextUnits.sp(12)
                // When bits 0xe equal 4, heading is known to differ, so the click action is
                // rebuilt with the current heading. Otherwise the remembered action, built with an
                // equal heading, is reused.
                val headingChanged = (dirty and 0xe) == 4
                var markAction = session.rememberedValue()
                if (headingChanged || markAction === empty) {
                    markAction = MarkHeadingAction(heading, markedHeading)
                    session.updateRememberedValue(markAction)
                }
                @Suppress("UNCHECKED_CAST")
                Widgets.text(
                    markContent, markColor, null, markSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    null, false,
                    Spacing.paddingSymmetric(
                        ModifierExtensions.clickableDefault(base, false, null, markAction as () -> Unit, 15),
                        10.0f,
                        6.0f
                    ),
                    session, 3128, 0, 262132
                )
                session.end(true)
                finalModifier = base
            } else {
                session.skipToGroupEnd()
                finalModifier = modifier
            }
            // endRestartGroup returns a scope only when the group can be recomposed on its own.
            // HeadingReadoutRestarter then gets heading, the original changed flags and the
            // modifier in use.
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = HeadingReadoutRestarter(heading, changed, finalModifier)
            }
        }

        // Shows the field of view as text, a slider from 25 to 130 and an "auto" label. The shown
        // value prefers the slider's pending override, then a positive fovSetting, then
        // computedFov. For example, with no override, fovSetting 0 and computedFov 62.5, the text
        // reads "62.5". The number takes a separate color whenever fovSetting is positive. Flags
        // sit in bits 1–3 for fovSetting, 4–6 for computedFov and 7–9 for onFovChange, with 0xc00
        // forced for the modifier.
        @JvmStatic
        fun fovControl(
            fovSetting: Float,
            computedFov: Float,
            onFovChange: (Float?) -> Unit,
            modifier: UiModifier?,
            composer: ComposeContext,
            changed: Int
        ) {
            val session = composer as ComposeContextImpl
            session.startRestartGroup(1286360631)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (session.changedFloat(fovSetting)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (session.changedFloat(computedFov)) 32 else 16)
            }
            val flags =
                (if ((changed and 0x180) == 0) dirty or (if (session.changedInstance(onFovChange)) 256 else 128) else dirty) or 0xc00
            val finalModifier: UiModifier?
            if (session.shouldExecute(flags and 1, (flags and 0x493) != 1170)) {
                var overrideHolder = session.rememberedValue()
                val empty = Slots.EMPTY
                if (overrideHolder === empty) {
                    overrideHolder = androidx.compose.runtime.e_2.e(null)
                    session.updateRememberedValue(overrideHolder)
                }
                val overrideState = overrideHolder as MutableValue
                val pending = overrideState.value as Float?
                val shownFov: Float =
                    if (pending != null) {
                        pending
                    } else if (fovSetting > 0.0f) {
                        fovSetting
                    } else {
                        computedFov
                    }
                // Effects.launchedEffect gets the override value as its key, so setting or
                // clearing an override gives it a new key. The effect object is rebuilt when
                // onFovChange is flagged as different (bits 0x380 equal to 256), so it captures
                // the new callback.
                val effectKey = overrideState.value as Float?
                val callbackFlags = flags and 0x380
                val callbackChanged = callbackFlags == 256
                var effect = session.rememberedValue()
                if (callbackChanged || effect === empty) {
                    effect = FovOverrideEffect(onFovChange, overrideState, null)
                    session.updateRememberedValue(effect)
                }
                @Suppress("UNCHECKED_CAST")
                Effects.launchedEffect(session, effectKey, effect as (Any?, Any?) -> Any?)
                val alignment = Alignments.ROW_ALIGN_PRIMARY
                val background = Colors.withAlpha(0.55f, Colors.DARK)
                val shape = OutlineBase.RECTANGLE_SHAPE
                val base = EmptyModifier.SHARED
                val padded = Spacing.paddingSymmetric(ModifierExtensions.background(base, background, shape), 8.0f, 2.0f)
                val measurePolicy = RowPolicies.measurePolicy(Spacing.ROW_ARRANGEMENT, alignment, session, 48)
                val keyHash = session.compositeKeyHash.hashCode()
                val locals = session.currentLocals()
                val materialized = ModifierMaterializer.materialize(session, padded)
                session.startReusableNode()
                if (session.inserting) {
                    session.createNode(NodeFactories.CONSTRUCTOR)
                } else {
                    session.useNode()
                }
                Effects.set(session, measurePolicy, NodeSetters.MEASURE_POLICY)
                Effects.set(session, locals, NodeSetters.LOCALS)
                Effects.set(session, keyHash, NodeSetters.KEY_HASH)
                Effects.syncKeyHash(session)
                Effects.set(session, materialized, NodeSetters.MODIFIER)
                Widgets.text(
                    TextContent(String.format("%.1f", shownFov), null, 0L, 0L, null, 254),
                    if (fovSetting > 0.0f) OutlineBase.color(4294953984L) else Colors.LIGHT, null,
                    TextUnits.sp(13), null, null, FontFamilies.MONOSPACE, 0L, null, 0L, 0, false, 0, 0, null, null,
                    false, null, session, 3080, 0, 524212
                )
                // The slider handler captures only the remembered override holder, which keeps its
                // identity across passes, so it is created once and never rebuilt.
                var sliderHandler = session.rememberedValue()
                if (sliderHandler === empty) {
                    sliderHandler = SliderChangeHandler(15, overrideState)
                    session.updateRememberedValue(sliderHandler)
                }
                @Suppress("UNCHECKED_CAST")
                Widgets.slider(
                    shownFov, sliderHandler as (Float) -> Unit, 25.0f..130.0f, 209, false,
                    Spacing.paddingSymmetricDefaults(WeightModifier(1.0f, true), 8.0f, 0.0f, 2), session, 3120, 16
                )
                val autoContent = TextContent("auto", null, 0L, 0L, null, 254)
                val autoColor = Colors.LIGHT
                val autoSize = TextUnits.sp(12)
                // The auto action also captures onFovChange, so like the effect it is rebuilt when
                // that callback's slot reads 256.
                val autoCallbackChanged = callbackFlags == 256
                var autoAction = session.rememberedValue()
                if (autoCallbackChanged || autoAction === empty) {
                    autoAction = AutoFovAction(10, onFovChange, overrideState)
                    session.updateRememberedValue(autoAction)
                }
                @Suppress("UNCHECKED_CAST")
                Widgets.text(
                    autoContent, autoColor, null, autoSize, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    null, false,
                    Spacing.paddingSymmetric(
                        ModifierExtensions.clickableDefault(base, false, null, autoAction as () -> Unit, 15),
                        6.0f,
                        6.0f
                    ),
                    session, 3128, 0, 262132
                )
                session.end(true)
                finalModifier = base
            } else {
                session.skipToGroupEnd()
                finalModifier = modifier
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = FovControlRestarter(fovSetting, computedFov, onFovChange, finalModifier, changed)
            }
        }

        // Shows a one-line FOV summary that switches to DebugText.describe(fovInfo) while the
        // remembered details flag is true. Bit 8 of changed picks the comparison for fovInfo: with
        // the bit set, the session checks instance identity; otherwise it checks equality. The
        // label string is remembered and rebuilt only when the details flag or fovInfo changes, so
        // formatting does not run on every pass.
        @JvmStatic
        fun fovInfoLabel(fovInfo: FovInfo, modifier: UiModifier, composer: ComposeContext, changed: Int) {
            val session = composer as ComposeContextImpl
            session.startRestartGroup(-385489444)
            var dirty: Int
            if ((changed and 6) == 0) {
                val infoDiffers =
                    if ((changed and 8) == 0) session.changed(fovInfo) else session.changedInstance(fovInfo)
                dirty = (if (infoDiffers) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (session.changed(modifier)) 32 else 16)
            }
            if (session.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                var detailsHolder = session.rememberedValue()
                val empty = Slots.EMPTY
                if (detailsHolder === empty) {
                    detailsHolder = androidx.compose.runtime.e_2.e(false)
                    session.updateRememberedValue(detailsHolder)
                }
                val showDetails = detailsHolder as MutableValue
                val expanded = showDetails.value as Boolean
                // infoChanged is true when the caller flagged fovInfo as different (bits 0xe equal
                // to 4), or when bit 8 is set and the session reports a change.
                val infoChanged =
                    !((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !session.changed(fovInfo)))
                val recompute = session.changedBoolean(expanded) or infoChanged
                var label = session.rememberedValue()
                if (recompute || label === empty) {
                    label =
                        if (showDetails.value as Boolean) {
                            DebugText.describe(fovInfo)
                        } else {
                            // Both values use %.2f with the default locale, so appliedFov 61.0 and
                            // computedFov 62.5 read "FOV 61.00 applied / 62.50 computed".
                            String.format(
                                "FOV %.2f applied / %.2f computed",
                                fovInfo.appliedFov,
                                fovInfo.computedFov
                            )
                        }
                    session.updateRememberedValue(label)
                }
                val text = label as String
                val content = TextContent(text, null, 0L, 0L, null, 254)
                val textColor = Colors.LIGHT
                val textSize = TextUnits.sp(9)
                val lineHeight = TextUnits.sp(11)
                val background = ModifierExtensions.background(
                    modifier,
                    Colors.withAlpha(0.55f, Colors.DARK),
                    OutlineBase.RECTANGLE_SHAPE
                )
                // The toggle captures only the remembered details holder, so it is created once
                // and kept. A change to that holder feeds the changedBoolean check above on the
                // next pass.
                var toggle = session.rememberedValue()
                if (toggle === empty) {
                    toggle = ToggleAction(5, showDetails)
                    session.updateRememberedValue(toggle)
                }
                @Suppress("UNCHECKED_CAST")
                val clickable = Spacing.paddingSymmetric(
                    ModifierExtensions.clickableDefault(background, false, null, toggle as () -> Unit, 15),
                    6.0f,
                    4.0f
                )
                Widgets.text(
                    content, textColor, null, textSize, null, null, FontFamilies.MONOSPACE, 0L, null, lineHeight, 0,
                    false, 0, 0, null, null, false, clickable, session, 3128, 6, 261044
                )
            } else {
                session.skipToGroupEnd()
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = LabelRestarter(fovInfo, modifier, changed, 20)
            }
        }

        // Lays out the calibration screen inside a box. It places the FOV label, the magnetic
        // label when magneticInfo exists, and a column holding headingReadout and fovControl. Its
        // flags put fovInfo in bits 4–6, magneticInfo in 7–9, heading in 10–12, fovSetting in
        // 13–15 and onFovChange in 16–18. The calls below shift each child's bits down into the
        // slot that child expects.
        @JvmStatic
        fun calibrationOverlay(
            fovInfo: FovInfo,
            magneticInfo: MagneticInfo?,
            heading: Float,
            fovSetting: Float,
            onFovChange: (Float?) -> Unit,
            composer: ComposeContext,
            changed: Int
        ) {
            val session = composer as ComposeContextImpl
            session.startRestartGroup(470989137)
            val dirty = changed or (if (session.changedInstance(fovInfo)) 32 else 16) or
                (if (session.changed(magneticInfo)) 256 else 128) or
                (if (session.changedFloat(heading)) 2048 else 1024) or
                (if (session.changedFloat(fovSetting)) 16384 else 8192) or
                (if (session.changedInstance(onFovChange)) 131072 else 65536)
            if (session.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
                val fovAlignment = Alignments.BOX_ALIGN_PRIMARY
                val box = BoxScopeImpl.SHARED
                val base = EmptyModifier.SHARED
                // (dirty shr 3) and 0xe moves fovInfo's bits from 4–6 down to 1–3, fovInfoLabel's
                // first slot. Or-ing 8 makes that label compare fovInfo by instance.
                fovInfoLabel(
                    fovInfo,
                    Spacing.paddingEdges(box.align(base, fovAlignment), 8.0f, 88.0f, 0.0f, 0.0f, 12),
                    session,
                    8 or ((dirty shr 3) and 0xe)
                )
                // The two branches open replace groups with different keys. The session therefore
                // treats the label's presence and its absence as separate content, not as one
                // group to match against the other.
                if (magneticInfo == null) {
                    session.startReplaceGroup(-420412220)
                    session.end(false)
                } else {
                    session.startReplaceGroup(-420412219)
                    magneticInfoLabel(
                        magneticInfo,
                        Spacing.paddingEdges(box.align(base, Alignments.BOX_ALIGN_SECONDARY), 0.0f, 88.0f, 8.0f, 0.0f, 9),
                        session,
                        0
                    )
                    session.end(false)
                }
                // The column fills 0.6 of the box via Sizing.fillFraction. Its bottom padding is
                // the inset from InsetValues.bottomInset plus 48.
                val controlsArea = Sizing.fillFraction(box.align(base, Alignments.BOX_ALIGN_TERTIARY), 0.6f)
                val padded = Spacing.paddingEdges(
                    controlsArea,
                    0.0f,
                    0.0f,
                    0.0f,
                    InsetValues.bottomInset(32, null, session, 1) + 48.0f,
                    7
                )
                val measurePolicy = ColumnPolicies.measurePolicy(
                    Spacing.COLUMN_ARRANGEMENT,
                    Alignments.COLUMN_ALIGN_PRIMARY,
                    session,
                    0
                )
                val keyHash = session.compositeKeyHash.hashCode()
                val locals = session.currentLocals()
                val materialized = ModifierMaterializer.materialize(session, padded)
                session.startReusableNode()
                if (session.inserting) {
                    session.createNode(NodeFactories.CONSTRUCTOR)
                } else {
                    session.useNode()
                }
                Effects.set(session, measurePolicy, NodeSetters.MEASURE_POLICY)
                Effects.set(session, locals, NodeSetters.LOCALS)
                Effects.set(session, keyHash, NodeSetters.KEY_HASH)
                Effects.syncKeyHash(session)
                Effects.set(session, materialized, NodeSetters.MODIFIER)
                // Worked shifts: heading's bits 10–12, shifted by 9, land in 1–3 for
                // headingReadout, and fovSetting's bits 13–15, shifted by 12, land in 1–3 for
                // fovControl. onFovChange's bits 16–18, shifted by 9, land in 7–9, so a
                // "different" 131072 arrives as 256. computedFov's slot stays zero, so fovControl
                // compares it itself.
                val shifted = dirty shr 9
                headingReadout(heading, null, session, shifted and 0xe)
                fovControl(
                    fovSetting,
                    fovInfo.computedFov,
                    onFovChange,
                    null,
                    session,
                    ((dirty shr 12) and 0xe) or (shifted and 0x380)
                )
                session.end(true)
            } else {
                session.skipToGroupEnd()
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = OverlayRestarter(fovInfo, magneticInfo, heading, fovSetting, onFovChange, changed)
            }
        }

        // Formats the measured and model field strengths into a monospaced label colored by how
        // far they differ. A modelField of zero or less takes the short format and Colors.LIGHT.
        // The label is remembered and rebuilt only when magneticInfo is flagged as different.
        // dirty ors the session's own check of magneticInfo and modifier with the caller's bits.
        @JvmStatic
        fun magneticInfoLabel(magneticInfo: MagneticInfo, modifier: UiModifier, composer: ComposeContext, changed: Int) {
            // Both values are read before the group opens and feed the text and the color choice
            // below.
            val modelField = magneticInfo.modelField
            val measuredField = magneticInfo.measuredField
            val session = composer as ComposeContextImpl
            session.startRestartGroup(-1560932017)
            val dirty = (if (session.changed(magneticInfo)) 4 else 2) or changed or
                (if (session.changed(modifier)) 32 else 16)
            if (session.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                val infoChanged = (dirty and 0xe) == 4
                var label = session.rememberedValue()
                if (infoChanged || label === Slots.EMPTY) {
                    label =
                        if (modelField > 0.0f) {
                            // %% prints a literal percent sign, so a deviationRatio of 0.123
                            // prints as "d 12%".
                            String.format(
                                "mag  %.1f / %.1f uT  H %.1f  d %.0f%%  err ~%.1f deg  cal %s",
                                measuredField,
                                modelField,
                                magneticInfo.horizontalField,
                                magneticInfo.deviationRatio * 100.0f,
                                magneticInfo.errorDegrees,
                                magneticInfo.calibrationLabel()
                            )
                        } else {
                            String.format(
                                "mag  %.1f uT  (no fix, model n/a)  cal %s",
                                measuredField,
                                magneticInfo.calibrationLabel()
                            )
                        }
                    session.updateRememberedValue(label)
                }
                val text = label as String
                // Example: measured 52.0 and model 48.5 differ by 3.5, which is above 2 but not
                // above 5, so the middle of the three colors is used. A difference of exactly 5.0
                // also takes that middle color.
                val difference = if (modelField > 0.0f) Math.abs(measuredField - modelField) else 0.0f
                val content = TextContent(text, null, 0L, 0L, null, 254)
                val textColor =
                    if (modelField > 0.0f) {
                        if (difference > 5.0f) {
                            OutlineBase.color(4294922834L)
                        } else if (difference > 2.0f) {
                            OutlineBase.color(4294953984L)
                        } else {
                            OutlineBase.color(4285132974L)
                        }
                    } else {
                        Colors.LIGHT
                    }
                val textSize = TextUnits.sp(10)
                val padded = Spacing.paddingSymmetric(
                    ModifierExtensions.background(
                        modifier,
                        Colors.withAlpha(0.55f, Colors.DARK),
                        OutlineBase.RECTANGLE_SHAPE
                    ),
                    6.0f,
                    3.0f
                )
                Widgets.text(
                    content, textColor, null, textSize, null, null, FontFamilies.MONOSPACE, 0L, null, 0L, 0, false, 0,
                    0, null, null, false, padded, session, 3080, 0, 262068
                )
            } else {
                session.skipToGroupEnd()
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = MagneticLabelRestarter(magneticInfo, modifier, changed, 8)
            }
        }

        // Lays out an icon button and a text input in a row. defaults marks left-out arguments:
        // 0x10 makes enabled true, and 0x20 makes fieldModifier EmptyModifier.SHARED. A defaulted
        // argument has its flag slot forced to 0x6000 or 0x30000 instead of being compared. The
        // restarter receives the resolved enabled and modifier together with the original changed
        // and defaults.
        @JvmStatic
        fun iconTextFieldRow(
            labelRes: Int,
            icon: IconSpec,
            onIconClick: () -> Unit,
            fieldState: TextFieldState,
            enabled: Boolean,
            fieldModifier: UiModifier?,
            rowModifier: UiModifier,
            composer: ComposeContext,
            changed: Int,
            defaults: Int
        ) {
            val session = composer as ComposeContextImpl
            session.startRestartGroup(701480734)
            val baseFlags = changed or (if (session.changedInt(labelRes)) 4 else 2) or
                (if (session.changedInstance(icon)) 32 else 16) or
                (if (session.changedInstance(onIconClick)) 256 else 128) or
                (if (session.changed(fieldState)) 2048 else 1024)
            val enabledDefault = defaults and 0x10
            val withEnabled =
                if (enabledDefault != 0) {
                    baseFlags or 0x6000
                } else {
                    baseFlags or (if (session.changedBoolean(enabled)) 16384 else 8192)
                }
            val modifierDefault = defaults and 0x20
            val dirty: Int
            var resolvedModifier: UiModifier?
            if (modifierDefault != 0) {
                dirty = withEnabled or 0x30000
                resolvedModifier = fieldModifier
            } else {
                resolvedModifier = fieldModifier
                dirty = withEnabled or (if (session.changed(fieldModifier)) 131072 else 65536)
            }
            var resolvedEnabled = enabled
            // (dirty and 0x92493) != 599186 compares against 0x92492. It is false only when every
            // checked slot carries its "same" bit and bit 0 is clear.
            if (session.shouldExecute(dirty and 1, (0x92493 and dirty) != 599186)) {
                resolvedEnabled = if (enabledDefault != 0) true else resolvedEnabled
                val base = EmptyModifier.SHARED
                resolvedModifier = if (modifierDefault != 0) base else resolvedModifier
                val measurePolicy = RowPolicies.measurePolicy(
                    Spacing.ROW_ARRANGEMENT,
                    Alignments.ROW_ALIGN_SECONDARY,
                    session,
                    0
                )
                val keyHash = session.compositeKeyHash.hashCode()
                val locals = session.currentLocals()
                val materialized = ModifierMaterializer.materialize(session, rowModifier)
                session.startReusableNode()
                if (session.inserting) {
                    session.createNode(NodeFactories.CONSTRUCTOR)
                } else {
                    session.useNode()
                }
                Effects.set(session, measurePolicy, NodeSetters.MEASURE_POLICY)
                Effects.set(session, locals, NodeSetters.LOCALS)
                Effects.set(session, keyHash, NodeSetters.KEY_HASH)
                Effects.syncKeyHash(session)
                Effects.set(session, materialized, NodeSetters.MODIFIER)
                Widgets.spacer(4.0f, session)
                val iconPadding = Spacing.paddingEdges(base, 0.0f, 8.0f, 0.0f, 0.0f, 13)
                // The click handler wraps onIconClick and is rebuilt only when that callback's
                // slot, bits 7–9, reads 256.
                val clickChanged = (dirty and 0x380) == 256
                var clickHandler = session.rememberedValue()
                if (clickChanged || clickHandler === Slots.EMPTY) {
                    clickHandler = ClickForwarder(10, onIconClick)
                    session.updateRememberedValue(clickHandler)
                }
                @Suppress("UNCHECKED_CAST")
                val onClick = clickHandler as () -> Unit
                // Shifting by 3 brings icon's slot, bits 4–6, down to 1–3 for iconButton. Shifting
                // by 6 carries the field-state and enabled slots toward inputField's layout.
                val shifted = dirty shr 3
                Widgets.iconButton(
                    icon, null, null, false, null, iconPadding, onClick, session,
                    (shifted and 0xe) or 0x30000, 30
                )
                Widgets.spacer(4.0f, session)
                // A labelRes of 0 means no label, so null is passed to the input field.
                val label: TextContent? =
                    if (labelRes != 0) TextContent(labelRes, arrayOf<TextContent>(), 0L, 252) else null
                val shiftedBySix = dirty shr 6
                InputFields.inputField(
                    label, fieldState, resolvedEnabled, null, null, null, null, null, null, null, false, true, false,
                    resolvedModifier, null, session,
                    (shiftedBySix and 0x70) or 8 or (shiftedBySix and 0x380),
                    (shifted and 0xe000) or 0xd80,
                    102392
                )
                session.end(true)
            } else {
                session.skipToGroupEnd()
            }
            val scope = session.endRestartGroup()
            if (scope != null) {
                scope.block = FieldRowRestarter(
                    labelRes,
                    icon,
                    onIconClick,
                    fieldState,
                    resolvedEnabled,
                    resolvedModifier,
                    rowModifier,
                    changed,
                    defaults
                )
            }
        }

        // A candidate that fails to parse is logged through SqliteLog with its text and replaced
        // by minValue. The value, parsed or replaced, then goes through MathUtils.interpolate with
        // both bounds and is returned as its toString form.
        @JvmStatic
        fun parseDoubleClamped(
            minValue: Double,
            maxValue: Double,
            candidate: String
        ): String {
            val value =
                try {
                    candidate.toDouble()
                } catch (e: Exception) {
                    SqliteLog.error(e, "Parsing error String -> Double for $candidate")
                    minValue
                }
            return MathUtils.interpolate(value, minValue, maxValue).toString()
        }

        @JvmStatic
        fun wrapString(value: String): StringListHolder = StringListHolder(TextSplitter.rootLength(value))

        // Matches by enum constant name. A ServiceType with no Type of the same name yields
        // Type.WMS.
        @JvmStatic
        fun findTypeByName(name: ServiceType): Type =
            Type.entries.firstOrNull { it.name == name.name } ?: Type.WMS

        @JvmStatic
        fun packBooleansToByte(booleans: ArrayList<Boolean>): Byte {
            var result = 0
            // Index 0 becomes the most significant bit. Example: [true, false, false, false,
            // false, false, false, true] gives 0x81, which is -127 as a Byte. A list of any other
            // size is reported through util.ThrowHelpers.illegalArgument, and 0 is returned if that call comes
            // back.
            if (booleans.size == BYTE_CAPACITY_BITS) {
                for ((index, value) in booleans.withIndex()) {
                    if (value) {
                        result = result or (1 shl (BYTE_CAPACITY_BITS - 1 - index))
                    }
                }
                return result.toByte()
            }
            util.ThrowHelpers.illegalArgument("Exactly 8 booleans are required")
            return 0
        }

        // Reverses packBooleansToByte: shifting from 7 down to 0 puts the most significant bit
        // first. Example: -127 widens to 0xFFFFFF81, but only the low eight bits are tested. That
        // gives true, six false, then true, so the sign extension never reaches the list.
        @JvmStatic
        fun unpackByteToBooleans(byte: Byte): ArrayList<Boolean> {
            val shifts = (BYTE_CAPACITY_BITS - 1) downTo 0
            val list = ArrayList<Boolean>(10)
            for (shift in shifts) {
                list.add(((byte.toInt() shr shift) and 1) == 1)
            }
            return list
        }

        // Opens databaseFile read-write through the SQLite JDBC driver and loads the SpatiaLite
        // extension. For in-memory databases only, it also creates the spatial metadata. A file
        // that fails FileChecks.isValidFile raises FileNotFoundException before any connection is
        // tried. Extension loading is enabled in the connection properties because SQLite refuses
        // load_extension without it.
        @JvmStatic
        fun openSpatialiteDatabase(databaseFile: File): SpatialDatabase {
            if (!FileChecks.isValidFile(databaseFile)) {
                val path = "Invalid file $databaseFile"
                throw FileNotFoundException(path)
            }
            val path = databaseFile.absolutePath
            val properties =
                Properties().apply {
                    put("enable_load_extension", "true")
                    // open_mode takes the numeric OR of the chosen SQLiteOpenMode flags, READWRITE
                    // with CREATE, written as a decimal string.
                    val modeMask = EnumSet.of(SQLiteOpenMode.READWRITE, SQLiteOpenMode.CREATE)
                    var mask = 0
                    for (mode in modeMask) mask = mask or mode.flag
                    put("open_mode", mask.toString())
                }

            val sqliteDriver = SpatialDatabases.driver.value as JDBC
            // Driver.connect returns null when it does not accept the URL, and that case becomes
            // an SQLException naming the path.
            val connection =
                sqliteDriver.connect("jdbc:sqlite:$path", properties)
                    ?: throw SQLException("Failed to create SQLite connection: $path")

            val spatialConnection = connection as SpatialConnection
            // use closes the statement on every path. If loading the extension or creating
            // metadata throws an SQLException, the error is logged, the connection is closed with
            // any close failure ignored, and the original exception is rethrown. The caller
            // therefore gets no connection whose SpatiaLite setup failed that way.
            spatialConnection.createStatement().use { statement ->
                try {
                    statement.execute("SELECT load_extension('mod_spatialite')")
                    val url = connection.metaData.url
                    // InitSpatialMetaData(1) runs only when the URL contains ":memory:"; file
                    // databases skip it.
                    if (url != null && url.contains(":memory:", false)) {
                        statement.execute("SELECT InitSpatialMetaData(1)")
                    }
                } catch (e: SQLException) {
                    Log.e("SqliteDatabase", "SpatiaLite init failed: ${e.message}", e)
                    runCatching { connection.close() }
                    throw e
                }
            }
            return SpatialDatabase(spatialConnection)
        }

        // Looks for a database next to a map file by swapping ".osm.map", ignoring case, in every
        // place it occurs in the path. For /maps/alps.osm.map it tries /maps/alps.poi.db, then
        // /maps/alps.osm.db, and returns the first that exists. Without ".osm.map" the replacement
        // changes nothing, so the suffix checks fail unless the given file already ends in one of
        // them.
        @JvmStatic
        fun findMapDatabase(mapFile: File): File? {
            val poiPath = mapFile.absolutePath.replace(".osm.map", ".poi.db", true)
            if (poiPath.endsWith(".poi.db", true) && File(poiPath).exists()) {
                return File(poiPath)
            }
            val osmPath = mapFile.absolutePath.replace(".osm.map", ".osm.db", true)
            if (osmPath.endsWith(".osm.db", true) && File(osmPath).exists()) {
                return File(osmPath)
            }
            return null
        }

        // Builds a new list on every call. findExportType searches it in this order, so when two
        // formats share a typeId the earlier one wins.
        @JvmStatic
        fun createExporters(): ArrayList<ExportFormat> {
            val exporters = ArrayList<ExportFormat>()
            exporters.add(KindedExportFormat(2))
            exporters.add(KindedExportFormat(3))
            exporters.add(SingleExportFormat())
            exporters.add(KindedExportFormat(0))
            exporters.add(KindedExportFormat(5))
            exporters.add(KindedExportFormat(1))
            exporters.add(KindedExportFormat(4))
            exporters.add(ModedExportFormat(0))
            exporters.add(ModedExportFormat(2))
            exporters.add(ModedExportFormat(3))
            exporters.add(ModedExportFormat(4))
            exporters.add(CombinedExportFormat())
            exporters.add(ModedExportFormat(1))
            exporters.add(TrailingExportFormat())
            return exporters
        }

        // Searches a freshly built exporter list by typeId. With no match it logs a message, gated
        // by a level comparison on LogCategory.f, and returns null.
        @JvmStatic
        fun findExportType(type: Int): ExportFormat? {
            for (format in createExporters()) {
                if (format.typeId() == type) {
                    return format
                }
            }
            val category = LogCategory.f
            if (category.b.a <= 5) {
                val logger: ILogger? = Logger.a
                (logger ?: LoggerDefault.a)
                    .c(Logger.a(category, null), "getExportType($type), unable to find ExportType", null)
            }
            return null
        }

        // Creates the main-thread scheduler on first use, under a lock on the AppHelpers class.
        // The unlocked first read avoids locking once the field is set. The second check inside
        // the lock stops two threads from both creating one. The final read returns the value left
        // by the locked block, which is non-null by then.
        @JvmStatic
        fun getScheduler(): ScheduledExecutorService {
            val current = mainThreadScheduler
            if (current != null) {
                return current
            }
            synchronized(AppHelpers::class.java) {
                if (mainThreadScheduler == null) {
                    mainThreadScheduler = MainThreadScheduler(Handler(Looper.getMainLooper()))
                }
            }
            return mainThreadScheduler!!
        }

        // Resolves descriptor to a callable and returns its caller's member when that member is a
        // constructor. A method member, a missing callable or a missing caller all give null
        // through the safe calls and the safe cast.
        @JvmStatic
        fun getConstructorOf(descriptor: FunctionRef): Constructor<*>? =
            (ReflectionSupport.asCallable(descriptor)?.caller()?.member() as? Constructor<*>)

        // Null when descriptor does not resolve to a property, or when that property has no Java
        // field.
        @JvmStatic
        fun getBackingField(descriptor: PropertyRef): Field? = ReflectionSupport.asProperty(descriptor)?.javaField()

        // Same lookup as getConstructorOf, but it keeps only a Method member and turns a
        // constructor into null.
        @JvmStatic
        fun getMethodOf(descriptor: FunctionRef): Method? =
            (ReflectionSupport.asCallable(descriptor)?.caller()?.member() as? Method)

        // Switches on the ordinal of the matched Type, so the mapping follows the declaration
        // order of Type's entries: 0 is custom, 1 is tile and 2 is WMS. A name with no match
        // reaches the WMS factory through findTypeByName's fallback.
        @JvmStatic
        fun createTypeProvider(name: ServiceType): MapSourceProvider? {
            val type = findTypeByName(name)
            return when (type.ordinal) {
                1 -> TileSourceFactory.create()
                2 -> WmsSourceFactory.create()
                0 -> CustomSourceFactory.create()
                else -> {
                    Failures.unreachable()
                    null
                }
            }
        }

        // Reads the value column for key from a MetaData table, after first checking sqlite_master
        // that the table exists. Any exception during that check is swallowed and treated as a
        // missing table, which gives null. Failures of the value query are logged and also give
        // null.
        @JvmStatic
        fun readMetadataValue(database: SpatialDatabase, key: String): String? {
            var tableExists = false
            try {
                val args = arrayOf<Any?>("MetaData")
                val mapper = TableExistsMapper(4)
                val exists = database.query(
                    """
                    SELECT 1
                    FROM sqlite_master
                    WHERE type = 'table' AND name = ?
                    LIMIT 1
                    """.trimIndent(),
                    args,
                    CursorMapperAdapter(4, mapper)
                ) as Boolean?
                if (exists != null) {
                    tableExists = exists
                }
            } catch (_: Exception) {
            }
            if (tableExists) {
                try {
                    // The key is bound as a parameter, so its text is never spliced into the SQL.
                    val query = "SELECT value FROM MetaData WHERE id == ?"
                    val mapper = FirstStringMapper(2)
                    return database.query(query, arrayOf<Any?>(key), CursorMapperAdapter(4, mapper)) as String?
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        val logger: ILogger? = Logger.a
                        (logger ?: LoggerDefault.a)
                            .d(Logger.a(category, null), "getMetadata($database, $key)", e)
                    }
                    return null
                }
            }
            return null
        }

        // Expects the StringListHolder implementation of StringListSource and copies its values
        // into a new array.
        @JvmStatic
        fun toStringArray(descriptorList: StringListSource): Array<String> {
            @Suppress("UNCHECKED_CAST")
            val stringList = (descriptorList as StringListHolder).values as Collection<String>
            return stringList.toTypedArray()
        }

        // Chooses how a property getter (isGetter true) or setter is invoked reflectively. An
        // owner whose signature matches LOCAL_SIGNATURE gets ThrowingCaller.SHARED. Otherwise the
        // descriptor maps to a Kotlin property, a Java field, a Java method property or a mapped
        // signature, and any other kind reaches Failures.unreachable. Bound accessors get callers
        // that carry AccessorUtils.boundReceiver. Callers from the Kotlin, Java-field and
        // Java-method branches, the unbox path included, pass through
        // SharedHelpers.wrapForInlineClasses.
        @JvmStatic
        fun computeAccessorCaller(accessor: AccessorImpl, isGetter: Boolean): Caller? {
            if (DeclarationContainer.LOCAL_SIGNATURE.matches(accessor.owner().signature)) {
                return ThrowingCaller.SHARED
            }
            val signature = SignatureMapper.mapProperty(accessor.owner().descriptor())
            var javaClass: Class<*>? = null
            val caller: CallerImpl
            if (signature is KotlinPropertySignature) {
                val nameTable = signature.nameTable
                val proto = signature.proto
                // The getter exists when proto.hasGetter() is true, while the setter is taken only
                // when bit 8 of proto.bitField is set. Name and descriptor are indices into
                // nameTable, which turns them into strings for the lookup in the owner's
                // container.
                val methodSignature: MethodSignatureProto? =
                    if (isGetter) {
                        if (proto.hasGetter()) proto.getter else null
                    } else if ((proto.bitField and 8) == 8) {
                        proto.setter
                    } else {
                        null
                    }
                val method: Method? =
                    if (methodSignature != null) {
                        accessor.owner().container.findMethodBySignature(
                            nameTable.getString(methodSignature.name),
                            nameTable.getString(methodSignature.desc)
                        )
                    } else {
                        null
                    }
                // No accessor method was found. A public (Visibilities.STANDARD) property with no
                // extension or context receivers, whose name matches the underlying name of its
                // inline container class, is read through the class's unbox method. Any other
                // property falls back to its Java field. A property with neither is reported
                // through Failures.failWith.
                if (method == null) {
                    val descriptor = accessor.owner().descriptor()
                    if (descriptor.extensionReceiver() == null && descriptor.contextReceivers().isEmpty()) {
                        val container = descriptor.container()
                        val classNode = container as? ClassNode
                        val underlyingName: Identifier? =
                            if (classNode != null) {
                                val inlineInfo = classNode.valueClassRepresentation() as? InlineClassInfo
                                inlineInfo?.underlyingName
                            } else {
                                null
                            }
                        if (underlyingName == descriptor.getName() &&
                            accessor.owner().descriptor().getVisibility() == Visibilities.STANDARD
                        ) {
                            val owner = accessor.owner().descriptor().container()
                            // javaClass is set only when the owner is inline and its Java class
                            // resolves. Every other case ends in a g61 exception.
                            if (owner is ClassNode && InlineClasses.isInline(owner)) {
                                javaClass = ReflectionSupport.toJavaClass(owner)
                                if (javaClass == null) {
                                    throw g61(
                                        "Class object for the class " + owner.getName() +
                                            " cannot be found (classId=" +
                                            ClassIds.classIdOf(owner as ClassifierNode) + ")"
                                    )
                                }
                            }
                            if (javaClass == null) {
                                throw g61(
                                    "Underlying property of inline class " + accessor.owner() +
                                        " should have a field"
                                )
                            }
                            val unboxMethod = SharedHelpers.findUnboxMethod(javaClass, accessor.owner())
                            val unboxCaller: CallerImpl =
                                if (AccessorUtils.isBound(accessor)) {
                                    BoundUnboxCaller(unboxMethod, AccessorUtils.boundReceiver(accessor.owner()))
                                } else {
                                    UnboxCaller(unboxMethod)
                                }
                            // This path returns its own wrapped caller and skips the shared wrap
                            // at the end.
                            return SharedHelpers.wrapForInlineClasses(accessor, unboxCaller, emptyList<Any?>(), false)
                        }
                    }
                    val field = accessor.owner().javaField()
                    if (field == null) {
                        Failures.failWith(accessor.owner(), "No accessors or field is found for property ")
                        return null
                    }
                    caller = createFieldCaller(accessor, isGetter, field)
                } else {
                    // An instance method gets an instance caller. A static method with
                    // STATIC_ANNOTATION gets a static method caller. Any other static method gets
                    // BoundJvmStaticCaller when bound, or MethodCaller with kind 2 otherwise.
                    caller =
                        if (!Modifier.isStatic(method.modifiers)) {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundInstanceMethodCaller(method, AccessorUtils.boundReceiver(accessor.owner()))
                            } else {
                                MethodCaller(6, 0, method, false)
                            }
                        } else if (accessor.owner().descriptor().getAnnotations()
                                .hasAnnotation(ReflectionSupport.STATIC_ANNOTATION)
                        ) {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundStaticMethodCaller(method, false, 4)
                            } else {
                                MethodCaller(4, 1, method, true)
                            }
                        } else {
                            if (AccessorUtils.isBound(accessor)) {
                                BoundJvmStaticCaller(method, false, AccessorUtils.boundReceiver(accessor.owner()))
                            } else {
                                MethodCaller(6, 2, method, false)
                            }
                        }
                }
            } else if (signature is JavaFieldSignature) {
                caller = createFieldCaller(accessor, isGetter, signature.field)
            } else {
                if (signature !is JavaMethodSignature) {
                    // A mapped signature uses its getter, or for setters its setterSignature, and
                    // reports a null setter through Failures.failWith. A found method always
                    // becomes an instance method caller, which is returned directly without the
                    // inline-class wrap.
                    if (signature is MappedSignature) {
                        val methodInfo: MethodSignatureInfo
                        if (isGetter) {
                            methodInfo = signature.getterSignature
                        } else {
                            val setterInfo = signature.setterSignature
                            if (setterInfo == null) {
                                Failures.failWith(accessor.owner(), "No setter found for property ")
                                return null
                            }
                            methodInfo = setterInfo
                        }
                        val container = accessor.owner().container
                        val memberSignature = methodInfo.signature
                        val method = container.findMethodBySignature(memberSignature.name, memberSignature.desc)
                        if (method != null) {
                            Modifier.isStatic(method.modifiers)
                            if (AccessorUtils.isBound(accessor)) {
                                return BoundInstanceMethodCaller(method, AccessorUtils.boundReceiver(accessor.owner()))
                            }
                            return MethodCaller(6, 0, method, false)
                        }
                        Failures.failWith(accessor.owner(), "No accessor found for property ")
                        return null
                    }
                    // Any signature kind besides the four handled ones reaches
                    // Failures.unreachable.
                    Failures.unreachable()
                    return null
                }
                val accessorMethod: Method
                // A Java method property with no setter is reported through Failures.failWith,
                // with the getter method as its subject.
                if (isGetter) {
                    accessorMethod = signature.getter
                } else {
                    val setter = signature.setter
                    if (setter == null) {
                        Failures.failWith(signature.getter, "No source found for setter of Java method property: ")
                        return null
                    }
                    accessorMethod = setter
                }
                caller =
                    if (AccessorUtils.isBound(accessor)) {
                        BoundInstanceMethodCaller(accessorMethod, AccessorUtils.boundReceiver(accessor.owner()))
                    } else {
                        MethodCaller(6, 0, accessorMethod, false)
                    }
            }
            return SharedHelpers.wrapForInlineClasses(accessor, caller, emptyList<Any?>(), false)
        }

        // Builds a field-based caller for the property. A field takes the static path when
        // Modifier.isStatic says so, with two exceptions that always take the instance path. One
        // is a companion of a class that is neither an interface nor an annotation class. The
        // other is a deserialized property flagged by SignatureChecks.isInterfaceCompanionField.
        // On the static path, STATIC_ANNOTATION selects the JVM-static getter and setter types,
        // and every setter also receives isReferenceType.
        @JvmStatic
        fun createFieldCaller(accessor: AccessorImpl, isGetter: Boolean, field: Field): CallerImpl {
            val descriptor = accessor.owner().descriptor()
            val container = descriptor.container()
            // Fields of companions nested in interfaces or annotations are treated as static ones.
            val useStaticPath = run {
                if (DescriptorChecks.isCompanion(container)) {
                    val outer = container.container()
                    if (!DescriptorChecks.isKindOf(outer, ClassKind.INTERFACE) &&
                        !DescriptorChecks.isKindOf(outer, ClassKind.ANNOTATION_CLASS) ||
                        descriptor is DeserializedProperty &&
                        SignatureChecks.isInterfaceCompanionField(descriptor.proto)
                    ) {
                        return@run false
                    }
                }
                Modifier.isStatic(field.modifiers)
            }
            if (useStaticPath) {
                if (accessor.owner().descriptor().getAnnotations().hasAnnotation(ReflectionSupport.STATIC_ANNOTATION)) {
                    if (isGetter) {
                        if (AccessorUtils.isBound(accessor)) {
                            return BoundJvmStaticFieldGetter(field, false)
                        }
                        return FieldGetter(field, true, 1)
                    }
                    if (AccessorUtils.isBound(accessor)) {
                        return BoundJvmStaticFieldSetter(field, isReferenceType(accessor), false)
                    }
                    return FieldSetter(field, isReferenceType(accessor), true, 1)
                }
                if (isGetter) {
                    return FieldGetter(field, false, 2)
                }
                return FieldSetter(field, isReferenceType(accessor), false, 2)
            }
            if (isGetter) {
                if (AccessorUtils.isBound(accessor)) {
                    return BoundFieldGetter(field, AccessorUtils.boundReceiver(accessor.owner()))
                }
                return FieldGetter(field, true, 0)
            }
            if (AccessorUtils.isBound(accessor)) {
                return BoundFieldSetter(field, isReferenceType(accessor), AccessorUtils.boundReceiver(accessor.owner()))
            }
            return FieldSetter(field, isReferenceType(accessor), true, 0)
        }

        // True when the property's declared type is not nullable. Setters receive it as their
        // second argument.
        @JvmStatic
        fun isReferenceType(type: AccessorImpl): Boolean =
            !TypeChecks.isNullable(type.owner().descriptor().getType())

        // Unlike classifyActionCode, it pairs ACTION_MODE_SELECT_ALL with ACTION_GOTO_NEXT_WORD as
        // 1, and ACTION_GOTO_PREVIOUS_WORD with ACTION_END_CURSOR_SELECTION as 2. 103 gives 0, and
        // any other code gives -1.
        @JvmStatic
        fun mapKeyCodeToOption(keyCode: Int): Int =
            when (keyCode) {
                ACTION_MOVE_CURSOR -> 0
                ACTION_MODE_SELECT_ALL,
                ACTION_GOTO_NEXT_WORD -> 1
                ACTION_GOTO_PREVIOUS_WORD,
                ACTION_END_CURSOR_SELECTION -> 2
                else -> -1
            }

        // Removes matches through the iterator, so the collection must support Iterator.remove.
        // With selectFirst, only the first match is removed and (1, match) returned. Otherwise
        // every match goes, and the pair holds the size drop and the last match: for [1, 2, 3, 4]
        // and an even test it returns (2, 4), leaving [1, 3]. No match gives (0, null). A removed
        // null element also shows as null, so the count tells the two cases apart.
        @JvmStatic
        fun removeMatchingElement(
            collection: MutableCollection<Any?>,
            selectFirst: Boolean,
            predicate: (Any?) -> Boolean
        ): Pair<Int, Any?> {
            val initialCount = collection.size
            val iterator = collection.iterator()
            var matched: Any? = null

            while (iterator.hasNext()) {
                val candidate = iterator.next()
                if (predicate(candidate)) {
                    iterator.remove()
                    if (selectFirst) {
                        return 1 to candidate
                    }
                    matched = candidate
                }
            }
            return (initialCount - collection.size) to matched
        }

        // Two minutes, 120_000 ms, the validity given to the shared TimedCache.
        private const val VALIDITY_IN_MS = 60_000L * 2

        // Results of classifyActionCode.
        private const val ACTION_TYPE_NAVIGATIONAL = 1

        private const val ACTION_TYPE_REGULAR = 0

        private const val ACTION_TYPE_UNSUPPORTED = 2

        // The number of booleans packBooleansToByte requires and unpackByteToBooleans produces.
        private const val BYTE_CAPACITY_BITS = 8

        // Editor action codes shared by classifyActionCode and mapKeyCodeToOption.
        private const val ACTION_END_CURSOR_SELECTION = 121

        private const val ACTION_GOTO_PREVIOUS_WORD = 120

        private const val ACTION_MOVE_CURSOR = 103

        private const val ACTION_GOTO_NEXT_WORD = 111

        private const val ACTION_MODE_SELECT_ALL = 110
    }
}
