package com.dradenia.locus.basic.features.myLibrary.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import app.browse.FolderChooserContent
import app.util.AppUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * View that shows the database folder of an edited item (point, track) and lets the user pick
 * another one. The folder field itself is the composable [FolderChooserContent]; every folder the
 * user picks there is reported to the listener given in [selectFolder] by its id.
 */
class DbFolderChooserView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {

    companion object {

        /** Stability flags of this view's composable content. */
        const val defaultFlags = 0
    }

    /** The folder currently shown in the chooser (null before [selectFolder]). */
    @JvmField
    val a = MutableStateFlow<Folder?>(null)

    /** Whether the folder field may be changed by the user. */
    @JvmField
    val enabledState: MutableState<Boolean> = mutableStateOf(true)

    /** Whether the root of the folder tree is offered as a choice. */
    @JvmField
    var showRoot = true

    /** Receives the id of each folder the user picks. */
    @JvmField
    var onFolderSelected: ((Long) -> Any?)? = null

    // folder chosen in the composable field
    private val folderState: MutableState<Folder?> = mutableStateOf(null)

    init {
        val content = FolderChooserContent(this, folderState, 0)
        @Suppress("UNCHECKED_CAST")
        val body = content as @Composable () -> Unit
        addView(ComposeView(ctx).apply {
            setContent {
                // report folders picked by the user, not the one set from code
                LaunchedEffect(Unit) {
                    snapshotFlow { folderState.value }.collect { folder ->
                        if (folder != null && folder.id != a.value?.id) {
                            a.value = folder
                            onFolderSelected?.invoke(folder.id)
                        }
                    }
                }
                body()
            }
        })
    }

    /**
     * Show the folder with the given id (loaded from the database) and report each folder the
     * user picks afterwards to [onSelected].
     */
    fun selectFolder(folderId: Long, showRoot: Boolean, onSelected: ((Long) -> Any?)?) {
        this.showRoot = showRoot
        this.onFolderSelected = onSelected
        // no folder chosen yet, or the stored one is gone: the default folder
        val folder = (if (folderId >= 0L) AppUtils.repo.getFolder(folderId) else null)
            ?: AppUtils.repo.getDefaultFolder()
        a.value = folder
        folderState.value = folder
        // the default folder stands for the missing one: its id goes to the listener
        if (folder.id != folderId) {
            onSelected?.invoke(folder.id)
        }
    }

    /**
     * Same as [selectFolder].
     */
    fun setup(folderId: Long, showRoot: Boolean, onSelected: (Long) -> Any?) {
        selectFolder(folderId, showRoot, onSelected)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        enabledState.value = enabled
    }
}
