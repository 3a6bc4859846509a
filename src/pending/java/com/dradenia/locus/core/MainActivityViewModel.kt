/*
 * Counts a selected item down from 100 in steps while the screen is resumed, then passes the
 * item's id to the map repository. Three state flows are held here: a resumed flag, a lifecycle
 * state and the selected item paired with its remaining count. The init block starts three
 * collectors in viewModelScope. One runs the tertiary init step, one drives the countdown, and one
 * picks the item from the settings list. Callers start the countdown by writing RESUMED into the
 * lifecycle flow returned by IconCompatParcelizer().
 */
package com.dradenia.locus.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import o.AuthenticatorSelectionCriteria
import o.ErrorCodeUnsupportedErrorCodeException
import androidx.lifecycle.ViewModel
import o.PublicKeyCredentialCreationOptions
import o.PublicKeyCredentialDescriptorUnsupportedPubKeyCredDescriptorException
import o.PublicKeyCredentialParameters
import o.RequestParams
import o.SAAgentV2e
import o.SAAuthenticationToken
import o.addFeature
import o.dispatchProvideStructure
import o.freeze
import javax.inject.Inject
import o.setSegmentId
import o.setStringsInternal
import o.setUserUuid
import o.zzfco
import o.zzfcx

class MainActivityViewModel @Inject constructor(
    private val trackRepository: ErrorCodeUnsupportedErrorCodeException,
    private val settingsRepository: PublicKeyCredentialParameters,
    private val mapRepository: PublicKeyCredentialCreationOptions,
    private val layerRepository: PublicKeyCredentialDescriptorUnsupportedPubKeyCredDescriptorException,
) : ViewModel() {

    /**
     * Starts true, so at first only the lifecycle state gates the countdown.
     */
    private val _isStateResumed = MutableStateFlow(true)
    /**
     * Starts at CREATED, so nothing counts down until a caller writes RESUMED.
     */
    private val _lifecycleState = MutableStateFlow(addFeature.IconCompatParcelizer.CREATED)
    /**
     * Null means no item is selected; otherwise the Double is the count left, starting at 100.
     */
    private val _selectedTrack = MutableStateFlow<Pair<AuthenticatorSelectionCriteria, Double>?>(null)

    /**
     * Get current lifecycle state of this view model
     */
    fun IconCompatParcelizer(): MutableStateFlow<addFeature.IconCompatParcelizer> {
        return _lifecycleState
    }

    /**
     * Initialize
     */
    init {
        // combine emits whenever either flow changes, so startTertiaryInit can run more than once,
        // for example on every switch to RESUMED.
        combine(
            setUserUuid.read.RemoteActionCompatParcelizer(),
            _lifecycleState
        ) { state, lifecycleState ->
            if (state == setUserUuid.INITIALIZED_SECONDARY || lifecycleState == addFeature.IconCompatParcelizer.RESUMED) {
                startTertiaryInit()
            }
        }.launchIn(viewModelScope)

        // counts the value of the selected item down while the screen is resumed
        combine(_selectedTrack, _isStateResumed, _lifecycleState) { track, stateResumed, lifecycleState ->
            Triple(track, stateResumed, lifecycleState)
        }.mapLatest { (track, stateResumed, lifecycleState) ->
            if (track == null || !stateResumed || lifecycleState != addFeature.IconCompatParcelizer.RESUMED) {
                // mapLatest cancels a pending step when any input changes, so pausing drops the
                // current delay but keeps the count.
                return@mapLatest
            }
            // Each step waits one hundredth of the computed duration. If it is 60000, each step
            // waits 600 ms.
            delay(RequestParams.RemoteActionCompatParcelizer(track.first.AudioAttributesImplApi26Parcelizer()) / 100L)
            val remaining = track.second - 1.0
            if (remaining > 0.0) {
                // Writing a new pair makes the flow emit, which reruns this block for the next
                // step. From 100.0, 99 writes follow and the 100th step reaches the else branch.
                _selectedTrack.value = track.first to remaining
            } else {
                // The pair keeps its last count, so a later change of the flag or lifecycle state
                // runs this call again.
                mapRepository.read(track.first.write())
            }
        }.launchIn(viewModelScope)

        settingsRepository
            .IconCompatParcelizer(Unit)
            .onEach { list ->
                if (list.isEmpty()) {
                    _selectedTrack.value = null
                } else {
                    val criteria: AuthenticatorSelectionCriteria = dispatchProvideStructure.MediaBrowserCompatMediaItem(list)
                    val oldCriteria = _selectedTrack.value?.first
                    // An equal item keeps its running count; only a different item resets the
                    // count to 100.
                    val newCriteria = criteria.takeIf {
                        it != oldCriteria
                    }
                    if (newCriteria != null) {
                        _selectedTrack.value = newCriteria to 100.0
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun startTertiaryInit() {
        setStringsInternal.INSTANCE.RemoteActionCompatParcelizer().run {
            // The debug message is built only when this comparison against freeze.DEBUG holds.
            if (this.read()
                    .write() <= freeze.DEBUG.write()
            ) {
                SAAgentV2e.IconCompatParcelizer(
                    null,
                    SAAuthenticationToken.INSTANCE.RemoteActionCompatParcelizer(this, null),
                    "startTertiaryInit(), secondaryDone: ${setSegmentId.INSTANCE.AudioAttributesCompatParcelizer().MediaDescriptionCompat().MediaBrowserCompatSearchResultReceiver()}, activityStarted: ${setSegmentId.INSTANCE.IconCompatParcelizer()?.isLifecycleAtLeastStarted() == true}"
                )
            }
        }
        // Both conditions must hold. If the secondary init is done but the activity has not
        // started, nothing is handed over.
        if (setUserUuid.read.RemoteActionCompatParcelizer().value == setUserUuid.INITIALIZED_SECONDARY && setSegmentId.INSTANCE.IconCompatParcelizer()
                ?.isLifecycleAtLeastStarted() == true
        ) {
            // hand the started activity over once the secondary init is done
            (setSegmentId.INSTANCE.AudioAttributesCompatParcelizer().MediaDescriptionCompat() as zzfcx).read(
                setSegmentId.INSTANCE.IconCompatParcelizer() as zzfco
            )
        }
    }

    /**
     * Passes the given item to the track repository.
     */
    fun read(closeTypeInt: AuthenticatorSelectionCriteria) {
        // The call runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            trackRepository.write(closeTypeInt)
        }
    }

    /**
     * Get flag that, together with the lifecycle state, enables the countdown of the selected item.
     */
    fun write(): MutableStateFlow<Boolean> {
        // Writing false halts the countdown without resetting the remaining count.
        return _isStateResumed
    }

    /**
     * Passes the id of the given item to the layer repository.
     */
    fun RemoteActionCompatParcelizer(closeTypeInt: AuthenticatorSelectionCriteria) {
        viewModelScope.launch {
            layerRepository.read(closeTypeInt.write())
        }
    }

    fun AudioAttributesCompatParcelizer(): MutableStateFlow<Pair<AuthenticatorSelectionCriteria, Double>?> {
        // Returned mutable; writing null stops the countdown until the settings list selects an
        // item again.
        return _selectedTrack
    }

}
