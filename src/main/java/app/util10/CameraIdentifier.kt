package app.util10

import androidx.camera.core.impl.Identifier as CameraCompatId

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
        androidx.core.util.Preconditions.checkState(cameraIds.isNotEmpty(), "Camera ID set cannot be empty.")
    }

    /**
     * Returns the internal ID.
     */
    public fun getInternalId(): String {
        androidx.core.util.Preconditions.checkArgument(
            cameraIds.size == 1,
            "getInternalId() is only available for single-camera identifiers."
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
