/*
 * Builds a dialog whose Compose content is put together in read: a title slot that shows
 * "Notifications", a second slot built from this dialog, and a content slot built from this dialog
 * and a remembered value, all passed to getVolume3h.read. The zzfbm view model comes from a
 * delegated property whose store, creation extras and factory are taken from the dialog itself;
 * write returns it and RemoteActionCompatParcelizer returns it as a plain ViewModel. The private
 * helpers produce sample notifications in three ways: through the injected addNotificationUseCases
 * inside the activity's lifecycle scope, by wrapping key/value pairs in a Firebase RemoteMessage
 * and passing it to zzbj, and by launching a suspend task.
 */
package com.dradenia.locus.basic.utils.development.dialogs

import com.google.firebase.messaging.RemoteMessage
import o.AuthenticatorAssertionResponse
import o.AuthenticatorSelectionCriteria
import o.AutomotiveCarConnectionTypeLiveData
import o.LorlevikRoutingResultException
import o.BrowserPublicKeyCredentialCreationOptions
import o.COSEAlgorithmIdentifier
import androidx.compose.runtime.Composer as CarLocation
import o.ErrorCodeUnsupportedErrorCodeException
import o.ExtensionWindowAreaPresentationRequirements
import o.IOnRequestPermissionsListenerStub
import androidx.lifecycle.ViewModel
import o.OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0
import o.OsmPathModel
import o.PublicKeyCredential
import o.calcBoundingCircle
import o.createAccessibilityNodeInfo
import androidx.lifecycle.lifecycleScope
import o.getActivityName
import androidx.compose.runtime.isTraceInProgress
import app.ui6.AnnotatedText
import o.getParam
import o.getTouchDelegate
import o.getVolume3h
import o.hasFocus
import o.hashCode
import kotlin.Function3
import o.isTemporarilyDetached
import o.onSearchSubmitted
import o.requestRectangleOnScreen
import o.setElegantTextHeight
import o.setItemImageShape
import javax.inject.Inject
import o.StringResolver
import o.setRefundedLoCoinMicros
import kotlinx.coroutines.launch
import o.writeGpx
import o.zzaD
import o.zzbj
import o.zzfax
import o.zzfbm
import o.zzfbq

/**
 * Subclass of zzfbq that overrides three of its members: RemoteActionCompatParcelizer supplies the
 * view model, IconCompatParcelizer a config, and read the composed content.
 */
class DevNotificationsDialog : zzfbq() {

    /**
     * Set by injection before use; reading this lateinit field earlier throws
     * UninitializedPropertyAccessException. showInfoNotifications posts both of its sample
     * notifications through it.
     */
    @Inject
    lateinit var addNotificationUseCases: ErrorCodeUnsupportedErrorCodeException

    @Inject
    lateinit var deleteNotificationUseCases: PublicKeyCredential


    // VIEW MODEL
    private val viewModel by run {
        // The owner resolves to this dialog. Each lambda below unwraps it with
        // calcBoundingCircle.RemoteActionCompatParcelizer when the delegate calls that lambda.
        val owner = requestRectangleOnScreen.read(hasFocus.NONE) { this@DevNotificationsDialog }
        calcBoundingCircle.write(
            this,
            getTouchDelegate.AudioAttributesCompatParcelizer(
                zzfbm::class
            ),
            { calcBoundingCircle.RemoteActionCompatParcelizer(owner).viewModelStore },
            {
                // The owner's own default creation extras are used only when it is an
                // OsmPathModel. Otherwise the safe cast yields null and writeGpx.write is used
                // instead.
                val hasExtras = calcBoundingCircle.RemoteActionCompatParcelizer(owner) as? OsmPathModel
                hasExtras?.defaultViewModelCreationExtras ?: writeGpx.write
            },
            {
                val hasExtras = calcBoundingCircle.RemoteActionCompatParcelizer(owner) as? OsmPathModel
                // Same cast as above: if the owner is not an OsmPathModel, this dialog's
                // defaultViewModelProviderFactory is used.
                hasExtras?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
            }
        )
    }

    fun write(): zzfbm {
        return viewModel
    }


    /**
     * Returns the same instance that write returns, typed as ViewModel so the base class can use
     * it.
     */
    override fun RemoteActionCompatParcelizer(): ViewModel {
        return write()
    }

