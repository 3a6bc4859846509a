package com.dradenia.locus.basic.features.trackScreen

import android.content.Intent

import com.dradenia.locus.basic.features.various.ItemScreenFragment

import o.ActionExportTrack
import o.Database
import o.ReadingDataException
import o.RevokeLinkedAppBatchErrorException
import o.SAAgentV2b
import o.SetCustomQuotaErrorException
import o.TeamFolderActivateErrorException
import o._backup
import o._busy_handler
import o._close
import o.accessgetSegmentsIdsp
import o.column_long
import o.comment
import o.dE
import o.dispatchNestedPrePerformAccessibilityAction
import o.endTag
import o.getAgentId
import o.getAndBitwiseAnd
import o.getFormattedTime2
import o.getNamespacePrefix
import o.getRangeOffsetValue
import o.getWindowVisibleDisplayFrame
import o.is3
import o.isFocusable
import o.isInterrupted
import o.md
import o.setSetNotificationAsCanceledUseCase
import o.setShouldSkipGmsCoreVersionCheck
import o.setUserUuid
import o.startSection
import o.zzbbe
import o.zzbjx
import o.zzdis
import o.zzdzb
import o.zzefs
import o.zzefv
import o.zzefx
import o.zzfak
import o.zzfk
import o.zzfqw
import o.zzfre
import o.zzff

import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the selected point for the track screen and the items recorded within that point's time
 * range. Which point is used depends on the saved-state keys "track_id" or "track".
 */
