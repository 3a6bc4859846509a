/*
 * Shows a dialog that lists track warnings from the view model zzcyf, framed by a title bar, a
 * bottom bar with a close button and a height-capped list. The companion write packs the start
 * options into the arguments bundle, and the view model factory and the composable code read them
 * back through afr_(). write lays out the frame and hands the list to warningsList, which renders
 * one warningItem per warning and scrolls toward the selected one. Tapping an item calls
 * showOnMap, which draws a point or a line from the view model's points and then makes the same
 * final call the back action makes. Each composable method tests bits of its changed word to
 * decide whether it may skip its body, and re-runs itself with bit 0 set, which forces the body.
 */
package com.dradenia.locus.basic.features.trackScreen.warnings

import android.content.res.Configuration
import android.os.Bundle
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.fragment.app.Fragment
import com.dradenia.locus.core.basic.R
import o.CarAppServiceExternalSyntheticLambda1
import o.CarHardwareManager
import o.CarProtocol
import o.ConstraintManagerExternalSyntheticLambda0
import o.DurationSpan
import o.ExperimentalCarApi
import o.ForecastKt
import o.HostDispatcherExternalSyntheticLambda6
import o.IConstraintHostDefault
import o.KeepFields
import o.ListFileMembersErrorException
import o.Maneuver
import o.MetadataBuilder
import o.NotRepresentableException
import o.OnDoneCallbackCC
import o.RoutingEngine
import o.Session
import o.TemplateWrapper
import o.TileMissing
import o.ValidatePurchaseResponse
import o.WebSettingsBoundaryInterfaceWebAuthnSupport
import o.WebSettingsBoundaryInterfaceWebViewMediaIntegrityApiStatus
import o.addEndHeaderAction
import o.addNodes
import o.addWebMessageListener
import o.beginSignInPublicKeyCredentialResponseContainsErrorcredentials_play_services_auth_release
import o.computeHorizontalScrollOffset
import o.createHostValidator
import o.createRandomId
import kotlin.Unit
import o.decode
import o.defaultonClick
import o.defaultonInputTextChanged
import o.defaultonTabSelected
import o.encode
import o.getAlternativeIdx
import o.getCod
import o.getCost
import o.getDisplayDistance
import o.getDt
import o.getDurationSeconds
import o.getFormat
import o.getIabSource
import o.getImage
import o.getNogoChecksums
import o.getPreferences
import kotlinx.coroutines.CoroutineScope as getRevealOnFocusHint
import o.getRowImageType
import androidx.lifecycle.ViewModel
import o.getSupportedTemplates
import o.getUser
import o.isLinktType
import o.isLoading
import o.isSaveEnabled
import o.matchByKeyValue
import o.missCount
import o.onApplyThemeResource
import o.onContextMenuClosed
import o.onCreateDialog
import o.onScreenResult
import o.onStableAreaChanged
import o.readGlobalConfig
import o.setAlternativeIdx
import javax.inject.Inject
import o.setCarContextInternal
import o.setContentInsetStartWithNavigation
import o.setData
import o.setEnergy
import o.setNoDataTextColor
import o.setReputationPositive
import o.setThumbDrawable
import o.setTitleMarginBottom
import o.setTitleMarginTop
import o.startIntentSender
import o.startIntentSenderFromChild
import o.truncate
import o.uploadFile
import o.zzcvf
import o.zzcxq
import o.zzcyf
import o.zzefb
import o.zzehm
import o.zzehu
import o.zzehv
import o.zzhbs
import o.zzhdm
import o.zzww
import o.zzwy
import o.zzxf

/**
 * A Fragment whose view model is built lazily from its arguments bundle and whose UI comes from
 * the overridden write and read methods.
 */
class BrideMexDialog : zzcxq() {

    companion object {

        /**
         * Opens the dialog, optionally with the given track selected.
         */
        fun write(fm: isLinktType, ms: computeHorizontalScrollOffset, track: zzehv? = null, backToTrack: Boolean = false) {
            // Each call makes a new dialog, and its arguments are attached inside apply before the
            // show call in also runs.
            val dialog = BrideMexDialog()
            Bundle().apply {
                zzefb.bjv_(this, ms)
                // The key "selected" is written on every call, with or without a track; the bundle
                // later reaches the view model through the factory.
                putString("selected", track?.AudioAttributesCompatParcelizer()?.toString() ?: "")
                // Read back with afr_().getBoolean("backToTrack") in the title bar, where it picks
                // the back-arrow icon and adds the zzcvf call to the back action.
                putBoolean("backToTrack", backToTrack)
                dialog.aft_(this)
            }.also {
                setNoDataTextColor.IconCompatParcelizer(dialog, fm, null, 2, null)
            }
        }
    }

    /**
     * Set by injection. createViewModelFactory reads it, so it must be set before the view model
     * is first requested; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelAssistedFactory: zzcyf.RemoteActionCompatParcelizer

    /**
     * Holds the lazy view model handle built in init; AudioAttributesImplBaseParcelizer reads
     * through it.
     */
    private val viewModelLazy: WebSettingsBoundaryInterfaceWebAuthnSupport