    /**
     * The changed flags are never read. The config is built by getActivityName.write() between a
     * group start with a fixed key and its matching end call, so each call opens and closes
     * exactly one group.
     */
    override fun IconCompatParcelizer(composer: CarLocation, changed: Int): getActivityName {
        composer.read(-1450250001)
        isTraceInProgress()
        val config = getActivityName.write()
        isTraceInProgress()
        composer.MediaBrowserCompatItemReceiver()
        return config
    }

    override fun read(parcelizer: CarLocation, maxProgress: Int) {
        val i2: Int
        val composer = parcelizer.write(846451597)


        // Bits 1 and 2 of maxProgress are recomputed only when both are clear. For example,
        // maxProgress = 0 gives i2 = 4 if composer.read(this) is true and 2 if it is false, while
        // maxProgress = 1 gives 5 or 3.
        i2 = when {
            (maxProgress and 6) == 0 -> {
                (if (composer.read(this)) 4 else 2) or maxProgress
            }
            else -> maxProgress
        }
        // Only i2 values whose low two bits equal 2 may skip, such as 2 from an unchanged check.
        // The composer must also agree, and then the whole body is bypassed through
        // PlaybackStateCompat.
        if ((i2 and 3) == 2 && composer.PlaybackStateCompatCustomAction()) {
            composer.PlaybackStateCompat()
        } else {
            isTraceInProgress()
            composer.read(1849434622)
            // remembered state, created only on the first composition
            var invalid = composer.ResultReceiver()
            // The slot holds CarLocation.Empty only before a value is stored. The value made from
            // onSearchSubmitted is saved back, so later compositions reuse the same object.
            if (invalid === CarLocation.Empty) {
                invalid =
                    onSearchSubmitted.RemoteActionCompatParcelizer(null)
                composer.RemoteActionCompatParcelizer(invalid)
            }
            val shape = invalid as setItemImageShape
            composer.MediaBrowserCompatItemReceiver()
            // The result is cast to hashCode further down and passed as the data argument of
            // getVolume3h.read.
            val invalid2 = AutomotiveCarConnectionTypeLiveData.write(
                0,
                0,
                composer, 0, 3
            )
            val rememberComposableLambda = OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0.write(
                -1349121766,
                true,
                object : Function3<Any?, Any?, Any?, Any?> {
                    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any {
                        invoke(
                            o1 as IOnRequestPermissionsListenerStub,
                            o2 as CarLocation,
                            (o3 as Number).toInt()
                        )
                        return Unit
                    }

                    fun invoke(it: IOnRequestPermissionsListenerStub, parcelizer2: CarLocation, name: Int) {
                        // Only the masked value 16 (bit 0x10 set, bit 0x01 clear) can skip; name =
                        // 16 skips if the composer agrees, while 17 or 0 always draws. The second
                        // slot below uses the same test.
                        if ((name and 0x11) == 16 && parcelizer2.PlaybackStateCompatCustomAction()) {
                            parcelizer2.PlaybackStateCompat()
                        } else {
                            isTraceInProgress()
                            // The first argument is whatever IconCompatParcelizer(parcelizer2, 0)
                            // yields, read through AudioAttributesCompatParcelizer. The literal
                            // 252 is a fixed mask passed along with the null and zero arguments.
                            LorlevikRoutingResultException.read(
                                this@DevNotificationsDialog.IconCompatParcelizer(
                                    parcelizer2,
                                    0
                                ).AudioAttributesCompatParcelizer(),
                                AnnotatedText(
                                    "Notifications"
                                ),
                                null,
                                null,
                                null,
                                0L,
                                0L,
                                null,
                                parcelizer2,
                                getNumberAllServices.AudioAttributesCompatParcelizer.IconCompatParcelizer shl 3,
                                252
                            )
                            isTraceInProgress()
                        }
                    }
                },
                composer, 54
            ) as Function3<Any?, Any?, Any?, Any?>
            val rememberComposableLambda2 = OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0.write(
                336778169,
                true,
                object : Function3<Any?, Any?, Any?, Any?> {
                    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any {
                        invoke(
                            o1 as IOnRequestPermissionsListenerStub,
                            o2 as CarLocation,
                            (o3 as Number).toInt()
                        )
                        return Unit
                    }

                    fun invoke(it: IOnRequestPermissionsListenerStub, parcelizer2: CarLocation, name: Int) {
                        if ((name and 0x11) == 16 && parcelizer2.PlaybackStateCompatCustomAction()) {
                            parcelizer2.PlaybackStateCompat()
                        } else {
                            isTraceInProgress()
                            // Passes this dialog together with null, false and zero for every
                            // other parameter; 4094 is a fixed mask passed with them.
                            setRefundedLoCoinMicros.write(
                                this@DevNotificationsDialog,
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                false,
                                null,
                                null,
                                false,
                                null,
                                parcelizer2,
                                0,
                                0,
                                4094
                            )
                            isTraceInProgress()
                        }
                    }
                },
                composer, 54
            ) as Function3<Any?, Any?, Any?, Any?>
            val data = invalid2 as hashCode
            // The content slot captures both this dialog and the remembered shape, so it sees the
            // same shape object across recompositions.
            val rememberComposableLambda3 = OnContentRefreshDelegateImplOnContentRefreshListenerStubExternalSyntheticLambda0.write(
                -2084881477,
                true,
                `DevNotificationsDialog$write`(this, shape),
                composer, 54
            ) as isTemporarilyDetached
            // Combines the title slot, the second slot, the data value and the content slot. The
            // nulls and false fill the remaining parameters, and 1572918 and 52 are fixed flag
            // arguments.
            getVolume3h.read(
                rememberComposableLambda,
                rememberComposableLambda2,
                null,
                data,
                false,
                null,
                rememberComposableLambda3,
                composer, 1572918, 52
            )
            isTraceInProgress()
        }
        // schedule recomposition of this content with the same arguments
        val ButtonType = composer.MediaBrowserCompatSearchResultReceiver()
        // If the composer returns no scope, nothing is registered. zzfax keeps the original
        // maxProgress, not the computed i2.
        ButtonType?.read(zzfax(this, maxProgress))
    }

