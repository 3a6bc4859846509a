package pluginactions

/**
 * An action that another app offers for the app's items: a list row whose payload is the
 * Intent that starts it, with the app's label as its title (IntentHelper.prepareTargetItems
 * makes them; DispatchLambda 26 runs one for the selected points).
 */
typealias PluginAction = app.listing.ListItemParams
