package mg

import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration

/**
 * The app's toast message types under the names that its callers use (`mg.g_2.WARNING`,
 * `mg.e_2.SHORT`, `mg.d_2(type, duration, null, 4)`): the project's own classes in app.toast.
 */
typealias d_2 = ToastBuilder

/** How long a toast stays. */
typealias e_2 = ToastDuration

/** The kind (colour and place) of a toast. */
typealias g_2 = MessageType
