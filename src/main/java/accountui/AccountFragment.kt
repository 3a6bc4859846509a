package accountui

/**
 * The account screen of the signed-in user (name, e-mail, subscription, logout), which the store
 * opens as a dialog: the app's user profile screen.
 */
typealias AccountFragment = app.profile.UserProfileFragment