    init {
        val fragment: Fragment = this
        // ownerProducer returns this fragment. The owner built from it on the next line supplies
        // the view model store and the creation extras.
        val ownerProducer = onCreateDialog<Fragment> { fragment }
        val owner = WebSettingsBoundaryInterfaceWebViewMediaIntegrityApiStatus.RemoteActionCompatParcelizer(
            addWebMessageListener.NONE,
            onCreateDialog<setAlternativeIdx> { ownerProducer.invoke() }
        )
        // setEnergy.read gets the view model class zzcyf and three producers: the owner's store,
        // the creation extras and the factory from createViewModelFactory.
        viewModelLazy = setEnergy.read(
            fragment,
            getPreferences.RemoteActionCompatParcelizer(zzcyf::class.java),
            onCreateDialog<readGlobalConfig> { setEnergy.AudioAttributesCompatParcelizer(owner).getViewModelStore() },
            onCreateDialog<RoutingEngine> {
                val ownerValue = setEnergy.AudioAttributesCompatParcelizer(owner)
                // Uses the owner's getDefaultViewModelCreationExtras only when the owner is an
                // addNodes; otherwise it falls back to RoutingEngine.write.INSTANCE.
                if (ownerValue is addNodes) {
                    ownerValue.getDefaultViewModelCreationExtras()
                } else {
                    RoutingEngine.write.INSTANCE
                }
            },
            onCreateDialog<getNogoChecksums.IconCompatParcelizer> { createViewModelFactory() }
        )
    }

    /**
     * Factory that builds the view model from the dialog arguments.
     */
    private fun createViewModelFactory(): getNogoChecksums.IconCompatParcelizer =
        object : getNogoChecksums.IconCompatParcelizer {
            // Ignores modelClass and returns whatever viewModelAssistedFactory.bdV_ builds from
            // afr_(). Because the cast to T is unchecked, a request for another class fails only
            // where the result is used.
            override fun <T : getAlternativeIdx> write(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return viewModelAssistedFactory.bdV_(afr_()) as T
            }
        }

    /**
     * Meets the zzcxq contract by handing out the same zzcyf instance the composable code uses.
     */
    override fun AudioAttributesCompatParcelizer(): ViewModel = AudioAttributesImplBaseParcelizer()

    /**
     * The cast relies on init having requested zzcyf::class.java.
     */
    fun AudioAttributesImplBaseParcelizer(): zzcyf = viewModelLazy.AudioAttributesCompatParcelizer() as zzcyf

    /**
     * Builds a setData.IconCompatParcelizer value inside a group keyed 2053121022. Every argument
     * is a literal, so each call gets the same settings whatever span and i are. The title bar
     * uses the result for its style.
     */
    override fun read(span: DurationSpan, i: Int): setData.IconCompatParcelizer {
        span.IconCompatParcelizer(2053121022)
        getImage.AudioAttributesImplApi26Parcelizer()
        val parcelizer = setData.IconCompatParcelizer.AudioAttributesCompatParcelizer(false, false, 0.0f, false, 0.0f, 15, null)
        getImage.AudioAttributesImplApi26Parcelizer()
        span.AudioAttributesImplApi26Parcelizer()
        return parcelizer
    }

