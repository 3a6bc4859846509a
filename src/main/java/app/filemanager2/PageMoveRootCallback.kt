/*
 * Runs one fragment action picked by the constructor's action code. Code 0 opens the system
 * document-tree picker and code 1 performs a back press. Any other code treats the argument as a
 * FileItem and passes it to handleResult with exitOnSuccess set.
 */
package app.filemanager2

import android.content.Intent
import app.resource.FileItem

class PageMoveRootCallback(
    private val fragment: PageMoveRootToFragment,
    private val action: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (action) {
        0 -> {
            // Casting a non-Int argument throws ClassCastException.
            p1 as Int
            fragment.requireFileManagerActivity().startActivityForResult(
                Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 21251
            )
            true
        }

        1 -> {
            p1 as Int
            fragment.requireFileManagerActivity().onBackPressed()
            true
        }

        else -> {
            val result = p1 as FileItem
            fragment.handleResult(
                loadingSwitcher = fragment.loadingSwitcher,
                state = result,
                exitOnSuccess = true
            )
            Unit
        }
    }
}
