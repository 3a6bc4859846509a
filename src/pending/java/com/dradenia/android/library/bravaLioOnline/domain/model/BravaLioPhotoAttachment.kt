/*
 * Holds one photo, either attached to a BravaLio or owned by a user, and turns it into list-item
 * content: a headline, a date line, a leading image, a trailing likes control, and click and
 * dropdown actions. The BravaLio fields set which image is shown and what a click opens, while
 * userUuid gates both the likes control and the delete entry. readObject and writeObject move the
 * same fields in one fixed order, each nullable field behind a boolean presence flag, so the two
 * methods must always change together.
 */
package com.dradenia.android.library.bravaLioOnline.domain.model

import com.dradenia.android.library.drariNoOnline.R
import java.util.Date
import o.ClearCredentialException
import o.ConstUtilKt
import o.GoogleThirdPartyPaymentExtension
import o.Transport
import o.WorkDatabase
import o.eM
import o.getForegroundInfo
import o.getRendererRequestedPriority
import o.getSElev
import o.lG
import o.lI
import locus.api.utils.DataReaderBigEndian as lZ
import locus.api.utils.DataWriterBigEndian as mc
import o.result
import o.setIgnoreGravity
import o.setIndeterminateTintMode
import o.setRated
import o.setSecondaryProgressTintMode
import o.setVelocityScale
import o.zzac
import o.zzagh
import o.zzagn
import o.zzagy
import o.zzahg
import o.zzajb
import o.zzavb
import o.zzavr
import o.zzbll
import o.zzblu
import o.zzbm
import o.zzbnm
import o.zzbou

/**
 * Every field has a default, so a blank instance can be built first and then filled by readObject;
 * a new photo starts in VALIDATING_HUMAN.
 */
