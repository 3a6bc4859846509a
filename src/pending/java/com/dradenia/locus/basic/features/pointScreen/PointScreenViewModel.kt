/*
 * Drives a screen that shows one point. The current point lives in pointHolder as a state wrapper,
 * and the loading paths, accessors and many event handlers read it or post to it. Selecting a
 * point through write(point) posts an initial state and launches LoadPointTask, which tries the
 * stored point, then an offline BravaLio copy, then a geocaching lite load, then a full load, and
 * stops at the first step that reports true. The item list flow combines pointHolder, photo-upload
 * data and pointRefreshFlow, so handlers that edit attachments send Unit into pointRefreshFlow to
 * rebuild it. Bus events run on the thread modes named in their setThumb annotations; they update,
 * reload or replace the point, and they request a screen action by posting 1 to actionLiveData.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.dradenia.locus.basic.features.pointScreen

import android.content.Context
import android.content.Intent

import com.dradenia.android.library.geocaching.api.data.network.model.GcUserData
import com.dradenia.android.library.bravaLioOnline.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker

import java.io.IOException
import java.util.ArrayList

import o.CloudMessage
import o.DbxException
import o.DbxWebAuthNotApprovedException
import o.GroupsMembersListContinueErrorException
import o.InvalidAccessTokenException
import o.JsonReaderFileLoadException
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import o.NoThrowOutputStreamHiddenException
import o.NotRepresentableException
import o.RemoteCallResult
import o.ProxyResponse
import o.RemoveTagErrorException
import o.WebViewProviderBoundaryInterface
import androidx.lifecycle.viewModelScope
import o.computeHorizontalScrollRange
import kotlin.Unit
import o.ct
import o.disconnectService
import o.enterPictureInPictureMode
import o.getFile
import o.getHandwritingDelegateFlags
import o.getHorizontalScrollbarHeight
import o.getLeftFadingEdgeStrength
import o.getPriority
import o.getRangeOffsetValue
import kotlinx.coroutines.CoroutineScope as getRevealOnFocusHint
import o.getScalePpm
import androidx.lifecycle.ViewModel
import o.getVNode
import o.getVersionInfo
import o.isLinktType
import o.onContextMenuClosed
import o.StringResolver
import o.onInitializeAccessibilityNodeInfo
import kotlin.coroutines.jvm.internal.ContinuationImpl as onPictureInPictureRequested
import o.onPictureInPictureUiStateChanged
import kotlin.coroutines.Continuation as onProvideAssistContent
import o.onVideoSizeChanged
import kotlin.coroutines.jvm.internal.SuspendLambda as setActionBar
import javax.inject.Inject
import o.setAttributionTag
import o.Logger
import o.setDragOffsetY
import o.LogLevel
import kotlinx.coroutines.flow.Flow as setHandwritingDelegateFlags
import o.setHighlightPerDragEnabled
import o.setIconStartPadding
import o.setKeepPositionOnRotation
import o.setLineSpacingMultiplier
import o.setLink
import o.setNativeAd
import o.setOnPaidEventListener
import o.setPreferKeepClear
import o.setScaleXEnabled
import o.setScrollBarSize
import o.setThumb
import o.setVerticalScrollBarEnabled
import o.setViewPortOffsets
import o.setWindowInsetsAnimationCallback
import kotlin.jvm.functions.Function2 as startIntentSender
import o.withTimeout
import androidx.lifecycle.SavedStateHandle
import o.zzbem
import o.zzce
import o.zzddw
import o.zzdov
import o.zzdpn
import o.zzdus
import o.zzdww
import o.zzedm
import o.zzedo
import o.zzedr
import o.zzfgx
import o.zzfjv
import o.zzgho
import o.zzghw
import o.zzgnzzm
import o.zzhcn

import org.greenrobot.eventbus.ThreadMode

/**
 * Class representing ViewModel for point screen.
 */
