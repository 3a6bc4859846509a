/*
 * Applies a drag-and-drop move from one lazy list position to another, either to a Compose list of
 * active sensors or to a folder list held by a sort screen's view model. invoke takes the two
 * LazyListItemInfo values, builds a new instance carrying them and calls invokeSuspend directly,
 * which runs synchronously and returns Unit. Case 0 edits the SnapshotStateList in place and saves
 * the sensor id order, while any other caseId copies the folder list, moves the item and assigns
 * the copy.
 */
package app.geocaching

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dradenia.android.sensors.SensorInfo
import com.dradenia.android.sensors.id
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.folder.SortFoldersFragment
import com.dradenia.android.library.dbData.domain.model.Folder
import app.collections.LongList as LongListBuilder
import androidx.compose.foundation.lazy.LazyListItemInfo
import app.geocaching.SensorScreenModel
import app.actions4.SettingsListBuilder
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils

@Suppress("NAMING_CONVENTION", "OPT_IN_USAGE_ERROR", "SimplifyBooleanWithConstants", "VariableNaming")
class ReorderCoroutine(
    private val caseId: Int,
    private val fromIndex: LazyListItemInfo?,
    private val toIndex: LazyListItemInfo?,
    private val viewModel: Any?,
    private val items: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * p1 and p4 are ignored; every call builds a fresh instance with the new indices, and
     * non-LazyListItemInfo values throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val fromPosition = p2 as LazyListItemInfo
        val toPosition = p3 as LazyListItemInfo
        return ReorderCoroutine(caseId, fromPosition, toPosition, viewModel, items).invokeSuspend(Unit)
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun invokeSuspend(result: Any?): Any {
        when (caseId) {
            0 -> {
                val activeSensorsList = items as SnapshotStateList<SensorInfo>
                val sensorsController = viewModel as SensorScreenModel
                val fromPosition = fromIndex!!.index
                val toPosition = toIndex!!.index
                // Both indices must lie inside the list, or the move and the save are skipped.
                // Example: moving 0 to 2 in [A, B, C] removes A, leaving [B, C], then inserts it
                // at 2, giving [B, C, A].
                if (fromPosition >= 0 && fromPosition < activeSensorsList.size && toPosition >= 0 && toPosition < activeSensorsList.size) {
                    activeSensorsList.add(toPosition, activeSensorsList.removeAt(fromPosition))
                    // A null orderKey leaves the new order only in memory.
                    val key = sensorsController.orderKey
                    key?.let {
                        // store the new order of sensor ids
                        val tmpList = ArrayList<Long>(activeSensorsList.size)
                        for (sensorInfo in activeSensorsList) {
                            tmpList.add(sensorInfo.id)
                        }
                        val ids = LongListBuilder(null)
                        for (id in tmpList) {
                            ids.add(id)
                        }
                        // The whole id list is written again under the key after every move.
                        LocusUtils.putLongList(PaidStorage.prim, key, ids)
                    }
                }
            }
            else -> {
                val folderListViewModel = (viewModel as SortFoldersFragment).viewModel
                // The move is made on a copy, and folders receives one new list at the end. There
                // is no range check here, so both indices must be valid or removeAt and add throw.
                val mutableList = ((items as State<*>).value as List<Any?>).toMutableList()
                mutableList.add(toIndex!!.index, mutableList.removeAt(fromIndex!!.index))
                val category = LogCategory.GENERAL
                // The debug line listing the new order is only built when the category's level
                // priority is at most 3.
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).debug(
                        Logger.getTag(category, null),
                        "onSortChanged(" + mutableList.joinToString(transform = { SettingsListBuilder(19)(it) as CharSequence }) + ")",
                        null,
                    )
                }
                folderListViewModel.folders.value = mutableList as List<Folder>
            }
        }
        return Unit
    }
}
