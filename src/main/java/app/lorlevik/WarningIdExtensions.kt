package app.lorlevik

import com.dradenia.brouterwrapper.service.model.warnings.WarningDescriptorHashReduced

/**
 * Sets a warning's origin id: the setter form that OfflineRouter calls on the Kotlin property
 * [WarningDescriptorHashReduced.id].
 */
fun WarningDescriptorHashReduced.setId(id: Int) {
    this.id = id
}