class PointScreenViewModel @Inject constructor(
    savedState: SavedStateHandle,
    /**
     * Reference of internal storage for points.
     */
    private val pointStore: CloudMessage
) : ViewModel() {

    /**
     * Current state of point screen.
     */
    private var pointState: zzhcn? = null

    /**
     * Current mode of point screen.
     */
    private val modeValue = setIconStartPadding.INSTANCE.RemoteActionCompatParcelizer(
        zzddw.write::class.java,
        savedState.get<String>("mode") ?: "",
        zzddw.write.ABOVE_MAP
    ) as zzddw.write

    /**
     * Live data with current state.
     */
    private val pointHolder =
        `PointScreenViewModel$MediaBrowserCompatMediaItem`(this) as NoThrowOutputStreamHiddenException<computeHorizontalScrollRange>

    /**
     * Flow used to trigger refresh of the point items.
     */
    private val pointRefreshFlow: setWindowInsetsAnimationCallback<Unit> =
        setPreferKeepClear.IconCompatParcelizer(0, null, null, 7, null)

    /**
     * Combined list of items for the current point.
     */
    private val pointListLiveData: setHandwritingDelegateFlags<List<setLink>> = getHandwritingDelegateFlags.write(
        getVNode.write(pointHolder),
        getVNode.write(UploadBravaLioPhotoWorker.IconCompatParcelizer.AudioAttributesCompatParcelizer(getRangeOffsetValue.INSTANCE.read() as Context)),
        getHandwritingDelegateFlags.write(pointRefreshFlow),
        `PointScreenViewModel$write`(null)
    )

    /**
     * State of the task started for geocaching data of the current point.
     */
    private val pointErrorLiveData =
        DbxWebAuthNotApprovedException<InvalidAccessTokenException<Unit>>(InvalidAccessTokenException.IconCompatParcelizer<Unit>())

    /**
     * Live data with action requested from the screen.
     */
    private val actionLiveData = DbxWebAuthNotApprovedException<Int>(0)

    /**
     * State of view that should be used after first onCreate / onStart method.
     */
    private var afterStartValue: onVideoSizeChanged.IconCompatParcelizer =
        onVideoSizeChanged.IconCompatParcelizer.IconCompatParcelizer().get(
            savedState.get<Int>("afterStartAction") ?: onVideoSizeChanged.IconCompatParcelizer.NOTHING.ordinal
        )

    /**
     * Passes the value derived from saved state under "point" to write(), which starts
     * LoadPointTask. It then launches RefreshTask, which sends one Unit into pointRefreshFlow, one
     * of the inputs of pointListLiveData.
     */
    init {
        write(zzedo.IconCompatParcelizer(savedState, "point"))

        // emit refresh request to the item list
        class RefreshTask(completion: onProvideAssistContent<*>?) :
            setActionBar(2, completion as onProvideAssistContent<Any?>?),
            startIntentSender<getRevealOnFocusHint, onProvideAssistContent<in Unit>, Any?> {
            // label records where to resume: 0 before the emit and 1 after it. Any other value
            // reaches the IllegalStateException branch.
            var label = 0

            // Builds a fresh RefreshTask bound to the given completion, so each launch runs its
            // own state machine starting at label 0.
            override fun create(value: Any?, completion: onProvideAssistContent<*>): onProvideAssistContent<Unit> {
                return RefreshTask(completion) as onProvideAssistContent<Unit>
            }

            // Starts a new instance through create and runs it at once with a success Unit result.
            override fun invoke(scope: getRevealOnFocusHint, completion: onProvideAssistContent<in Unit>): Any? {
                return (create(scope, completion) as RefreshTask).invokeSuspend(Result.success(Unit))
            }

            override fun invokeSuspend(result: Result<Any?>): Any? {
                val suspended = enterPictureInPictureMode.IconCompatParcelizer()
                when (label) {
                    0 -> {
                        WebViewProviderBoundaryInterface.write(result)
                        label = 1
                        // label is set to 1 before the emit. If the emit suspends and returns the
                        // marker, the later resume enters the branch for label 1 instead of
                        // emitting a second time.
                        if (pointRefreshFlow.IconCompatParcelizer(Unit, this) == suspended) {
                            return suspended
                        }
                    }
                    // On resume the result only goes to WebViewProviderBoundaryInterface.write,
                    // because the emit has already happened.
                    1 -> WebViewProviderBoundaryInterface.write(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
        // Launched in viewModelScope, which AndroidX cancels when the model is cleared. The second
        // argument is null here, while the loading launches pass a value from
        // onInitializeAccessibilityNodeInfo.
        getHorizontalScrollbarHeight.read(this.viewModelScope, null, null, RefreshTask(null), 3, null)
    }

    /**
     * Handle point as a geocaching lite cache.
     * @param point point to load
     * @return `true` if loading of the cache was started
     */
    private fun handleAsGeocacheLite(point: computeHorizontalScrollRange): Boolean {
        // The debug line evaluates the same three checks as the branch below, so at DEBUG level
        // they run twice; at higher levels they run once.
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            val tag = Logger.tagFor(logger, null)
            val isCache = zzedo.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(point)
            val isLite = setIconStartPadding.`RemoteActionCompatParcelizer$default`(setIconStartPadding.INSTANCE, point.RemoteActionCompatParcelizer("tagPointGcLite"), false, 2, null)
            val user = setOnPaidEventListener.INSTANCE.read().AudioAttributesCompatParcelizer()
            Logger.debug(
                null,
                tag,
                "handleAsGeocacheLite($point), cache: $isCache, lite: $isLite, user: $user"
            )
        }
        // All three must hold: the zzedo check on the point, the setIconStartPadding check on the
        // point's "tagPointGcLite" value, and a non-null result from the user lookup. If any one
        // fails, the method returns false and LoadPointTask goes on to the address and full-load
        // steps.
        if (zzedo.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver(point)
            && setIconStartPadding.`RemoteActionCompatParcelizer$default`(setIconStartPadding.INSTANCE, point.RemoteActionCompatParcelizer("tagPointGcLite"), false, 2, null)
            && setOnPaidEventListener.INSTANCE.read().AudioAttributesCompatParcelizer() != null
        ) {
            // The lite load runs in its own coroutine. true is returned right away, before that
            // coroutine finishes, so LoadPointTask ends without a full load.
            getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.read(), null, `PointScreenViewModel$AudioAttributesCompatParcelizer`(point, this, null), 2, null)
            return true
        }
        return false
    }

    /**
     * Resolve address of the point from its location.
     * @param point point
     */
    private fun refreshAddress(point: computeHorizontalScrollRange) {
        // Looks up addresses with two values read from the point's RemoteActionCompatParcelizer()
        // object. The result is a wrapper, and only its read subtype carries a list.
        val read = setLineSpacingMultiplier.INSTANCE.read(point.RemoteActionCompatParcelizer().PlaybackStateCompatCustomAction(), point.RemoteActionCompatParcelizer().MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver())
        // Any result other than the read wrapper sets the unknown_address text on the point and
        // stops, so the point gets address text even when the lookup fails.
        if (read !is InvalidAccessTokenException.read<*>) {
            point.AudioAttributesCompatParcelizer(StringResolver.getString(com.dradenia.locus.core.basic.R.string.unknown_address))
            return
        }
        // Only the first entry of the list is used. Its
        // MediaBrowserCompatCustomActionResultReceiver value becomes the point's address text.
        val address = (read.AudioAttributesCompatParcelizer() as List<*>).get(0) as computeHorizontalScrollRange
        point.AudioAttributesCompatParcelizer(address.MediaBrowserCompatCustomActionResultReceiver())
        // After the text is set, the point and the found address are handed to
        // setLineSpacingMultiplier together.
        setLineSpacingMultiplier.INSTANCE.IconCompatParcelizer(point, address)
    }

    /**
     * Load offline copy of BravaLio for the point, if available.
     * @return `true` if point was handled as BravaLio
     */
    private fun handleAsBravaLioOffline(point: computeHorizontalScrollRange?, completion: onProvideAssistContent<in Boolean>): Any? {
        // BravaLioContinuation keeps the locals that must outlive the pointStore call (model,
        // point, pointId, source), plus the label and the value passed on resume.
        class BravaLioContinuation(completion: onProvideAssistContent<*>?) :
            onPictureInPictureRequested(completion as onProvideAssistContent<Any?>?) {
            var model: Any? = null
            var point: Any? = null
            var pointId: Any? = null
            var source: Any? = null
            var resultValue: Any? = null
            var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? {
                resultValue = result.value
                // Setting the sign bit marks this continuation as a resume. The next call sees the
                // bit, reuses this object and clears the bit, which puts label back to 1.
                label = label or Int.MIN_VALUE
                return handleAsBravaLioOffline(null, this)
            }
        }

        val continuation: BravaLioContinuation
        // A first call from LoadPointTask passes that task, which is not a BravaLioContinuation,
        // so a new one is made. Only a resume that carries the sign bit is reused.
        if (completion is BravaLioContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            continuation = completion
            // Subtracting Int.MIN_VALUE clears the sign bit. This leaves label at 1, so the
            // restore branch runs.
            continuation.label -= Int.MIN_VALUE
        } else {
            continuation = BravaLioContinuation(completion)
        }
        // On first entry resultValue is null. On resume it holds the store result saved by
        // invokeSuspend.
        var result = continuation.resultValue
        val suspended = enterPictureInPictureMode.IconCompatParcelizer()
        val pointId: zzfjv
        val model: PointScreenViewModel
        val source: ProxyResponse
        val current: computeHorizontalScrollRange
        when (continuation.label) {
            0 -> {
                WebViewProviderBoundaryInterface.write(result)
                // On first entry the point must be non-null. Resumes pass null and read the point
                // back from the continuation instead.
                current = point!!
                // If any of three checks fails, false is returned without touching pointHolder.
                // The checks are the zzedo check on the point and two global checks, one from
                // JsonReaderFileLoadException and one from zzdpn.
                if (!zzedo.MediaSessionCompatToken(current)
                    || !JsonReaderFileLoadException.AudioAttributesCompatParcelizer.AudioAttributesImplApi26Parcelizer()
                    || !zzdpn.INSTANCE.r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8().r_()
                ) {
                    return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(false)
                }
                // A point with no derivable zzfjv id, or whose id has no source in zzce, also
                // returns false.
                pointId = zzfjv.write.AudioAttributesCompatParcelizer(current)
                    ?: return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(false)
                source = zzce.read(pointId)
                    ?: return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(false)
                val logger = Logger.get()
                if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                    Logger.debug(
                        null,
                        Logger.tagFor(logger, null),
                        "handleAsBravaLioOffline($current), loading $source:${pointId.RemoteActionCompatParcelizer()}"
                    )
                }
                // All locals are saved on the continuation and label is set to 1 before the store
                // call. A suspended call can then resume at label 1 with the same point, id and
                // source.
                val id = pointId.RemoteActionCompatParcelizer()
                continuation.model = this
                continuation.point = current
                continuation.pointId = pointId
                continuation.source = source
                continuation.label = 1
                // A suspended call returns the marker at once. Otherwise the result is used
                // directly and model is this.
                result = pointStore.RemoteActionCompatParcelizer(source, id, continuation)
                if (result === suspended) {
                    return suspended
                }
                model = this
            }
            1 -> {
                // On resume all four locals come from the continuation, and the store result is
                // the value saved in invokeSuspend.
                source = continuation.source as ProxyResponse
                pointId = continuation.pointId as zzfjv
                current = continuation.point as computeHorizontalScrollRange
                model = continuation.model as PointScreenViewModel
                WebViewProviderBoundaryInterface.write(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // The load result is a wrapper. Its read subtype carries the loaded point, and any other
        // subtype is handled as a failure.
        val loadResult = result as InvalidAccessTokenException<*>
        if (loadResult is InvalidAccessTokenException.read<*>) {
            val loaded = loadResult.AudioAttributesCompatParcelizer()
            // The loaded point is passed to setVerticalScrollBarEnabled.read with a fixed byte
            // before it is used.
            setVerticalScrollBarEnabled.read(loaded as getLeftFadingEdgeStrength, 57.toByte())
            (loaded as computeHorizontalScrollRange).write(13, current.read(13))
            // The loaded point goes to setLineSpacingMultiplier before it is posted to
            // pointHolder.
            setLineSpacingMultiplier.INSTANCE.RemoteActionCompatParcelizer(loaded)
            NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(model.pointHolder, loaded, null, 2, null)
        } else {
            val logger = Logger.get()
            if (logger.minLevel.priority() <= LogLevel.WARN.priority()) {
                Logger.warn(
                    null,
                    Logger.tagFor(logger, null),
                    "handleAsBravaLioOffline($current), loading $source:${pointId.RemoteActionCompatParcelizer()} failed"
                )
            }
            // On failure the original point is posted and the method still returns true.
            // LoadPointTask therefore stops here and does not try the lite or full load.
            NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(model.pointHolder, current, null, 2, null)
        }
        return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(true)
    }

    /**
     * Reload point from the point storage.
     * @return `true` if point was handled
     */
    private fun reloadStoredPoint(point: computeHorizontalScrollRange?, completion: onProvideAssistContent<in Boolean>): Any? {
        // ReloadContinuation keeps only the model across the store call, because nothing after the
        // suspension reads the point.
        class ReloadContinuation(completion: onProvideAssistContent<*>?) :
            onPictureInPictureRequested(completion as onProvideAssistContent<Any?>?) {
            var model: Any? = null
            var label = 0
            var resultValue: Any? = null

            override fun invokeSuspend(result: Result<Any?>): Any? {
                resultValue = result.value
                // Same resume marker as in handleAsBravaLioOffline. The sign bit tells the next
                // call to reuse this continuation.
                label = label or Int.MIN_VALUE
                return reloadStoredPoint(null, this)
            }
        }

        val continuation: ReloadContinuation
        // Same reuse check as in the BravaLio loader, limited to ReloadContinuation instances.
        if (completion is ReloadContinuation && (completion.label and Int.MIN_VALUE) != 0) {
            continuation = completion
            continuation.label -= Int.MIN_VALUE
        } else {
            continuation = ReloadContinuation(completion)
        }
        // null on first entry. On resume it holds the RemoteCallResult saved by invokeSuspend.
        var result = continuation.resultValue
        val suspended = enterPictureInPictureMode.IconCompatParcelizer()
        val model: PointScreenViewModel
        when (continuation.label) {
            0 -> {
                WebViewProviderBoundaryInterface.write(result)
                // Only points that pass this check are looked up in the store. Others return
                // false, so LoadPointTask moves on to the BravaLio lookup.
                if (!zzedo.ParcelableVolumeInfo(point!!)) {
                    return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(false)
                }
                // The store is queried by an id derived from the point through
                // setVerticalScrollBarEnabled.
                val id = setVerticalScrollBarEnabled.IconCompatParcelizer(point)
                continuation.model = this
                continuation.label = 1
                // label is already 1 here, so a suspended lookup resumes into the branch that
                // restores model.
                result = pointStore.write(id, continuation)
                if (result === suspended) {
                    return suspended
                }
                model = this
            }
            1 -> {
                model = continuation.model as PointScreenViewModel
                WebViewProviderBoundaryInterface.write(result)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val loadResult = result as RemoteCallResult<*>
        // Success hands the stored point to setLineSpacingMultiplier and posts it. Failure is
        // handled below, and any other RemoteCallResult subtype throws
        // NoWhenBranchMatchedException.
        if (loadResult is RemoteCallResult.Success<*>) {
            setLineSpacingMultiplier.INSTANCE.RemoteActionCompatParcelizer(loadResult.value() as computeHorizontalScrollRange)
            NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(model.pointHolder, loadResult.value(), null, 2, null)
        } else {
            if (loadResult !is RemoteCallResult.Failure) {
                throw NoWhenBranchMatchedException()
            }
            // The posted error is the Failure's errorInfo, so observers get the reason instead of
            // a point.
            NoThrowOutputStreamHiddenException.`AudioAttributesCompatParcelizer$default`(model.pointHolder, loadResult.errorInfo(), null, 2, null)
        }
        // Success and failure both return true. A point that passed the store check but failed to
        // load is therefore not tried as BravaLio or loaded any other way.
        return onPictureInPictureUiStateChanged.RemoteActionCompatParcelizer(true)
    }

    /**
     * State of view that should be used after start of the screen.
     */
    fun AudioAttributesCompatParcelizer(): onVideoSizeChanged.IconCompatParcelizer {
        // The first value comes from saved state key "afterStartAction", used as an index into the
        // list from IconCompatParcelizer(). A missing key uses NOTHING's ordinal. read(action)
        // replaces the value.
        return afterStartValue
    }

    /**
     * Current point handled by this screen.
     */
    fun AudioAttributesImplApi21Parcelizer(): computeHorizontalScrollRange? {
        // Unlike MediaBrowserCompatItemReceiver, this returns null for the IconCompatParcelizer
        // state or any other state instead of throwing. It suits callers that may run before a
        // point is set.
        return when (val value = pointHolder.value) {
            is InvalidAccessTokenException.read<*> -> value.AudioAttributesCompatParcelizer() as computeHorizontalScrollRange?
            is InvalidAccessTokenException.AudioAttributesCompatParcelizer<*> -> value.read() as computeHorizontalScrollRange?
            is InvalidAccessTokenException.RemoteActionCompatParcelizer<*> -> value.RemoteActionCompatParcelizer() as computeHorizontalScrollRange?
            else -> null
        }
    }

    /**
     * Live data with state of the task started for geocaching data of the current point.
     */
    fun AudioAttributesImplApi26Parcelizer(): DbxWebAuthNotApprovedException<InvalidAccessTokenException<Unit>> {
        // Starts with the IconCompatParcelizer state. MediaSessionCompatQueueItem later posts
        // either an AudioAttributesCompatParcelizer state with -1 or a
        // RemoteActionCompatParcelizer state.
        return pointErrorLiveData
    }

    /**
     * Returns whatever IconCompatParcelizer(state) last stored. Nothing else in this class reads
     * or changes it.
     */
    fun AudioAttributesImplBaseParcelizer(): zzhcn? {
        return pointState
    }

    /**
     * Release point related state once the model is cleared.
     */
    public override fun H_() {
        // super.H_() runs first, then the zzgnzzm steps. The lookup by the current point's id uses
        // the null-returning accessor, so clearing with no point set does not throw.
        // addOnTrimMemoryListener runs only when that lookup is non-null. The "point_pointer" call
        // and the GroupsMembersListContinueErrorException call run in every case.
        super.H_()
        zzgnzzm.AudioAttributesImplApi26Parcelizer().r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8().AudioAttributesCompatParcelizer()
        val currentPoint = AudioAttributesImplApi21Parcelizer()
        if (currentPoint != null && zzgnzzm.AudioAttributesImplApi26Parcelizer().r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8().write(currentPoint.AudioAttributesImplApi26Parcelizer()) != null) {
            zzgnzzm.AudioAttributesImplApi26Parcelizer().addOnTrimMemoryListener()
        }
        zzgnzzm.AudioAttributesImplApi26Parcelizer().r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8().AudioAttributesCompatParcelizer("point_pointer")
        GroupsMembersListContinueErrorException.INSTANCE.AudioAttributesCompatParcelizer()
    }

    /**
     * Set point, post value and send event to notify data changed.
     * @param point point to use
     * @param checkPointer if true, pointer settings will be checked
     * @param notify notify
     */
    fun IconCompatParcelizer(point: computeHorizontalScrollRange, checkPointer: Boolean = true, notify: Boolean = true) {
        // current starts as the given point and may be replaced before it is posted.
        var current = point
        // When both setKeepPositionOnRotation checks pass (checkPointer goes into the second), the
        // point is swapped for the one found by its id through setDragOffsetY. A null lookup
        // returns early, so nothing is posted even with notify true.
        if (setKeepPositionOnRotation.read.IconCompatParcelizer(current)
            && setKeepPositionOnRotation.`read$default`(setHighlightPerDragEnabled.INSTANCE.RemoteActionCompatParcelizer(), current, null, checkPointer, false, 8, null)
        ) {
            current = setDragOffsetY.IconCompatParcelizer(setHighlightPerDragEnabled.INSTANCE.RemoteActionCompatParcelizer(), current.AudioAttributesImplApi26Parcelizer()) as computeHorizontalScrollRange?
                ?: return
        } else {
            // Otherwise the point keeps its identity and gets a name. The name is the zzgho value
            // when present, else one from setVerticalScrollBarEnabled.IconCompatParcelizer, and it
            // is written back through setVerticalScrollBarEnabled.
            val geoData: getLeftFadingEdgeStrength = current
            val name = zzgho.IconCompatParcelizer.AudioAttributesCompatParcelizer(current)?.write()
                ?: setVerticalScrollBarEnabled.IconCompatParcelizer(geoData)
            setVerticalScrollBarEnabled.RemoteActionCompatParcelizer(geoData, name)
        }
        // The zzedo update with true runs only for points that pass the zzedo check. It happens
        // before posting, so observers get the updated point.
        if (zzedo.MediaBrowserCompatMediaItem(current)) {
            zzedo.read(current, true)
        }
        // With notify false the point is prepared but pointHolder is not touched. The
        // geocache-data handler uses this for a parent point.
        if (notify) {
            NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, current, null, 2, null)
        }
    }

    fun IconCompatParcelizer(state: zzhcn?) {
        // Plain setter with no check and no notification.
        pointState = state
    }

    /**
     * @return live data with current state.
     */
    fun MediaBrowserCompatCustomActionResultReceiver(): NoThrowOutputStreamHiddenException<computeHorizontalScrollRange> {
        // Observers of this holder receive every state that the loaders and handlers in this class
        // post.
        return pointHolder
    }

    /**
     * Current point, not null.
     * @throws IllegalStateException if point is null
     */
    fun MediaBrowserCompatItemReceiver(): computeHorizontalScrollRange {
        // Throws IllegalStateException when the state carries no point: always for the
        // IconCompatParcelizer state, and for the other two wrappers when their point is null.
        // Many event handlers call this, so they throw if they run before a point is set.
        return when (val value = pointHolder.value) {
            is InvalidAccessTokenException.read<*> -> value.AudioAttributesCompatParcelizer() as computeHorizontalScrollRange
            is InvalidAccessTokenException.AudioAttributesCompatParcelizer<*> -> value.read() as computeHorizontalScrollRange?
                ?: throw IllegalStateException("Point not defined in state $value")
            is InvalidAccessTokenException.RemoteActionCompatParcelizer<*> -> value.RemoteActionCompatParcelizer() as computeHorizontalScrollRange?
                ?: throw IllegalStateException("Point not defined in state $value")
            is InvalidAccessTokenException.IconCompatParcelizer<*> -> throw IllegalStateException("Point not defined in state $value")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Refresh underlying point, send event with changed point item.
     */
    fun MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver() {
        // Reposts the current point unchanged so observers redraw. With no point set, the debug
        // call throws first when DEBUG is enabled; otherwise the posting call throws.
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(
                null,
                Logger.tagFor(logger, null),
                "refreshUi(), point: " + MediaBrowserCompatItemReceiver().MediaBrowserCompatCustomActionResultReceiver()
            )
        }
        NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, MediaBrowserCompatItemReceiver(), null, 2, null)
    }

    /**
     * Start task for the geocaching data of the current point; error state is posted if the point has none.
     */
    fun MediaSessionCompatQueueItem() {
        // Throws if no point is set, before any state is posted.
        val requirePoint = MediaBrowserCompatItemReceiver()
        // A point whose read() is null gets the state with -1, and no task is launched.
        if (requirePoint.read() == null) {
            pointErrorLiveData.postValue(InvalidAccessTokenException.AudioAttributesCompatParcelizer<Unit>(-1, null, null, 6, null))
            return
        }
        // The state is posted before the coroutine is launched, so observers can see the task as
        // started before it runs.
        pointErrorLiveData.postValue(InvalidAccessTokenException.RemoteActionCompatParcelizer<Unit>(0, null, null, null, 15, null))
        // The launched block gets the point captured here. A point change during the task does not
        // redirect it.
        getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.read(), null, `PointScreenViewModel$MediaBrowserCompatCustomActionResultReceiver`(requirePoint, this, null), 2, null)
    }

    /**
     * Current mode of point screen.
     */
    fun MediaSessionCompatToken(): zzddw.write {
        // Set once at construction from saved state key "mode" and never reassigned.
        return modeValue
    }

    /**
     * The combined flow is created once. Its inputs are pointHolder, the upload-worker data for
     * the app context, and pointRefreshFlow.
     */
    fun RemoteActionCompatParcelizer(): setHandwritingDelegateFlags<List<setLink>> {
        return pointListLiveData
    }

    /**
     * Update state of a photo attachment of the current point.
     */
    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: disconnectService.write) {
        // load point
        val bravaLio = MediaBrowserCompatItemReceiver().MediaBrowserCompatItemReceiver() ?: return
        // Builds a list from the BravaLio attachments. The point changes only when this list is
        // written back with setAttributionTag below.
        val mutableList = NotRepresentableException.AudioAttributesImplApi21Parcelizer(setAttributionTag.AudioAttributesCompatParcelizer(bravaLio) as Collection<BravaLioPhotoAttachment>)

        // update saved state
        val indexOfFirst = mutableList.indexOfFirst { it.uuid == event.write() }
        // An event for a uuid that is not on the point changes nothing and triggers no refresh.
        if (indexOfFirst == -1) {
            return
        }
        // Only the matched entry is replaced, by a copy built from it with two values taken from
        // the event.
        mutableList.set(
            indexOfFirst,
            BravaLioPhotoAttachment.`copy$default`(
                mutableList.get(indexOfFirst), null, null, null, null, null, null, null, null, null, null, null, null, null,
                0, event.RemoteActionCompatParcelizer(), event.read(), null, 81919, null
            )
        )
        // The list is written back before the refresh, so the rebuilt item list sees the new
        // attachment state.
        setAttributionTag.IconCompatParcelizer(bravaLio, mutableList)

        // Same task as in init: it sends one Unit into pointRefreshFlow, with label 0 before the
        // emit and 1 after a suspended emit.
        class RefreshTask(completion: onProvideAssistContent<*>?) :
            setActionBar(2, completion as onProvideAssistContent<Any?>?),
            startIntentSender<getRevealOnFocusHint, onProvideAssistContent<in Unit>, Any?> {
            var label = 0

            override fun create(value: Any?, completion: onProvideAssistContent<*>): onProvideAssistContent<Unit> {
                return RefreshTask(completion) as onProvideAssistContent<Unit>
            }

            override fun invoke(scope: getRevealOnFocusHint, completion: onProvideAssistContent<in Unit>): Any? {
                return (create(scope, completion) as RefreshTask).invokeSuspend(Result.success(Unit))
            }

            override fun invokeSuspend(result: Result<Any?>): Any? {
                val suspended = enterPictureInPictureMode.IconCompatParcelizer()
                when (label) {
                    0 -> {
                        WebViewProviderBoundaryInterface.write(result)
                        label = 1
                        if (pointRefreshFlow.IconCompatParcelizer(Unit, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> WebViewProviderBoundaryInterface.write(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
        // Launched without waiting. The handler returns at once while the emit runs in
        // viewModelScope.
        getHorizontalScrollbarHeight.read(this.viewModelScope, null, null, RefreshTask(null), 3, null)
    }

    /**
     * Remove photo attachment from the current point.
     */
    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: getPriority.IconCompatParcelizer) {
        // load point
        val bravaLio = MediaBrowserCompatItemReceiver().MediaBrowserCompatItemReceiver() ?: return
        // Keeps every attachment whose uuid differs from the event's. For an unknown uuid the same
        // attachments are still written back and the list is still refreshed.
        val value = setAttributionTag.AudioAttributesCompatParcelizer(bravaLio) as Iterable<BravaLioPhotoAttachment>
        val collection = ArrayList<BravaLioPhotoAttachment>()
        for (element in value) {
            if (element.uuid != event.AudioAttributesCompatParcelizer()) {
                collection.add(element)
            }
        }
        // The filtered list replaces the attachments on the BravaLio object before the refresh is
        // launched.
        setAttributionTag.IconCompatParcelizer(bravaLio, collection)

        // Each handler launches its own instance of this task, so two events in quick succession
        // give two emits.
        class RefreshTask(completion: onProvideAssistContent<*>?) :
            setActionBar(2, completion as onProvideAssistContent<Any?>?),
            startIntentSender<getRevealOnFocusHint, onProvideAssistContent<in Unit>, Any?> {
            var label = 0

            override fun create(value: Any?, completion: onProvideAssistContent<*>): onProvideAssistContent<Unit> {
                return RefreshTask(completion) as onProvideAssistContent<Unit>
            }

            override fun invoke(scope: getRevealOnFocusHint, completion: onProvideAssistContent<in Unit>): Any? {
                return (create(scope, completion) as RefreshTask).invokeSuspend(Result.success(Unit))
            }

            override fun invokeSuspend(result: Result<Any?>): Any? {
                val suspended = enterPictureInPictureMode.IconCompatParcelizer()
                when (label) {
                    0 -> {
                        WebViewProviderBoundaryInterface.write(result)
                        label = 1
                        if (pointRefreshFlow.IconCompatParcelizer(Unit, this) == suspended) {
                            return suspended
                        }
                    }
                    1 -> WebViewProviderBoundaryInterface.write(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
        getHorizontalScrollbarHeight.read(this.viewModelScope, null, null, RefreshTask(null), 3, null)
    }

    /**
     * Refresh the screen after change of [zzbem] content.
     */
    @setThumb(read = ThreadMode.ASYNC)
    fun onEvent(event: getScalePpm.AudioAttributesImplApi21Parcelizer) {
        // Only an event naming the zzbem class triggers the refresh, and any other class is
        // ignored. This runs on an ASYNC bus thread, and the refresh throws if no point is set.
        if (event.read() == zzbem::class.java) {
            MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver()
        }
    }

    /**
     * Handle result of an activity started for the point.
     */
    @setThumb(read = ThreadMode.ASYNC)
    fun onEvent(event: getScalePpm.AudioAttributesImplApi26Parcelizer) {
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger, null), "onEvent($event)")
        }

        // handle Intent actions
        when (event.read()) {
            // 15007 is the same code the full load passes to zzedm at the end of LoadPointTask.
            // The handler posts the point read from the Intent extra "point", or reposts the
            // current point when none can be read; that repost throws if no point is set.
            15007 -> getScalePpm.AudioAttributesImplApi26Parcelizer.`read$default`(event, object : onContextMenuClosed<Intent, Unit> {
                override fun invoke(intent: Intent): Unit {
                    val point = zzedo.biF_(intent, "point")
                    if (point != null) {
                        val pointLogger = Logger.get()
                        if (pointLogger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                            Logger.debug(null, Logger.tagFor(pointLogger, null), "loadPoint(), point loaded a-sync, post")
                        }
                        NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, point, null, 2, null)
                    } else {
                        val pointLogger = Logger.get()
                        if (pointLogger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                            Logger.debug(null, Logger.tagFor(pointLogger, null), "loadPoint(), unable to obtain point from received event, post existing")
                        }
                        NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, MediaBrowserCompatItemReceiver(), null, 2, null)
                    }
                    return Unit
                }
            }, null, 2, null)
            // 15010 hands the Intent, this model and the event to a coroutine launched in
            // viewModelScope. Any other result code is ignored.
            15010 -> getScalePpm.AudioAttributesImplApi26Parcelizer.`read$default`(event, object : onContextMenuClosed<Intent, Unit> {
                override fun invoke(intent: Intent): Unit {
                    getHorizontalScrollbarHeight.read(
                        this@PointScreenViewModel.viewModelScope,
                        onInitializeAccessibilityNodeInfo.RemoteActionCompatParcelizer(),
                        null,
                        `PointScreenViewModel$AudioAttributesImplApi26Parcelizer`(intent, this@PointScreenViewModel, event, null),
                        2,
                        null
                    )
                    return Unit
                }
            }, null, 2, null)
            else -> {}
        }
    }

    /**
     * Event fired after a point was updated. If it belongs to the same geocache as the current
     * point, it is merged and selected again.
     */
    @setThumb(read = ThreadMode.BACKGROUND)
    fun onEvent(event: getVersionInfo.IconCompatParcelizer.read) {
        val point = event.RemoteActionCompatParcelizer()
        val currentPoint = AudioAttributesImplApi21Parcelizer()
        // Only a shown point with a geocache code is matched, so points without a code are never
        // merged.
        val currentCode = currentPoint?.read()?.read()
        if (currentCode != null && currentCode == point.read()?.read()) {
            // On a match, the updated point is merged with the shown one through zzedm and then
            // stored through zzedr under an id found for it.
            zzedm.INSTANCE.write(point, currentPoint, true, true)
            // The application context must be present here, because a null value throws.
            val context = getRangeOffsetValue.INSTANCE.write()!!
            // The id is found through setKeepPositionOnRotation from the updated point's own id.
            val id = setKeepPositionOnRotation.read.AudioAttributesCompatParcelizer().MediaBrowserCompatItemReceiver(point.AudioAttributesImplApi26Parcelizer())
            zzedr(context, id, 1, null).RemoteActionCompatParcelizer(point, "")
            // The updated point is selected again, which restarts LoadPointTask for it.
            write(point)
        }
    }

    /**
     * Event called after change of a stored item. Method decides if point currently handled
     * by this screen should be reloaded or closed.
     */
    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: setScaleXEnabled.write) {
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger, null), "onEvent($event)")
        }
        // Only events whose read() is 1 are handled. Every other event ends here after logging.
        if (event.read() != 1) {
            return
        }

        // get currently used point
        val point = MediaBrowserCompatItemReceiver()
        // When the changed item is the shown point, a DELETE change posts action 1. Any other
        // change selects the point again through write, which reruns the loader chain.
        if (event.AudioAttributesCompatParcelizer() == point.AudioAttributesImplApi26Parcelizer()) {
            when (event.write()) {
                setScaleXEnabled.RemoteActionCompatParcelizer.DELETE -> actionLiveData.postValue(1)
                else -> write(MediaBrowserCompatItemReceiver())
            }
            return
        }
        // Otherwise, for a point that passes the zzedo check, a change to its parent (matched by
        // id) posts the same action 1 as a deletion of the point itself.
        if (zzedo.MediaSessionCompatQueueItem(point)) {
            val id = event.AudioAttributesCompatParcelizer()
            val parent = getLeftFadingEdgeStrength.`RemoteActionCompatParcelizer$default`(point, null, 1, null) as computeHorizontalScrollRange
            if (id == parent.AudioAttributesImplApi26Parcelizer()) {
                actionLiveData.postValue(1)
            }
        }
    }

    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: withTimeout.ParcelableVolumeInfo) {
        // replace point if needed
        val currentPoint = AudioAttributesImplApi21Parcelizer()
        // Replaces the point only when the event's point has the same id. With no current point
        // the event is ignored.
        if (currentPoint != null && event.RemoteActionCompatParcelizer().AudioAttributesImplApi26Parcelizer() == currentPoint.AudioAttributesImplApi26Parcelizer()) {
            write(event.RemoteActionCompatParcelizer())
        }
    }

    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: zzdus.AudioAttributesCompatParcelizer) {
        // Throws if no point is set. The geocache data comes from the parent for points that pass
        // the zzedo check, otherwise from the point itself, and in both cases read() must be
        // non-null.
        val requirePoint = MediaBrowserCompatItemReceiver()
        val gcData: setScrollBarSize
        if (zzedo.MediaSessionCompatQueueItem(requirePoint)) {
            val parent = getLeftFadingEdgeStrength.`RemoteActionCompatParcelizer$default`(requirePoint, null, 1, null) as computeHorizontalScrollRange
            gcData = parent.read()!!
            // The two event values are applied only where they differ from the stored ones.
            updateGcValues(gcData, event.RemoteActionCompatParcelizer(), event.IconCompatParcelizer())
            // The parent is re-set with notify false, so this branch posts nothing to pointHolder.
            // The else branch posts the point.
            IconCompatParcelizer(parent, notify = false)
        } else {
            gcData = requirePoint.read()!!
            updateGcValues(gcData, event.RemoteActionCompatParcelizer(), event.IconCompatParcelizer())
            IconCompatParcelizer(requirePoint)
        }
        // When the event's flag is set, the values are also sent through syncGcUserData, run via
        // getFile with the application context. That context must be non-null.
        if (event.AudioAttributesCompatParcelizer()) {
            val context = getRangeOffsetValue.INSTANCE.write()!!
            getFile.INSTANCE.read(context as isLinktType) { syncGcUserData(event, gcData) }
        }
    }

    @setThumb(read = ThreadMode.MAIN)
    fun onEvent(event: zzdus.IconCompatParcelizer) {
        // Throws if no point is set.
        val requirePoint = MediaBrowserCompatItemReceiver()

        // refresh attachments of the point
        zzfgx.IconCompatParcelizer(requirePoint.AudioAttributesImplApi26Parcelizer())
        // read()!! throws if the point has no geocache data.
        for (attachment in requirePoint.read()!!.accessaddObserverForBackInvoker()) {
            zzfgx.IconCompatParcelizer(zzghw.write.IconCompatParcelizer(requirePoint, attachment))
        }

        // check if icon should be changed in point
        val found = zzghw.write.MediaBrowserCompatItemReceiver(event.write().AudioAttributesImplApi21Parcelizer())
        val notFound = zzghw.write.AudioAttributesImplApi26Parcelizer(event.write().AudioAttributesImplApi21Parcelizer())
        if (found) {
            requirePoint.read()!!.IconCompatParcelizer(true)
        } else if (notFound) {
            requirePoint.read()!!.IconCompatParcelizer(false)
        }
        // The second argument is checkPointer, not notify. The point is re-set without the pointer
        // check and is still posted.
        IconCompatParcelizer(requirePoint, false)
        // Only a found result can post action 1. It is posted only if the zzdov handler returns
        // true for the stored point looked up by id.
        if (found) {
            val handler = zzdov.INSTANCE.ParcelableVolumeInfo()
            val context = getRangeOffsetValue.INSTANCE.write()!!
            // The stored point is looked up through zzdww by the shown point's id.
            val storedPoint = zzdww.RemoteActionCompatParcelizer(requirePoint.AudioAttributesImplApi26Parcelizer())
            if (handler.IconCompatParcelizer(context, storedPoint)) {
                actionLiveData.postValue(1)
            }
        }
    }

    /**
     * Setter for the value returned by AudioAttributesCompatParcelizer(). Nothing here writes it
     * back to saved state.
     */
    fun read(action: onVideoSizeChanged.IconCompatParcelizer) {
        afterStartValue = action
    }

    /**
     * Live data with action requested from the screen.
     */
    fun write(): DbxWebAuthNotApprovedException<Int> {
        // Starts at 0, and every post from this class uses 1.
        return actionLiveData
    }

    /**
     * Select new point for the screen and start its loading.
     */
    fun write(point: computeHorizontalScrollRange?) {
        val logger = Logger.get()
        if (logger.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger, null), "onNewPointSelected($point)")
        }
        // A null point posts an error state built with code 12620 and starts no loading.
        if (point == null) {
            NoThrowOutputStreamHiddenException.`AudioAttributesCompatParcelizer$default`(pointHolder, LoggerHardwareDatabase_Impl(12620, null, null, 6, null), null, 2, null)
            return
        }
        // When the point's RemoteActionCompatParcelizer$default value is a setViewPortOffsets, the
        // point's AudioAttributesCompatParcelizer value is set to null before loading.
        if (getLeftFadingEdgeStrength.`RemoteActionCompatParcelizer$default`(point, null, 1, null) is setViewPortOffsets) {
            point.AudioAttributesCompatParcelizer(null as Any?)
        }
        val logger1 = Logger.get()
        if (logger1.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger1, null), "onNewPointSelected(), step1: $point")
        }
        // pointToLoad comes from zzdww and feeds the lite, address and full-load steps. The stored
        // and BravaLio steps get the original point.
        val pointToLoad = zzdww.AudioAttributesCompatParcelizer(point)
        // This state carries pointToLoad as its fourth argument and is posted before any loader
        // runs.
        NoThrowOutputStreamHiddenException.`read$default`(pointHolder, 0, null, null, pointToLoad, 7, null)
        val logger2 = Logger.get()
        if (logger2.minLevel.priority() <= LogLevel.DEBUG.priority()) {
            Logger.debug(null, Logger.tagFor(logger2, null), "onNewPointSelected(), step2: $pointToLoad")
        }

        // Each call to write builds a new task, so the label field of one selection does not carry
        // over to another.
        class LoadPointTask(completion: onProvideAssistContent<*>?) :
            setActionBar(2, completion as onProvideAssistContent<Any?>?),
            startIntentSender<getRevealOnFocusHint, onProvideAssistContent<in Unit>, Any?> {
            var label = 0

            override fun create(value: Any?, completion: onProvideAssistContent<*>): onProvideAssistContent<Unit> {
                return LoadPointTask(completion) as onProvideAssistContent<Unit>
            }

            override fun invoke(scope: getRevealOnFocusHint, completion: onProvideAssistContent<in Unit>): Any? {
                return (create(scope, completion) as LoadPointTask).invokeSuspend(Result.success(Unit))
            }

            /**
             * Loader chain, in order: stored point, then offline BravaLio, then geocaching lite,
             * then the full load. Each step that returns true ends the task. Label 1 is a resume
             * from reloadStoredPoint and label 2 a resume from handleAsBravaLioOffline.
             */
            override fun invokeSuspend(result: Result<Any?>): Any? {
                val suspended = enterPictureInPictureMode.IconCompatParcelizer()
                var outcome = result
                when (label) {
                    0 -> {
                        WebViewProviderBoundaryInterface.write(outcome)
                        label = 1
                        // label is set to 1 before the call. If reloadStoredPoint suspends, the
                        // resume goes to the shared 1, 2 branch and then to the Boolean test.
                        outcome = reloadStoredPoint(point, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    // A resume with label 1 carries the stored-point result, and one with label 2
                    // carries the BravaLio result.
                    1, 2 -> WebViewProviderBoundaryInterface.write(outcome)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only after reloadStoredPoint returned false is the BravaLio step tried. Coming
                // from label 2, the outcome is already the BravaLio result.
                if (label == 1) {
                    if (outcome as Boolean) {
                        return Unit
                    }
                    // label 2 is set before the call, so resuming from a suspended BravaLio lookup
                    // does not rerun the stored-point step.
                    label = 2
                    outcome = handleAsBravaLioOffline(point, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                if (outcome as Boolean) {
                    return Unit
                }
                // pointToLoad must be non-null from here on, because a null value throws.
                if (handleAsGeocacheLite(pointToLoad!!)) {
                    return Unit
                }
                // The address lookup runs only when the zzedm check on the original point passes.
                // It comes before the full load, so the posted point already has the address text.
                if (zzedm.INSTANCE.AudioAttributesCompatParcelizer(point)) {
                    refreshAddress(pointToLoad!!)
                }
                val logger3 = Logger.get()
                if (logger3.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                    Logger.debug(null, Logger.tagFor(logger3, null), "loadPoint(), before `full load`")
                }
                // A missing application context posts an error with code 12621 and ends the task.
                val context = getRangeOffsetValue.INSTANCE.write()
                if (context == null) {
                    NoThrowOutputStreamHiddenException.`AudioAttributesCompatParcelizer$default`(pointHolder, LoggerHardwareDatabase_Impl(12621, null, null, 6, null), null, 2, null)
                    return Unit
                }
                // Both branches post pointToLoad, and the return value of zzedm only picks the log
                // message. For a null return, the 15007 result handled in onEvent later posts the
                // point from its Intent.
                if (zzedm.INSTANCE.IconCompatParcelizer(DbxException.AudioAttributesCompatParcelizer.write(context), 15007, pointToLoad!!, true) != null) {
                    val logger4 = Logger.get()
                    if (logger4.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                        Logger.debug(null, Logger.tagFor(logger4, null), "loadPoint(), point loaded sync, post")
                    }
                    NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, pointToLoad!!, null, 2, null)
                } else {
                    val logger4 = Logger.get()
                    if (logger4.minLevel.priority() <= LogLevel.DEBUG.priority()) {
                        Logger.debug(null, Logger.tagFor(logger4, null), "loadPoint(), point requested async")
                    }
                    NoThrowOutputStreamHiddenException.`RemoteActionCompatParcelizer$default`(pointHolder, pointToLoad!!, null, 2, null)
                }
                return Unit
            }
        }
        // Launched with the same onInitializeAccessibilityNodeInfo value as the 15010 handler.
        // viewModelScope cancels it when the model is cleared.
        getHorizontalScrollbarHeight.read(this.viewModelScope, onInitializeAccessibilityNodeInfo.RemoteActionCompatParcelizer(), null, LoadPointTask(null), 2, null)
    }

    /**
     * Static bridges that give code outside this class body access to the private loaders, the
     * refresh flow and the address lookup. Each one forwards unchanged.
     */
    companion object RemoteActionCompatParcelizer {

        @JvmStatic
        fun AudioAttributesCompatParcelizer(model: PointScreenViewModel, range: computeHorizontalScrollRange?, content: onProvideAssistContent<*>): Any? {
            // The continuation is cast to take a Boolean, which matches what
            // handleAsBravaLioOffline returns when it does not suspend.
            return model.handleAsBravaLioOffline(range, content as onProvideAssistContent<in Boolean>)
        }

        @JvmStatic
        fun IconCompatParcelizer(model: PointScreenViewModel, range: computeHorizontalScrollRange): Boolean {
            // Returns true when a lite load was launched.
            return model.handleAsGeocacheLite(range)
        }

        @JvmStatic
        fun RemoteActionCompatParcelizer(model: PointScreenViewModel): setWindowInsetsAnimationCallback<Unit> {
            // Exposes the private flow, so outside code can emit a refresh the same way the
            // handlers here do.
            return model.pointRefreshFlow
        }

        @JvmStatic
        fun write(model: PointScreenViewModel, range: computeHorizontalScrollRange?, content: onProvideAssistContent<*>): Any? {
            // Same cast as in the BravaLio bridge. The result is a Boolean or the suspended
            // marker.
            return model.reloadStoredPoint(range, content as onProvideAssistContent<in Boolean>)
        }

        @JvmStatic
        fun write(model: PointScreenViewModel, range: computeHorizontalScrollRange) {
            // Runs the address lookup on the caller's thread, because refreshAddress never
            // suspends.
            model.refreshAddress(range)
        }

        /**
         * Send user data of the geocache to the geocaching service.
         */
        private fun syncGcUserData(event: zzdus.AudioAttributesCompatParcelizer, gcData: setScrollBarSize): Unit {
            try {
                // GcUserData is built from the first event value, and the remaining arguments are
                // false or null.
                val userData = GcUserData(event.RemoteActionCompatParcelizer(), false, false, false, null, null, null, 126, null)
                // The request is keyed by gcData.read(). Whether its response reports success
                // picks the branch below.
                val response: ct<GcUserData> = setOnPaidEventListener.INSTANCE.RemoteActionCompatParcelizer().write(gcData.read(), userData).read()
                // On success RemoteTagErrorException.INSTANCE is notified. When the setNativeAd
                // check fails, it also gets the notes_are_visible_only_for_premium string with
                // MEDIUM.
                if (response.IconCompatParcelizer()) {
                    RemoveTagErrorException.INSTANCE.AudioAttributesCompatParcelizer()
                    if (!setNativeAd.INSTANCE.write().IconCompatParcelizer()) {
                        RemoveTagErrorException.`RemoteActionCompatParcelizer$default`(
                            RemoveTagErrorException.INSTANCE,
                            com.dradenia.locus.core.basic.R.string.notes_are_visible_only_for_premium,
                            RemoveTagErrorException.write.MEDIUM,
                            false,
                            4,
                            null
                        )
                    }
                } else {
                    // On failure, setOnPaidEventListener turns the response into a value that is
                    // handed to RemoveTagErrorException.
                    RemoveTagErrorException.INSTANCE.read(setOnPaidEventListener.`write$default`(setOnPaidEventListener.INSTANCE, response, null, 2, null))
                }
            } catch (e: IOException) {
                // Only IOException is caught and logged at ERROR. Other exceptions leave this
                // method.
                val logger = Logger.get()
                if (logger.minLevel.priority() <= LogLevel.ERROR.priority()) {
                    Logger.error(e, Logger.tagFor(logger, null), "onEvent($event)")
                }
            }
            return Unit
        }

        /**
         * Set both values to the geocache data, only when they differ.
         */
        private fun updateGcValues(gcData: setScrollBarSize, firstValue: String?, secondValue: String?) {
            // Values are compared by equality, so equal text skips the setter. A null new value is
            // written when the old one is not null.
            if (gcData.PlaybackStateCompatCustomAction() != firstValue) {
                gcData.MediaBrowserCompatItemReceiver(firstValue)
            }
            // The second value is checked on its own, so one field can change while the other
            // stays.
            if (gcData.PlaybackStateCompat() != secondValue) {
                gcData.AudioAttributesImplApi21Parcelizer(secondValue)
            }
        }
    }
}
