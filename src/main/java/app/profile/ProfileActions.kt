package app.profile

import app.auth4.LocusWorldUser

/**
 * An action of the user profile screen: [onUserSelected] runs with the profile fragment and the
 * signed-in user when the action's row is clicked (SwitchFunction case 3 is that click).
 */
class ProfileActions(
    @JvmField val onUserSelected: (UserProfileFragment, LocusWorldUser) -> Unit
)
