package app.hsdp

import android.os.IBinder

/**
 * Proxy of a remote [HsdpService] binder: keeps the binder and the interface descriptor its
 * transactions are written under. [code] is the first transaction code of the interface.
 */
class HsdpServiceProxy(
    private val remote: IBinder,
    val descriptor: String,
    val code: Int
) : HsdpService {

    override fun asBinder(): IBinder = remote
}
