package app.dispatch13

import androidx.compose.ui.platform.AndroidComposeView
import camera.binding.CameraBinder
import camera.config.ConfigHolder
import camera.errors.CameraUnavailable
import app.feature.state.FeatureGroup
import app.feature.state.EmptyFeatureState as FeatureState
import app.feature.state.Supported
import camera.presence.AppHolder
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup as FeatureGroupHolder
import com.google.android.gms.internal.ads.af_2
import com.google.android.gms.internal.ads.ry_2
import crashlytics.controller.CrashController
import crashlytics.controller.TaskAwaiter
import crashlytics.controller.UncaughtExceptionTask
import util.ThrowHelpers
import org.xmlpull.v1.XmlPullParserException
import pointer.PointChange
import pointer.PointerEventData
import pointer.PointerInputData
import pointer.event.PointerEvent
import splitinstall.SplitErrorCodes
import threads.ThreadChecks
import java.util.concurrent.TimeoutException
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import camera.feature.ControlFlag
import camera.feature.ImageOnly
import camera.feature.PreviewFlag
import camera.feature.group.ClickActionHolder
import camera.feature.result.ErrorInfo
import camera.feature.type.CameraHolder
import androidx.camera.core.impl.UseCaseConfigFactory.CaptureType as CameraMode
import androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams as ChildLayoutParams
import app.layout.compose.ErrorReporter
import flow.FlowHelper
import androidx.core.view.WindowInsetsCompat
import insets.layout.InsetsHolder
import androidx.appcompat.view.menu.MenuBuilder as ActionMenu
import toolbar.ToolbarMenuListener
import java.util.Objects

/**
 * Library internals that the first commit merges into [DispatchHolder]: CameraX's feature group
 * resolution, Firebase Crashlytics' uncaught exception handling, Play Core's local testing
 * split-install error parsing and Compose's pointer input event processing. Nothing in the program
 * calls them; they stay here, out of the build, with their lines unchanged.
 */
internal abstract class DispatchHolderLibraryCopies {

    var target: Any? = null

    var kind: Int? = null

    /**
     * This is an include/exclude search over list, starting at index. It first tries with
     * list[index] added and then without it, and returns the first Supported result. Example: for
     * [A, B] it tries {A, B}, {A}, {B}, {} in that order, so larger groups with earlier items win.
     * The cost grows as 2^n in the remaining items.
     */
    @OptIn(androidx.camera.core.ExperimentalSessionConfig::class)
    fun resolveFeatureGroup(config: ConfigHolder, list: ArrayList<ClickActionHolder>, index: Int, selected: List<ClickActionHolder>) : FeatureGroup {
        if (index >= list.size) {
            // selected is merged into a Set with the configured features, so a feature listed
            // twice counts once.
            val set = (config.features as Set<ClickActionHolder>) + selected
            set.toString()
            Objects.toString(config.useCases as List<*>?)
            SharedUtils.isDebugEnabled("DefaultFeatureGroupResolver")
            val types = set.map { it.state() }
            // Two features of the same type cannot be combined
            for (type in types.toSet().toList()) {
                val sameType = ArrayList<ClickActionHolder>()
                for (feature in set) {
                    if (feature.state() == type) {
                        sameType.add(feature)
                    }
                }
                if (sameType.size > 1) {
                    return FeatureState.INSTANCE
                }
            }
            // Any feature that does not match the camera rejects the whole combination. So does a
            // bind failure that raises either listed exception.
            val cameraInfo = target as AppHolder
            val group = FeatureGroupHolder(set)
            for (feature in set) {
                if (!feature.matches(config, cameraInfo)) {
                    feature.toString()
                    SharedUtils.isDebugEnabled("CameraInfoInternal")
                    return FeatureState.INSTANCE
                }
            }
            try {
                CameraBinder.bind(cameraInfo, config, group)
            } catch (e: IllegalArgumentException) {
                SharedUtils.isDebugEnabled("CameraInfoInternal")
                return FeatureState.INSTANCE
            } catch (cameraUnavailable: CameraUnavailable) {
                SharedUtils.isDebugEnabled("CameraInfoInternal")
                return FeatureState.INSTANCE
            }
            return Supported(FeatureGroupHolder(set))
        }
        val nextIndex = index + 1
        val featureGroup = resolveFeatureGroup(config, list, nextIndex, selected + list[index])
        if (featureGroup is Supported) {
            return featureGroup
        }
        return resolveFeatureGroup(config, list, nextIndex, selected)
    }

