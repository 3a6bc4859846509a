package pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The pooling-container listeners of one view, kept in its tag: each is told when the view's
 * pooling container (a RecyclerView and the like) releases it, the latest registered first.
 */
class ListenerHolder {

    /** One registered listener. */
    class Entry(@JvmField val listener: PoolingContainerListener)

    /** The listeners, in the order that they were registered. */
    @JvmField
    val listeners = ArrayList<Entry>()
}
