package camera

typealias DeferredSurface = androidx.camera.core.impl.DeferrableSurface
