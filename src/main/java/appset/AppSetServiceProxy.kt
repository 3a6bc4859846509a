package appset

/** Play services' proxy of the remote "com.google.android.gms.appset.internal.IAppSetService". */
typealias AppSetServiceProxy = com.google.android.gms.internal.appset.zzg
