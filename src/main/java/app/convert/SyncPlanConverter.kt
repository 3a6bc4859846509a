package app.convert

import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncPlan

/**
 * Room type converter of the sync plan that a synchronization task keeps (`sync_tasks.plan`):
 * the plan is stored as its JSON text in UTF-8, written and read with the app's default Moshi
 * (which writes the uuids of the plan's operations as text). A null plan is stored as NULL.
 */
object SyncPlanConverter {

    private val adapter by lazy { UtilsJsonK.moshi().adapter(SyncPlan::class.java) }

    @JvmStatic
    fun toBytes(plan: SyncPlan?): ByteArray? =
        plan?.let { adapter.toJson(it).toByteArray(Charsets.UTF_8) }

    @JvmStatic
    fun fromBytes(bytes: ByteArray?): SyncPlan? =
        bytes?.let { adapter.fromJson(String(it, Charsets.UTF_8)) }
}
