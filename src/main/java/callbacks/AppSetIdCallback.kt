package callbacks

import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Binder callback of the App Set service (Play services' IAppSetIdCallback stub): the service's
 * answer completes [source] with the app set id and its scope, or with the failure's
 * ApiException. [type] 1 is the app set id request of AppDelegate.accept.
 */
class AppSetIdCallback(
    val type: Int,
    source: TaskCompletionSource<*>
) : com.google.android.gms.internal.appset.zze() {

    @Suppress("UNCHECKED_CAST")
    private val source = source as TaskCompletionSource<AppSetIdInfo?>

    override fun zzb(status: Status, info: com.google.android.gms.appset.zzc?) {
        TaskUtil.setResultOrApiException(status, info?.let { AppSetIdInfo(it.zzb(), it.zza()) }, source)
    }
}
