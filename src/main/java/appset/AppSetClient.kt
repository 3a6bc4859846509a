package appset

/** Play services' App Set client (its GmsClient), which AppDelegate's remote call is handed. */
typealias AppSetClient = com.google.android.gms.internal.appset.zzd
