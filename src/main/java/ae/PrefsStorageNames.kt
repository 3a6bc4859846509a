package ae

import app.locus.background.PaidStorage

/**
 * The app's settings storages under the name that their readers use (`ae.h_2.d`): [PaidStorage]'s
 * primary storage.
 */
object h_2 {

    /** The primary settings storage. */
    @JvmStatic
    val d: PaidStorage
        get() = PaidStorage.prim
}
