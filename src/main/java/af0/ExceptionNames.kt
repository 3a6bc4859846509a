package af0

/**
 * The app's service exception under the name that its throwers use (`throw af0.r_2(message, 25)`):
 * [app.receivers.ServiceException].
 */
typealias r_2 = app.receivers.ServiceException
