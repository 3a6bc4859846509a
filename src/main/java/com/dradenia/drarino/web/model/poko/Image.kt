/*
 * Describes one image: its links, caption and source, its like and view counts, and the viewer's
 * relation to it. It defines equality, hashing and a multi-line text form over all fifteen
 * properties. Every property has a default, so Image() can be built with no arguments. The report
 * id, counters, viewer and uploader fields are var and can change after construction, while the
 * links and metadata are fixed.
 */
package com.dradenia.drarino.web.model.poko

import com.dradenia.drarino.web.model.enums.MediaSource

data class Image(

    val imageId: String = "",

    val thumblinkV2: String = "",

    val thumblinkLargeV2: String = "",

    val linkV2: String = "",

    val link: String = "",

    val attribution: MediaAttribution = MediaAttribution(),

    val caption: String = "",

    val takenAt: String? = null,

    val source: MediaSource = MediaSource.UNDEFINED,

    var imageReportId: String = "",

    var imageLiked: Int = 0,

    var imageViewed: Int = 0,

    var userLikesImage: Boolean? = null,

    var uploaderUuid: String? = null,

    var userIdentity: UserIdentity = UserIdentity()

) {

    /**
     * Checks the fifteen properties in constructor order and returns false at the first mismatch;
     * attribution and userIdentity rely on their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false
        if (imageId != other.imageId) return false
        if (thumblinkV2 != other.thumblinkV2) return false
        if (thumblinkLargeV2 != other.thumblinkLargeV2) return false
        if (linkV2 != other.linkV2) return false
        if (link != other.link) return false
        if (attribution != other.attribution) return false
        if (caption != other.caption) return false
        if (takenAt != other.takenAt) return false
        if (source != other.source) return false
        if (imageReportId != other.imageReportId) return false
        if (imageLiked != other.imageLiked) return false
        if (imageViewed != other.imageViewed) return false
        if (userLikesImage != other.userLikesImage) return false
        if (uploaderUuid != other.uploaderUuid) return false
        if (userIdentity != other.userIdentity) return false
        return true
    }

    /**
     * Folds in each property by multiplying the running value by 31, adds the two Int counters
     * directly, and counts a null takenAt, userLikesImage or uploaderUuid as 0; for example, with
     * imageLiked 2 after a running value of 10, the step gives 312.
     */
    override fun hashCode(): Int {
        var result = imageId.hashCode()
        result = 31 * result + thumblinkV2.hashCode()
        result = 31 * result + thumblinkLargeV2.hashCode()
        result = 31 * result + linkV2.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + attribution.hashCode()
        result = 31 * result + caption.hashCode()
        result = 31 * result + (takenAt?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + imageReportId.hashCode()
        result = 31 * result + imageLiked
        result = 31 * result + imageViewed
        result = 31 * result + (userLikesImage?.hashCode() ?: 0)
        result = 31 * result + (uploaderUuid?.hashCode() ?: 0)
        result = 31 * result + userIdentity.hashCode()
        return result
    }

    /**
     * Builds one indented line per property; non-null String properties are wrapped in single
     * quotes, while takenAt and uploaderUuid print bare, so a null shows as null.
     */
    override fun toString(): String {
        return "\n            \n            Image:\n            \n            imageId='$imageId'" +
            "\n            thumblinkV2='$thumblinkV2'" +
            "\n            thumblinkLargeV2='$thumblinkLargeV2'" +
            "\n            linkV2='$linkV2'" +
            "\n            link='$link'" +
            "\n            attribution=$attribution" +
            "\n            caption='$caption'" +
            "\n            takenAt=$takenAt" +
            "\n            source=$source" +
            "\n            imageReportId='$imageReportId'" +
            "\n            imageLiked=$imageLiked" +
            "\n            imageViewed=$imageViewed" +
            "\n            userLikesImage=$userLikesImage" +
            "\n            uploaderUuid=$uploaderUuid" +
            "\n            userIdentity=$userIdentity)\n            "
    }
}