    @Suppress("UNCHECKED_CAST")
    override fun write(span: DurationSpan, i: Int) {
        // Opens a restart group keyed 1915092792. The MediaDescriptionCompat call at the end
        // closes it and may return a scope for re-running.
        val composer = span.RemoteActionCompatParcelizer(1915092792)
        var dirty = i
        // Only when the caller left bits 1 and 2 clear does this fill them: 4 if
        // composer.read(this) reports a change, 2 otherwise.
        if (i and 6 == 0) dirty = dirty or if (composer.read(this)) 4 else 2
        // Worked example: with i = 0 and an unchanged dialog, dirty = 2, so dirty and 3 == 2 and
        // the body is skipped if the composer allows it. With a changed dialog, dirty = 4 and the
        // body runs. A set bit 0 always forces the body.
        if (dirty and 3 == 2 && composer.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
            composer.PlaybackStateCompat()
        } else {
            getImage.AudioAttributesImplApi26Parcelizer()
            // Each slot's content is wrapped by getRowImageType.RemoteActionCompatParcelizer with
            // a fixed integer key, true and the flag word 54, then cast back to the lambda type
            // the frame expects.
            val titleBar = getRowImageType.RemoteActionCompatParcelizer(-270188981, true,
                onApplyThemeResource<onScreenResult, DurationSpan, Int, Unit> { _, c, changed ->
                    if (changed and 0x11 == 16 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // Read on every run of this lambda, from the same bundle the companion
                        // filled.
                        val backToTrack = afr_().getBoolean("backToTrack")
                        val style = read(c, 0).RemoteActionCompatParcelizer()
                        val title: getFormat = getFormat.RemoteActionCompatParcelizer(R.string.track_warnings)
                        // backToTrack shows ic_arrow_complex_left; otherwise ic_cross_2 is shown.
                        val icon: ForecastKt = if (backToTrack) {
                            ForecastKt.AudioAttributesImplApi26Parcelizer(R.drawable.ic_arrow_complex_left, null, null, 6, null)
                        } else {
                            ForecastKt.AudioAttributesImplApi26Parcelizer(R.drawable.ic_cross_2, null, null, 6, null)
                        }
                        // Group key 193757917 brackets the remembered back callback and is closed
                        // once its slot is settled.
                        c.IconCompatParcelizer(193757917)
                        val changedBack = c.IconCompatParcelizer(backToTrack)
                        val changedDialog = c.read(this)
                        var onBack = c.ResultReceiver()
                        // The stored callback is rebuilt only when backToTrack or this dialog
                        // reports a change, or when the slot still holds the empty sentinel from
                        // DurationSpan.write.AudioAttributesCompatParcelizer(). Otherwise the
                        // cached lambda is reused.
                        if (changedBack or changedDialog || onBack === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                            onBack = onCreateDialog<Unit> {
                                // return to the track screen before closing
                                if (backToTrack) {
                                    // Passes removeMenuProvider() and the view model's
                                    // AudioAttributesCompatParcelizer() value. This runs only when
                                    // backToTrack is true, and always before
                                    // AudioAttributesImplApi21Parcelizer.
                                    zzcvf.RemoteActionCompatParcelizer(removeMenuProvider(), AudioAttributesImplBaseParcelizer().AudioAttributesCompatParcelizer())
                                }
                                // showOnMap also ends with this call, so the back action and a tap
                                // on a warning both finish through it.
                                AudioAttributesImplApi21Parcelizer()
                                Unit
                            }
                            c.AudioAttributesCompatParcelizer(onBack)
                        }
                        c.AudioAttributesImplApi26Parcelizer()
                        // The flag word is the title constant shifted left by 3 ORed with the icon
                        // constant shifted left by 6; 240 is a second flag word passed as is.
                        TileMissing.RemoteActionCompatParcelizer(style, title, icon, onBack as onCreateDialog<Unit>, null, 0L, 0L, null, c,
                            (getFormat.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer shl 3)
                                    or (ForecastKt.AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer shl 6), 240)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as onApplyThemeResource<onScreenResult, DurationSpan, Int, Unit>
            // The bottom bar holds one button labelled R.string.close, built by
            // getDt.IconCompatParcelizer with this dialog as its first argument.
            val bottomBar = getRowImageType.RemoteActionCompatParcelizer(2090571916, true,
                onApplyThemeResource<onScreenResult, DurationSpan, Int, Unit> { _, c, changed ->
                    if (changed and 0x11 == 16 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // The button row goes through getDt.write with a nested slot lambda; 6 and
                        // 14 are its flag words.
                        getDt.write(getRowImageType.RemoteActionCompatParcelizer(-293820642, true,
                            onApplyThemeResource<encode, DurationSpan, Int, Unit> { _, buttonComposer, buttonChanged ->
                                if (buttonChanged and 0x11 == 16 && buttonComposer.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                                    buttonComposer.PlaybackStateCompat()
                                } else {
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                    getDt.IconCompatParcelizer(this, getFormat.RemoteActionCompatParcelizer(R.string.close),
                                        false, null, buttonComposer,
                                        getFormat.RemoteActionCompatParcelizer.AudioAttributesCompatParcelizer shl 3, 12)
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                }
                                Unit
                            }, c, 54) as onApplyThemeResource<encode, DurationSpan, Int, Unit>,
                            null, null, null, c, 6, 14)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as onApplyThemeResource<onScreenResult, DurationSpan, Int, Unit>
            val content = getRowImageType.RemoteActionCompatParcelizer(-1063066212, true,
                startIntentSenderFromChild<setCarContextInternal, setCarContextInternal, DurationSpan, Int, Unit> { padding, _, c, changed ->
                    var contentDirty = changed
                    // padding gives 4 when changed and 2 otherwise. With padding unchanged and bit
                    // 128 set, the word is 130, masking with 0x83 leaves 130, and the body may be
                    // skipped.
                    if (changed and 6 == 0) contentDirty = contentDirty or if (c.IconCompatParcelizer(padding)) 4 else 2
                    if (contentDirty and 0x83 == 130 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // Applies the received padding to createRandomId.read_3 through
                        // Session.read and passes the result to warningsList as its modifier.
                        warningsList(Session.read(createRandomId.read_3, padding), c, 0)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as startIntentSenderFromChild<setCarContextInternal, setCarContextInternal, DurationSpan, Int, Unit>
            // Assembles the frame from titleBar, bottomBar and content; 196662 and 28 are flag
            // words.
            setReputationPositive.RemoteActionCompatParcelizer(titleBar, bottomBar, null, false, null, content, composer, 196662, 28)
            getImage.AudioAttributesImplApi26Parcelizer()
        }
        // When the composer returns a scope, it stores a lambda that calls write again with i or
        // 1. Bit 0 then keeps dirty and 3 from equalling 2, so that run always executes the body.
        composer.MediaDescriptionCompat()?.AudioAttributesCompatParcelizer { c: DurationSpan, _: Int ->
            write(c, defaultonInputTextChanged.RemoteActionCompatParcelizer(i or 1))
            Unit
        }
    }

    /**
     * Offset of the second-to-last list item while it is visible, otherwise 0.
     */
    private fun penultimateItemOffset(listState: CarHardwareManager): Int {
        // Looks for the visible item whose read() equals the total count from
        // MediaBrowserCompatCustomActionResultReceiver() minus 2; with 10 items that is index 8.
        // singleOrNull yields null when no visible item matches or more than one does. With fewer
        // than two items the target is negative and never matches.
        val item = listState.MediaBrowserCompatSearchResultReceiver().AudioAttributesImplApi26Parcelizer().singleOrNull {
            it.read() == listState.MediaBrowserCompatSearchResultReceiver().MediaBrowserCompatCustomActionResultReceiver() - 2
        }
        // A missing item gives 0 instead of null.
        return item?.write() ?: 0
    }

    @Suppress("UNCHECKED_CAST")
    private fun warningsList(modifier: createRandomId, span: DurationSpan, changed: Int) {
        val composer = span.RemoteActionCompatParcelizer(1231746329)
        var dirty = changed
        // modifier takes 2 or 4 and this dialog 16 or 32. With both unchanged, dirty is 18, which
        // 0x13 leaves as 18, so a skip is allowed.
        if (changed and 6 == 0) dirty = dirty or if (composer.IconCompatParcelizer(modifier)) 4 else 2
        if (changed and 0x30 == 0) dirty = dirty or if (composer.read(this)) 32 else 16
        if (dirty and 0x13 == 18 && composer.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
            composer.PlaybackStateCompat()
        } else {
            getImage.AudioAttributesImplApi26Parcelizer()
            // selected wraps the view model's RemoteActionCompatParcelizer() value in a holder.
            // Its write() gives the current selection, used both for each row's flag and for the
            // scroll target.
            val selected = truncate.RemoteActionCompatParcelizer(
                AudioAttributesImplBaseParcelizer().RemoteActionCompatParcelizer() as isSaveEnabled, null, composer, 0, 1)
            // The list and the scroll effect share this one state created with 0, 0, so the scroll
            // acts on the list that is shown.
            val listState = IConstraintHostDefault.RemoteActionCompatParcelizer(0, 0, composer, 0, 3)
            composer.IconCompatParcelizer(1985107244)
            var penultimateOffset = composer.ResultReceiver()
            if (penultimateOffset === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                penultimateOffset = truncate.RemoteActionCompatParcelizer(onCreateDialog<Int> { penultimateItemOffset(listState) })
                composer.AudioAttributesCompatParcelizer(penultimateOffset)
            }
            val penultimateOffsetState = penultimateOffset as remainingItems<*>
            composer.AudioAttributesImplApi26Parcelizer()
            // list takes at most a third of the screen height
            val listModifier = decode.read(modifier, 0.0f,
                beginSignInPublicKeyCredentialResponseContainsErrorcredentials_play_services_auth_release.IconCompatParcelizer(
                    (composer.write(AndroidCompositionLocals_androidKt.IconCompatParcelizer() as isLoading) as Configuration).screenHeightDp / 3),
                1, null)
            // The height cap above uses integer division, so a screen 700 dp tall limits the list
            // to 233 dp. The group opened here wraps the remembered list content.
            composer.IconCompatParcelizer(1985120669)
            val changedDialog = composer.read(this)
            val changedSelected = composer.IconCompatParcelizer(selected)
            var listContent = composer.ResultReceiver()
            // The list content is rebuilt when this dialog or selected reports a change, or when
            // the slot is empty.
            if (changedDialog or changedSelected || listContent === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                listContent = onContextMenuClosed<ConstraintManagerExternalSyntheticLambda0, Unit> { scope ->
                    val warnings = AudioAttributesImplBaseParcelizer().write()
                    val dividerStart = beginSignInPublicKeyCredentialResponseContainsErrorcredentials_play_services_auth_release.IconCompatParcelizer(16.0f)
                    val dividerEnd = ValidatePurchaseResponse.RemoteActionCompatParcelizer()
                    // The item count is warnings.size. The key lambda reads warnings[index] but
                    // returns null, so no key is supplied for items.
                    scope.read(warnings.size, null,
                        onContextMenuClosed<Int, Any?> { index ->
                            warnings[index]
                            null
                        },
                        getRowImageType.RemoteActionCompatParcelizer(-1091073711, true,
                            startIntentSenderFromChild<ExperimentalCarApi, Int, DurationSpan, Int, Unit> { itemScope, index, c, itemChanged ->
                                var itemDirty = itemChanged
                                // itemScope gives 4 or 2 and index gives 32 or 16. With both
                                // unchanged and bit 128 set, the word is 146, which 0x93 leaves as
                                // 146, so a skip is allowed.
                                if (itemChanged and 6 == 0) itemDirty = itemDirty or if (c.IconCompatParcelizer(itemScope)) 4 else 2
                                if (itemChanged and 0x30 == 0) itemDirty = itemDirty or if (c.AudioAttributesCompatParcelizer(index)) 32 else 16
                                if (itemDirty and 0x93 == 146 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                                    c.PlaybackStateCompat()
                                } else {
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                    val warning = warnings[index]
                                    c.IconCompatParcelizer(-1234972159)
                                    val base = createRandomId.read_3
                                    c.IconCompatParcelizer(1932446600)
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                    // The row background is read from getIabSource.INSTANCE with
                                    // flags 6 and applied through createHostValidator.write.
                                    val background = getIabSource.INSTANCE.read(c, 6).AudioAttributesCompatParcelizer()
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                    c.AudioAttributesImplApi26Parcelizer()
                                    // CarProtocol.IconCompatParcelizer applies the background
                                    // modifier within the item scope. The node below takes the
                                    // result as its materialized modifier.
                                    val itemModifier = CarProtocol.IconCompatParcelizer(itemScope,
                                        createHostValidator.write(base, background, null, 2, null), null, null, null, 7, null)
                                    val measurePolicy = OnDoneCallbackCC.RemoteActionCompatParcelizer(onStableAreaChanged.INSTANCE.write(),
                                        defaultonTabSelected.IconCompatParcelizer_5.MediaBrowserCompatMediaItem(), c, 0)
                                    val keyHash = getDurationSeconds.RemoteActionCompatParcelizer(c, 0)
                                    val locals = c.MediaSessionCompatResultReceiverWrapper()
                                    val materialized = TemplateWrapper.AudioAttributesCompatParcelizer(c, itemModifier)
                                    val nodeFactory = missCount.IconCompatParcelizer_5.write()
                                    // Runs before the node is started:
                                    // getDurationSeconds.IconCompatParcelizer() is called only
                                    // when RatingCompat() is not a getDisplayDistance.
                                    if (c.RatingCompat() !is getDisplayDistance) {
                                        getDurationSeconds.IconCompatParcelizer()
                                    }
                                    c.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
                                    // ParcelableVolumeInfo() chooses between creating the node
                                    // with nodeFactory and the call with no argument. Either way
                                    // the same updater steps follow.
                                    if (c.ParcelableVolumeInfo()) {
                                        c.IconCompatParcelizer(nodeFactory)
                                    } else {
                                        c.r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8()
                                    }
                                    val updater = MetadataBuilder.RemoteActionCompatParcelizer(c)
                                    MetadataBuilder.AudioAttributesCompatParcelizer(updater, measurePolicy,
                                        missCount.IconCompatParcelizer_5.AudioAttributesCompatParcelizer())
                                    MetadataBuilder.AudioAttributesCompatParcelizer(updater, locals,
                                        missCount.IconCompatParcelizer_5.AudioAttributesImplApi26Parcelizer())
                                    val setKeyHash = missCount.IconCompatParcelizer_5.read()
                                    // The key hash is stored and setKeyHash applied only when
                                    // ParcelableVolumeInfo() is true or the stored value differs
                                    // from keyHash, so an unchanged hash costs one comparison.
                                    if (updater.ParcelableVolumeInfo() || updater.ResultReceiver() != keyHash) {
                                        updater.AudioAttributesCompatParcelizer(keyHash as Any)
                                        updater.write(keyHash, setKeyHash)
                                    }
                                    MetadataBuilder.AudioAttributesCompatParcelizer(updater, materialized,
                                        missCount.IconCompatParcelizer_5.AudioAttributesImplApi21Parcelizer())
                                    c.IconCompatParcelizer(-2135181985)
                                    // The warning supplies a segment and a track. The row is
                                    // marked selected only when that track equals
                                    // selected.write().
                                    val segment = warning.RemoteActionCompatParcelizer()
                                    val track = warning.IconCompatParcelizer()
                                    warningItem(track, segment, track == selected.write(), c, zzehv.RemoteActionCompatParcelizer)
                                    c.AudioAttributesImplApi26Parcelizer()
                                    c.IconCompatParcelizer(1446476160)
                                    // divider below every item except the last one
                                    if (index < NotRepresentableException.write(warnings)) {
                                        getCod.RemoteActionCompatParcelizer(Session.IconCompatParcelizer(createRandomId.read_3,
                                            dividerStart, 0.0f, dividerEnd, 0.0f, 10, null), c, 0, 0)
                                    }
                                    c.AudioAttributesImplApi26Parcelizer()
                                    // Ends the node opened by r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0.
                                    // The AudioAttributesImplApi26Parcelizer calls around it close
                                    // the groups opened with integer keys, and each pair must stay
                                    // balanced.
                                    c.MediaBrowserCompatItemReceiver()
                                    c.AudioAttributesImplApi26Parcelizer()
                                    getImage.AudioAttributesImplApi26Parcelizer()
                                }
                                Unit
                            }) as startIntentSenderFromChild<ExperimentalCarApi, Int, DurationSpan, Int, Unit>)
                    Unit
                }
                composer.AudioAttributesCompatParcelizer(listContent)
            }
            composer.AudioAttributesImplApi26Parcelizer()
            // Draws the list with listModifier, the shared listState and listContent; the other
            // arguments are null or false.
            KeepFields.write(listModifier, listState, null as setCarContextInternal?, false, null as onStableAreaChanged.RatingCompat?,
                null as defaultonTabSelected.read?, null as HostDispatcherExternalSyntheticLambda6?, false,
                listContent as onContextMenuClosed<ConstraintManagerExternalSyntheticLambda0, Unit>,
                composer, 0, 252)
            composer.IconCompatParcelizer(1985140174)
            val changedDialogForScroll = composer.read(this)
            val changedSelectedForScroll = composer.IconCompatParcelizer(selected)
            val changedListState = composer.IconCompatParcelizer(listState)
            var scrollEffect = composer.ResultReceiver()
            // The scroll effect is rebuilt when this dialog, selected or listState reports a
            // change, or when the slot is empty.
            if (changedDialogForScroll or changedSelectedForScroll or changedListState
                || scrollEffect === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                val scrollToSelected: suspend getRevealOnFocusHint.() -> Unit = {
                    // show the selected warning with two items above it
                    val index = this@BrideMexDialog.AudioAttributesImplBaseParcelizer().write().indexOfFirst {
                        // Matches on the warning's AudioAttributesCompatParcelizer() value against
                        // selected.write(). indexOfFirst returns -1 when nothing matches.
                        it.AudioAttributesCompatParcelizer() == selected.write()
                    }
                    if (index > 2) {
                        // Worked example: with the selected warning at index 7, the list scrolls
                        // to index 5 so two items stay above it. Indexes 0 to 2, and -1, fail the
                        // test and cause no scroll.
                        listState.RemoteActionCompatParcelizer(index - 2)
                    }
                }
                scrollEffect = scrollToSelected
                composer.AudioAttributesCompatParcelizer(scrollEffect)
            }
            composer.AudioAttributesImplApi26Parcelizer()
            // Starts the effect with Unit as its key and the remembered scrollEffect as its body.
            addEndHeaderAction.write(Unit, scrollEffect as suspend getRevealOnFocusHint.() -> Unit, composer, 6)
            getImage.AudioAttributesImplApi26Parcelizer()
        }
        // Re-runs warningsList with the same modifier and changed or 1. Bit 0 then makes dirty and
        // 0x13 odd, so the body is not skipped.
        composer.MediaDescriptionCompat()?.AudioAttributesCompatParcelizer { c: DurationSpan, _: Int ->
            warningsList(modifier, c, defaultonInputTextChanged.RemoteActionCompatParcelizer(changed or 1))
            Unit
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun warningItem(track: zzehv, segment: zzehm<zzehv>.AudioAttributesCompatParcelizer, selected: Boolean,
            span: DurationSpan, changed: Int) {
        val composer = span.RemoteActionCompatParcelizer(-1802635939)
        var dirty = changed
        if (changed and 6 == 0) {
            // For track, bit 8 of changed chooses the comparison: IconCompatParcelizer(track) when
            // the bit is clear, read(track) when it is set. Either way a change gives 4 and no
            // change gives 2.
            dirty = dirty or if (if (changed and 8 == 0) composer.IconCompatParcelizer(track) else composer.read(track)) 4 else 2
        }
        if (changed and 0x30 == 0) dirty = dirty or if (composer.read(segment)) 32 else 16
        // selected gives 256 or 128, and on the next line this dialog gives 2048 or 1024.
        if (changed and 0x180 == 0) dirty = dirty or if (composer.IconCompatParcelizer(selected)) 256 else 128
        if (changed and 0xc00 == 0) dirty = dirty or if (composer.read(this)) 2048 else 1024
        // All four inputs unchanged give 2+16+128+1024 = 1170, which passes the 0x493 mask intact.
        // If only selected changed, 256 replaces 128, the masked value is 1042, and the body runs.
        if (dirty and 0x493 == 1170 && composer.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
            composer.PlaybackStateCompat()
        } else {
            getImage.AudioAttributesImplApi26Parcelizer()
            composer.IconCompatParcelizer(1392515658)
            var highlight = composer.ResultReceiver()
            if (highlight === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                // highlight starts at Maneuver.RemoteActionCompatParcelizer.IconCompatParcelizer()
                // and is kept in its slot. Its only rebuild condition is the empty sentinel, so it
                // is made once per slot.
                highlight = setThumbDrawable.RemoteActionCompatParcelizer(Maneuver.RemoteActionCompatParcelizer.IconCompatParcelizer())
                composer.AudioAttributesCompatParcelizer(highlight)
            }
            val highlightColor = highlight as setContentInsetStartWithNavigation<Maneuver, setTitleMarginTop>
            composer.AudioAttributesImplApi26Parcelizer()
            // selectedColor is read from getIabSource.INSTANCE using getIabSource.read and is the
            // target of the flash.
            val selectedColor = getIabSource.INSTANCE.read(composer, getIabSource.read).MediaBrowserCompatMediaItem()
            composer.IconCompatParcelizer(1392520013)
            // Worked out from dirty rather than asked of the composer: the 0x380 bits equal 256
            // only when selected was recorded as changed.
            val changedSelected = dirty and 0x380 == 256
            val changedHighlight = composer.read(highlightColor)
            val changedColor = composer.IconCompatParcelizer(selectedColor)
            var highlightEffect = composer.ResultReceiver()
            if (changedSelected or changedHighlight or changedColor
                || highlightEffect === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                val flashHighlight: suspend getRevealOnFocusHint.() -> Unit = {
                    // briefly flash the background of the selected warning
                    if (selected) {
                        // For a selected row, this animates highlightColor to selectedColor and
                        // then back to its starting value, in that order, each step built with 500
                        // as its first argument. Unselected rows run the effect, but it changes
                        // nothing.
                        highlightColor.IconCompatParcelizer(Maneuver.RemoteActionCompatParcelizer(selectedColor),
                            setTitleMarginBottom.RemoteActionCompatParcelizer(500, 0, null, 6, null))
                        highlightColor.IconCompatParcelizer(Maneuver.RemoteActionCompatParcelizer(Maneuver.RemoteActionCompatParcelizer.IconCompatParcelizer()),
                            setTitleMarginBottom.RemoteActionCompatParcelizer(500, 0, null, 6, null))
                    }
                }
                // The flash effect is rebuilt when selected, highlightColor or selectedColor
                // changes, or when the slot is empty.
                highlightEffect = flashHighlight
                composer.AudioAttributesCompatParcelizer(highlightEffect)
            }
            composer.AudioAttributesImplApi26Parcelizer()
            // Started with Unit as its key and the remembered flashHighlight as its body.
            addEndHeaderAction.write(Unit, highlightEffect as suspend getRevealOnFocusHint.() -> Unit, composer, 6)
            val headline = getRowImageType.RemoteActionCompatParcelizer(816788318, true,
                startIntentSender<DurationSpan, Int, Unit> { c, headlineChanged ->
                    if (headlineChanged and 3 == 2 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // The headline text is track.RemoteActionCompatParcelizer() wrapped by
                        // getFormat.AudioAttributesCompatParcelizer.
                        getCost.write(getFormat.AudioAttributesCompatParcelizer(track.RemoteActionCompatParcelizer()),
                            0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, c,
                            getFormat.AudioAttributesCompatParcelizer.write, 0, 4094)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as startIntentSender<DurationSpan, Int, Unit>
            composer.IconCompatParcelizer(1392530884)
            // The distance row exists only when segment.write() is above 0.0. For 0.0 or a
            // negative value, null is passed and the item has no such row.
            val distanceRow = if (segment.write() > 0.0) {
                getRowImageType.RemoteActionCompatParcelizer(-1818963902, true,
                    startIntentSender<DurationSpan, Int, Unit> { c, rowChanged ->
                        if (rowChanged and 3 == 2 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                            c.PlaybackStateCompat()
                        } else {
                            getImage.AudioAttributesImplApi26Parcelizer()
                            val alignment = defaultonTabSelected.IconCompatParcelizer_5.AudioAttributesImplApi26Parcelizer()
                            val rowModifier = createRandomId.read_3
                            // Lays out the icon and text with
                            // onStableAreaChanged.INSTANCE.IconCompatParcelizer() and the
                            // alignment above. The node set-up that follows repeats the one in
                            // warningsList.
                            val measurePolicy = getSupportedTemplates.RemoteActionCompatParcelizer(onStableAreaChanged.INSTANCE.IconCompatParcelizer(),
                                alignment, c, 48)
                            val keyHash = getDurationSeconds.RemoteActionCompatParcelizer(c, 0)
                            val locals = c.MediaSessionCompatResultReceiverWrapper()
                            val materialized = TemplateWrapper.AudioAttributesCompatParcelizer(c, rowModifier)
                            val nodeFactory = missCount.IconCompatParcelizer_5.write()
                            if (c.RatingCompat() !is getDisplayDistance) {
                                getDurationSeconds.IconCompatParcelizer()
                            }
                            c.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
                            if (c.ParcelableVolumeInfo()) {
                                c.IconCompatParcelizer(nodeFactory)
                            } else {
                                c.r8lambdaibk6u1HK7J3AWKL_Wn934v2UVI8()
                            }
                            val updater = MetadataBuilder.RemoteActionCompatParcelizer(c)
                            MetadataBuilder.AudioAttributesCompatParcelizer(updater, measurePolicy,
                                missCount.IconCompatParcelizer_5.AudioAttributesCompatParcelizer())
                            MetadataBuilder.AudioAttributesCompatParcelizer(updater, locals,
                                missCount.IconCompatParcelizer_5.AudioAttributesImplApi26Parcelizer())
                            val setKeyHash = missCount.IconCompatParcelizer_5.read()
                            if (updater.ParcelableVolumeInfo() || updater.ResultReceiver() != keyHash) {
                                updater.AudioAttributesCompatParcelizer(keyHash as Any)
                                updater.write(keyHash, setKeyHash)
                            }
                            MetadataBuilder.AudioAttributesCompatParcelizer(updater, materialized,
                                missCount.IconCompatParcelizer_5.AudioAttributesImplApi21Parcelizer())
                            getUser.AudioAttributesCompatParcelizer(
                                ForecastKt.AudioAttributesImplApi26Parcelizer(R.drawable.ic_distance, null, null, 6, null),
                                null, null, null, c, ForecastKt.AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer, 14)
                            // An 8 dp spacer separates the ic_distance icon from the text.
                            defaultonClick.read(decode.AudioAttributesImplBaseParcelizer(createRandomId.read_3,
                                beginSignInPublicKeyCredentialResponseContainsErrorcredentials_play_services_auth_release.IconCompatParcelizer(8.0f)),
                                c, 6)
                            // Formats segment.write(), the value that gated this row, with the
                            // ListFileMembersErrorException taken from uploadFile.INSTANCE.
                            getCost.write((uploadFile.INSTANCE._init_lambda2() as ListFileMembersErrorException).write(segment.write()),
                                0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, c,
                                getFormat.RemoteActionCompatParcelizer, 0, 4094)
                            c.MediaBrowserCompatItemReceiver()
                            getImage.AudioAttributesImplApi26Parcelizer()
                        }
                        Unit
                    }, composer, 54) as startIntentSender<DurationSpan, Int, Unit>
            } else {
                null
            }
            composer.AudioAttributesImplApi26Parcelizer()
            val trackIcon = getRowImageType.RemoteActionCompatParcelizer(-686309988, true,
                startIntentSender<DurationSpan, Int, Unit> { c, iconChanged ->
                    if (iconChanged and 3 == 2 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // The leading icon comes from track.read().
                        getUser.AudioAttributesCompatParcelizer(
                            ForecastKt.AudioAttributesImplBaseParcelizer(track.read(), null, null, 6, null),
                            null, null, null, c, ForecastKt.AudioAttributesImplBaseParcelizer.RemoteActionCompatParcelizer, 14)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as startIntentSender<DurationSpan, Int, Unit>
            val positionLabel = getRowImageType.RemoteActionCompatParcelizer(-395869165, true,
                onApplyThemeResource<encode, DurationSpan, Int, Unit> { _, c, labelChanged ->
                    if (labelChanged and 0x11 == 16 && c.r8lambdaKUbBm7ckfqTc9QCgukC86fguu4()) {
                        c.PlaybackStateCompat()
                    } else {
                        getImage.AudioAttributesImplApi26Parcelizer()
                        // positionLabel formats segment.RemoteActionCompatParcelizer() with the
                        // same formatter the distance uses.
                        getCost.write((uploadFile.INSTANCE._init_lambda2() as ListFileMembersErrorException).write(segment.RemoteActionCompatParcelizer()),
                            0L, 0L, null, null, 0L, null, 0L, 0, 0, null, null, c,
                            getFormat.RemoteActionCompatParcelizer, 0, 4094)
                        getImage.AudioAttributesImplApi26Parcelizer()
                    }
                    Unit
                }, composer, 54) as onApplyThemeResource<encode, DurationSpan, Int, Unit>
            // The row background reads the current value of highlightColor, so the flash shows
            // here.
            val itemModifier = createHostValidator.write(createRandomId.read_3,
                highlightColor.AudioAttributesImplApi21Parcelizer().AudioAttributesImplApi21Parcelizer(), null, 2, null)
            composer.IconCompatParcelizer(1392555585)
            // The track counts as changed when its group in dirty equals 4, or when bit 8 is set
            // and composer.read(track) reports a change.
            val changedTrack = dirty and 0xe == 4 || (dirty and 8 != 0 && composer.read(track))
            val changedDialog = composer.read(this)
            val changedSegment = composer.read(segment)
            var onClick = composer.ResultReceiver()
            // onClick is rebuilt when track, this dialog or segment changes, or when the slot is
            // empty. The lambda captures track and segment, so reusing an old one would open the
            // wrong warning.
            if (changedTrack or changedDialog or changedSegment || onClick === DurationSpan.write.AudioAttributesCompatParcelizer()) {
                onClick = onCreateDialog<Unit> {
                    showOnMap(track, segment)
                    Unit
                }
                composer.AudioAttributesCompatParcelizer(onClick)
            }
            composer.AudioAttributesImplApi26Parcelizer()
            // Assembles the row from the headline, the optional distanceRow, trackIcon and
            // positionLabel, with the click handler and background attached through the modifier.
            matchByKeyValue.AudioAttributesCompatParcelizer(null, headline, distanceRow, trackIcon, positionLabel, 0.0f, null, false,
                CarAppServiceExternalSyntheticLambda1.IconCompatParcelizer(itemModifier, false, null, null,
                    onClick as onCreateDialog<Unit>, 7, null),
                composer, 27696, 225)
            getImage.AudioAttributesImplApi26Parcelizer()
        }
        // Re-runs warningItem with the same arguments and changed or 1, so the 0x493 test cannot
        // match and the body runs.
        composer.MediaDescriptionCompat()?.AudioAttributesCompatParcelizer { c: DurationSpan, _: Int ->
            warningItem(track, segment, selected, c, defaultonInputTextChanged.RemoteActionCompatParcelizer(changed or 1))
            Unit
        }
    }

    /**
     * Shows the warning on the map and closes the dialog.
     */
    private fun showOnMap(track: zzehv, segment: zzehm<zzehv>.AudioAttributesCompatParcelizer) {
        // The track kind picks what is drawn: POINT shows one point and LINE a line. For any other
        // value neither branch runs, but the call after the when still does.
        when (track.IconCompatParcelizer()) {
            zzehu.POINT -> {
                // segment.IconCompatParcelizer() must be a valid index into the view model's point
                // list, or the list access throws.
                zzhbs.write_5.AudioAttributesCompatParcelizer().MediaSessionCompatToken().RemoteActionCompatParcelizer(
                    AudioAttributesImplBaseParcelizer().AudioAttributesCompatParcelizer().IconCompatParcelizer()[segment.IconCompatParcelizer()])
            }
            zzehu.LINE -> {
                // subList's end is exclusive, hence the +1 that includes the end point: start 3
                // and end 7 give subList(3, 8), five points. Start must not exceed end + 1, and
                // end must be below the list size.
                val points = AudioAttributesImplBaseParcelizer().AudioAttributesCompatParcelizer().IconCompatParcelizer()
                    .subList(segment.IconCompatParcelizer(), segment.AudioAttributesCompatParcelizer() + 1)
                val line = zzxf(points, onContextMenuClosed<zzxf, Unit> { style ->
                    style.AudioAttributesCompatParcelizer(zzhdm(46603.38960746303, 0, 2, null))
                    style.RemoteActionCompatParcelizer(0.9f)
                    style.read(zzwy.AudioAttributesCompatParcelizer.MEDIUM)
                    Unit
                })
                // Passes the line as zzww to zzhbs.write, together with the same zzhbs.write_5
                // value the POINT branch uses.
                zzhbs.write(zzhbs.write_5.AudioAttributesCompatParcelizer(), line as zzww, null, 2, null)
            }
        }
        // Runs after either branch, the same final call the back action makes.
        AudioAttributesImplApi21Parcelizer()
    }
}
