package messages

/**
 * How long an [InfoMessage] stays on screen: a message of more weight stays longer
 * ([app.toast.ToastDuration]).
 */
typealias MessagePriority = app.toast.ToastDuration
