package dialog

/**
 * What a dialog's button handler starts its intents from. The handlers only call
 * startActivity on it, with FLAG_ACTIVITY_NEW_TASK, so any Context serves.
 */
typealias DialogHost = android.content.Context
