/*
 * Click handler that opens a store item in the host fragment's activity; every action value takes
 * the same branch.
 */
package app.store.ui2

import android.view.View
import app.bluetooth.ContentInfoWrapper
import com.dradenia.locus.api.v2.server.data.AStoreData
import kotlin.jvm.internal.Ref

class ActionClickListener(
    val host: StoreItemDetailFragment,
    val itemRef: Ref.ObjectRef<AStoreData>,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // The reference is read at click time, so the item opened is whatever it holds when
            // clicked.
            0x00000000 -> return ContentInfoWrapper.openItem(host.requireActivity(), itemRef.element)
            else -> return ContentInfoWrapper.openItem(host.requireActivity(), itemRef.element)
        }
    }
}
