package apierrors

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil

/** Exceptions for failed Play services calls. */
object StatusExceptions {

    /** The ApiException that a failed [status] stands for (Play services' ApiExceptionUtil.fromStatus). */
    @JvmStatic
    fun toException(status: Status): ApiException = ApiExceptionUtil.fromStatus(status)
}
