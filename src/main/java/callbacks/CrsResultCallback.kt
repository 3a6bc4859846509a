package callbacks

import app.crs.CrsRegistry
import app.crs2.CrsMetadata

/**
 * Result of the CRS picker, built with case 8 (the only case built in this program): the picked
 * id is turned into the system's metadata for [onCrsSelected]. An id unknown to [CrsRegistry]
 * is dropped.
 */
class CrsResultCallback(
    val kind: Int,
    val onCrsSelected: (CrsMetadata) -> Unit
) : (Int) -> Unit {

    override fun invoke(crsId: Int) {
        CrsRegistry.getCrsMetadata(crsId)?.let { onCrsSelected(it) }
    }
}
