/*
 * Holds one photo attachment as a mutable data class and adapts it to the list-item contract of
 * getUserLikesImage. The getters rebuild the headline, supporting text, leading and trailing
 * content, click handling and dropdown entries from the current field values on every access, so a
 * changed field shows on the next read. writeObject and readObject store and restore the fields in
 * one fixed order, with a presence flag before each nullable field. The two methods must change
 * together, or existing stored data will be misread.
 */
package com.dradenia.android.library.drariNoV2.domain.model

import androidx.compose.runtime.Composable
import com.dradenia.android.library.drariNoV2.R
import o.AuthenticationExtensionsCredPropsOutputs
import o.Coordinates
import o.HitDtoHistory
import o.ISAServiceConnectionIndicationCallbackStub
import o.ProductPurchaseInfoCompanion
import o.Scope
import o.buildDrawingCache
import o.checkInputConnectionProxy
import o.dD
import o.dI
import o.ef
import o.el
import o.getApi
import o.getAppVersion
import o.getContextFeatureId
import o.getEffectiveSpeedLimit
import o.getMin
import o.getNumberAllServices
import o.getPressure
import o.getUserIdentity
import o.getUserLikesImage
import o.makeFrameworkConnection
import o.onProgressChanged
import o.onStartTemporaryDetach
import o.setRenderEffect
import o.sin
import o.usesClientTelemetry
import java.util.Date

/**
 * Every property has a default, so an instance can be created empty and then filled field by field
 * through readObject. The uuid is the key used by the onShow, like, share and delete actions.
 */