class TrackScreenViewModel @isFocusable constructor(
    savedState: startSection,
    val repository: zzfk
) : setSetNotificationAsCanceledUseCase() {
    // screen mode
    val screenMode: ItemScreenFragment.write = is3.AudioAttributesCompatParcelizer(
        ItemScreenFragment.write::class.java,
        savedState.IconCompatParcelizer<String>("mode").orEmpty(),
        ItemScreenFragment.write.ABOVE_MAP
    ) as ItemScreenFragment.write

    // selected point, can be loaded via track ID, or just track file
    val pointState: setUserUuid<dE> = setUserUuid()

    // items loaded for the time range of the current point
    val tracks: comment<List<setShouldSkipGmsCoreVersionCheck>> = getNamespacePrefix.AudioAttributesCompatParcelizer(
        getNamespacePrefix.RemoteActionCompatParcelizer(
            // pass the loaded point only if the option is enabled and the point is valid
            getNamespacePrefix.IconCompatParcelizer(
                pointState,
                zzfak.onRequestPermissionsResult().AudioAttributesImplBaseParcelizer()
            ) { element: ReadingDataException<dE>, enabled: Boolean ->
                if (enabled && element is ReadingDataException.AudioAttributesCompatParcelizer) {
                    // Only the success state reaches the loader, and only while the flag combined
                    // above is true. Any other state yields null.
                    val point = element.IconCompatParcelizer()
                    // A point that fails this check is passed on as null, so the item list becomes
                    // empty.
                    if (column_long.AudioAttributesImplBaseParcelizer(point)) point else null
                } else null
            }
        ) { point: dE? ->
            // load items between the first and the last location with a valid time
            val items = if (point == null) {
                // With no usable point, the items are emptied rather than kept from an earlier
                // point.
                getNamespacePrefix.AudioAttributesCompatParcelizer()
            } else {
                // Both first and last throw if no location has a time above zero. For example,
                // times 0, 1000, 5000, 0 give the range 1000 to 5000.
                val range = zzff(
                    point
                        .RemoteActionCompatParcelizer()
                        .first { it.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4() > 0L }
                        .r8lambdaKUbBm7ckfqTc9QCgukC86fguu4(),
                    point
                        .RemoteActionCompatParcelizer()
                        .last { it.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4() > 0L }
                        .r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()
                )
                // A null result from the repository falls back to an empty list, so the flow never
                // emits null.
                repository.write(range) ?: getNamespacePrefix.AudioAttributesCompatParcelizer()
            }
            getNamespacePrefix.IconCompatParcelizer(this, items)
        },
        getFormattedTime2.RemoteActionCompatParcelizer(this),
        endTag.write.AudioAttributesCompatParcelizer(),
        getWindowVisibleDisplayFrame.AudioAttributesCompatParcelizer()
    )

    init {
        // "track_id" is checked first, so it wins when both keys are present. With neither key,
        // the point state is left as it is.
        if (savedState.RemoteActionCompatParcelizer("track_id")) {
            loadTrack(
                id = savedState.IconCompatParcelizer<Number>("track_id")!!.toLong()
            )
        } else if (savedState.RemoteActionCompatParcelizer("track")) {
            // Reads the point from the "track" entry of the saved state. A null result means that
            // entry could not be read.
            val point = zzfre.IconCompatParcelizer(savedState)
            // The error state carries -1.
            if (point == null) {
                // if case that something goes wrong with virtual file, write "error" state
                pointState.RemoteActionCompatParcelizer(getRangeOffsetValue(-1))
            } else {
                // set loaded point
                pointState.RemoteActionCompatParcelizer(point)
            }
        }
    }

    /**
     * Currently used point. It automatically return valid point by
     * different states.
     */
    val currentPoint: dE?
        get() = pointState.IconCompatParcelizer().let {
            // Any state with no point, or any state not listed here, gives null instead of
            // throwing.
            when (it) {
                is ReadingDataException.AudioAttributesCompatParcelizer -> it.IconCompatParcelizer()
                is ReadingDataException.read -> it.write()
                is ReadingDataException.IconCompatParcelizer -> it.read()
                else -> null
            }
        }

    /**
     * Selected point. It automatically return valid point by different states.
     */
    val requirePoint: dE
        get() = pointState.IconCompatParcelizer().let {
            // Unlike currentPoint, this throws when no point is available, so call it only after a
            // point has been loaded.
            when (it) {
                is ReadingDataException.AudioAttributesCompatParcelizer -> it.IconCompatParcelizer()
                is ReadingDataException.read -> it.write()
                    ?: throw IllegalStateException("Point not defined in state $it")

                is ReadingDataException.IconCompatParcelizer -> it.read()
                    ?: throw IllegalStateException("Point not defined in state $it")

                is ReadingDataException.write -> throw IllegalStateException("Point not defined in state $it")
            }
        }

    /**
     * super runs first. The rest runs only when a point exists and the lookup returns a non-null
     * object.
     */
    override fun IconCompatParcelizer() {
        super.IconCompatParcelizer()

        // process current point if exists
        currentPoint?.also {
            accessgetSegmentsIdsp.AudioAttributesCompatParcelizer()?.also { dao ->
                if (!zzdis.write(dao, it)) {
                    getAgentId.MediaDescriptionCompat().read(
                        it.AudioAttributesImplApi26Parcelizer()
                    )?.read()
                    getAgentId.MediaBrowserCompatItemReceiver().getOnBackPressedDispatcher()
                }
                // Runs for every existing point, whether or not the branch above was taken.
                zzfqw.read(it, true)
            }
        }
    }

    /*
     * POINT
     */

    fun updatePoint(point: dE, notify: Boolean = true) {
        // we can notify about this update also
        if (notify) {
            // With notify set to false, the state is not changed at all, so the point is never
            // stored.
            pointState.RemoteActionCompatParcelizer(point)
        }
    }

    /*
     * TRACK
     */

    private fun loadTrack(id: Long) {
        // set loading state
        pointState.write(data = dE())

        // load track based on ID
        isInterrupted.write(getFormattedTime2.RemoteActionCompatParcelizer(this), getAndBitwiseAnd.read()) {
            // try to load physical file
            zzfqw.write(id)?.also {
                // The loaded point replaces the loading state that was set just before this call.
                pointState.RemoteActionCompatParcelizer(it)
            } ?: run {
                // The warning is logged only when the configured level is WARN or more verbose.
                val logger = _backup.read.RemoteActionCompatParcelizer()
                if (logger.read().write() <= _close.WARN.write()) {
                    _busy_handler.write(
                        null,
                        Database.AudioAttributesCompatParcelizer(logger, null),
                        "onNewTrackSelected($id), unable to load a track"
                    )
                }
                // set error state
                pointState.RemoteActionCompatParcelizer(getRangeOffsetValue(-1))
            }
        }
    }

    /**
     * Receiving broadcast events. Data from the received intent may be applied to the current track.
     */
    @md(
        RemoteActionCompatParcelizer = ThreadMode.ASYNC
    )
    /**
     * Runs in ASYNC mode, off the main thread, and handles only one event code.
     */
    fun onEvent(event: ActionExportTrack.MediaBrowserCompatMediaItem) {
        // log event
        val logger = _backup.read.RemoteActionCompatParcelizer()
        if (logger.read().write() <= _close.DEBUG.write()) {
            _busy_handler.read(
                null,
                Database.AudioAttributesCompatParcelizer(logger, null),
                "onEvent($event)"
            )
        }

        // handle only this type of broadcast event
        if (event.write() == 15013) {
            event.AudioAttributesCompatParcelizer(zzefv(this))
        }
    }

    /*
     * LISTENING TO TRACK CHANGE IN LOCUS CORE
     */

    /**
     * Called in case that a track has changed its state.
     */
    @md(RemoteActionCompatParcelizer = ThreadMode.MAIN)
    fun onEvent(event: SAAgentV2b.MediaSessionCompatToken) {
        // Reloads using the id carried by the event, and only when it matches the current point.
        if (currentPoint?.AudioAttributesImplApi26Parcelizer() == event.AudioAttributesCompatParcelizer()) {
            loadTrack(event.IconCompatParcelizer())
        }
    }

    /**
     * Called in case that some track has changed its state or directly track object. This case
     * will be always called from background thread.
     */
    @md(RemoteActionCompatParcelizer = ThreadMode.BACKGROUND)
    fun onEvent(event: SAAgentV2b.r8lambdacI7dwLT0wnPzJ9a3oRpjgUF1USM) {
        // A true flag forces a reload even when the ids differ.
        if (currentPoint?.AudioAttributesImplApi26Parcelizer() == event.IconCompatParcelizer() ||
            event.RemoteActionCompatParcelizer()
        ) {
            loadTrack(event.IconCompatParcelizer())
        }
    }

    /**
     * Code 2 needs an exact id match. Code 1 uses the comparison below. Other codes do nothing.
     */
    @md(RemoteActionCompatParcelizer = ThreadMode.MAIN)
    fun onEvent(event: SetCustomQuotaErrorException.read) {
        // log event
        val logger = _backup.read.RemoteActionCompatParcelizer()
        if (logger.read().write() <= _close.DEBUG.write()) {
            _busy_handler.read(
                null,
                Database.AudioAttributesCompatParcelizer(logger, null),
                "onEvent($event)"
            )
        }

        // check if current point was created
        currentPoint?.also { point ->
            // check if the event relates to this point
            when (event.write()) {
                2 -> {
                    if (event.RemoteActionCompatParcelizer() == point.AudioAttributesImplApi26Parcelizer()) {
                        // reload it
                        loadTrack(point.AudioAttributesImplApi26Parcelizer())
                    }
                }

                1 -> {
                    if (RevokeLinkedAppBatchErrorException.MediaBrowserCompatItemReceiver.AudioAttributesCompatParcelizer().read(
                            event.RemoteActionCompatParcelizer(),
                            point.AudioAttributesImplApi26Parcelizer()
                        )
                    ) {
                        // reload it
                        loadTrack(point.AudioAttributesImplApi26Parcelizer())
                    }
                }
            }
        }
    }

    /**
     * The id is looked up again for each event, on a background thread.
     */
    @md(RemoteActionCompatParcelizer = ThreadMode.BACKGROUND)
    fun onEvent(event: zzdzb.read) {
        // get ID related to current point
        currentPoint?.also {
            val dataVarId = TeamFolderActivateErrorException.IconCompatParcelizer.write()
                .MediaBrowserCompatCustomActionResultReceiver(it.AudioAttributesImplApi26Parcelizer())

            // reload point
            if (event.IconCompatParcelizer() == dataVarId) {
                loadTrack(it.AudioAttributesImplApi26Parcelizer())
            }
        }
    }

    companion object {

        /**
         * Handle received intent.
         */
        @JvmStatic
        fun handleIntent(
            viewModel: TrackScreenViewModel,
            intent: Intent?
        ) = processIntent(viewModel, intent)

        /**
         * Internal function for processing intent.
         */
        private fun processIntent(
            viewModel: TrackScreenViewModel,
            intent: Intent?
        ): dispatchNestedPrePerformAccessibilityAction {
            // try to get data from received intent
            val data = zzefx.read.write(intent!!) ?: return
            // This runs before the current point is checked, so it also runs when no point is
            // loaded.
            zzbjx.RemoteActionCompatParcelizer.write().write(data.AudioAttributesImplBaseParcelizer())

            val point = viewModel.currentPoint ?: return
            val pointId = point.AudioAttributesImplApi26Parcelizer()
            // Works on a copy from the factory, so the current point is not changed until the
            // update is passed on.
            val updated = zzfre.IconCompatParcelizer(point, false)
            zzefx.read.read(updated, data)

            // continue only for a non-negative result
            if (zzbbe.IconCompatParcelizer(
                    zzbbe.AudioAttributesCompatParcelizer(updated)
                        .read(data.AudioAttributesImplBaseParcelizer())
                ) < 0L
            ) {
                // A negative result stops here, before the stored point is touched.
                return
            }

            // This acts on the old id before the updated point is passed on.
            zzfqw.IconCompatParcelizer(pointId)

            // pass updated point
            zzefs.IconCompatParcelizer(accessgetSegmentsIdsp.AudioAttributesCompatParcelizer()!!, updated)
        }
    }
}
