package app.map.util

import android.os.IBinder
import android.os.IInterface
import com.google.android.gms.internal.appset.zzd
import com.google.android.gms.internal.appset.zzg

/** The connected App Set service of the client (GmsClient.getService). */
internal fun zzd.getRemoteService(): IInterface = service

/** The binder that the App Set service proxy transacts on. */
internal val zzg.remote: IBinder
    get() = asBinder()
