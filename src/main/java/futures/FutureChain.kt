package futures

typealias FutureChain<V> = androidx.camera.core.impl.utils.futures.FutureChain<V>
