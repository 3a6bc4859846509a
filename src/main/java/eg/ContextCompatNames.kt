package eg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Receiver registration under the name that its callers use (`eg.a_2.w(context, receiver, filter, 4)`):
 * forwards to androidx's [ContextCompat.registerReceiver] (flags 4 = RECEIVER_NOT_EXPORTED).
 */
object a_2 {

    @JvmStatic
    fun w(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int): Intent? =
        ContextCompat.registerReceiver(context, receiver, filter, flags)
}
