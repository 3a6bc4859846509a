package providermenu

/**
 * The row callback of a provider row under the name its row click builds it with
 * (`ProviderMenuCallback(adapter, item)`).
 */
typealias ProviderMenuCallback = app.notify4.TouchHandler
