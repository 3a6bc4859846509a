package app.textmenu2

import app.cache.dialog.ClearDataFragment
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.OnDialogButtonClick
import app.location.settings.LocationSettingsFragment
import app.locus.core.AppHelpers
import app.runtime.AppBase
import app.storage.StorageRoots
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.values.Unit2
import com.dradenia.locus.features.backup.BackupManagerActivity
import kotlin.jvm.internal.FunctionReferenceImpl
import weltatra.android.locus.R

/**
 * The kinds of the merged member reference that sites build (every kind stands in
 * ActionDispatcher.kt, out of the build). Each kind runs the member its site names:
 * - 1: ClearDataFragment.onClickClear (ClearDataDialog, ClearDataFragment);
 * - 2: ClearDataFragment.dismiss (ClearDataDialog);
 * - 8: Runnable.run (ThreadHopExecutor);
 * - 16 to 23: BackupManagerActivity.finish (BackupScreenLambda: 16, 20 to 23);
 * - 24: LocationSettingsFragment.dismiss (location SettingsScreenLambda).
 * - 6: LocationEditorScreen.dismiss (OwnLocationAction, the own-location editor's cancel button).
 * Kind 3 (MenuScreen.dismiss, getstring LambdaDispatcher) throws "case 3 not written": its screen
 * stands nowhere yet.
 */
class ActionDispatcher(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            1 -> {
                onClickClear(receiver as ClearDataFragment)
                Unit2.INSTANCE
            }
            2 -> {
                (receiver as ClearDataFragment).dismiss()
                Unit2.INSTANCE
            }
            8 -> {
                (receiver as Runnable).run()
                Unit2.INSTANCE
            }
            // All of these kinds just finish the activity.
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23 -> {
                (receiver as BackupManagerActivity).finish()
                Unit2.INSTANCE
            }
            24 -> {
                (receiver as LocationSettingsFragment).dismiss()
                Unit2.INSTANCE
            }
            6 -> {
                (receiver as app.location.editor.LocationEditorScreen).dismiss()
                Unit2.INSTANCE
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /**
     * Clear button of the clear-data dialog: lists what is selected, with the size of the
     * temporary files, and asks for confirmation; the data is cleared only after the user
     * confirms. With nothing selected, a warning toast is shown instead.
     */
    private fun onClickClear(clearDataFragment: ClearDataFragment) {
        val model = clearDataFragment.createViewModel()
        val temporary = model.clearTemporaryCache.value as Boolean
        val onlineMaps = model.clearOnlineMaps.value as Boolean
        val geocaching = model.clearGeocachingData.value as Boolean
        val attachments = model.clearAttachments.value as Boolean
        if (!(temporary || onlineMaps || geocaching || attachments)) {
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4).apply {
                text = ResourceUtils.getStringRes(R.string.select_at_least_one_object)
            }.show(0L)
            return
        }
        val sb = StringBuilder()
        if (temporary) {
            sb.append(ResourceUtils.getStringRes(R.string.temporary_cache_files))
            val tempDir = (AppContextHolder.app as AppBase).getPrimaryDirectory()
            // A missing temp directory counts as 0 bytes. The size shown is temp plus the cache
            // directory, e.g. 2 MB + 3 MB is reported as one 5 MB figure.
            val tempSize = if (tempDir != null) AppHelpers.getDirectoryStats(tempDir).sizeBytes else 0L
            val totalSize = tempSize + AppHelpers.getDirectoryStats(StorageRoots.getCacheDirectory(clearDataFragment.K0())).sizeBytes
            sb.append(" (")
            sb.append(FormatUtils.formatBytesDefault(6, totalSize))
            sb.append(")")
        }
        if (onlineMaps) {
            // The separator goes only between entries, so the first entry has no leading comma.
            if (sb.length > 0) {
                sb.append(",\n\n")
            }
            // The online map cache's folder stands in no setting of this program yet, so its
            // size is not shown.
            sb.append(ResourceUtils.getStringRes(R.string.cache_of_online_maps))
        }
        if (geocaching) {
            if (sb.length > 0) {
                sb.append(",\n\n")
            }
            sb.append(ResourceUtils.getStringRes(R.string.unneeded_geocaching_data))
        }
        if (attachments) {
            if (sb.length > 0) {
                sb.append(",\n\n")
            }
            sb.append(ResourceUtils.getStringRes(R.string.unused_attachments))
        }
        DialogBuilder.show(DialogBuilder(clearDataFragment.K0(), DialogType.DELETE).apply {
            setMessageItemName(sb.toString())
            // The data is cleared only after the user confirms the dialog; then the clear-data
            // dialog closes.
            positiveListener = OnDialogButtonClick { _, _ ->
                clearDataFragment.clearSelectedData()
                clearDataFragment.dismiss()
                true
            }
        })
    }
}