data class BravaLioPhotoAttachmentUnbuiltCases(
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date? = null,

    // Points to the bravalio
    var uuid: String = "",
    var bravaLioId: Long? = null,
    var bravaLioName: String? = null,
    var bravaLioIcon: String? = null,

    var userUuid: String? = null,
    var userName: String = "",
    var userProfilePictureUrl: String = "",

    var state: State = State.VALIDATING_HUMAN,
    var link: String? = null,
    var viewsCount: Int = 0,
    var likesCount: Int = 0,
    var liked: Boolean = false,
    var reportId: String = "",
) : getUserLikesImage() {

    /**
     * Constant for every instance; the variant never depends on field values.
     */
    override val type: getUserLikesImage.read
        get() = getUserLikesImage.read.PHOTO
    /**
     * Falls back to the author's name when the attachment is not tied to a named bravalio.
     */
    override val headlineText: getNumberAllServices
        get() {
            return getNumberAllServices.write(
                bravaLioName ?: userName
            )
        }
    /**
     * Returns null when created is null, so such items have no supporting line. Otherwise the
     * epoch milliseconds of created are passed on with the MEDIUM option and a true flag.
     */
    override val supportingText: getNumberAllServices?
        get() = created?.let {
            getNumberAllServices.write(
                getAppVersion.RemoteActionCompatParcelizer(it.time, getAppVersion.IconCompatParcelizer.MEDIUM, true)
            )
        }

    /**
     * The bravalio icon takes precedence; the author's profile picture is shown only when no icon
     * is set.
     */
    override val leadingContent: @Composable () -> Unit
        get() = bravaLioIcon?.let { icon ->
            @Composable {
                Coordinates.read(
                    ProductPurchaseInfoCompanion.MediaBrowserCompatItemReceiver(icon),
                    getPressure.MEDIUM
                )
            }
        } ?: @Composable {
            Coordinates.RemoteActionCompatParcelizer(
                ProductPurchaseInfoCompanion.MediaBrowserCompatItemReceiver(userProfilePictureUrl)
            )
        }
    /**
     * Both lambda arguments are ignored. The like control is emitted only for items with a known
     * author, and it receives the uuid, likesCount and liked captured at composition time.
     */
    override val trailingContent: @Composable (getEffectiveSpeedLimit, getUserIdentity) -> Unit
        get() = { _, _ ->
            if (userUuid != null) {
                Scope.AudioAttributesCompatParcelizer.IconCompatParcelizer(
                    uuid,
                    likesCount,
                    liked
                )
            }
        }
    /**
     * Reads only uuid; no other field affects this callback.
     */
    override val onShow: setRenderEffect<onStartTemporaryDetach>
        get() = { AuthenticationExtensionsCredPropsOutputs.AudioAttributesCompatParcelizer(uuid) }
    /**
     * Navigation priority: the bravalio detail when both the id and the name are known, otherwise
     * the web link, otherwise the author's profile.
     */
    override val onClick: buildDrawingCache<getEffectiveSpeedLimit, getUserIdentity, onStartTemporaryDetach>
        get() = {context, _ ->
            if (bravaLioId != null && bravaLioName != null) {
                // navigate to bravalio detail
                makeFrameworkConnection.AudioAttributesImplApi21Parcelizer().RemoteActionCompatParcelizer(
                    context as HitDtoHistory,
                    dI().apply {
                        // The non-null assertions here and on the next line rely on the enclosing
                        // check that both bravaLioId and bravaLioName are set. The check and the
                        // assertions are evaluated in the same click.
                        read(bravaLioName!!)
                        dD.AudioAttributesCompatParcelizer(this, bravaLioId!!)
                        // Passed as a fixed byte value together with the id and the name.
                        dD.AudioAttributesCompatParcelizer(this, 51.toByte())
                    },
                    source = "activity"
                )
            } else if (link != null) {
                // navigate to web
                onProgressChanged.read(
                    context,
                    link
                )
            } else {
                // navigate to profile
                context.startActivity(
                    makeFrameworkConnection.AudioAttributesImplApi21Parcelizer().read(
                        context,
                        userUuid
                    )
                )
            }
        }

    /**
     * Builds three candidate entries in the fixed order share, report, delete. An entry whose
     * condition fails is passed as null instead of being left out, so the argument positions stay
     * the same.
     */
    override val dropdownMenuItems: buildDrawingCache<getEffectiveSpeedLimit, getUserIdentity, List<getMin>>
        get() = { context, user ->
            checkInputConnectionProxy.AudioAttributesCompatParcelizer(
                // Share
                if (!sin.write(uuid)) {
                    // Offered only when sin.write(uuid) returns false. The share action sends
                    // uuid, bravaLioId and url, so a photo without a bravalio shares with a null
                    // id.
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_share
                        ),
                        label = getNumberAllServices.read(R.string.share),
                        onClick = {
                            usesClientTelemetry.read.read(
                                context = context,
                                uuid = uuid,
                                bravaLioId = bravaLioId,
                                url = url
                            )
                        }
                    )
                } else {
                    // Null keeps the share slot in the argument list when sharing is not offered.
                    null
                },
                // Report
                if (!sin.write(reportId)) {
                    // Gated on reportId in the same way as share is gated on uuid; the report
                    // action receives reportId as its id.
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_report
                        ),
                        label = getNumberAllServices.read(R.string.report),
                        onClick = {
                            getApi.IconCompatParcelizer.RemoteActionCompatParcelizer(
                                context = context,
                                id = reportId
                            )
                        }
                    )
                } else {
                    null
                },
                // Delete
                if (userUuid != null && ISAServiceConnectionIndicationCallbackStub.write(false)
                        ?.MediaDescriptionCompat() == userUuid
                ) {
                    // Offered only when userUuid is set and equals the id returned through
                    // ISAServiceConnectionIndicationCallbackStub.write(false). If that call chain
                    // yields null, the comparison is false and no delete entry is built. For
                    // example, userUuid "a" with a returned "a" gives the entry, while a returned
                    // null gives none. The delete place comes from the user argument.
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_delete_outline
                        ),
                        label = getNumberAllServices.read(R.string.delete),
                        onClick = {
                            getContextFeatureId.IconCompatParcelizer.RemoteActionCompatParcelizer(
                                context = context,
                                uuid = uuid,
                                url = url,
                                attachmentPlace = user.MediaBrowserCompatCustomActionResultReceiver()
                            )
                        }
                    )
                } else {
                    // Any other item falls back to null in the delete slot.
                    null
                }
            )
        }

    /**
     * readObject ignores its version argument, so any change to the field layout must also be
     * handled in readObject.
     */
    override fun getVersion(): Int {
        return 0
    }

    /**
     * Mirrors writeObject step by step. Each optional field is read only when its preceding flag
     * is true; otherwise the field keeps its current value. For example, a stored item without a
     * bravalio id yields a false flag, and the next read is already the bravaLioName flag.
     */
    override fun readObject(version: Int, dataInput: ef) {
        description = dataInput.AudioAttributesImplBaseParcelizer()
        url = dataInput.AudioAttributesImplBaseParcelizer()
        urlPreview = dataInput.AudioAttributesImplBaseParcelizer()
        // created is rebuilt from the epoch milliseconds that writeObject stored through
        // Date.time.
        if (dataInput.RemoteActionCompatParcelizer()) created = java.util.Date(dataInput.AudioAttributesImplApi26Parcelizer())
        uuid = dataInput.AudioAttributesImplBaseParcelizer()
        if (dataInput.RemoteActionCompatParcelizer()) bravaLioId = dataInput.AudioAttributesImplApi26Parcelizer()
        if (dataInput.RemoteActionCompatParcelizer()) bravaLioName = dataInput.AudioAttributesImplBaseParcelizer()
        if (dataInput.RemoteActionCompatParcelizer()) bravaLioIcon = dataInput.AudioAttributesImplBaseParcelizer()
        if (dataInput.RemoteActionCompatParcelizer()) userUuid = dataInput.AudioAttributesImplBaseParcelizer()
        userName = dataInput.AudioAttributesImplBaseParcelizer()
        userProfilePictureUrl = dataInput.AudioAttributesImplBaseParcelizer()
        // State.valueOf throws IllegalArgumentException for a stored name with no matching
        // constant. Renaming a constant therefore breaks reading data written under the old name.
        state = State.valueOf(dataInput.AudioAttributesImplBaseParcelizer())
        if (dataInput.RemoteActionCompatParcelizer()) link = dataInput.AudioAttributesImplBaseParcelizer()
        // The counts and liked have no presence flag, because they are non-null and were written
        // unconditionally.
        viewsCount = dataInput.MediaBrowserCompatItemReceiver()
        likesCount = dataInput.MediaBrowserCompatItemReceiver()
        liked = dataInput.RemoteActionCompatParcelizer()
        reportId = dataInput.AudioAttributesImplBaseParcelizer()
    }

    /**
     * Field order here defines the stored layout: three strings, an optional created, the uuid,
     * optional id, name, icon and userUuid, then the author name and picture, the state name, an
     * optional link, two counts, liked and reportId.
     */
    override fun writeObject(output: el) {
        output.write(description)
        output.write(url)
        output.write(urlPreview)
        // A nullable field is stored as a flag followed by its value only when the field is
        // present. The reader checks the same flag to decide whether the value follows.
        if (created != null) {
            output.read(true)
            // Stored as epoch milliseconds, so only the time value survives a round trip.
            output.IconCompatParcelizer(created!!.time)
        } else {
            output.read(false)
        }
        output.write(uuid)
        if (bravaLioId != null) {
            output.read(true)
            output.IconCompatParcelizer(bravaLioId!!)
        } else {
            output.read(false)
        }
        if (bravaLioName != null) {
            output.read(true)
            output.write(bravaLioName!!)
        } else {
            output.read(false)
        }
        if (bravaLioIcon != null) {
            output.read(true)
            output.write(bravaLioIcon!!)
        } else {
            output.read(false)
        }
        if (userUuid != null) {
            output.read(true)
            output.write(userUuid!!)
        } else {
            output.read(false)
        }
        output.write(userName)
        output.write(userProfilePictureUrl)
        // Stored by name rather than by position, so reordering the State constants keeps old data
        // readable, but renaming them does not.
        output.write(state.name)
        if (link != null) {
            output.read(true)
            output.write(link!!)
        } else {
            output.read(false)
        }
        // Written without flags, matching the unconditional reads in readObject.
        output.read(viewsCount)
        output.read(likesCount)
        output.read(liked)
        output.write(reportId)
    }

    /**
     * New instances start at VALIDATING_HUMAN. In the code shown, state is only stored and
     * restored; none of the display or action getters reads it.
     */
    enum class State {
        VALIDATING_HUMAN,
        ENABLED
    }
}