    /**
     * Crashes are handled one at a time under the controller lock. The timestamp is taken before
     * the task is submitted, and the call then waits on the task. Timeouts and other failures are
     * logged and not rethrown.
     */
    fun reportCrash(settingsProvider: ry_2, thread: Thread, throwable: Throwable) {
        val crashController = target as CrashController
        kotlin.synchronized(crashController) {
            Objects.toString(throwable)
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            ThreadChecks.checkThread()
            val currentTimeMillis = System.currentTimeMillis()
            val task = crashController.workers.common.submitTask(
                UncaughtExceptionTask(crashController, currentTimeMillis, throwable, thread, settingsProvider)
            )
            try {
                TaskAwaiter.await(task)
            } catch (e2 : TimeoutException){
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Both attributes are required; attribute names are matched case-sensitively. If an attribute
     * repeats, its last value wins.
     */
    fun parseSplitInstallError() {
        val parserHolder = target as ParserHolder
        var module: String? = null
        var errorCode: String? = null

        for (index in 0 until parserHolder.parser.attributeCount) {
            if ("module" == parserHolder.parser.getAttributeName(index)) {
                module = parserHolder.parser.getAttributeValue(index)
            }
            if ("errorCode" == parserHolder.parser.getAttributeName(index)) {
                errorCode = parserHolder.parser.getAttributeValue(index)
            }
        }
        if (module == null || errorCode == null) {
            throw XmlPullParserException(
                "'split-install-error' element does not contain 'module'/'errorCode' attributes.",
                parserHolder.parser,
                null
            )
        }
        val installSettings = parserHolder.settings
        // An error code that is not in SplitErrorCodes.map is reported and nothing is stored for
        // the module.
        val integer = SplitErrorCodes.map.get(errorCode) as Int?

        if (integer != null) {
            val mutableMap =
                installSettings.splitInstallErrorCodeByModule as MutableMap<String, Int>?
            if (mutableMap != null) {
                mutableMap[module] = integer
                // Parser events are consumed up to the next END_TAG (3), so parsing resumes after
                // this element.
                do {
                } while (parserHolder.parser.next() != 3)
                return
            }
            ThrowHelpers.illegalState("Property \"splitInstallErrorCodeByModule\" has not been set")
            return
        }
        ThrowHelpers.illegalArgument(errorCode.plus(" is unknown error."))
    }

    /**
     * target holds the last known state of each pointer that is down, keyed by pointer id, and
     * carries it across events.
     */
    fun buildLayoutNodes(event : PointerEvent, view : AndroidComposeView) : af_2 {
        val previousData = this.target as LongSparseMap<Any?>

        val pointers = event.pointers as ArrayList<*>

        val changes = LongSparseMap<Any?>(pointers.size)

        val size = pointers.size

        for (index in 0 until size) {
            val pointer = pointers[index] as PointerEventData
            val id = pointer.id
            val previous = previousData.get(id) as PointerInputData?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer without stored state, such as a new press, uses its current time and
            // position as the previous values, with previous down false.
            if (previous == null) {
                previousTime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousTime = previous.uptime
                previousDown = previous.down
                // The stored position is kept in screen coordinates and goes through view.H before
                // being used as the previous position.
                previousPosition = view.H(previous.positionOnScreen)
            }
            val pointerId = pointer.id
            changes.put(value = PointChange(pointerId, pointer.uptime, pointer.position, pointer.down, pointer.pressure, previousTime, previousPosition, previousDown, pointer.type, pointer.activeHover, pointer.historical, pointer.scrollDelta, pointer.scaleFactor, pointer.originalEventPosition), key = pointerId)

            // The previous state is read before this update. A pointer that is no longer down is
            // dropped, so its next appearance is treated as new.
            val down = pointer.down
            if (down) {
                previousData.put(value = PointerInputData(pointer.uptime, pointer.positionOnScreen, down), key = id)
            } else {
                previousData.remove(id)
            }
        }
        return af_2(changes, event)
    }


    // Moved from DispatchHolder, which no site builds for them: CameraX's use case combination
    // check, CoordinatorLayout's and an insets holder's window insets listener, and the Toolbar's
    // ActionMenuView menu callback.
    companion object {

        @JvmStatic
        fun checkUseCaseCombo(kindHolder: ClickActionHolder, list : List<ControlFlag>) : ErrorInfo? {
            val hasImageOnly = list.any { e -> e is ImageOnly }
            val hasPreviewOrVideo = list.any { e -> e is PreviewFlag || FlowHelper.isVideo(e) }
            val hasVideo = list.any { e -> FlowHelper.isVideo(e) }

            val ordinal = kindHolder.state().ordinal
            val preview = CameraMode.PREVIEW
            val videoCapture = CameraMode.VIDEO_CAPTURE

            val str : String?
            if (ordinal == 0) {
                str = if (hasPreviewOrVideo) null else "$preview or $videoCapture"
            } else if (ordinal == 1) {
                str = if (hasPreviewOrVideo) null else "$preview or $videoCapture or ${CameraMode.IMAGE_ANALYSIS}"
            } else if (ordinal == 2) {
                // For state ordinal 2 the holder must be a CameraHolder, otherwise the cast
                // throws. Kind ordinals other than 2 and 3 impose no requirement.
                val ordinal2 = (kindHolder as CameraHolder).kind.ordinal

                str = if (ordinal2 == 2) {
                    if (hasVideo) null else videoCapture.toString()
                } else if (ordinal2 == 3) {
                    if (hasPreviewOrVideo) null else "$preview or $videoCapture or ${CameraMode.IMAGE_ANALYSIS}"
                } else {
                    null
                }
            } else if (ordinal == 3) {
                str = if (hasImageOnly) null else CameraMode.IMAGE_CAPTURE.toString()
            } else {
                // An unrecognized state ordinal is reported and then treated as having no
                // requirement.
                if (ordinal != 4) {
                    ErrorReporter.report()
                    return null
                }
                str = if (hasVideo) null else videoCapture.toString()
            }
            if (str != null) {
                return ErrorInfo(str, kindHolder)
            }
            return null
        }
    }

    fun onApplyWindowInsets(view: View, windowInsetsCompat: WindowInsetsCompat) : WindowInsetsCompat {
        when (kind) {
            // Work is done only when the insets differ from the last stored ones. Drawing stays
            // enabled while there is a top inset or a background. The insets are returned without
            // being consumed.
            10 -> {
                var impl = windowInsetsCompat
                val coordinatorLayout = target as CoordinatorLayout
                if (!Objects.equals(coordinatorLayout.L0, windowInsetsCompat)) {
                    coordinatorLayout.L0 = windowInsetsCompat
                    val hasTopInset = windowInsetsCompat.getSystemWindowInsetTop() > 0
                    coordinatorLayout.M0 = hasTopInset
                    coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.background == null)
                    if (!impl.isConsumed()) {
                        val childCount = coordinatorLayout.childCount
                        var childIndex: Int = 0
                        while (true) {
                            if (childIndex >= childCount) {
                                break
                            } else {
                                val childAt: View = coordinatorLayout.getChildAt(childIndex)
                                @Suppress("UNCHECKED_CAST")
                                val behavior = (childAt.layoutParams as ChildLayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                                if (childAt.fitsSystemWindows && behavior != null) {
                                    impl = behavior.onApplyWindowInsets(coordinatorLayout, childAt, impl)
                                    if (impl.isConsumed()) {
                                        break
                                    }
                                }
                            }
                            childIndex++
                        }
                    }
                    coordinatorLayout.requestLayout()
                }
                return windowInsetsCompat
            }
            else -> {
                // Only the bottom, left and right insets are stored; the top inset is not.
                val insetsHolder = target as InsetsHolder
                insetsHolder.bottomInset = windowInsetsCompat.getSystemWindowInsetBottom()

                insetsHolder.leftInset = windowInsetsCompat.getSystemWindowInsetLeft()

                insetsHolder.rightInset = windowInsetsCompat.getSystemWindowInsetRight()

                insetsHolder.applyInsets()
                return windowInsetsCompat
            }
        }
    }

    /**
     * The toolbar's d1 gets the item first, and the click listener only if d1 does not handle it.
     * Without a listener on the menu view nothing is handled.
     */
    fun onMenuItemSelected(menu: ActionMenu, item: MenuItem) : Boolean {
        val listener = (target as ActionMenuView).Y0
        if (listener != null) {
            val toolbar = (listener as ToolbarMenuListener).owner as Toolbar
            val handled: Boolean
            if (toolbar.d1.a(item)) {
                handled = true
            } else {
                val clickListener = toolbar.f1
                handled = if (clickListener != null) clickListener.onMenuItemClick(item) else false
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    fun onMenuModeChange(menu: ActionMenu) {
        val callback = (target as ActionMenuView).T0
        callback?.onMenuModeChange(menu)
    }
}
