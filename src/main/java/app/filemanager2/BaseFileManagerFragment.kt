/*
 * Forms the base for file manager page fragments hosted by FileManagerActivity. onAttach stores
 * the host as act, and both refreshTitle and handleResult then use it, so they are valid only
 * after attachment. handleResult turns a load state into screen changes. On success it records "S"
 * and shows the restart or exit message, and on error it records "ER" plus the error code and
 * shows the error. On loading it shows progress with a value and a text.
 */
package app.filemanager2

import android.content.Context

import app.dialog.LifecycleFragment
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.storeitems.LoadingSwitcher
import app.values.Pair2

import com.dradenia.locus.features.fileManager.FileManagerActivity

import weltatra.android.locus.R

abstract class BaseFileManagerFragment : LifecycleFragment() {

    /**
     * The title is fixed here; subclasses change what refreshTitle shows by overriding
     * getTitleRes.
     */
    val titleResId: Int = R.string.file_manager

    lateinit var act: FileManagerActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a FileManagerActivity throws ClassCastException here.
        act = context as FileManagerActivity
    }

    override fun refreshTitle() {
        super.refreshTitle()
        act.setTitle(getTitleRes())
    }

    open fun getTitleRes(): Int {
        return titleResId
    }

    /**
     * The host file manager activity (set in onAttach); throws, as requireActivity does, when
     * called before the fragment is attached.
     */
    fun requireFileManagerActivity(): FileManagerActivity = act

    /** Same as [requireFileManagerActivity], under the name the page listeners use. */
    fun getFileManagerActivity(): FileManagerActivity = act

    fun handleResult(
        loadingSwitcher: LoadingSwitcher,
        state: FileItem,
        exitOnSuccess: Boolean,
    ) {
        when (state) {
            is IdleState -> Unit

            is ResourceSuccess -> {
                val model = act.model
                model.appendAction("S")

                // exitOnSuccess picks the message shown: by default the user is offered a restart,
                // and with the flag the exit message is shown.
                if (!exitOnSuccess) {
                    act.showMoveSuccessRestart(true)
                } else {
                    act.showMoveSuccessExit()
                }
            }

            is ResourceError -> {
                val model = act.model
                val error = state.error
                // An error with code 5 is recorded as "ER5" before the error is shown.
                model.appendAction("ER" + error.code)
                loadingSwitcher.showResult(error)
            }

            is ResourceLoading -> {
                loadingSwitcher.showLoadingState()
                // A loading item must be non-null and a Pair2 of text and number. Pair2(text, 40)
                // shows showProgressTitle(40, text) after the loading view.
                val itemData = state.item!! as Pair2<*, *>
                loadingSwitcher.showProgressTitle(
                    (itemData.second as Number).toInt(),
                    itemData.first as CharSequence
                )
            }
        }
    }
}
