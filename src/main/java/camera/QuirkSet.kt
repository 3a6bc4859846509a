package camera

/** The device quirks that apply. */
typealias QuirkSet = androidx.camera.core.impl.Quirks
