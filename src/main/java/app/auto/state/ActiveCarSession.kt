package app.auto.state

import app.auto.CarSession
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The car session that is connected now, published for observers of the car connection:
 * CarSessionObserver sets it when a session is created and back to null when it is destroyed.
 */
object ActiveCarSession {

    /** The active car session, or null while no car is connected. */
    @JvmField
    val session: MutableStateFlow<CarSession?> = MutableStateFlow(null)
}
