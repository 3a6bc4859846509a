package app.cache.dialog

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import app.context.AppContextHolder
import app.dialog.BaseViewModelFragment
import app.files2.FileUtils
import app.runtime.AppBase
import app.storage.StorageRoots
import app.textmenu2.ActionDispatcher
import app.ui4.AnalyticsParams
import app.ui6.SwitchRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * Dialog for clearing temporary data (opened from the settings by ClearTemporaryDataPref): four
 * switches choose what is cleared, Clear asks for confirmation (ActionDispatcher kind 1) and Close
 * dismisses the dialog. The choice is kept in [DialogStateHolder]'s four flags, written by
 * [FlagSetter] in the order of [ScreenActionLambda]'s switches (0 attachments, 1 unneeded
 * geocaching data, 2 temporary files, 3 online map cache).
 */
class ClearDataFragment : BaseViewModelFragment<DialogStateHolder>() {

    private val viewModel by viewModels<DialogStateHolder>()

    override fun createViewModel() = viewModel

    override fun getState() = AnalyticsParams("Clear data", "ClearDataFragment", null, null)

    /** The fragment's context, as the confirmation (ActionDispatcher kind 1) asks for it. */
    fun K0(): Context = requireContext()

    /**
     * Clear button: lists what is selected with its size and asks for confirmation, or warns
     * when nothing is selected. The work is ActionDispatcher kind 1, the reference built for this
     * member by ClearDataDialog.
     */
    fun onClickClear() {
        ActionDispatcher(0, this, ClearDataFragment::class.java, "onClickClear", "onClickClear()V", 0, 1).invoke()
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun setupContent(onClose: () -> Unit) {
        Column {
            // Title (selector 0) and the Clear/Close buttons (selector 1) are ClearDataDialog.
            val title = ClearDataDialog(this@ClearDataFragment, 0) as (ColumnScope, Composer, Int) -> Unit
            val buttons = ClearDataDialog(this@ClearDataFragment, 1) as (ColumnScope, Composer, Int) -> Unit
            title(this, currentComposer, 0)
            UnusedAttachmentsSwitch()
            UnneededDataSwitch()
            TemporaryFilesSwitch()
            OnlineMapsSwitch()
            buttons(this, currentComposer, 0)
        }
    }

    @Composable
    fun UnusedAttachmentsSwitch() {
        OptionSwitch(createViewModel().showConfirmDialog, R.string.unused_attachments, 0)
    }

    @Composable
    fun UnneededDataSwitch() {
        OptionSwitch(createViewModel().showExportDialog, R.string.unneeded_geocaching_data, 1)
    }

    @Composable
    fun TemporaryFilesSwitch() {
        OptionSwitch(createViewModel().showDeleteHint, R.string.temporary_cache_files, 2)
    }

    @Composable
    fun OnlineMapsSwitch() {
        OptionSwitch(createViewModel().showClearDialog, R.string.cache_of_online_maps, 3)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun OptionSwitch(flag: MutableStateFlow<*>, titleRes: Int, selector: Int) {
        val checked by (flag as MutableStateFlow<Boolean>).collectAsState()
        SwitchRow(
            checked = checked,
            onCheckedChange = { FlagSetter(this, selector).invoke(it) },
            title = { Text(stringResource(titleRes)) }
        )
    }

    /**
     * Deletes what the switches select, off the main thread: the temporary directory and the
     * cache directory (the two that the confirmation sizes as "temporary cache files"); the
     * directories themselves stay. The online map cache is the directory of Prefs' map cache,
     * which stands in no file yet (ActionDispatcher kind 1 reads it too), and no helper of the
     * program shows what "unneeded geocaching data" or "unused attachments" are, so those three
     * choices delete nothing here yet.
     */
    @Suppress("UNCHECKED_CAST")
    fun clearSelectedData() {
        val model = createViewModel()
        val temporary = (model.showDeleteHint as MutableStateFlow<Boolean>).value
        val cacheDir = StorageRoots.getCacheDirectory(requireContext())
        CoroutineScope(Dispatchers.IO).launch {
            if (temporary) {
                FileUtils.deleteDirectory((AppContextHolder.app as AppBase).getPrimaryDirectory(), false)
                FileUtils.deleteDirectory(cacheDir, false)
            }
        }
    }
}
