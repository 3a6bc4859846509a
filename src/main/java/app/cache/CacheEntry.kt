package app.cache

import coil3.Image
import java.lang.ref.WeakReference

/**
 * One entry of the weak image cache (ProgressCallback kind 19): the image held only weakly, the
 * extras stored with it, and its size in bytes, by which the entries of a key are kept in
 * descending order.
 */
class CacheEntry(
    @JvmField val reference: WeakReference<Image>,
    @JvmField val extras: Map<*, *>,
    @JvmField val size: Long
)