data class BravaLioPhotoAttachment(
    // main photo attributes
    override var description: String = "",
    override var url: String = "",
    override var urlPreview: String = "",
    override var created: Date? = null,

    // extra info in case photo represents BravaLio attachment
    var uuid: String = "",
    var bravaLioId: Long? = null,
    var bravaLioName: String? = null,
    var bravaLioIcon: String? = null,

    // extra info about BravaLio photo owner
    var userUuid: String? = null,
    var userName: String = "",
    var userProfilePictureUrl: String = "",

    // photo state
    var state: State = State.VALIDATING_HUMAN,
    var link: String? = null,

    var viewsCount: Int = 0,
    var likesCount: Int = 0,
    var liked: Boolean = false,
    var reportId: String = ""

) : Transport() {

    // get current version of object
    override fun getVersion(): Int {
        // readObject never branches on the version it is given, so the field order it reads must
        // stay identical to the order writeObject writes.
        return 0
    }

    /**
     * State of current photo
     */
    enum class State {
        /**
         * Stored by name in writeObject and parsed back with valueOf in readObject, so renaming a
         * constant makes data written under the old name throw IllegalArgumentException on read.
         */
        VALIDATING_HUMAN,
        ENABLED
    }

    /**
     * Primary text of list item
     */
    override val headlineText: zzajb
        get() = zzajb.write(bravaLioName ?: userName)

    /**
     * Secondary supportive text
     */
    override val supportingText: zzajb?
        get() = created?.let { zzajb.write(zzavb.RemoteActionCompatParcelizer(it.time, zzavb.IconCompatParcelizer.MEDIUM, true)) }

    /**
     * BravaLio icon or profile picture of the photo owner
     */
    override val leadingContent: setSecondaryProgressTintMode<getForegroundInfo, Int, getRendererRequestedPriority>
        get() {
            // The BravaLio icon takes precedence. The owner's profile picture is shown only when
            // bravaLioIcon is null.
            return bravaLioIcon?.let { iconUrl ->
                getSElev.write(-1470476178, true) { composer: getForegroundInfo, changed: Int ->
                    if (!composer.r8lambdacI7dwLT0wnPzJ9a3oRpjgUF1USM() || changed and 3 != 2) {
                        // The body runs unless the composer check is true and (changed and 3)
                        // equals 2; with changed = 6, 6 and 3 = 2, so a true check sends control
                        // to the else branch instead.
                        WorkDatabase.MediaBrowserCompatSearchResultReceiver()
                        // Draws iconUrl at MEDIUM size; this branch is chosen only when
                        // bravaLioIcon is non-null.
                        zzagn.read(
                            zzagh.MediaBrowserCompatSearchResultReceiver(iconUrl),
                            zzagy.MEDIUM,
                            null,
                            null,
                            composer,
                            zzagh.MediaBrowserCompatSearchResultReceiver.write or 0x30,
                            12
                        )
                        WorkDatabase.MediaBrowserCompatSearchResultReceiver()
                    } else {
                        composer.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
                    }
                    // Each branch ends with this value, which is the lambda's result.
                    getRendererRequestedPriority
                }
            } ?: getSElev.write(2121276920, true) { composer: getForegroundInfo, changed: Int ->
                if (!composer.r8lambdacI7dwLT0wnPzJ9a3oRpjgUF1USM() || changed and 3 != 2) {
                    WorkDatabase.MediaBrowserCompatSearchResultReceiver()
                    // Fallback branch, reached only when bravaLioIcon is null; it draws the
                    // owner's userProfilePictureUrl through a different call with fewer arguments.
                    zzagn.MediaBrowserCompatCustomActionResultReceiver(
                        zzagh.MediaBrowserCompatSearchResultReceiver(userProfilePictureUrl),
                        composer,
                        zzagh.MediaBrowserCompatSearchResultReceiver.write
                    )
                    WorkDatabase.MediaBrowserCompatSearchResultReceiver()
                } else {
                    composer.r8lambdaxTL2e_8xZHyLBqzsfEVlyFwLP0()
                }
                getRendererRequestedPriority
            }
        }

    /**
     * Add trailing content with likes
     */
    override val trailingContent: setIgnoreGravity<ClearCredentialException, setRated, GoogleThirdPartyPaymentExtension, getForegroundInfo, Int, getRendererRequestedPriority>
        get() = getSElev.write(-1656831730, true) { _: ClearCredentialException, _: setRated, _: GoogleThirdPartyPaymentExtension, composer: getForegroundInfo, _: Int ->
            WorkDatabase.MediaBrowserCompatSearchResultReceiver()
            // The likes control is built only when the owner is known; with userUuid null, the
            // lambda draws nothing between the two paired calls. It takes uuid, likesCount and
            // liked from this object.
            if (userUuid != null) {
                zzblu.IconCompatParcelizer_3.MediaBrowserCompatCustomActionResultReceiver(
                    uuid,
                    likesCount,
                    liked,
                    null,
                    composer,
                    24576,
                    8)
            }
            WorkDatabase.MediaBrowserCompatSearchResultReceiver()
            getRendererRequestedPriority
            }

    /**
     * Action to be executed on show
     */
    override val onShow: setIndeterminateTintMode<getRendererRequestedPriority>
        get() = {
            zzbou.write(uuid)
        }

    /**
     * Action to be executed on item click
     */
    override val onClick: setSecondaryProgressTintMode<setRated, GoogleThirdPartyPaymentExtension, getRendererRequestedPriority>
        get() = { rated, _ ->
            if (bravaLioId != null && bravaLioName != null) {
                // A BravaLio is opened only when both id and name are present. Otherwise link is
                // tried, then the owner's profile.
                val manager = result.MediaBrowserCompatItemReceiver()
                // The activity passed in must be a zzac here, otherwise the as cast throws
                // ClassCastException.
                val activity = rated as zzac
                val point = lG()
                // The lG object gets the name, the id and the byte 51, and is then handed to
                // manager together with the source "activity".
                point.IconCompatParcelizer(bravaLioName!!)
                lI.write(point, bravaLioId!!)
                lI.read(point, 51.toByte())
                manager.MediaBrowserCompatCustomActionResultReceiver(
                    activity,
                    point,
                    source = "activity"
                )
            } else {
                // Used only when the BravaLio id or name is missing; link takes priority over the
                // owner's profile.
                if (link != null) {
                    zzavr.write.MediaBrowserCompatCustomActionResultReceiver(
                        rated,
                        link
                    )
                } else {
                    // The last fallback starts the activity built for userUuid, which may itself
                    // be null at this point.
                    rated.startActivity(result.MediaBrowserCompatItemReceiver().bgi_(rated, userUuid))
                }
            }
        }

    /**
     * Additional dropdown menu items
     */
    override val dropdownMenuItems: setSecondaryProgressTintMode<setRated, GoogleThirdPartyPaymentExtension, List<zzahg>>
        get() = { rated, account ->
            setVelocityScale.write(
                if (!eM.RemoteActionCompatParcelizer(uuid)) {
                    // setVelocityScale.write receives three slots, each holding an item or null;
                    // the share entry fills the first slot only when
                    // eM.RemoteActionCompatParcelizer(uuid) returns false.
                    zzahg.MediaBrowserCompatCustomActionResultReceiver(
                        icon = zzagh.MediaDescriptionCompat(R.drawable.ic_share),
                        label = zzajb.read(R.string.share),
                        onClick = { zzbnm.RemoteActionCompatParcelizer_7.MediaBrowserCompatCustomActionResultReceiver(rated, uuid, bravaLioId, url) }
                    )
                } else {
                    null
                },
                if (!eM.RemoteActionCompatParcelizer(reportId)) {
                    // The report entry fills the second slot only when the same check on reportId
                    // returns false, and its click passes reportId rather than uuid.
                    zzahg.MediaBrowserCompatCustomActionResultReceiver(
                        icon = zzagh.MediaDescriptionCompat(R.drawable.ic_report),
                        label = zzajb.read(R.string.report),
                        onClick = { zzbm.RemoteActionCompatParcelizer_7.MediaBrowserCompatCustomActionResultReceiver(rated, reportId) }
                    )
                } else {
                    null
                },
                userUuid?.let {
                    // The third slot is null when userUuid is null; otherwise it is compared with
                    // the id returned through ConstUtilKt.
                    val currentUserUuid = ConstUtilKt.RemoteActionCompatParcelizer(false)?.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver()
                    // If the lookup yields null, currentUserUuid is null and can never equal the
                    // non-null userUuid, so the delete entry is left out.
                    if (currentUserUuid == userUuid) {
                        // The delete click passes uuid, url and a value taken from the account
                        // argument.
                        zzahg.MediaBrowserCompatCustomActionResultReceiver(
                            icon = zzagh.MediaDescriptionCompat(R.drawable.ic_delete_outline),
                            label = zzajb.read(R.string.delete),
                            onClick = { zzbll.write.read(rated, uuid, url, account.MediaMetadataCompat())}
                        )
                    } else {
                        null
                    }
                }
            )
    }

    /**
     * Read object from reader
     * @param version version of reached data
     * @param dr reader for data
     */
    override fun readObject(version: Int, dr: lZ) {
        // The three leading strings have no presence flag and are always read.
        description = dr.readString()
        url = dr.readString()
        urlPreview = dr.readString()

        // A true flag means a value follows; a false flag means nothing follows and the field
        // keeps its current value, which is null on a fresh instance.
        if (dr.readBoolean()) {
            // Restored from the epoch milliseconds that writeObject stored from Date.time.
            created = Date(dr.readLong())
        }

        // uuid is always present, and the flagged BravaLio fields follow it.
        uuid = dr.readString()
        if (dr.readBoolean()) {
            bravaLioId = dr.readLong()
        }
        if (dr.readBoolean()) {
            bravaLioName = dr.readString()
        }
        if (dr.readBoolean()) {
            bravaLioIcon = dr.readString()
        }

        if (dr.readBoolean()) {
            userUuid = dr.readString()
        }

        // userName and userProfilePictureUrl come after the userUuid flag and are read without a
        // flag.
        userName = dr.readString()
        userProfilePictureUrl = dr.readString()

        val rawState = dr.readString()
        state = State.valueOf(rawState)

        if (dr.readBoolean()) {
            link = dr.readString()
        }

        // viewsCount, likesCount, liked and reportId close the record, in that order.
        viewsCount = dr.readInt()
        likesCount = dr.readInt()
        liked = dr.readBoolean()
        reportId = dr.readString()
    }

    /**
     * Write object to writer
     * @param dw writer for data
     */
    override fun writeObject(dw: mc) {
        // Writes fields in the exact order readObject reads them; inserting or moving a field
        // breaks reading of all data written before the change.
        dw.writeString(description)
        dw.writeString(url)
        dw.writeString(urlPreview)

        // A present value writes true and then the value, and null writes only false; for example,
        // bravaLioId = 42 writes true, 42, while null writes false.
        created?.let {
            dw.writeBoolean(true)
            dw.writeLong(it.time)
        } ?: dw.writeBoolean(false)

        dw.writeString(uuid)
        bravaLioId?.let {
            dw.writeBoolean(true)
            dw.writeLong(it)
        } ?: dw.writeBoolean(false)

        bravaLioName?.let {
            dw.writeBoolean(true)
            dw.writeString(it)
        } ?: dw.writeBoolean(false)
        bravaLioIcon?.let {
            dw.writeBoolean(true)
            dw.writeString(it)
        } ?: dw.writeBoolean(false)

        userUuid?.let {
            dw.writeBoolean(true)
            dw.writeString(it)
        } ?: dw.writeBoolean(false)

        dw.writeString(userName)
        dw.writeString(userProfilePictureUrl)
        // The enum is stored by name rather than by ordinal, so reordering the constants keeps old
        // data readable.
        dw.writeString(state.name)
        link?.let {
            dw.writeBoolean(true)
            dw.writeString(it)
        } ?: dw.writeBoolean(false)

        dw.writeInt(viewsCount)
        dw.writeInt(likesCount)
        dw.writeBoolean(liked)
        // reportId is written last, matching the final read in readObject.
        dw.writeString(reportId)
    }
}