    private fun showInfoNotifications(activity: getParam) {
        // Runs in the activity's lifecycleScope, so the coroutine is cancelled when that lifecycle
        // is destroyed. The two calls below are made in order within it.
        activity.lifecycleScope.launch {
            addNotificationUseCases.write(
                AuthenticatorSelectionCriteria.read.read(
                    "Info notification with action",
                    StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ) + ", " + StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ) + ", " + StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ),
                    zzaD.write(com.dradenia.locus.core.basic.R.drawable.ic_map),
                    null,
                    "",
                    BrowserPublicKeyCredentialCreationOptions.NORMAL,
                    AuthenticatorAssertionResponse.NONE,
                    COSEAlgorithmIdentifier.INFO,
                    "locus-actions://2"
                )
            )
            // Same body and icon as the info sample, but built with write instead of read on the
            // same builder, with ERROR level and no action argument.
            addNotificationUseCases.write(
                AuthenticatorSelectionCriteria.read.write(
                    "Error notification without action",
                    StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ) + ", " + StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ) + ", " + StringResolver.getString(
                        com.dradenia.locus.core.basic.R.string.locus_shop_desc
                    ),
                    zzaD.write(com.dradenia.locus.core.basic.R.drawable.ic_map),
                    null,
                    "",
                    BrowserPublicKeyCredentialCreationOptions.NORMAL,
                    AuthenticatorAssertionResponse.NONE,
                    COSEAlgorithmIdentifier.ERROR
                )
            )
        }
    }

    private fun showBasicNotification() {
        // Each call creates a new zzbj to receive the message.
        val of = zzbj()
        // Key/value pairs that describe the message: the event type, channel, title, body, icon,
        // an action button label and URI, and a fixed creation time in milliseconds kept as a
        // string.
        val data = ExtensionWindowAreaPresentationRequirements.write(
            createAccessibilityNodeInfo.write("dradenia_event", "notify"),
            createAccessibilityNodeInfo.write("channelId", "channel_lo_points_photos"),
            createAccessibilityNodeInfo.write("title", "Basic notification"),
            createAccessibilityNodeInfo.write("body", "Notification description that may be very very very long."),
            createAccessibilityNodeInfo.write("icon", "https://help.app.example/public/branding/logo.png?532"),
            createAccessibilityNodeInfo.write("buttonActionText", "Heeeelp"),
            createAccessibilityNodeInfo.write("buttonActionUri", "https://help.app.example/ticket/add"),
            createAccessibilityNodeInfo.write("event_created_at_millis", "1748429107754")
        )

        // The Firebase RemoteMessage is built from the bundled pairs and handed to zzbj, so
        // nothing is sent over the network here.
        of.write(RemoteMessage(data))
    }

    private fun sendActionNotification(activity: getParam) {
        @Suppress("UNCHECKED_CAST")
        val task = `DevNotificationsDialog$read`(activity, null) as suspend setElegantTextHeight.() -> Unit
        activity.lifecycleScope.launch {
            task()
        }
    }
}
