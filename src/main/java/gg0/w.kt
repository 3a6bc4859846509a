package gg0

/**
 * Holder of [kotlin.Unit] under the name that the preference classes pass as the value of a
 * custom preference with no value of its own (`PrefCustom(..., w.a, null)`,
 * `PrefUpdater.update(this, w.a, true)`).
 */
object w {
    @JvmField
    val a: Unit = Unit
}
