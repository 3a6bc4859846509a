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
import locus.api.utils.DataReaderBigEndian as ef
import locus.api.utils.DataWriterBigEndian as el
import o.getApi
import app.context.FormatUtils
import o.getContextFeatureId
import android.content.Context as getEffectiveSpeedLimit
import o.getMin
import app.ui6.AnnotatedText
import o.getPressure
import o.getUserIdentity
import o.getUserLikesImage
import o.makeFrameworkConnection
import o.onProgressChanged
import o.onStartTemporaryDetach
import kotlin.jvm.functions.Function0 as setRenderEffect
import o.sin
import o.usesClientTelemetry
import java.util.Date

data class BravaLioPhotoAttachment(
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

    override val type: getUserLikesImage.read
        get() = getUserLikesImage.read.PHOTO
    /**
     * Falls back to the author's name when the attachment is not tied to a named bravalio.
     */
    override val headlineText: AnnotatedText
        get() {
            return AnnotatedText(
                bravaLioName ?: userName
            )
        }
    /**
     * Null when no creation date is known, so no supporting line is shown.
     */
    override val supportingText: AnnotatedText?
        get() = created?.let {
            AnnotatedText(
                FormatUtils.formatDate(it.time, app.context.DateStyle.MEDIUM, true)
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
     * The like control is shown only when the author is known; otherwise the trailing slot stays
     * empty.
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
                        read(bravaLioName!!)
                        dD.AudioAttributesCompatParcelizer(this, bravaLioId!!)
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
     * Each menu entry is either built or passed as null, so the list depends on which of uuid,
     * reportId and the author match apply.
     */
    override val dropdownMenuItems: buildDrawingCache<getEffectiveSpeedLimit, getUserIdentity, List<getMin>>
        get() = { context, user ->
            checkInputConnectionProxy.AudioAttributesCompatParcelizer(
                // Share
                if (!sin.write(uuid)) {
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_share
                        ),
                        label = AnnotatedText(R.string.share),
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
                    null
                },
                // Report
                if (!sin.write(reportId)) {
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_report
                        ),
                        label = AnnotatedText(R.string.report),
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
                    getMin.RemoteActionCompatParcelizer(
                        layer = ProductPurchaseInfoCompanion.AudioAttributesImplApi21Parcelizer(
                            R.drawable.ic_delete_outline
                        ),
                        label = AnnotatedText(R.string.delete),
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
                    null
                }
            )
        }

    /**
     * Written data carries version 0, which readObject does not check.
     */
    override fun getVersion(): Int {
        return 0
    }

    /**
     * Fields are read in exactly the order writeObject writes them, and the version argument is
     * ignored. Any added, removed or reordered field must change both methods together, or older
     * stored data will misalign.
     */
    override fun readObject(version: Int, dataInput: ef) {
        description = dataInput.readString()
        url = dataInput.readString()
        urlPreview = dataInput.readString()
        // The creation date is stored as epoch milliseconds from Date.time.
        if (dataInput.readBoolean()) created = java.util.Date(dataInput.readLong())
        uuid = dataInput.readString()
        if (dataInput.readBoolean()) bravaLioId = dataInput.readLong()
        if (dataInput.readBoolean()) bravaLioName = dataInput.readString()
        if (dataInput.readBoolean()) bravaLioIcon = dataInput.readString()
        if (dataInput.readBoolean()) userUuid = dataInput.readString()
        userName = dataInput.readString()
        userProfilePictureUrl = dataInput.readString()
        // State is stored by enum name, so renaming a constant makes valueOf throw
        // IllegalArgumentException on data written before the rename.
        state = State.valueOf(dataInput.readString())
        if (dataInput.readBoolean()) link = dataInput.readString()
        viewsCount = dataInput.readInt()
        likesCount = dataInput.readInt()
        liked = dataInput.readBoolean()
        reportId = dataInput.readString()
    }

    /**
     * Each nullable field is written as a boolean presence flag, followed by the value only when
     * the flag is true. readObject relies on this pairing.
     */
    override fun writeObject(output: el) {
        output.writeString(description)
        output.writeString(url)
        output.writeString(urlPreview)
        if (created != null) {
            output.writeBoolean(true)
            output.writeLong(created!!.time)
        } else {
            output.writeBoolean(false)
        }
        output.writeString(uuid)
        if (bravaLioId != null) {
            output.writeBoolean(true)
            output.writeLong(bravaLioId!!)
        } else {
            output.writeBoolean(false)
        }
        if (bravaLioName != null) {
            output.writeBoolean(true)
            output.writeString(bravaLioName!!)
        } else {
            output.writeBoolean(false)
        }
        if (bravaLioIcon != null) {
            output.writeBoolean(true)
            output.writeString(bravaLioIcon!!)
        } else {
            output.writeBoolean(false)
        }
        if (userUuid != null) {
            output.writeBoolean(true)
            output.writeString(userUuid!!)
        } else {
            output.writeBoolean(false)
        }
        output.writeString(userName)
        output.writeString(userProfilePictureUrl)
        output.writeString(state.name)
        if (link != null) {
            output.writeBoolean(true)
            output.writeString(link!!)
        } else {
            output.writeBoolean(false)
        }
        output.writeInt(viewsCount)
        output.read(likesCount)
        output.read(liked)
        output.write(reportId)
    }

    enum class State {
        VALIDATING_HUMAN,
        ENABLED
    }
}
