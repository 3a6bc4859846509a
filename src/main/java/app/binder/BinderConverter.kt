package app.binder

import android.os.IBinder

/**
 * Turns the IBinder a bound service hands back into its typed interface: the local object when
 * the service runs in this process, otherwise a proxy over the binder (null for a null binder).
 */
interface BinderConverter {

    fun asInterface(binder: IBinder?): Any?
}
