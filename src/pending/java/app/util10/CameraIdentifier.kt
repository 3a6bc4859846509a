package app.util10

import app.camera7.CameraCompatId
import app.ui.helpers.AppUtils

/**
 * Composite identifier for a camera.
 *
 * @property cameraIds the camera ids
 * @property compatId the optional compat id
 */
public class CameraIdentifier(
    public val cameraIds: ArrayList<String>,
    public val compatId: CameraCompatId?,
) {

    init {
        AppUtils.checkState("Camera ID set cannot be empty.", cameraIds.isNotEmpty())
    }

    /**
     * Returns the internal ID.
     */
    public fun getInternalId(): String {
        AppUtils.checkArgument(
            "getInternalId() is only available for single-camera identifiers.",
            cameraIds.size == 1
        )
        return cameraIds.first()
    }

    // equals and hashCode

    override fun equals(other: Any?): Boolean =
        this === other || other is CameraIdentifier && cameraIds == other.cameraIds && compatId == other.compatId

    override fun hashCode(): Int = cameraIds.hashCode() * 31 + (compatId?.hashCode() ?: 0)

    override fun toString(): String =
        "CameraIdentifier{cameraIds=" + cameraIds.joinToString(",") +
            (if (compatId == null) "" else ", compatId=$compatId") + '}'
}
