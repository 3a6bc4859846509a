package app.accounts

/**
 * The geocaching logout question's positive button (GcToolsMenuFragment's logout, through
 * ActionClickListener action 17): [app.actions7.CompositeCallback] of type 15 clears the logged
 * geocaching user (GeocachingErrorHandler.scope) and logs out of the geocaching OAuth account.
 */
typealias LogoutCallback = app.actions7.CompositeCallback
